package tv.buka.roomSdk.interaction;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import tv.buka.roomSdk.R;
import tv.buka.roomSdk.base.RoomSdkBaseActivity;
import tv.buka.roomSdk.entity.CourseEntity;
import tv.buka.roomSdk.entity.LoginRoomBean;
import tv.buka.roomSdk.entity.PrivilegeEntity;
import tv.buka.roomSdk.entity.RoomUserExtendEntity;
import tv.buka.roomSdk.entity.SnapshotBigBean;
import tv.buka.roomSdk.entity.StatusExtendEntity;
import tv.buka.roomSdk.pushlog.BukaPushLogBaseUtil;
import tv.buka.roomSdk.pushlog.BukaPushLogUtil;
import tv.buka.roomSdk.util.BukaUtil;
import tv.buka.roomSdk.util.ConstantUtil;
import tv.buka.roomSdk.util.LogUtil;
import tv.buka.roomSdk.util.RoomUtils;
import tv.buka.roomSdk.util.SPUtil;
import tv.buka.roomSdk.util.ToastUtils;
import tv.buka.roomSdk.view.multiple.MoveWebviewBean;
import tv.buka.roomSdk.view.multiple.MoveWhiteRelativeLayout;
import tv.buka.roomSdk.view.multiple.MultipleView;
import tv.buka.roomSdk.view.room.VideoView;
import tv.buka.roomSdk.view.room.VideoViewRelativeLayout;
import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.entity.Room;
import tv.buka.sdk.entity.Session;
import tv.buka.sdk.entity.Status;
import tv.buka.sdk.entity.Stream;
import tv.buka.sdk.entity.User;
import tv.buka.sdk.listener.ReceiptListener;

public class InteractionActivity extends RoomSdkBaseActivity implements View.OnClickListener {

    private int mVideoWidth, mVideoHeight;
    private AudioManager mAudioManager;
    private LoginRoomBean mLoginRoomBean;
    /**
     * 用户视频窗口的布局
     */
    private VideoViewRelativeLayout mLlUsers;
    private String mUserId;
    private Map<String, VideoView> mUserVideoMap;
    private List<RoomUserExtendEntity> mRoomUsers = new LinkedList<>();
    private RoomUserExtendEntity mSelfUser;
    private boolean isSuccessPublish = false;
    private boolean isStartVideo = true;
    private boolean isStartVoice = true;
    private boolean hasVideo = true, hasAudio = true;
    private boolean isFrontCamera = true;//当前是否是前置摄像头
    private boolean isSpeak = false;//是否开放视频
    private boolean isRoomSpeak = false;//是否全体开放视频
    private boolean isRoomMute = false;//是否全体禁音
    private int personCup = 0;//奖杯初始化数据

    private int mFrontCameraId = 0;
    private int mBackCameraId = 0;
    private CourseEntity courseEntity;

    private boolean isStartVideoToast = false;
    private Context context;
    private MultipleView multipleView;

    private MoveWhiteRelativeLayout rlMoveWhite;


    /**
     * 用户注册房间
     */

    private void registerRoom() {
        BukaSDKManager.getConnectManager().addListener(mConnectListener);

        // Checks run in order: connection, then session, then session token. Each failure shows a
        // toast, leaves the room and returns, because the token is sent in the login data.
        boolean connect = BukaSDKManager.getConnectManager().isConnect();
        if (!connect) {
            Toast.makeText(this, R.string.XinLinYiDuanKai, Toast.LENGTH_SHORT).show();
            LogUtil.e(TAG, "信令链接已断开--退出房间");
            roomBack();
            return;
        }

        Session session = BukaSDKManager.getConnectManager().getSession();
        if (session == null) {
            Toast.makeText(this, "Session is empty", Toast.LENGTH_SHORT).show();
            LogUtil.e(TAG, "Session is empty 退出房间");
            roomBack();
            return;
        }
        String s = BukaSDKManager.getConnectManager().getSession().getSession_token();
        if (TextUtils.isEmpty(s)) {
            Toast.makeText(this, "Session_token is empty", Toast.LENGTH_SHORT).show();
            LogUtil.e(TAG, "Session_token is empty 退出房间");
            roomBack();
            return;
        }

        PrivilegeEntity privilege = new PrivilegeEntity();
        // Role 1 always logs in with mute and speak set to 0 and no cup count. Other roles carry
        // the current room-wide mute, the speak flag and the cup count.
        if (RoomUtils.userRole == 1) {
            privilege.setPerson_mute(0);
            privilege.setPerson_speak(0);
        } else {
            if (isRoomMute) {
                privilege.setPerson_mute(1);
            } else {
                privilege.setPerson_mute(0);
            }

            if (isSpeak) {
                privilege.setPerson_speak(1);
            } else {
                privilege.setPerson_speak(0);
            }

            privilege.setPerson_cup(personCup);
        }

        RoomUserExtendEntity extendEntity = new RoomUserExtendEntity(
                ConstantUtil.channle,
                mUserId,
                (String) SPUtil.get(this, "user_avatar", ""),
                mLoginRoomBean.getRole(),
                mLoginRoomBean.getName(),
                mUserId,
                privilege,
                BukaSDKManager.getConnectManager().getSession().getSession_token(),

                (String) SPUtil.get(this, "version_code", ""),
                (String) SPUtil.get(this, "os", ""),
                3,
                (String) SPUtil.get(this, "device", ""));//加入房间信息
        //客户端登录房间，并设置相关信息
        LogUtil.e(TAG, "getUserManager().login \n room_id + " + mLoginRoomBean.getRoom_id());

        BukaSDKManager.getUserManager().login(String.valueOf(mLoginRoomBean.getRoom_id()), mGson.toJson(extendEntity), new ReceiptListener<Room>() {
            @Override
            public void onSuccess(Room room) {
                LogUtil.e(TAG, "BukaSDKManager - login - onSuccess - ");
                //初始化定时器
                snapshotTimeCount(room);
                List<SnapshotBigBean> docList = RoomUtils.getDocList();

                // Restores open documents. The moving whiteboard is matched by bean id and
                // restored into rlMoveWhite. Other documents go to multipleView, and only
                // non-media documents get the pen-saving URL built from room id and document id.
                for (SnapshotBigBean bean : docList) {
                    if (bean.getId().equals(RoomUtils.WIHTE_MOVE)) {
                        MoveWebviewBean webviewBean = new MoveWebviewBean();
                        String id = bean.getId();
                        String url = addSavePen(bean.getDocRpcEntity().getUrl(), String.valueOf(mLoginRoomBean.getRoom_id()), id);
                        webviewBean.setName(bean.getDocRpcEntity().getDocName());
                        webviewBean.setUrl(url);
                        webviewBean.setId(id);
                        rlMoveWhite.recoverMoveWhite(bean, webviewBean);
                    } else {
                        if (bean.getDocRpcEntity().getMedia() != null) {//视频文档，不加画笔
                            bean.getDocRpcEntity().setUrl(bean.getDocRpcEntity().getUrl());
                        } else {
                            bean.getDocRpcEntity().setUrl(addSavePen(bean.getDocRpcEntity().getUrl(), String.valueOf(mLoginRoomBean.getRoom_id()), bean.getDocRpcEntity().getId()));
                        }
                        multipleView.recoverDoc(bean);
                    }
                }

                if (RoomUtils.userRole == 1) {
                    if (RoomUtils.isFull) {
                        docFullListener.docFull();
                    } else {
                        docFullListener.docNoFull();
                    }
                }
                mLlUsers.setVideoLayoutTypeAll(RoomUtils.mVideoLayoutType);
                //查询本地用户
                BukaSDKManager.getUserManager().getSelfUser(new ReceiptListener<User>() {
                    @Override
                    public void onSuccess(User user) {
                        // Without a session id nothing further happens: no listeners are
                        // registered and nothing is published or pulled.
                        if (user == null || TextUtils.isEmpty(user.getSession_id()))
                            return;
                        RoomUtils.mySessionId = user.getSession_id();
                        mSelfUser = mGson.fromJson(compatibleOldVersion(user.getUser_extend()), RoomUserExtendEntity.class);
                        mSelfUser.setSession_id(RoomUtils.mySessionId);
                        mSelfUser.setAllSpeakStatus(isRoomSpeak);
                        mSelfUser.setAllMuteStatus(isRoomMute);
                        PrivilegeEntity privilege = mSelfUser.getPrivilege();
                        // A missing privilege is replaced by an empty one so later reads of
                        // mSelfUser.getPrivilege() find an object.
                        if (privilege == null)
                            privilege = new PrivilegeEntity();
                        mSelfUser.setPrivilege(privilege);
                        //对所有操作添加监听
                        BukaSDKManager.getUserManager().addListener(mUserListener);
                        BukaSDKManager.getChatManager().addListener(mChatListener);
                        BukaSDKManager.getRpcManager().addListener(mRpcListener);
                        BukaSDKManager.getStatusManager().addListener(mStatusListener);
                        BukaSDKManager.getPkgManager().addListener(pdkListener);
                        // Role 1 publishes and pulls but is not added to mRoomUsers. Role 4 only
                        // pulls. Other roles always pull and also publish only when
                        // getIsAutoVideo() is 2.
                        if (RoomUtils.userRole == 1) {
                            //推流并拉流
                            publish(3);
                        } else if (RoomUtils.userRole == 4) {
                            //拉流
                            mRoomUsers.add(mSelfUser);
                            publish(2);
                        } else {
                            mRoomUsers.add(mSelfUser);
                            if (mLoginRoomBean.getIsAutoVideo() == 2) {
                                publish(3);
                            } else {
                                publish(2);
                            }
                        }
                    }

                    @Override
                    public void onError(Object o) {
                        LogUtil.e(TAG, "login  getSelfUser onError");
                        BukaPushLogUtil.RPC_Seclect_User(context, courseEntity, o == null ? "null" : o.toString());
                        Toast.makeText(context, R.string.IntoKeTangShiBai, Toast.LENGTH_SHORT).show();
                        roomBack();
                    }
                });
            }

            @Override
            public void onError(Object o) {
                LogUtil.e(TAG, "login  onError");
                BukaPushLogUtil.RPC_LOGIN(context, courseEntity, o == null ? "null" : o.toString());
                Toast.makeText(context, R.string.IntoKeTangShiBai, Toast.LENGTH_SHORT).show();
                roomBack();
            }
        });
    }

    /**
     * 设置扬声器模式
     */
    private void setSpeakerType() {
        // A wired headset selects the earpiece-style output; otherwise the loudspeaker is used.
        if (mAudioManager.isWiredHeadsetOn() && BukaSDKManager.getMediaManager() != null) {
            BukaSDKManager.getMediaManager().microSpeaker(this);
        } else {
            BukaSDKManager.getMediaManager().loudSpeaker(this);
        }
    }

    private int publishCount;

    /**
     * 推流，失败时每隔2秒重试，第3次失败时提示
     */
    private void publish(boolean hasVideo, boolean hasAudio, String idExtend) {
        BukaSDKManager.getMediaManager().startPulish(isFrontCamera ? mFrontCameraId : mBackCameraId, hasVideo, hasAudio, idExtend, new ReceiptListener<Stream>() {
            @Override
            public void onSuccess(Stream stream) {
                BukaPushLogBaseUtil.getMyVolume(stream);
                LogUtil.e(TAG, "推流成功");
                isSuccessPublish = true;
                // The "you are on stage" toast is shown once per isStartVideoToast request, and
                // never for role 1.
                if (RoomUtils.userRole != 1) {
                    if (isStartVideoToast) {
                        isStartVideoToast = false;
                        Toast.makeText(context, getString(R.string.NiYiBieShangTai), Toast.LENGTH_SHORT).show();
                    }
                }
                // Under a room-wide mute, non-role-1 users stop their audio right after publishing
                // and their voice flag is cleared.
                if (RoomUtils.userRole != 1 && isRoomMute) {
                    isStartVoice = false;
                    BukaSDKManager.getMediaManager().stopAudioPublish(stream.getAid());
                }
                //查询本地用户
                BukaSDKManager.getUserManager().getSelfUser(new ReceiptListener<User>() {
                    @Override
                    public void onSuccess(User user) {

                        if (user == null || TextUtils.isEmpty(user.getUser_extend()))
                            return;
                        RoomUtils.mySessionId = user.getSession_id();
                        mSelfUser = mGson.fromJson(compatibleOldVersion(user.getUser_extend()), RoomUserExtendEntity.class);
                        mSelfUser.setSession_id(user.getSession_id());

                        // An existing view for this user gets the new surface. Otherwise a new
                        // view is added, marked as video-off when isStartVideo is false.
                        if (mUserVideoMap != null && mUserVideoMap.size() > 0 && mUserVideoMap.containsKey(mSelfUser.getUser_id())) {
                            mUserVideoMap.get(mSelfUser.getUser_id()).addSurfaceView(stream.getSvr(), mVideoWidth, mVideoHeight);
                        } else {
                            addUserVideo(mSelfUser, stream.getSvr(), !isStartVideo, stream.getAid(), stream.getVid());
                        }
                        if (RoomUtils.userRole != 1) {
                            // A position of -1 means the self user is not in mRoomUsers, and the
                            // audio status is then left unchanged.
                            int position = getRoomUserPosition(mSelfUser.getUser_id(), mSelfUser.getSession_id());
                            if (position != -1) {
                                mRoomUsers.get(position).setAudioStatus(true);
                                mSelfUser.setAudioStatus(true);
                                updateUserPop(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Object o) {
                        LogUtil.e(TAG, "startPulish  getSelfUser  onError");
                        ToastUtils.showToast(context, "startPulish Query user failed");
                        BukaPushLogUtil.RPC_Seclect_User(context, courseEntity, o == null ? "null" : o.toString());
                    }
                });

                // A second audio stop uses the aid of the view stored under mUserId, and is
                // skipped when no such view exists.
                if (RoomUtils.userRole != 1 && isRoomMute) {
                    VideoView myUserView = mUserVideoMap.get(mUserId);
                    if (myUserView != null)
                        BukaSDKManager.getMediaManager().stopAudioPublish(myUserView.aid);
                }
            }

            @Override
            public void onError(Object o) {
                // Failure count for publishing. It is reset only when it reaches 3 and never on
                // success, so failures from separate publish calls add up toward the third.
                publishCount++;
                LogUtil.e(TAG, "推流失败 " + publishCount);
                BukaPushLogUtil.RPC_Media_Id(context, courseEntity, o == null ? "null" : o.toString());
                if (publishCount == 3) {
                    publishCount = 0;
                    ToastUtils.showToast(context, getString(R.string.wangluobuwending) + "  publish fail");
                } else {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    publish(hasVideo, hasAudio, idExtend);
                }
            }
        });
    }


    /**
     * 推流（type 1、3）和拉流（type 2、3）
     */
    public void publishRelease(int type) {
        // Type 1 publishes only, type 2 only pulls existing streams, and type 3 does both.
        if (type == 1 || type == 3) {
            // When video and voice are both off, no branch matches and hasVideo and hasAudio keep
            // their previous values.
            if (isStartVideo && isStartVoice) {
                hasVideo = true;
                hasAudio = true;
            } else if (isStartVideo && !isStartVoice) {
                hasVideo = true;
                hasAudio = false;
            } else if (!isStartVideo && isStartVoice) {
                hasVideo = false;
                hasAudio = true;
            }
            StatusExtendEntity statusExtend = new StatusExtendEntity();
            statusExtend.setRoom_id(String.valueOf(mLoginRoomBean.getRoom_id()));
            // The stream's extend data carries the self user as JSON, so mSelfUser should already
            // be set by the getSelfUser callback before publishing.
            statusExtend.setUser_extend(JSON.toJSONString(mSelfUser));
            statusExtend.setRole(mLoginRoomBean.getRole());
            statusExtend.setUser_id(mLoginRoomBean.getUserId());
            BukaSDKManager.getMediaManager().setUserName(mLoginRoomBean.getName());
            BukaSDKManager.getMediaManager().setRoomName(courseEntity.getCourse_chapter_title());
            publish(hasVideo, hasAudio, JSON.toJSONString(statusExtend));
        }
        if (type == 2 || type == 3) {
            //拉流
            List<Status> statusList = BukaSDKManager.getStatusManager().getStatusArr("stream");
            if (statusList != null && statusList.size() > 0) {
                LogUtil.e(TAG, "statusList：" + statusList.size());
                for (int j = 0; j < statusList.size(); j++) {
                    final Status status = statusList.get(j);
                    // A stream is added only after its owner is looked up and has non-empty extend
                    // data. Failed lookups are logged and that stream is skipped.
                    BukaSDKManager.getUserManager().getUser(status.getSession_id(), new ReceiptListener<User>() {
                        @Override
                        public void onSuccess(User user) {
                            if (TextUtils.isEmpty(user.getUser_extend()))
                                return;
                            addStream(status);
                        }

                        @Override
                        public void onError(Object o) {
                            LogUtil.e(TAG, "拉流  getUser  onError");
                            BukaPushLogUtil.RPC_Seclect_User(context, courseEntity, o == null ? "null" : o.toString());
                        }
                    });
                }
            } else {
                LogUtil.e(TAG, "statusList：null");
            }
            // When the stream statuses show no teacher, the room status is checked on the UI
            // thread.
            if (!BukaUtil.statusHasTeacher(statusList)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkRoomStatus();
                    }
                });
            }
        }
    }

}
