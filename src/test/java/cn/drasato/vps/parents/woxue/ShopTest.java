/*
 * Robolectric tests of the shop on a 360×640 dp screen, covering the hall and its JavaScript
 * bridge, order confirmation, the order lists, order detail and cancelling, and the pay screens.
 * Before each test, `logIn` clears the database helper's static `helper` field, starts
 * `SchoolServer`, logs parent 13800000001 in and keeps that parent's `vpsToken` for URL checks.
 * `hall`, `confirm` and `orderList` navigate to the screens under test. `call` invokes bridge
 * methods reflectively as page script would. `orders`, `course` and `SchoolServer.data()` expose
 * the server's shop records for seeding and checking, and `reportPaid` is the only way a payment
 * becomes paid.
 */
package cn.drasato.vps.parents.woxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import cn.drasato.vps.parents.Phone;
import cn.drasato.vps.parents.activity.LoginV2Activity;
import cn.drasato.vps.parents.activity.MyOrderListActivity;
import cn.drasato.vps.parents.db.DatabaseHelper;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.woxue.activity.ConfirmOrderActivity;
import cn.drasato.vps.parents.woxue.activity.MyOrderActivity;
import cn.drasato.vps.parents.woxue.activity.MyOrderDetailedActivity;
import cn.drasato.vps.parents.woxue.activity.PayResultActivity;
import cn.drasato.vps.parents.woxue.activity.PayTypOneeActivity;
import cn.drasato.vps.parents.woxue.activity.WebViewActivity;
import stubs.school.SchoolData;
import stubs.school.SchoolServer;

/**
 * The shop's jobs (报班): the hall in the shop tab and its bridge, confirming and adding an order,
 * the unpaid and paid order lists, an order's detail and cancelling it, the signed check before
 * paying, the pay-type and pay screens (the providers never report paid) and the pay result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ShopTest {
	private final Phone phone = new Phone();
	/**
	 * This is filled at the end of `logIn` and compared against the token embedded in page URLs.
	 */
	private String vpsToken;

	@Before
	public void logIn() throws Exception {
		// Each test is a new install: the database helper an earlier test left open is dropped.
		Field helper = DatabaseHelper.class.getDeclaredField("helper");
		// `helper` is a private static field, so it is opened by reflection and set on the `null`
		// receiver.
		helper.setAccessible(true);
		helper.set(null, null);
		SchoolServer.start();
		phone.launch();
		// The splash wait's result is not asserted; the login-screen wait below also goes
		// unchecked, and only reaching the tab host is asserted.
		phone.waitFor(5000, texts("time_tv"));
		phone.click("ll_jump");
		phone.waitFor(5000, on(LoginV2Activity.class));
		phone.type("parent_phone", "13800000001").click("verification");
		phone.type("verificationEt", phone.textedCode("13800000001")).click("bt_next");
		assertTrue(phone.waitFor(5000, on(cn.drasato.vps.parents.activity.TabHostActivity.class)));
		vpsToken = SchoolServer.data().parentOfPhone("13800000001").vpsToken;
	}

	@After
	public void stop() {
		SchoolServer.stop();
	}

	@Test
	public void theShopTabOpensTheStudentsHallAndItsLinksInANewScreen() throws Exception {
		WebView hall = hall();
		// The hall's URL must carry both the student code and the login's token.
		String url = shadowOf(hall).getLastLoadedUrl();
		assertTrue(url, url.startsWith(Constant.PHP_Shopping_Hall) && url.contains("studentCode=S1001")
				&& url.contains("accessToken=" + vpsToken));
		// The hall greets the student the bridge names.
		call(hall, "JsBridgeXdf", "getUserInfo", "showUser");
		// The bridge answers by loading a `javascript:` URL that calls the callback named in the
		// request with the user JSON.
		String greeting = shadowOf(hall).getLastLoadedUrl();
		assertTrue(greeting, greeting.startsWith("javascript:showUser(") && greeting.contains("\"studentCode\":\"S1001\"")
				&& greeting.contains("\"studentName\":\"王小明\""));
		String course = Constant.PHP_Course_Detail + "?classCode=C101&schoolId=1&studentCode=S1001";
		// Calling the client's override directly acts like a link tapped in the hall, and the app
		// opens such links in `WebViewActivity`.
		shadowOf(hall).getWebViewClient().shouldOverrideUrlLoading(hall, course);
		phone.settle(300);
		assertTrue(phone.top() instanceof WebViewActivity);
		// The course link is loaded with the token appended after its own query.
		assertTrue(shadowOf(page()).getLastLoadedUrl().startsWith(course + "&accessToken=" + vpsToken));
		// A page's new screen on another site gets neither the token nor its cookie, nor do its links.
		call(page(), "JsBridgeXdf", "newWebview", "http://other.example/page");
		assertEquals("http://other.example/page", shadowOf(page()).getLastLoadedUrl());
		shadowOf(page()).getWebViewClient().shouldOverrideUrlLoading(page(), "http://other.example/next");
		// After the link on the other site, the cookie store holds nothing for that host.
		assertEquals(null, CookieManager.getInstance().getCookie("http://other.example/next"));
	}

	@Test
	public void aCourseIsConfirmedAndTheAddedOrderIsKnownToThePayGateway() throws Exception {
		confirm("C101");
		assertEquals("S1001", text("confirm_order_user_code"));
		assertEquals("数学提高班", text("confirm_order_classname"));
		// Already in the class: a renewal, 200 off.
		assertEquals("-￥200.0", text("order_confirm_privilege_continue"));
		// The total is the fee after the renewal discount shown above, and it is stored as
		// "2200.00" in the order.
		assertEquals("￥2200.0", text("order_confirm_total_cost"));
		// Picked up at school: no postage, no address.
		assertFalse(phone.top().findViewById(cn.drasato.vps.parents.R.id.order_confirm_privilege_postage).isShown()
				|| phone.top().findViewById(cn.drasato.vps.parents.R.id.confirm_order_delivery_way_street).isShown());
		// The submit adds an order on the server, and the new order is the last one in the list.
		phone.click("confirm_order_submit");
		JSONObject order = last(orders());
		assertEquals("2200.00", order.getString("totalPrice"));
		assertEquals("135", order.getString("deliverWay"));
		assertEquals("13800000001", order.getString("userName"));
		// The pay order that the shop order refers to exists, with the same amount and not yet
		// paid.
		JSONObject payOrder = SchoolServer.data().payOrder(order.getString("payOrderId"));
		assertEquals("2200.00", payOrder.getString("money"));
		assertFalse(payOrder.getBooleanValue("paid"));
	}

	@Test
	public void aSecondOrderOfAClassAwaitingPaymentIsRefused() throws Exception {
		// C103 already has an unpaid order in the seed, so the count stays at 2 and a toast
		// explains why.
		confirm("C103");
		phone.click("confirm_order_submit");
		assertEquals(2, orders().size());
		assertEquals("物理启蒙班已有待支付的订单", phone.toast());
	}

	@Test
	public void theSelfPickupWayStartsCheckedAndIsChosenAgain() throws Exception {
		confirm("C103");
		phone.click("choose_shipping_method");
		// The title joins the way's name and its cost, here 0, with the spaces exactly as shown.
		assertEquals("到校自取   0", ((TextView) phone.view("shipping_way_title")).getText().toString());
		View check = phone.view("shipping_way_is_check");
		// The check icon is compared by the resource it was created from, showing that self pickup
		// is preselected.
		assertEquals(cn.drasato.vps.parents.R.drawable.check_icon_true, shadowOf(((android.widget.ImageView) check).getDrawable()).getCreatedFromResId());
		phone.item("shipping_way_list", 0);
		assertEquals("到校自取", text("confirm_order_user_delivery"));
	}

	@Test
	public void theOrderListsShowTheUnpaidAndThePaidOrders() throws Exception {
		orderList();
		assertTrue(phone.texts(), phone.texts().contains("tv_order_money: ￥1600.00"));
		assertTrue(phone.texts().contains("tv_order_name: 物理启蒙班"));
		phone.click("my_order_tab_finished");
		// The paid tab loads separately, so its "已支付" line with the shifted date is waited for.
		assertTrue(phone.waitFor(3000, texts("已支付" + SchoolData.shifted("2026-08-20"))));
		assertTrue(phone.texts().contains("tv_order_name: 数学提高班"));
		// A paid order offers no payment.
		phone.item("classinfo_listview", 0);
		assertTrue(phone.waitFor(3000, on(MyOrderDetailedActivity.class)));
		// The pay row is hidden on a paid order's detail.
		assertFalse(phone.top().findViewById(cn.drasato.vps.parents.R.id.my_order_submit_rl).isShown());
	}

	@Test
	public void anUnpaidOrdersDetailIsOpenedAndTheOrderCancelledAfterConfirming() throws Exception {
		orderList();
		phone.item("classinfo_listview", 0);
		assertTrue(phone.waitFor(3000, on(MyOrderDetailedActivity.class)));
		assertEquals("WX20261201001", text("my_order_detail_no"));
		assertEquals("￥1600.00", text("my_order_totalprice"));
		// The delete tap only asks for confirmation, so the order is still not cancelled.
		phone.click("my_order_delete_rl");
		assertFalse(orders().getJSONObject(0).getBooleanValue("cancelled"));
		phone.click("btn_OnClick");
		assertTrue(phone.waitFor(3000, on(MyOrderActivity.class)));
		assertTrue(orders().getJSONObject(0).getBooleanValue("cancelled"));
		// Cancelling also removes the order's pay order P1001 from the server.
		assertNull(SchoolServer.data().payOrder("P1001"));
	}

	@Test
	public void payingFromTheListChecksTheOrderAndOpensThePayPageWhereNoProviderReportsPaid() throws Exception {
		orderList();
		phone.click("order_item_pay");
		assertTrue(phone.waitFor(3000, on(WebViewActivity.class)));
		// Paying from the list opens the pay mode page for P1001 with the token.
		assertEquals(Constant.APP_XDF_PAY + "PayMode?PayOrderId=P1001&accessToken=" + vpsToken, shadowOf(page()).getLastLoadedUrl());
		// Each provider's stand-in answers cancelled: UnionPay's screen and Alipay at once, WeChat
		// through the app's entry screen, whose answer the pay page reads as it comes back.
		for (String bankId : new String[]{"20", "13", "17"}) {
			// Earlier toasts are cleared so that `phone.toast()` reads only this round's toast.
			ShadowToast.reset();
			call(page(), "PaymentFunction", "toXdfPay", "P1001", bankId);
			phone.settle(500);
			// Each pay call stores its bank id on the pay order before the cancel arrives.
			assertEquals(bankId, SchoolServer.data().payOrder("P1001").getString("bankId"));
			assertEquals(bankId, "你已取消了本次订单的支付！", phone.toast().trim());
			// `payResultForWXTemp` is a static field on `WebViewActivity`: bank 17 leaves "-2"
			// there, and the other two leave "wxpay".
			assertEquals(bankId, "17".equals(bankId) ? "-2" : "wxpay", WebViewActivity.payResultForWXTemp);
			assertTrue(phone.top() instanceof WebViewActivity);
		}
		// Leaving the pay page forgets WeChat's answer.
		phone.back();
		assertEquals("wxpay", WebViewActivity.payResultForWXTemp);
		// After every provider has answered, P1001 must still be unpaid.
		assertFalse(SchoolServer.data().payOrder("P1001").getBooleanValue("paid"));
	}

	@Test
	public void payingFromTheDetailUsesTheLoginsTokenAndAChangedCourseLeadsToOrderingAgain() throws Exception {
		orderList();
		phone.item("classinfo_listview", 0);
		phone.waitFor(3000, on(MyOrderDetailedActivity.class));
		phone.click("my_order_submit_rl");
		assertTrue(phone.waitFor(3000, on(WebViewActivity.class)));
		// The detail's pay button leads to the same pay URL and token as the list's.
		assertEquals(Constant.APP_XDF_PAY + "PayMode?PayOrderId=P1001&accessToken=" + vpsToken, shadowOf(page()).getLastLoadedUrl());
		// Two backs leave the pay page and the detail and return to the order list.
		phone.back().back();
		// With the course fee changed on the server, the check before paying no longer passes, and
		// the app opens the confirm page for a new order.
		course("C103").put("fees", "1800.00");
		phone.click("order_item_pay");
		assertTrue(phone.waitFor(3000, on(WebViewActivity.class)));
		String url = shadowOf(page()).getLastLoadedUrl();
		// The class list is sent as a raw JSON array in the query, without URL encoding.
		assertTrue(url, url.startsWith(Constant.PHP_Confirm_Order + "?accessToken=" + vpsToken + "&classCodeList=[\"C103\"]&schoolId=1"));
	}

	@Test
	public void aCancelledOrderIsNotPaid() throws Exception {
		orderList();
		// The order is cancelled on the server behind the app's back, so the list still offers it
		// for payment.
		SchoolServer.data().part("shop").getJSONArray("orders").getJSONObject(0).put("cancelled", true);
		phone.click("order_item_pay");
		assertEquals("订单不存在", phone.toast());
		// The refused payment leaves the user on the order list.
		assertTrue(phone.top() instanceof MyOrderActivity);
	}

	@Test
	public void thePayTypeScreenSharesTheOrderThenGoesOnToThePayPage() throws Exception {
		orderList();
		phone.click("order_item_pay");
		phone.waitFor(3000, on(WebViewActivity.class));
		// The pay page's 找微信好友代付 button.
		call(page(), "JsBridgeXdf", "weiXinPay", "P1001");
		assertTrue(phone.waitFor(2000, on(PayTypOneeActivity.class)));
		// The 1200 ms settle gives the share step time to bring up `btnPayFinish`.
		phone.click("rlPayWeixinArea").settle(1200);
		assertTrue(phone.view("btnPayFinish").isShown());
		// "继续" continues past the share, and choosing the second pay type then opens the pay page
		// for the same order.
		phone.click("btnPayGoOn");
		phone.click("rlPayAlipayArea");
		assertTrue(phone.waitFor(2000, on(WebViewActivity.class)));
		assertEquals(Constant.APP_XDF_PAY + "PayMode?PayOrderId=P1001&accessToken=" + vpsToken, shadowOf(page()).getLastLoadedUrl());
	}

	@Test
	public void aPaymentReportedPaidShowsTheResultAndClosesThePayScreens() throws Exception {
		orderList();
		phone.click("order_item_pay");
		phone.waitFor(3000, on(WebViewActivity.class));
		WebViewActivity pay = (WebViewActivity) phone.top();
		reportPaid(pay);
		// The result screen formats the amount with one decimal, unlike the list's "1600.00".
		assertEquals("￥1600.0", text("tvPayTotalFee"));
		phone.click("btnPayResultConfirm");
		// Confirming the result closes the pay page, so the order list is on top again.
		assertTrue(pay.isFinishing() || pay.isDestroyed());
		assertTrue(phone.top() instanceof MyOrderActivity);
	}

	@Test
	public void aPaidResultSignsTheShopInAgainWhenItKnowsNoStudent() throws Exception {
		// Student code and school id are blanked so that the paid result finds no student and must
		// sign the shop in again.
		SharePrefUtil.setStr("STUDENTCODE", "");
		SharePrefUtil.setStr("SCHOOLID", "");
		orderList();
		phone.click("order_item_pay");
		phone.waitFor(3000, on(WebViewActivity.class));
		// What the pay page's script hands over on load.
		call(page(), "JsBridgeXdf", "setOrderInfo", "{\"orderId\":\"P1001\",\"accessToken\":\"" + vpsToken + "\"}");
		reportPaid((WebViewActivity) phone.top());
		// The sign-in that refills the stored student runs asynchronously, so it is polled for up
		// to 8 s.
		assertTrue(phone.waitFor(8000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "S1001".equals(SharePrefUtil.getStr("STUDENTCODE"));
			}
		}));
		assertEquals("1", SharePrefUtil.getStr("SCHOOLID"));
		assertEquals("王小明", SharePrefUtil.getStr("STUDENTNAME"));
		// The stored values come back from the server: the student, the school, the name and the
		// same token.
		assertEquals(vpsToken, SharePrefUtil.getStr("ACCESSTOKEN"));
	}

	/** 我的: the student's coupons not yet used, and the student's orders, drawn by the school for the student asked. */
	@Test
	public void meShowsTheStudentsCouponsAndOrders() throws Exception {
		phone.click("tv_tab", 5).click("rl_coupon");
		assertTrue(phone.waitFor(3000, on(WebViewActivity.class)));
		String url = shadowOf(page()).getLastLoadedUrl();
		// The name is URL-encoded as UTF-8, so each of the three characters becomes three `%XX`
		// bytes.
		assertTrue(url, url.contains("&studentName=" + URLEncoder.encode("王小明", "utf-8") + "&"));
		String coupons = Phone.fetch(url);
		assertTrue(coupons, coupons.contains("续班立减券 ￥200.00") && !coupons.contains("秋季体验券") && !coupons.contains("新生见面礼"));
		// The same page asked for school 2 is refused, because the student is not bound there.
		assertTrue(Phone.fetch(url.replace("schoolId=1", "schoolId=2")).contains("未绑定该学员"));
		phone.back().click("myorder");
		assertTrue(phone.waitFor(3000, on(MyOrderListActivity.class)));
		String orders = Phone.fetch(shadowOf((WebView) phone.view("wView")).getLastLoadedUrl());
		int unpaid = orders.indexOf("WX20261201001：物理启蒙班 ￥1600.00 待支付");
		// The unpaid order must be listed before the paid one, and both must be present.
		assertTrue(orders, unpaid >= 0 && unpaid < orders.indexOf("WX20260820001：数学提高班 ￥2400.00 已支付"));
	}

	/** Only here, in the tests, does a provider report paid. */
	private void reportPaid(WebViewActivity pay) throws Exception {
		// `mHandlerPay` is private and is reached by reflection on this activity instance.
		Field field = WebViewActivity.class.getDeclaredField("mHandlerPay");
		field.setAccessible(true);
		Handler handler = (Handler) field.get(pay);
		// The message has what = 1 and carries a result string; the handler takes it as a paid
		// report, as the wait for `PayResultActivity` confirms.
		handler.sendMessage(Message.obtain(handler, 1, "resultStatus={9000};memo={};result={}"));
		assertTrue(phone.waitFor(2000, on(PayResultActivity.class)));
	}

	/** The shop tab's hall, once loaded. */
	private WebView hall() {
		// Tab index 2 holds the hall.
		phone.click("tv_tab", 2);
		assertTrue(phone.waitFor(5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				View hall = phone.top().findViewById(cn.drasato.vps.parents.R.id.shopping_web_view);
				// `String.valueOf` turns a missing URL into "null", so the wait keeps going until
				// a real http URL is loaded.
				return hall != null && hall.isShown() && String.valueOf(shadowOf((WebView) hall).getLastLoadedUrl()).startsWith("http");
			}
		}));
		return (WebView) phone.view("shopping_web_view");
	}

	/** The course page calls goOrder, as its 立即报名 button does. */
	private void confirm(String classCode) throws Exception {
		WebView hall = hall();
		// The course link is followed as in the hall test, which opens the course page in
		// `WebViewActivity`.
		shadowOf(hall).getWebViewClient().shouldOverrideUrlLoading(hall, Constant.PHP_Course_Detail + "?classCode=" + classCode);
		phone.settle(300);
		// `goOrder` takes "1" and the class code, both as strings.
		call(page(), "JsBridgeXdf", "goOrder", "1", classCode);
		assertTrue(phone.waitFor(3000, on(ConfirmOrderActivity.class)));
		// The class name entry shows that the confirm screen has filled in the course.
		assertTrue(phone.waitFor(3000, texts("confirm_order_classname")));
	}

	/** The hall's 我的订单 button. */
	private void orderList() throws Exception {
		call(hall(), "JsBridgeXdf", "goOrderList");
		assertTrue(phone.waitFor(3000, on(MyOrderActivity.class)));
		// The unpaid tab is picked explicitly, and the wait for a price entry shows that its list
		// has loaded.
		phone.click("my_order_tab_unfinished");
		assertTrue(phone.waitFor(3000, texts("tv_order_money")));
		// An empty list would show "暂无订单", which would make item and pay taps meaningless.
		assertFalse(phone.texts().contains("暂无订单"));
	}

	private WebView page() {
		return (WebView) phone.view("activity_web_content");
	}

	/** Calls the page's bridge as its script would. */
	private void call(WebView web, String bridge, String name, String... args) throws Exception {
		Object target = shadowOf(web).getJavascriptInterface(bridge);
		// Every parameter is typed `String`, so `toXdfPay("P1001", "20")` resolves
		// `toXdfPay(String, String)`. A method with other parameter types is not found.
		Class<?>[] types = new Class<?>[args.length];
		java.util.Arrays.fill(types, String.class);
		Method method = target.getClass().getMethod(name, types);
		method.setAccessible(true);
		// The cast makes `invoke` spread the strings as separate arguments instead of passing one
		// array.
		method.invoke(target, (Object[]) args);
		// The bridge's effects are posted to the UI, so the call settles before returning.
		phone.settle(300);
	}

	private String text(String id) {
		return ((TextView) phone.view(id)).getText().toString();
	}

	private static JSONArray orders() {
		return SchoolServer.data().part("shop").getJSONArray("orders");
	}

	private static JSONObject last(JSONArray items) {
		// This expects a non-empty array; on an empty one the index is -1 and the get fails.
		return items.getJSONObject(items.size() - 1);
	}

	private static JSONObject course(String classCode) {
		for (Object item : SchoolServer.data().part("shop").getJSONArray("courses")) {
			if (((JSONObject) item).getString("classCode").equals(classCode)) {
				return (JSONObject) item;
			}
		}
		// A class code not in the seed fails the test with that code as the message.
		throw new AssertionError(classCode);
	}

	private Callable<Boolean> on(final Class<?> screen) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isInstance(phone.top());
			}
		};
	}

	private Callable<Boolean> texts(final String part) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// As in the other helper, `texts()` is a String, so an id such as `tv_order_money`
				// matches once any entry for it appears.
				return phone.texts().contains(part);
			}
		};
	}
}
