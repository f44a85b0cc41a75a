/*
 * ORMLite entity for one posted entry, keyed by statusId. Its columns hold the batch and send
 * date, an ordering number, text content, a photo string with thumbnail and image size, status and
 * cloud fields (ccId, yunPan), owner, class and subject details, sync and lift flags, a compressed
 * path, a creation time and an exam name. Two ArrayList fields, photos and thumbnailAddressPhotos,
 * carry no column annotation. They exist only in memory and in Java serialization, and they are
 * null on objects read back from the table. userId defaults to the SharePrefUtil "user_id" value
 * at construction.
 */
package cn.drasato.vps.parents.bean;

import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 成长记录的一条动态
 */
public class PublishBean implements Serializable {

	/**
	 * statusId is the only key; sendBatch is an ordinary column, so many entries may share one
	 * batch.
	 */
	@DatabaseField(id = true)
	private String statusId;
	@DatabaseField
	private String sendBatch;
	@DatabaseField
	private String sendDate;
	/**
	 * orderNumber is text, so ordering by it in SQL is lexical: "10" sorts before "9" unless
	 * values are padded to one width.
	 */
	@DatabaseField
	private String orderNumber;
	@DatabaseField
	private String content;
	/**
	 * photo and thumbnailAddress are single String columns, separate from the photos lists below.
	 * If they hold several addresses, splitting them into lists is left to callers.
	 */
	@DatabaseField
	private String photo;
	@DatabaseField
	private String thumbnailAddress;
	/**
	 * Width and height start as empty strings rather than null, so a new entry saved before they
	 * are set stores "" in these columns. Readers that parse them as numbers must handle "" as
	 * well as digits.
	 */
	@DatabaseField
	private String imageWidth = "";
	@DatabaseField
	private String imageHeight = "";
	@DatabaseField
	private String statusType;
	@DatabaseField
	private String status;
	@DatabaseField
	private String ccId;
	@DatabaseField
	private String yunPan;
	@DatabaseField
	private String ownerId;
	@DatabaseField
	private String ownerName;
	@DatabaseField
	private String userType;
	@DatabaseField
	private String classCode;
	@DatabaseField
	private String subjectCode;
	@DatabaseField
	private String studentNumber;
	/**
	 * isSyn is text and takes whatever values callers write; a row where it is null matches no
	 * equality test in a query.
	 */
	@DatabaseField
	private String isSyn;
	/** "a" while kept, "d" once deleted; SynUtil resends the kept ones not yet sent. */
	@DatabaseField
	private String liftFlag = "a";
	@DatabaseField
	private String compressPath;
	/**
	 * createTime, like sendDate, is text, so ordering by it in SQL follows time only when all
	 * values share one fixed-width format.
	 */
	@DatabaseField
	private String createTime;
	@DatabaseField
	private String examName;
	@DatabaseField
	private String userId = SharePrefUtil.getStr("user_id");
	/**
	 * Neither this list nor the next one is a column. Values set here survive Java serialization
	 * but are lost when the entry is saved to the table and read again, unless the caller copies
	 * them into the photo columns.
	 */
	private ArrayList<String> photos;
	private ArrayList<String> thumbnailAddressPhotos;

	public String getStatusId() {
		return statusId;
	}

	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}

	public String getSendBatch() {
		return sendBatch;
	}

	public void setSendBatch(String sendBatch) {
		this.sendBatch = sendBatch;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getThumbnailAddress() {
		return thumbnailAddress;
	}

	public void setThumbnailAddress(String thumbnailAddress) {
		this.thumbnailAddress = thumbnailAddress;
	}

	public String getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(String imageWidth) {
		this.imageWidth = imageWidth;
	}

	public String getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(String imageHeight) {
		this.imageHeight = imageHeight;
	}

	public String getStatusType() {
		return statusType;
	}

	public void setStatusType(String statusType) {
		this.statusType = statusType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCcId() {
		return ccId;
	}

	public void setCcId(String ccId) {
		this.ccId = ccId;
	}

	public String getYunPan() {
		return yunPan;
	}

	public void setYunPan(String yunPan) {
		this.yunPan = yunPan;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getClassCode() {
		return classCode;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public String getStudentNumber() {
		return studentNumber;
	}

	public void setStudentNumber(String studentNumber) {
		this.studentNumber = studentNumber;
	}

	public String getIsSyn() {
		return isSyn;
	}

	public void setIsSyn(String isSyn) {
		this.isSyn = isSyn;
	}

	public String getLiftFlag() {
		return liftFlag;
	}

	public void setLiftFlag(String liftFlag) {
		this.liftFlag = liftFlag;
	}

	public String getCompressPath() {
		return compressPath;
	}

	public void setCompressPath(String compressPath) {
		this.compressPath = compressPath;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getExamName() {
		return examName;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public ArrayList<String> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<String> photos) {
		this.photos = photos;
	}

	public ArrayList<String> getThumbnailAddressPhotos() {
		return thumbnailAddressPhotos;
	}

	public void setThumbnailAddressPhotos(ArrayList<String> thumbnailAddressPhotos) {
		this.thumbnailAddressPhotos = thumbnailAddressPhotos;
	}
}
