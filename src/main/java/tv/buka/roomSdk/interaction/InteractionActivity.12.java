package tv.buka.roomSdk.interaction;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.Toast;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import tv.buka.roomSdk.R;
import tv.buka.roomSdk.base.RoomSdkBaseActivity;
import tv.buka.roomSdk.entity.BaseResult;
import tv.buka.roomSdk.entity.CourseEntity;
import tv.buka.roomSdk.entity.LoginRoomBean;
import tv.buka.roomSdk.entity.PrivilegeEntity;
import tv.buka.roomSdk.entity.RoomSpeakInfo;
import tv.buka.roomSdk.entity.RoomStatusResp;
import tv.buka.roomSdk.entity.RoomUserExtendEntity;
import tv.buka.roomSdk.net.ABukaApiClient;
import tv.buka.roomSdk.net.international.GetMessageInternationalUtils;
import tv.buka.roomSdk.pushlog.BukaPushLogUtil;
import tv.buka.roomSdk.util.BukaUtil;
import tv.buka.roomSdk.util.ConstantUtil;
import tv.buka.roomSdk.util.EmptyUtil;
import tv.buka.roomSdk.util.GetPathUtils;
import tv.buka.roomSdk.util.LogUtil;
import tv.buka.roomSdk.util.PackageUtil;
import tv.buka.roomSdk.util.ToastUtils;
import tv.buka.roomSdk.view.room.VideoView;
import tv.buka.roomSdk.view.room.VideoViewRelativeLayout;
import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.listener.ReceiptListener;

public class InteractionActivity extends RoomSdkBaseActivity implements View.OnClickListener {

    private String mUserId;

    private LoginRoomBean mLoginRoomBean;
    private VideoViewRelativeLayout mLlUsers;
    private Context context;
    private CourseEntity courseEntity;
    private Map<String, VideoView> mUserVideoMap;
    private List<RoomUserExtendEntity> mRoomUsers = new LinkedList<>();
    private boolean isSpeak = false;
    private boolean isMute = false;
    /**
     * Room-wide speak state, taken from room_speak and changed by setRoomSpeakStatus.
     */
    private boolean isRoomSpeak = false;
    /**
     * Room-wide mute state, taken from room_mute; isMute mirrors it.
     */
    private boolean isRoomMute = false;
    /**
     * Taken from the person_cup user property; stays 0 when the server sends none.
     */
    private int personCup = 0;

    /**
     * 点击更多设置中点击设置选项
     *
     * @param isSetAndMute 课堂发言状态
     */
    private void setRoomSpeakStatus(final boolean isSetAndMute) {
        // The check runs before the loading dialog, so an offline click shows only a toast.
        if (PackageUtil.isNetWorkUnConnect(this)) {
            ToastUtils.showToast(this, getResources().getString(R.string.wangluoyichang));
            return;
        }
        showLoadingDialog(getString(R.string.QingQiuZhong));
        // Long.valueOf throws NumberFormatException for a non-numeric room id, before any request
        // is made.
        ABukaApiClient.roomAuthorityManage(
                Long.valueOf(mLoginRoomBean.getRoom_id()),
                0,
                mUserId,
                "room_speak",
                isSetAndMute ? 1 : 0,
                mUserId).subscribeOn(Schedulers.io())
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
                    public void accept(@NonNull String resQuery) throws Exception {
                        // An empty response counts as failure here. The mute path below only
                        // checks for null.
                        if (TextUtils.isEmpty(resQuery)) {
                            Toast.makeText(context, R.string.JieKouFanHuiNull_ChongShi, Toast.LENGTH_SHORT).show();
                            LogUtil.e(TAG, "setRoomSpeakStatus  接口返回空");
                        } else {
                            BaseResult baseResult = new BaseResult();
                            if (baseResult.getErrorcode() == 0) {
                                // The local state and every user entry change before the broadcast
                                // is sent. A failed broadcast is only logged and is not rolled
                                // back.
                                isRoomSpeak = isSetAndMute;
                                addSystemChat();

                                for (RoomUserExtendEntity u : mRoomUsers) {
                                    u.setAllSpeakStatus(isRoomSpeak);
                                }
                                updateUserPop(false);
                                RoomSpeakInfo info = new RoomSpeakInfo();
                                info.setRoom_speak(isRoomSpeak ? 1 : 0);
                                // This tells the other clients about the new room_speak value,
                                // sent as 1 or 0. The numeric RPC type is passed through as is.
                                BukaSDKManager.getRpcManager().sendBroadcastRpc(mGson.toJson(info), 1016L, 0, new ReceiptListener() {
                                    @Override
                                    public void onSuccess(Object value) {
                                    }

                                    @Override
                                    public void onError(Object value) {
                                        LogUtil.e(TAG, "setRoomSpeakStatus sendBroadcastRpc onError");
                                        BukaPushLogUtil.RPC_Broadcast(context, courseEntity, (value == null) ? "null" : value.toString());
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
                        // doAfterTerminate also runs after an error, so on failure
                        // closeLoadingDialog is called twice.
                        closeLoadingDialog();
                        LogUtil.e(TAG, "setRoomSpeakStatus:" + throwable.getLocalizedMessage());
                        // Errors that judegNetError classifies as network errors get no toast and
                        // no pushed log.
                        if (!BukaUtil.judegNetError(throwable)) {
                            Toast.makeText(context, R.string.GenGaiKeTangJinYanZhuangTaiShiBai_QinChongShi, Toast.LENGTH_SHORT).show();
                            BukaPushLogUtil.roomAuthorityManage(context, throwable, Long.valueOf(mLoginRoomBean.getRoom_id()), 0, mUserId, "room_speak", isSetAndMute ? 1 : 0, mUserId, courseEntity);
                        }
                    }
                });
    }

    /**
     * 点击全员禁言中点击禁言选项
     *
     * @param isMute 是否全员禁言
     */
    private void setRoomMuteStatus(final boolean isMute) {
        if (PackageUtil.isNetWorkUnConnect(this)) {
            ToastUtils.showToast(this, getResources().getString(R.string.wangluoyichang));
            return;
        }
        showLoadingDialog(getString(R.string.QingQiuZhong));
        ABukaApiClient.roomAuthorityManage(
                Long.valueOf(mLoginRoomBean.getRoom_id()),
                0,
                mUserId,
                "room_mute",
                isMute ? 1 : 0,
                mUserId).subscribeOn(Schedulers.io())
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
                    public void accept(@NonNull String resQuery) throws Exception {
                        if (resQuery == null) {
                            LogUtil.e(TAG, "setRoomSpeakStatus == null");
                            Toast.makeText(context, getString(R.string.JieKouFanHuiNull_ChongShi), Toast.LENGTH_SHORT).show();
                        } else {
                            BaseResult baseResult = new BaseResult();
                            if (baseResult.getErrorcode() == 0) {
                                isRoomMute = isMute;
                                // The parameter shadows the field, so the field is qualified
                                // explicitly. isMute is kept equal to isRoomMute.
                                InteractionActivity.this.isMute = isRoomMute;
                                for (RoomUserExtendEntity u : mRoomUsers) {
                                    u.setAllMuteStatus(isRoomMute);
                                    PrivilegeEntity privilege = u.getPrivilege();
                                    // Users without a privilege object get a new one, so
                                    // person_mute is always written and stored back.
                                    if (privilege == null){
                                        privilege = new PrivilegeEntity();
                                    }
                                    privilege.setPerson_mute( isRoomMute ? 1 : 0);
                                    u.setPrivilege(privilege);
                                }
                                updateUserPop(false);

                                JSONObject object = new JSONObject();
                                object.put("room_mute", isRoomMute ? 1 : 0);

                                // The payload has the form {"room_mute":1} or {"room_mute":0}.
                                BukaSDKManager.getRpcManager().sendBroadcastRpc(object.toString(), 4029L, 0, new ReceiptListener() {
                                    @Override
                                    public void onSuccess(Object value) {
                                    }

                                    @Override
                                    public void onError(Object value) {
                                        LogUtil.e(TAG, "setRoomMuteStatus sendBroadcastRpc onError");
                                        BukaPushLogUtil.RPC_Broadcast(context, courseEntity, (value == null) ? "null" : value.toString());
                                    }
                                });
                            }else {
                                showDialog(GetMessageInternationalUtils.getMessage(context, baseResult));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        closeLoadingDialog();
                        LogUtil.e(TAG, "setRoomMuteStatus:" + throwable.getLocalizedMessage());
                        if (!BukaUtil.judegNetError(throwable)) {
                            Toast.makeText(context, getString(R.string.GenGaiKeTangJinYanZhuangTaiShiBai_QinChongShi), Toast.LENGTH_SHORT).show();
                            BukaPushLogUtil.roomAuthorityManage(context, throwable, Long.valueOf(mLoginRoomBean.getRoom_id()), 0, mUserId, "room_mute", isMute ? 1 : 0, mUserId, courseEntity);
                        }
                    }
                });
    }

    /**
     * This fetches the room and user properties, fills the speak, mute and cup fields, and then
     * starts chat and room registration.
     */
    private void roomAuthorityQuery(final String roomId) {
        ABukaApiClient.roomAuthorityQuery(Long.valueOf(roomId), mUserId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String resQuery) throws Exception {
                        LogUtil.e(TAG, "roomAuthorityQuery:" + resQuery);
                        if (resQuery == null) {
                            LogUtil.e(TAG, "roomAuthorityQuery == null");
                            Toast.makeText(context, getString(R.string.JieKouFanHuiNull_ChongShi), Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                RoomStatusResp roomStatusResp = mGson.fromJson(resQuery, RoomStatusResp.class);
                                List<String> courseproperty = roomStatusResp.getCourseproperty();
                                List<String> userproperty = roomStatusResp.getUserproperty();
                                // Entries are read in order, so a later entry with the same key
                                // overrides an earlier one.
                                for (String string : courseproperty) {
                                    JSONObject jsonObject = new JSONObject(string);
                                    if (jsonObject.has("room_speak")) {
                                        String room_speak_ss = jsonObject.getString("room_speak");
                                        // The value may arrive as "true"/"false" or as a number
                                        // string. Any other text makes Integer.valueOf throw
                                        // NumberFormatException, which the JSONException catch
                                        // below does not handle; RxJava then routes it from this
                                        // consumer to the error consumer.
                                        if (room_speak_ss.equals("true") || room_speak_ss.equals("false")) {
                                            isRoomSpeak = Boolean.valueOf(room_speak_ss);
                                        } else {
                                            isRoomSpeak = Integer.valueOf(room_speak_ss) == 1 ? true : false;
                                        }
                                    } else if (jsonObject.has("room_mute")) {
                                        int room_mute = jsonObject.getInt("room_mute");
                                        isRoomMute = room_mute == 1 ? true : false;
                                        isMute = isRoomMute;
                                    }
                                }

                                for (String string : userproperty) {
                                    JSONObject jsonObject = new JSONObject(string);
                                    // The cup count and personal speak flag keep their previous
                                    // values when no entry carries those keys.
                                    if (jsonObject.has("person_cup")) {
                                        personCup = jsonObject.getInt("person_cup");
                                    }
                                    if (jsonObject.has("person_speak")) {
                                        isSpeak = jsonObject.getInt("person_speak") == 1 ? true : false;
                                    }
                                }

                                // Chat setup and room registration run only after both property
                                // lists parse. On a JSONException the activity leaves the room
                                // instead, and the return skips closeLoadingDialog below.
                                initChatMsg();
                                registerRoom();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showToast(context, getString(R.string.GetKeTangZhuangTai_JieKouHuanHuiDataYiChang));
                                roomBack();
                                return;
                            }
                        }

                        closeLoadingDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        closeLoadingDialog();
                        LogUtil.e(TAG, "roomAuthorityQuery:" + throwable.getLocalizedMessage());
                        if(!BukaUtil.judegNetError(throwable)){
                            Toast.makeText(context, R.string.GetKeTangZhuangTaiShiBai_QinChongShi, Toast.LENGTH_SHORT).show();
                            BukaPushLogUtil.roomAuthorityQuery(context, throwable, Long.valueOf(roomId), mUserId, courseEntity);
                        }
                    }
                });
    }

    private ImageView ivCup;

    /**
     * 设置小红旗动画
     *
     * @param userId
     */
    private void setCupAnim(final String userId) {
        // The sequence has three stages: grow from 0.1 to 1.8 over 350 ms, settle back to 1.0 over
        // 350 ms, then shrink to 0 over 1000 ms. Each stage starts from the previous stage's end
        // listener, and each pivot is the cup centre, read when that stage is built.
        AnimationSet animationSetBig = new AnimationSet(true);
        ScaleAnimation scaleAnimaBig = new ScaleAnimation(0.1f, 1.8f, 0.1f, 1.8f,
                ivCup.getWidth() / 2, ivCup.getHeight() / 2);
        scaleAnimaBig.setDuration(350);
        animationSetBig.addAnimation(scaleAnimaBig);
        ivCup.startAnimation(animationSetBig);
        final AnimationSet animationSets = new AnimationSet(true);
        animationSetBig.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ScaleAnimation scaleAnimaSmall = new ScaleAnimation(
                        1.8f, 1.0f, 1.8f, 1.0f
                        , ivCup.getWidth() / 2, ivCup.getHeight() / 2);
                scaleAnimaSmall.setDuration(350);
                animationSets.addAnimation(scaleAnimaSmall);
                ivCup.startAnimation(animationSets);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        animationSets.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This local set shadows the outer animationSets; the outer one is not reused for
                // the last stage.
                AnimationSet animationSets = new AnimationSet(true);
                ScaleAnimation scaleAnimaSmall2 = new ScaleAnimation(
                        1.0f, 0f, 1.0f, 0f
                        , ivCup.getWidth() / 2, ivCup.getHeight() / 2);
                scaleAnimaSmall2.setDuration(1000);
                animationSets.addAnimation(scaleAnimaSmall2);
                // The last stage, which shrinks the cup to 0 and moves it onto the user's video,
                // only starts when the user has a video view. Otherwise the sequence stops after
                // the second stage.
                if (mUserVideoMap.containsKey(userId)) {
                    //缩小的同时将奖杯平移到该用户视频窗口的右下角
                    int[] userXY = getUserXY(userId);
                    TranslateAnimation translateAnimation = new TranslateAnimation(
                            0, userXY[0],
                            0, userXY[1]);
                    translateAnimation.setDuration(1000);
                    animationSets.addAnimation(translateAnimation);

                    ivCup.startAnimation(animationSets);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /*
        * 处理获取旗子的userxy值
        * */
    private int[] getUserXY(String uid) {
        List<VideoView> videoViewList = mLlUsers.videoViewList;
        VideoView videoView = null;
        for (VideoView videoView1 : videoViewList) {
            // Views match by suffix, and the first match wins. This method expects a matching view
            // in videoViewList; the caller only checks mUserVideoMap.
            if (videoView1.userId.endsWith(uid)) {
                videoView = videoView1;
                break;
            }
        }
        int[] location = new int[2];
        int[] locationVideoView = new int[2];
        videoView.getLocationOnScreen(locationVideoView);
        int[] locationCup = new int[2];
        ivCup.getLocationOnScreen(locationCup);
        // This is the offset from the cup's current position that puts the cup's centre 10 px
        // inside the video view's bottom-right corner. For example, a video at x=100 with width
        // 300 and a cup at x=500 with width 60 gives 300 - 10 + 100 - 500 - 30 = -140.
        location[0] = videoView.getWidth() - 10 + locationVideoView[0] - locationCup[0] - ivCup.getWidth() / 2;
        location[1] = videoView.getHeight() - 10 + locationVideoView[1] - locationCup[1] - ivCup.getHeight() / 2;

        return location;
    }

    private String fileName;


    /**
     * 兼容老版本用户扩展字段中没有禁言权限的问题
     *
     * @param userExtend 用户扩展字段
     * @return 补全 privilege 后的扩展字段
     */
    private String compatibleOldVersion(String userExtend) {
        try {
            // A privilege entry that is missing, or that EmptyUtil reports as empty, is replaced
            // by a serialized default PrivilegeEntity. If the input cannot be parsed, it is
            // returned unchanged.
            JSONObject jsonObject = new JSONObject(userExtend);
            if (jsonObject.has("privilege")) {
                // getString returns a nested object as its JSON text, so an existing non-empty
                // privilege is kept as it is.
                String privilege = jsonObject.getString("privilege");
                if (EmptyUtil.isEmpty(privilege)) {
                    privilege = new Gson().toJson(new PrivilegeEntity(), PrivilegeEntity.class);
                    JSONObject object = new JSONObject(privilege);
                    jsonObject.put("privilege", object);
                }
            } else {
                String privilege = new Gson().toJson(new PrivilegeEntity(), PrivilegeEntity.class);
                JSONObject object = new JSONObject(privilege);
                jsonObject.put("privilege", object);
            }
            userExtend = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userExtend;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; cancelled results are ignored. Code 1 uploads the file at the
        // stored fileName path, and code 2 first resolves the returned Uri to a path.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    try {
                        String fileName = this.fileName;
                        uploadImage(fileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // A null Intent on code 2 means there is no Uri, so nothing is uploaded.
                    if (data != null) {
                        Uri uri = data.getData();
                        String path = GetPathUtils.getPath(this, uri);
                        uploadImage(path);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isScreenOn is a static flag shared across the process. It is set on stop and cleared on
        // restart.
        ConstantUtil.isScreenOn = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ConstantUtil.isScreenOn = false;
    }

    private class JavaScriptObect {
        public JavaScriptObect() {
        }

        /**
         * Without this annotation, WebView does not expose the method to page scripts on API 17
         * and above.
         */
        @JavascriptInterface    //加入JavascriptInterface交互才能生效
        public void androidLookRecord() {
            Intent intent = new Intent();
            // This starts an activity in another package by its explicit class name. If that
            // activity is not installed, startActivity throws ActivityNotFoundException.
            intent.setClassName("tv.buka.android", "tv.buka.android.ui.home.RecordingManagmentActivity");
            intent.putExtra("CourseEntity", courseEntity);
            intent.putExtra("userId", mLoginRoomBean.getUserId());
            startActivity(intent);
        }
    }
}
