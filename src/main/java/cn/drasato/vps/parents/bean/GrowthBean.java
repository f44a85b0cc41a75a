/*
 * Serializable holder with no column annotations for one growth entry. Its date is held both as
 * sendDate and as separate month, day and weekday strings, alongside a photo list and owner,
 * status, class and batch fields. Unlike the table beans, it gives userId no default, so userId
 * stays null until set. Values pass through the getters and setters unchanged.
 */
package cn.drasato.vps.parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 按天合并后的成长记录
 */
public class GrowthBean implements Serializable {

	private String content;
	private String month;
	/**
	 * month, day and weekOfDay are independent strings. Nothing here derives them from sendDate,
	 * so whoever fills the bean must keep all four consistent; for example, a sendDate on the 5th
	 * calls for a day of "5" or "05", whichever format the filler uses.
	 */
	private String day;
	private String weekOfDay;
	private String sendDate;
	/**
	 * The setter keeps the list it receives, and the getter returns that same list, so changes
	 * made to it elsewhere show up here. A null list stays null.
	 */
	private List<String> photos;
	private String ownerName;
	private String ownerId;
	private String userType;
	private String statusId;
	private String statusType;
	private String classCode;
	private String sendBatch;
	/**
	 * Set explicitly by whoever builds the bean; there is no SharePrefUtil default here.
	 */
	private String userId;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getWeekOfDay() {
		return weekOfDay;
	}

	public void setWeekOfDay(String weekOfDay) {
		this.weekOfDay = weekOfDay;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public List<String> getPhotos() {
		return photos;
	}

	public void setPhotos(List<String> photos) {
		this.photos = photos;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getStatusId() {
		return statusId;
	}

	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}

	public String getStatusType() {
		return statusType;
	}

	public void setStatusType(String statusType) {
		this.statusType = statusType;
	}

	public String getClassCode() {
		return classCode;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public String getSendBatch() {
		return sendBatch;
	}

	public void setSendBatch(String sendBatch) {
		this.sendBatch = sendBatch;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
