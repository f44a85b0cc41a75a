/*
 * ORMLite entity for one answer item of a homework. It is keyed by a String id and linked to its
 * homework through homeworkId, sendBatch and studentNum. type holds its kind as text, while pic,
 * voiceTime and compressPath hold the item's data as strings. userId defaults to the SharePrefUtil
 * "user_id" value at construction.
 */
package cn.drasato.vps.parents.bean;

import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 学生提交的作业答案（图片或语音）
 */
public class HomeworkAnswerBean implements Serializable {

	/**
	 * id = true makes this the row key, so saving two answers with the same id leaves one row.
	 * mediaId is an ordinary column with no unique constraint.
	 */
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String mediaId;
	/**
	 * type is compared as text, and nothing here restricts which strings it may hold.
	 */
	@DatabaseField
	private String type;
	@DatabaseField
	private String pic;
	/**
	 * voiceTime is text, so any duration arithmetic needs a parse first: "15" and "20" become 15 +
	 * 20 = 35 only after conversion.
	 */
	@DatabaseField
	private String voiceTime;
	@DatabaseField
	private String homeworkId;
	@DatabaseField
	private String sendBatch;
	@DatabaseField
	private String studentNum;
	@DatabaseField
	private String compressPath;
	@DatabaseField
	private String updateTime;
	@DatabaseField
	private String userId = SharePrefUtil.getStr("user_id");

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getVoiceTime() {
		return voiceTime;
	}

	public void setVoiceTime(String voiceTime) {
		this.voiceTime = voiceTime;
	}

	public String getHomeworkId() {
		return homeworkId;
	}

	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}

	public String getSendBatch() {
		return sendBatch;
	}

	public void setSendBatch(String sendBatch) {
		this.sendBatch = sendBatch;
	}

	public String getStudentNum() {
		return studentNum;
	}

	public void setStudentNum(String studentNum) {
		this.studentNum = studentNum;
	}

	public String getCompressPath() {
		return compressPath;
	}

	public void setCompressPath(String compressPath) {
		this.compressPath = compressPath;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
