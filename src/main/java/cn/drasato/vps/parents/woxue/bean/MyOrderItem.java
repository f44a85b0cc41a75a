/*
 * Serializable bean for one class inside a listed order: its code, name and price, all as text.
 */
package cn.drasato.vps.parents.woxue.bean;

import java.io.Serializable;

/**
 * 订单中的班级
 */
public class MyOrderItem implements Serializable {

	private String classCode;
	private String className;
	/**
	 * The price is text, so summing prices needs each value parsed.
	 */
	private String price;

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
