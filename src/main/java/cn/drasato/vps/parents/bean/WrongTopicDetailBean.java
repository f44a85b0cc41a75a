/*
 * Maps one wrong-answer exercise onto an ORMLite table keyed by a supplied String beanId. Each row
 * holds the student's answer beside the right answer, along with the exercise content, name,
 * chapter and rate. The school, class, student and class-date keys are stored with them, all as
 * text. userId is taken from SharePrefUtil at construction.
 */
package cn.drasato.vps.parents.bean;

import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 一道错题
 */
public class WrongTopicDetailBean implements Serializable {

	/**
	 * Primary key set by the caller. Nothing here builds it from the school, class, student or
	 * exercise fields, so one row per exercise holds only if the caller derives ids that way.
	 */
	@DatabaseField(id = true)
	private String beanId;
	@DatabaseField
	private String schoolId;
	@DatabaseField
	private String classCode;
	@DatabaseField
	private String studentNumber;
	@DatabaseField
	private String classDate;
	@DatabaseField
	private String exercisesCode;
	/**
	 * Both answers are text and are compared nowhere in this class; a right-or-wrong check is left
	 * to the caller, including handling null.
	 */
	@DatabaseField
	private String answer;
	@DatabaseField
	private String rightAnswer;
	@DatabaseField
	private String content;
	@DatabaseField
	private String exerciseName;
	@DatabaseField
	private String chapterName;
	/**
	 * Kept as text in the form received; it is not parsed or range-checked here.
	 */
	@DatabaseField
	private String rate;
	@DatabaseField
	private String userId = SharePrefUtil.getStr("user_id");

	public String getBeanId() {
		return beanId;
	}

	public void setBeanId(String beanId) {
		this.beanId = beanId;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getClassCode() {
		return classCode;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public String getStudentNumber() {
		return studentNumber;
	}

	public void setStudentNumber(String studentNumber) {
		this.studentNumber = studentNumber;
	}

	public String getClassDate() {
		return classDate;
	}

	public void setClassDate(String classDate) {
		this.classDate = classDate;
	}

	public String getExercisesCode() {
		return exercisesCode;
	}

	public void setExercisesCode(String exercisesCode) {
		this.exercisesCode = exercisesCode;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getRightAnswer() {
		return rightAnswer;
	}

	public void setRightAnswer(String rightAnswer) {
		this.rightAnswer = rightAnswer;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getExerciseName() {
		return exerciseName;
	}

	public void setExerciseName(String exerciseName) {
		this.exerciseName = exerciseName;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
