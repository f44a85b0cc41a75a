/*
 * Robolectric tests that drive the app through one `Phone` against `SchoolServer`, which is
 * started before each test and stopped after it. They cover the upgrade dialog shown after login,
 * the shop hall's bridge call for more courses, and the 我的 tab's guide and QR pages. Each test
 * goes through `logIn`, which passes the splash and the login screen and ends on
 * `TabHostActivity`. Tests that need a release edit the seeded `release` object first, because the
 * dialog is checked as soon as `logIn` returns. The `on` helper builds `waitFor` conditions from
 * the activity on top.
 */
package cn.drasato.vps.parents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import cn.drasato.vps.parents.activity.InstallationActivity;
import cn.drasato.vps.parents.activity.LoginV2Activity;
import cn.drasato.vps.parents.activity.MyCodeActivity;
import cn.drasato.vps.parents.activity.TabHostActivity;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.woxue.activity.WebViewActivity;
import stubs.school.SchoolServer;

/** The jobs of the remaining endpoints: the app's upgrade, the shop's more courses. */
@RunWith(RobolectricTestRunner.class)
public class RestTest {
	/**
	 * JUnit makes a new instance for each test method, so each test drives its own `Phone`.
	 */
	private final Phone phone = new Phone();

	@Before
	public void startServer() throws Exception {
		// This pairs with `stopServer`; `logIn` needs the server up, because it asks it for the
		// texted code and the token.
		SchoolServer.start();
	}

	@After
	public void stopServer() {
		// This runs even when a test fails, so the next test's `start` does not meet a running
		// server.
		SchoolServer.stop();
	}

	/** A forced upgrade can't be put off, and its package is refused unless it comes from drasato.cn. */
	@Test
	public void aForcedUpgradeCannotBeCancelledAndALoopbackDownloadIsRefused() {
		// The release is edited before `logIn`, because the dialog is expected as soon as the tab
		// host is reached.
		JSONObject release = SchoolServer.data().seed.getJSONObject("release");
		release.put("version", "2.0");
		// With `mustUpgrade` set to "1" the dialog has to be forced; the optional test leaves this
		// key as seeded and gets a dismissable dialog.
		release.put("mustUpgrade", "1");
		release.put("content", "修复了已知问题");
		logIn("13800000001");
		assertTrue(phone.top() instanceof TabHostActivity);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		assertTrue(phone.texts().contains("修复了已知问题"));
		// The positive button is hidden, so the negative button is the only one left and it starts
		// the download here.
		assertFalse(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).isShown());
		// The dialog is not cancelable, so back must leave it on screen.
		phone.back();
		assertTrue(dialog.isShowing());
		phone.tap(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE));
		// The download is refused through this toast, and the check is polled for up to 5 s
		// because it is shown asynchronously.
		assertTrue(phone.waitFor(5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "下载地址有错误，请重新升级！".equals(phone.toast());
			}
		}));
		// No progress dialog on top means the refused download never started.
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}

	/** An upgrade that isn't forced is offered with a way to put it off, and putting it off downloads nothing. */
	@Test
	public void anOptionalUpgradeCanBePutOff() {
		JSONObject release = SchoolServer.data().seed.getJSONObject("release");
		// Only the version is raised here, so the seeded `mustUpgrade` decides and the dialog
		// offers both buttons.
		release.put("version", "2.0");
		logIn("13800000001");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("立即更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// `settle(700)` lets the dismissal take effect before the dialog's state and the toast are
		// read.
		phone.tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE)).settle(700);
		assertFalse(dialog.isShowing());
		// A download would fail with this toast, as in the forced case, so its absence shows that
		// nothing was fetched.
		assertFalse("下载地址有错误，请重新升级！".equals(phone.toast()));
	}

	/** The shop page's 更多课程: the shop says whether the parent's school has more, and the app signs on to that page. */
	@Test
	public void moreCoursesOpenTheSignOnToTheSchoolsCourseList() throws Exception {
		logIn("13800000001");
		// Tab index 2 is the one that holds `shopping_web_view`.
		phone.click("tv_tab", 2);
		// The bridge object must already be registered on the hall, because the next lines call it
		// directly.
		assertTrue(phone.waitFor(5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				View hall = phone.top().findViewById(R.id.shopping_web_view);
				return hall != null && hall.isShown() && shadowOf((WebView) hall).getJavascriptInterface("JsBridgeXdf") != null;
			}
		}));
		Object bridge = shadowOf((WebView) phone.view("shopping_web_view")).getJavascriptInterface("JsBridgeXdf");
		// `getMethod` finds only public methods. `setAccessible` still lets `invoke` work when the
		// bridge's class itself is not public.
		Method goMoreCategory = bridge.getClass().getMethod("goMoreCategory");
		goMoreCategory.setAccessible(true);
		goMoreCategory.invoke(bridge);
		assertTrue(phone.waitFor(5000, on(WebViewActivity.class)));
		// The `UrlString` extra carries the URL that `WebViewActivity` was started with.
		String url = phone.top().getIntent().getExtras().getString("UrlString");
		// The URL passed as the message is printed when this fails. The token must be exactly the
		// one the server holds for this parent.
		assertTrue(url, url.startsWith(Constant.U2_URL + "?method=AppToWebVerifyMobileHistorySmsCode&"));
		assertTrue(url, url.contains("&accessToken=" + SchoolServer.data().parentOfPhone("13800000001").vpsToken + "&"));
		// The return URL is the business index with `businessIndex` swapped for `shoppingHall`,
		// plus `?schoolId=1`, all URL-encoded. In that form `?` becomes `%3F` and `=` becomes
		// `%3D`.
		assertTrue(url, url.contains("&returnUrl=" + URLEncoder.encode(Constant.WOXUE_BUSINESS_INDEX.replace("businessIndex", "shoppingHall") + "?schoolId=1", "UTF-8")));
	}

	/** 我的: the install guide, and the student's QR page, which the school draws only for a right sign. */
	@Test
	public void meOpensTheGuideAndTheStudentsSignedQrCode() throws Exception {
		logIn("13800000001");
		// Tab index 5 is 我的, where the `installation` and `myqrcode` rows live.
		phone.click("tv_tab", 5).click("installation");
		assertTrue(phone.waitFor(3000, on(InstallationActivity.class)));
		// `Phone.fetch` reads the page behind the URL the WebView last loaded, so the guide's own
		// content is checked.
		assertTrue(Phone.fetch(shadowOf((WebView) phone.view("webView")).getLastLoadedUrl()).contains("家长端安装指南"));
		// `back` returns to the 我的 tab before the QR row is tapped.
		phone.back().click("myqrcode");
		assertTrue(phone.waitFor(3000, on(MyCodeActivity.class)));
		String url = shadowOf((WebView) phone.view("wb_mycode")).getLastLoadedUrl();
		String page = Phone.fetch(url);
		assertTrue(page, page.contains("王小明") && page.contains("学员号：S1001") && page.contains("学校：阳光学校"));
		// The regex keeps only the payload between `base64,` and the next quote; `(?s)` lets `.`
		// span the page's newlines. The bytes are then read back as an image.
		BufferedImage qr = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(page.replaceAll("(?s).*base64,([^\"]*)\".*", "$1"))));
		// The scan size equals the width, so the array holds width × height ARGB values in row
		// order, which is the layout `RGBLuminanceSource` expects.
		int[] pixels = qr.getRGB(0, 0, qr.getWidth(), qr.getHeight(), null, 0, qr.getWidth());
		// Decoding the drawn code must give the student number itself.
		assertEquals("S1001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
		// The same signs for another student's number are refused.
		page = Phone.fetch(url.replace("studentCode=S1001", "studentCode=S1002"));
		// The signature in the URL was made for S1001, so swapping the student code alone gets the
		// error page and no data for the other student.
		assertTrue(page, page.contains("签名错误") && !page.contains("李华"));
	}

	private void logIn(String number) {
		phone.launch();
		// `texts()` is a String, so this is a substring test: the splash counts as shown once a
		// `time_tv` entry appears. The wait's result is not asserted.
		phone.waitFor(5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return phone.texts().contains("time_tv");
			}
		});
		// Tapping `ll_jump` leaves the splash for the login screen.
		phone.click("ll_jump");
		assertTrue(phone.waitFor(5000, on(LoginV2Activity.class)));
		phone.type("parent_phone", number).click("verification");
		// `textedCode` returns the code the server sent to this number, so login passes only after
		// the `verification` tap has asked for one.
		phone.type("verificationEt", phone.textedCode(number)).click("bt_next");
		assertTrue(phone.waitFor(5000, on(TabHostActivity.class)));
		// This lets the tab host's startup work, including the upgrade check, run before the test
		// goes on.
		phone.settle(500);
	}

	/**
	 * This returns a condition for `waitFor` that is true once the top activity is an instance of
	 * `screen`, subclasses included.
	 */
	private Callable<Boolean> on(final Class<?> screen) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isInstance(phone.top());
			}
		};
	}
}
