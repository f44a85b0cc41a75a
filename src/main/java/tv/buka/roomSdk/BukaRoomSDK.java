/*
 * Holds static settings for a classroom SDK and the path into a live or replay room. initSDK
 * starts the underlying BukaSDK, saves device details to shared preferences, sets up console and
 * disk logging, and loads the localized error list. connect then saves the user id and nickname
 * and opens the signalling connection. jumpNormalRoom and jumpUriRoom check their inputs, validate
 * the course chapter with the server off the main thread, and on success call loginRoom, which
 * builds a LoginRoomBean and starts InteractionActivity. The URLs and flags are plain static
 * fields, so a setter only affects reads that happen after it runs.
 */
package tv.buka.roomSdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import tv.buka.roomSdk.entity.BaseResult;
import tv.buka.roomSdk.entity.CourseEntity;
import tv.buka.roomSdk.entity.LoginRoomBean;
import tv.buka.roomSdk.interaction.InteractionActivity;
import tv.buka.roomSdk.net.ABukaApiClient;
import tv.buka.roomSdk.net.ResponseJudge;
import tv.buka.roomSdk.net.international.GetMessageInternationalUtils;
import tv.buka.roomSdk.net.international.SaxBean;
import tv.buka.roomSdk.pushlog.BukaPushLogUtil;
import tv.buka.roomSdk.util.BukaUtil;
import tv.buka.roomSdk.util.ConstantUtil;
import tv.buka.roomSdk.util.LogUtil;
import tv.buka.roomSdk.util.PackageUtil;
import tv.buka.roomSdk.util.SPUtil;
import tv.buka.roomSdk.util.ToastUtils;
import tv.buka.sdk.BukaSDK;
import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.BukaSDKVersion;
import tv.buka.sdk.listener.ReceiptListener;

public class BukaRoomSDK {
    /**
     * Set by initSDK; stays null if loading throws on the first call.
     */
    public static List<SaxBean> errorList;
    /**
     * Set by initSDK; when true, the underlying SDK is also put into debug mode.
     */
    public static boolean IS_DEBUG;
    /** The room server: the setting stub.host, this machine unless set. */
    private static final String HOST = "http://" + System.getProperty("stub.host", "127.0.0.1") + ":18082";
    /**
     * Base for API requests; setApiUrl replaces it with its argument plus "/buka/".
     */
    public static String BASE_UPLOAD_URL = HOST + "/buka/";
    /**
     * The default already carries ptv=5.4; setWhiteUrl rebuilds it from a new base and the current
     * ptvVersion.
     */
    public static String WHITE_BOARD = HOST + "/amals_cdn/hb/Whiteboard.html?single_page=20&ptv=5.4&bg=f4f4f4";
    public static String FOLDER_H5_URL = HOST + "/client_cdn/h5/document_list.m.html";
    public static String ROOM_STATUS = HOST + "/BKembed/Maya_pop";
    /**
     * setWhiteUrl reads this value, so it must be set first for a new version to reach
     * WHITE_BOARD.
     */
    public static String ptvVersion = "5.4";
    public static boolean isShowRoomStatusRecodeWebview = false;
    /**
     * Stays null unless setOnSessionOffMsg is called.
     */
    public static String onSessionOffMsg;
    public static String documentErrorMsg;
    public static boolean isSessionOffGoToLoginActivity = false;

    /**
     * Changing this does not alter the current WHITE_BOARD; only later setWhiteUrl calls pick it
     * up.
     */
    public static void setPtvVersion(String ptvVersion) {
        BukaRoomSDK.ptvVersion = ptvVersion;
    }

    /**
     * 设置渠道参数
     *
     * @param userChannle
     */
    public static void setUserChannel(String userChannle) {
        // Writes to shared ConstantUtil state rather than a field of this class.
        ConstantUtil.channle = userChannle;
    }

    public static void setWhiteUrl(String whiteBoardUrl) {
        // The base gets a "?" appended, so it is expected without a query; with ptvVersion "5.4"
        // the tail becomes "?single_page=20&bg=f4f4f4&ptv=5.4".
        WHITE_BOARD = whiteBoardUrl + "?single_page=20&bg=f4f4f4&ptv=" + ptvVersion;
    }

    public static void setFolderUrl(String h5Url) {
        FOLDER_H5_URL = h5Url;
    }

    public static void setRoomStatusUrl(String roomStatusUrl) {
        ROOM_STATUS = roomStatusUrl;
    }

    public static void isShowRoomStatusWebview(boolean isShow) {
        isShowRoomStatusRecodeWebview = isShow;
    }

    public static void setApiUrl(String apiUrl) {
        // apiUrl is joined directly to "/buka/", so an input that ends in a slash gives a double
        // slash.
        BASE_UPLOAD_URL = apiUrl + "/buka/";
    }

    public static void setSingalServerUrl(String singalServerUrl) {
        // Forwards to BukaSDK; nothing is kept here.
        BukaSDK.setSingalServerGroupUrl(singalServerUrl);
    }

    public static void setMediaServerUrl(String mediaServerUrl) {
        // Forwards to BukaSDK; nothing is kept here.
        BukaSDK.setMediaServerGroupUrl(mediaServerUrl);
    }

    /**
     * session off时显示的内容
     *
     * @param msg
     */
    public static void setOnSessionOffMsg(String msg) {
        onSessionOffMsg = msg;
    }

    public static void setDocumentErrorMsg(String msg) {
        documentErrorMsg = msg;
    }

    /**
     * 第一步 初始化SDK
     *
     * @param appKey
     */
    public static void initSDK(String appKey, boolean isDebug, Context mContext) {
        IS_DEBUG = isDebug;
        // A false value makes no debug call at all, so nothing here ever turns debug off.
        if (IS_DEBUG) {
            BukaSDK.debug(true);
        }
        // The SDK is started right after init, before the device info and loggers are set up.
        BukaSDK.init(appKey, mContext, BukaSDKVersion.BukaSDKVersion3);
        BukaSDK.start();
        initBukaMedia(mContext);
        // Each run adds another pair of adapters to Logger.
        initLogger();
        try {
            // Failures are printed and swallowed, so startup continues without the error list.
            errorList = GetMessageInternationalUtils.getErrorList(mContext);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void initLogger() {
        // Console adapter: tagged, showing three stack frames after skipping one.
        FormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .tag("BuKaTv")   //可省略为全局显示
                .methodOffset(1)
                .methodCount(3) //减少显示内容
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
        // Second adapter writes the same log lines to disk in CSV form under the same tag.
        FormatStrategy csvFormatStrategy = CsvFormatStrategy.newBuilder()
                .tag("BuKaTv")
                .build();
        Logger.addLogAdapter(new DiskLogAdapter(csvFormatStrategy));

    }

    private static void initBukaMedia(Context context) {
        // Stores the version code, an OS string such as "Android 9", and the IMEI under the fixed
        // keys version_code, os and device.
        SPUtil.put(context, "version_code", String.valueOf(PackageUtil.getVersionCode(context)));
        String os = "Android " + Build.VERSION.RELEASE;
        SPUtil.put(context, "os", os);
        String imei = PackageUtil.getIMEI(context);
        SPUtil.put(context, "device", imei);
    }

    /**
     * 链接SDK
     */
    public static void connect(Context context, String userId, String nickName, ReceiptListener listener) {
        // An empty or null id or name only shows a toast; any existing connection is left
        // untouched.
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.showToast(context, "用户Id不能为空");
            return;
        }
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showToast(context, "用户名不能为空");
            return;
        }
        // An open connection is dropped first, so the new user id replaces the old session.
        if (BukaSDKManager.getConnectManager().isConnect()) BukaSDKManager.getConnectManager().disconnect();
        // The nickname saved here is what loginRoom reads for the bean name; without a prior
        // connect, loginRoom gets "".
        SPUtil.put(context, "userId", userId);
        SPUtil.put(context, "nickname", nickName);
        BukaPushLogUtil.Hardware_Info(context);
        // Connects with an empty second argument; the outcome is reported through listener.
        BukaSDKManager.getConnectManager().connect(userId, "", listener);
    }

    /**
     * 跳转直播、回放教室(已弃用)
     */
    @Deprecated
    private static void jumpRoom(Context context, int role, int room_id, String room_alias) {
    }

    /**
     * 查询直播、回放教室详细信息
     *
     * @param flag
     * @param idOrAlias
     * @param doOn        doOn.accept(String body) 返回响应结果
     * @param doThrowable doThrowable.accept(Throwable throwable) 返回异常错误信息
     */
    public static void selectRoomInfo(int flag, String idOrAlias, Consumer<String> doOn, Consumer<Throwable> doThrowable) {
        // The request runs on the IO scheduler and results arrive on the main thread, so doOn may
        // touch the UI.
        io.reactivex.Observable<String> observable = ABukaApiClient.searchAlias(flag, idOrAlias, "", "")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // With a null doThrowable, errors are only logged, so an error always has a handler to go
        // to.
        if (doThrowable != null) {
            observable.subscribe(doOn, doThrowable);
        } else {
            observable.subscribe(doOn, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    LogUtil.e("selectRoomInfo", "error :" + throwable.getMessage(), throwable);
                }
            });
        }
    }

    /**
     * 输入手机号进入教室方式
     *
     * @param courseEntity 课程及章节详细信息
     * @param phoneNum     输入的手机号
     * @param pwd          私密课程的密码
     */
    public static void jumpNormalRoom(Context context, CourseEntity courseEntity, String phoneNum, String pwd, String userTokn, String userId) {
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.showToast(context, "用户Id不能为空");
            return;
        }
        if (TextUtils.isEmpty(userTokn)) {
            ToastUtils.showToast(context, "用户token不能为空");
            return;
        }
        int role;
        // Role from phone number: the speaker gets 1, the assistant 3, and anyone else 2. The
        // speaker check comes first, so a number that matches both gets 1.
        if (courseEntity.getSpeaker_user_num().equals(phoneNum)) {
            role = 1;
        } else if (courseEntity.getAssistant_user_num().equals(phoneNum)) {
            role = 3;
        } else {
            role = 2;
        }
        // The password is passed on only for private courses to check; the IMEI is added inside.
        courseValidateNormal(context, courseEntity, pwd, userTokn, userId, role);
    }

    /**
     * Uri进入教室方式
     *
     * @param context
     * @param courseEntity
     * @param role
     * @param login_id
     * @param token
     */
    public static void jumpUriRoom(Context context, CourseEntity courseEntity, int role, String login_id, String token) {
        // Same input checks as jumpNormalRoom, but the caller supplies the role directly.
        if (TextUtils.isEmpty(login_id)) {
            ToastUtils.showToast(context, "用户Id不能为空");
            return;
        }
        if (TextUtils.isEmpty(token)) {
            ToastUtils.showToast(context, "用户token不能为空");
            return;
        }
        courseValidateUri(context, courseEntity, role, login_id, token);
    }


    private static void courseValidateNormal(final Context context, final CourseEntity courseEntity, String pwd, String token, final String userId, final int role) {
        // Validates the chapter with the encryption flag, chapter id, password, token and device
        // IMEI.
        ABukaApiClient.chapterValidate(courseEntity.getCourse_chapter_encryption(), courseEntity.getCourse_chapter_id(), pwd, token, PackageUtil.getIMEI(context))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String body) throws Exception {
                        // A body with no error code counts as success. If it has one, -100 shows
                        // the paid-course message, 0 enters the room, and any other code shows its
                        // localized message.
                        if (ResponseJudge.isIncludeErrcode(body)) {
                            BaseResult baseResult = JSON.parseObject(body, BaseResult.class);
                            if (baseResult.getErrorcode() == -100) {
                                ToastUtils.showToast(context, context.getString(R.string.ShouFei));
                            } else if (baseResult.getErrorcode() == 0) {
                                // The long chapter id is narrowed to int for the room id.
                                loginRoom(context, courseEntity.getAuto_upstage(), role,
                                        (int) courseEntity.getCourse_chapter_id(), courseEntity.getCourse_chapter_alias(), userId, courseEntity);
                            } else {
                                String error_msg = GetMessageInternationalUtils.getMessage(context, baseResult);
                                ToastUtils.showToast(context, error_msg);
                            }
                        } else {
                            loginRoom(context, courseEntity.getAuto_upstage(), role,
                                    (int) courseEntity.getCourse_chapter_id(), courseEntity.getCourse_chapter_alias(), userId, courseEntity);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        LogUtil.e("courseValidate", "error :" + throwable.getMessage(), throwable);
                        // A toast appears only when BukaUtil.judegNetError returns false; every
                        // error is logged.
                        if (!BukaUtil.judegNetError(throwable)) {
                            ToastUtils.showToast(context, throwable.getMessage());
                        }
                    }
                });
    }

    private static void courseValidateUri(final Context context, final CourseEntity courseEntity, final int role, final String login_id, String token) {
        // Sends the role and login id instead of a password and IMEI, and passes the chapter id a
        // second time as a string.
        ABukaApiClient.chapterValidateUri(courseEntity.getCourse_chapter_encryption(), courseEntity.getCourse_chapter_id(), role, login_id, token, String.valueOf(courseEntity.getCourse_chapter_id()))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String body) throws Exception {
                        // Same outcome rules as in courseValidateNormal, with login_id used as the
                        // user id.
                        if (ResponseJudge.isIncludeErrcode(body)) {
                            BaseResult baseResult = JSON.parseObject(body, BaseResult.class);
                            if (baseResult.getErrorcode() == -100) {
                                ToastUtils.showToast(context, context.getString(R.string.ShouFei));
                            } else if (baseResult.getErrorcode() == 0) {
                                loginRoom(context, courseEntity.getAuto_upstage(), role,
                                        (int) courseEntity.getCourse_chapter_id(), courseEntity.getCourse_chapter_alias(), login_id, courseEntity);
                            } else {
                                String error_msg = GetMessageInternationalUtils.getMessage(context, baseResult);
                                ToastUtils.showToast(context, error_msg);
                            }
                        } else {
                            loginRoom(context, courseEntity.getAuto_upstage(), role,
                                    (int) courseEntity.getCourse_chapter_id(), courseEntity.getCourse_chapter_alias(), login_id, courseEntity);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        LogUtil.e("courseValidate", "error :" + throwable.getMessage(), throwable);
                        // A toast appears only when judegNetError returns false.
                        if (!BukaUtil.judegNetError(throwable)) {
                            ToastUtils.showToast(context, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Builds the login bean from the course and the nickname saved by connect, then opens the room
     * screen for a result.
     */
    public static void loginRoom(Context context, int shangtai, int role, int room_id, String room_alias, String login_id, CourseEntity courseEntity) {
        LoginRoomBean bean = new LoginRoomBean();
        bean.setIsAutoVideo(shangtai);
        bean.setRole(role);
        bean.setName((String) SPUtil.get(context, "nickname", ""));
        bean.setRoom_alias(room_alias);
        bean.setRoom_id(room_id);
        bean.setUserId(login_id);
        bean.setRoomsStatus(BukaUtil.getRoomStatus(courseEntity));
        // Start time is in seconds and the clock in milliseconds. A start of 100 s with the clock
        // at 40,000 ms gives 60,000 ms; once the class has begun, the value is negative.
        bean.setCountDownTime(courseEntity.getCourse_chapter_start_time() * 1000L - System.currentTimeMillis());
        bean.setCourse_chapter_start_time(courseEntity.getCourse_chapter_start_time());
        // Set before launching, so it is already true when InteractionActivity starts.
        ConstantUtil.isRemoveConnectListener = true;
        // context must be an Activity, since it is cast for startActivityForResult with request
        // code 10078.
        Intent intent = new Intent(context, InteractionActivity.class);
        intent.putExtra("room_login_info", bean);
        intent.putExtra("CourseEntity", courseEntity);
        ((Activity) context).startActivityForResult(intent, 10078);
    }

    /**
     * Like loginRoom, but the nickname comes from the caller instead of preferences, and the
     * caller must be an AppCompatActivity.
     */
    public static void loginUriRoom(AppCompatActivity context, int shangtai, int role, int room_id, String room_alias, String login_id, String mNickName, CourseEntity courseEntity) {
        LoginRoomBean bean = new LoginRoomBean();
        bean.setIsAutoVideo(shangtai);
        bean.setRole(role);
        bean.setName(mNickName);
        bean.setRoom_alias(room_alias);
        bean.setRoom_id(room_id);
        bean.setUserId(login_id);
        bean.setRoomsStatus(BukaUtil.getRoomStatus(courseEntity));
        bean.setCountDownTime(courseEntity.getCourse_chapter_start_time() * 1000L - System.currentTimeMillis());
        bean.setCourse_chapter_start_time(courseEntity.getCourse_chapter_start_time());

        ConstantUtil.isRemoveConnectListener = true;
        Intent intent = new Intent(context, InteractionActivity.class);
        intent.putExtra("room_login_info", bean);
        intent.putExtra("CourseEntity", courseEntity);
        // Extra flag sent only on this path.
        intent.putExtra("isKillApp", true);
        context.startActivityForResult(intent, 10078);
        // The calling activity is finished right after it launches the room.
        context.finish();
    }
}
