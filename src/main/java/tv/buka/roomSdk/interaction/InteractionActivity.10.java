package tv.buka.roomSdk.interaction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.minerel.bkrtc_impl;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import tv.buka.roomSdk.R;
import tv.buka.roomSdk.base.RoomSdkBaseActivity;
import tv.buka.roomSdk.entity.ChatBaseBean;
import tv.buka.roomSdk.entity.CourseEntity;
import tv.buka.roomSdk.entity.PrivilegeEntity;
import tv.buka.roomSdk.entity.RoomUserExtendEntity;
import tv.buka.roomSdk.entity.StatusExtendEntity;
import tv.buka.roomSdk.entity.video.VideoMoveBean;
import tv.buka.roomSdk.pushlog.BukaPushLogBaseUtil;
import tv.buka.roomSdk.pushlog.BukaPushLogUtil;
import tv.buka.roomSdk.receiver.ConnectionChangeReceiver;
import tv.buka.roomSdk.receiver.HeadsetPlugReceiver;
import tv.buka.roomSdk.receiver.PhoneReceiver;
import tv.buka.roomSdk.util.ConstantUtil;
import tv.buka.roomSdk.util.EmptyUtil;
import tv.buka.roomSdk.util.LogUtil;
import tv.buka.roomSdk.util.RoomUtils;
import tv.buka.roomSdk.util.ScreenListener;
import tv.buka.roomSdk.view.multiple.MultipleView;
import tv.buka.roomSdk.view.multiple.WebviewBean;
import tv.buka.roomSdk.view.room.VideoView;
import tv.buka.roomSdk.view.room.VideoViewRelativeLayout;
import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.entity.Chat;
import tv.buka.sdk.entity.Status;
import tv.buka.sdk.entity.Stream;
import tv.buka.sdk.entity.User;
import tv.buka.sdk.listener.ReceiptListener;

public class InteractionActivity extends RoomSdkBaseActivity implements
        View.OnClickListener {

    private List<RoomUserExtendEntity> mRoomUsers = new LinkedList<>();

    private boolean isRoomSpeak = false;
    private boolean isRoomMute = false;
    private boolean isOpenChat = false;//是否打开聊天列表

    private Context context;
    private CourseEntity courseEntity;

    private List<ChatBaseBean> chatDataList;
    private ChatListviewAdapter mChatAdapter;
    private ImageView ivChat;
    private ListView mRecycler;
    private String mUserId;

    private ConnectionChangeReceiver mConnectionReceiver;
    private HeadsetPlugReceiver mHeadsetPlugReceiver;
    private PhoneReceiver phoneReceiver;

    private VideoViewRelativeLayout mLlUsers;
    private Map<String, VideoView> mUserVideoMap;
    private int mVideoHeight;
    private int mVideoWidth;
    /**
     * Earlier video views keyed by "aid_vid", used to give a re-added stream the same size and
     * layout type.
     */
    private Map<String, VideoView> userDisconnectVideoMap = new ArrayMap<>();

    private ScreenListener screenListener;//监听屏幕开关广播
    private MultipleView multipleView;

    /**
     * Each receiver is nulled after unregistering, so a repeated call skips it. unregisterReceiver
     * throws for a receiver that is not registered.
     */
    private void unRegisterConnection() {
        if (screenListener != null) {
            screenListener.unregisterListener();
            screenListener = null;
        }

        if (mConnectionReceiver != null) {
            unregisterReceiver(mConnectionReceiver);
            mConnectionReceiver = null;
        }

        if (mHeadsetPlugReceiver != null) {
            unregisterReceiver(mHeadsetPlugReceiver);
            mHeadsetPlugReceiver = null;
        }

        if (phoneReceiver != null) {
            unregisterReceiver(phoneReceiver);
            phoneReceiver = null;
        }
    }

    private void setScreenListener() {
        screenListener = new ScreenListener(context);
        screenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                LogUtil.e("hwk", "屏幕打开了");
            }

            @Override
            public void onScreenOff() {
                // Screen off sets ConstantUtil.isScreenOn to true and unlock sets it to false.
                // Screen on alone leaves it unchanged.
                LogUtil.e("hwk", "屏幕关闭了");
                ConstantUtil.isScreenOn = true;
            }

            @Override
            public void onUserPresent() {
                LogUtil.e("hwk", "解锁了");
                ConstantUtil.isScreenOn = false;
            }
        });
    }

//相关视频-----------------------------------------------------------------------------------
    private void addUserVideo(final RoomUserExtendEntity user, final SurfaceViewRenderer surfaceView, final boolean isOnlyAudio, final long aid, final long vid) {

        // Users with sdk 1 or 6 get no video tile.
        if (user.getSdk() != 1 && user.getSdk() != 6) {
            final VideoView videoView;
            // An existing tile for the same user id is reused, so a second stream add for that
            // user updates one tile instead of creating another.
            if (mUserVideoMap.containsKey(user.getUser_id())) {
                videoView = mUserVideoMap.get(user.getUser_id());
            } else {
                videoView = new VideoView(context, user.getRole(), aid, vid, user.getUser_id(), user.getUser_avatar());
                videoView.setLayoutParams(new RelativeLayout.LayoutParams(mVideoWidth, mVideoHeight));
                videoView.setClickable(true);
                videoView.setBackgroundColor(Color.RED);
                videoView.setUserName(user.getUser_nickname());
            }

            videoView.setVideoLayoutType(mLlUsers.getVideoLayoutType());


            // Without a renderer from the SDK, a new one is built on the shared bkrtc EGL context,
            // aspect-fit and unmirrored.
            if (surfaceView == null) {
                SurfaceViewRenderer mVideoView = new SurfaceViewRenderer(this);
                mVideoView.init(bkrtc_impl.GetInstance().Egl().getEglBaseContext(), null);
                mVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                mVideoView.setMirror(false);
                mVideoView.requestLayout();
                videoView.addSurfaceView(mVideoView, mVideoWidth, mVideoHeight);
            } else {
                videoView.addSurfaceView(surfaceView, mVideoWidth, mVideoHeight);
            }
            videoView.showNoVideo(isOnlyAudio);

            // Privileges arrive asynchronously, possibly after the tile is shown. A parse failure
            // or missing privilege leaves the tile's default visibility unchanged.
            BukaSDKManager.getUserManager().getUser(user.getSession_id(), new ReceiptListener<User>() {
                @Override
                public void onSuccess(User user) {
                    try {
                        RoomUserExtendEntity mUserExtendEntity = mGson.fromJson(
                                compatibleOldVersion(user.getUser_extend()), RoomUserExtendEntity.class);
                        PrivilegeEntity privilegeEntity = mUserExtendEntity.getPrivilege();
                        if (privilegeEntity != null) {
                            videoView.setVideoVisble(privilegeEntity.getPerson_video_hide(), privilegeEntity.getPerson_mute());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Object o) {
                    LogUtil.e(TAG, "addUserVideo  getUser onError");
                    BukaPushLogUtil.RPC_Seclect_User(context, courseEntity,
                            o == null ? "null" : o.toString());
                }
            });
            // The map is updated even while finishing, but the tile is attached to mLlUsers only
            // while the activity is alive.
            mUserVideoMap.put(user.getUser_id(), videoView);
            if (context == null || isFinishing()) {
            } else {
                mLlUsers.addVideoView(videoView);
                // Same key format as userDisconnectVideoMap, for example aid 12 and vid 3 give
                // "12_3".
                String aidVid = videoView.aid + "_" + videoView.vid;
                // With no stored earlier views, the layout saved in RoomUtils is restored only
                // when isRecoverVideo is set. Type 1 restores a moved position from its
                // VideoMoveBean and type 5 restores full screen. Any other type keeps the default
                // layout.
                if (userDisconnectVideoMap == null || userDisconnectVideoMap.size() == 0) {
                    if (RoomUtils.isRecoverVideo) {
                        int type = RoomUtils.judgeVideoType(aid + "_" + vid);
                        if (type == 1) {
                            VideoMoveBean bean = RoomUtils.recoverVideo(aid + "_" + vid);
                            if (EmptyUtil.isNotEmpty(bean))
                                mLlUsers.recoverMoveVideo(videoView, bean);
                        } else if (type == 5) {
                            mLlUsers.recoverFullVideo(videoView);
                        }
                    }
                } else {
                    // An earlier view stored under the same aid_vid key supplies the size and
                    // layout type, so the saved RoomUtils layout is not applied.
                    if (userDisconnectVideoMap.containsKey(aidVid)) {//这个else好像可以和上面的那个if else 合并
                        VideoView mVideoView = userDisconnectVideoMap.get(aidVid);
                        mLlUsers.setVideoSizeAndType(videoView, mVideoView);
                    } else {
                        if (RoomUtils.isRecoverVideo) {
                            int type = RoomUtils.judgeVideoType(aid + "_" + vid);
                            if (type == 1) {
                                VideoMoveBean bean = RoomUtils.recoverVideo(aid + "_" + vid);
                                if (EmptyUtil.isNotEmpty(bean))
                                    mLlUsers.recoverMoveVideo(videoView, bean);
                            } else if (type == 5) {
                                mLlUsers.recoverFullVideo(videoView);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared attempt counter for the teacher's second stream: at most three attempts 2000 ms
     * apart, after which it is reset to 0 and only a log line is written.
     */
    private int playTeacherSecondCount = 0;
    private void addTeacherSecondVideo(final Stream stream) {
        BukaSDKManager.getMediaManager().startPlay(stream.getAid(), stream.getVid(),
                new ReceiptListener<SurfaceViewRenderer>() {
                    @Override
                    public void onSuccess(SurfaceViewRenderer surfaceViewRenderer) {
                        WebviewBean webviewBean = new WebviewBean();
                        webviewBean.setSurfaceViewRenderer(surfaceViewRenderer);
                        // Type 2 with the fixed OBS_VIDEO id marks this entry as the teacher's
                        // second video, which removeObsVideo takes out again.
                        webviewBean.setType(2);
                        webviewBean.setId(RoomUtils.OBS_VIDEO);//取一个自定义id
                        // Full-screen modes use their own add path.
                        if (RoomUtils.isFull || RoomUtils.isFull2) {
                            multipleView.addObsVideoFullAndFull2(webviewBean);
                        } else {
                            multipleView.addObsVideo(webviewBean);
                        }
                    }

                    @Override
                    public void onError(Object errorCode) {
                        playTeacherSecondCount++;
                        if (playTeacherSecondCount == 3) {
                            playTeacherSecondCount = 0;
                            LogUtil.e(TAG,"播放老师第二路流失败 " + playTeacherSecondCount);
                        } else {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            addTeacherSecondVideo(stream);
                        }
                    }
                });
    }

    private void delTeacherSecondVideo(final Stream stream) {
        BukaSDKManager.getMediaManager().stopPlay(stream.getAid(), stream.getVid(),
                new ReceiptListener<SurfaceViewRenderer>() {
                    @Override
                    public void onSuccess(SurfaceViewRenderer surfaceViewRenderer) {

                    }

                    @Override
                    public void onError(Object o) {
                        LogUtil.e(TAG, "delTeacherSecondVideo  stopPlay  onError");
                        BukaPushLogUtil.RPC_Delete_Media_Status(InteractionActivity.this,
                                courseEntity, o == null ? "null" : o.toString());
                    }
                });
        // Runs without waiting for stopPlay, so the view is removed even when stopPlay reports an
        // error.
        multipleView.removeObsVideo();
    }

//相关流通知---------------------------------------------------------------------------------------------------------------

    private int startPlayCount = 0;//尝试播放的次数

    private void addStream(Status status) {
        // Nothing is played until the local session id is known.
        if (TextUtils.isEmpty(RoomUtils.mySessionId)) return;

        String session_id = status.getSession_id();
        LogUtil.e(TAG, "onStatusAdd:" + status.getSession_id() + " \n extend: " +
                status.getStatus_extend());
        // Streams from the local session are ignored. A status with an empty session id is treated
        // as another user's stream.
        if (TextUtils.isEmpty(RoomUtils.mySessionId) || TextUtils.isEmpty(session_id) ||
                !RoomUtils.mySessionId.equals(session_id)) {
            StatusExtendEntity statusExtendEntity = mGson.fromJson(status.getStatus_extend(),
                    StatusExtendEntity.class);
            // Both stream_info and user_extend must be present, otherwise the status is dropped.
            if (statusExtendEntity != null && !TextUtils.isEmpty(statusExtendEntity.getStream_info()) &&
                    !TextUtils.isEmpty(statusExtendEntity.getUser_extend())) {

                final RoomUserExtendEntity user = mGson.fromJson(compatibleOldVersion(statusExtendEntity.getUser_extend()),
                        RoomUserExtendEntity.class);
                user.setSession_id(status.getSession_id());

                final Stream streamInfoEntity = BukaSDKManager.getMediaManager().getStreamByStatus(status);

                // Content type 3 from a role 1 user is shown as the teacher's second video inside
                // multipleView, and every other stream becomes a user tile.
                if (streamInfoEntity.getContentType() == 3 && user.getRole() == 1) {
                    addTeacherSecondVideo(streamInfoEntity);
                } else {
                    startPlay(streamInfoEntity,user);
                }
            } else {
                return;
            }
        }
    }

    /**
     * Plays a user stream, with up to three attempts 2000 ms apart. startPlayCount is one field
     * shared by every stream, so failures of different streams add to the same count. The third
     * failure resets it to 0 and sends message 10000 to mHandle instead of retrying.
     */
    private void startPlay(final Stream streamInfoEntity,final RoomUserExtendEntity user) {
        BukaSDKManager.getMediaManager().startPlay(streamInfoEntity.getAid(), streamInfoEntity.getVid(),
                new ReceiptListener<SurfaceViewRenderer>() {
                    @Override
                    public void onError(Object errorCode) {
                        LogUtil.e(TAG, "addStream  startPlay onError " + startPlayCount);
                        BukaPushLogUtil.Media_PublishOrPlay_Fail(context, courseEntity, errorCode == null ? "null" : errorCode.toString());
                        startPlayCount++;
                        if(startPlayCount == 3){
                            startPlayCount = 0;
                            mHandle.sendMessage(mHandle.obtainMessage(10000));
                        }else{
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            startPlay(streamInfoEntity,user);
                        }
                    }

                    @Override
                    public void onSuccess(SurfaceViewRenderer surfaceViewRenderer) {
                        BukaPushLogBaseUtil.getElseVolume(streamInfoEntity);
                        String userId = user.getUser_id();
                        int position = getRoomUserPosition(userId, user.getSession_id());
                        // -1 means the user is not in mRoomUsers. The roster is then left as is,
                        // but the video tile is still added.
                        if (position != -1) {
                            mRoomUsers.get(position).setAudioStatus((true));
                            PrivilegeEntity privilege = mRoomUsers.get(position).getPrivilege();
                            if (privilege == null) {
                                privilege = new PrivilegeEntity();
                            }
                            // A newly playing user's mute state follows the room-wide mute flag.
                            privilege.setPerson_mute(isRoomMute ? 1 : 0);
                            mRoomUsers.get(position).setPrivilege(privilege);
                            updateUserPop(true);
                        }

                        // 3: audio and video, 2: video only, 1: audio only
                        int type = 3;
                        if (streamInfoEntity.isHasAudio() && streamInfoEntity.isHasVideo()) {
                            type = 3;
                        } else if (!streamInfoEntity.isHasAudio() && streamInfoEntity.isHasVideo()) {
                            type = 2;
                        } else if (streamInfoEntity.isHasAudio() && !streamInfoEntity.isHasVideo()) {
                            type = 1;
                        }
                        addUserVideo(user, surfaceViewRenderer, type == 1, streamInfoEntity.getAid(), streamInfoEntity.getVid());
                    }
                });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandle;

    private void delStream(final Status status) {
        if (TextUtils.isEmpty(RoomUtils.mySessionId)) return;
        LogUtil.e(TAG, "onStatusDelete" + status.getSession_id() + " \n extend: " +
                status.getStatus_extend());

        // Deletes of the local session's own streams are ignored.
        if (status.getSession_id().equals(RoomUtils.mySessionId)) return;

        StatusExtendEntity statusExtendEntity = mGson.fromJson(status.getStatus_extend(), StatusExtendEntity.class);
        if (statusExtendEntity == null
                || TextUtils.isEmpty(statusExtendEntity.getStream_info())
                || TextUtils.isEmpty(statusExtendEntity.getUser_extend())) {
            return;
        }
        RoomUserExtendEntity user = mGson.fromJson(compatibleOldVersion(statusExtendEntity.getUser_extend()),
                RoomUserExtendEntity.class);
        user.setSession_id(status.getSession_id());

        Stream streamInfoEntity = BukaSDKManager.getMediaManager().getStreamByStatus(status);

        if (streamInfoEntity.getContentType() == 3 && user.getRole() == 1) {
            delTeacherSecondVideo(streamInfoEntity);
        } else {
            removeVideoAndStream(false, user.getUser_id());

            int position = getRoomUserPosition(user.getUser_id(), user.getSession_id());
            // A user whose stream ends loses audio status, authorization and unmute in the roster,
            // and the user popup is refreshed.
            if (position != -1) {
                mRoomUsers.get(position).setAudioStatus((false));
                if (mRoomUsers.get(position).getPrivilege() != null) {
                    mRoomUsers.get(position).getPrivilege().setPerson_authorization(0);
                    mRoomUsers.get(position).getPrivilege().setPerson_mute(1);
                }
                updateUserPop(true);

            }
        }
    }

//消息相关--------------------------------------------------------------------------------------------
    private void addChatToList(int sdk, String nickName, int isIn) {
        // Join and leave notices are added only for sdk values 2 to 5 and only when the local role
        // is 1. isIn 0 means joined, any other value means left.
        switch (sdk) {
            case 2:
            case 3:
            case 4:
            case 5:
                if (RoomUtils.userRole == 1) {
                    Chat chat1 = new Chat();
                    // Sender session "-1" marks a system message.
                    chat1.setSend_session_id("-1");
                    if (isIn == 0) {
                        chat1.setMessage(nickName + InteractionActivity.this.getString(R.string.JinRuLeKeTang));
                    } else {
                        chat1.setMessage(nickName + InteractionActivity.this.getString(R.string.LikaiLeKeTang));
                    }
                    addChat(chat1);
                }
                break;
        }
    }

    private void addSystemChat() {
        String sys = isRoomSpeak ? getString(R.string.fangjianyikaiqiquantijinyan) : getString(R.string.fangjianyiguanbiquantijinyan);
        Chat chat = new Chat();
        chat.setSend_session_id("-1");
        chat.setMessage(sys);
        addChat(chat);
        // A red-dot icon flags the new message while the chat list is closed.
        if (!isOpenChat) {
            ivChat.setImageDrawable(getDrawable(R.drawable.room_message_hongdian));
        }
    }

    /**
     * The adapter is created on the first message and holds chatDataList itself, so later messages
     * only need appending and a notify. The list then scrolls to the newest entry.
     */
    private void addChat(Chat chat) {
        ChatBaseBean bean = ChatListviewAdapter.getChatData(context, chat, mUserId);
        if (mChatAdapter == null) {
            chatDataList = new ArrayList<>();
            chatDataList.add(bean);
            mChatAdapter = new ChatListviewAdapter(context, chatDataList);
            mRecycler.setAdapter(mChatAdapter);
        } else {
            chatDataList.add(bean);
            mChatAdapter.notifyDataSetChanged();
        }
        mRecycler.smoothScrollToPosition(chatDataList.size() - 1);
    }

    private void getChatUser(final Chat chat) {
        //先去查这个user，查到直接显示，查不到就去请求
        boolean isHave = false;
        for (User user : BukaSDKManager.getUserManager().getUserArr()
                ) {
            if (user.getSession_id().equals(chat.getSend_session_id())) {
                isHave = true;
                break;
            }
        }
        // A sender unknown locally is fetched first. The message is shown only after that
        // succeeds, and on error it is dropped and only logged.
        if (!isHave) {
            BukaSDKManager.getUserManager().getUser(chat.getSend_session_id(), new ReceiptListener<User>() {
                @Override
                public void onSuccess(User user) {
                    InteractionActivity.this.addChat(chat);
                }

                @Override
                public void onError(Object errorCode) {
                    LogUtil.e(InteractionActivity.this.TAG, "getChatUser  getUser  onError");
                    BukaPushLogUtil.RPC_Seclect_User(context, courseEntity,
                            errorCode == null ? "null" : errorCode.toString());
                }
            });

        } else {
            addChat(chat);
        }
    }

//权限相关------------------------------------------------------------------------------------------
    private String[] permissions;
    private List<String> mPermissionList;

    private void requestPermisson() {
        // Below API 23 permissions are granted at install time, so the check goes straight on.
        if (Build.VERSION.SDK_INT >= 23) {
            // Cleared each call so that only permissions still missing are requested.
            mPermissionList.clear();//清空没有通过的权限
            //逐个判断你要的权限是否已经通过
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);//添加还未授予的权限到mPermissionList中
                }
            }
            if (mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
                checkPermisionExcepion();
            } else {//请求权限方法
                String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
                // Request code 100 must match the one checked when the result comes back.
                ActivityCompat.requestPermissions(this, permissions, 100);
            }
        } else {
            //6.0之前不用申请权限
            checkPermisionExcepion();
        }
    }

}
