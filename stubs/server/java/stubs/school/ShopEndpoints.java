/*
 * The school stand-in's endpoints for the shop (报班) and its orders: the classes of a cart to
 * confirm (OrderClassInfo), adding an order (OrderAdd), which also makes its pay order known to the
 * pay gateway, the unpaid and paid order lists (OrderGetList), an order's detail (OrderGetDetails),
 * cancelling one (OrderCancel), the signed check before paying (OrderValid), and the pay result
 * screen's sign-on again (U2_URL VerifyU2AccessTokenV6) and student search. They answer the
 * shop's own envelope ("state"/"error", "State"/"Error" for the check) from shop.json, the classes
 * and students of seed.json, and the orders the app adds. The caller is known by its accessToken.
 * It also draws the 我的 tab's pages, which Files serves: a student's coupons and orders.
 */
package stubs.school;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cn.drasato.vps.parents.http.Constant;
import stubs.school.SchoolData.Parent;
import stubs.school.SchoolServer.Endpoint;
import stubs.school.SchoolServer.Request;

/**
 * Builds the shop's replies from the shop part's courses, deliver ways, orders and coupons, joined
 * with the seed's classes, students and pay orders; the part's orders array is changed in place,
 * so whatever one call adds or cancels, the next call sees. Each ShopEndpoint first looks up the
 * parent by accessToken and passes answerFor only a known parent, while the U2 and OrderValid
 * endpoints check their own md5 signatures before any lookup. An order counts as paid if its own
 * flag or its pay order in data.payOrders says so. Seats left are the course's maxNum less the
 * class's students, and they set registStatus: 10 − 5 = 5 left gives "3", 紧张. They also drive
 * OrderAdd's full-class refusal. New orders are numbered from the size of the orders array,
 * cancelled ones included: with three stored, the next gets O2004, P2004 and a code ending 004,
 * and cancelling flags the order but drops its pay order.
 */
class ShopEndpoints {
	private static final String TIME = "yyyy-MM-dd HH:mm:ss";
	/** How far the signed check's requestTime may be from the server's clock. */
	private static final long VALID_WINDOW = 10 * 60 * 1000L;

	private static JSONObject shop(SchoolData data) {
		return data.part("shop");
	}

	/** The shop's envelope: state "1" and an empty error, or state "0" with the error. */
	private static JSONObject reply(String error) {
		JSONObject reply = new JSONObject();
		reply.put("state", error.isEmpty() ? "1" : "0");
		reply.put("error", error);
		return reply;
	}

	/** The class codes of "C101", "C101,C103" or ["C101","C103"]. */
	private static List<String> codes(String list) {
		List<String> codes = new ArrayList<>();
		for (String code : list.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
			if (!code.isEmpty() && !codes.contains(code)) {
				codes.add(code);
			}
		}
		return codes;
	}

	private static JSONObject course(SchoolData data, String classCode, String schoolId) {
		for (Object item : shop(data).getJSONArray("courses")) {
			JSONObject course = (JSONObject) item;
			if (course.getString("classCode").equals(classCode) && course.getString("schoolId").equals(schoolId)) {
				return course;
			}
		}
		return null;
	}

	private static JSONObject deliverWay(SchoolData data, String id) {
		for (Object item : shop(data).getJSONArray("deliverWays")) {
			if (((JSONObject) item).getString("id").equals(id)) {
				return (JSONObject) item;
			}
		}
		return null;
	}

	private static int seatsLeft(SchoolData data, JSONObject course) {
		JSONObject schoolClass = data.schoolClass(course.getString("classCode"), course.getString("schoolId"));
		return course.getIntValue("maxNum") - schoolClass.getJSONArray("students").size();
	}

	private static String money(BigDecimal amount) {
		return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** The renewal discount for the student: the voucher for each class the student already sits in. */
	private static BigDecimal renewal(SchoolData data, JSONObject student, List<String> codes) {
		BigDecimal total = BigDecimal.ZERO;
		for (JSONObject schoolClass : data.classesOf(student)) {
			if (codes.contains(schoolClass.getString("classCode"))) {
				total = total.add(new BigDecimal(shop(data).getString("renewalVoucher")));
			}
		}
		return total;
	}

	/** The class as ClassInfo reads it. */
	private static JSONObject classInfo(SchoolData data, JSONObject course) {
		JSONObject schoolClass = data.schoolClass(course.getString("classCode"), course.getString("schoolId"));
		List<String> dates = SchoolData.lessonDates(schoolClass);
		JSONObject info = new JSONObject();
		info.put("classCode", schoolClass.getString("classCode"));
		info.put("className", schoolClass.getString("className"));
		info.put("learnPlace", schoolClass.getString("printAddress"));
		info.put("learnStartTime", dates.isEmpty() ? "" : dates.get(0));
		info.put("learnEndTime", dates.isEmpty() ? "" : dates.get(dates.size() - 1));
		info.put("learnTime", HomeEndpoints.printTime(schoolClass));
		info.put("fees", course.getString("fees"));
		info.put("maxNum", course.getString("maxNum"));
		info.put("currentNum", String.valueOf(course.getIntValue("maxNum") - seatsLeft(data, course)));
		return info;
	}

	private static boolean paid(SchoolData data, JSONObject order) {
		JSONObject payOrder = data.payOrder(order.getString("payOrderId"));
		return order.getBooleanValue("paid") || payOrder != null && payOrder.getBooleanValue("paid");
	}

	/** The parent's order with this key's value (orderId or code), if it is not cancelled. */
	private static JSONObject order(SchoolData data, Parent parent, String key, String value) {
		for (Object item : shop(data).getJSONArray("orders")) {
			JSONObject order = (JSONObject) item;
			if (order.getString(key).equals(value) && order.getString("userId").equals(parent.userId)
					&& !order.getBooleanValue("cancelled")) {
				return order;
			}
		}
		return null;
	}

	/** An order's row as MyOrderDescribe reads it. */
	private static JSONObject describe(SchoolData data, JSONObject order) {
		JSONObject row = new JSONObject();
		JSONArray items = new JSONArray();
		for (Object item : order.getJSONArray("items")) {
			JSONObject ordered = (JSONObject) item;
			JSONObject line = new JSONObject();
			line.put("classCode", ordered.getString("classCode"));
			line.put("className", data.schoolClass(ordered.getString("classCode"), order.getString("schoolId")).getString("className"));
			line.put("price", ordered.getString("price"));
			items.add(line);
		}
		row.put("orderItems", items);
		for (String key : new String[]{"createTime", "totalPrice", "orderId", "code", "schoolId", "payOrderId"}) {
			row.put(key, order.getString(key));
		}
		return row;
	}

	/** An order as OrderDetails reads it. */
	private static JSONObject details(SchoolData data, JSONObject order) {
		JSONObject student = data.student(order.getString("studentNumber"), order.getString("schoolId"));
		JSONObject who = new JSONObject();
		who.put("studentName", student.getString("name"));
		who.put("studentMobile", student.getString("phone"));
		who.put("studentCode", student.getString("studentNumber"));
		JSONArray items = new JSONArray();
		for (Object item : order.getJSONArray("items")) {
			JSONObject ordered = (JSONObject) item;
			JSONObject course = course(data, ordered.getString("classCode"), order.getString("schoolId"));
			JSONObject info = classInfo(data, course);
			JSONObject line = new JSONObject();
			JSONObject teacher = new JSONObject();
			teacher.put("teacherName", data.schoolClass(course.getString("classCode"), course.getString("schoolId")).getString("teacherName"));
			line.put("students", SchoolData.array(Collections.singletonList(who)));
			line.put("teachers", SchoolData.array(Collections.singletonList(teacher)));
			line.put("unitPrice", ordered.getString("price"));
			line.put("classCode", info.getString("classCode"));
			line.put("className", info.getString("className"));
			line.put("learnPlace", info.getString("learnPlace"));
			line.put("classStartDate", info.getString("learnStartTime"));
			line.put("classEndDate", info.getString("learnEndTime"));
			line.put("learnTime", info.getString("learnTime"));
			// 1 registered (paid), else by the seats left: 2 hot, 3 few left, 4 full.
			int left = seatsLeft(data, course);
			String status = paid(data, order) ? "1" : left >= 7 ? "2" : left > 0 ? "3" : "4";
			line.put("registStatus", status);
			line.put("registStatusName", new String[]{"已报名", "热报", "紧张", "满班"}[Integer.parseInt(status) - 1]);
			line.put("shareUrl", Files.H5 + "courseDetail.html?classCode=" + info.getString("classCode"));
			items.add(line);
		}
		JSONObject way = deliverWay(data, order.getString("deliverWay"));
		JSONObject deliverWay = new JSONObject();
		deliverWay.put("name", way.getString("name"));
		deliverWay.put("isReceiveOwn", way.getBooleanValue("isReceiveOwn"));
		deliverWay.put("fees", way.getString("fees"));
		JSONObject calculate = new JSONObject();
		calculate.put("totalTicket", 0);
		calculate.put("totalOther", order.getString("totalOther"));
		calculate.put("totalPrice", order.getString("totalPrice"));
		JSONObject details = new JSONObject();
		details.put("orderItems", items);
		for (String key : new String[]{"code", "orderId", "payOrderId", "schoolId"}) {
			details.put(key, order.getString(key));
		}
		details.put("deliverWay", deliverWay);
		details.put("deliverAddress", order.getJSONObject("deliverAddress"));
		details.put("orderCalculate", calculate);
		return details;
	}

	/** The signed check's answer: State and Error. */
	private static JSONObject check(String state, String error) {
		JSONObject reply = new JSONObject();
		reply.put("State", state);
		reply.put("Error", error);
		return reply;
	}

	/** An endpoint of the shop: no app signature, the caller known by its accessToken. */
	private abstract static class ShopEndpoint extends Endpoint {
		ShopEndpoint() {
			super(false, false);
		}

		@Override
		JSONObject answer(SchoolData data, Request request, Parent none) throws Exception {
			Parent parent = data.userOfToken(request.get("accessToken"));
			return parent == null ? reply("登录已失效，请重新登录") : answerFor(data, request, parent);
		}

		abstract JSONObject answerFor(SchoolData data, Request request, Parent parent) throws Exception;
	}

	/** The U2 sign-on service's envelope: Status 1 with Data, or 0 with the Message. */
	private static JSONObject u2(JSONObject data, String message) {
		JSONObject reply = new JSONObject();
		reply.put("Status", data == null ? 0 : 1);
		reply.put("Message", message);
		reply.put("Data", data);
		return reply;
	}

	static void register(Map<String, Endpoint> all) {
		// The pay result screen signs in again with the pay page's token, then asks for the students.
		all.put(Constant.U2_URL, new Endpoint(false, false) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent none) {
				String method = request.get("method", "");
				String token = request.get("u2AccessToken", "");
				String text = (method + request.get("appid", "") + request.get("guid", "") + token + Constant.U2AppKey).toLowerCase();
				if (!Constant.U2AppId.equals(request.get("appid")) || !SchoolServer.md5(text).equalsIgnoreCase(request.get("sign", ""))) {
					return u2(null, "签名错误");
				}
				if (!"VerifyU2AccessTokenV6".equals(method)) {
					return u2(null, "不支持的方法");
				}
				Parent parent = data.userOfToken(token);
				if (parent == null) {
					return u2(null, "登录已失效，请重新登录");
				}
				JSONObject user = new JSONObject();
				user.put("AccessToken", parent.vpsToken);
				user.put("Mobile", parent.phone);
				user.put("UserId", parent.userId);
				return u2(user, "");
			}
		});
		all.put(Constant.SEARCH_BY_USERID, new ShopEndpoint() {
			@Override
			JSONObject answerFor(SchoolData data, Request request, Parent parent) {
				if (!Constant.AppId.equals(request.get("appId")) || !parent.userId.equals(request.get("userId"))) {
					return reply("用户不一致");
				}
				JSONArray students = new JSONArray();
				for (JSONObject student : parent.students) {
					JSONObject info = new JSONObject();
					info.put("studentCode", student.getString("studentNumber"));
					info.put("studentName", student.getString("name"));
					info.put("schoolId", student.getString("schoolId"));
					info.put("schoolName", data.school(student.getString("schoolId")).getString("schoolName"));
					students.add(info);
				}
				JSONObject reply = reply("");
				reply.put("students", students);
				return reply;
			}
		});
		all.put(Constant.OrderClassInfo, new ShopEndpoint() {
			@Override
			JSONObject answerFor(SchoolData data, Request request, Parent parent) {
				JSONObject student = data.studentOf(parent, request.get("studentCode", ""), request.get("schoolId", ""));
				List<String> codes = codes(request.get("classCodeList", ""));
				if (student == null) {
					return reply("未绑定该学员");
				}
				JSONArray classes = new JSONArray();
				for (String code : codes) {
					JSONObject course = course(data, code, student.getString("schoolId"));
					if (course == null) {
						return reply("班级" + code + "不在售");
					}
					classes.add(classInfo(data, course));
				}
				if (classes.isEmpty()) {
					return reply("请选择班级");
				}
				JSONObject user = new JSONObject();
				user.put("userName", student.getString("name"));
				user.put("mobile", parent.phone);
				user.put("studentCode", student.getString("studentNumber"));
				JSONObject cart = reply("");
				cart.put("userInfo", user);
				cart.put("classInfo", classes);
				cart.put("classVoucherFeesTotal", money(renewal(data, student, codes)));
				cart.put("deliverWay", shop(data).getJSONArray("deliverWays"));
				return cart;
			}
		});
		all.put(Constant.OrderAdd, new ShopEndpoint() {
			@Override
			JSONObject answerFor(SchoolData data, Request request, Parent parent) {
				JSONObject student = data.studentOf(parent, request.get("studentCode", ""), request.get("schoolId", ""));
				List<String> codes = codes(request.get("classCodeList", ""));
				JSONObject way = deliverWay(data, request.get("deliverWay", ""));
				if (student == null) {
					return reply("未绑定该学员");
				}
				if (codes.isEmpty()) {
					return reply("请选择班级");
				}
				if (way == null) {
					return reply("请选择配送方式");
				}
				if (!way.getBooleanValue("isReceiveOwn") && request.get("deliverAddress", "").isEmpty()) {
					return reply("请填写收货地址");
				}
				if (!JSONArray.parseArray(request.get("ticketList", "[]")).isEmpty()) {
					return reply("优惠券不可用");
				}
				JSONArray orders = shop(data).getJSONArray("orders");
				BigDecimal total = new BigDecimal(way.getString("fees"));
				JSONArray items = new JSONArray();
				for (String code : codes) {
					JSONObject course = course(data, code, student.getString("schoolId"));
					if (course == null) {
						return reply("班级" + code + "不在售");
					}
					String className = data.schoolClass(code, student.getString("schoolId")).getString("className");
					if (seatsLeft(data, course) <= 0) {
						return reply(className + "已满班");
					}
					for (Object item : orders) {
						JSONObject order = (JSONObject) item;
						if (order.getString("studentNumber").equals(student.getString("studentNumber")) && !order.getBooleanValue("cancelled")
								&& !paid(data, order) && order.getJSONArray("items").toJSONString().contains("\"" + code + "\"")) {
							return reply(className + "已有待支付的订单");
						}
					}
					JSONObject item = new JSONObject();
					item.put("classCode", code);
					item.put("price", course.getString("fees"));
					items.add(item);
					total = total.add(new BigDecimal(course.getString("fees")));
				}
				BigDecimal discount = renewal(data, student, codes);
				Date now = new Date();
				int number = orders.size() + 1;
				JSONObject order = new JSONObject();
				order.put("orderId", "O" + (2000 + number));
				order.put("code", "WX" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now) + String.format("%03d", number));
				order.put("payOrderId", "P" + (2000 + number));
				order.put("userId", parent.userId);
				order.put("userName", request.get("userName", ""));
				order.put("studentNumber", student.getString("studentNumber"));
				order.put("schoolId", student.getString("schoolId"));
				order.put("createTime", new SimpleDateFormat(TIME, Locale.CHINA).format(now));
				order.put("items", items);
				order.put("deliverWay", way.getString("id"));
				order.put("invoice", request.get("invoice", ""));
				order.put("memo", request.get("memo", ""));
				order.put("totalOther", money(discount));
				order.put("totalPrice", money(total.subtract(discount)));
				order.put("paid", false);
				order.put("cancelled", false);
				orders.add(order);
				// The pay gateway learns of the order's pay order; nothing ever reports it paid.
				JSONObject payOrder = new JSONObject();
				payOrder.put("payOrderId", order.getString("payOrderId"));
				payOrder.put("studentNumber", order.getString("studentNumber"));
				payOrder.put("schoolId", order.getString("schoolId"));
				payOrder.put("classCode", String.join(",", codes));
				payOrder.put("money", order.getString("totalPrice"));
				payOrder.put("paid", false);
				data.payOrders.add(payOrder);
				JSONObject reply = reply("");
				reply.put("orderState", "0");
				reply.put("orderError", "");
				reply.put("orderMoney", order.getString("totalPrice"));
				reply.put("orderId", order.getString("orderId"));
				return reply;
			}
		});
		all.put(Constant.OrderGetList, new ShopEndpoint() {
			@Override
			JSONObject answerFor(SchoolData data, Request request, Parent parent) {
				String state = request.get("state", "0");
				if (!state.equals("0") && !state.equals("1")) {
					return reply("订单状态不正确");
				}
				List<JSONObject> found = new ArrayList<>();
				for (Object item : shop(data).getJSONArray("orders")) {
					JSONObject order = (JSONObject) item;
					if (order.getString("userId").equals(parent.userId) && !order.getBooleanValue("cancelled")
							&& paid(data, order) == state.equals("1")) {
						found.add(order);
					}
				}
				Collections.sort(found, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return b.getString("createTime").compareTo(a.getString("createTime"));
					}
				});
				int size = request.get("pageSize") == null ? Math.max(found.size(), 1) : Math.max(1, Integer.parseInt(request.get("pageSize")));
				int from = Math.min(found.size(), (Math.max(1, Integer.parseInt(request.get("pageIndex", "1"))) - 1) * size);
				JSONArray rows = new JSONArray();
				for (JSONObject order : found.subList(from, Math.min(found.size(), from + size))) {
					rows.add(describe(data, order));
				}
				JSONObject reply = reply("");
				reply.put("count", String.valueOf(found.size()));
				reply.put("data", rows);
				return reply;
			}
		});
		all.put(Constant.OrderGetDetails, new ShopEndpoint() {
			@Override
			JSONObject answerFor(SchoolData data, Request request, Parent parent) {
				JSONObject order = order(data, parent, "orderId", request.get("orderId", ""));
				if (order == null) {
					return reply("订单不存在");
				}
				JSONObject reply = reply("");
				reply.put("data", details(data, order));
				return reply;
			}
		});
		all.put(Constant.OrderCancel, new ShopEndpoint() {
			@Override
			JSONObject answerFor(SchoolData data, Request request, Parent parent) {
				JSONObject order = order(data, parent, "orderId", request.get("orderId", ""));
				if (order == null) {
					return reply("订单不存在");
				}
				if (paid(data, order)) {
					return reply("订单已支付，不能取消");
				}
				order.put("cancelled", true);
				// The gateway no longer takes payments for it.
				data.payOrders.remove(data.payOrder(order.getString("payOrderId")));
				return reply("");
			}
		});
		all.put(Constant.OrderValid, new Endpoint(false, false) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent none) {
				String text = "appId=" + request.get("appId", "") + "&method=" + request.get("method", "") + "&orderCode="
						+ request.get("orderCode", "") + "&requestTime=" + request.get("requestTime", "")
						+ SchoolServer.md5(Constant.ORDERVERIFYKEY);
				if (!"MD5".equals(request.get("signMethod")) || !SchoolServer.md5(text).equals(request.get("signature"))) {
					return check("0", "签名错误");
				}
				if (!"PayBefore".equals(request.get("method"))) {
					return check("3", "不支持的方法");
				}
				try {
					Date sent = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA).parse(request.get("requestTime", ""));
					if (Math.abs(sent.getTime() - System.currentTimeMillis()) > VALID_WINDOW) {
						return check("3", "请求已过期，请重试");
					}
				} catch (ParseException e) {
					return check("3", "请求时间不正确");
				}
				Parent parent = data.userOfToken(request.get("token"));
				if (parent == null) {
					return check("0", "登录已失效，请重新登录");
				}
				JSONObject order = order(data, parent, "code", request.get("orderCode", ""));
				if (order == null) {
					return check("0", "订单不存在");
				}
				if (paid(data, order)) {
					return check("0", "订单已支付");
				}
				for (Object item : order.getJSONArray("items")) {
					JSONObject ordered = (JSONObject) item;
					JSONObject course = course(data, ordered.getString("classCode"), order.getString("schoolId"));
					if (course == null || seatsLeft(data, course) <= 0
							|| new BigDecimal(course.getString("fees")).compareTo(new BigDecimal(ordered.getString("price"))) != 0) {
						return check("2", "课程信息已变更，请重新下单");
					}
				}
				return check("1", "");
			}
		});
	}

	/** The parent's student the page is asked for, or null. */
	private static JSONObject pageStudent(SchoolData data, Request request) {
		Parent parent = data.userOfToken(request.get("accessToken"));
		return parent == null ? null : data.studentOf(parent, request.get("studentCode", ""), request.get("schoolId", ""));
	}

	/** h5/myCoupon.html: the student's coupons not yet used. */
	static String coupons(SchoolData data, Request request) throws Exception {
		JSONObject student = pageStudent(data, request);
		if (student == null) {
			return Files.notice(data.userOfToken(request.get("accessToken")) == null ? "登录已失效，请重新登录" : "未绑定该学员");
		}
		StringBuilder list = new StringBuilder();
		for (Object item : shop(data).getJSONArray("coupons")) {
			JSONObject coupon = (JSONObject) item;
			if (coupon.getString("studentNumber").equals(student.getString("studentNumber"))
					&& coupon.getString("schoolId").equals(student.getString("schoolId")) && !coupon.getBooleanValue("used")) {
				list.append("<li>").append(coupon.getString("name")).append(" ￥").append(coupon.getString("amount"))
						.append("，满").append(coupon.getString("minFee")).append("元可用，有效期至").append(coupon.getString("validTo")).append("</li>");
			}
		}
		return Files.page(Files.COUPONS).replace("{studentName}", student.getString("name")).replace("{studentCode}", student.getString("studentNumber"))
				.replace("{coupons}", list.length() == 0 ? "<p>暂无可用优惠券</p>" : "<ul>" + list + "</ul>");
	}

	/** h5/studentOrderList.html: the student's orders, newest first, with number, classes, fee and state. */
	static String orders(SchoolData data, Request request) throws Exception {
		JSONObject student = pageStudent(data, request);
		if (student == null) {
			return Files.notice(data.userOfToken(request.get("accessToken")) == null ? "登录已失效，请重新登录" : "未绑定该学员");
		}
		List<JSONObject> found = new ArrayList<>();
		for (Object item : shop(data).getJSONArray("orders")) {
			JSONObject order = (JSONObject) item;
			if (order.getString("studentNumber").equals(student.getString("studentNumber")) && order.getString("schoolId").equals(student.getString("schoolId"))) {
				found.add(order);
			}
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.getString("createTime").compareTo(a.getString("createTime"));
			}
		});
		StringBuilder list = new StringBuilder();
		for (JSONObject order : found) {
			List<String> names = new ArrayList<>();
			for (Object item : order.getJSONArray("items")) {
				names.add(data.schoolClass(((JSONObject) item).getString("classCode"), order.getString("schoolId")).getString("className"));
			}
			list.append("<li>订单号 ").append(order.getString("code")).append("：").append(String.join("、", names)).append(" ￥")
					.append(order.getString("totalPrice")).append(" ")
					.append(order.getBooleanValue("cancelled") ? "已取消" : paid(data, order) ? "已支付" : "待支付").append("</li>");
		}
		return Files.page(Files.ORDERS).replace("{studentName}", student.getString("name")).replace("{studentCode}", student.getString("studentNumber"))
				.replace("{orders}", list.length() == 0 ? "<p>暂无订单</p>" : "<ul>" + list + "</ul>");
	}
}
