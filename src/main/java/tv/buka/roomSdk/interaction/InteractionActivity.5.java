package tv.buka.roomSdk.interaction;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.webrtc.SurfaceViewRenderer;
import tv.buka.roomSdk.R;
import tv.buka.roomSdk.base.RoomSdkBaseActivity;
import tv.buka.roomSdk.entity.CourseEntity;
import tv.buka.roomSdk.entity.LoginRoomBean;
import tv.buka.roomSdk.entity.RoomUserExtendEntity;
import tv.buka.roomSdk.entity.SnapshotBean;
import tv.buka.roomSdk.entity.SnapshotBigBean;
import tv.buka.roomSdk.entity.StatusExtendEntity;
import tv.buka.roomSdk.entity.video.VideoMoveBean;
import tv.buka.roomSdk.pushlog.BukaPushLogBaseUtil;
import tv.buka.roomSdk.pushlog.BukaPushLogUtil;
import tv.buka.roomSdk.util.BukaUtil;
import tv.buka.roomSdk.util.ConstantUtil;
import tv.buka.roomSdk.util.EmptyUtil;
import tv.buka.roomSdk.util.LogUtil;
import tv.buka.roomSdk.util.RoomUtils;
import tv.buka.roomSdk.util.SPUtil;
import tv.buka.roomSdk.util.ToastUtils;
import tv.buka.roomSdk.view.multiple.MoveWebviewBean;
import tv.buka.roomSdk.view.multiple.MoveWhiteRelativeLayout;
import tv.buka.roomSdk.view.multiple.MultipleView;
import tv.buka.roomSdk.view.multiple.WebviewBean;
import tv.buka.roomSdk.view.room.VideoView;
import tv.buka.roomSdk.view.room.VideoViewRelativeLayout;
import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.entity.Room;
import tv.buka.sdk.entity.Status;
import tv.buka.sdk.entity.Stream;
import tv.buka.sdk.entity.User;
import tv.buka.sdk.listener.ReceiptListener;

public class InteractionActivity extends RoomSdkBaseActivity implements View.OnClickListener {

    private LinearLayout mLlSpeakNum;
    private VideoViewRelativeLayout mLlUsers;
    private MediaPlayer mediaPlayer;
    private ImageView ivLoading;
    private List<RoomUserExtendEntity> mRoomUsers = new LinkedList<>();
    private String mUserId;
    private Context context;
    private Map<String, RoomUserExtendEntity> mHandupUserMap;
    private Map<String, VideoView> mUserVideoMap;
    private RoomUserExtendEntity mSelfUser;
    private TextView mTvSpeakNum;
    private LoginRoomBean mLoginRoomBean;
    private CourseEntity courseEntity;
    private boolean isRoomMute = false;
    private MultipleView multipleView;
    private MoveWhiteRelativeLayout rlMoveWhite;

    /**
     * 本人已连接
     *
     * @param room
     */
    private void mySelfConnect(Room room) {
        // Restores room state after (re)connecting. It re-registers this user's own stream, adds
        // or repositions other users' videos, drops stale ones, then rebuilds whiteboards and
        // documents from RoomUtils.getDocList().
        snapshotTimeCount(room);
        BukaSDKManager.getUserManager().getSelfUser(new ReceiptListener<User>() {
            @Override
            public void onSuccess(final User user) {
                if (user != null) {
                    // 保存当前sessionId
                    RoomUtils.mySessionId = user.getSession_id();
                    // The session id just saved overwrites the one in the parsed extend, so
                    // mSelfUser matches the current connection.
                    mSelfUser = mGson.fromJson(compatibleOldVersion(user.getUser_extend()), RoomUserExtendEntity.class);
                    mSelfUser.setSession_id(RoomUtils.mySessionId);
                    // The own stream is re-announced only while still publishing; its window is
                    // then put back in its previous layout.
                    if (BukaSDKManager.getMediaManager().isPublish()) {
                        final VideoView videoView = mUserVideoMap.get(mUserId);
                        if (null != videoView) {
                            BukaSDKManager.getMediaManager().addPublishStatus(videoView.aid, videoView.vid, new ReceiptListener<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    //之前下台过 断线重连还没有人上过台、直接下台
                                    if (RoomUtils.stopSpeakMap != null && RoomUtils.stopSpeakMap.size() != 0) {
                                        if (mUserVideoMap.containsKey(mUserId) && null != videoView) {
                                            String aid_vid = videoView.aid + "_" + videoView.vid;
                                            if (RoomUtils.stopSpeakMap.containsKey(aid_vid)) {
                                                studentStopPublish(videoView);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onError(Object error) {
                                    LogUtil.e(TAG, "addPublishStatus onError ");
                                    BukaPushLogUtil.RPC_Send_Media_Status(context, courseEntity, error == null ? "null" : error.toString());
                                }
                            });
                            // Keys have the form aid_vid. Type 1 restores a saved moved position,
                            // type 5 restores full screen, and any other type falls back to the
                            // default layout for RoomUtils.mVideoLayoutType.
                            String key = videoView.aid + "_" + videoView.vid;
                            int type = RoomUtils.judgeVideoType(key);
                            if (type == 1) {
                                VideoMoveBean videoMoveBean = RoomUtils.recoverVideo(key);
                                if (EmptyUtil.isNotEmpty(videoMoveBean)) {
                                    mLlUsers.recoverMoveVideo(videoView, videoMoveBean);
                                }
                            } else if (type == 5) {
                                mLlUsers.recoverFullVideo(videoView);
                            } else {
                                mLlUsers.recoverAllDefaultVideo(videoView, RoomUtils.mVideoLayoutType);
                            }
                        }

                    }
                    List<Status> statusAll = BukaSDKManager.getStatusManager().getStatusArr("stream");
                    // 用户断线重连的判断条件
                    Map<String, Status> streamMap = new HashMap<>();
                    if (statusAll != null && statusAll.size() != 0) {
                        for (Status status : statusAll) {
                            StatusExtendEntity statusExtend = mGson.fromJson(status.getStatus_extend(), StatusExtendEntity.class);
                            RoomUserExtendEntity userExtend = mGson.fromJson(compatibleOldVersion(statusExtend.getUser_extend()), RoomUserExtendEntity.class);
                            Stream stream = BukaSDKManager.getMediaManager().getStreamByStatus(status);
                            if (EmptyUtil.isEmpty(userExtend)) {
                                continue;
                            }
                            // For these streams the second video is played if it is not already
                            // playing. They skip the user-id step, so they never enter streamMap.
                            if (stream.getContentType() == 3 && userExtend.getRole() == 1) {
                                boolean isPlay = BukaSDKManager.getMediaManager().isPlay(stream.getAid(), stream.getVid());
                                if (!isPlay) {
                                    addTeacherSecondVideo(stream);
                                }
                                continue;
                            }
                            if (EmptyUtil.isEmpty(userExtend.getUser_id())) {
                                continue;
                            }
                            streamMap.put(userExtend.getUser_id(), status);
                            // A user with no view yet gets a new stream; an existing view is only
                            // repositioned.
                            if (mUserVideoMap == null || mUserVideoMap.size() == 0) {
                                addStream(status);
                            } else if (!mUserVideoMap.containsKey(userExtend.getUser_id())) {
                                addStream(status);
                            } else {   //重连视频列表
                                String key = stream.getAid() + "_" + stream.getVid();
                                int type = RoomUtils.judgeVideoType(key);
                                if (type == 1) {
                                    VideoMoveBean videoMoveBean = RoomUtils.recoverVideo(key);
                                    if (EmptyUtil.isNotEmpty(videoMoveBean)) {
                                        mLlUsers.recoverMoveVideo(mUserVideoMap.get(userExtend.getUser_id()), videoMoveBean);
                                    }
                                } else if (type == 5) {
                                    mLlUsers.recoverFullVideo(mUserVideoMap.get(userExtend.getUser_id()));
                                } else {
                                    mLlUsers.recoverAllDefaultVideo(mUserVideoMap.get(userExtend.getUser_id()), RoomUtils.mVideoLayoutType);
                                }
                            }
                        }
                    }
                    //断线重连 用户在stream消息推送时已经不在房间
                    if (mUserVideoMap != null && mUserVideoMap.size() != 0) {
                        // The loop below removes views, so edits go to this copy, which replaces
                        // mUserVideoMap afterwards. Removing from mUserVideoMap while iterating
                        // its keySet would throw ConcurrentModificationException.
                        Map<String, VideoView> temMap = new ArrayMap<>();
                        temMap.putAll(mUserVideoMap);
                        for (String userId : mUserVideoMap.keySet()) {
                            // Only other users are dropped; the user's own view is never removed
                            // in this pass.
                            if (!userId.equals(mUserId)) {
                                if ((streamMap != null || streamMap.size() != 0) && (streamMap.containsKey(userId))) {
                                } else {
                                    VideoView videoView = temMap.get(userId);
                                    if (null != videoView) {
                                        mLlUsers.removeVideo(videoView);
                                        temMap.remove(userId);
                                        // Passing a null listener means the outcome of stopPlay is
                                        // ignored.
                                        BukaSDKManager.getMediaManager().stopPlay(videoView.aid, videoView.vid, null);
                                    }
                                }
                            }
                        }
                        mUserVideoMap.clear();
                        mUserVideoMap.putAll(temMap);
                        //白板 ppt播放
                        List<SnapshotBigBean> docList = RoomUtils.getDocList();
                        //白板是否参与了断线重连===>没重连,关闭移动的白板
                        if (!BukaUtil.hasMoveWhite(docList)) {
                            rlMoveWhite.closeMoveWhite();
                        }
                        List<WebviewBean> list = multipleView.list;
                        for (int i = 0; i < list.size(); i++) {
                            WebviewBean webviewBean = list.get(i);
                            //原白板
                            if (webviewBean.getId().equals(RoomUtils.WIHTE_DOC_ID)) {
                                // The main whiteboard is never removed; it only reloads its
                                // snapshot.
                                webviewBean.getMultipleWebview().loadSnap();
                                //白板是否参与了断线重连===>没重连,关闭白板
                            } else if (!BukaUtil.hasDocview(webviewBean.getId(), docList) && !webviewBean.getId().equals(RoomUtils.OBS_VIDEO)) {
                                multipleView.destoryWebview(webviewBean.getMultipleWebview());
                                multipleView.removeView(webviewBean.getMultipleWebview());
                                // Removing shifts later entries down by one, so i is stepped back
                                // to avoid skipping the next bean.
                                list.remove(i);
                                i--;
                                if (list != null && list.size() >= 1) {
                                    // foundMultipleWeb is moved to the last remaining webview so
                                    // it never points at one just destroyed.
                                    multipleView.foundMultipleWeb = list.get(list.size() - 1).getMultipleWebview();
                                }
                            }
                        }
                        for (SnapshotBigBean bean : docList) {
                            // The moving whiteboard is rebuilt in rlMoveWhite rather than in
                            // multipleView.
                            if (bean.getId().equals(RoomUtils.WIHTE_MOVE)) {
                                MoveWebviewBean moveWebviewBean = new MoveWebviewBean();
                                String docId = bean.getId();
                                String url = addSavePen(bean.getDocRpcEntity().getUrl(), String.valueOf(mLoginRoomBean.getRoom_id()), docId);
                                moveWebviewBean.setName(bean.getDocRpcEntity().getDocName());
                                moveWebviewBean.setUrl(url);
                                moveWebviewBean.setId(docId);
                                rlMoveWhite.recoverMoveWhite(bean, moveWebviewBean);
                            } else {
                                // Media documents keep their URL unchanged. Other documents get
                                // addSavePen applied with the room id and document id.
                                if (bean.getDocRpcEntity().getMedia() != null) {
                                    bean.getDocRpcEntity().setUrl(bean.getDocRpcEntity().getUrl());
                                } else {
                                    bean.getDocRpcEntity().setUrl(addSavePen(bean.getDocRpcEntity().getUrl(), String.valueOf(mLoginRoomBean.getRoom_id()), bean.getDocRpcEntity().getId()));
                                }
                                multipleView.recoverDoc(bean);
                            }
                        }
                    }

                }
            }

            @Override
            public void onError(Object error) {
                LogUtil.e(TAG, "mySelfConnect  getSelfUser  onError");
                ToastUtils.showToast(context, "Query user failed");
                BukaPushLogUtil.RPC_Seclect_User(context, courseEntity, error == null ? "null" : error.toString());
            }
        });
        //断线重连时 下麦 主动发消息时需要上麦
        Map<String, SnapshotBean> temporaryMaps = RoomUtils.startSpeakMap;
        // If the user was on stage before the drop but has no video view now, it publishes again.
        if (temporaryMaps != null && temporaryMaps.size() != 0) {
            if (temporaryMaps.containsKey(mUserId)) {
                if (!mUserVideoMap.containsKey(mUserId)) {
                    publish(1);
                }
            }
        }
    }

    /**
     * 举手更新
     *
     * @param roomUser 举手用户
     * @param isStage  是否已经上台
     */
    private void addHandUpUser(RoomUserExtendEntity roomUser, boolean isStage) {
        // Nothing happens unless the user is in mRoomUsers with this user id and session id.
        // Because the map is keyed by user id, a repeated hand-up replaces the entry and only
        // refreshes the time, so the count does not grow.
        int position = getRoomUserPosition(roomUser.getUser_id(), roomUser.getSession_id());
        if (position != -1) {
            mRoomUsers.get(position).setHansUp(true);
            mRoomUsers.get(position).setHandUpAudioStatus(isStage);
            mRoomUsers.get(position).setHansUpTime(System.currentTimeMillis());
            if (mHandupUserMap == null) {
                mHandupUserMap = new ArrayMap<>();
            }
            mHandupUserMap.put(roomUser.getUser_id(), mRoomUsers.get(position));
            //摄像头小视频窗口存在
            if (mUserVideoMap.containsKey(roomUser.getUser_id())) {
                mUserVideoMap.get(roomUser.getUser_id()).showHandUp(true);
            }
            updateUserPop(true);
            showHandUpView();
        }
    }

    /**
     * 删除所有人举手信息
     */
    private void delHandUpUser() {
        if (mHandupUserMap != null && mHandupUserMap.size() > 0) {
            for (RoomUserExtendEntity roomUser : mHandupUserMap.values()) {
                int position = getRoomUserPosition(roomUser.getUser_id(), roomUser.getSession_id());
                if (position != -1) {
                    mRoomUsers.get(position).setHansUp(false);
                    //只有小视频窗口存在时，才需要刷新
                    if (mUserVideoMap.containsKey(roomUser.getUser_id())) {
                        mUserVideoMap.get(roomUser.getUser_id()).showHandUp(false);
                    }
                }
            }
            updateUserPop(true);
        }
    }

    /**
     * 更新举手人数
     */
    private void showHandUpView() {
        // The hand-up count is shown only when userRole is 1.
        if (RoomUtils.userRole != 1) {
            mLlSpeakNum.setVisibility(View.GONE);
        } else if (mHandupUserMap != null && mHandupUserMap.size() > 0) {
            mLlSpeakNum.setVisibility(View.VISIBLE);
            // Concatenating with "" passes a String. setText(int) would treat the count as a
            // resource id.
            mTvSpeakNum.setText("" + mHandupUserMap.size());
        } else {
            mLlSpeakNum.setVisibility(View.GONE);
        }
    }

    /**
     * 取消推流
     */
    private void studentStopPublish(final VideoView videoView) {
        // On success the view and its map entry are removed. Audio and person authorization are
        // reset, and person_mute follows the room-wide mute state.
        BukaSDKManager.getMediaManager().stopPulish(videoView.aid, videoView.vid, new ReceiptListener<SurfaceViewRenderer>() {
            @Override
            public void onSuccess(SurfaceViewRenderer surfaceViewRenderer) {
                mLlUsers.removeVideo(videoView);
                mUserVideoMap.remove(videoView.userId);
                Toast.makeText(context, R.string.NiYiBieXiatai, Toast.LENGTH_SHORT).show();
                // The lookup uses the own session id, so only this user's entry is updated.
                int roomUserPosition = getRoomUserPosition(videoView.userId, RoomUtils.mySessionId);
                if (roomUserPosition != -1) {
                    mRoomUsers.get(roomUserPosition).setAudioStatus(false);
                    if (mRoomUsers.get(roomUserPosition).getPrivilege() != null) {
                        mRoomUsers.get(roomUserPosition).getPrivilege().setPerson_authorization(0);
                        if (isRoomMute) {
                            mRoomUsers.get(roomUserPosition).getPrivilege().setPerson_mute(1);
                        } else {
                            mRoomUsers.get(roomUserPosition).getPrivilege().setPerson_mute(0);
                        }
                    }
                    updateUserPop(true);
                    //白板控制
                    RoomUtils.deleteSnapshotXiaTai(context, videoView.aid + "_" + videoView.vid, courseEntity);
                }
            }

            @Override
            public void onError(Object error) {
                LogUtil.e(TAG, "studentStopPublish  onError");
                BukaPushLogUtil.RPC_Delete_Media_Status(context, courseEntity, error == null ? "null" : error.toString());
            }
        });
    }

    /**
     * 转变语言
     */
    public void setLanguage() {
        // Chinese is the default. Any other stored value leaves the current locale unchanged.
        String language = (String) SPUtil.get(context, "language_type", "language_chinese");
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        switch (language) {
            case "language_chinese":
                configuration.locale = Locale.CHINA;
                break;
            case "language_english":
                configuration.locale = Locale.ENGLISH;
                break;
        }
        resources.updateConfiguration(configuration, dm);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = InteractionActivity.this;

        // The locale must be applied before the layout is inflated so its strings resolve in the
        // chosen language.
        setLanguage();
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_interaction, null, false);
        setContentView(view);
        // TAG is assigned before init() so any logging from init() uses the class name.
        TAG = getClass().getSimpleName();
        init();
    }

    @Override
    protected void onDestroy() {
        // Webviews and the disconnect timer are shut down before super.onDestroy().
        multipleView.closeAllWebview();
        if (mDisconnectedTimer != null) {
            mDisconnectedTimer.cancel();
        }
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        ConstantUtil.isScreenOn = false;
        BukaPushLogBaseUtil.removeMediaLog();
    }

    /**
     * 旋转动画
     */
    private void loading() {
        ivLoading.setVisibility(View.VISIBLE);
        // Rotates about the view's centre. A repeat count of 10 gives 11 turns of 500 ms each, so
        // about 5.5 s in total. setFillAfter keeps the final angle once it stops.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(500);
        rotate.setRepeatCount(10);
        rotate.setFillAfter(true);
        ivLoading.setAnimation(rotate);
    }
}
