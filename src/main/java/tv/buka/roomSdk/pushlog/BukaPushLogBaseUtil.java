package tv.buka.roomSdk.pushlog;

import android.content.Context;

import tv.buka.roomSdk.entity.CourseEntity;
import tv.buka.roomSdk.util.LogUtil;
import tv.buka.sdk.entity.Stream;

/**
 * The room's media log: which course and which streams are watched. The log service is not
 * part of this app, so the entries are only written to the log.
 */
public class BukaPushLogBaseUtil {

    private static final String TAG = "BukaPushLog";

    public static void getMediaLog(Context context, CourseEntity course) {
        LogUtil.i(TAG, "media log of " + (course == null ? "null" : course.getCourse_chapter_id()));
    }

    public static void removeMediaLog() {
        LogUtil.i(TAG, "media log closed");
    }

    public static void getMyVolume(Stream stream) {
        LogUtil.i(TAG, "own stream " + stream.getAid() + "_" + stream.getVid());
    }

    public static void getElseVolume(Stream stream) {
        LogUtil.i(TAG, "stream " + stream.getAid() + "_" + stream.getVid());
    }
}
