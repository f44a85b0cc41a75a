/*
 * Stores one homework history entry as an ORMLite row keyed by homeworkId, with class, school,
 * student, type, status and time columns. Flags such as isSubmit and hasNewReply, and all times,
 * are strings, so their meaning and format come from whoever fills them. The teacher name getter
 * is the only one that normalizes its value. userId is taken from shared preferences when each
 * instance is created.
 */
package cn.drasato.vps.parents.bean;

import android.text.TextUtils;

import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 历史作业的数据结构
 */
public class HomeworkHistoryBean implements Serializable {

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
	 * 老师名字
	 */
	@DatabaseField
	private String teacherName;

	public String getTeacherName() {
		// Null and empty both return "", so list rows can show the name without a null check.
		return TextUtils.isEmpty(teacherName) ? "" : teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	/**
	 * 日期
	 */
	@DatabaseField
	private String date;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * 作业ID
	 */
	@DatabaseField(id = true)
	private String homeworkId;

	public String getHomeworkId() {
		return homeworkId;
	}

	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}

	/**
	 * 是否已经提交
	 */
	@DatabaseField
	private String isSubmit;

	public String getIsSubmit() {
		return isSubmit;
	}

	/**
	 * The parameter is named status but it sets isSubmit.
	 */
	public void setIsSubmit(String status) {
		this.isSubmit = status;
	}

	/**
	 * 班级编号
	 */
	@DatabaseField
	private String classCode;

	public String getClassCode() {
		return classCode;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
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
	 * 历史作业是否更新（有新的回复）
	 */
	@DatabaseField
	private String hasNewReply;

	public String getHasNewReply() {
		return hasNewReply;
	}

	public void setHasNewReply(String hasNewReply) {
		this.hasNewReply = hasNewReply;
	}

	/**
	 * 更新时间
	 */
	@DatabaseField
	private String updateTime;

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * 学校ID
	 */
	@DatabaseField
	private String schoolId;

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	/**
	 * 学号
	 */
	@DatabaseField
	private String studentNumber;

	public String getStudentNumber() {
		return studentNumber;
	}

	public void setStudentNumber(String studentNumber) {
		this.studentNumber = studentNumber;
	}

	/**
	 * 作业类型
	 */
	@DatabaseField
	private String homeworkType;

	public String getHomeworkType() {
		return homeworkType;
	}

	public void setHomeworkType(String homeworkType) {
		this.homeworkType = homeworkType;
	}

	/**
	 * 创建时间
	 */
	@DatabaseField
	private String createTime;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
