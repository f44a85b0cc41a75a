/*
 * Carries a classmate's icon and name as two Strings behind plain accessors; neither is checked,
 * so either may be null.
 */
package cn.drasato.vps.parents.bean;

import java.io.Serializable;

/**
 * 班级同学
 */
public class StudentBean implements Serializable {

	private String icon;
	private String studentName;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
}
