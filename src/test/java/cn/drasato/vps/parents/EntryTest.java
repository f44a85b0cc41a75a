/*
 * Robolectric tests that drive the parent app from launch through SMS login, student binding,
 * auto-login and expired sessions. They run against a stub school server that is started and
 * stopped around every test. Each test acts through one Phone, typing into and clicking views by
 * id, waiting on conditions, and checking the top activity, the screen texts and the last toast.
 * Assertions on SchoolServer.data() then confirm what the app sent or what the server holds.
 * skipToLogin and logIn chain the shared entry steps, and on builds the wait condition for a given
 * activity.
 */
package cn.drasato.vps.parents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import cn.drasato.vps.parents.activity.ChangeStudentActivity;
import cn.drasato.vps.parents.activity.CheckBindStudentActivity;
import cn.drasato.vps.parents.activity.CheckIdentifyActivity;
import cn.drasato.vps.parents.activity.LoginV2Activity;
import cn.drasato.vps.parents.activity.SplashActivity2;
import cn.drasato.vps.parents.activity.TabHostActivity;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import stubs.school.SchoolData;
import stubs.school.SchoolServer;

/** The entry jobs: splash, SMS login, auto-login, binding a student, and the end of a session. */
@RunWith(RobolectricTestRunner.class)
public class EntryTest {
	private final Phone phone = new Phone();

	@Before
	public void startServer() throws Exception {
		// Runs before each test; the @After method stops the server even when a test fails.
		SchoolServer.start();
	}

	@After
	public void stopServer() {
		SchoolServer.stop();
	}

	@Test
	public void launcherShowsTheSplashThenTheLoginScreen() {
		phone.launch();
		assertTrue(phone.top() instanceof SplashActivity2);
		assertTrue(phone.screen(), phone.texts().contains("跳过"));
		// No click on ll_jump here: the splash must hand over to the login screen by itself within
		// ten seconds.
		assertTrue(phone.waitFor(10000, on(LoginV2Activity.class)));
		assertTrue(phone.view("parent_phone").isShown());
		assertEquals("获取验证码", ((TextView) phone.view("verification")).getText().toString());
	}

	@Test
	public void aWrongCodeIsRefusedWithTheServersMessage() {
		skipToLogin().type("parent_phone", "13800000001").click("verification");
		// Picks a code that cannot match the texted one: 11111 if the texted code is 00000,
		// otherwise 00000.
		phone.type("verificationEt", phone.textedCode("13800000001").equals("00000") ? "11111" : "00000");
		phone.click("bt_next").settle(500);
		assertTrue(phone.top() instanceof LoginV2Activity);
		assertEquals("验证码错误", phone.toast());
	}

	/** A new phone has no student: the app asks for one, and the campus when two schools have it. */
	@Test
	public void aNewParentLogsInBindsAStudentAndReachesTheFiveTabs() {
		logIn("13700000002");
		assertTrue(phone.top() instanceof CheckBindStudentActivity);
		phone.type("stu_name", "张伟").type("stu_number", "S2001").click("next");
		// The wait is not asserted; it only gives the campus prompt time to show before a row is
		// picked.
		phone.waitFor(5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return phone.texts().contains("请选择校区：");
			}
		});
		// Takes the second campus row and confirms with the dialog's positive button; the server
		// check below expects this to be school 2.
		phone.item("android:id/select_dialog_listview", 1).click("android:id/button1");
		assertTrue(phone.waitFor(5000, on(TabHostActivity.class)));
		// Texts are matched as whole "id: text" lines, so each label must sit in its own tv_tab
		// view.
		for (String tab : new String[]{"课表", "报班", "学习", "消息", "我的"}) {
			assertTrue(tab, phone.texts().contains("tv_tab: " + tab + "\n"));
		}
		SchoolData.Parent parent = SchoolServer.data().parentOfPhone("13700000002");
		assertEquals("2", parent.students.get(0).getString("schoolId"));
		// upload returns the first request the server recorded for the locate url, and its values
		// are compared as strings.
		JSONObject located = upload(Constant.USER_LOCATE);
		assertEquals(parent.userId, located.getString("userId"));
		assertEquals("39.9087", located.getString("latitude"));
		assertEquals("116.3975", located.getString("longitude"));
	}

	@Test
	public void aStudentWithAReservedPhoneIsBoundWithThatPhonesCode() {
		logIn("13700000003");
		phone.type("stu_name", "李华").type("stu_number", "S1002").click("next");
		assertTrue(phone.waitFor(3000, on(CheckIdentifyActivity.class)));
		assertTrue(phone.texts().contains("139****0009"));
		// The code must come from the reserved number shown masked, not from the number that
		// logged in.
		phone.type("parent_phone", phone.textedCode("13900000009")).click("bt_next");
		assertTrue(phone.waitFor(5000, on(TabHostActivity.class)));
		SchoolData.Parent parent = SchoolServer.data().parentOfPhone("13700000003");
		assertEquals("S1002", parent.students.get(0).getString("studentNumber"));
	}

	@Test
	public void autoLoginGoesHomeWithTheStoredTokenAndToLoginWithAStaleOne() {
		logIn("13800000001");
		assertTrue(phone.top() instanceof TabHostActivity);
		// The closed login screen no longer watches the texts.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getContentObservers(Uri.parse("content://sms/")).isEmpty());
		exit();
		phone.launch();
		assertTrue(phone.waitFor(10000, on(TabHostActivity.class)));
		exit();
		// After this server-side signIn the token kept on the phone is stale, so the next launch
		// must fall back to login and show the expiry toast.
		SchoolServer.data().signIn(SchoolServer.data().parentOfPhone("13800000001"));
		phone.launch();
		assertTrue(phone.waitFor(10000, on(LoginV2Activity.class)));
		assertEquals("登录已失效，请重新登录", phone.toast());
		SchoolServer.data().parentOfPhone("13800000001").appToken = "";
		SharePrefUtil.setStr("appToken", "");
		phone.launch();
		assertTrue(phone.waitFor(10000, on(LoginV2Activity.class)));
	}

	@Test
	public void anExpiredSessionSendsTheUserBackToLogin() {
		logIn("13800000001");
		SchoolServer.data().signOut(SchoolServer.data().parentOfPhone("13800000001"));
		// This is the same view that tab(2) clicks, because tab adds one to its index. The first
		// request after the server sign-out must send the user back to login.
		phone.click("tv_tab", 3);
		assertTrue(phone.waitFor(5000, on(LoginV2Activity.class)));
		assertEquals("登录过期，请重新登陆", phone.toast());
	}

	/** 我的: change student marks the current one; after a switch every tab follows the new student, 学习 and 报班 whichever opens first. */
	@Test
	public void theParentSwitchesStudentsAndEveryTabFollows() {
		// A second student, S2001 of school 2, is added before login so the change-student list
		// has two rows.
		SchoolServer.data().parentOfPhone("13800000001").students.add(SchoolServer.data().student("S2001", "2"));
		logIn("13800000001");
		assertTrue(hallOf("S1001") && tab(2).texts().contains("-: 语文\n"));
		tab(4).click("change_student_tv");
		assertTrue(phone.waitFor(3000, on(ChangeStudentActivity.class)));
		// In list order: S1001's row carries the current marker, then the second row shows S2001
		// without one.
		assertTrue(phone.texts().contains("学员号：S1001\n  selected_number: 当前\n  studentname: 张伟\n  studentnumber: 学员号：S2001\n"));
		phone.item("student_list", 1);
		assertTrue(phone.waitFor(3000, on(TabHostActivity.class)));
		assertTrue(phone.texts().contains("name_tv: 张伟\n"));
		// 语文 must be gone from the whole screen, not just joined by the new student's 数学.
		assertTrue(phone.screen(), phone.waitFor(3000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return tab(2).texts().contains("-: 数学\n") && !phone.texts().contains("-: 语文\n");
			}
		}));
		for (int i = 0; i < 4; i++) {
			assertTrue(tab(i).top() instanceof TabHostActivity);
		}
		assertTrue(tab(2).texts().contains("-: 数学\n") && !phone.texts().contains("绑定学员"));
		assertTrue(hallOf("S2001"));
		// Back to the first student, 报班 opened first this time.
		tab(4).click("change_student_tv");
		assertTrue(phone.waitFor(3000, on(ChangeStudentActivity.class)));
		phone.item("student_list", 0);
		assertTrue(phone.waitFor(3000, on(TabHostActivity.class)) && hallOf("S1001"));
		assertTrue(phone.screen(), phone.waitFor(3000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return tab(2).texts().contains("-: 语文\n");
			}
		}));
		tab(4).click("header_logo");
		ArrayList<View> done = new ArrayList<>();
		// The 完成 button is found by its text in the top window's view tree and tapped directly.
		phone.top().getWindow().getDecorView().findViewsWithText(done, "完成", View.FIND_VIEWS_WITH_TEXT);
		phone.tap(done.get(0)).click("update");
		assertTrue(phone.top() instanceof TabHostActivity);
		assertEquals("已是最新版本", phone.toast());
	}

	/** 报班 shows the hall of the student with that number. */
	private boolean hallOf(final String number) {
		tab(1);
		return phone.waitFor(3000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The trailing & keeps S1001 from matching a longer number such as S10010.
				// String.valueOf turns a null page into the text null, which never matches.
				return String.valueOf(phone.page((WebView) phone.view("shopping_web_view"))).contains("studentCode=" + number + "&");
			}
		});
	}

	private Phone tab(int index) {
		// Tabs count from 0 here, while the click index is one higher: tab(0) clicks tv_tab 1.
		return phone.click("tv_tab", index + 1).settle(200);
	}

	/** Launches the app and skips the advert. */
	private Phone skipToLogin() {
		phone.launch();
		phone.waitFor(5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return phone.texts().contains("time_tv");
			}
		});
		phone.click("ll_jump");
		assertTrue(phone.waitFor(5000, on(LoginV2Activity.class)));
		return phone;
	}

	private void logIn(String number) {
		skipToLogin().type("parent_phone", number).click("verification");
		phone.type("verificationEt", phone.textedCode(number)).click("bt_next");
		phone.waitFor(5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !(phone.top() instanceof LoginV2Activity);
			}
		});
	}

	private void exit() {
		phone.back().click("android:id/button1");
	}

	private static JSONObject upload(String url) {
		// Scans the recorded uploads in order; if none matches, the test fails with an
		// AssertionError naming the url.
		for (JSONObject upload : SchoolServer.data().uploads) {
			if (upload.getString("url").equals(url)) {
				return upload;
			}
		}
		throw new AssertionError("nothing sent to " + url);
	}

	private Callable<Boolean> on(final Class<?> screen) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// isInstance is false for a null top screen, so the condition stays false until a
				// screen of that class is on top.
				return screen.isInstance(phone.top());
			}
		};
	}
}
