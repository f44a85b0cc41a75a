/*
 * Stores one advertisement as an ORMLite row keyed by its image path, with the jump link as a
 * plain column and a user id column taken from shared preferences.
 */
package cn.drasato.vps.parents.bean;

import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class ADInfo implements Serializable {

	/**
	 * 图片路径
	 */
	@DatabaseField(id = true)
	private String imagePath;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * 广告跳转连接
	 */
	@DatabaseField
	private String advertUrl;

	public String getAdvertUrl() {
		return advertUrl;
	}

	public void setAdvertUrl(String advertUrl) {
		this.advertUrl = advertUrl;
	}

	/**
	 * 用户登录后的ID
	 */
	@DatabaseField
	private String userId = SharePrefUtil.getStr("user_id");

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
