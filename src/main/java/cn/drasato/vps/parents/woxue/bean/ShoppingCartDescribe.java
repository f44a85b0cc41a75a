/*
 * Serializable bean for the confirm-order page's cart. It holds the ordering user, the classes as
 * ClassInfo, a voucher fee total, and the offered delivery options as DeliverWayItem entries. The
 * user is a nested static Serializable class.
 */
package cn.drasato.vps.parents.woxue.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 确认订单页的购物车内容
 */
public class ShoppingCartDescribe implements Serializable {

	private UserInfo userInfo;
	/**
	 * Though the name is singular, this is a list of cart classes; it is null until set.
	 */
	private List<ClassInfo> classInfo;
	/**
	 * The voucher total is text and is kept apart from the class fees; nothing here derives it
	 * from them.
	 */
	private String classVoucherFeesTotal;
	/**
	 * This is the list of offered options, whereas OrderDetails holds the single chosen way.
	 */
	private List<DeliverWayItem> deliverWay;

	/** 下单的用户 */
	public static class UserInfo implements Serializable {
		private String userName;
		private String mobile;
		private String studentCode;

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getStudentCode() {
			return studentCode;
		}

		public void setStudentCode(String studentCode) {
			this.studentCode = studentCode;
		}
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public List<ClassInfo> getClassInfo() {
		return classInfo;
	}

	public void setClassInfo(List<ClassInfo> classInfo) {
		this.classInfo = classInfo;
	}

	public String getClassVoucherFeesTotal() {
		return classVoucherFeesTotal;
	}

	public void setClassVoucherFeesTotal(String classVoucherFeesTotal) {
		this.classVoucherFeesTotal = classVoucherFeesTotal;
	}

	public List<DeliverWayItem> getDeliverWay() {
		return deliverWay;
	}

	public void setDeliverWay(List<DeliverWayItem> deliverWay) {
		this.deliverWay = deliverWay;
	}
}
