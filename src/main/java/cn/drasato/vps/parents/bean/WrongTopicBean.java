/*
 * Maps one date entry for a student's class onto an ORMLite table with a generated int key. The
 * date, month and name are separate text columns, and userId comes from SharePrefUtil when the
 * bean is built.
 */
package cn.drasato.vps.parents.bean;

import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 错题的上课日期
 */
public class WrongTopicBean implements Serializable {

	/**
	 * Generated on insert, so it is 0 until saved, and the key does not prevent duplicate date
	 * rows.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String classCode;
	@DatabaseField
	private String studentNumber;
	@DatabaseField
	private String date;
	/**
	 * Set on its own rather than derived from date, so the two can disagree.
	 */
	@DatabaseField
	private String month;
	@DatabaseField
	private String name;
	@DatabaseField
	private String userId = SharePrefUtil.getStr("user_id");

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
