/*
 * ORMLite entity for one exercise code tied to a school, class code, student number and class
 * date. It is keyed by the String codeBeanId, which is separate from the int codeId. userId
 * defaults to the value SharePrefUtil.getStr gives for "user_id" when the object is constructed.
 */
package cn.drasato.vps.parents.bean;

import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 某次课的答疑题号
 */
public class CodeBean implements Serializable {

	/**
	 * Only this field is the key, so several rows may share a codeId as long as their codeBeanId
	 * values differ.
	 */
	@DatabaseField(id = true)
	private String codeBeanId;
	/**
	 * codeId is a primitive int, so an unset codeId is stored and read back as 0, never null.
	 */
	@DatabaseField
	private int codeId;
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
	@DatabaseField
	private String userId = SharePrefUtil.getStr("user_id");

	public String getCodeBeanId() {
		return codeBeanId;
	}

	public void setCodeBeanId(String codeBeanId) {
		this.codeBeanId = codeBeanId;
	}

	public int getCodeId() {
		return codeId;
	}

	public void setCodeId(int codeId) {
		this.codeId = codeId;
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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
