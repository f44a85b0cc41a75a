/*
 * Holds one date string and one count string with no parsing or checks, so a count such as "3"
 * must be parsed before it can be used as a number.
 */
package cn.drasato.vps.parents.bean;

import java.io.Serializable;

/**
 * 某天的课次数
 */
public class LessonDateCountBean implements Serializable {

	private String date;
	private String count;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
