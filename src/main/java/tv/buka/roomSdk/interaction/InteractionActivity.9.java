package tv.buka.roomSdk.interaction;

import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.webrtc.SurfaceViewRenderer;
import tv.buka.roomSdk.R;
import tv.buka.roomSdk.base.RoomSdkBaseActivity;
import tv.buka.roomSdk.entity.BaseResult;
import tv.buka.roomSdk.entity.CourseEntity;
import tv.buka.roomSdk.entity.LoginRoomBean;
import tv.buka.roomSdk.entity.PrivilegeEntity;
import tv.buka.roomSdk.entity.RoomUserExtendEntity;
import tv.buka.roomSdk.net.ResponseJudge;
import tv.buka.roomSdk.net.UploadApiClient;
import tv.buka.roomSdk.pushlog.BukaPushLogUtil;
import tv.buka.roomSdk.receiver.ConnectionChangeReceiver;
import tv.buka.roomSdk.receiver.HeadsetPlugReceiver;
import tv.buka.roomSdk.receiver.PhoneReceiver;
import tv.buka.roomSdk.util.BukaUtil;
import tv.buka.roomSdk.util.LogUtil;
import tv.buka.roomSdk.util.RoomUtils;
import tv.buka.roomSdk.view.multiple.MoveWhiteRelativeLayout;
import tv.buka.roomSdk.view.multiple.MultipleView;
import tv.buka.roomSdk.view.multiple.WebviewBean;
import tv.buka.roomSdk.view.room.ColorSelectView;
import tv.buka.roomSdk.view.room.FolderPopH5;
import tv.buka.roomSdk.view.room.InputTextDialog;
import tv.buka.roomSdk.view.room.PhotoChoicePop;
import tv.buka.roomSdk.view.room.RoomSettingPop;
import tv.buka.roomSdk.view.room.UserManagerPop;
import tv.buka.roomSdk.view.room.VideoView;
import tv.buka.roomSdk.view.room.VideoViewRelativeLayout;
import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.entity.User;
import tv.buka.sdk.listener.ReceiptListener;

/**
 * Room screen for an interactive class: whiteboard mode, the user's own publish settings, the user
 * list, image upload, and the system receivers for network, headset and phone.
 */
public class InteractionActivity extends RoomSdkBaseActivity implements View.OnClickListener {

    //房间信息
    private LoginRoomBean mLoginRoomBean;
    //房间里所有的用户
    private List<RoomUserExtendEntity> mRoomUsers = new LinkedList<>();
    //当前用户
    private RoomUserExtendEntity mSelfUser;
    //============当前页面的view================
    //用户的
    private VideoViewRelativeLayout mLlUsers;
    //移动窗口
    private MoveWhiteRelativeLayout rlMoveWhite;
    //白板
    private MultipleView multipleView;
    //房间设置
    private RoomSettingPop roomSettingPop;
    //输入框
    private InputTextDialog mInputDialog;
    //文档列表
    private FolderPopH5 mFolderPop;
    //用户管理弹框
    private UserManagerPop mUserManagerPop;
    //拍照或从专辑选择照片
    private PhotoChoicePop mPhotoChoicePop;
    //============房间状态变量===================
    //房间内是否禁麦
    private boolean isRoomSpeak = false;
    //房间内是否禁言
    private boolean isRoomMute = false;
    private int mRoomNum = 0;
    //摄像头数量
    private int mCameraNum=0;
    //前置摄像头id
    private int mFrontCameraId = 0;
    //后置摄像头id
    private int mBackCameraId = 0;
    //是否有前置摄像头
    private boolean mHasFrontCamera = false;

    //同课程，用户id以及上下文相关的
    private String mUserId;
    private CourseEntity courseEntity;
    private Context context;


    //======  气泡冒的view
    private boolean isShowColorSelect = false;
    private ColorSelectView colorSelectView;
    private View viewPenColorCenter;

    //===============通网路，耳麦，电话相关的==================
    private ConnectionChangeReceiver mConnectionReceiver;
    private HeadsetPlugReceiver mHeadsetPlugReceiver;
    private PhoneReceiver phoneReceiver;
    //======== 用户媒体相关的 =====
    private Map<String, VideoView> mUserVideoMap;//用户媒体集合
    //讲临时断开的摄像头缓存起来
    private Map<String, VideoView> userDisconnectVideoMap = new ArrayMap<>();

    //=====我是否主动开启,关闭摄像头或麦克风====
    private boolean isStartVideo = true;     //是否开启摄像头
    private boolean isStartVoice = true;     //是否开启麦克风
    private boolean isFrontCamera = true;         //默认使用前置摄像头
    //是否成功发布过
    private boolean isSuccessPublish = false;

    // =============== 白板相关================ //
    private void setWebViewStatus() {
        // Only role 1 or an authorized user changes the board mode. Both flags off means plain
        // edit mode. When both flags are on, no mode call is made.
        if (RoomUtils.userRole == 1 || RoomUtils.isAuthorization) {//主讲或授权
            if (!RoomUtils.isOpenWipe && !RoomUtils.isOpenPen) {//擦和写都关掉,变成默认的书写状态
                openEdit();
            } else if (!RoomUtils.isOpenWipe && RoomUtils.isOpenPen) {
                openPen();
            } else if (RoomUtils.isOpenWipe && !RoomUtils.isOpenPen) {
                openWipe();
            }
        }
        // Either way the color picker is hidden and its flag cleared. The center swatch is
        // refreshed to the pen color only when the pen is on.
        if (RoomUtils.isOpenPen) {
            viewPenColorCenter.setBackground(BukaUtil.getPenCenterColorResorse(context));
            colorSelectView.setVisibility(View.GONE);
            isShowColorSelect = false;
        } else {
            colorSelectView.setVisibility(View.GONE);
            isShowColorSelect = false;
        }
    }

    private void openPen() {
        // Only boards of type 0 or 1 get the script calls. Color and line width are sent before
        // bukaPen. The native move layer is switched even when the list is null or empty.
        List<WebviewBean> list = multipleView.list;
        if (list != null && list.size() != 0) {
            for (WebviewBean bean : list) {
                if (bean.getType() == 0 || bean.getType() == 1) {
                    bean.getMultipleWebview().webView.loadUrl("javascript:bukaColor('" + BukaUtil.penTypeToColor(context) + "')");
                    bean.getMultipleWebview().webView.loadUrl("javascript:bukaLineWidth(" + RoomUtils.penCuxiType + ")");
                    bean.getMultipleWebview().webView.loadUrl("javascript:bukaPen()");
                }
            }
        }
        rlMoveWhite.openPen();
    }

    private void closePen() {
        List<WebviewBean> list = multipleView.list;
        if (list != null && list.size() != 0) {
            for (WebviewBean bean : list) {
                if (bean.getType() == 0 || bean.getType() == 1) {
                    bean.getMultipleWebview().webView.loadUrl("javascript:bukaClose()");
                }
            }
        }
        // The move layer is closed even when no board received bukaClose.
        rlMoveWhite.closePen();
    }

    private void openWipe() {
        List<WebviewBean> list = multipleView.list;
        if (list != null && list.size() != 0) {
            for (WebviewBean bean : list) {
                if (bean.getType() == 0 || bean.getType() == 1) {
                    bean.getMultipleWebview().webView.loadUrl("javascript:bukaWipe()");
                }
            }
        }
        rlMoveWhite.openWipe();
    }

    private void openEdit() {
        List<WebviewBean> list = multipleView.list;
        if (list != null && list.size() != 0) {
            for (WebviewBean bean : list) {
                if (bean.getType() == 0 || bean.getType() == 1) {
                    bean.getMultipleWebview().webView.loadUrl("javascript:bukaEdit()");
                }
            }
        }
        rlMoveWhite.openEdit();
    }

    //=================用户操作媒体相关的 =============================
    //切换摄像头
    private void changePublishCamera(boolean isFrontCamerass) {
        // The front or back choice is stored even when nothing is switched now. A switch needs the
        // user's own video view, video enabled and a media manager, and it uses the matching
        // camera id field.
        isFrontCamera = isFrontCamerass;
        VideoView videoView = mUserVideoMap.get(mUserId);
        if (videoView != null) {
            if (isStartVideo) {
                if (BukaSDKManager.getMediaManager() != null) {
                    //切换摄像头
                    BukaSDKManager.getMediaManager().switchCamera(videoView.vid, isFrontCamera ? mFrontCameraId : mBackCameraId);
                }
            }
        }

    }

    //========= 菜单栏，点击事件 ==============
    private void showInputMsgDialog() {
        // The dialog and its send listener are built once and reused. Width, cancelable and
        // soft-input mode are applied again on every show.
        if (mInputDialog == null) {
            mInputDialog = new InputTextDialog(this, R.style.InputDialog, mLoginRoomBean.getRoom_id(), mLoginRoomBean.getRole());
            mInputDialog.setmOnTextSendListener(new InputTextDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg, boolean isChiefOrAssistantOrPrivilegeTeacher) {

                    // An empty message only shows a hint, and nothing is sent.
                    if (TextUtils.isEmpty(msg)) {
                        Toast.makeText(context, R.string.NinHuanMeiYouShuRuNeiRong, Toast.LENGTH_SHORT).show();
                    } else {
                        BukaSDKManager.getChatManager().sendBroadcastChat(msg, new ReceiptListener<Object>() {
                            @Override
                            public void onSuccess(Object o) {

                            }

                            @Override
                            public void onError(Object o) {
                                LogUtil.e(TAG, "sendBroadcastChat  onError");
                                // A null error object is reported as the text "null".
                                BukaPushLogUtil.RPC_Chat_Broadcast(context, courseEntity, o == null ? "null" : o.toString());
                            }
                        });
                    }
                }
            });
        }
        // 设置window属性
        WindowManager.LayoutParams lp = mInputDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        mInputDialog.getWindow().setAttributes(lp);
        mInputDialog.setCancelable(true);
        mInputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        mInputDialog.show();
    }

    private void showSettingDialog() {
        if (roomSettingPop == null) {
            RoomSettingPop.CheckedChangeListener listener = new RoomSettingPop.CheckedChangeListener() {
                @Override
                public void onCheckedChangeView(View v, boolean isChecked) {
                    int i = v.getId();
                    if (i == R.id.sb_video) {
                        isStartVideo = isChecked;
                        if (isSuccessPublish) {

                            // The stream is rebuilt only after a successful publish with voice on.
                            // Otherwise only the flag changes.
                            if (isStartVoice) {
                                //如果开过就关闭推流
                                VideoView videoView = mUserVideoMap.get(mUserId);
                                if (videoView == null) {
                                    return;
                                }
                                // A video toggle takes effect by stopping the whole publish and
                                // publishing again. The old tile and map entry are dropped only
                                // after the stop succeeds, so a failed stop leaves the current
                                // stream and tile in place.
                                BukaSDKManager.getMediaManager().stopPulish(videoView.aid, videoView.vid, new ReceiptListener<SurfaceViewRenderer>() {
                                    @Override
                                    public void onSuccess(SurfaceViewRenderer o) {
                                        LogUtil.i(TAG, "stopPulish onSuccess");
                                        if (mUserVideoMap != null && mUserVideoMap.containsKey(mSelfUser.getUser_id())) {
                                            mLlUsers.removeVideo(mUserVideoMap.get(mSelfUser.getUser_id()));
                                            mUserVideoMap.remove(mSelfUser.getUser_id());
                                            publish(1);

                                        }
                                    }

                                    @Override
                                    public void onError(Object o) {
                                        LogUtil.i(TAG, "stopPulish onError");
                                        BukaPushLogUtil.RPC_Delete_Media_Status(context, courseEntity, o == null ? "null" : o.toString());
                                    }
                                });
                            }
                        }
                        // Video and voice are never both off. If this toggle turned both off,
                        // video is forced back on and the switch is reset through setViewType(2).
                        if (!isStartVideo && !isStartVoice) {//如果都关了 就还原关闭摄像头的按钮为开启状态，不能让用户都关闭
                            roomSettingPop.setViewType(2);
                            isStartVideo = true;
                        }
                    } else if (i == R.id.sb_audio) {
                        isStartVoice = isChecked;
                        if (isSuccessPublish) {
                            if (isStartVideo) {
                                VideoView videoView = mUserVideoMap.get(mUserId);
                                if (videoView == null) {
                                    return;
                                }
                                // Only the audio track is started or stopped here. The video
                                // publish and its view stay as they are.
                                if (isChecked) {
                                    BukaSDKManager.getMediaManager().startAudioPublish(videoView.aid);
                                } else {
                                    BukaSDKManager.getMediaManager().stopAudioPublish(videoView.aid);
                                }
                            }
                        }
                        // Same rule as for video: voice is forced back on and its switch is reset
                        // through setViewType(3).
                        if (!isStartVideo && !isStartVoice) {
                            roomSettingPop.setViewType(3);
                            isStartVoice = true;
                        }
                    } else if (i == R.id.rb_front) {
                        // Only the checked event switches the camera. The event for a button
                        // becoming unchecked is ignored.
                        if (isChecked) {
                            changePublishCamera(true);
                        }

                    } else if (i == R.id.rb_after) {
                        if (isChecked) {
                            changePublishCamera(false);
                        }

                    }
                }

                @Override
                public void onExitClick() {
                    showDialogCrossScreen();
                }
            };
            // Built once. Later calls reuse this popup and its listener, and the camera count is
            // given only at creation.
            roomSettingPop = new RoomSettingPop(this, listener);
            roomSettingPop.setCameraNum(mCameraNum,mHasFrontCamera);
        }
        roomSettingPop.showPop(mLlUsers);
    }

    private void showDocFileDialog() {
        // A new popup is built on every call, with the user id and the room id as text.
        mFolderPop = new FolderPopH5(this, folderItemClickCallback,mUserId,String.valueOf(mLoginRoomBean.getRoom_id()));
        mFolderPop.showPop(mLlUsers);
    }

    private void showUsersDialog() {
        //获取其他用户的信息
        for (User user : BukaSDKManager.getUserManager().getUserArr()) {
            // Each SDK user's extend data goes through compatibleOldVersion before parsing. Role 4
            // users and users already listed are skipped, so opening the popup again adds no
            // duplicates.
            RoomUserExtendEntity entity = mGson.fromJson(compatibleOldVersion(user.getUser_extend()), RoomUserExtendEntity.class);
            if (entity.getRole() != 4 && !judgeContainUser(entity.getUser_id())) {
                entity.setAllSpeakStatus(isRoomSpeak);
                entity.setAllMuteStatus(isRoomMute);
                entity.setSession_id(user.getSession_id());
                PrivilegeEntity privilege = entity.getPrivilege();
                // A missing privilege is replaced with an empty one, so every listed entity has a
                // non-null privilege.
                if (privilege == null) {
                    privilege = new PrivilegeEntity();
                }
                entity.setPrivilege(privilege);
                mRoomUsers.add(entity);
            }
        }
        //把老师置顶
        if (mRoomUsers != null && mRoomUsers.size() > 0) {
            // Only the first role 1 user is moved to the front. The loop stops right away because
            // the remove and insert shift the indexes.
            for (int i = 0; i < mRoomUsers.size(); i++) {
                RoomUserExtendEntity roomUserExtendEntity = mRoomUsers.get(i);
                if (roomUserExtendEntity.getRole() == 1) {
                    mRoomUsers.remove(i);
                    mRoomUsers.add(0, roomUserExtendEntity);
                    break;
                }
            }
        }

        // The popup is created once, but it gets the current list and room count on every show.
        if (mUserManagerPop == null) {
            mUserManagerPop = new UserManagerPop(this, mLoginRoomBean.getRole(), mRoomUsers, callback, onLoadMoreListener);
        }
        mUserManagerPop.showPop(mLlUsers, mRoomUsers, mRoomNum);
        updateUserPop(true);
    }

    private PhotoChoicePop.CallBackPop photoCallBack;

    private void showPhotoChoicePop() {
        if (mPhotoChoicePop == null) {
            mPhotoChoicePop = new PhotoChoicePop(this, photoCallBack);
        }
        mPhotoChoicePop.showPop(mLlUsers);
    }

    private void uploadImage(final String path) {
        final File file = new File(path);
        MediaType TYPE_PNG = MediaType.parse("image/*");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody body = RequestBody.create(TYPE_PNG, file);
        builder.addFormDataPart("file", file.getName(), body);
        RequestBody requestBody = builder.build();
        showLoadingDialog(getString(R.string.ShangQuanZhong));
        // The upload runs on the io scheduler and results arrive on the main thread, because they
        // touch dialogs and the board. doAfterTerminate closes the loading dialog after either
        // outcome.
        UploadApiClient.uploadImage(requestBody)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        closeLoadingDialog();
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String body) throws Exception {
                        LogUtil.e(TAG, "uploadImage :" + body);
                        closeLoadingDialog();
                        // A body with an error code is an error reply. A nonzero errorcode shows
                        // its message, while zero shows nothing and adds no image. Any other body
                        // is taken as the image address and passed to bukaAddImg.
                        if (ResponseJudge.isIncludeErrcode(body)) {
                            BaseResult result = JSON.parseObject(body, BaseResult.class);
                            if (result.getErrorcode() != 0) {
                                showDialog(result.getErrormsg());
                            }
                        } else {
                            BukaPushLogUtil.Add_Image(context, courseEntity, body, file.getName());
                            multipleView.getWhiteWebview().loadUrl("javascript:bukaAddImg('" + body + "')");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        closeLoadingDialog();
                        LogUtil.e(TAG, "uploadImage error :" + throwable.getMessage());
                        Toast.makeText(InteractionActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //===============共有方法============================
    //=========本地SDK音视频通用方法,以后重复的放在这个地方=============

    /**
     * @param isAddToUserDisconnectVideoMap : true 需要，讲断开的摄像头缓存起来,反之 去缓存区域取消缓存
     * @param userId                        ：每个学生的uid
     */
    private void removeVideoAndStream(boolean isAddToUserDisconnectVideoMap, String userId) {
        // Disconnected views are cached under aid and vid joined by an underscore, so aid 3 and
        // vid 7 give "3_7". Passing false drops that cache entry instead. Nothing happens when the
        // user has no view.
        VideoView videoView = mUserVideoMap.get(userId);
        if (videoView != null) {
            String aidVid = videoView.aid + "_" + videoView.vid;
            if (isAddToUserDisconnectVideoMap) {
                userDisconnectVideoMap.put(aidVid, videoView);
            } else {
                if (userDisconnectVideoMap.containsKey(aidVid)) {
                    userDisconnectVideoMap.remove(aidVid);
                }
            }
            mLlUsers.removeVideo(videoView);
            mUserVideoMap.remove(userId);
            // Playback is stopped after the tile and map entry are gone. The listener is null, so
            // the result is not observed.
            BukaSDKManager.getMediaManager().stopPlay(videoView.aid, videoView.vid, null);
        }
    }

    //=================  其他相关的 ============================ //
    private void registerConnection() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        //实例化过滤器并设置要过滤的广播
        mConnectionReceiver = new ConnectionChangeReceiver();
        mConnectionReceiver.setNetContentListener(new ConnectionChangeReceiver.NetContentListener() {
            @Override
            public void netStatus(int code) {
                // Connectivity changes are only logged and reported. Media is not touched here.
                LogUtil.e(TAG, "setNetContentListener  " + code);
                BukaPushLogUtil.Network_Listener(context, courseEntity, code);
            }
        });
        registerReceiver(mConnectionReceiver, filter);

        // Wired plug events and Bluetooth headset connection changes both land here. A plug calls
        // loudSpeaker and an unplug calls microSpeaker. Nothing is done without a media manager.
        mHeadsetPlugReceiver = new HeadsetPlugReceiver(new HeadsetPlugReceiver.HeadsetPlugListener() {
            @Override
            public void onHeadsetPlug(boolean isPlug) {
                if (BukaSDKManager.getMediaManager() != null) {
                    if (isPlug) {
                        BukaSDKManager.getMediaManager().loudSpeaker(InteractionActivity.this);
                    } else {
                        BukaSDKManager.getMediaManager().microSpeaker(InteractionActivity.this);
                    }
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(mHeadsetPlugReceiver, intentFilter);

        IntentFilter filterss = new IntentFilter();
        filterss.addAction("android.intent.action.PHONE_STATE");
        phoneReceiver = new PhoneReceiver(new PhoneReceiver.PhoneListener() {
            @Override
            public void status(int status) {
                LogUtil.e(TAG, " PhoneListener--status：" + status);
                // The microphone is toggled only after a successful publish, with voice enabled
                // and the own view present, so a phone state change never starts audio the user
                // switched off.
                if (isSuccessPublish) {
                    if (isStartVoice) {
                        VideoView videoView = mUserVideoMap.get(mUserId);
                        if (videoView != null) {
                            //状态2或3时关闭麦克风，状态1时重新打开麦克风
                            if (status == 2 || status == 3) {
                                BukaSDKManager.getMediaManager().stopAudioPublish(videoView.aid);
                            } else if (status == 1) {
                                BukaSDKManager.getMediaManager().startAudioPublish(videoView.aid);
                            }
                        }
                    }
                }
            }
        });
        registerReceiver(phoneReceiver, filterss);
    }

}
