/*
 * Serializable bean for one class within an order's detail. It holds the students and teachers as
 * lists, plus the unit price, code, name, place, start and end dates, learn time, registration
 * status with its display name, and a share URL.
 */
package cn.drasato.vps.parents.woxue.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情中的班级
 */
public class OrderItems implements Serializable {

	/**
	 * Both the Students list and the MyOrderTeacher list are null until set, so check them before
	 * iterating.
	 */
	private List<Students> students;
	/**
	 * The unit price is text, not a number, so arithmetic on it needs parsing first.
	 */
	private String unitPrice;
	private String classCode;
	private String className;
	private List<MyOrderTeacher> teachers;
	private String learnPlace;
	/**
	 * The start and end dates are plain text; no format is checked here.
	 */
	private String classStartDate;
	private String classEndDate;
	private String learnTime;
	/**
	 * registStatus holds the raw status and registStatusName its display text. They are set
	 * separately, so nothing here keeps them in step.
	 */
	private String registStatus;
	private String registStatusName;
	/**
	 * The share URL is stored as given, without any check.
	 */
	private String shareUrl;

	public List<Students> getStudents() {
		return students;
	}

	public void setStudents(List<Students> students) {
		this.students = students;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getClassCode() {
		return classCode;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public List<MyOrderTeacher> getTeachers() {
		return teachers;
	}

	public void setTeachers(List<MyOrderTeacher> teachers) {
		this.teachers = teachers;
	}

	public String getLearnPlace() {
		return learnPlace;
	}

	public void setLearnPlace(String learnPlace) {
		this.learnPlace = learnPlace;
	}

	public String getClassStartDate() {
		return classStartDate;
	}

	public void setClassStartDate(String classStartDate) {
		this.classStartDate = classStartDate;
	}

	public String getClassEndDate() {
		return classEndDate;
	}

	public void setClassEndDate(String classEndDate) {
		this.classEndDate = classEndDate;
	}

	public String getLearnTime() {
		return learnTime;
	}

	public void setLearnTime(String learnTime) {
		this.learnTime = learnTime;
	}

	public String getRegistStatus() {
		return registStatus;
	}

	public void setRegistStatus(String registStatus) {
		this.registStatus = registStatus;
	}

	public String getRegistStatusName() {
		return registStatusName;
	}

	public void setRegistStatusName(String registStatusName) {
		this.registStatusName = registStatusName;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
