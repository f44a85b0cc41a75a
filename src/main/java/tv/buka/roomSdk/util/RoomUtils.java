package tv.buka.roomSdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.buka.roomSdk.entity.CourseEntity;
import tv.buka.roomSdk.entity.DocRpcEntity;
import tv.buka.roomSdk.entity.SnapshotBean;
import tv.buka.roomSdk.entity.SnapshotBigBean;
import tv.buka.roomSdk.entity.video.VideoHandleBean;
import tv.buka.roomSdk.entity.video.VideoMoveBean;
import tv.buka.roomSdk.pushlog.BukaPushLogUtil;
import tv.buka.roomSdk.view.room.VideoView;
import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.entity.User;
import tv.buka.sdk.listener.ReceiptListener;

/**
 * The room's shared state and its commands. Commands that late comers need are sent with save 1
 * and kept in the room snapshot (a later one of the same type and id replaces an earlier one);
 * save 2 drops a kept command. parseSnapshotData reads the snapshot back on entering.
 */
public class RoomUtils {

    /** Id of the room's main whiteboard. */
    public static final String WIHTE_DOC_ID = "white_board";
    /** Id of the movable whiteboard. */
    public static final String WIHTE_MOVE = "move_white";
    /** Id of the window that shows the teacher's second stream. */
    public static final String OBS_VIDEO = "obs_video";

    public static int userRole;
    public static String userId;
    public static String mySessionId;
    public static boolean isOpenPen = false;
    public static boolean isOpenWipe = false;
    public static boolean isAuthorization = false;
    /** A document window fills the board area. */
    public static boolean isFull = false;
    /** A document window fills the whole screen. */
    public static boolean isFull2 = false;
    /** The snapshot holds moved or full video windows to restore. */
    public static boolean isRecoverVideo = false;
    /** Layout of the video windows: 0 a row over the board, 2 a column beside it. */
    public static int mVideoLayoutType = 0;
    /** Number of the last document command seen. */
    public static int rpcNums = 0;
    /** Pen colour 1 to 12. */
    public static int pengColorType = 1;
    /** Pen width. */
    public static int penCuxiType = 2;
    /** Users on stage by user id, from the snapshot. */
    public static Map<String, SnapshotBean> startSpeakMap = new HashMap<>();
    /** Streams sent off stage by "aid_vid", from the snapshot. */
    public static Map<String, SnapshotBean> stopSpeakMap = new HashMap<>();
    /** The running countdown, from the snapshot. */
    public static List<SnapshotBean> timeCountList = new ArrayList<>();

    private static Map<String, SnapshotBigBean> docMap = new LinkedHashMap<>();
    private static Map<String, VideoMoveBean> moveVideoMap = new LinkedHashMap<>();
    private static List<String> fullVideoList = new ArrayList<>();
    private static List<String> moveVideoTier = new ArrayList<>();

    public static int getDefaultVideoWidth(Context context) {
        return UIUtil.getWidthAndHeightToSize(context)[0] / 7;
    }

    public static int getDefaultVideoHeight(Context context) {
        return getDefaultVideoWidth(context) * 3 / 4;
    }

    /**
     * Reads the room snapshot, a JSON array of kept commands {type, message}.
     */
    public static void parseSnapshotData(Context context, String snapshot) {
        docMap.clear();
        moveVideoMap.clear();
        fullVideoList.clear();
        startSpeakMap.clear();
        stopSpeakMap.clear();
        timeCountList.clear();
        isRecoverVideo = false;
        if (TextUtils.isEmpty(snapshot)) {
            return;
        }
        JSONArray array = JSON.parseArray(snapshot);
        for (int i = 0; i < array.size(); i++) {
            SnapshotBean bean = array.getObject(i, SnapshotBean.class);
            String message = bean.getMessage();
            if (bean.getType() == 4003) {
                DocRpcEntity doc = JSON.parseObject(message, DocRpcEntity.class);
                if (doc.getView() == 2) {
                    docMap.remove(doc.getId());
                } else {
                    SnapshotBigBean big = new SnapshotBigBean();
                    big.setId(doc.getId());
                    big.setDocRpcEntity(doc);
                    docMap.put(doc.getId(), big);
                }
                rpcNums = Math.max(rpcNums, doc.getRpcNums());
            } else if (bean.getType() == 4011) {
                timeCountList.clear();
                timeCountList.add(bean);
            } else if (bean.getType() == 4012) {
                timeCountList.clear();
            } else if (bean.getType() == 1005) {
                startSpeakMap.put(userIdOfSession(message), bean);
            } else if (bean.getType() == 1006) {
                stopSpeakMap.put(message, bean);
            } else if (bean.getType() == 4020) {
                VideoHandleBean handle = JSON.parseObject(message, VideoHandleBean.class);
                if ("0".equals(handle.getId())) {
                    mVideoLayoutType = handle.getLastLayout();
                } else if (handle.getType() == 1) {
                    VideoMoveBean move = new VideoMoveBean();
                    move.setId(handle.getId());
                    move.setLeft(handle.getLeft());
                    move.setTop(handle.getTop());
                    move.setWidth(handle.getWidth());
                    move.setHeight(handle.getHeight());
                    moveVideoMap.put(handle.getId(), move);
                } else if (handle.getType() == 5) {
                    fullVideoList.add(handle.getId());
                }
            }
        }
        isRecoverVideo = !moveVideoMap.isEmpty() || !fullVideoList.isEmpty();
    }

    private static String userIdOfSession(String sessionId) {
        for (User user : BukaSDKManager.getUserManager().getUserArr()) {
            if (user.getSession_id().equals(sessionId)) {
                JSONObject extend = JSON.parseObject(user.getUser_extend());
                return extend.getString("user_id");
            }
        }
        return sessionId;
    }

    public static List<SnapshotBigBean> getDocList() {
        return new ArrayList<>(docMap.values());
    }

    /**
     * 1 for a moved window, 5 for a full one, 0 for one in the layout.
     */
    public static int judgeVideoType(String aidVid) {
        if (moveVideoMap.containsKey(aidVid)) {
            return 1;
        }
        if (fullVideoList.contains(aidVid)) {
            return 5;
        }
        return 0;
    }

    public static VideoMoveBean recoverVideo(String aidVid) {
        return moveVideoMap.get(aidVid);
    }

    /**
     * The moved windows from bottom to top, with this one brought to the top.
     */
    public static List<String> getMoveVideoList(String aidVid) {
        moveVideoTier.remove(aidVid);
        moveVideoTier.add(aidVid);
        return new ArrayList<>(moveVideoTier);
    }

    public static List<String> removeMoveVideoList(String aidVid) {
        moveVideoTier.remove(aidVid);
        return new ArrayList<>(moveVideoTier);
    }

    public static void updateMoveVideoTier(Context context, List<String> tier) {
        moveVideoTier = new ArrayList<>(tier);
    }

    /**
     * A window was moved or sized by hand: its place in thousandths of the video area.
     */
    public static void sendRpcMoveVideo(Context context, long aid, long vid, int left, int top, int width, int height) {
        int[] area = UIUtil.getWidthAndHeightToSize(context);
        VideoHandleBean bean = new VideoHandleBean();
        bean.setId(aid + "_" + vid);
        bean.setType(1);
        bean.setLeft(left * 1000 / area[0]);
        bean.setTop(top * 1000 / area[1]);
        bean.setWidth(width * 1000 / area[0]);
        bean.setHeight(height * 1000 / area[1]);
        moveVideoMap.put(bean.getId(), toMoveBean(bean));
        sendRpc(context, JSON.toJSONString(bean), 4020L, 1);
    }

    private static VideoMoveBean toMoveBean(VideoHandleBean handle) {
        VideoMoveBean move = new VideoMoveBean();
        move.setId(handle.getId());
        move.setLeft(handle.getLeft());
        move.setTop(handle.getTop());
        move.setWidth(handle.getWidth());
        move.setHeight(handle.getHeight());
        return move;
    }

    /**
     * A window goes back into the layout.
     */
    public static void resetVideo(Context context, String aidVid, int layoutType) {
        moveVideoMap.remove(aidVid);
        fullVideoList.remove(aidVid);
        VideoHandleBean bean = new VideoHandleBean();
        bean.setId(aidVid);
        bean.setType(0);
        bean.setLastLayout(layoutType);
        sendRpc(context, JSON.toJSONString(bean), 4020L, 1);
    }

    /**
     * All windows take the layout.
     */
    public static void alterVideoLayoutType(Context context, int oldType, int newType) {
        mVideoLayoutType = newType;
        for (String aidVid : new ArrayList<>(moveVideoMap.keySet())) {
            resetVideo(context, aidVid, newType);
        }
        for (String aidVid : new ArrayList<>(fullVideoList)) {
            resetVideo(context, aidVid, newType);
        }
        VideoHandleBean bean = new VideoHandleBean();
        bean.setId("0");
        bean.setType(0);
        bean.setZs("");
        bean.setLastLayout(newType);
        sendRpc(context, JSON.toJSONString(bean), 4020L, 1);
    }

    /**
     * Invites a user on stage: RPC 1005 with the user's session, kept for late comers.
     */
    public static void sendRpcShangTai(Context context, String sessionId, String userId, CourseEntity course) {
        sendRpc(context, sessionId, 1005L, 1);
    }

    /**
     * Sends a user off stage: RPC 1006 with the user's session; the stream is kept as stopped.
     */
    public static void sendRpcXiaTai(Context context, String sessionId, VideoView videoView, CourseEntity course) {
        sendRpc(context, sessionId, 1005L, 2);
        if (videoView != null) {
            sendRpc(context, videoView.aid + "_" + videoView.vid, 1006L, 1);
        }
        sendRpc(context, sessionId, 1006L, 0);
    }

    /**
     * Tells the room that going on stage failed, with the reason.
     */
    public static void sendRpcShangtaiFail(String message, Context context, CourseEntity course) {
        sendRpc(context, message, 1009L, 0);
    }

    /**
     * Opens a media document for everyone: RPC 4003 view 3.
     */
    public static void sendRpcVideoAndAudio(Context context, String name, String docId, String url, boolean isAudio, boolean isPlay, int time) {
        DocRpcEntity doc = new DocRpcEntity();
        doc.setId(docId);
        doc.setUrl(url);
        doc.setDocName(name);
        doc.setView(3);
        doc.setRpcNums(++rpcNums);
        DocRpcEntity.Media media = new DocRpcEntity.Media();
        media.setAudio(isAudio);
        media.setPlay(isPlay);
        media.setTime(time);
        doc.setMedia(media);
        sendRpc(context, JSON.toJSONString(doc), 4003L, 1);
    }

    /**
     * The user's stage entry is no longer kept.
     */
    public static void deleteSnapshotShangtai(Context context, String userId, CourseEntity course) {
        for (User user : BukaSDKManager.getUserManager().getUserArr()) {
            if (userId.equals(userIdOfSession(user.getSession_id()))) {
                sendRpc(context, user.getSession_id(), 1005L, 2);
            }
        }
        startSpeakMap.remove(userId);
    }

    /**
     * The stream's off-stage entry is no longer kept.
     */
    public static void deleteSnapshotXiaTai(Context context, String aidVid, CourseEntity course) {
        sendRpc(context, aidVid, 1006L, 2);
        stopSpeakMap.remove(aidVid);
    }

    private static void sendRpc(final Context context, String message, long type, int save) {
        BukaSDKManager.getRpcManager().sendBroadcastRpc(message, type, save, new ReceiptListener<Object>() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onError(Object o) {
                BukaPushLogUtil.RPC_Broadcast(context, null, o == null ? "null" : o.toString());
            }
        });
    }

    /**
     * Forgets the room's state on leaving.
     */
    public static void destoryStaticData() {
        userRole = 0;
        userId = null;
        mySessionId = null;
        isOpenPen = false;
        isOpenWipe = false;
        isAuthorization = false;
        isFull = false;
        isFull2 = false;
        isRecoverVideo = false;
        mVideoLayoutType = 0;
        rpcNums = 0;
        startSpeakMap.clear();
        stopSpeakMap.clear();
        timeCountList.clear();
        docMap.clear();
        moveVideoMap.clear();
        fullVideoList.clear();
        moveVideoTier.clear();
    }
}
