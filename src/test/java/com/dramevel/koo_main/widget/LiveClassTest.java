/*
 * Runs the live class screen end to end in Robolectric, with KooHttpServer and KooSignalServer
 * answering on the loopback. Each test builds RoomParams, starts the class through RoomUtils,
 * takes the launched intent and builds LiveMainActivity from it. Extra ChatConnectClient
 * connections join the same room as classmates and record what they hear, so messages can be sent
 * into the screen and read back. Every wait helper alternates a main looper idle with 10 ms sleeps
 * and fails the test after a fixed number of rounds. The screens and clients opened during a test
 * are torn down in releaseClients after it.
 */
package com.dramevel.koo_main.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramevel.koo_main.R;
import com.dramevel.koo_rtmpt.ChatConnectClient;
import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectChatMsg;
import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.koo.KooHttpServer;
import stubs.koo.KooSignalServer;

/** The live class, started through RoomUtils as BukaListActivity starts it, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class LiveClassTest {
    /**
     * Classmate connections opened by chatClient, released after each test so none stays connected
     * into the next.
     */
    private final List<BaseConnectClient> clients = new ArrayList<BaseConnectClient>();
    /**
     * Static, unlike clients, so the static open helper can register each screen; it is cleared
     * after every test once its screens are destroyed.
     */
    private static final List<ActivityController<LiveMainActivity>> screens = new ArrayList<ActivityController<LiveMainActivity>>();

    @Before
    public void startServers() {
        KooHttpServer.start();
        KooSignalServer.start();
    }

    @After
    public void releaseClients() {
        for (BaseConnectClient client : clients) {
            client.release();
        }
        for (ActivityController<LiveMainActivity> screen : screens) {
            // pause, stop and destroy, in that order, take each screen down from the resumed state
            // that setup() left it in.
            screen.pause().stop().destroy();
        }
        screens.clear();
    }

    @Test
    public void liveClassShowsTheRoomExchangesChatAndLeavesWhenKicked() throws Exception {
        // Room 1001 with key k1001 and web id 2001; most tests reuse this room and key for a
        // working login, each with its own web id.
        Activity live = open(params("1001", "k1001", "2001"));
        waitForTitle(live, "三年级数学直播课");
        waitForUserCount(live);
        waitForText(live, "同学们好，准备上课");
        // The page count label inside the whiteboard reads 3 for this room.
        assertEquals("3", ((TextView) live.findViewById(R.id.whiteboard_view).findViewById(R.id.allPageNum)).getText().toString());

        final List<String> heard = new ArrayList<String>();
        // A second connection joins as a classmate with web id 2002, so messages can be injected
        // into the room and the screen's own messages heard.
        ChatConnectClient classmate = chatClient("2002", "小红", heard);
        waitForEvent(live, heard, "login");
        // The classmate sends only after its login was reported; the message is TextFlow XML, and
        // the screen is expected to show just its text.
        classmate.ClientInvokeSend("<TextFlow><p><span>老师好</span></p></TextFlow>", "20002", "小红", 0, 0);
        waitForText(live, "老师好");

        // Opening the chat tool must make the send view visible before anything is typed into it.
        clickTool(live, "聊天");
        assertEquals(View.VISIBLE, live.findViewById(R.id.ImChatSendView_view).getVisibility());
        EditText input = (EditText) live.findViewById(R.id.im_input_ed);
        input.setText("我听懂了");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The screen's own message must first reach the classmate through the server, then appear
        // on the screen itself.
        waitForEvent(live, heard, "我听懂了");
        waitForText(live, "我听懂了");

        // The server removes web id 2001 from room 1001; the screen must then close, with the
        // kickout text as the latest toast.
        KooSignalServer.kick("1001", "2001");
        waitForFinish(live);
        assertEquals(live.getString(R.string.kickout), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bigClassShowsItsTitleAndTheTeachersNoticeWhoseLinkOpensTheEvaluationAndLeavesOnBack() throws Exception {
        // Room 1002 is a different class whose teacher's notice is loaded into a WebView in the
        // top news bar.
        Activity live = open(params("1002", "k1002", "2001"));
        waitForTitle(live, "五年级英语大班课");
        // The notice bar is polled until it becomes visible, for up to 250 rounds of 20 ms.
        for (int i = 0; i < 250 && live.findViewById(R.id.topnews_view).getVisibility() != View.VISIBLE; i++) {
            idle(20);
        }
        WebView noticeView = (WebView) live.findViewById(R.id.topnews_view).findViewById(R.id.web_view);
        // The notice is loaded as data with a base URL, so its HTML is read from the WebView's
        // shadow.
        String notice = shadowOf(noticeView).getLastLoadDataWithBaseURL().data;
        assertTrue(notice, notice.contains("请同学们准备好课本"));

        // tapping the notice's link opens the evaluation page in the evaluate dialog, and its button closes it
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(notice);
        assertTrue(notice, link.find());
        // shouldOverrideUrlLoading is called directly on the notice view's client with the first
        // href found, as a tap on the link would call it.
        shadowOf(noticeView).getWebViewClient().shouldOverrideUrlLoading(noticeView, link.group(1));
        Dialog evaluate = ShadowDialog.getLatestDialog();
        assertTrue(evaluate.isShowing());
        assertEquals(link.group(1), shadowOf((WebView) evaluate.findViewById(R.id.web_view)).getLastLoadedUrl());
        evaluate.findViewById(R.id.close_btn).performClick();
        assertFalse(evaluate.isShowing());

        // isFinishing is checked at once with no idle, so back must finish the activity
        // synchronously.
        live.onBackPressed();
        assertTrue(live.isFinishing());
    }

    @Test
    public void switchLineListsTheMediaLinesAndSwitchesToTheChosenOne() throws Exception {
        Activity live = open(params("1001", "k1001", "2003"));
        waitForTitle(live, "三年级数学直播课");
        waitForUserCount(live);

        // The line tool opens a dialog listing media lines; per the assertion message the line of
        // isp 3 is left out, leaving two rows.
        clickTool(live, "线路");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ListView lines = (ListView) dialog.findViewById(R.id.linelist);
        assertEquals("the line of isp 3 is left out", 2, lines.getAdapter().getCount());
        // Choosing the second row switches lines; after 200 ms the dialog must be closed and the
        // latest toast must end with the switchlineok text.
        shadowOf(lines).performItemClick(1);
        idle(200);
        assertFalse(dialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith(live.getString(R.string.switchlineok)));
        // the settings switch the line log on, so the switch is logged to the server
        for (int i = 0; i < 250 && !KooHttpServer.receivedLogs().toString().contains("切换成"); i++) {
            idle(20);
        }
        // The received logs are joined into one string, so 切换成 may appear in any entry; the same
        // string is the failure message.
        assertTrue(KooHttpServer.receivedLogs().toString(), KooHttpServer.receivedLogs().toString().contains("切换成"));
    }

    @Test
    public void aVoiceMessageIsRecordedUploadedAndSent() throws Exception {
        // Voice chat is opened for room 1001 on the signal server only for this test, and the
        // finally block closes it again so later tests see the room as before.
        KooSignalServer.setVoiceChatOpen("1001", true);
        try {
            Activity live = open(params("1001", "k1001", "2004"));
            waitForText(live, live.getString(R.string.opanvoicechat));
            final List<String> heard = new ArrayList<String>();
            chatClient("2005", "小刚", heard);
            waitForEvent(live, heard, "login");

            clickTool(live, "聊天");
            View recorder = live.findViewById(R.id.btn_audioRecorder);
            // The recorder button may start hidden; the audio toggle is clicked only in that case,
            // and either way the button must end up visible.
            if (recorder.getVisibility() != View.VISIBLE) {
                live.findViewById(R.id.im_audiorecord).performClick();
            }
            assertEquals(View.VISIBLE, recorder.getVisibility());
            // Known bytes written as the recording, so the uploaded file can later be compared
            // byte for byte.
            byte[] voice = "voice of w2004".getBytes("UTF-8");
            recorder.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
            // the microphone: what the recorder writes into its output file
            Field recordFile = recorder.getClass().getDeclaredField("recordFile");
            recordFile.setAccessible(true);
            FileOutputStream out = new FileOutputStream((String) recordFile.get(recorder));
            out.write(voice);
            out.close();
            recorder.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));

            // The classmate hears an mp3 element whose source attribute is the upload's URL;
            // downloading that URL must give back exactly the bytes written.
            String sent = waitForEvent(live, heard, "<mp3");
            Matcher source = Pattern.compile("source=\"([^\"]+)\"").matcher(sent);
            assertTrue(sent, source.find());
            assertArrayEquals(voice, download(source.group(1)));
        } finally {
            KooSignalServer.setVoiceChatOpen("1001", false);
        }
    }

    @Test
    public void aWrongKeyIsRefusedAndTheClassCloses() throws Exception {
        // The key wrong in place of k1001 makes the login fail; the screen must close with
        // loginerrnopower as the latest toast.
        Activity live = open(params("1001", "wrong", "2006"));
        waitForFinish(live);
        assertEquals(live.getString(R.string.loginerrnopower), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUserBarredFromChatIsToldSoAndCannotSend() throws Exception {
        // Web id 9002 is a user barred from chat; the screen must show the chatclose text after
        // joining.
        Activity live = open(params("1001", "k1001", "9002"));
        waitForText(live, live.getString(R.string.chatclose));
        final List<String> heard = new ArrayList<String>();
        chatClient("2007", "小丽", heard);
        waitForEvent(live, heard, "login");

        clickTool(live, "聊天");
        EditText input = (EditText) live.findViewById(R.id.im_input_ed);
        input.setText("可以说话吗");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // 500 ms gives the send a chance to reach the classmate; the toast must be closeEdit from
        // the chat module's resources, and the classmate must not have heard the text.
        idle(500);
        assertEquals(live.getString(com.dramevel.cha.R.string.closeEdit), ShadowToast.getTextOfLatestToast());
        assertFalse(heard.toString(), heard.toString().contains("可以说话吗"));
    }

    /** As BukaListActivity.enterGK fills it from the school server's answer. */
    static RoomParams params(String roomId, String classKey, String webId) {
        RoomParams params = new RoomParams();
        // classId is the room id with each byte XORed with 0x51 and written as two lowercase hex
        // digits; for "7", 0x37 ^ 0x51 = 0x66 gives "66".
        StringBuilder hex = new StringBuilder();
        for (byte b : roomId.getBytes()) {
            hex.append(String.format("%02x", (b ^ 0x51) & 0xff));
        }
        params.classId = hex.toString();
        // p joins the class key, the current time in milliseconds, the web id, a user name and 1
        // with |, so two calls give different p values.
        params.p = classKey + "|" + System.currentTimeMillis() + "|" + webId + "|小明|1";
        params.customer = "koo";
        params.isLocal = false;
        params.isSupportEvaluate = false;
        return params;
    }

    private static Activity open(RoomParams params) {
        // A plain activity acts as the caller of startClass; nothing runs until the intent is
        // taken from its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RoomUtils.startClass(host, params);
        // getNextStartedActivity returns the intent startClass issued, which must target
        // LiveMainActivity; the screen is built from that same intent, so it gets the same extras.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveMainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<LiveMainActivity> screen = Robolectric.buildActivity(LiveMainActivity.class, intent).setup();
        // Registered so releaseClients destroys it after the test.
        screens.add(screen);
        return screen.get();
    }

    private ChatConnectClient chatClient(String webId, String name, final List<String> heard) {
        // Connects to ChatServer with a name, user type 0 and a UserInfo whose | separated fields
        // include key k1001 and the given web id.
        ChatConnectClient client = (ChatConnectClient) BaseConnectClient.builder()
                .address("127.0.0.1", KooSignalServer.PORT, "ChatServer").param("UserName", name).param("UserType", "0")
                .param("UserInfo", "k1001|koo|1700000000|" + webId + "|60616160").connectMsg(new IConnectChatMsg() {
                    @Override
                    public void chatMsg(String userName, String userId, String userType, String msg, int userIdType, String sendTime) {
                        // Both these appends and the scan in waitForEvent lock heard, so a message
                        // never lands in the list during a scan.
                        synchronized (heard) {
                            heard.add(msg);
                        }
                    }

                    @Override
                    public void chatLoginSuccess() {
                        synchronized (heard) {
                            // login goes into the same list as the messages, so waitForEvent finds
                            // it like any other entry.
                            heard.add("login");
                        }
                    }

                    @Override
                    public void chatLoginError() {
                    }
                }).build();
        clients.add(client);
        // connect only starts the connection; success is reported later through chatLoginSuccess,
        // which is why the tests wait for login.
        client.connect();
        return client;
    }

    private static void clickTool(Activity live, String name) {
        // Tools are found by their visible label, not by position; only cells currently laid out
        // as grid children are searched, and a missing label fails the test.
        GridView tools = (GridView) live.findViewById(R.id.tools_gridview);
        for (int i = 0; i < tools.getChildCount(); i++) {
            TextView label = (TextView) tools.getChildAt(i).findViewById(R.id.bottombtn_name);
            if (name.equals(label.getText().toString())) {
                shadowOf(tools).performItemClick(i);
                // 50 ms lets the click's effects run before the caller checks the screen.
                idle(50);
                return;
            }
        }
        fail("no tool " + name);
    }

    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }

    private static byte[] download(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        // read returns -1 at the end of the stream, and the loop also stops if a read returns 0.
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    static void idle(long millis) {
        // At least one idle-and-sleep round runs even for a zero wait, then rounds repeat until
        // the wall clock passes the end; an interrupt ends the wait early without failing.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Lets the screen run until a shown text contains text. */
    static void waitForText(Activity activity, String text) {
        // 500 rounds of at least 20 ms each bound the wait to about 10 s or more.
        for (int i = 0; i < 500; i++) {
            idle(20);
            // Searches from the decor view, so text anywhere in the window counts, but only in
            // visible views.
            if (shows(activity.getWindow().getDecorView(), text)) {
                return;
            }
        }
        fail("the screen never showed " + text);
    }

    private static void waitForUserCount(Activity live) {
        TextView userNum = (TextView) live.findViewById(R.id.usernum_tv);
        // Requires 在线, a number with no leading zero, then 人, so a count of 0 never satisfies it.
        for (int i = 0; i < 500 && !userNum.getText().toString().matches("在线[1-9][0-9]*人"); i++) {
            idle(20);
        }
        assertTrue(userNum.getText().toString(), userNum.getText().toString().matches("在线[1-9][0-9]*人"));
    }

    /** The top bar hides itself after a while, so its title is read whether shown or not. */
    private static void waitForTitle(Activity live, String title) {
        // The title TextView is looked up inside the top bar's view, so a view with the same id
        // elsewhere on the screen is not picked.
        waitForViewText(live.findViewById(R.id.livetopbar_view), R.id.title_tv, title);
    }

    /** The class details fold away in portrait, so their texts are read whether shown or not. */
    private static void waitForViewText(Activity live, int id, String text) {
        waitForViewText(live.getWindow().getDecorView(), id, text);
    }

    private static void waitForViewText(View parent, int id, String text) {
        TextView view = (TextView) parent.findViewById(id);
        // Compares the whole text, whereas waitForText accepts a containing text and requires
        // visibility.
        for (int i = 0; i < 500 && !text.equals(view.getText().toString()); i++) {
            idle(20);
        }
        assertEquals(text, view.getText().toString());
    }

    private static boolean shows(View view, String text) {
        // A view that is not VISIBLE excludes its whole subtree, even children that are themselves
        // VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first entry containing text so callers can parse it, as the voice test does;
     * fail throws AssertionError, so the null return is not reached.
     */
    private static String waitForEvent(Activity activity, List<String> events, String text) {
        for (int i = 0; i < 500; i++) {
            idle(20);
            synchronized (events) {
                for (String event : events) {
                    if (event.contains(text)) {
                        return event;
                    }
                }
            }
        }
        fail("no " + text + " in " + events);
        return null;
    }

    static void waitForFinish(Activity activity) {
        // Up to 500 rounds of 20 ms; isFinishing is already true once finish has been called,
        // before the screen is destroyed.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            idle(20);
        }
        assertTrue("the screen closes", activity.isFinishing());
    }
}
