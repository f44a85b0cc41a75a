/*
 * Writes one info line under TAG for each room event: joining and leaving, documents and media
 * added, pushing and playing, network changes, and failed RPC or REST calls. No method uses its
 * context or course argument. Each line holds only the text and values its method puts into the
 * message.
 */
package tv.buka.roomSdk.pushlog;

import android.content.Context;

import tv.buka.roomSdk.entity.CourseEntity;
import tv.buka.roomSdk.util.LogUtil;

/**
 * The room's event log. The log service is not part of this app, so each event is only
 * written to the log.
 */
public class BukaPushLogUtil {

    /**
     * The same tag as BukaPushLogBaseUtil, so the lines of both classes can be filtered together.
     */
    private static final String TAG = "BukaPushLog";

    public static void Hardware_Info(Context context) {
        // Adds the device model and the system release from android.os.Build.
        LogUtil.i(TAG, "hardware " + android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE);
    }

    public static void User_Join(Context context, CourseEntity course) {
        // Join and leave are logged without naming the user or the course.
        LogUtil.i(TAG, "user join");
    }

    public static void User_Out(Context context, CourseEntity course) {
        LogUtil.i(TAG, "user out");
    }

    public static void Add_Image(Context context, CourseEntity course, String url, String name) {
        // String concatenation prints a null name or url as the word null instead of failing.
        LogUtil.i(TAG, "add image " + name + " " + url);
    }

    public static void Add_DOC(Context context, CourseEntity course, String url, String name) {
        LogUtil.i(TAG, "add doc " + name + " " + url);
    }

    public static void Add_Video(Context context, CourseEntity course, String url, String name) {
        LogUtil.i(TAG, "add media " + name + " " + url);
    }

    public static void Push_Success(Context context, CourseEntity course, String streamInfo) {
        LogUtil.i(TAG, "push success " + streamInfo);
    }

    public static void Media_PublishOrPlay_Fail(Context context, CourseEntity course, String error) {
        LogUtil.i(TAG, "publish or play failed " + error);
    }

    public static void Network_Listener(Context context, CourseEntity course, int code) {
        // The code is logged as a bare number, with no meaning attached to it.
        LogUtil.i(TAG, "network " + code);
    }

    public static void RPC_Broadcast(Context context, CourseEntity course, String error) {
        LogUtil.i(TAG, "broadcast rpc failed " + error);
    }

    public static void RPC_Chat_Broadcast(Context context, CourseEntity course, String error) {
        LogUtil.i(TAG, "broadcast chat failed " + error);
    }

    public static void RPC_DOC_Student(Context context, CourseEntity course, String message) {
        LogUtil.i(TAG, "doc rpc " + message);
    }

    public static void RPC_DOC_Compaer(Context context, CourseEntity course, int last, int received) {
        // Both document command numbers go on one line: last 4 and received 6 give "doc rpc
        // numbers 4 -> 6".
        LogUtil.i(TAG, "doc rpc numbers " + last + " -> " + received);
    }

    public static void RPC_Delete_Media_Status(Context context, CourseEntity course, String error) {
        LogUtil.i(TAG, "delete media status failed " + error);
    }

    public static void RPC_Dianbo(Context context, CourseEntity course, String error) {
        LogUtil.i(TAG, "unicast rpc failed " + error);
    }

    public static void RPC_LOGIN(Context context, CourseEntity course, String error) {
        LogUtil.i(TAG, "login failed " + error);
    }

    public static void RPC_Logout(Context context, CourseEntity course, String error) {
        LogUtil.i(TAG, "logout failed " + error);
    }

    public static void RPC_Media_Id(Context context, CourseEntity course, String error) {
        LogUtil.i(TAG, "publish failed " + error);
    }

    public static void RPC_Seclect_User(Context context, CourseEntity course, String error) {
        LogUtil.i(TAG, "user query failed " + error);
    }

    public static void RPC_Send_Media_Status(Context context, CourseEntity course, String error) {
        LogUtil.i(TAG, "send media status failed " + error);
    }

    public static void RPC_Update_User(Context context, CourseEntity course, String error) {
        LogUtil.i(TAG, "user update failed " + error);
    }

    public static void courseComment(Context context, Throwable throwable, String userId, long roomId, String content, int score) {
        // Only the room, the user and the throwable are logged. The comment's content and score
        // are left out.
        LogUtil.i(TAG, "course comment failed " + roomId + " " + userId + " " + throwable);
    }

    public static void roomAuthorityManage(Context context, Throwable throwable, long roomId, int scope, String userId, String key, int value, String operatorId, CourseEntity course) {
        // The scope, user id and operator id are not logged, only the room and the pair: key k
        // with value 1 gives "k=1".
        LogUtil.i(TAG, "authority manage failed " + roomId + " " + key + "=" + value + " " + throwable);
    }

    public static void roomAuthorityQuery(Context context, Throwable throwable, long roomId, String userId, CourseEntity course) {
        // The throwable goes in through string concatenation, so a null one shows as null.
        LogUtil.i(TAG, "authority query failed " + roomId + " " + userId + " " + throwable);
    }
}
