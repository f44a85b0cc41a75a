/*
 * Groups one class's name and code with a list of KnowledgeBean entries; it has no column
 * annotations, so it carries data rather than mapping to a table row.
 */
package cn.drasato.vps.parents.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一个班级的知识点
 */
public class AllKnowledgeBean implements Serializable {

	private String className;
	private String classCode;
	/**
	 * The setter keeps the list it is given, not a copy; the list is null until set, so readers
	 * should check before iterating.
	 */
	private List<KnowledgeBean> data;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassCode() {
		return classCode;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public List<KnowledgeBean> getData() {
		return data;
	}

	public void setData(List<KnowledgeBean> data) {
		this.data = data;
	}
}
