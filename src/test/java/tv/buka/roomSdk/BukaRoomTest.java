/*
 * Runs the room SDK's entry and in-room flows under Robolectric against a local room server and a
 * second client that plays the teacher. setUp starts the server, grants permissions and
 * initialises the SDK. tearDown disconnects the teacher client and the SDK's shared connection
 * before stopping the server. enterAsTheCourseListDoes connects, fetches the course by alias and
 * asks the SDK to start the room, returning the started intent, or null when a toast shows
 * instead. joinRoom builds the room activity from that intent. The tests drive the teacher side
 * through teacherIn and the client's managers, then poll the room's views, dialogs or result with
 * waitFor.
 */
package tv.buka.roomSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.functions.Consumer;
import stubs.buka.BukaServer;
import tv.buka.roomSdk.entity.ChatBaseBean;
import tv.buka.roomSdk.entity.CourseEntity;
import tv.buka.roomSdk.entity.LoginRoomBean;
import tv.buka.roomSdk.entity.PrivilegeEntity;
import tv.buka.roomSdk.entity.RoomUserExtendEntity;
import tv.buka.roomSdk.entity.StatusExtendEntity;
import tv.buka.roomSdk.interaction.InteractionActivity;
import tv.buka.roomSdk.util.RoomUtils;
import tv.buka.sdk.BukaClient;
import tv.buka.sdk.entity.Chat;
import tv.buka.sdk.entity.Room;
import tv.buka.sdk.entity.User;
import tv.buka.sdk.listener.ChatListener;
import tv.buka.sdk.listener.ReceiptListener;

/**
 * The live room: entering it as the course list does, chatting with the teacher, and leaving it,
 * against the room server stand-in and the in-process room service.
 */
@RunWith(RobolectricTestRunner.class)
public class BukaRoomTest {

    private Application app;
    /**
     * The second client, holding the teacher's connection. It stays null in tests that never call
     * teacherIn, which is why tearDown checks it.
     */
    private BukaClient teacher;

    @Before
    public void setUp() throws Exception {
        BukaServer.start();
        app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application before any activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_PHONE_STATE);
        // as the app's Application does on start
        BukaRoomSDK.initSDK("parents-app", false, app);
    }

    @After
    public void tearDown() {
        if (teacher != null) {
            teacher.getConnectManager().disconnect();
        }
        // Disconnects the shared connect manager that sdkConnected checks after
        // BukaRoomSDK.connect. This runs after every test.
        tv.buka.sdk.BukaSDKManager.getConnectManager().disconnect();
        BukaServer.stop();
    }

    /**
     * Calls done first, then repeats idle, a 20 ms sleep and the check again, for up to ten
     * seconds. The final idle delivers whatever the last round left queued before the caller
     * asserts.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** BukaListActivity's enterSDK, getRoomInfo and loginRoom, in its order. */
    private Intent enterAsTheCourseListDoes(final Activity list, String alias, String loginId, String name, final String token) throws Exception {
        // Success and error are both recorded, so either one ends the wait. The real check is
        // sdkConnected, with the first response as the failure message.
        final List<Object> connected = new ArrayList<>();
        BukaRoomSDK.connect(list, loginId, name, new ReceiptListener() {
            @Override
            public void onSuccess(Object response) {
                connected.add(response);
            }

            @Override
            public void onError(Object response) {
                connected.add("error " + response);
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !connected.isEmpty();
            }
        });
        assertTrue(String.valueOf(connected.get(0)), sdkConnected());
        final List<String> answers = new ArrayList<>();
        // The JSON answer or the error's text is captured for parsing below.
        BukaRoomSDK.selectRoomInfo(1, alias, new Consumer<String>() {
            @Override
            public void accept(String resultString) {
                answers.add(resultString);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                answers.add("error " + throwable);
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !answers.isEmpty();
            }
        });
        final CourseEntity course = JSON.parseObject(answers.get(0), CourseEntity.class);
        // Every alias used here must report course_chapter_encryption 3, or the helper fails
        // before jumping.
        assertEquals(3, course.getCourse_chapter_encryption());
        // Role 2 given here comes back as getRole() in the LoginRoomBean extra.
        BukaRoomSDK.jumpUriRoom(list, course, 2, loginId, token);
        final List<Intent> started = new ArrayList<>();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity hands each started intent out only once, so it is kept in
                // started.
                Intent intent = shadowOf(list).getNextStartedActivity();
                if (intent != null) {
                    started.add(intent);
                }
                // The wait also ends on any toast, which is how a refused course shows itself
                // instead of starting the room.
                return !started.isEmpty() || ShadowToast.getLatestToast() != null;
            }
        });
        return started.isEmpty() ? null : started.get(0);
    }

    private static boolean sdkConnected() {
        return tv.buka.sdk.BukaSDKManager.getConnectManager().isConnect();
    }

    @Test
    public void theCourseListOpensTheRoomWithItsTwoExtrasAndAPaidCourseIsRefused() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = enterAsTheCourseListDoes(list, "880001", "s1001", "王小明", "tk-s1001");
        assertNotNull(intent);
        assertEquals(InteractionActivity.class.getName(), intent.getComponent().getClassName());
        // The room_login_info extra carries room 1001, reached through alias 880001, along with
        // the login id, role and name given to the helper.
        LoginRoomBean bean = (LoginRoomBean) intent.getSerializableExtra("room_login_info");
        assertEquals(1001, bean.getRoom_id());
        assertEquals("s1001", bean.getUserId());
        assertEquals(2, bean.getRole());
        assertEquals("王小明", bean.getName());
        CourseEntity course = intent.getParcelableExtra("CourseEntity");
        assertEquals("880001", course.getCourse_chapter_alias());

        // The same user entering alias 880002 starts no activity, and the ShouFei string appears
        // as the latest toast.
        Intent paid = enterAsTheCourseListDoes(list, "880002", "s1001", "王小明", "tk-s1001");
        assertNull(paid);
        assertEquals(app.getString(R.string.ShouFei), ShadowToast.getTextOfLatestToast());
    }

    /** The teacher, as a second user of the room service. */
    private void teacherIn(final String room) throws Exception {
        // Connects a fresh client as t2001, and only inside the connect callback logs it into
        // room, since the extend needs that session's token. done receives the Room on success, or
        // the error object from either step.
        teacher = new BukaClient();
        final List<Object> done = new ArrayList<>();
        teacher.getConnectManager().connect("t2001", "", new ReceiptListener() {
            @Override
            public void onSuccess(Object o) {
                // The display name in this extend is what the student's chat list later shows as
                // the nickname.
                RoomUserExtendEntity extend = new RoomUserExtendEntity("android", "t2001", "", 1, "张老师", "t2001",
                        new PrivilegeEntity(), teacher.getConnectManager().getSession().getSession_token(), "1", "Android", 3, "");
                teacher.getUserManager().login(room, JSON.toJSONString(extend), new ReceiptListener<Room>() {
                    @Override
                    public void onSuccess(Room room) {
                        done.add(room);
                    }

                    @Override
                    public void onError(Object o) {
                        done.add(o);
                    }
                });
            }

            @Override
            public void onError(Object o) {
                done.add(o);
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !done.isEmpty();
            }
        });
        // Only a Room counts as success; an error object from either step fails here with its
        // text.
        assertTrue(String.valueOf(done.get(0)), done.get(0) instanceof Room);
    }

    /**
     * Waits until RoomUtils.mySessionId is set, which this helper takes as the sign that the room
     * activity has joined.
     */
    private ActivityController<InteractionActivity> joinRoom() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = enterAsTheCourseListDoes(list, "880001", "s1001", "王小明", "tk-s1001");
        final ActivityController<InteractionActivity> room = Robolectric.buildActivity(InteractionActivity.class, intent).setup();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RoomUtils.mySessionId != null;
            }
        });
        return room;
    }

    /**
     * Looks through the teacher's user list for the user whose user_extend JSON has this user_id
     * and returns that user's session. It returns null once the user has left, which the kick and
     * sign-in tests rely on.
     */
    private static String sessionOf(BukaClient client, String userId) {
        for (User user : client.getUserManager().getUserArr()) {
            if (JSON.parseObject(user.getUser_extend()).getString("user_id").equals(userId)) {
                return user.getSession_id();
            }
        }
        return null;
    }

    @Test
    public void aChatMessageReachesTheOtherUserOfTheRoom() throws Exception {
        teacherIn("1001");
        final List<Chat> heard = new ArrayList<>();
        teacher.getChatManager().addListener(new ChatListener() {
            @Override
            public void onChatReceive(Chat chat) {
                heard.add(chat);
            }
        });
        final InteractionActivity room = joinRoom().get();

        room.findViewById(R.id.tv_chat).performClick();
        // The latest dialog is taken to be the chat input that the click opened.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText("老师，第二题没听懂");
        input.findViewById(R.id.tv_send).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !heard.isEmpty();
            }
        });
        assertEquals("老师，第二题没听懂", heard.get(0).getMessage());
        // The teacher sees the message as coming from the student's session.
        assertEquals(sessionOf(teacher, "s1001"), heard.get(0).getSend_session_id());

        // The teacher's broadcast must become the last item of the room's chat list, with the
        // teacher's nickname.
        teacher.getChatManager().sendBroadcastChat("我再讲一遍", null);
        final ListView chatList = (ListView) room.findViewById(R.id.recycler);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter adapter = chatList.getAdapter();
                // Only the last adapter item is compared, since earlier chat lines are already in
                // the list.
                return adapter != null && "我再讲一遍".equals(((ChatBaseBean) adapter.getItem(adapter.getCount() - 1)).getMessage());
            }
        });
        ChatBaseBean line = (ChatBaseBean) chatList.getAdapter().getItem(chatList.getAdapter().getCount() - 1);
        assertEquals("张老师", line.getNickName());
        room.roomBack();
    }

    @Test
    public void theTeachersStreamShowsInTheRoomUntilTheTeacherLeaves() throws Exception {
        teacherIn("1001");
        final InteractionActivity room = joinRoom().get();
        // videoViewList holds the room's video tiles. The teacher's publish should add exactly
        // one, carrying userId t2001.
        final tv.buka.roomSdk.view.room.VideoViewRelativeLayout tiles = (tv.buka.roomSdk.view.room.VideoViewRelativeLayout) room.findViewById(R.id.ll_users);
        teacher.getUserManager().getSelfUser(new ReceiptListener<User>() {
            @Override
            public void onSuccess(User user) {
                // The status extend passed to startPulish holds room 1001, role 1, the teacher's
                // user id and the user_extend returned by getSelfUser.
                StatusExtendEntity extend = new StatusExtendEntity();
                extend.setRoom_id("1001");
                extend.setRole(1);
                extend.setUser_id("t2001");
                extend.setUser_extend(user.getUser_extend());
                teacher.getMediaManager().startPulish(0, true, true, JSON.toJSONString(extend), null);
            }

            @Override
            public void onError(Object o) {
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tiles.videoViewList.size() == 1;
            }
        });
        assertEquals("t2001", tiles.videoViewList.get(0).userId);

        // Disconnecting the teacher's client, with no separate stop of the publish, is expected to
        // empty the tiles.
        teacher.getConnectManager().disconnect();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tiles.videoViewList.isEmpty();
            }
        });
        room.roomBack();
    }

    @Test
    public void theTeachersKickEndsTheRoomWithResult100() throws Exception {
        teacherIn("1001");
        final InteractionActivity room = joinRoom().get();
        // Sends unicast RPC 1015 to the student's session. The room then finishes with result 100,
        // shows the NinYiBieTiChuKeTang toast, and the student disappears from the teacher's user
        // list.
        teacher.getRpcManager().sendUnicastRpc("", 1015L, 0, sessionOf(teacher, "s1001"), null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return room.isFinishing();
            }
        });
        assertEquals(100, shadowOf(room).getResultCode());
        assertEquals(app.getString(R.string.NinYiBieTiChuKeTang), ShadowToast.getTextOfLatestToast());
        assertNull(sessionOf(teacher, "s1001"));
    }

    @Test
    public void signingInElsewhereTakesTheUserOutOfTheRoom() throws Exception {
        teacherIn("1001");
        final InteractionActivity room = joinRoom().get();
        // A new client connects with the same user id s1001 and no listener. The room answers with
        // a showing AlertDialog holding the other_login text.
        new BukaClient().getConnectManager().connect("s1001", "", null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                        && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertNull(sessionOf(teacher, "s1001"));
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.other_login), ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Pressing the positive button and then running the looper is what makes the room finish.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(room.isFinishing());
    }

    @Test
    public void leavingWithARatingEndsTheRoomWithResult100() throws Exception {
        final InteractionActivity room = joinRoom().get();
        // Back opens a rating popup rather than finishing at once. The fifth grade icon is
        // expected to post score "5".
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        View content = pop.getContentView();
        content.findViewById(R.id.iv_grade5).performClick();
        ((EditText) content.findViewById(R.id.et_content)).setText("讲得很清楚");
        content.findViewById(R.id.tv_submit).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return room.isFinishing();
            }
        });
        assertEquals(100, shadowOf(room).getResultCode());
        // Exactly one comment is expected on the server's comments list, with the score and
        // content entered in the popup.
        assertEquals(1, BukaServer.comments.size());
        assertEquals("5", BukaServer.comments.get(0).getString("score"));
        assertEquals("讲得很清楚", BukaServer.comments.get(0).getString("content"));
    }

    @Test
    public void aFullDocumentThatTheTeacherClosesTakesItsTitleBarAway() throws Exception {
        teacherIn("1001");
        final InteractionActivity room = joinRoom().get();
        final View titleBar = room.findViewById(R.id.docTitleView);
        // The 4003 broadcast opens document d1 with a page served by the local server. The 4031
        // broadcast with action 1 must make the title bar visible, and action 4 must make it gone.
        teacher.getRpcManager().sendBroadcastRpc("{\"id\":\"d1\",\"view\":1,\"rpcNums\":1,\"docName\":\"第二课\",\"url\":\"http://127.0.0.1:"
                + BukaServer.PORT + "/amals_cdn/hb/Whiteboard.html\"}", 4003L, 1, null);
        teacher.getRpcManager().sendBroadcastRpc("{\"id\":\"d1\",\"action\":1}", 4031L, 0, null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return titleBar.getVisibility() == View.VISIBLE;
            }
        });
        teacher.getRpcManager().sendBroadcastRpc("{\"id\":\"d1\",\"action\":4}", 4031L, 0, null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return titleBar.getVisibility() == View.GONE;
            }
        });
        room.roomBack();
    }
}
