/*
 * Runs the recorded class screen end to end against the local HTTP and signal servers. Each test
 * starts PlayBackMainActivity through RoomUtils.startPlayBackClass, using RoomParams built by
 * LiveClassTest.params. The first test reads the title and duration, seeks, changes speed and
 * leaves, then opens the same class again to check that speed and position are kept. The second
 * opens three classes whose state blocks playback and reads the toast each one gives. Waits reuse
 * LiveClassTest.idle in bounded polling loops, and each screen opened is destroyed after the test.
 */
package com.dramevel.koo_main.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dramevel.koo_main.R;
import com.example.whiteboard.view.WhiteBoardView;
import com.widget.Interface.RoomUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stubs.koo.KooHttpServer;
import stubs.koo.KooSignalServer;

/** The recorded class, started through RoomUtils as BukaListActivity starts it, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class PlayBackClassTest {
    /**
     * Per-instance list of opened screens, destroyed in closeScreens; the first test removes and
     * destroys its first screen itself before reopening.
     */
    private final List<ActivityController<PlayBackMainActivity>> screens = new ArrayList<ActivityController<PlayBackMainActivity>>();

    @Before
    public void startServers() {
        KooHttpServer.start();
        KooSignalServer.start();
        // the platform player under the Vitamio stand-in: the recording the server hands out lasts 60 s
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + KooHttpServer.PORT + "/replay/rec2001.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void closeScreens() {
        for (ActivityController<PlayBackMainActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void recordedClassReplaysTheWhiteboardAlongTheTimelineAndKeepsSpeedAndProgress() throws Exception {
        // Room 2001 with key k2001; open always passes web id 2001.
        Activity playBack = open("2001", "k2001");
        TextView title = (TextView) playBack.findViewById(R.id.vodtopbar_view).findViewById(R.id.title_tv);
        waitFor(title, "三年级数学复习课（回放）");
        // The end time label turns the 60000 ms duration registered for the recording's URL in
        // startServers into 1:00.
        waitFor((TextView) playBack.findViewById(R.id.labEndTime), "1:00");
        WhiteBoardView board = (WhiteBoardView) playBack.findViewById(R.id.whiteboard_view);
        waitForPage(board, 0);
        // The board fills the screen under the video and its controller.
        assertTrue(board.getHeight() > playBack.findViewById(R.id.control_container_rl).getHeight());

        SeekBar seekBar = (SeekBar) playBack.findViewById(R.id.barSeekCtrl);
        // The listener's onStopTrackingTouch is called directly, as at the end of a drag, so the
        // screen acts on the new progress; 35 shows as 0:35, which puts the bar in seconds.
        seekBar.setProgress(35);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals("0:35", ((TextView) playBack.findViewById(R.id.labStartTime)).getText().toString());
        // At 35 s the board must have turned to its second page, index 1.
        waitForPage(board, 1);

        // The speed label opens the speed control, where 1.5 is chosen; the label must then read
        // 1.5X.
        playBack.findViewById(R.id.speed_label).performClick();
        playBack.findViewById(R.id.speedControl_view).findViewById(R.id.speed_1_5).performClick();
        assertEquals("1.5X", ((TextView) playBack.findViewById(R.id.speed_label)).getText().toString());
        playBack.onBackPressed();
        LiveClassTest.waitForFinish(playBack);
        // Destroyed here rather than in closeScreens, so the first screen's lifecycle has ended
        // before the same class is opened again.
        screens.remove(0).pause().stop().destroy();

        Activity again = open("2001", "k2001");
        waitFor((TextView) again.findViewById(R.id.labEndTime), "1:00");
        assertEquals("1.5X", ((TextView) again.findViewById(R.id.speed_label)).getText().toString());
        String resumedAt = ((TextView) again.findViewById(R.id.labStartTime)).getText().toString();
        // Resume is checked loosely: any time from 0:30 to 0:49 passes, so a few seconds of play
        // after the seek do not break the test.
        assertTrue(resumedAt, resumedAt.startsWith("0:3") || resumedAt.startsWith("0:4"));
        waitForPage((WhiteBoardView) again.findViewById(R.id.whiteboard_view), 1);
    }

    @Test
    public void aClassNotRecordedExpiredOrStillRecordingIsNotPlayed() throws Exception {
        // Rooms 2002, 2003 and 2004 are refused with different toasts: not recorded yet, expired
        // and still recording; each wait reads the latest toast before the next class opens.
        Activity notRecorded = open("2002", "k2002");
        waitForToast(notRecorded.getString(R.string.recodernostart));
        Activity expired = open("2003", "k2003");
        waitForToast(expired.getString(R.string.classoverdue));
        Activity recording = open("2004", "k2004");
        waitForToast(recording.getString(R.string.classrecoding));
        // The still-recording class leaves the top bar's title empty.
        assertEquals("", ((TextView) recording.findViewById(R.id.vodtopbar_view).findViewById(R.id.title_tv)).getText().toString());
    }

    private Activity open(String roomId, String classKey) {
        // The same launch path as LiveClassTest.open, using startPlayBackClass and expecting
        // PlayBackMainActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RoomUtils.startPlayBackClass(host, LiveClassTest.params(roomId, classKey, "2001"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PlayBackMainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PlayBackMainActivity> screen = Robolectric.buildActivity(PlayBackMainActivity.class, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static void waitFor(TextView view, String text) {
        for (int i = 0; i < 500 && !text.equals(view.getText().toString()); i++) {
            LiveClassTest.idle(20);
        }
        assertEquals(text, view.getText().toString());
    }

    private static void waitForPage(WhiteBoardView board, int page) {
        // Waits until the board has an adapter and shows the page; before an adapter is set, the
        // current item says nothing about loaded pages.
        for (int i = 0; i < 500 && (board.getAdapter() == null || board.getCurrentItem() != page); i++) {
            LiveClassTest.idle(20);
        }
        assertEquals(page, board.getCurrentItem());
    }

    private static void waitForToast(String text) {
        // Only the latest toast is compared, so a matching toast followed by another one does not
        // count.
        for (int i = 0; i < 500 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            LiveClassTest.idle(20);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
