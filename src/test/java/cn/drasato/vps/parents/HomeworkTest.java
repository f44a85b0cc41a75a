/*
 * Robolectric tests of the homework, message and search screens, run against the stub school
 * server with the test parent logged in before every test. Setup first clears DatabaseHelper's
 * static helper by reflection, so no helper from an earlier test is reused. Most tests open a
 * screen by intent or through the home tabs and act through the shared Phone. They then read the
 * server's homework part, answers and messages to check what the app sent, changed or deleted. The
 * helpers search views depth-first by type and text, find list rows by the text they would show,
 * and build wait conditions on texts or the top activity.
 */
package cn.drasato.vps.parents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import cn.drasato.vps.parents.activity.DoHomeWorkActivity;
import cn.drasato.vps.parents.activity.DoJDXKHomeworkActivity;
import cn.drasato.vps.parents.activity.HomeworkDetailActivity;
import cn.drasato.vps.parents.activity.JDXKIsSubmitActivity;
import cn.drasato.vps.parents.activity.NoticeActivity;
import cn.drasato.vps.parents.activity.RetireActivity;
import cn.drasato.vps.parents.activity.SearchActivity;
import cn.drasato.vps.parents.activity.TabHostActivity;
import cn.drasato.vps.parents.activity.WrongTopicActivity;
import cn.drasato.vps.parents.activity.WrongTopicDetailActivity;
import cn.drasato.vps.parents.activity.YunPanWebViewActivity;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.utils.MD5;
import cn.drasato.vps.parents.utils.SoundMeter;
import cn.drasato.vps.parents.activity.HomeworkHistoryActivity;
import cn.drasato.vps.parents.activity.HomeworkIsSubmitActivity;
import cn.drasato.vps.parents.activity.LoginV2Activity;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.HomeworkTeacherReplyBean;
import cn.drasato.vps.parents.db.DatabaseHelper;
import me.iwf.photopicker.PhotoPickerActivity;
import stubs.school.SchoolData;
import stubs.school.SchoolServer;

/** The homework jobs: history, who handed in, doing and handing in homework, the reply thread, JDXK. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
	private final Phone phone = new Phone();

	@Before
	public void startServer() throws Exception {
		Field helper = DatabaseHelper.class.getDeclaredField("helper");
		helper.setAccessible(true);
		helper.set(null, null);
		SchoolServer.start();
		// Every test starts logged in and settled on whatever screen follows login.
		logIn("13800000001");
	}

	@After
	public void stopServer() {
		SchoolServer.stop();
	}

	@Test
	public void historyListsTheClassHomeworkAndOpensWhoHandedIn() {
		openHistory();
		assertTrue(phone.texts(), phone.texts().contains("小数乘法"));
		assertTrue(phone.texts().contains((String) SchoolData.shifted("2026-12-15")));
		// Row 1 of the expandable list is homework h2, which the hand-in tests later look up by
		// that id.
		phone.item("explistview", 1);
		assertTrue(phone.waitFor(5000, on(HomeworkIsSubmitActivity.class)));
		assertTrue(phone.screen(), phone.waitFor(5000, shows("已经有1位同学提交练习")));
		assertEquals("开始做练习", ((TextView) phone.view("do_homework_tv")).getText().toString());
	}

	/** Then the thread takes two replies, and one is taken back. */
	@Test
	public void aPhotoAnswerIsHandedInRankedAndReplied() throws Exception {
		// Two PNGs are written to the Pictures folder before the picker opens, so its grid has
		// both to choose from.
		picture("answer.png");
		picture("answer2.png");
		openHistory().item("explistview", 1);
		phone.waitFor(5000, shows("已经有1位同学提交练习"));
		phone.click("do_homework_tv");
		assertTrue(phone.waitFor(5000, on(DoHomeWorkActivity.class)));
		assertTrue(phone.waitFor(5000, shows("(出题人：陈静老师)")));
		phone.type("answer_content", "竖式见图").item("pic_grid", 0);
		assertTrue(phone.waitFor(5000, on(PhotoPickerActivity.class)));
		GridView grid = find(GridView.class);
		// Selects the first two grid cells, then confirms with the picker's 完成 button, found by
		// its text.
		phone.item(grid, 0).item(grid, 1).tap(find(Button.class, "完成"));
		phone.click("right_layout");
		assertTrue(phone.screen(), phone.waitFor(10000, on(HomeworkIsSubmitActivity.class)));
		// Handing in moves the count from 1 to 2: this parent is ranked second and the earlier
		// 已经有1位 line is gone.
		assertTrue(phone.waitFor(5000, shows("你是第2位提交练习的同学")));
		assertFalse(phone.texts().contains("已经有1位同学提交练习"));
		// The server's stored items: a picture at index 1, no voice item, and the typed text last,
		// held in its pic field.
		JSONArray items = answer("h2", "S1001").getJSONArray("items");
		assertEquals("PICTURE", items.getJSONObject(1).getString("type"));
		assertFalse(items.toJSONString().contains("VOICE"));
		assertEquals("TEXT", items.getJSONObject(items.size() - 1).getString("type"));
		assertEquals("竖式见图", items.getJSONObject(items.size() - 1).getString("pic"));
		phone.click("right_layout");
		assertTrue(phone.waitFor(5000, on(HomeworkDetailActivity.class)));
		// Each reply is typed and sent with detail_photo, and the test waits until the server's
		// reply list holds it before sending the next one.
		for (final String reply : new String[]{"写好了", "请老师批改"}) {
			phone.type("detail_edit", reply).click("detail_photo");
			assertTrue(phone.screen(), phone.waitFor(5000, new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return replies("h2", "S1001").toJSONString().contains(reply);
				}
			}));
		}
		phone.settle(500);
		// A long press on the first reply's text opens the menu whose delete_tv removes it on the
		// server, leaving only the second.
		phone.longTap(find(TextView.class, "写好了")).click("delete_tv");
		assertTrue(phone.waitFor(5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return replies("h2", "S1001").size() == 1;
			}
		}));
		assertEquals("请老师批改", replies("h2", "S1001").getJSONObject(0).getString("content"));
	}

	@Test
	public void aVoiceAnswerIsRecordedAndHandedIn() throws Exception {
		openHistory().item("explistview", 1);
		phone.waitFor(5000, shows("已经有1位同学提交练习"));
		phone.click("do_homework_tv");
		phone.waitFor(5000, shows("题目描述"));
		View button = phone.view("b_voice");
		// The press starts recording. The next lines read SoundMeter's mRecorder by reflection,
		// and its shadow gives the path the app set for the output file.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The microphone: three seconds of AMR-NB 12.2 kbit/s frames where the recorder was told to write.
		MediaRecorder recorder = (MediaRecorder) field(SoundMeter.getInstance(), "mRecorder");
		// 6 header bytes plus 150 frames of 32 bytes is 4806 bytes. At AMR's 20 ms per frame, 150
		// frames last 3 s, the same as the voiceTime checked below.
		byte[] clip = new byte[6 + 150 * 32];
		System.arraycopy("#!AMR\n".getBytes("US-ASCII"), 0, clip, 0, 6);
		for (int frame = 0; frame < 150; frame++) {
			clip[6 + frame * 32] = 0x3c;
		}
		try (FileOutputStream out = new FileOutputStream(shadowOf(recorder).getOutputPath())) {
			out.write(clip);
		}
		// The up event's time is 3000 ms after the down event's, matching the clip's length.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 10, 10, 0));
		phone.settle(300).click("right_layout");
		assertTrue(phone.waitFor(10000, shows("你是第2位提交练习的同学")));
		JSONObject voice = null;
		// Keeps the last VOICE item among the stored answer items.
		for (Object item : answer("h2", "S1001").getJSONArray("items")) {
			voice = "VOICE".equals(((JSONObject) item).getString("type")) ? (JSONObject) item : voice;
		}
		assertEquals("3", voice.getString("voiceTime"));
		// Each opening of the detail shows the one voice answer.
		for (int open = 0; open < 2; open++) {
			phone.click("right_layout");
			assertTrue(phone.waitFor(5000, on(HomeworkDetailActivity.class)));
			phone.settle(500);
			ListView list = (ListView) phone.view("homeworkDetail_listview");
			int voices = 0;
			// Counts only rows that are reply beans of type VOICE; rows of other classes in the
			// adapter are passed over.
			for (int i = 0; i < list.getCount(); i++) {
				Object row = list.getItemAtPosition(i);
				voices += row instanceof HomeworkTeacherReplyBean && "VOICE".equals(((HomeworkTeacherReplyBean) row).getType()) ? 1 : 0;
			}
			assertEquals(1, voices);
			// Back must return to the submitted screen, so the loop reopens the detail from there.
			phone.back();
			assertTrue(phone.waitFor(5000, on(HomeworkIsSubmitActivity.class)));
		}
	}

	@Test
	public void anAnswerWithoutPhotoOrVoiceIsNotSentAndLeavingAsksNothing() {
		openHistory().item("explistview", 1);
		phone.waitFor(5000, shows("已经有1位同学提交练习"));
		phone.click("do_homework_tv");
		phone.waitFor(5000, shows("题目描述"));
		phone.type("answer_content", "只写了字").click("right_layout");
		// Text alone is refused: the toast shows, and the server holds no answer for h2.
		assertEquals("请先添加答案，再提交", phone.toast());
		assertEquals(null, answer("h2", "S1001"));
		phone.back();
		assertTrue(phone.waitFor(5000, on(HomeworkIsSubmitActivity.class)));
	}

	@Test
	public void theReplyThreadTakesAReplyAndGivesItBack() throws Exception {
		// position finds the row of the 数学作业已批改 message, which opens homework h1's reply thread.
		openHomeworkMessages().item("lv", position("数学作业已批改"));
		assertTrue(phone.waitFor(5000, on(HomeworkDetailActivity.class)));
		assertTrue(phone.screen(), phone.waitFor(5000, shows("第5题先通分再比较大小。")));
		assertTrue(phone.texts().contains("第5题不会做"));
		phone.type("detail_edit", "谢谢老师").click("detail_photo");
		// The thread starts with one reply on the server; the new one makes two, stored second and
		// marked as from PARENTS.
		assertTrue(phone.waitFor(5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return replies("h1", "S1001").size() == 2;
			}
		}));
		assertEquals("谢谢老师", replies("h1", "S1001").getJSONObject(1).getString("content"));
		assertEquals("PARENTS", replies("h1", "S1001").getJSONObject(1).getString("from"));
		phone.settle(500);
		phone.longTap(find(TextView.class, "谢谢老师")).click("delete_tv");
		assertTrue(phone.waitFor(5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return replies("h1", "S1001").size() == 1;
			}
		}));
		// The homework's cloud-disk file opens in the preview, served from the store.
		assertTrue(phone.texts().contains("filename: fractions.txt"));
		phone.click("yunpanLayout");
		assertTrue(phone.waitFor(3000, on(YunPanWebViewActivity.class)));
		// Phone.fetch reads the preview page, which must begin with the text of fractions.txt.
		assertTrue(Phone.fetch(phone.page(find(WebView.class))).startsWith("分数练习讲解"));
	}

	@Test
	public void aReplyOlderThanTwoMinutesStays() {
		JSONObject reply = new JSONObject();
		reply.put("replyId", "r2");
		reply.put("mediaId", "r2");
		reply.put("from", "PARENTS");
		reply.put("type", "TEXT");
		reply.put("content", "老师辛苦了");
		// updateTime is 180000 ms (three minutes) before now, past the two-minute limit given in
		// the test name.
		reply.put("updateTime", String.valueOf(System.currentTimeMillis() - 3 * 60 * 1000));
		reply.put("userId", SchoolServer.data().parentOfPhone("13800000001").userId);
		// Added straight to h1's thread on the server before the message list is opened, so the
		// app loads it with the rest.
		replies("h1", "S1001").add(reply);
		openHomeworkMessages().item("lv", position("数学作业已批改"));
		assertTrue(phone.screen(), phone.waitFor(5000, shows("老师辛苦了")));
		phone.longTap(find(TextView.class, "老师辛苦了")).click("delete_tv");
		// Deleting is refused with the app's timeout string. The reply stays both on the server,
		// which still has 2 entries, and on screen.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.timeout), phone.toast());
		assertEquals(2, replies("h1", "S1001").size());
		assertTrue(phone.texts().contains("老师辛苦了"));
	}

	@Test
	public void aDeletedHomeworkIsShownAsDeleted() {
		openHistory();
		// The homework is removed on the server after the list has loaded, so the screen still
		// offers row 1, but opening it must report the deletion.
		JSONArray homeworks = SchoolServer.data().part("homework").getJSONArray("homeworks");
		homeworks.remove(1);
		phone.item("explistview", 1);
		assertTrue(phone.screen(), phone.waitFor(5000, shows("练习已经被删除！")));
		assertFalse(phone.texts().contains("do_homework_tv"));
	}

	/** Drawn with real text sizes, as the phone shows it, so the ranking's rows get the height left under the header. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aJdxkHomeworkHandedInOnItsSignedPageShowsInTheRanking() throws Exception {
		openHistory();
		phone.item("explistview", 3);
		assertTrue(phone.waitFor(5000, on(JDXKIsSubmitActivity.class)));
		assertTrue(phone.screen(), phone.waitFor(5000, shows("口算闯关第三关")));
		phone.click("do_homework_tv");
		assertTrue(phone.waitFor(5000, on(DoJDXKHomeworkActivity.class)));
		// The WebView's last loaded url must carry a sig: the MD5 of the parameters joined with &
		// in alphabetical order, with VPSSECRETKEY appended. The url itself lists vpsToken,
		// schoolId, studentNumber and homeworkId in a different order.
		String url = shadowOf(find(WebView.class)).getLastLoadedUrl();
		String token = SchoolServer.data().parentOfPhone("13800000001").vpsToken;
		assertEquals(Constant.DO_HOMEWORK_JDXK + "?sig=" + MD5.md5("homeworkId=h3&schoolId=1&studentNumber=S1001&vpsToken=" + token
				+ Constant.VPSSECRETKEY) + "&vpsToken=" + token + "&schoolId=1&studentNumber=S1001&homeworkId=h3", url);
		// The page's 提交: two of its three answers are right.
		String handIn = url.replace("doHomeworkJdxk.html", "jdxkHandIn.html") + "&a1=56&a2=8&a3=0.6";
		phone.link(handIn);
		// 2 right out of 3 is 66.7%, which the page shows as 67%.
		assertTrue(Phone.fetch(phone.page(find(WebView.class))).contains("已提交，正确率 67%"));
		// Loading the callback url in the WebView must bring the app back to the submitted screen
		// for h3.
		phone.link(Constant.DO_JDXK_CALLBACK + "?homeworkId=h3");
		assertTrue(phone.waitFor(5000, on(JDXKIsSubmitActivity.class)));
		assertTrue(phone.screen(), phone.waitFor(5000, shows("你是第2位提交练习的同学")));
		assertTrue(phone.texts().contains("正确率排名：2"));
		assertTrue(phone.texts().contains("答题正确率：67%"));
		assertEquals("查看练习", ((TextView) phone.view("do_homework_tv")).getText().toString());
		// The accuracy ranking: 李华's 100% and 王小明's row with his 67%, each score whole on the screen; the not-handed-in part is hidden.
		assertTrue(phone.screen(), phone.waitFor(5000, shows("tv_correct: 67%")));
		// Walks from the 67% cell up to its parent row and reads that row's name view.
		assertEquals("王小明", ((TextView) ((View) find(TextView.class, "67%").getParent()).findViewById(R.id.ranksdname_tv)).getText().toString());
		View window = phone.top().getWindow().getDecorView();
		for (String accuracy : new String[]{"100%", "67%"}) {
			TextView score = find(TextView.class, accuracy);
			Rect seen = new Rect();
			// Each score's visible rect must equal its full size and lie inside the window, so no
			// row is cut off by the header above it.
			assertTrue(phone.screen(), score.getGlobalVisibleRect(seen) && seen.width() == score.getWidth() && seen.height() == score.getHeight()
					&& new Rect(0, 0, window.getWidth(), window.getHeight()).contains(seen));
		}
		assertFalse(phone.texts().contains("submit_num_tv"));
	}

	@Test
	public void wrongAnswersByDateOpenTheirExercises() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrongTopicActivity.class);
		intent.putExtra("classBean", mathClass());
		phone.start(intent);
		assertTrue(phone.screen(), phone.waitFor(5000, shows("第28讲 小数乘法")));
		// Cuts a YYYY-MM-DD date down to YYYY年MM月, the month heading the list shows.
		assertTrue(phone.texts().contains(((String) SchoolData.shifted("2026-12-11")).replaceAll("(\\d+)-(\\d+)-.*", "$1年$2月")));
		View row = find(phone.view("explistview"), TextView.class, "第28讲 小数乘法");
		// Climbs from the title text up to its row container, id_front, which is the view that is
		// tapped.
		while (row.getId() != R.id.id_front) {
			row = (View) row.getParent();
		}
		phone.tap(row);
		assertTrue(phone.waitFor(5000, on(WrongTopicDetailActivity.class)));
		assertTrue(phone.screen(), phone.waitFor(5000, shows("班级平均正确率: 81%")));
		phone.click("tv_showanswer");
		assertTrue(phone.texts().contains("正确答案: 0.06"));
		assertTrue(phone.texts().contains("我的答案: 0.6"));
	}

	@Test
	public void theMessagesTabShowsTheNewestNoticeAndHomeworkUnread() {
		phone.click("tv_tab", 4);
		assertTrue(phone.screen(), phone.waitFor(5000, shows("tv_notice_content: 陈老师发布了班级动态")));
		assertTrue(phone.waitFor(5000, shows("tv_homework_content: 新作业：小数乘法，请按时提交")));
		phone.view("iv_notice_red");
		phone.view("iv_homework_red");
		openMessages("rl_notice");
		ListView list = (ListView) phone.view("lv");
		// Builds the row afresh with a null convertView, so the dot is read from the adapter's own
		// output rather than from a recycled view.
		ImageView dot = (ImageView) list.getAdapter().getView(position("明天上午九点家长会"), null, list).findViewById(R.id.iv_little_reddot);
		assertEquals(View.VISIBLE, dot.getVisibility());
		// Being visible is not enough; the dot must also have an image.
		assertNotNull(dot.getDrawable());
	}

	@Test
	public void aPushedNoticeIsKeptForItsRowAndShowsInItsList() {
		JSONObject notice = new JSONObject();
		// A copy of notice m1 under the new id m9, so only the id, the text and the push time
		// differ.
		notice.putAll(SchoolServer.data().message("m1"));
		notice.put("messageId", "m9");
		notice.put("content", "周五停课一天");
		notice.put("pushTime", SchoolData.shifted("2026-12-16 08:00"));
		MiPushMessage push = new MiPushMessage();
		push.setDescription("周五停课一天");
		// The push content wraps the notice as param under type 24.
		push.setContent("{\"type\":\"24\",\"param\":" + notice.toJSONString() + "}");
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// With no active network during the broadcast, the tab can only show the notice from the
		// push itself.
		shadowOf(network).setActiveNetworkInfo(null);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")
				.setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra(PushMessageReceiver.KEY_MESSAGE, push));
		assertTrue(phone.screen(), phone.waitFor(5000, shows("tv_notice_content: 周五停课一天")));
		phone.view("iv_notice_red");
		// The network returns and the server gets the notice, so the list reloaded from the server
		// puts m9 first.
		shadowOf(network).setActiveNetworkInfo(online);
		SchoolServer.data().messages.add(notice);
		openMessages("rl_notice");
		assertEquals(0, position("周五停课一天"));
	}

	@Test
	public void aSuspensionNoticeOpensTheApplicationWhichIsSentAndTakenBack() {
		JSONObject notice = new JSONObject();
		notice.putAll(SchoolServer.data().message("m1"));
		notice.put("messageId", "m9");
		// messageType 26 makes this notice open the suspension screen rather than a plain notice.
		notice.put("messageType", "26");
		notice.put("content", "数学提高班可申请挂起");
		notice.put("pushTime", SchoolData.shifted("2026-12-16 08:00"));
		SchoolServer.data().messages.add(notice);
		openMessages("rl_notice").item("lv", position("数学提高班可申请挂起"));
		assertTrue(phone.waitFor(5000, on(RetireActivity.class)));
		assertTrue(phone.screen(), phone.waitFor(5000, shows("挂起申请")));
		// A new application has no progress yet.
		assertFalse(phone.top().findViewById(R.id.iv_progress).isShown());
		// Opening the notice marks it read on the server.
		assertEquals("1", SchoolServer.data().message("m9").getString("isRead"));
		phone.type("et_season", "寒假外出").click("btn_retire_ok");
		JSONArray applies = SchoolServer.data().part("homework").getJSONArray("retire");
		assertEquals("寒假外出", applies.getJSONObject(applies.size() - 1).getString("applyReason"));
		// The application lands last in the server's retire list and names class C101.
		assertEquals("C101", applies.getJSONObject(applies.size() - 1).getString("classCode"));
		assertTrue(phone.waitFor(5000, on(NoticeActivity.class)));
		phone.item("lv", position("数学提高班可申请挂起"));
		assertTrue(phone.waitFor(5000, shows("挂起记录")));
		phone.click("btn_retire_cancel");
		assertEquals(1, applies.size());
	}

	@Test
	public void theNoticeListShowsNewestFirstAndDeletesANotice() {
		openMessages("rl_notice");
		// Newest first: the later notice's text appears before the older one's in the screen
		// texts.
		assertTrue(phone.texts().indexOf("陈老师发布了班级动态") < phone.texts().indexOf("明天上午九点家长会"));
		phone.longItem("lv", position("明天上午九点家长会")).click("delete_tv");
		assertTrue(phone.waitFor(5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !phone.texts().contains("明天上午九点家长会");
			}
		}));
		// Deleting removes message m1 on the server, not only from the list.
		assertEquals(null, SchoolServer.data().message("m1"));
		phone.back();
		assertTrue(phone.screen(), phone.top() instanceof TabHostActivity);
		// Back on home, the tab still shows the remaining newest notice.
		assertTrue(phone.texts().contains("tv_notice_content: 陈老师发布了班级动态"));
	}

	@Test
	public void searchFindsStoredHomeworkAndNoticesAndOpensThem() {
		// Opening the homework history and the homework messages, then backing out of each, lets
		// the app keep their entries for the search to find.
		openHistory().back();
		openHomeworkMessages().back();
		assertTrue(phone.screen(), phone.top() instanceof TabHostActivity);
		phone.click("right_layout");
		assertTrue(phone.waitFor(5000, on(SearchActivity.class)));
		phone.type("searchClass", "小数");
		// Both the homework notice and the homework title match 小数, while 分数练习 must be filtered
		// out.
		assertTrue(phone.texts(), phone.texts().contains("新作业：小数乘法"));
		assertTrue(phone.texts().contains("childto: 小数乘法"));
		assertFalse(phone.texts().contains("分数练习"));
		phone.item("noticeListview", 0);
		assertTrue(phone.waitFor(5000, on(HomeworkIsSubmitActivity.class)));
		assertTrue(phone.waitFor(5000, shows("已经有1位同学提交练习")));
	}

	// ---- helpers ----

	/** The class S1001 sits in, as the class detail screen hands it on. */
	private static ClassBean mathClass() {
		ClassBean classBean = new ClassBean();
		classBean.setClassCode("C101");
		classBean.setClassName("数学提高班");
		classBean.setSchoolId("1");
		classBean.setStudentNumber("S1001");
		classBean.setTeacherCodes("T01");
		return classBean;
	}

	private Phone openHistory() {
		// The history screen reads its class from the classBean extra; the helper returns once the
		// list shows 小数乘法.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeworkHistoryActivity.class);
		intent.putExtra("classBean", mathClass());
		phone.start(intent);
		assertTrue(phone.waitFor(5000, shows("小数乘法")));
		return phone;
	}

	private static JSONObject answer(String homeworkId, String studentNumber) {
		// Linear scan of the server's stored answers; returns null when the student has not handed
		// in that homework.
		for (Object item : SchoolServer.data().part("homework").getJSONArray("answers")) {
			JSONObject answer = (JSONObject) item;
			if (answer.getString("homeworkId").equals(homeworkId) && answer.getString("studentNumber").equals(studentNumber)) {
				return answer;
			}
		}
		return null;
	}

	private static JSONArray replies(String homeworkId, String studentNumber) {
		return answer(homeworkId, studentNumber).getJSONArray("replies");
	}

	/** The 消息 tab of the home screen, then one of its two lists. */
	private Phone openMessages(String list) {
		assertTrue(phone.screen(), phone.top() instanceof TabHostActivity);
		phone.click("tv_tab", 4).click(list);
		// The wait for a non-empty lv is not asserted, so an empty list still returns the phone.
		phone.waitFor(5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ListView) phone.view("lv")).getCount() > 0;
			}
		});
		return phone;
	}

	private Phone openHomeworkMessages() {
		return openMessages("rl_homework");
	}

	/** The position of the row showing the text in the top screen's list lv. */
	private int position(String text) {
		ListView list = (ListView) phone.view("lv");
		for (int i = 0; i < list.getCount(); i++) {
			// Each row is built anew from the adapter, so rows scrolled out of sight are searched
			// as well. With no match, the test fails and shows the screen.
			View row = list.getAdapter().getView(i, null, list);
			if (find(row, TextView.class, text) != null) {
				return i;
			}
		}
		throw new AssertionError(text + " not in " + phone.screen());
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the object's own runtime class, not its superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** A photo in the phone's Pictures folder, where the picker looks. */
	private static File picture(String name) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		File file = new File(dir, name);
		// A 40 by 30 bitmap in one solid colour, written as a PNG at quality 100.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private <T extends View> T find(Class<T> type) {
		return find(type, null);
	}

	/** The first view of the type (with the text, if given) on the top screen. */
	private <T extends View> T find(Class<T> type, String text) {
		T view = find(phone.top().getWindow().getDecorView(), type, text);
		// Fails with the type, the text and a screen dump when nothing matches.
		assertNotNull(type.getSimpleName() + " " + text + " on " + phone.screen(), view);
		return view;
	}

	private static <T extends View> T find(View view, Class<T> type, String text) {
		// Searches depth-first, parent before children, and returns the first match. A text filter
		// casts the matching view to TextView.
		if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void logIn(String number) {
		phone.launch();
		phone.waitFor(5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return phone.texts().contains("time_tv");
			}
		});
		phone.click("ll_jump");
		assertTrue(phone.waitFor(5000, on(LoginV2Activity.class)));
		phone.type("parent_phone", number).click("verification");
		phone.type("verificationEt", phone.textedCode(number)).click("bt_next");
		// Unlike the wait in EntryTest's logIn, this one is asserted, and a 500 ms settle follows
		// it.
		assertTrue(phone.waitFor(5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !(phone.top() instanceof LoginV2Activity);
			}
		}));
		phone.settle(500);
	}

	private Callable<Boolean> shows(final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return phone.texts().contains(text);
			}
		};
	}

	private Callable<Boolean> on(final Class<?> screen) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isInstance(phone.top());
			}
		};
	}
}
