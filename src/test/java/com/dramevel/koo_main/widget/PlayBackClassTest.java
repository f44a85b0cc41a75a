package com.dramevel.koo_main.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.koo.KooHttpServer;
import stubs.koo.KooSignalServer;

@RunWith(RobolectricTestRunner.class)
public class PlayBackClassTest {

    @Before
    public void startServers() {
        KooHttpServer.start();
        KooSignalServer.start();
    }

    @Test
    public void explore() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:18081/replay/rec2001.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        RoomUtils.startPlayBackClass(host, params("2001", "k2001", "w2001"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        Activity live = Robolectric.buildActivity(PlayBackMainActivity.class, intent).setup().get();
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        StringBuilder out = new StringBuilder();
        dump(live.getWindow().getDecorView(), out, "");
        System.out.println("DUMP\n" + out + "\nTOAST " + ShadowToast.getTextOfLatestToast() + " finishing " + live.isFinishing());
    }

    private static void dump(View view, StringBuilder out, String indent) {
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        out.append(indent).append(view.getClass().getSimpleName()).append(' ').append(id).append(' ')
                .append(view.getVisibility() == View.VISIBLE ? "" : "hidden ");
        if (view instanceof TextView) {
            out.append('"').append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), out, indent + "  ");
            }
        }
    }

    static RoomParams params(String roomId, String classKey, String webId) {
        RoomParams params = new RoomParams();
        StringBuilder hex = new StringBuilder();
        for (byte b : roomId.getBytes()) {
            hex.append(String.format("%02x", (b ^ 0x51) & 0xff));
        }
        params.classId = hex.toString();
        params.p = classKey + "|" + System.currentTimeMillis() + "|" + webId + "|小明|1";
        params.customer = "koo";
        params.isLocal = false;
        params.isSupportEvaluate = false;
        return params;
    }
}
