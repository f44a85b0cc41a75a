/*
 * Robolectric tests of the study tab on a tall 400×1400 dp screen, so more of each list is laid
 * out at once. `setUp` starts `SchoolServer`, logs parent 13800000001 in, opens tab 3 and waits
 * for a seeded video title. Each test then works a list, the player, materials, comments or
 * check-ins through `Phone`, and checks what the app sent by reading the server's `study` data
 * through `study()`. `until` and `shows` assert their waits and put `phone.screen()` in the
 * failure message.
 */
package cn.drasato.vps.parents.upoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import cn.drasato.vps.parents.Phone;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.activity.LoginV2Activity;
import cn.drasato.vps.parents.activity.TabHostActivity;
import cn.drasato.vps.parents.upoc.activity.CommentListActivity;
import cn.drasato.vps.parents.upoc.activity.PunchDetailHistoryActivity;
import cn.drasato.vps.parents.upoc.activity.RequestVideoCountActivity;
import cn.drasato.vps.parents.upoc.activity.SearchActivity;
import cn.drasato.vps.parents.upoc.activity.VideoListActivity;
import cn.drasato.vps.parents.upoc.activity.VideoPlayerActivity;
import cn.drasato.vps.parents.upoc.activity.VideoPunchActivity;
import cn.drasato.vps.parents.upoc.activity.VideoPunchRecordActivity;
import cn.drasato.vps.parents.upoc.activity.VideoPunchShowActivity;
import cn.drasato.vps.parents.upoc.material.MaterialActivity;
import cn.drasato.vps.parents.upoc.material.MaterialListActivity;
import me.iwf.photopicker.PhotoPickerActivity;
import stubs.school.SchoolServer;

/**
 * The study tab (学习) against the school's stand-in server: its lists, the video player with its
 * view quota, comments and praise, the materials, and the video check-ins with their uploads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class StudyTest {
	/**
	 * This is set anew in `setUp` for each test.
	 */
	private Phone phone;

	@Before
	public void setUp() throws Exception {
		SchoolServer.start();
		// `launch` returns the `Phone`, so it can be assigned directly.
		phone = new Phone().launch();
		until(LoginV2Activity.class);
		phone.type("parent_phone", "13800000001").click("verification");
		// The code is read only after the `verification` tap, which is what has the server send
		// it.
		String code = phone.textedCode("13800000001");
		phone.type("verificationEt", code).click("bt_next");
		until(TabHostActivity.class);
		// Tab index 3 is the study tab; waiting for a seeded title shows that its lists have
		// loaded.
		phone.click("tv_tab", 3);
		shows("分数的加减法");
	}

	@After
	public void tearDown() {
		SchoolServer.stop();
	}

	private void until(final Class<? extends Activity> type) {
		// The 10 s limit is longer than the 5 s in `shows`. It is meant for screen changes that
		// wait on network calls.
		assertTrue("expected " + type.getSimpleName() + "\n" + phone.screen(), phone.waitFor(10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return type.isInstance(phone.top());
			}
		}));
	}

	/** The phone's player has read the seeded 12 s clip's length from its frames. */
	private Callable<Boolean> firstClipLoaded() {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// 12 s is 12000 ms, so the seek bar's maximum equals the clip length in
				// milliseconds.
				return ((SeekBar) phone.view("punch_view_seekbar1")).getMax() == 12000;
			}
		};
	}

	private void shows(final String text) {
		assertTrue("expected " + text + "\n" + phone.screen(), phone.waitFor(5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Because `texts()` is a String, this is a substring match: "分数" would also match
				// "分数练习".
				return phone.texts().contains(text);
			}
		}));
	}

	private static JSONObject study() {
		// This is fetched again at each call, so each assertion reads the server's data after the
		// app's last request.
		return SchoolServer.data().part("study");
	}

	@Test
	public void studyTabListsTheStudentsVideosAndMaterials() {
		shows("小数乘法");
		shows("分数练习");
		// This class name must not be listed, even though the server holds it.
		assertFalse(phone.texts().contains("数学基础班"));
		// Unit 3 听力练习's three views are spent.
		shows("剩余0次观看");
		// The first material opens the document whose title is checked next.
		phone.item("recycle_material", 0);
		until(MaterialActivity.class);
		shows("Unit 3 单词表");
		// A document shows its date, and its own 评论 row alone.
		assertTrue(((TextView) phone.view("tv_res_last_time")).getText().length() > 0);
		assertFalse(shown("ll_pv_discuss") || shown("ll_video_discuss"));
	}

	@Test
	public void videoListIsSearchedByName() {
		phone.click("tv_videoMore");
		until(VideoListActivity.class);
		shows("古诗两首");
		phone.click("layout_search");
		until(SearchActivity.class);
		phone.type("et_search", "小数");
		// There is no search button, so the query is sent with the keyboard's action key.
		pressAction("et_search");
		until(VideoListActivity.class);
		shows("小数乘法");
		assertFalse(phone.texts().contains("古诗两首"));
		phone.click("layout_search");
		until(SearchActivity.class);
		phone.type("et_search", "三角形");
		pressAction("et_search");
		until(VideoListActivity.class);
		// The second search has no match, so the list shows its empty text instead of rows.
		shows("没有找到相关内容");
	}

	/** The keyboard's action key: it sends the field's own action (Enter where it has none). */
	private void pressAction(String field) {
		EditText text = (EditText) phone.view(field);
		// `IME_MASK_ACTION` keeps only the action bits. For example, `IME_ACTION_SEARCH` combined
		// with a flag gives `IME_ACTION_SEARCH`, and a field with no action gives 0, which is
		// unspecified.
		text.onEditorAction(text.getImeOptions() & EditorInfo.IME_MASK_ACTION);
		// This lets the search screen close and the list reload before the test goes on.
		phone.settle(300);
	}

	private boolean shown(String id) {
		// The id is looked up by name in the top activity's package. This gives false, not a
		// failure, when the layout lacks the view.
		View view = phone.top().findViewById(phone.top().getResources().getIdentifier(id, "id", phone.top().getPackageName()));
		return view != null && view.isShown();
	}

	@Test
	public void materialListShowsTheSubjectsMaterials() {
		phone.click("tv_materialMore");
		until(MaterialListActivity.class);
		shows("Unit 3 单词表");
		shows("古诗朗读要点");
		shows("分数练习");
	}

	@Test
	public void playerCountsItsCommentAndPraise() {
		// Video 2 still has views left, so the player shows the count and allows comments and
		// praise.
		phone.item("recycle_video", 2);
		until(VideoPlayerActivity.class);
		shows("做完练习后再看一遍第二部分。");
		shows("剩余观看3+次");
		phone.click("ll_video_discuss").type("et_comment", "看懂了通分").click("iv_send");
		shows("看懂了通分");
		JSONArray comments = study().getJSONArray("comments");
		// The newest comment is stored under the parent's display name.
		assertEquals("王小明家长", comments.getJSONObject(comments.size() - 1).getString("userName"));
		phone.click("ll_video_praise");
		// A single tap records exactly one praise.
		assertEquals(1, study().getJSONArray("praises").size());
		// Opened again, the video shows as praised, and a tap takes the praise back.
		phone.back().item("recycle_video", 2);
		until(VideoPlayerActivity.class);
		assertTrue(phone.waitFor(5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A praised video's button background shares its constant state with
				// `praise_select`. Drawables from the same resource share that state.
				return phone.view("iv_video_praise").getBackground().getConstantState()
						.equals(phone.top().getDrawable(R.drawable.praise_select).getConstantState());
			}
		}));
		phone.click("ll_video_praise");
		// A second tap removes the praise, so the list is empty again.
		assertEquals(0, study().getJSONArray("praises").size());
	}

	@Test
	public void spentViewsAreAppliedForOnceADay() {
		// Video 0 has no views left, which is what makes the apply button in the title bar usable.
		phone.item("recycle_video", 0);
		until(VideoPlayerActivity.class);
		shows("剩余观看0次");
		phone.click("title_right_btn");
		until(RequestVideoCountActivity.class);
		phone.type("et_content", "复习要用").click("tv_submit");
		until(VideoPlayerActivity.class);
		shows("已申请");
		// After applying, the button is disabled, so a second request the same day cannot be made.
		assertFalse(phone.view("title_right_btn").isEnabled());
		JSONObject application = study().getJSONArray("applications").getJSONObject(0);
		assertEquals("复习要用", application.getString("reason"));
		// The request is recorded for video 103, the one that was opened.
		assertEquals("103", application.getString("videoId"));
	}

	@Test
	public void materialIsReadPraisedAndCommented() {
		phone.item("recycle_material", 1);
		until(MaterialActivity.class);
		// Opening the material logs one read on the server; it is polled because the log request
		// is asynchronous.
		assertTrue(phone.waitFor(5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return study().getJSONArray("readLogs").size() == 1;
			}
		}));
		assertEquals(6, SchoolServer.data().resources.get(0).getIntValue("viewCount"));
		phone.click("ll_pv_discuss");
		until(CommentListActivity.class);
		phone.click("ll_video_praise").click("ll_video_discuss");
		// The user taps the field: Robolectric's activity reports the focus it is given.
		Shadows.shadowOf(phone.top()).setCurrentFocus(phone.view("et_comment"));
		phone.type("et_comment", "已打印").click("iv_send");
		shows("已打印");
		// A finger's move on the new comment reaches it once.
		final int[] moves = {0};
		// The new comment is found by its exact text anywhere in the window's view tree.
		TextView comment = find(phone.top().getWindow().getDecorView(), TextView.class, "已打印");
		comment.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
					moves[0]++;
				}
				return true;
			}
		});
		int[] at = new int[2];
		comment.getLocationInWindow(at);
		long down = SystemClock.uptimeMillis();
		// Events are sent to the root so they pass through each parent, as a real touch would. All
		// three share the down time, and the move goes 1 px to the right.
		comment.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
		comment.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, at[0] + 2, at[1] + 1, 0));
		comment.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, at[0] + 2, at[1] + 1, 0));
		// Exactly one `ACTION_MOVE` must arrive; none would mean a parent took the gesture, and
		// two would mean it was delivered twice.
		assertEquals(1, moves[0]);
		// Pulled with the network off, the list stops refreshing.
		phone.network(false).pull("ptr_comment");
		// The `SwipeRefreshLayout` is the first child of `ptr_comment`, and it must not be left
		// spinning.
		assertFalse(((SwipeRefreshLayout) ((ViewGroup) phone.view("ptr_comment")).getChildAt(0)).isRefreshing());
		// The praise and the comment both point at the material as their source.
		assertEquals("1", study().getJSONArray("praises").getJSONObject(0).getString("sourceId"));
		assertEquals("1", study().getJSONArray("comments").getJSONObject(1).getString("sourceType"));
	}

	@Test
	public void audioMaterialPlaysThroughTheServiceAndSeeks() {
		phone.item("recycle_material", 2);
		until(MaterialActivity.class);
		shows("Unit 3 课文朗读");
		final TextView time = (TextView) phone.view("tv_time");
		assertTrue(phone.screen(), phone.waitFor(5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A text ending in "/00:05" shows that the service has read the clip's 5 s length.
				return time.getText().toString().endsWith("/00:05");
			}
		}));
		phone.seek("sb_progres", 0.5f);
		// Half of 5 s is 2.5 s, so the elapsed part must start with 00:02.
		assertTrue(time.getText().toString(), time.getText().toString().startsWith("00:02"));
	}

	@Test
	public void punchUploadsItsPhotoToTheCloudDiskAndIsRecorded() throws Exception {
		// An 8×8 PNG named `homework.png` is put in the public pictures folder, so the photo
		// picker has one image to offer.
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(pictures, "homework.png"));
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		// The stream is closed before the picker runs, so the file is complete when it is listed.
		out.close();
		phone.item("recycle_video", 2);
		until(VideoPlayerActivity.class);
		shows("打卡");
		phone.click("tv_video_punch_entry");
		until(VideoPunchActivity.class);
		// 提交 sits at the right of the title bar, and a new check-in has no voice yet.
		assertTrue(phone.view("title_right_btn").getLeft() > phone.view("title_back_btn").getRight());
		assertFalse(shown("incldue_punch_lay_seekbar1"));
		phone.click("punch_iv_audio");
		until(VideoPunchRecordActivity.class);
		// Recording is started, left running for one second, then ended and sent from the record
		// screen.
		phone.click("punch_record_lay_contral");
		phone.settle(1000).click("punch_view_record_diffuseView").click("punch_tx_record_send");
		until(VideoPunchActivity.class);
		// Only the first voice row shows, so exactly one recording was attached.
		assertTrue(shown("incldue_punch_lay_seekbar1") && !shown("incldue_punch_lay_seekbar2"));
		phone.click("punch_iv_picture");
		phone.pick(1);
		until(PhotoPickerActivity.class);
		GridView grid = find(phone.top().getWindow().getDecorView(), GridView.class, null);
		// The grid's first photo is picked and the picker's "完成" button confirms it.
		phone.item(grid, 0).tap(find(phone.top().getWindow().getDecorView(), Button.class, "完成"));
		until(VideoPunchActivity.class);
		phone.type("punch_et_note", "跟着视频做了两道题").click("title_right_btn");
		// Submitting asks for confirmation first; the positive button sends the check-in.
		phone.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		until(VideoPlayerActivity.class);
		shows("打卡详情");
		// Index 1 is the new check-in. The server already holds one, as the returned-check-in test
		// asserts with size 1.
		JSONObject punch = study().getJSONArray("punches").getJSONObject(1);
		assertEquals("101", punch.getString("videoId"));
		assertEquals("1", punch.getString("recordStatus"));
		// Each detail by its type: 1 the note, 2 a photo, 3 a voice.
		JSONObject details = new JSONObject();
		// The details are keyed by content type, so a later detail of the same type would replace
		// an earlier one.
		for (Object detail : punch.getJSONArray("details")) {
			details.put(((JSONObject) detail).getString("contentType"), ((JSONObject) detail).getString("contentText"));
		}
		String voice = details.getString("3");
		// The voice is stored under a key with the class's `Sound` prefix, and that key must also
		// exist among the uploaded files.
		assertTrue(voice, voice.startsWith("Android/1/C101/0/Sound/") && study().getJSONObject("files").containsKey(voice));
		// The photo detail holds a URL containing the cloud-disk path, while `files` is keyed by
		// the bare path.
		assertTrue(details.getString("2").contains("/yunku/Android/1/C101/0/Pic/homework.png"));
		assertEquals("跟着视频做了两道题", details.getString("1"));
		assertTrue(study().getJSONObject("files").containsKey("Android/1/C101/0/Pic/homework.png"));
	}

	@Test
	public void theTeachersCommentOpensTheHistoryWhereTheVoicePlays() {
		// This push has type "22" and names the class and video, and it opens the check-in history
		// directly.
		phone.push("22", "{\"classCode\":\"C102\",\"videoId\":\"103\",\"className\":\"英语阅读班\"}");
		until(PunchDetailHistoryActivity.class);
		shows("第二段还没有跟读，请补上后重新打卡。");
		phone.click("punch_iv_play1");
		// Playing the teacher's voice loads the seeded 12 s clip.
		assertTrue(phone.waitFor(5000, firstClipLoaded()));
	}

	@Test
	public void returnedPunchShowsTheTeachersWordsAndIsDoneAgain() {
		phone.item("recycle_video", 0);
		until(VideoPlayerActivity.class);
		// Video 0's check-in was returned, so its entry reads "重新打卡" and opens the show screen.
		shows("重新打卡");
		phone.click("tv_video_punch_entry");
		until(VideoPunchShowActivity.class);
		shows("已退回");
		shows("第二段还没有跟读，请补上后重新打卡。");
		phone.click("punch_iv_play1");
		assertTrue(phone.waitFor(5000, firstClipLoaded()));
		phone.click("punch_btn_Reclocking");
		until(VideoPunchActivity.class);
		phone.click("title_right_btn");
		// An empty note is refused with a toast, and the count check below confirms nothing was
		// sent.
		assertEquals("请输入打卡内容", ShadowToast.getTextOfLatestToast());
		assertEquals(1, study().getJSONArray("punches").size());
		phone.type("punch_et_note", "第二段也跟读了").click("title_right_btn");
		phone.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		until(VideoPunchShowActivity.class);
		shows("已打卡");
		shows("第二段也跟读了");
		// The new check-in has no voice, so the returned one's voice row is gone.
		assertEquals(View.GONE, phone.top().findViewById(R.id.incldue_punch_lay_seekbar1).getVisibility());
		// The resubmitted check-in is added as a second record with status "1", not written over
		// the returned one.
		assertEquals("1", study().getJSONArray("punches").getJSONObject(1).getString("recordStatus"));
	}

	/** The first view of the type (with the text, if given) under root. */
	private static <T extends View> T find(View root, Class<T> type, String text) {
		// This is a depth-first, pre-order search, so the outermost match wins. With a non-null
		// `text`, `type` must be a `TextView` or subclass, because the view is cast to compare its
		// text. It returns null when nothing matches.
		if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
