/*
 * Pairs a subject id with its display name as two Strings behind plain accessors; neither is
 * checked for null or empty.
 */
package cn.drasato.vps.parents.bean;

import java.io.Serializable;

/**
 * 科目
 */
public class SubjectBean implements Serializable {

	private String subjectId;
	private String subjectName;

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
}
