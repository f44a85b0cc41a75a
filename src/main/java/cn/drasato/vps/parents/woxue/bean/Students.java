/*
 * Serializable bean for one student in an ordered class: name, mobile and student code, all as
 * text.
 */
package cn.drasato.vps.parents.woxue.bean;

import java.io.Serializable;

/**
 * 订单中的学生
 */
public class Students implements Serializable {

	private String studentName;
	private String studentMobile;
	/**
	 * The code is a String, so leading zeros survive.
	 */
	private String studentCode;

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getStudentMobile() {
		return studentMobile;
	}

	public void setStudentMobile(String studentMobile) {
		this.studentMobile = studentMobile;
	}

	public String getStudentCode() {
		return studentCode;
	}

	public void setStudentCode(String studentCode) {
		this.studentCode = studentCode;
	}
}
