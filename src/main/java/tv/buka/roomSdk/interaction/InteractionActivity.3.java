package tv.buka.roomSdk.interaction;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.sdk.WebView;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import tv.buka.roomSdk.R;
import tv.buka.roomSdk.base.RoomSdkBaseActivity;
import tv.buka.roomSdk.entity.CourseEntity;
import tv.buka.roomSdk.entity.DocHandleBean;
import tv.buka.roomSdk.entity.DocRpcEntity;
import tv.buka.roomSdk.entity.LoginRoomBean;
import tv.buka.roomSdk.entity.PrivilegeEntity;
import tv.buka.roomSdk.entity.RoomUserExtendEntity;
import tv.buka.roomSdk.entity.SnapshotZs;
import tv.buka.roomSdk.entity.video.VideoHandleBean;
import tv.buka.roomSdk.pushlog.BukaPushLogUtil;
import tv.buka.roomSdk.util.ConstantUtil;
import tv.buka.roomSdk.util.LogUtil;
import tv.buka.roomSdk.util.RoomUtils;
import tv.buka.roomSdk.util.ToastUtils;
import tv.buka.roomSdk.view.multiple.BrushBean;
import tv.buka.roomSdk.view.multiple.MoveWhiteRelativeLayout;
import tv.buka.roomSdk.view.multiple.MultipleView;
import tv.buka.roomSdk.view.room.DatiqiPop;
import tv.buka.roomSdk.view.room.RandomDialog;
import tv.buka.roomSdk.view.room.VideoView;
import tv.buka.roomSdk.view.room.VideoViewRelativeLayout;
import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.entity.Rpc;
import tv.buka.sdk.entity.User;
import tv.buka.sdk.listener.ReceiptListener;
import tv.buka.sdk.listener.RpcListener;

/**
 * 互动课堂
 *
 */
public class InteractionActivity extends RoomSdkBaseActivity implements View.OnClickListener {

    private Context context;
    private LoginRoomBean mLoginRoomBean;
    private RandomDialog mRandomDialog;

    private Map<String, RoomUserExtendEntity> mHandupUserMap;//举手成员
    private boolean isShowMenu = false;

    private ImageView mIvMain;
    private ImageView mIvPen;

    private boolean isSuccessPublish = false;
    private boolean isMute = false;
    private boolean isRoomMute = false;
    private boolean isRoomSpeak = false;//是否全体禁言

    private CourseEntity courseEntity;
    private boolean isStartVideoToast = false;

    private RoomUserExtendEntity mSelfUser;
    private String mUserId;
    private List<RoomUserExtendEntity> mRoomUsers = new LinkedList<>();

    private Map<String, VideoView> mUserVideoMap;
    private CountdownView mCountdownView;
    //视频布局
    private VideoViewRelativeLayout mLlUsers;
    private MultipleView multipleView;
    private DatiqiPop datiqiPop;

    private int time = 5;

    private MoveWhiteRelativeLayout rlMoveWhite;
    /**
     * Every message goes through this one callback and is routed by rpc.getType(). The whole body
     * sits inside a single try/catch, so a parse error or null value in any branch drops just that
     * message and the listener keeps working.
     */
    private RpcListener mRpcListener = new RpcListener() {
        @Override
        public void onRpcReceive(Rpc rpc) {
            try {
                // If the message is null, toString() throws here and the catch below swallows it,
                // so no branch runs for that rpc.
                LogUtil.e(TAG, "RpcListener - onRpcRecv - type:" + rpc.getType() + "; message= " + rpc.getMessage().toString());
                if (rpc.getType() == 4031) {//多白板操作
                    DocHandleBean docHandleBean = mGson.fromJson(rpc.getMessage(), DocHandleBean.class);
                    // Only action 0 addressed to the moving whiteboard resizes the floating board.
                    // Every other action, and every other id, goes to multipleView.
                    if (docHandleBean.getAction() == 0 && docHandleBean.getId().equals(RoomUtils.WIHTE_MOVE)) {
                        rlMoveWhite.changeMoveWhiteSize(docHandleBean);
                    } else {
                        multipleView.handleDoc(docHandleBean);
                    }

                } else if (rpc.getType() == 4020) {//多视频窗口操作
                    VideoHandleBean videoHandleBean = mGson.fromJson(rpc.getMessage(), VideoHandleBean.class);
                    // Id "0" addresses all video windows at once. Any other id is compared against
                    // the per-window "aid_vid" key in the loop below.
                    if (videoHandleBean.getId().equals("0")) {//全快照
                        // An empty zs restores the whole layout from lastLayout. Otherwise zs is
                        // parsed as a JSON array of SnapshotZs, and type 5 makes each listed id
                        // full.
                        if (TextUtils.isEmpty(videoHandleBean.getZs())) {
                            mLlUsers.setVideoLayoutTypeAll(videoHandleBean.getLastLayout());
                        } else {
                            List<SnapshotZs> list = JSON.parseArray(videoHandleBean.getZs(), SnapshotZs.class);
                            if (videoHandleBean.getType() == 5) {
                                for (SnapshotZs snaps : list) {
                                    mLlUsers.setVideoFull(snaps.getId());
                                }
                            } else if (videoHandleBean.getType() == 1) {

                            }

                        }

                    } else {
                        // Beans that fail isValid() are ignored without any log.
                        if (videoHandleBean.isValid()) {
                            for (Map.Entry<String, VideoView> videoEntity : mUserVideoMap.entrySet()) {
                                VideoView videoView = videoEntity.getValue();
                                // The key joins aid and vid with an underscore. For example, aid
                                // "a1" and vid "v2" give "a1_v2", which must equal the message id
                                // exactly.
                                String key = videoView.aid + "_" + videoView.vid;
                                if (videoHandleBean.getId().equals(key)) {
                                    if (videoHandleBean.getType() == 1) {
                                        mLlUsers.moveAndSizeVideo(videoView, videoHandleBean);
                                    } else if (videoHandleBean.getType() == 5) {

                                    } else if (videoHandleBean.getType() == 0) {//恢复窗口布局

                                        // Types 0, 2, 3 and 4 all go through resetVideo. The type
                                        // is passed along so resetVideo can tell them apart.
                                        mLlUsers.resetVideo(videoHandleBean.getId(), videoHandleBean.getType());

                                    } else if (videoHandleBean.getType() == 2) {//摄像头关闭
                                        mLlUsers.resetVideo(videoHandleBean.getId(), videoHandleBean.getType());
                                    } else if (videoHandleBean.getType() == 3) {//静音
                                        mLlUsers.resetVideo(videoHandleBean.getId(), videoHandleBean.getType());

                                    } else if (videoHandleBean.getType() == 4) {//取消静音
                                        mLlUsers.resetVideo(videoHandleBean.getId(), videoHandleBean.getType());

                                    }
                                    // Only the first window whose key matches is handled.
                                    break;
                                }
                            }
                        }
                    }
                } else if (rpc.getType() == 4003) {//文档加载事件

                    // Users with role 1 ignore document events entirely, so they do not log them
                    // or track rpcNums.
                    if (RoomUtils.userRole != 1) {

                        DocRpcEntity docRpcEntity = mGson.fromJson(rpc.getMessage(), DocRpcEntity.class);
                        BukaPushLogUtil.RPC_DOC_Student(context, courseEntity, rpc.getMessage());

                        // The sequence number is expected to grow by exactly one per event. If the
                        // last value was 7 and 9 arrives, the gap (7, 9) is logged. A repeated 7
                        // is logged too. The incoming value is stored either way, so a gap is only
                        // reported, never recovered.
                        if (RoomUtils.rpcNums + 1 != docRpcEntity.getRpcNums()) {//rpcNums +1
                            BukaPushLogUtil.RPC_DOC_Compaer(context, courseEntity, RoomUtils.rpcNums, docRpcEntity.getRpcNums());
                        }
                        RoomUtils.rpcNums = docRpcEntity.getRpcNums();

                        switch (docRpcEntity.getView()) {

                            case 0: //default doc
                                break;
                            case 1: //add
                                if (docRpcEntity.getId().equals(RoomUtils.WIHTE_MOVE)) {//移动白板
                                    addMoveWhiteWebview(rpc.getMessage(), docRpcEntity);
                                } else {
                                    // Before the webview is created, the url is rewritten with the
                                    // room id and document id for pen saving. This happens only
                                    // for view 1, not view 3.
                                    docRpcEntity.setUrl(addSavePen(docRpcEntity.getUrl(), String.valueOf(mLoginRoomBean.getRoom_id()), docRpcEntity.getId()));
                                    addNewWebviewStudent(1, docRpcEntity);

                                }

                                break;
                            case 2: //del
                                if (docRpcEntity.getId().equals(RoomUtils.WIHTE_MOVE)) {//移动白板

                                    rlMoveWhite.closeMoveWhite();

                                } else if (!docRpcEntity.getId().equals(RoomUtils.OBS_VIDEO)) {
                                    multipleView.deteteWeb(docRpcEntity.getId());
                                }
                                break;
                            case 3:
                                docRpcEntity.setUrl(docRpcEntity.getUrl());
                                addNewWebviewStudent(3, docRpcEntity);
                                break;
                        }
                    }
                } else if (rpc.getType() == 4010) {
                    // Strokes sent from this session are skipped, so they are not drawn twice.
                    // Until mySessionId is set, all brush events are ignored.
                    if (!TextUtils.isEmpty(RoomUtils.mySessionId) && !rpc.getSend_session_id().equals(RoomUtils.mySessionId)) {
                        String result = rpc.getMessage();
                        BrushBean brushBean = mGson.fromJson(result, BrushBean.class);

                        WebView tmp;
                        if (brushBean.getId().equals(RoomUtils.WIHTE_MOVE)) {
                            tmp = rlMoveWhite.foundMoveWhiteWebview.webView;
                        } else {
                            tmp = multipleView.getWebViewForId(brushBean.getId());
                        }

                        if (tmp != null) {
                            // JSONObject.quote turns the data into an escaped JS string literal. A
                            // javascript: URL is percent-decoded before it runs, so each % becomes
                            // %25 to survive. For example, data 50% becomes "50%25" in the URL and
                            // runs as "50%".
                            String brushData = JSONObject.quote(brushBean.getData()).replace("%", "%25");
                            tmp.loadUrl("javascript:bukaAction(" + brushData + ")");
                        }
                    }
                } else if (rpc.getType() == 1016) {

                    if (RoomUtils.userRole != 1) {

                        String message = rpc.getMessage();

                        try {
                            JSONObject jObject = new JSONObject(message);
                            String str = jObject.getString("room_speak");
                            // room_speak may arrive as "true"/"false" or as a number string. "1"
                            // means true and any other integer means false. A non-numeric value
                            // throws NumberFormatException, which the inner catch does not handle.
                            // It reaches the outer catch, so the toast and user updates are
                            // skipped. If a JSONException occurs, the previous isRoomSpeak is kept
                            // and the updates still run.
                            if (str.equals("true") || str.equals("false")) {
                                isRoomSpeak = Boolean.valueOf(str);
                            } else {
                                isRoomSpeak = (Integer.valueOf(str)) == 1 ? true : false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        addSystemChat();
                        if (isRoomSpeak) {
                            Toast.makeText(context, R.string.fangjianyikaiqiquantijinyan, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, R.string.fangjianyiguanbiquantijinyan, Toast.LENGTH_SHORT).show();
                        }
                        for (RoomUserExtendEntity room : mRoomUsers) {
                            room.setAllSpeakStatus(isRoomSpeak);
                        }

                        updateUserPop(false);
                    }
                } else if (rpc.getType() == 1015) {
                    Toast.makeText(context, R.string.NinYiBieTiChuKeTang, Toast.LENGTH_SHORT).show();
                    roomBack();

                } else if (rpc.getType() == 4029) {//全体禁言

                    if (RoomUtils.userRole != 1) {
                        JSONObject jObject = new JSONObject(rpc.getMessage());
                        int room_mute = jObject.getInt("room_mute");
                        isRoomMute = (room_mute == 1) ? true : false;
                        // A room-wide mute also overwrites the personal mute flag.
                        isMute = isRoomMute;
                        VideoView videoView = mUserVideoMap.get(mUserId);
                        // Audio publishing, the toast and the user updates all run only when this
                        // user has a VideoView. Without one, only the two flags change.
                        if (videoView != null) {
                            if (isMute) {
                                BukaSDKManager.getMediaManager().stopAudioPublish(videoView.aid);
                            } else {
                                BukaSDKManager.getMediaManager().startAudioPublish(videoView.aid);
                            }

                            if (isRoomMute) {
                                Toast.makeText(context, getString(R.string.NiYiBieJinYin), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, getString(R.string.NiYiBieQuXiaoJinYin), Toast.LENGTH_SHORT).show();
                            }
                            for (RoomUserExtendEntity room : mRoomUsers) {
                                room.setAllMuteStatus(isRoomMute);
                                PrivilegeEntity privilege = room.getPrivilege();
                                if (privilege == null) {
                                    // A missing privilege is created, so person_mute is always
                                    // written.
                                    privilege = new PrivilegeEntity();
                                }
                                privilege.setPerson_mute(isRoomMute ? 1 : 0);
                                room.setPrivilege(privilege);
                                // Only this user's own entry is pushed to the server. Other
                                // entries are changed locally only.
                                if (room.getUser_id().equals(mSelfUser.getUser_id())) {
                                    BukaSDKManager.getUserManager().update(room.getSession_id(), mGson.toJson(room), new ReceiptListener<Object>() {
                                        @Override
                                        public void onSuccess(Object o) {
                                        }

                                        @Override
                                        public void onError(Object o) {
                                            BukaPushLogUtil.RPC_Update_User(context, courseEntity, o == null ? "null" : o.toString());
                                        }
                                    });
                                }
                            }
                            updateUserPop(false);
                        }
                    }
                } else if (rpc.getType() == 0x0fba) {//显示答题列表
                    // The popup is built once, from the first rpc, and then reused. Later rpcs are
                    // passed to showPop.
                    if (datiqiPop == null) {
                        datiqiPop = new DatiqiPop(InteractionActivity.this, rpc);
                    }
                    datiqiPop.showPop(mLlUsers, rpc);

                } else if (rpc.getType() == 0x0fbb) {//收到关闭答题列表
                    if (datiqiPop != null) {
                        datiqiPop.disMissPop();
                    }

                } else if (rpc.getType() == 4011) {//倒计时开始
                    JSONObject jObject = new JSONObject(rpc.getMessage());
                    // Time is given in seconds, and 0 is ignored. 3600 gives 3,600,000 ms, which
                    // is not greater than one hour, so the hour field stays hidden. 3601 shows it.
                    if (jObject.getInt("time") != 0) {
                        long countdownTime = (jObject.getInt("time")) * 1000L;
                        if (countdownTime > 60 * 60 * 1000) {
                            mCountdownView.dynamicShow(new DynamicConfig.Builder()
                                    .setShowHour(true)
                                    .build());
                        } else {
                            mCountdownView.dynamicShow(new DynamicConfig.Builder()
                                    .setShowHour(false)
                                    .build());

                        }

                        mCountdownView.setVisibility(View.VISIBLE);
                        mCountdownView.start(countdownTime);

                    }

                } else if (rpc.getType() == 4012) {
                    if (mCountdownView != null) {
                        mCountdownView.stop();
                        mCountdownView.setVisibility(View.GONE);
                    }
                } else if (rpc.getType() == 1035) {//随机点名开始
                    // The dialog is created lazily here and for 1036 as well, since either message
                    // can arrive first.
                    if (mRandomDialog == null) {
                        mRandomDialog = new RandomDialog(context);
                    }
                    mRandomDialog.show(rpc.getMessage());
                } else if (rpc.getType() == 1036) {//随机点名开始变换
                    if (mRandomDialog == null) {
                        mRandomDialog = new RandomDialog(context);
                    }
                    mRandomDialog.startRandom(rpc.getMessage());
                } else if (rpc.getType() == 1037) {//隐藏随机点名
                    if (mRandomDialog != null) {
                        mRandomDialog.dissmiss();
                    }
                } else if (rpc.getType() == 1005) {//被邀请上台

                    if (!TextUtils.isEmpty(RoomUtils.mySessionId)) {
                        String session_id = rpc.getMessage();
                        if (!TextUtils.isEmpty(RoomUtils.mySessionId) && !TextUtils.isEmpty(session_id)) {
                            BukaSDKManager.getUserManager().getUser(session_id, new ReceiptListener<User>() {
                                @Override
                                public void onSuccess(User user) {
                                    // This runs asynchronously, after the lookup returns.
                                    if (!TextUtils.isEmpty(mSelfUser.getUser_id()) && user != null && !TextUtils.isEmpty(user.getUser_extend())) {
                                        RoomUserExtendEntity rUser = mGson.fromJson(compatibleOldVersion(user.getUser_extend()), RoomUserExtendEntity.class);
                                        if (rUser != null && !TextUtils.isEmpty(rUser.getUser_id())) {
                                            rUser.setSession_id(user.getSession_id());
                                            if (mSelfUser.getUser_id().equals(rUser.getUser_id())) {//是自己的
                                                // While ConstantUtil.isScreenOn is true, a failure
                                                // rpc is sent and the method returns. The hand-up
                                                // cleanup below is then skipped too.
                                                if (ConstantUtil.isScreenOn) {
                                                    RoomUtils.sendRpcShangtaiFail(getResources().getString(R.string.houtaishangtaishibai), context, courseEntity);
                                                    return;
                                                }
                                                isStartVideoToast = true;
                                                publish(1);
                                            }
                                            // The hand-up cleanup runs for whoever was invited,
                                            // not only for this user. The map entry is removed
                                            // before the position lookup. If the user is not in
                                            // mRoomUsers, the map entry is gone but the list flag
                                            // and view stay unchanged.
                                            if (mHandupUserMap != null && mHandupUserMap.size() > 0) {
                                                if (mHandupUserMap.containsKey(rUser.getUser_id())) {
                                                    mHandupUserMap.remove(rUser.getUser_id());
                                                    int userPosition = getRoomUserPosition(rUser.getUser_id(), rUser.getSession_id());
                                                    if (userPosition != -1) {
                                                        mRoomUsers.get(userPosition).setHansUp(false);
                                                        updateUserPop(true);//通知用户列表更新界面
                                                        showHandUpView();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onError(Object o) {
                                    ToastUtils.showToast(context, "Query user failed");
                                    LogUtil.e(TAG, "被邀请上台  getUser  onError");
                                    BukaPushLogUtil.RPC_Seclect_User(context, courseEntity, o == null ? "null" : o.toString());
                                }
                            });
                        }

                    }
                } else if (rpc.getType() == 1006) {//被下台
                    if (!TextUtils.isEmpty(RoomUtils.mySessionId) && !TextUtils.isEmpty(rpc.getMessage())) {
                        // Only a message that carries this client's own session id takes this user
                        // off stage.
                        if (RoomUtils.mySessionId.equals(rpc.getMessage())) {
                            if (mUserVideoMap.containsKey(mUserId)) {
                                VideoView videoView = mUserVideoMap.get(mUserId);
                                // If the key is present but maps to null, this returns before any
                                // flag below is reset.
                                if (videoView == null) return;
                                studentStopPublish(videoView);
                            }
                            // After leaving the stage, the personal mute falls back to the
                            // room-wide mute state.
                            isMute = isRoomMute;
                            RoomUtils.isAuthorization = false;
                            RoomUtils.isOpenPen = false;
                            RoomUtils.isOpenWipe = false;

                            isSuccessPublish = false;

                            closePen();

                            // Which menu icon is used depends on isShowMenu. The pen button is
                            // hidden only when the menu is open.
                            if (isShowMenu) {//当下台的时候，避免mIvPen不能隐藏
                                mIvPen.setVisibility(View.GONE);
                                mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_menu_on));
                            } else {
                                mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_menu));
                            }

                        }
                    }
                } else if (rpc.getType() == 1009) {//收到上麦失败
                    // The lookup is asynchronous. The role 1 toast below appears right away,
                    // before the user's audio status is updated.
                    BukaSDKManager.getUserManager().getUser(rpc.getSend_session_id(), new ReceiptListener<User>() {
                        @Override
                        public void onSuccess(User uu) {
                            if (!TextUtils.isEmpty(uu.getUser_extend())) {
                                final RoomUserExtendEntity rUser = mGson.fromJson(compatibleOldVersion(uu.getUser_extend()), RoomUserExtendEntity.class);
                                rUser.setSession_id(uu.getSession_id());
                                int userPosition = getRoomUserPosition(rUser.getUser_id(), rUser.getSession_id());
                                if (userPosition != -1) {
                                    mRoomUsers.get(userPosition).setAudioStatus(false);
                                    updateUserPop(true);
                                }

                            }
                        }

                        @Override
                        public void onError(Object error) {
                            LogUtil.e(TAG, "收到上麦失败  getUser  onError");
                            BukaPushLogUtil.RPC_Seclect_User(context, courseEntity, error == null ? "null" : error.toString());
                        }
                    });
                    if (RoomUtils.userRole == 1) {
                        ToastUtils.showToast(context, rpc.getMessage());
                    }
                } else if (rpc.getType() == 1004) {//台下举手
                    BukaSDKManager.getUserManager().getUser(rpc.getSend_session_id(), new ReceiptListener<User>() {
                        @Override
                        public void onSuccess(User user) {
                            if (!TextUtils.isEmpty(user.getUser_extend())) {
                                RoomUserExtendEntity rUser = mGson.fromJson(compatibleOldVersion(user.getUser_extend()), RoomUserExtendEntity.class);
                                rUser.setSession_id(user.getSession_id());
                                addHandUpUser(rUser, false);
                            }
                        }

                        @Override
                        public void onError(Object o) {
                            LogUtil.e(TAG, "台下举手  getUser  onError");
                            BukaPushLogUtil.RPC_Seclect_User(context, courseEntity, o == null ? "null" : o.toString());
                        }
                    });

                } else if (rpc.getType() == 1011) {//台下取消举手
                    if (!TextUtils.isEmpty(rpc.getSend_session_id())) {
                        BukaSDKManager.getUserManager().getUser(rpc.getSend_session_id(), new ReceiptListener<User>() {
                            @Override
                            public void onSuccess(User user) {
                                if (!TextUtils.isEmpty(user.getUser_extend())) {
                                    final RoomUserExtendEntity rUser = mGson.fromJson(compatibleOldVersion(user.getUser_extend()), RoomUserExtendEntity.class);
                                    rUser.setSession_id(user.getSession_id());
                                    delHandUpUser();
                                    if (mHandupUserMap != null && mHandupUserMap.size() > 0) {
                                        if (mHandupUserMap.containsKey(rUser.getUser_id())) {
                                            mHandupUserMap.remove(rUser.getUser_id());
                                            int userPosition = getRoomUserPosition(rUser.getUser_id(), rUser.getSession_id());
                                            if (userPosition != -1) {
                                                mRoomUsers.get(userPosition).setHansUp(false);
                                                updateUserPop(true);//通知用户列表更新界面
                                                showHandUpView();
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(Object o) {
                                LogUtil.e(TAG, "台下取消举手  getUser  onError");
                                BukaPushLogUtil.RPC_Seclect_User(context, courseEntity, o == null ? "null" : o.toString());
                            }
                        });
                    }
                } else if (rpc.getType() == 1040) {

                    JSONObject jObject = new JSONObject(rpc.getMessage());
                    String user_id = jObject.getString("user_id");
                    // Only the user named in the message deletes its own stage snapshot.
                    if (mUserId.equals(user_id)) {
                        RoomUtils.deleteSnapshotShangtai(context, user_id, courseEntity);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
