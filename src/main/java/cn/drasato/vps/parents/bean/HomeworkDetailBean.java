/*
 * Holds one homework's full detail: ORMLite columns for ids, names, description and user, plus
 * lists of teacher replies, other answers, student answers, images and cloud-drive data. Only
 * fields marked @DatabaseField are table columns; the five list fields are not, so a row read back
 * has them null until set from another source. The primary key is sendBatch, not homeworkId, so
 * one homework sent in several batches can have several rows. userId is captured from shared
 * preferences when the object is built.
 */
package cn.drasato.vps.parents.bean;

import android.text.TextUtils;

import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 作业的详细内容
 */
public class HomeworkDetailBean implements Serializable {

	/**
	 * 作业ID
	 */
	@DatabaseField
	private String homeworkId;

	public String getHomeworkId() {
		return homeworkId;
	}

	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}

	/**
	 * 作业名字
	 */
	@DatabaseField
	private String homeworkName;

	public String getHomeworkName() {
		return homeworkName;
	}

	public void setHomeworkName(String homeworkName) {
		this.homeworkName = homeworkName;
	}

	/**
	 * 老师姓名
	 */
	@DatabaseField
	private String teacherName;

	public String getTeacherName() {
		// Null and empty both become "", so display code needs no null check.
		return TextUtils.isEmpty(teacherName) ? "" : teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	/**
	 * 作业描述内容
	 */
	@DatabaseField
	private String homeworkDesc;

	public String getHomeworkDesc() {
		return homeworkDesc;
	}

	public void setHomeworkDesc(String homeworkDesc) {
		this.homeworkDesc = homeworkDesc;
	}

	/**
	 * 学生姓名
	 */
	@DatabaseField
	private String studentName;

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	/**
	 * 老师批答
	 */
	private ArrayList<HomeworkTeacherReplyBean> teacherReply;

	public ArrayList<HomeworkTeacherReplyBean> getTeacherReply() {
		return teacherReply;
	}

	public void setTeacherReply(ArrayList<HomeworkTeacherReplyBean> teacherReply) {
		this.teacherReply = teacherReply;
	}

	/**
	 * 其他答案
	 */
	private ArrayList<HomeworkTeacherReplyBean> homeworkOtherAnswer;

	public ArrayList<HomeworkTeacherReplyBean> getHomeworkOtherAnswer() {
		// A null field yields a fresh empty list that is not stored, so adding to it when the
		// field is null does not change this bean.
		return homeworkOtherAnswer == null ? new ArrayList<HomeworkTeacherReplyBean>() : homeworkOtherAnswer;
	}

	public void setHomeworkOtherAnswer(ArrayList<HomeworkTeacherReplyBean> homeworkOtherAnswer) {
		this.homeworkOtherAnswer = homeworkOtherAnswer;
	}

	/**
	 * 学生提交的答案
	 */
	private ArrayList<HomeworkAnswerBean> homeworkAnswer;

	public ArrayList<HomeworkAnswerBean> getHomeworkAnswer() {
		// Unlike the other-answers getter, this returns null when unset.
		return homeworkAnswer;
	}

	public void setHomeworkAnswer(ArrayList<HomeworkAnswerBean> homeworkAnswer) {
		this.homeworkAnswer = homeworkAnswer;
	}

	/**
	 * 作业的图片集合
	 */
	private ArrayList<HomeworkImagesBean> homeworkImages;

	public ArrayList<HomeworkImagesBean> getHomeworkImages() {
		return homeworkImages;
	}

	public void setHomeworkImages(ArrayList<HomeworkImagesBean> homeworkImages) {
		this.homeworkImages = homeworkImages;
	}

	/**
	 * 云盘作业的数据集合
	 */
	private ArrayList<HomeworkYunpanDataBean> homeworkYunpanData;

	public ArrayList<HomeworkYunpanDataBean> getHomeworkYunpanData() {
		return homeworkYunpanData;
	}

	public void setHomeworkYunpanData(ArrayList<HomeworkYunpanDataBean> homeworkYunpanData) {
		this.homeworkYunpanData = homeworkYunpanData;
	}

	/**
	 * 批次发送作业ID（唯一性主键处理）
	 */
	@DatabaseField(id = true)
	private String sendBatch;

	public String getSendBatch() {
		return sendBatch;
	}

	public void setSendBatch(String sendBatch) {
		this.sendBatch = sendBatch;
	}

	/**
	 * 学生答案的ID
	 */
	@DatabaseField
	private String homeworkAnswerId;

	public String getHomeworkAnswerId() {
		return homeworkAnswerId;
	}

	public void setHomeworkAnswerId(String homeworkAnswerId) {
		this.homeworkAnswerId = homeworkAnswerId;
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

	/**
	 * 老师头像地址
	 */

	@DatabaseField
	private String teacherIconAddress;

	public void setTeacherIconAddress(String teacherIconAddress){
		this.teacherIconAddress = teacherIconAddress;
	}

	public String getTeacherIconAddress(){
		return teacherIconAddress;
	}

}
