package tv.buka.roomSdk.interaction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import tv.buka.roomSdk.R;
import tv.buka.roomSdk.base.RoomSdkBaseActivity;
import tv.buka.roomSdk.entity.CourseEntity;
import tv.buka.roomSdk.entity.FolderH5ItemResp;
import tv.buka.roomSdk.entity.PrivilegeEntity;
import tv.buka.roomSdk.entity.RoomUserExtendEntity;
import tv.buka.roomSdk.entity.SnapshotBean;
import tv.buka.roomSdk.entity.StatusExtendEntity;
import tv.buka.roomSdk.entity.TimeCountBean;
import tv.buka.roomSdk.pushlog.BukaPushLogUtil;
import tv.buka.roomSdk.util.BukaUtil;
import tv.buka.roomSdk.util.LogUtil;
import tv.buka.roomSdk.util.RoomUtils;
import tv.buka.roomSdk.util.ToastUtils;
import tv.buka.roomSdk.view.alertview.OnItemClickListener;
import tv.buka.roomSdk.view.multiple.DocFullListener;
import tv.buka.roomSdk.view.multiple.DocTitleView;
import tv.buka.roomSdk.view.multiple.MultipleView;
import tv.buka.roomSdk.view.room.FolderPopH5;
import tv.buka.roomSdk.view.room.PhotoChoicePop;
import tv.buka.roomSdk.view.room.UserManagerPop;
import tv.buka.roomSdk.view.room.VideoView;
import tv.buka.roomSdk.view.room.VideoViewRelativeLayout;
import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.entity.Room;
import tv.buka.sdk.entity.Status;
import tv.buka.sdk.entity.Stream;
import tv.buka.sdk.entity.User;
import tv.buka.sdk.listener.ReceiptListener;
import tv.buka.sdk.listener.StatusListener;

public class InteractionActivity extends RoomSdkBaseActivity implements View.OnClickListener {

    private Context context;

    private boolean isRoomMute = false;


    /**
     * Keyed by user id, as video() looks it up with getUser_id().
     */
    private Map<String, VideoView> mUserVideoMap;
    private VideoViewRelativeLayout mLlUsers;//布管控件

    private CountdownView mCountdownView;

    private String mUserId;
    private CourseEntity courseEntity;


    private ImageView mIvHand;
    private TextView tvHandup;
    private FolderPopH5 mFolderPop;

    private MultipleView multipleView;


    private StatusListener mStatusListener = new StatusListener() {
        @Override
        public void onStatusAdd(Status status) {
            LogUtil.e(TAG, "onStatusAdd " + status.getSession_id());
            // Only "stream" statuses with a non-empty extend are handled.
            if (status.getTag().equals("stream") &&
                    status != null && !TextUtils.isEmpty(status.getStatus_extend())) {
                LogUtil.e(TAG, "onStatusAdd  getStatus_extend:" + status.getStatus_extend());
                final StatusExtendEntity entity = mGson.fromJson(status.getStatus_extend(), StatusExtendEntity.class);
                LogUtil.e(TAG, "onStatusAdd  getUser_extend:" + entity.getUser_extend());
                // Resolves the session's user to check whether the new stream is the local user's
                // own. Only then is a push success logged. Parse failures are printed and ignored.
                BukaSDKManager.getUserManager().getUser(status.getSession_id(), new ReceiptListener<User>() {
                    @Override
                    public void onSuccess(User user) {
                        try {
                            if (user != null && !TextUtils.isEmpty(user.getUser_extend())) {
                                RoomUserExtendEntity userExtend = mGson.fromJson(compatibleOldVersion(user.getUser_extend()), RoomUserExtendEntity.class);
                                if (userExtend.getUser_id().equals(mUserId)) {
                                    BukaPushLogUtil.Push_Success(context, courseEntity, entity.getStream_info());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Object errorData) {
                        BukaPushLogUtil.RPC_Seclect_User(context, courseEntity, errorData == null ? "null" : errorData.toString());
                    }
                });

                Stream streamInfoEntity = BukaSDKManager.getMediaManager().getStreamByStatus(status);
                //只添加尚未播放的流
                if (!BukaSDKManager.getMediaManager().isPlay(streamInfoEntity.getVid(), streamInfoEntity.getAid())) {
                    addStream(status);
                }

            }
        }

        @Override
        public void onStatusChanged(Status status, Status status1) {
            LogUtil.e(TAG, "onStatusChanged" + status.getSession_id());
        }

        @Override
        public void onStatusDelete(Status status) {
            LogUtil.e(TAG, "onStatusDelete" + status.getSession_id());
            // Every deleted status goes to delStream, whatever its tag.
            delStream(status);
        }
    };


    private FolderPopH5.FolderItemClickCallback folderItemClickCallback = new FolderPopH5.FolderItemClickCallback() {
        @Override
        public void clickItem(final FolderH5ItemResp itemResp) {
            // The items are rendered in WebViews, so this work runs on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    switch (itemResp.getType()) {
                        case "img":
                            BukaPushLogUtil.Add_Image(context, courseEntity, itemResp.getUrl(), itemResp.getName());
                            //添加到画板
                            multipleView.getWhiteWebview().loadUrl("javascript:bukaAddImg('" + toJsStringContent(itemResp.getUrl()) + "')");
                            break;
                        case "pdf":
                        case "doc":
                        case "xls":
                        case "ppt":
                            // pdf, doc, xls and ppt open through addWebView with type code 1.
                            // Unknown types do nothing, but the pop is still dismissed.
                            String url = addWebView(itemResp.getUrl());
                            addNewWebviewTeacher(1, url, itemResp.getName(), BukaUtil.randomId());
                            BukaPushLogUtil.Add_DOC(context, courseEntity, itemResp.getUrl(), itemResp.getName());
                            break;
                        case "audio":
                            //添加到播放器

                            BukaPushLogUtil.Add_Video(context, courseEntity, itemResp.getUrl(), itemResp.getName());
                            // The same docId goes to the local view and to the RPC, so both refer
                            // to one document.
                            String docId = BukaUtil.randomId();
                            addNewWebviewTeacher(3, itemResp.getUrl(), itemResp.getName(), docId);
                            RoomUtils.sendRpcVideoAndAudio(context, itemResp.getName(), docId, itemResp.getUrl(), true, false, 0);
                            // Starting audio or video sets the room to muted if it is not already.
                            // It never unmutes.
                            if (!isRoomMute) {
                                setRoomMuteStatus(!isRoomMute);
                            }
                            break;
                        case "video":
                            //添加到播放器

                            BukaPushLogUtil.Add_Video(context, courseEntity, itemResp.getUrl(), itemResp.getName());
                            // Same as audio, but with type code 4 and the audio flag false.
                            String docIds = BukaUtil.randomId();
                            addNewWebviewTeacher(4, itemResp.getUrl(), itemResp.getName(), docIds);
                            RoomUtils.sendRpcVideoAndAudio(context, itemResp.getName(), docIds, itemResp.getUrl(), false, false, 0);
                            if (!isRoomMute) {
                                setRoomMuteStatus(!isRoomMute);
                            }
                            break;
                    }

                    if (null != mFolderPop) {
                        mFolderPop.disMissPop();
                    }
                }
            });

        }
    };

    private UserManagerPop mUserManagerPop;
    private UserManagerPop.OnLoadMoreListener onLoadMoreListener = new UserManagerPop.OnLoadMoreListener() {
        @Override
        public void loadMore() {
            BukaSDKManager.getUserManager().getMoreUsers(new ReceiptListener<Integer>() {
                @Override
                public void onSuccess(Integer integer) {

                }

                @Override
                public void onError(Object errorData) {
                    LogUtil.e(TAG, "OnLoadMoreListener - onError");
                }
            });
        }
    };
    private UserManagerAdapter.UserItemCallback callback = new UserManagerAdapter.UserItemCallback() {
        @Override
        public void mute(RoomUserExtendEntity entity) {
            // A missing privilege is created with defaults before toggling.
            PrivilegeEntity privilege = entity.getPrivilege();
            if (null == privilege) {
                privilege = new PrivilegeEntity();
            }
            // Toggle: 1 becomes 0, and any other value becomes 1.
            int mute = privilege.getPerson_mute() == 1 ? 0 : 1;
            privilege.setPerson_mute(mute);
            // The entity is changed in place before the update is sent. The whole entity is
            // serialized as the user's extend data.
            entity.setPrivilege(privilege);
            BukaSDKManager.getUserManager().update(entity.getSession_id(), mGson.toJson(entity), new ReceiptListener<Object>() {
                @Override
                public void onSuccess(Object o) {

                }

                @Override
                public void onError(Object errorData) {
                    LogUtil.e(TAG, "person_mute  update onError");
                    BukaPushLogUtil.RPC_Update_User(context, courseEntity, errorData == null ? "null" : errorData.toString());
                }
            });


        }


        @Override
        public void auth(RoomUserExtendEntity entity) {
            PrivilegeEntity privilege = entity.getPrivilege();
            if (null == privilege) {
                privilege = new PrivilegeEntity();
            }
            // Same toggle as mute: 1 becomes 0, and anything else becomes 1.
            int auth = privilege.getPerson_authorization() == 1 ? 0 : 1;
            privilege.setPerson_authorization(auth);
            entity.setPrivilege(privilege);
            BukaSDKManager.getUserManager().update(entity.getSession_id(), mGson.toJson(entity), new ReceiptListener<Object>() {
                @Override
                public void onSuccess(Object o) {
                }

                @Override
                public void onError(Object errorData) {
                    LogUtil.e(TAG, "auth  update onError");
                    BukaPushLogUtil.RPC_Update_User(context, courseEntity, errorData == null ? "null" : errorData.toString());
                }
            });


        }

        @Override
        public void video(RoomUserExtendEntity user) {
            // Toggles stage state. A user with audio on goes through sendRpcXiaTai with their
            // video view; otherwise sendRpcShangTai is used.
            boolean isSpeak = user.isAudioStatus();
            if (isSpeak) {
                RoomUtils.sendRpcXiaTai(context, user.getSession_id(), mUserVideoMap.get(user.getUser_id()), courseEntity);
            } else {
                RoomUtils.sendRpcShangTai(context, user.getSession_id(), user.getUser_id(), courseEntity);
            }
        }

        @Override
        public void allVideoReset(RoomUserExtendEntity user) {
            //切换视频布局
            mLlUsers.setVideoLayoutTypeAll(RoomUtils.mVideoLayoutType);
            RoomUtils.alterVideoLayoutType(context, RoomUtils.mVideoLayoutType, RoomUtils.mVideoLayoutType);
        }

        @Override
        public void allSpeak(RoomUserExtendEntity entity) {
            // Sends the inverse of the current room-wide state.
            setRoomSpeakStatus(!entity.isAllSpeakStatus());
        }

        @Override
        public void allMute(RoomUserExtendEntity entity) {
            setRoomMuteStatus(!entity.isAllMuteStatus());
        }

        @Override
        public void userSpeak(RoomUserExtendEntity entity) {
            setPersonSpeek(entity);
        }

        @Override
        public void userOut(final RoomUserExtendEntity entity) {
            // The user pop is dismissed before the confirmation dialog opens.
            mUserManagerPop.disMissPop();
            // Nicknames are shortened to 7 for the prompt.
            String msg = context.getString(R.string.ninquerenjiang) + BukaUtil.longNameToShort(entity.getUser_nickname(), 7) + context.getString(R.string.yichuketangma);
            InteractionActivity.this.showDoubleBtnDialog(getString(R.string.Sure), getString(R.string.QuXiao),
                    msg,
                    new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            closeDoubleBtnDialog();
                            // Position 0 is the first button, labelled Sure. It sends RPC 1015 to
                            // that user's session only.
                            if (position == 0) {
                                BukaSDKManager.getRpcManager().sendUnicastRpc("", 1015L, 0, entity.getSession_id(), new ReceiptListener<Object>() {
                                    @Override
                                    public void onSuccess(Object o) {

                                    }

                                    @Override
                                    public void onError(Object errorData) {
                                        LogUtil.e(TAG, "userOut  sendUnicastRpc onError");
                                        BukaPushLogUtil.RPC_Dianbo(context, courseEntity, errorData == null ? "null" : errorData.toString());

                                    }
                                });
                            }
                        }
                    });
        }

    };
    private DocFullListener docFullListener = new DocFullListener() {
        @Override
        public void docFull() {
            // Full-screen mode shows the title bar for the current found webview; leaving it hides
            // the bar.
            docTitleView.setData(docFullListener, MultipleView.getFoundWebview(), multipleView, false);
            docTitleView.setVisibility(View.VISIBLE);
        }

        @Override
        public void docNoFull() {
            docTitleView.setVisibility(View.GONE);
        }
    };

    private DocTitleView docTitleView;


    /**
     * Seconds left in the hand-up countdown, decremented by mHandle.
     */
    private int time = 5;
    private final int HANDLE_HAND_UP = 9111;
    @SuppressLint("HandlerLeak")
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // HANDLE_HAND_UP is a 1 s countdown from the field time. Each tick shows the seconds
            // left and posts the next tick.
            switch (msg.what) {
                case HANDLE_HAND_UP:
                    time--;
                    tvHandup.setText("举手中(" + time + "s)");
                    // At zero the hand is lowered and RPC 1011 is broadcast. The return skips the
                    // re-post and ends the loop. The counter is not reset here.
                    if (time == 0) {
                        //隐藏计时页面
                        tvHandup.setVisibility(View.GONE);
                        //还原举手图标
                        mIvHand.setImageResource(R.drawable.student_hand_down);
                        //取消举手
                        BukaSDKManager.getRpcManager().sendBroadcastRpc(RoomUtils.mySessionId, 1011L, 0, new ReceiptListener<Object>() {
                            @Override
                            public void onSuccess(Object o) {

                            }

                            @Override
                            public void onError(Object errorData) {
                                LogUtil.e(TAG, "取消举手  sendBroadcastRpc onError");
                                BukaPushLogUtil.RPC_Broadcast(context, courseEntity, errorData == null ? "null" : errorData.toString());
                            }
                        });
                        return;
                    }
                    mHandle.sendEmptyMessageDelayed(HANDLE_HAND_UP, 1000);
                    break;
                // Message 10000 only shows a toast.
                case 10000:
                    ToastUtils.showToast(context, getString(R.string.wangluobuwending) + "  play fail");
                    break;
            }

        }
    };

    private int publishCount = 0;
    private long lastTime = 0L;
    private int playTeacherSecondCount = 0;
    private int startPlayCount = 0;
    private String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA",
            "android.permission.RECORD_AUDIO", "android.permission.MODIFY_AUDIO_SETTINGS",
            "android.permission.PROCESS_OUTGOING_CALLS", "android.permission.READ_PHONE_STATE"};
    private List<String> mPermissionList = new ArrayList<>();
    private boolean isShowOutDialog = false;
    private PhotoChoicePop.CallBackPop photoCallBack = new PhotoChoicePop.CallBackPop() {
        @Override
        public void close(String path) {
            uploadImage(path);
        }
    };


    /**
     * Starts the on-screen countdown from the first time-count entry in the room snapshot.
     * Remaining ms = (time - (now - currentTime)) * 1000. For example, time=600, currentTime=1000
     * and now=1100 give 500000 ms. Nothing is shown when no entry exists or no time remains.
     */
    private void snapshotTimeCount(Room room) {
        RoomUtils.parseSnapshotData(context, room.getSnapshot_data());
        List<SnapshotBean> timeCountList = RoomUtils.timeCountList;
        if (null == timeCountList || timeCountList.size() == 0) {
            return;
        }
        String message = timeCountList.get(0).getMessage();
        TimeCountBean timeCount = mGson.fromJson(message, TimeCountBean.class);

        // Despite the name, this is in seconds, to match the snapshot's currentTime.
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        int currentTimeService = timeCount.getCurrentTime();

        // This local shadows the hand-up counter field.
        int time = timeCount.getTime();
        long interval = currentTimeMillis - currentTimeService;
        long s = (time - interval) * 1000;
        if (s > 0) {
            //time 以秒计，超过一小时才显示小时
            if (time > (60 * 60)) {
                mCountdownView.dynamicShow(new DynamicConfig.Builder()
                        .setShowHour(true).build());

            } else {
                mCountdownView.dynamicShow(new DynamicConfig.Builder()
                        .setShowHour(false).build());
            }
            mCountdownView.setVisibility(View.VISIBLE);
            mCountdownView.start(s);
        }
    }

    private static String toJsStringContent(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "/:.-_?=&".indexOf(c) >= 0) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                // A Java char is 16 bits, so its hex form has at most four digits; shorter forms
                // are left-padded with zeros.
                for (int p = hex.length(); p < 4; p++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }


}
