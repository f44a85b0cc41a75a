/*
 * Maps one exam point of a score curve to an ORMLite table, with one column per annotated field.
 * Each row keeps the score, class average and full mark side by side as text, together with the
 * class, subject and test keys that place it on a curve. A new instance tags itself with the value
 * SharePrefUtil returns for "user_id".
 */
package cn.drasato.vps.parents.bean;

import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 分数曲线的一次考试
 */
public class ScoreCurveClassBean implements Serializable {

	/**
	 * ORMLite fills this in when the row is created, so an instance that has not been saved keeps
	 * the int default of 0.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String score;
	@DatabaseField
	private String fullMark;
	@DatabaseField
	private String classAverage;
	@DatabaseField
	private String className;
	@DatabaseField
	private String testType;
	@DatabaseField
	private String classCode;
	@DatabaseField
	private String testDate;
	@DatabaseField
	private String examName;
	@DatabaseField
	private String studentNumber;
	@DatabaseField
	private String subjectCode;
	/**
	 * Read once per construction from SharePrefUtil under "user_id", so beans built before and
	 * after a user switch carry different ids; rows loaded by ORMLite have the stored column value
	 * written over it.
	 */
	@DatabaseField
	private String userId = SharePrefUtil.getStr("user_id");

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getFullMark() {
		return fullMark;
	}

	public void setFullMark(String fullMark) {
		this.fullMark = fullMark;
	}

	public String getClassAverage() {
		return classAverage;
	}

	public void setClassAverage(String classAverage) {
		this.classAverage = classAverage;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getTestType() {
		return testType;
	}

	public void setTestType(String testType) {
		this.testType = testType;
	}

	public String getClassCode() {
		return classCode;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public String getTestDate() {
		return testDate;
	}

	public void setTestDate(String testDate) {
		this.testDate = testDate;
	}

	public String getExamName() {
		return examName;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public String getStudentNumber() {
		return studentNumber;
	}

	public void setStudentNumber(String studentNumber) {
		this.studentNumber = studentNumber;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
