/*
 * Pairs a school id with its name as two Strings behind plain getters and setters, with no checks,
 * so either may be null.
 */
package cn.drasato.vps.parents.bean;

import java.io.Serializable;

/**
 * 学生所在的学校
 */
public class SchoolInfoBean implements Serializable {

	private String schoolId;
	private String schoolName;

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
}
