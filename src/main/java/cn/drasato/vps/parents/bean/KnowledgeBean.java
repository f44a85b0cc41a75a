/*
 * ORMLite entity for one knowledge-point result, stored entirely as text. It holds level2Code as
 * the key, class, student and subject identifiers, a date, a name, the student's score, the class
 * average and a star value. userId defaults to the SharePrefUtil "user_id" value at construction.
 * AllKnowledgeBean carries a list of these for one class.
 */
package cn.drasato.vps.parents.bean;

import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 知识点得分
 */
public class KnowledgeBean implements Serializable {

	/**
	 * level2Code is the only key. A second result with the same level2Code, even for another
	 * student or class, therefore maps to the same row, so storing one student's result can
	 * replace or clash with another's.
	 */
	@DatabaseField(id = true)
	private String level2Code;
	@DatabaseField
	private String classCode;
	@DatabaseField
	private String className;
	@DatabaseField
	private String studentNumber;
	@DatabaseField
	private String subjectCode;
	@DatabaseField
	private String haveDate;
	@DatabaseField
	private String cpName;
	/**
	 * score and classAverage are text, so finding the gap between them requires parsing. For
	 * example, "82" and "75.5" give 82 - 75.5 = 6.5, and an empty or null value will not parse.
	 */
	@DatabaseField
	private String score;
	@DatabaseField
	private String classAverage;
	/**
	 * star is text too, and nothing here bounds its range.
	 */
	@DatabaseField
	private String star;
	@DatabaseField
	private String userId = SharePrefUtil.getStr("user_id");

	public String getLevel2Code() {
		return level2Code;
	}

	public void setLevel2Code(String level2Code) {
		this.level2Code = level2Code;
	}

	public String getClassCode() {
		return classCode;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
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

	public String getHaveDate() {
		return haveDate;
	}

	public void setHaveDate(String haveDate) {
		this.haveDate = haveDate;
	}

	public String getCpName() {
		return cpName;
	}

	public void setCpName(String cpName) {
		this.cpName = cpName;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getClassAverage() {
		return classAverage;
	}

	public void setClassAverage(String classAverage) {
		this.classAverage = classAverage;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
