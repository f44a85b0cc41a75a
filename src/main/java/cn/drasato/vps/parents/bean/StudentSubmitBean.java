/*
 * Maps one student's submission record for one homework onto an ORMLite table keyed by a supplied
 * String id. Each row holds the submission state and time, its rank, accuracy and accuracy rank,
 * and the exercise count, all as text, next to the school, class and student keys. The userId
 * column starts from the SharePrefUtil value for "user_id" at construction, so rows are tagged
 * with whichever user was active when they were built.
 */
package cn.drasato.vps.parents.bean;

import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 学生作业提交情况
 */
public class StudentSubmitBean implements Serializable {

	/**
	 * Must be set by the caller before saving, because ORMLite does not generate a value for an id
	 * = true field.
	 */
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String classCode;
	@DatabaseField
	private String homeworkId;
	@DatabaseField
	private String homeworkName;
	@DatabaseField
	private String schoolId;
	@DatabaseField
	private String studentNumber;
	@DatabaseField
	private String studentName;
	@DatabaseField
	private String studentHeadPortraitURL;
	@DatabaseField
	private String teacherName;
	/**
	 * Stored as received; no values are checked or mapped here.
	 */
	@DatabaseField
	private String handHomeWorkState;
	@DatabaseField
	private String handHomeworkTime;
	/**
	 * Rank values are text, so "10" sorts before "9" unless parsed to numbers first; the same
	 * holds for accuracyRank.
	 */
	@DatabaseField
	private String handHomeWorkRank;
	/**
	 * Kept as a String in whatever form the data arrives; nothing here turns it into a percentage
	 * or a fraction.
	 */
	@DatabaseField
	private String accuracy;
	@DatabaseField
	private String accuracyRank;
	@DatabaseField
	private String exercisesCount;
	/**
	 * Default taken from SharePrefUtil for each new object; ORMLite writes the stored column over
	 * it when reading a row.
	 */
	@DatabaseField
	private String userId = SharePrefUtil.getStr("user_id");

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClassCode() {
		return classCode;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public String getHomeworkId() {
		return homeworkId;
	}

	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}

	public String getHomeworkName() {
		return homeworkName;
	}

	public void setHomeworkName(String homeworkName) {
		this.homeworkName = homeworkName;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getStudentNumber() {
		return studentNumber;
	}

	public void setStudentNumber(String studentNumber) {
		this.studentNumber = studentNumber;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getStudentHeadPortraitURL() {
		return studentHeadPortraitURL;
	}

	public void setStudentHeadPortraitURL(String studentHeadPortraitURL) {
		this.studentHeadPortraitURL = studentHeadPortraitURL;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getHandHomeWorkState() {
		return handHomeWorkState;
	}

	public void setHandHomeWorkState(String handHomeWorkState) {
		this.handHomeWorkState = handHomeWorkState;
	}

	public String getHandHomeworkTime() {
		return handHomeworkTime;
	}

	public void setHandHomeworkTime(String handHomeworkTime) {
		this.handHomeworkTime = handHomeworkTime;
	}

	public String getHandHomeWorkRank() {
		return handHomeWorkRank;
	}

	public void setHandHomeWorkRank(String handHomeWorkRank) {
		this.handHomeWorkRank = handHomeWorkRank;
	}

	public String getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}

	public String getAccuracyRank() {
		return accuracyRank;
	}

	public void setAccuracyRank(String accuracyRank) {
		this.accuracyRank = accuracyRank;
	}

	public String getExercisesCount() {
		return exercisesCount;
	}

	public void setExercisesCount(String exercisesCount) {
		this.exercisesCount = exercisesCount;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
