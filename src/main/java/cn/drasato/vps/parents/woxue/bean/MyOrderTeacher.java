/*
 * Serializable bean holding the name of a teacher of an ordered class, listed by OrderItems.
 */
package cn.drasato.vps.parents.woxue.bean;

import java.io.Serializable;

/**
 * 订单班级的老师
 */
public class MyOrderTeacher implements Serializable {

	private String teacherName;

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
}
