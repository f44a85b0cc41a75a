/*
 * Serializable bean for one order in the order list. It holds the order's classes as MyOrderItem
 * entries, the creation time, the total price, and the order, code, school and payment ids as
 * text.
 */
package cn.drasato.vps.parents.woxue.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表的一项
 */
public class MyOrderDescribe implements Serializable {

	/**
	 * Null until set, so callers iterating it should check first.
	 */
	private List<MyOrderItem> orderItems;
	private String createTime;
	/**
	 * The total is received as text and is not computed from the items' prices; nothing here keeps
	 * the two consistent.
	 */
	private String totalPrice;
	private String orderId;
	private String code;
	private String schoolId;
	/**
	 * Separate from orderId, so both ids travel with the same order.
	 */
	private String payOrderId;

	public List<MyOrderItem> getOrderItems() {
		return orderItems;
	}

	public void setOrderItems(List<MyOrderItem> orderItems) {
		this.orderItems = orderItems;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getPayOrderId() {
		return payOrderId;
	}

	public void setPayOrderId(String payOrderId) {
		this.payOrderId = payOrderId;
	}
}
