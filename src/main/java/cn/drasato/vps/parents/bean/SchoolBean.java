/*
 * Carries one school's id, name and pinyin text as Strings with plain accessors; nothing here
 * sorts or checks them.
 */
package cn.drasato.vps.parents.bean;

import java.io.Serializable;

/**
 * 学校
 */
public class SchoolBean implements Serializable {

	private String schoolId;
	private String schoolName;
	/**
	 * Set and returned unchanged; nothing here derives it from the school name.
	 */
	private String pinyin;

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

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
