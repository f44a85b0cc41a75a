package cn.drasato.vps.parents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import cn.drasato.vps.parents.activity.BindStudentActivity;
import cn.drasato.vps.parents.activity.ClassActivity;
import cn.drasato.vps.parents.activity.LoginActivity;
import cn.drasato.vps.parents.activity.MainActivity;
import cn.drasato.vps.parents.activity.MyMessageActivity;
import cn.drasato.vps.parents.activity.NewLoginActivity;
import cn.drasato.vps.parents.activity.NewRegisterActivity;
import cn.drasato.vps.parents.activity.RegisterActivity;
import cn.drasato.vps.parents.activity.RegisterTwoActivity;
import cn.drasato.vps.parents.activity.SplashActivity;
import cn.drasato.vps.parents.activity.StudyInfoActivity;
import cn.drasato.vps.parents.activity.TabHostActivity;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.http.Constant;
import stubs.school.SchoolServer;

/** The older screens that nothing in the app starts, started as another app would. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own Phone and, through its
	 * constructor, a dropped database helper.
	 */
	private final Phone phone = new Phone();

	@Before
	public void startServer() throws Exception {
		SchoolServer.start();
	}

	@After
	public void stopServer() {
		SchoolServer.stop();
	}

	@Test
	public void registerChecksTheStudentAndAsksForTheCampus() {
		phone.start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
		phone.type("stu_name", "张伟").type("stu_number", "S2001").click("next");
		assertTrue(phone.screen(), phone.waitFor(5000, shows("请选择校区：")));
		// This picks row 1 of the dialog's list, then the dialog's positive button,
		// android:id/button1.
		phone.item("android:id/select_dialog_listview", 1).click("android:id/button1");
		assertTrue(phone.screen(), phone.waitFor(3000, on(RegisterTwoActivity.class)));
	}

	/** 注册 wants the school, picked in its popup's list. */
	@Test
	public void newRegisterPicksTheSchoolAndRegisters() {
		phone.start(new Intent(RuntimeEnvironment.getApplication(), NewRegisterActivity.class));
		phone.type("parent_phone", "13700000009").click("verification");
		// textedCode waits up to 3 s for a text to this number and keeps only its digits.
		phone.type("verificationEt", phone.textedCode("13700000009")).type("parentPwd", "abc12345").click("register");
		// Registering before a school is picked must stop at this toast. The school is chosen
		// afterwards.
		assertEquals("请选择学校所在地", phone.toast());
		phone.click("tv_select_school");
		assertTrue(phone.screen(), phone.waitFor(5000, shows("明德学校")));
		phone.clickText("明德学校").click("register");
		assertTrue(phone.screen(), phone.waitFor(5000, on(BindStudentActivity.class)));
	}

	@Test
	public void newLoginSignsInWithTheTextedCode() {
		newLogin();
		// The text is matched in the "id: text" form that texts() produces, so the count must sit
		// in tv_new_msg.
		assertTrue(phone.screen(), phone.waitFor(5000, shows("tv_new_msg: 3")));
	}

	/** The old splash signs in again and opens the class list: a row opens its study pages, reading the mailbox clears the dot. */
	@Test
	public void theOldSplashReachesTheClassesAndTheirMessages() {
		phone.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		phone.type("user_et", "13800000001").type("pwd_et", "abc123").click("login");
		assertTrue(phone.screen(), phone.waitFor(5000, on(TabHostActivity.class)));
		SchoolServer.data().signOut(SchoolServer.data().parentOfPhone("13800000001"));
		phone.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		// wel_btn sits on page 2. Tapping it while it is off the screen would make reach throw.
		phone.page("viewpager", 2).click("wel_btn");
		assertTrue(phone.screen(), phone.waitFor(8000, on(ClassActivity.class)));
		JSONObject first = SchoolServer.data().classesOf(SchoolServer.data().student("S1001", "1")).get(0);
		assertTrue(phone.screen(), phone.waitFor(5000, shows("class_name_tv: （" + first.getString("className") + "）")));
		// The trailing "\n" makes these whole-line matches, so "score_tv: 95" does not also match
		// "950".
		assertTrue(phone.screen(), phone.texts().contains("score_tv: 95\n") && phone.texts().contains("homework_name_tv: 小数乘法\n"));
		phone.click("all_layout");
		assertTrue(phone.screen(), phone.top() instanceof StudyInfoActivity && phone.texts().contains("middle_tv: 王小明\n") && phone.view("right_iv").isShown());
		phone.click("back_layout");
		// The dot is held before leaving. On return, view() would throw if the dot were hidden,
		// while the held reference can still be asked isShown.
		View dot = phone.view("iv_little_reddot");
		phone.click("mailbox_iv");
		assertTrue(phone.top() instanceof MyMessageActivity);
		assertTrue(phone.screen(), phone.waitFor(5000, shows("新作业：小数乘法，请按时提交")));
		phone.back();
		assertTrue(phone.screen(), phone.top() instanceof ClassActivity && !dot.isShown());
	}

	@Test
	public void mainActivityLabelsItsPagesAndOpensTheShop() {
		newLogin();
		phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		assertTrue(phone.screen(), phone.texts().contains("tv_bottom1: 消息\n") && phone.texts().contains("tv_bottom3: 报班\n"));
		// The second settle gives pages() time to report the web view's load before its last URL
		// is read.
		phone.click("ll_bottom3").settle(1000);
		WebView web = (WebView) phone.view("webView");
		// startsWith allows for a query added after the index URL.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(Constant.WOXUE_BUSINESS_INDEX));
	}

	@Test
	public void studyInfoFillsItsGrowthKnowledgeAndCurvePages() {
		newLogin();
		ClassBean bean = new ClassBean();
		bean.setClassCode("C101");
		bean.setSchoolId("1");
		bean.setSubjectCode("SX");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyInfoActivity.class);
		intent.putExtra("classCode", "C101").putExtra("studentNumber", "S1001").putExtra("classBean", bean);
		phone.start(intent);
		assertTrue(phone.screen(), phone.waitFor(5000, shows("今天学会了分数加减法")));
		// Each page is checked after it is shown, with its own wait for content that may arrive
		// later.
		phone.page("vp", 1);
		assertTrue(phone.screen(), phone.waitFor(5000, shows("分数的加减")));
		phone.page("vp", 2);
		assertTrue(phone.screen(), phone.waitFor(5000, shows("第一次月考成绩曲线")));
	}

	private void newLogin() {
		phone.start(new Intent(RuntimeEnvironment.getApplication(), NewLoginActivity.class));
		phone.type("parent_phone", "13800000001").click("verification");
		phone.type("verificationEt", phone.textedCode("13800000001")).click("login");
		assertTrue(phone.screen(), phone.waitFor(5000, on(TabHostActivity.class)));
	}

	/**
	 * The condition is true when any visible text line contains the given text. Because the check
	 * is a substring match, it also matches a label inside a longer line.
	 */
	private Callable<Boolean> shows(final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return phone.texts().contains(text);
			}
		};
	}

	/**
	 * The condition is true when the top activity is the screen or a subclass of it; it is false
	 * while no activity is on the stack.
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
