/*
 * Holds one statistics event as eight String fields with plain accessors and no database mapping;
 * the two constructors differ only in how many fields start filled.
 */
package cn.drasato.vps.parents.bean;

import java.io.Serializable;

/**
 * 统计事件，以 JSON 发给 STATISTICS
 */
public class StatisticBean implements Serializable {

	private String operate;
	private String userId;
	private String classCode;
	private String content;
	private String lessonId;
	private String schoolId;
	private String source;
	private String studentNumber;

	/**
	 * Leaves every field null so callers can fill them one by one through the setters.
	 */
	public StatisticBean() {
	}

	/**
	 * Sets only operate, userId, classCode and content. lessonId, schoolId, source and
	 * studentNumber stay null until their setters are called, so a caller that needs them must set
	 * them after construction.
	 */
	public StatisticBean(String operate, String userId, String classCode, String content) {
		this.operate = operate;
		this.userId = userId;
		this.classCode = classCode;
		this.content = content;
	}

	public String getOperate() {
		return operate;
	}

	public void setOperate(String operate) {
		this.operate = operate;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getClassCode() {
		return classCode;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLessonId() {
		return lessonId;
	}

	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getStudentNumber() {
		return studentNumber;
	}

	public void setStudentNumber(String studentNumber) {
		this.studentNumber = studentNumber;
	}
}
