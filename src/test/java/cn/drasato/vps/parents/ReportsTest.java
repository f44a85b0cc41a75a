package cn.drasato.vps.parents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.widget.Interface.RoomParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.drasato.vps.parents.activity.BukaListActivity;
import cn.drasato.vps.parents.activity.ClassContentActivity;
import cn.drasato.vps.parents.activity.CurveActivity;
import cn.drasato.vps.parents.activity.GrowthActivity;
import cn.drasato.vps.parents.activity.KnowledgeActivity;
import cn.drasato.vps.parents.activity.LiveShowActivity;
import cn.drasato.vps.parents.activity.LoginV2Activity;
import cn.drasato.vps.parents.activity.PlayBackActivity;
import cn.drasato.vps.parents.activity.PublishActivity;
import cn.drasato.vps.parents.activity.ScoreRankActivity;
import cn.drasato.vps.parents.activity.ScoreRankActivityTrue;
import cn.drasato.vps.parents.activity.ThumbsUpDetailActivity;
import cn.drasato.vps.parents.activity.StateListActivity;
import cn.drasato.vps.parents.activity.StudyInfoActivity;
import cn.drasato.vps.parents.activity.TabHostActivity;
import cn.drasato.vps.parents.activity.YunPanWebViewActivity;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.PublishBean;
import cn.drasato.vps.parents.bean.PushMessageBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.upoc.ui.CircleProgress;
import cn.drasato.vps.parents.utils.FileDirUtil;
import com.dramevel.koo_core.crypto.EncryptUtils;
import com.dramevel.koo_main.widget.LiveMainActivity;
import com.dramevel.koo_main.widget.PlayBackMainActivity;
import stubs.buka.BukaServer;
import stubs.koo.KooHttpServer;
import stubs.koo.KooSignalServer;
import stubs.school.SchoolData;
import stubs.school.SchoolServer;
import tv.buka.roomSdk.interaction.InteractionActivity;

/**
 * The class detail and what it opens (growth posts, states, knowledge points, curve, scores), and
 * the online lessons' hand-off to the two live-room modules, through the screens from the
 * timetable tab on.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
	private final Phone phone = new Phone();

	@Before
	public void startServers() throws Exception {
		SchoolServer.start();
		BukaServer.start();
		KooHttpServer.start();
		KooSignalServer.start();
	}

	@After
	public void stopServers() {
		SchoolServer.stop();
		BukaServer.stop();
		KooHttpServer.stop();
		KooSignalServer.stop();
	}

	@Test
	public void classDetailShowsRatesTeachersAndStudentsAndKeepsAThumb() {
		// A school that allows no suspension: 挂起申请 is hidden.
		part().getJSONArray("retireSchools").clear();
		// This school shows its teachers' intros and courses, not their hours.
		part().getJSONArray("teacherDataColumn").remove("teachHours");
		openClass("C101", ClassContentActivity.class);
		assertTrue(phone.waitFor(5000, shows("数学提高班")));
		assertTrue(phone.waitFor(5000, shows("孙助教")));
		assertTrue(phone.texts().contains("李华") && phone.texts().contains("共计 1"));
		// Rings: the class's one resource seen, one of its two videos, three of four homeworks.
		assertEquals(100, ((CircleProgress) phone.view("file_pv")).getProgress());
		assertEquals(50, ((CircleProgress) phone.view("video_open_pv")).getProgress());
		assertEquals(75, ((CircleProgress) phone.view("homework_pv")).getProgress());
		// The assistant has no thumbs yet; the parent's one is kept once.
		ListView teachers = (ListView) phone.view("lv_class_content");
		assertTrue(teachers.getChildAt(0).findViewById(R.id.course_tv).isShown() && !teachers.getChildAt(0).findViewById(R.id.teaching_time_tv).isShown());
		phone.tap(phone.row(teachers, 1).findViewById(R.id.iv_heart)).settle(200);
		// A second tap changes nothing: the parent's thumb is given once.
		phone.tap(phone.row(teachers, 1).findViewById(R.id.iv_heart)).settle(200);
		assertEquals(1, count(part().getJSONArray("thumbs"), "{\"classCode\":\"C101\",\"teacherCode\":\"T05\",\"studentNumber\":\"S1001\"}"));
		assertFalse(phone.top().findViewById(R.id.ll_retire).isShown());
	}

	/** Drawn as the phone draws, so the share image holds its texts. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aGrowthPostIsPublishedListedAsAStateAndDeleted() {
		openClass("C101", ClassContentActivity.class);
		phone.click("growth_btn");
		assertTrue(phone.waitFor(5000, shows("今天学会了分数加减法")));
		// A teacher's new post comes in when the list is pulled down.
		JSONObject post = part().getJSONArray("growth").getJSONObject(2).clone();
		post.put("sendBatch", "b9");
		post.put("content", "明天带好练习本");
		part().getJSONArray("growth").add(post);
		phone.pull("lv");
		assertTrue(phone.screen(), phone.waitFor(5000, shows("明天带好练习本")));
		part().getJSONArray("growth").remove(post);
		phone.click("float_rv");
		assertTrue(phone.top() instanceof PublishActivity);
		// A photo from the phone's pictures, picked through the grid's add tile.
		pickPhoto();
		// The photo sits beside the add tile.
		GridView tiles = (GridView) phone.view("pic_grid");
		assertEquals(tiles.getChildAt(0).getTop(), tiles.getChildAt(1).getTop());
		phone.type("content_et", "周末一起练习口算").click("right_layout");
		assertTrue(phone.screen(), phone.waitFor(5000, on(GrowthActivity.class, true)));
		assertTrue(phone.screen() + part().getJSONArray("growth"), phone.waitFor(5000, shows("周末一起练习口算")));
		JSONObject kept = (JSONObject) part().getJSONArray("growth").get(3);
		assertEquals("王小明", kept.getString("ownerName"));
		assertEquals("[\"S1001\"]", kept.getJSONArray("students").toJSONString());
		assertTrue(kept.getString("photo").startsWith("growth/") && kept.getIntValue("imageWidth") > 0);
		// The share image: under the title, the class and teacher; the day and the timeline in green.
		phone.click("right_layout");
		Bitmap shared = ((GrowthActivity) phone.top()).getShareBitmap();
		assertTrue(dark(shared, 50 * scale(), 100 * scale()) > 0 && green(shared) > 0);
		// The student's pages share the post too, even when the server no longer has its photo.
		ClassBean math = new ClassBean();
		math.setClassCode("C101");
		math.setSubjectCode("SX");
		phone.start(new Intent(RuntimeEnvironment.getApplication(), StudyInfoActivity.class).putExtra("classCode", "C101")
				.putExtra("studentNumber", "S1001").putExtra("classBean", math));
		// Its share button takes a second tap only 2 s after the first.
		phone.settle(2000);
		BeanDao<PublishBean> posts = new BeanDao<PublishBean>(RuntimeEnvironment.getApplication(), PublishBean.class);
		Map<String, Object> mine = new HashMap<String, Object>();
		mine.put("studentNumber", "S1001");
		for (PublishBean stored : (List<PublishBean>) posts.query(mine)) {
			if (stored.getPhoto() != null && !stored.getPhoto().isEmpty()) {
				stored.setPhoto("growth/gone.jpg");
				posts.createOrUpdate(stored);
			}
		}
		phone.click("right_iv");
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		phone.back().back();

		leave().click("statebtn");
		assertTrue(phone.top() instanceof StateListActivity);
		assertTrue(phone.waitFor(5000, shows("周末一起练习口算")));
		// Only the parent's own post may be deleted: the teachers' two show no delete.
		ListView states = (ListView) phone.view("listview_statelist");
		View own = phone.row(states, 0);
		assertEquals(View.VISIBLE, own.findViewById(R.id.allDelete).getVisibility());
		assertEquals(View.GONE, states.getChildAt(1).findViewById(R.id.allDelete).getVisibility());
		assertEquals(View.VISIBLE, own.findViewById(R.id.one_image).getVisibility());
		phone.tap(own.findViewById(R.id.allDelete)).click("android:id/button1");
		assertTrue(phone.waitFor(5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return part().getJSONArray("growth").size() == 3 && !phone.texts().contains("周末一起练习口算");
			}
		}));
		// 成长轨迹 deletes by the post's batch and student alone.
		leave().click("growth_btn").click("float_rv");
		phone.type("content_et", "下周一起背单词").click("right_layout");
		assertTrue(phone.waitFor(5000, shows("下周一起背单词")));
		phone.click("growthdelete");
		phone.settle(300).click("android:id/button1");
		assertTrue(phone.waitFor(5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return part().getJSONArray("growth").size() == 3 && !phone.texts().contains("下周一起背单词");
			}
		}));
	}

	@Test
	public void aStateSharingACloudDiskFileOpensItInThePreview() throws Exception {
		openClass("C100", ClassContentActivity.class);
		phone.click("statebtn");
		assertTrue(phone.waitFor(5000, shows("poems.txt")));
		ListView states = (ListView) phone.view("listview_statelist");
		phone.tap(phone.row(states, 0).findViewById(R.id.tv_yunpan));
		phone.settle(300);
		assertTrue(phone.top() instanceof YunPanWebViewActivity);
		assertTrue(Phone.fetch(phone.page((WebView) phone.view("webView"))).startsWith("古诗两首朗读要点"));
	}

	@Test
	public void aPostSentWithoutTheServerIsKeptOnceToSendLater() throws Exception {
		openClass("C101", ClassContentActivity.class);
		phone.click("growth_btn").click("float_rv");
		SchoolServer.stop();
		phone.type("content_et", "断网时写的动态").click("right_layout");
		assertTrue(phone.waitFor(5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "已发送".equals(phone.toast());
			}
		}));
		// Kept under its own id to be sent again, and only so, though the publish screen has gone.
		Map<String, Object> where = new HashMap<>();
		where.put("content", "断网时写的动态");
		@SuppressWarnings("unchecked")
		List<PublishBean> kept = (List<PublishBean>) new BeanDao(RuntimeEnvironment.getApplication(), PublishBean.class).query(where);
		assertEquals(1, kept.size());
		assertEquals("0", kept.get(0).getIsSyn());
		assertFalse(kept.get(0).getStatusId().contains("|"));
		// Back on the network (the same session), the app sends it.
		SchoolData.Parent parent = SchoolServer.data().parentOfPhone("13800000001");
		SchoolServer.start();
		SchoolServer.data().parentOfPhone("13800000001").vpsToken = parent.vpsToken;
		SchoolServer.data().parentOfPhone("13800000001").appToken = parent.appToken;
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(phone.waitFor(5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return part().getJSONArray("growth").toJSONString().contains("断网时写的动态");
			}
		}));
	}

	@Test
	public void knowledgeCurveAndScoresShowTheStudentsResults() {
		openClass("C101", ClassContentActivity.class);
		phone.click("knowledgekbtn");
		assertTrue(phone.top() instanceof KnowledgeActivity);
		assertTrue(phone.waitFor(5000, shows("分数的加减")));
		assertTrue(phone.texts().contains("小数乘法"));
		// A whole class at full marks puts the average marker at the end; a row drawn again from
		// that one shows its own marker only.
		ListView points = (ListView) phone.view("lv");
		View full = points.getAdapter().getView(2, null, points);
		assertEquals(View.VISIBLE, full.findViewById(R.id.knowPoint2).getVisibility());
		View reused = points.getAdapter().getView(0, full, points);
		assertEquals(View.GONE, reused.findViewById(R.id.knowPoint2).getVisibility());
		assertEquals(View.VISIBLE, reused.findViewById(R.id.knowPoint).getVisibility());
		leave().click("corvebtn");
		assertTrue(phone.top() instanceof CurveActivity);
		assertTrue(phone.waitFor(5000, shows("期中考试成绩曲线")));
		assertTrue(phone.texts().contains("第一次月考成绩曲线") && !phone.texts().contains("还没有测试成绩"));
		// 保存到相册 in its share popup puts the curves in the phone's album.
		phone.click("right_iv").click("ablumLayout");
		assertEquals("保存成功！", phone.toast());
		Cursor album = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		assertTrue(album.moveToFirst());
		assertTrue(album.getString(0).endsWith(".jpg") && BitmapFactory.decodeFile(album.getString(0)) != null);
		// No exercise of the class is marked yet, so the scores show no accuracy arc.
		part().getJSONObject("exercise").remove("C101");
		leave().click("scorebtn");
		assertTrue(phone.top() instanceof ScoreRankActivity);
		assertTrue(phone.waitFor(5000, shows("期中考试")));
		assertFalse(phone.top().findViewById(R.id.progressbar).isShown());
		String screen = phone.texts();
		assertTrue(screen, screen.contains("第一次月考") && screen.contains("95") && screen.contains("86"));
	}

	/** Drawn as the phone draws, so the shared image holds its texts. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theScoreRankShowsWhoThumbedAndKeepsTheParentsThumbs() {
		logIn("13800000001");
		// Nothing in the app opens this ranking; a score message would, with its test.
		PushMessageBean message = new PushMessageBean();
		message.setStudentNumber("S1001");
		message.setSchoolId("1");
		message.setClassCode("C101");
		message.setClassName("数学提高班");
		message.setTestDate((String) SchoolData.shifted("2026-11-15"));
		message.setTestType("2");
		phone.start(new Intent(RuntimeEnvironment.getApplication(), ScoreRankActivityTrue.class).putExtra("messageBean", message));
		assertTrue(phone.waitFor(5000, shows("期中考试")));
		// From second place in the first exam to first: one place up.
		assertEquals("1", ((android.widget.TextView) phone.view("rankingchangeTV")).getText().toString().replaceAll("\\D", ""));
		// The image shared to WeChat: its header piece holds the class, teacher and test in dark text.
		phone.click("right_layout").click("weixin");
		Bitmap shared = BitmapFactory.decodeFile(new File(new FileDirUtil().getImagesDir2()).listFiles()[0].getPath());
		assertTrue(dark(shared, 0, 150 * scale()) > 0);
		phone.click("thumbsup");
		assertTrue(phone.top() instanceof ThumbsUpDetailActivity);
		assertTrue(phone.waitFor(5000, shows("李华")));
		leave();

		ListView ranks = (ListView) phone.view("listview");
		phone.tap(phone.row(ranks, ranks.getHeaderViewsCount() + 1).findViewById(R.id.thumbsup));
		phone.settle(300);
		leave();
		assertEquals(1, count(part().getJSONArray("scoreThumbs"), "{\"scoreId\":\"E2-S1002\",\"studentNumber\":\"S1001\"}", "updateTime"));
		// A result in percent (test type 0) offers no 赞.
		JSONObject quiz = part().getJSONArray("exams").getJSONObject(1).clone();
		quiz.put("scoreId", "E3");
		quiz.put("testType", "0");
		part().getJSONArray("exams").add(quiz);
		message.setTestType("0");
		phone.start(new Intent(RuntimeEnvironment.getApplication(), ScoreRankActivityTrue.class).putExtra("messageBean", message));
		assertTrue(phone.waitFor(5000, shows("95%")));
		assertFalse(phone.screen(), phone.texts().contains("thumbsup"));
	}

	@Test
	public void aBukaLessonOpensTheSdkRoomAndAPaidOneIsRefused() {
		openClass("C102", BukaListActivity.class);
		assertTrue(phone.waitFor(5000, listed("lv", 7)));
		// The paid room is entered at the school, but the room service refuses a user who hasn't bought it.
		phone.item("lv", 2);
		assertTrue(phone.waitFor(5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !visits().isEmpty();
			}
		}));
		phone.settle(2000);
		assertTrue(String.valueOf(phone.top()), phone.top() instanceof BukaListActivity);
		assertEquals("880002", last(visits()).getString("roomId"));

		phone.item("lv", 1);
		assertTrue(phone.waitFor(8000, on(InteractionActivity.class, true)));
		Activity room = phone.top();
		assertTrue(room.getIntent().hasExtra("room_login_info"));
		assertTrue(room.getIntent().hasExtra("CourseEntity"));
		assertEquals("880001", last(visits()).getString("roomId"));
		assertEquals("1", last(visits()).getString("openMode"));
		// Leaves the room as its exit pop does, back to the list.
		((InteractionActivity) room).roomBack();
		assertTrue(phone.waitFor(5000, on(BukaListActivity.class, true)));
		// A tap on the list's footer, below the courses, opens nothing.
		phone.item("lv", 7);
		assertTrue(phone.top() instanceof BukaListActivity);
	}

	@Test
	public void aWebLessonOpensTheLivePageAndLeavingItIsReported() {
		openClass("C102", BukaListActivity.class);
		assertTrue(phone.waitFor(5000, listed("lv", 7)));
		// The next course is the one in the header.
		assertEquals("网页直播课", ((android.widget.TextView) phone.view("class_name_tv")).getText().toString());
		phone.click("top_layout");
		assertTrue(phone.waitFor(5000, on(LiveShowActivity.class, true)));
		String path = phone.top().getIntent().getExtras().getString("path");
		assertTrue(path, path.contains("liveRoom.html?roomId=880003&nickname=王小明&login_id=s1001"));
		assertEquals("alert", phone.top().getIntent().getExtras().getString("from"));
		leave();
		assertTrue(phone.waitFor(5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return last(visits()).containsKey("out");
			}
		}));
		assertEquals("2", last(visits()).getString("openMode"));
	}

	@Test
	public void gkLessonsStartTheLiveAndPlaybackClassWithTheirRoomParams() {
		openClass("C102", BukaListActivity.class);
		assertTrue(phone.waitFor(5000, listed("lv", 7)));
		phone.item("lv", 3);
		assertTrue(phone.waitFor(5000, on(LiveMainActivity.class, true)));
		RoomParams live = (RoomParams) phone.top().getIntent().getSerializableExtra(RoomParams.SERIAL_KEY);
		assertEquals("1001", EncryptUtils.decodingClassId(live.classId));
		assertEquals("koo", live.customer);
		assertTrue(live.p, live.p.startsWith("k1001|") && live.p.endsWith("|王小明|1"));
		assertFalse(live.isLocal || live.isSupportEvaluate);

		openClass("C102", BukaListActivity.class);
		assertTrue(phone.waitFor(5000, listed("lv", 7)));
		phone.item("lv", 4);
		assertTrue(phone.waitFor(5000, on(PlayBackMainActivity.class, true)));
		RoomParams playback = (RoomParams) phone.top().getIntent().getSerializableExtra(RoomParams.SERIAL_KEY);
		assertEquals("2001", EncryptUtils.decodingClassId(playback.classId));
		assertTrue(playback.p.startsWith("k2001|"));
	}

	@Test
	public void aFinishedLessonPlaysItsRecordsAndAnExpiredOneIsRefused() {
		openClass("C102", BukaListActivity.class);
		assertTrue(phone.waitFor(5000, listed("lv", 7)));
		phone.item("lv", 6);
		assertTrue(phone.toast(), phone.toast().contains("该课程已于" + SchoolData.shifted("2026-11-14") + "过期，无法查看"));
		assertTrue(phone.top() instanceof BukaListActivity);
		// As on a device, an activity the manifest doesn't declare can't be started.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		phone.item("lv", 5);
		assertTrue(phone.top() instanceof PlayBackActivity);
		assertTrue(phone.waitFor(5000, listed("lv", 2)));
	}

	/**
	 * ◀ and ▶ select the 1st of the month before or after, and the list shows the lessons of the
	 * day selected: in every week the seeds move to, the month's second Saturday and Friday are
	 * lesson days of 英语在线班 and 数学提高班. A phone's height keeps the list in view below a
	 * month of six rows.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void theTimetableShowsTheSelectedDaysLessonsAndALessonOpensWithATap() {
		logIn("13800000001");
		LocalDate first = LocalDate.now().withDayOfMonth(1);
		select(first.with(TemporalAdjusters.dayOfWeekInMonth(2, DayOfWeek.SATURDAY)));
		assertTrue(phone.screen(), phone.waitFor(5000, lessons("英语在线班")));
		// The day's online lesson is announced over the timetable; back closes the notice.
		assertTrue(phone.screen(), phone.waitFor(5000, shows("check_detail_tv: 查看详情")));
		phone.back().click("iv_right");
		assertTrue(phone.texts().contains("tv_date: " + first.plusMonths(1)));
		assertTrue(phone.screen(), phone.waitFor(5000, lessons(lessonsOn(first.plusMonths(1)))));
		phone.click("iv_left");
		assertTrue(phone.texts().contains("tv_date: " + first));
		assertTrue(phone.screen(), phone.waitFor(5000, lessons(lessonsOn(first))));
		select(first.with(TemporalAdjusters.dayOfWeekInMonth(2, DayOfWeek.FRIDAY)));
		assertTrue(phone.waitFor(5000, lessons("数学提高班")));
		// A finger on the lesson's name.
		View name = ((ListView) phone.view("listview")).getChildAt(0).findViewById(R.id.tv_item_classname);
		int[] at = new int[2];
		name.getLocationInWindow(at);
		for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			name.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 10, at[1] + 10, 0));
		}
		assertTrue(phone.waitFor(5000, on(ClassContentActivity.class, true)));
	}

	/** Taps a day of the shown month, between the 8th and the 14th (shown once). */
	private void select(LocalDate day) {
		for (View cell : phone.view("calendar").getTouchables()) {
			if (cell.findViewById(R.id.calendar_day_text) != null && String.valueOf(day.getDayOfMonth())
					.contentEquals(((android.widget.TextView) cell.findViewById(R.id.calendar_day_text)).getText())) {
				phone.tap(cell);
			}
		}
	}

	/** The names of the seeded student's classes with a lesson on the day. */
	private static String lessonsOn(LocalDate day) {
		String names = "";
		for (JSONObject schoolClass : SchoolServer.data().classesOf(SchoolServer.data().student("S1001", "1"))) {
			if (SchoolData.lessonDates(schoolClass).contains(day.toString())) {
				names += (names.isEmpty() ? "" : " ") + schoolClass.getString("className");
			}
		}
		return names;
	}

	/** The names of the lessons the timetable lists, as given. */
	private Callable<Boolean> lessons(final String names) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Adapter adapter = ((ListView) phone.view("listview")).getAdapter();
				String listed = "";
				for (int i = 0; i < adapter.getCount(); i++) {
					listed += (i == 0 ? "" : " ") + ((ClassBean) adapter.getItem(i)).getClassName();
				}
				return listed.equals(names);
			}
		};
	}

	/** Puts a picture in the phone's Pictures folder and picks it in the publish screen's grid. */
	private void pickPhoto() {
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(pictures, "class.png"))) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		phone.item("pic_grid", 0);
		AdapterView<?> grid = find(phone.top().getWindow().getDecorView(), GridView.class);
		phone.item(grid, 0);
		for (View done : phone.top().getWindow().getDecorView().getTouchables()) {
			if (done instanceof Button && "完成".contentEquals(((Button) done).getText())) {
				phone.tap(done);
			}
		}
		phone.settle(300);
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Logs in as the seeded parent and opens the class from the timetable tab's class list. */
	private void openClass(final String classCode, Class<? extends Activity> screen) {
		if (phone.top() == null) {
			logIn("13800000001");
		}
		while (!(phone.top() instanceof TabHostActivity)) {
			leave();
		}
		if (classList(null) == null) {
			// 我的班级: the title's right button turns the calendar into the class pages.
			phone.click("right_iv");
		}
		// The class is on the page of its state (begun, ended, not begun); the pager keeps all three.
		assertTrue(phone.waitFor(8000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return classList(classCode) != null;
			}
		}));
		AdapterView<?> list = classList(classCode);
		// A finger first swipes the pager to the page that shows the list.
		View pager = list;
		while (!(pager instanceof ViewPager)) {
			pager = (View) pager.getParent();
		}
		for (int page = 0; !list.getGlobalVisibleRect(new Rect()); page++) {
			((ViewPager) pager).setCurrentItem(page, false);
			phone.settle(100);
		}
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (classCode.equals(((ClassBean) list.getAdapter().getItem(i)).getClassCode())) {
				phone.item(list, i);
			}
		}
		phone.settle(500);
		assertTrue(String.valueOf(phone.top()), screen.isInstance(phone.top()));
	}

	/**
	 * Leaves the top screen by its title bar's back button, or by the back key where it has none
	 * (a web page first goes back through its history).
	 */
	private Phone leave() {
		Activity top = phone.top();
		View back = top.findViewById(R.id.back_layout);
		if (back != null && back.isShown()) {
			phone.tap(back);
		}
		for (int i = 0; i < 3 && phone.top() == top; i++) {
			top.onBackPressed();
			phone.settle(300);
		}
		return phone;
	}

	/**
	 * A shown list on the home screen that opens its classes when tapped, and holds the class
	 * with this code (or any class, for null).
	 */
	private AdapterView<?> classList(String classCode) {
		return find(phone.top().getWindow().getDecorView(), classCode);
	}

	private static AdapterView<?> find(View view, String classCode) {
		if (view instanceof AdapterView && view.isShown() && ((AdapterView<?>) view).getOnItemClickListener() != null
				&& ((AdapterView<?>) view).getAdapter() != null) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i) instanceof ClassBean
						&& (classCode == null || classCode.equals(((ClassBean) adapter.getItem(i)).getClassCode()))) {
					return (AdapterView<?>) view;
				}
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			AdapterView<?> found = find(((ViewGroup) view).getChildAt(i), classCode);
			if (found != null) {
				return found;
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
		assertTrue(phone.waitFor(5000, on(LoginV2Activity.class, true)));
		phone.type("parent_phone", number).click("verification");
		phone.type("verificationEt", phone.textedCode(number)).click("bt_next");
		assertTrue(phone.waitFor(8000, on(TabHostActivity.class, true)));
	}

	private static JSONObject part() {
		return SchoolServer.data().part("reports");
	}

	private static List<JSONObject> visits() {
		return part().getJSONArray("roomVisits").toJavaList(JSONObject.class);
	}

	private static JSONObject last(List<JSONObject> items) {
		return items.get(items.size() - 1);
	}

	/** How many of the items hold the json's fields (leaving the given keys aside). */
	private static int count(com.alibaba.fastjson.JSONArray items, String json, String... aside) {
		int count = 0;
		for (Object item : items) {
			JSONObject kept = ((JSONObject) item).clone();
			for (String key : aside) {
				kept.remove(key);
			}
			kept.remove("studentName");
			count += JSONObject.parseObject(json).equals(kept) ? 1 : 0;
		}
		return count;
	}

	/** The share images' scale: the screen's density, at least 2. */
	private static int scale() {
		return (int) Math.max(2f, RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
	}

	/** The pixels between the rows top and bottom of the image dark enough to be text. */
	private static int dark(Bitmap image, int top, int bottom) {
		int dark = 0;
		for (int y = top; y < bottom; y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				dark += Color.blue(image.getPixel(x, y)) < 0x99 ? 1 : 0;
			}
		}
		return dark;
	}

	/** The green pixels of the image. */
	private static int green(Bitmap image) {
		int green = 0;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				int pixel = image.getPixel(x, y);
				green += Color.green(pixel) > Color.red(pixel) + 0x40 && Color.green(pixel) > Color.blue(pixel) + 0x20 ? 1 : 0;
			}
		}
		return green;
	}

	private Callable<Boolean> shows(final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return phone.texts().contains(text);
			}
		};
	}

	private Callable<Boolean> listed(final String list, final int count) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((AdapterView<?>) phone.view(list)).getAdapter().getCount() >= count;
			}
		};
	}

	private Callable<Boolean> on(final Class<?> screen, final boolean is) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isInstance(phone.top()) == is;
			}
		};
	}
}
