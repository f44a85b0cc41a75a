package com.widget.Interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dramevel.koo_main.widget.LiveMainActivity;
import com.dramevel.koo_main.widget.PlayBackMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubs.koo.KooHttpServer;
import stubs.koo.KooSignalServer;

/** Each class screen, started through RoomUtils with a RoomParams as BukaListActivity builds it, opens. */
@RunWith(RobolectricTestRunner.class)
public class RoomUtilsTest {
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();

    @Before
    public void startServers() {
        KooHttpServer.start();
        KooSignalServer.start();
    }

    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void liveClassOpensWithItsWhiteboardAndChat() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RoomUtils.startClass(host, params("1001", "k1001"));

        Activity live = open(host, LiveMainActivity.class);
        assertNotNull(live.findViewById(com.dramevel.koo_main.R.id.whiteboard_view));
        assertEquals(View.VISIBLE, live.findViewById(com.dramevel.koo_main.R.id.bottom_tools).getVisibility());
    }

    @Test
    public void recordedClassOpensWithItsPlayerControls() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RoomUtils.startPlayBackClass(host, params("2001", "k2001"));

        Activity playBack = open(host, PlayBackMainActivity.class);
        assertNotNull(playBack.findViewById(com.dramevel.koo_main.R.id.vodvideo_view));
        assertEquals(View.VISIBLE, playBack.findViewById(com.dramevel.koo_main.R.id.playbackcontrol_view).getVisibility());
    }

    /** As BukaListActivity.enterGK fills it from the school server's GKBean. */
    private static RoomParams params(String roomId, String classKey) {
        RoomParams params = new RoomParams();
        params.classId = encode(roomId);
        params.p = classKey + "|" + System.currentTimeMillis() + "|w2001|小明|1";
        params.customer = "koo";
        params.isLocal = false;
        params.isSupportEvaluate = false;
        return params;
    }

    /** The class id as the servers send it: UTF-8 bytes XOR 0x51, in hex. */
    private static String encode(String id) {
        StringBuilder hex = new StringBuilder();
        for (byte b : id.getBytes()) {
            hex.append(String.format("%02x", (b ^ 0x51) & 0xff));
        }
        return hex.toString();
    }

    private Activity open(Activity host, Class<? extends Activity> screen) throws Exception {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Activity activity = controller.get();
        assertFalse("the screen stays open", activity.isFinishing());
        return activity;
    }
}
