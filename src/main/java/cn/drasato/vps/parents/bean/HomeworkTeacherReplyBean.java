/*
 * ORMLite entity for one reply to a homework. It is keyed by a String id, with separate replyId
 * and mediaId columns, and linked to a homework, batch and student. It carries a teacher name,
 * type, content, sender, voice length and update time. Its four flags (answer, read, sync,
 * running) are text columns, so their states are whatever strings callers write. userId defaults
 * to the SharePrefUtil "user_id" value at construction.
 */
package cn.drasato.vps.parents.bean;

import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 作业的回复（老师或家长，文字或语音）
 */
public class HomeworkTeacherReplyBean implements Serializable {

	/**
	 * Only this id is the key; replyId is an ordinary column, so two rows may hold the same
	 * replyId.
	 */
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String replyId;
	@DatabaseField
	private String mediaId;
	@DatabaseField
	private String homeworkId;
	@DatabaseField
	private String sendBatch;
	@DatabaseField
	private String studentNum;
	@DatabaseField
	private String teacherName;
	@DatabaseField
	private String type;
	@DatabaseField
	private String content;
	/**
	 * FROM is an SQL keyword, so any hand-written SQL or raw where clause that names this column
	 * must quote it.
	 */
	@DatabaseField
	private String from;
	/**
	 * isAnswer, isRead, isSyn and isRunning are String flags, not booleans. A query must match the
	 * exact stored text, and a row whose flag is null matches no equality test at all.
	 */
	@DatabaseField
	private String isAnswer;
	@DatabaseField
	private String isRead;
	@DatabaseField
	private String isSyn;
	@DatabaseField
	private String isRunning;
	/**
	 * voiceTime and updateTime are text. Comparing updateTime values in SQL is lexical, so it
	 * follows time order only when all values share one fixed-width format.
	 */
	@DatabaseField
	private String voiceTime;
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

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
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

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getIsAnswer() {
		return isAnswer;
	}

	public void setIsAnswer(String isAnswer) {
		this.isAnswer = isAnswer;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getIsSyn() {
		return isSyn;
	}

	public void setIsSyn(String isSyn) {
		this.isSyn = isSyn;
	}

	public String getIsRunning() {
		return isRunning;
	}

	public void setIsRunning(String isRunning) {
		this.isRunning = isRunning;
	}

	public String getVoiceTime() {
		return voiceTime;
	}

	public void setVoiceTime(String voiceTime) {
		this.voiceTime = voiceTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
