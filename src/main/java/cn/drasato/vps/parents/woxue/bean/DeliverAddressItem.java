/*
 * Serializable bean for a saved delivery address: an id, the receiver's name and mobile, a
 * district name and a street line.
 */
package cn.drasato.vps.parents.woxue.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class DeliverAddressItem implements Serializable {

	private String id;
	private String name;
	/**
	 * The mobile is stored as given; Valid.mobilePhone checks the eleven-digit form before it is
	 * set.
	 */
	private String mobile;
	private String districtName;
	private String street;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}
}
