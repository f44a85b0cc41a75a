/*
 * Serializable bean for one delivery option the cart offers: id, name, fee and an isReceiveOwn
 * flag.
 */
package cn.drasato.vps.parents.woxue.bean;

import java.io.Serializable;

/**
 * 配送方式
 */
public class DeliverWayItem implements Serializable {

	private String id;
	private String name;
	private String fees;
	/**
	 * This flag is text here, while OrderDetails.DeliverWay holds it as a boolean.
	 */
	private String isReceiveOwn;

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

	public String getFees() {
		return fees;
	}

	public void setFees(String fees) {
		this.fees = fees;
	}

	public String getIsReceiveOwn() {
		return isReceiveOwn;
	}

	public void setIsReceiveOwn(String isReceiveOwn) {
		this.isReceiveOwn = isReceiveOwn;
	}
}
