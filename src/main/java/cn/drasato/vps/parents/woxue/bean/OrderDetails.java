/*
 * Serializable bean for one order's detail data. It holds the order's classes as OrderItems, the
 * order, code, payment and school ids, and three nested beans: the delivery way, the delivery
 * address and the cost totals. Each nested class is static and Serializable itself, as serializing
 * an OrderDetails requires of the objects it holds.
 */
package cn.drasato.vps.parents.woxue.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetails implements Serializable {

	/**
	 * Each entry carries its own students and teachers; the list is null until set.
	 */
	private List<OrderItems> orderItems;
	private String code;
	private String orderId;
	private String payOrderId;
	private String schoolId;
	/**
	 * These three nested beans are null until set, so check the getters' results before reading
	 * their fields.
	 */
	private DeliverWay deliverWay;
	private DeliverAddress deliverAddress;
	private OrderCalculate orderCalculate;

	/** 配送方式 */
	public static class DeliverWay implements Serializable {
		private String name;
		/**
		 * This is a boolean that defaults to false when never set, unlike the text isReceiveOwn of
		 * DeliverWayItem.
		 */
		private boolean isReceiveOwn;
		/**
		 * The fee stays text, like totalOther and totalPrice below.
		 */
		private String fees;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isReceiveOwn() {
			return isReceiveOwn;
		}

		public void setIsReceiveOwn(boolean isReceiveOwn) {
			this.isReceiveOwn = isReceiveOwn;
		}

		public String getFees() {
			return fees;
		}

		public void setFees(String fees) {
			this.fees = fees;
		}
	}

	/** 收货地址 */
	public static class DeliverAddress implements Serializable {
		private String consigneeName;
		private String consigneeMobile;
		/**
		 * The address is a single line here, unlike DeliverAddressItem's separate district and
		 * street.
		 */
		private String address;

		public String getConsigneeName() {
			return consigneeName;
		}

		public void setConsigneeName(String consigneeName) {
			this.consigneeName = consigneeName;
		}

		public String getConsigneeMobile() {
			return consigneeMobile;
		}

		public void setConsigneeMobile(String consigneeMobile) {
			this.consigneeMobile = consigneeMobile;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}
	}

	/** 费用合计 */
	public static class OrderCalculate implements Serializable {
		/**
		 * totalTicket is a double and defaults to 0.0, while totalOther and totalPrice are text
		 * and default to null. So an unset ticket total reads as zero, not as missing.
		 */
		private double totalTicket;
		private String totalOther;
		private String totalPrice;

		public double getTotalTicket() {
			return totalTicket;
		}

		public void setTotalTicket(double totalTicket) {
			this.totalTicket = totalTicket;
		}

		public String getTotalOther() {
			return totalOther;
		}

		public void setTotalOther(String totalOther) {
			this.totalOther = totalOther;
		}

		public String getTotalPrice() {
			return totalPrice;
		}

		public void setTotalPrice(String totalPrice) {
			this.totalPrice = totalPrice;
		}
	}

	public List<OrderItems> getOrderItems() {
		return orderItems;
	}

	public void setOrderItems(List<OrderItems> orderItems) {
		this.orderItems = orderItems;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPayOrderId() {
		return payOrderId;
	}

	public void setPayOrderId(String payOrderId) {
		this.payOrderId = payOrderId;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public DeliverWay getDeliverWay() {
		return deliverWay;
	}

	public void setDeliverWay(DeliverWay deliverWay) {
		this.deliverWay = deliverWay;
	}

	public DeliverAddress getDeliverAddress() {
		return deliverAddress;
	}

	public void setDeliverAddress(DeliverAddress deliverAddress) {
		this.deliverAddress = deliverAddress;
	}

	public OrderCalculate getOrderCalculate() {
		return orderCalculate;
	}

	public void setOrderCalculate(OrderCalculate orderCalculate) {
		this.orderCalculate = orderCalculate;
	}
}
