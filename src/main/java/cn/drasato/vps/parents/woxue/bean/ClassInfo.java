/*
 * Serializable bean for one class in the shopping cart. It holds the class's name, code, place,
 * start and end times, learn time, fees and enrolment counts, all kept as text.
 */
package cn.drasato.vps.parents.woxue.bean;

import java.io.Serializable;

/**
 * 购物车中的班级
 */
public class ClassInfo implements Serializable {

	private String className;
	private String classCode;
	private String learnPlace;
	private String learnStartTime;
	private String learnEndTime;
	/**
	 * Fees stay a String, so any sum needs parsing, and a null or non-numeric value is left for
	 * the caller to handle.
	 */
	private String fees;
	private String learnTime;
	/**
	 * maxNum and currentNum are text too. Compared as strings, "9" sorts after "10", so parse them
	 * before comparing.
	 */
	private String maxNum;
	private String currentNum;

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

	public String getLearnPlace() {
		return learnPlace;
	}

	public void setLearnPlace(String learnPlace) {
		this.learnPlace = learnPlace;
	}

	public String getLearnStartTime() {
		return learnStartTime;
	}

	public void setLearnStartTime(String learnStartTime) {
		this.learnStartTime = learnStartTime;
	}

	public String getLearnEndTime() {
		return learnEndTime;
	}

	public void setLearnEndTime(String learnEndTime) {
		this.learnEndTime = learnEndTime;
	}

	public String getFees() {
		return fees;
	}

	public void setFees(String fees) {
		this.fees = fees;
	}

	public String getLearnTime() {
		return learnTime;
	}

	public void setLearnTime(String learnTime) {
		this.learnTime = learnTime;
	}

	public String getMaxNum() {
		return maxNum;
	}

	public void setMaxNum(String maxNum) {
		this.maxNum = maxNum;
	}

	public String getCurrentNum() {
		return currentNum;
	}

	public void setCurrentNum(String currentNum) {
		this.currentNum = currentNum;
	}
}
