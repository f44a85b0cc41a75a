package tv.buka.roomSdk.interaction;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import com.growingio.android.sdk.agent.VdsAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.webrtc.SurfaceViewRenderer;
import tv.buka.roomSdk.R;
import tv.buka.roomSdk.base.RoomSdkBaseActivity;
import tv.buka.roomSdk.entity.BaseResult;
import tv.buka.roomSdk.entity.CourseEntity;
import tv.buka.roomSdk.entity.LoginRoomBean;
import tv.buka.roomSdk.entity.PrivilegeEntity;
import tv.buka.roomSdk.entity.RoomUserExtendEntity;
import tv.buka.roomSdk.entity.StatusExtendEntity;
import tv.buka.roomSdk.net.ABukaApiClient;
import tv.buka.roomSdk.net.international.GetMessageInternationalUtils;
import tv.buka.roomSdk.pushlog.BukaPushLogUtil;
import tv.buka.roomSdk.util.BukaPermissionUtils;
import tv.buka.roomSdk.util.BukaUtil;
import tv.buka.roomSdk.util.ConstantUtil;
import tv.buka.roomSdk.util.LogUtil;
import tv.buka.roomSdk.util.PackageUtil;
import tv.buka.roomSdk.util.RoomUtils;
import tv.buka.roomSdk.util.SPUtil;
import tv.buka.roomSdk.util.ToastUtils;
import tv.buka.roomSdk.view.alertview.OnItemClickListener;
import tv.buka.roomSdk.view.room.StudentOutroomPop;
import tv.buka.roomSdk.view.room.UserManagerPop;
import tv.buka.roomSdk.view.room.VideoView;
import tv.buka.roomSdk.view.room.VideoViewRelativeLayout;
import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.entity.Status;
import tv.buka.sdk.entity.Stream;
import tv.buka.sdk.entity.User;
import tv.buka.sdk.listener.ReceiptListener;

public class InteractionActivity extends RoomSdkBaseActivity implements View.OnClickListener {

    private Context context;

    private VideoViewRelativeLayout mLlUsers;//房间内用户的窗口布局
    private ImageView mIvFile;

    private LoginRoomBean mLoginRoomBean;

    private List<RoomUserExtendEntity> mRoomUsers = new LinkedList<>();//房间在线用户列表
    private Map<String, VideoView> mUserVideoMap;//播放视频的用户列表

    private boolean isRoomSpeak = false;//是否开启了全员禁言
    private boolean isRoomMute = false;//是否开启了全体静默

    private AudioManager mAudioManager;

    private boolean hasPermissionDismiss = false;//有权限被拒绝了。true表示有权限被拒绝了
    private boolean isCheckPermissionFinish = false;//权限检查是否完成
    private boolean isBackRoom = false;//是否已返回退出房间

    private String[] permissions;

    private CourseEntity courseEntity;

    private String mUserId;
    private UserManagerPop mUserManagerPop;

    /**
     * 权限检查
     */
    private void checkPermisionExcepion() {
        // The four branches cover every camera/record combination. Each one marks the check
        // finished, and the dialog is shown whenever either permission is missing.
        if (BukaPermissionUtils.hasCameraPermission() && BukaPermissionUtils.hasRecordPermission()) {
            /** 有摄像头和录音权限 */
            hasPermissionDismiss = false;
            isCheckPermissionFinish = true;
        } else if (!BukaPermissionUtils.hasCameraPermission() && BukaPermissionUtils.hasRecordPermission()) {
            /** 仅有录音权限，没有摄像机权限 */
            hasPermissionDismiss = true;
            isCheckPermissionFinish = true;
            /** 权限被拒 */
            showPermissionDialog();
        } else if (BukaPermissionUtils.hasCameraPermission() && !BukaPermissionUtils.hasRecordPermission()) {
            /** 仅有摄像头权限，没有录音权限 */
            hasPermissionDismiss = true;
            isCheckPermissionFinish = true;
            /** 权限被拒 */
            showPermissionDialog();
        } else if (!BukaPermissionUtils.hasCameraPermission() && !BukaPermissionUtils.hasRecordPermission()) {
            /** 既无摄像机权限又无录音权限 */
            hasPermissionDismiss = true;
            isCheckPermissionFinish = true;
            /** 权限被拒 */
            showPermissionDialog();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Only request code 100 is handled. An empty grantResults, as from a cancelled
            // request, leaves both flags unchanged.
            case 100:
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            // hasPermissionDismiss is only ever set to true here. It goes back to
                            // false only when checkPermisionExcepion() sees both permissions
                            // granted.
                            hasPermissionDismiss = true;
                            break;
                        }
                    }

                    isCheckPermissionFinish = true;
                    /** 权限被拒 */
                    if (hasPermissionDismiss) {
                        showPermissionDialog();
                    }
                }
                break;
        }
    }

    /**
     * 显示没有相关权限提示窗
     */
    private void showPermissionDialog() {
        /** 弹窗提示用户 */
        showDoubleBtnDialog(getString(R.string.Sure), getString(R.string.QuXiao), getString(R.string.ninyouweiyunxudequanxian),
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position 0 is the first button ("Sure"), which opens the permission
                        // settings. The dialog is closed for either button.
                        if (position == 0) {
                            BukaPermissionUtils bukaPermissionUtils = new BukaPermissionUtils(context);
                            bukaPermissionUtils.jumpPermissionPage();
                        }
                        closeDoubleBtnDialog();
                    }
                });
    }

    /**
     * 房间返回
     */
    public void roomBack() {
        roomBack(true);
    }

    /**
     * With isFinish true the screen sets result 100 and finishes; with false it clears the saved
     * login and disconnects but stays open.
     */
    public void roomBack(boolean isFinish) {
        unRegisterConnection();
        // This flag is reset right after the connection is unregistered.
        ConstantUtil.isRemoveConnectListener = false;//ConnectListener已手动注销

        //打开加载条
        if (!isFinishing()) {
            showLoadingDialog(getString(R.string.TuiChuKeTangZhong));
        }
        BukaPushLogUtil.User_Out(InteractionActivity.this, courseEntity);
        //清理所有缓存文件
        clearCacheFolder(getCacheDir(), System.currentTimeMillis());

        // A null or empty map skips media teardown entirely.
        if (mUserVideoMap != null && mUserVideoMap.size() != 0) {
            for (Map.Entry<String, VideoView> entry : mUserVideoMap.entrySet()) {
                String userId = entry.getKey();
                VideoView videoView = entry.getValue();

                // This loop runs before RoomUtils.destoryStaticData() further down, because it
                // compares against RoomUtils.userId.
                if (userId.equals(RoomUtils.userId)) {//自己
                    BukaSDKManager.getMediaManager().stopPublish(new ReceiptListener<SurfaceViewRenderer>() {
                        @Override
                        public void onSuccess(SurfaceViewRenderer surfaceViewRenderer) {

                        }

                        @Override
                        public void onError(Object o) {
                            LogUtil.e(TAG, "roomBack  stopPublish  onError");
                            BukaPushLogUtil.RPC_Delete_Media_Status(InteractionActivity.this, courseEntity, o == null ? "null" : o.toString());
                        }
                    });
                    // The view leaves the layout at once; the stopPublish result is async, and an
                    // error is only logged.
                    mLlUsers.removeVideo(videoView);
                } else {//别人

                    BukaSDKManager.getMediaManager().stopPlay(videoView.aid, videoView.vid, new ReceiptListener<SurfaceViewRenderer>() {
                        @Override
                        public void onSuccess(SurfaceViewRenderer surfaceViewRenderer) {

                        }

                        @Override
                        public void onError(Object o) {
                            LogUtil.e(TAG, "roomBack  stopPlay  onError");
                            BukaPushLogUtil.RPC_Delete_Media_Status(InteractionActivity.this, courseEntity, o == null ? "null" : o.toString());
                        }
                    });
                    mLlUsers.removeVideo(videoView);
                }
            }
        }

        //删除房间内 Status 数据（删除第二视频数据）
        List<Status> stream = BukaSDKManager.getStatusManager().getStatusArr("stream");
        // Only "stream" statuses with both stream_info and user_extend set are looked at. A stream
        // with content type 3 from a role-1 user is the teacher's second video.
        if (stream != null && stream.size() > 0 && BukaSDKManager.getMediaManager() != null) {
            for (Status status : stream) {
                StatusExtendEntity entity = mGson.fromJson(status.getStatus_extend(), StatusExtendEntity.class);
                if (entity == null || TextUtils.isEmpty(entity.getStream_info()) || TextUtils.isEmpty(entity.getUser_extend())) {
                    continue;
                }
                RoomUserExtendEntity userExtendEntity = mGson.fromJson(compatibleOldVersion(entity.getUser_extend()), RoomUserExtendEntity.class);
                Stream infoEntity = BukaSDKManager.getMediaManager().getStreamByStatus(status);

                if (infoEntity.getContentType() == 3 && userExtendEntity.getRole() == 1) {
                    delTeacherSecondVideo(infoEntity);
                }
            }
        }

        // A failure of this broadcast is only logged; teardown goes on either way.
        BukaSDKManager.getRpcManager().sendBroadcastRpc("", 1020L, 0,
                new ReceiptListener<Object>() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onError(Object o) {
                        LogUtil.e(TAG, "roomBack  sendBroadcastRpc  onError");
                        BukaPushLogUtil.RPC_Broadcast(InteractionActivity.this, courseEntity, o == null ? "null" : o.toString());
                    }
                });
        // Listeners are removed before the static room data is cleared and before logout is sent.
        BukaSDKManager.getRpcManager().removeListener(mRpcListener);
        BukaSDKManager.getStatusManager().removeListener(mStatusListener);
        BukaSDKManager.getUserManager().removeListener(mUserListener);
        BukaSDKManager.getChatManager().removeListener(mChatListener);
        BukaSDKManager.getConnectManager().removeListener(mConnectListener);
        BukaSDKManager.getPkgManager().removeListener(pdkListener);
        RoomUtils.destoryStaticData();

        BukaSDKManager.getUserManager().logout(new ReceiptListener<Object>() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onError(Object o) {
                LogUtil.e(TAG, "roomBack  logout  onError");
                BukaPushLogUtil.RPC_Logout(InteractionActivity.this, courseEntity, o == null ? "null" : o.toString());
            }
        });
        //关闭加载条
        closeLoadingDialog();
        // isBackRoom is set only on the finishing path.
        if (isFinish) {
            setResult(100);
            isBackRoom = true;
            finish();
        } else {
            SPUtil.logout(this);
            BukaSDKManager.getConnectManager().disconnect();
        }
    }

    /**
     * 缓存文件清理
     */
    private int clearCacheFolder(File dir, long numDays) {
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                // listFiles() can return null. The resulting exception is caught below, and the
                // count so far is returned.
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        // Children are cleared first, because File.delete() fails on a folder that
                        // is not empty.
                        deletedFiles += clearCacheFolder(child, numDays);
                    }
                    if (child.lastModified() < numDays) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isBack = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // The volume keys adjust the voice-call stream, not the default stream, and the
                // key is consumed.
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
                break;

            case KeyEvent.KEYCODE_VOLUME_UP:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                break;

            case KeyEvent.KEYCODE_BACK:
                // Back opens the exit prompt instead of reaching super, so the activity is not
                // closed straight from the key.
                showDialogCrossScreen();
                isBack = false;
                break;

            default:
                isBack = super.onKeyDown(keyCode, event);
                break;
        }
        return isBack;
    }

    /**
     * 学生退出教室弹框
     */
    private StudentOutroomPop outroomPop;

    //学生退出教室Pop
    private void showStudentOutroomPop() {

        outroomPop = new StudentOutroomPop(this.mUserId, this, mLoginRoomBean.getRoom_id(), new StudentOutroomPop.StudentOutroomListener() {
            @Override
            public void closePop() {
                isShowOutDialog = false;
                outroomPop.disMissPop();
            }

            @Override
            public void cancleAppraise() {
                roomBack();
            }

            @Override
            public void submitStart() {

            }

            @Override
            public void submitFinish() {
                roomBack();
            }
        });
        outroomPop.showPop(mIvFile);
    }

    private boolean isShowOutDialog;

    /**
     * 双屏返回弹框
     */
    private void showDialogCrossScreen() {

        // This flag stops a second prompt from stacking on the first. It is cleared when the pop
        // is closed or a dialog button is pressed.
        if (!isShowOutDialog) {
            isShowOutDialog = true;
            // Roles 1 and 4 get a plain confirm dialog. Every other role gets the student exit
            // pop.
            if (RoomUtils.userRole != 1 && RoomUtils.userRole != 4) {
                showStudentOutroomPop();
            } else {
                showDoubleBtnDialog(getString(R.string.Sure), getString(R.string.QuXiao),
                        getString(R.string.YaoTuiChuKeTangMa), new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object object, int position) {
                                isShowOutDialog = false;
                                closeDoubleBtnDialog();
                                if (position == 0) {
                                    roomBack();
                                }
                            }
                        });
            }
        }
    }


    /**
     * 更新在线用户列表
     *
     * @param userId 向在线用户列表中添加的用户名称
     * @return true，表示在线用户列表已包含userId; false, 表示在线用户列表没有包含userId
     */
    private boolean judgeContainUser(String userId) {
        // Any exception counts as "contained", so the caller will not fetch the user again.
        boolean isContain = false;
        try {
            if (mRoomUsers == null || mRoomUsers.size() == 0) {
                return false;
            }

            for (RoomUserExtendEntity roomUserExtendEntity : mRoomUsers) {
                if (roomUserExtendEntity.getUser_id().equals(userId)) {
                    isContain = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isContain = true;
        }
        return isContain;
    }

    /**
     * 得到用户的位置
     */
    private int getRoomUserPosition(String userId, String sessionId) {
        int position = -1;
        boolean containsUser = judgeContainUser(userId);
        if (!containsUser) {
            // The fetch is async. For a user not yet listed, the position below is found before
            // the add, and -1 comes back.
            BukaSDKManager.getUserManager().getUser(sessionId, new ReceiptListener<User>() {
                @Override
                public void onSuccess(User user) {
                    RoomUserExtendEntity userExtendEntity = mGson.fromJson(compatibleOldVersion(user.getUser_extend()), RoomUserExtendEntity.class);
                    userExtendEntity.setSession_id(user.getSession_id());
                    userExtendEntity.setAllSpeakStatus(isRoomSpeak);
                    userExtendEntity.setAllMuteStatus(isRoomMute);

                    PrivilegeEntity privilege = userExtendEntity.getPrivilege();
                    if (privilege == null) {
                        privilege = new PrivilegeEntity();
                    }
                    userExtendEntity.setPrivilege(privilege);
                    mRoomUsers.add(userExtendEntity);
                    // After adding, the first role-1 user is moved to index 0. The loop stops
                    // after one move so the indices stay valid.
                    if (mRoomUsers != null && mRoomUsers.size() > 0) {
                        for (int i = 0; i < mRoomUsers.size(); i++) {
                            RoomUserExtendEntity roomUserExtendEntity = mRoomUsers.get(i);
                            if (roomUserExtendEntity.getRole() == 1) {
                                mRoomUsers.remove(i);
                                mRoomUsers.add(0, roomUserExtendEntity);
                                break;
                            }
                        }
                    }
                    updateUserPop(true);
                }

                @Override
                public void onError(Object o) {
                    LogUtil.e(TAG, "getRoomUserPosition  getUser  onError");
                    BukaPushLogUtil.RPC_Seclect_User(context, courseEntity, o == null ? "null" : o.toString());
                }
            });
        }

        if (mRoomUsers == null || mRoomUsers.size() == 0) {
            return position;
        }

        for (int i = 0; i < mRoomUsers.size(); i++) {
            if (mRoomUsers.get(i).getUser_id().equals(userId)) {
                position = i;
                break;
            }
        }
        return position;
    }


    /**
     * 删除用户
     */
    private void deleteRoomUser(RoomUserExtendEntity user) {
        if (mRoomUsers == null || mRoomUsers.size() == 0) {
            return;
        }

        // The break right after remove() is required. Going on iterating after removal would throw
        // ConcurrentModificationException.
        for (RoomUserExtendEntity roomUserExtendEntity : mRoomUsers) {
            if (roomUserExtendEntity.getUser_id().equals(user.getUser_id())) {
                mRoomUsers.remove(roomUserExtendEntity);
                break;
            }
        }
    }

    /**
     * 刷新用户列表
     */
    private void updateUserPop(boolean isSort) {
        // The list is pushed to the pop only while it is showing.
        if (mUserManagerPop != null && mUserManagerPop.isShow) {
            mUserManagerPop.updateAdapter(mRoomUsers, isSort);
        }
    }

    /**
     * 设置用户音频权限
     */
    private void setPersonSpeek(final RoomUserExtendEntity entity) {

        // With no network, the user is told and no request is sent.
        if (PackageUtil.isNetWorkUnConnect(InteractionActivity.this)) {
            ToastUtils.showToast(InteractionActivity.this, getResources().getString(R.string.wangluoyichang));
            return;
        }

        showLoadingDialog(getString(R.string.QingQiuZhong));
        PrivilegeEntity temPrivilege = entity.getPrivilege();
        if (temPrivilege == null) {
            temPrivilege = new PrivilegeEntity();
        }
        final int person_speak;

        //该用户当前音频已开启的情况
        if (temPrivilege.getPerson_speak() == 1) {
            person_speak = 0;
        } else {
            person_speak = 1;
        }
        temPrivilege.setPerson_speak(person_speak);
        // The toggled privilege is stored on the entity before the request. The same entity is
        // serialised into the user update on success.
        entity.setPrivilege(temPrivilege);
        //房间权限管理
        ABukaApiClient.roomAuthorityManage(Long.valueOf(mLoginRoomBean.getRoom_id()), 1, entity.getUser_id(),
                "person_speak", person_speak, mUserId).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(new Action() {
            @Override
            public void run() throws Exception {

                // Runs after success or error, so the loading dialog is closed on both paths.
                closeLoadingDialog();
            }
        }).subscribe(
                new Consumer<String>() {

                    @Override
                    public void accept(@NonNull String body) throws Exception {
                        if (TextUtils.isEmpty(body)) {
                            Toast toast = Toast.makeText(context, R.string.JieKouFanHuiNull_ChongShi, Toast.LENGTH_SHORT);
                            if(!(toast instanceof Toast)){
                                toast.show();
                            }else {
                                VdsAgent.showToast((Toast) toast);
                            }
                        } else {
                            BaseResult baseResult = new BaseResult();
                            if (baseResult.getErrorcode() == 0) {

                                BukaSDKManager.getUserManager().update(entity.getSession_id(), mGson.toJson(entity), new ReceiptListener<Object>() {
                                    @Override
                                    public void onSuccess(Object o) {

                                    }

                                    @Override
                                    public void onError(Object o) {
                                        LogUtil.e(TAG, "setPersonSpeek update onError");
                                        BukaPushLogUtil.RPC_Update_User(context, courseEntity, o == null ? "null" : o.toString());
                                    }
                                });

                            } else {
                                showDialog(GetMessageInternationalUtils.getMessage(context, baseResult));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        closeLoadingDialog();
                        LogUtil.e(TAG, "setPersonSpeek:" + throwable.getLocalizedMessage());
                        // Network errors are only logged locally. Other errors are also pushed
                        // with the request arguments.
                        if (BukaUtil.judegNetError(throwable)) {
                            return;
                        } else {
                            BukaPushLogUtil.roomAuthorityManage(context, throwable, Long.valueOf(mLoginRoomBean.getRoom_id()),
                                    1, mUserId, "person_speak", person_speak, entity.getUser_id(), courseEntity);
                        }

                    }
                });
    }

}
