/*
 * Serializable holder of three strings: an image URL, an online flag and a skip URL. isOnline is
 * text rather than a boolean, so callers compare its exact string, and a null or unexpected value
 * is not turned into false here.
 */
package cn.drasato.vps.parents.bean;

import java.io.Serializable;

/**
 * 直播课提示
 */
public class AlertBean implements Serializable {

	private String imageUrl;
	private String isOnline;
	private String skipUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getIsOnline() {
		return isOnline;
	}

	public void setIsOnline(String isOnline) {
		this.isOnline = isOnline;
	}

	public String getSkipUrl() {
		return skipUrl;
	}

	public void setSkipUrl(String skipUrl) {
		this.skipUrl = skipUrl;
	}
}
