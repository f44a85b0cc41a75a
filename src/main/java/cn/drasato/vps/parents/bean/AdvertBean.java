/*
 * Plain serializable holder for two strings, an image address and an advert address, set and read
 * only through its getters and setters; it carries no ORMLite column annotations.
 */
package cn.drasato.vps.parents.bean;

import java.io.Serializable;

/**
 * 启动页广告
 */
public class AdvertBean implements Serializable {

	private String imageAddr;
	private String advertAddr;

	public String getImageAddr() {
		return imageAddr;
	}

	public void setImageAddr(String imageAddr) {
		this.imageAddr = imageAddr;
	}

	public String getAdvertAddr() {
		return advertAddr;
	}

	public void setAdvertAddr(String advertAddr) {
		this.advertAddr = advertAddr;
	}
}
