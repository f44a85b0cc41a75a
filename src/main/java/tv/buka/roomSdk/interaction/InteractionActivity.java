/*
 * Runs a live interactive room on Android: it joins a room through BukaSDKManager, publishes the
 * local camera and microphone, plays other members' streams into VideoView windows, mirrors shared
 * whiteboards and documents in web views, and keeps chat, hand raising, muting and authorization
 * in step with room messages. Startup is a chain: onCreate calls init, which reads room properties
 * from the server in roomAuthorityQuery. That calls registerRoom, whose login and self-user lookup
 * register the SDK listeners and then call publish(type), a thread that waits for the permission
 * check before calling publishRelease. The listeners share mUserVideoMap (windows keyed by user
 * id), mRoomUsers, mHandupUserMap, the room mute and speak flags, and static RoomUtils fields such
 * as mySessionId and userRole. roomBack undoes all of it: receivers, media, listeners, static data
 * and the login.
 */
package tv.buka.roomSdk.interaction;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.iwgang.countdownview.CountdownView;
import com.tencent.smtt.sdk.WebView;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import tv.buka.roomSdk.BukaRoomSDK;
import tv.buka.roomSdk.R;
import tv.buka.roomSdk.base.RoomSdkBaseActivity;
import tv.buka.roomSdk.entity.ChatBaseBean;
import tv.buka.roomSdk.entity.CourseEntity;
import tv.buka.roomSdk.entity.LoginRoomBean;
import tv.buka.roomSdk.entity.RoomUserExtendEntity;
import tv.buka.roomSdk.receiver.ConnectionChangeReceiver;
import tv.buka.roomSdk.receiver.HeadsetPlugReceiver;
import tv.buka.roomSdk.receiver.PhoneReceiver;
import tv.buka.roomSdk.util.LogUtil;
import tv.buka.roomSdk.util.ScreenListener;
import tv.buka.roomSdk.view.alertview.OnItemClickListener;
import tv.buka.roomSdk.view.multiple.DocTitleView;
import tv.buka.roomSdk.view.multiple.MoveWhiteRelativeLayout;
import tv.buka.roomSdk.view.multiple.MultipleView;
import tv.buka.roomSdk.view.room.ColorSelectView;
import tv.buka.roomSdk.view.room.DatiqiPop;
import tv.buka.roomSdk.view.room.FolderPopH5;
import tv.buka.roomSdk.view.room.InputTextDialog;
import tv.buka.roomSdk.view.room.PhotoChoicePop;
import tv.buka.roomSdk.view.room.RandomDialog;
import tv.buka.roomSdk.view.room.RoomSettingPop;
import tv.buka.roomSdk.view.room.StudentOutroomPop;
import tv.buka.roomSdk.view.room.UserManagerPop;
import tv.buka.roomSdk.view.room.VideoView;
import tv.buka.roomSdk.view.room.VideoViewRelativeLayout;
import tv.buka.sdk.listener.ConnectListener;
import android.widget.Toast;
import tv.buka.roomSdk.entity.PkgBodyBean;
import tv.buka.roomSdk.entity.PrivilegeEntity;
import tv.buka.roomSdk.util.RoomUtils;
import tv.buka.roomSdk.util.ToastUtils;
import tv.buka.roomSdk.view.multiple.BrushBean;
import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.entity.Chat;
import tv.buka.sdk.entity.Num;
import tv.buka.sdk.entity.Pkg;
import tv.buka.sdk.entity.Room;
import tv.buka.sdk.entity.User;
import tv.buka.sdk.listener.ChatListener;
import tv.buka.sdk.listener.PkgListener;
import tv.buka.sdk.listener.UserListener;
import cn.iwgang.countdownview.DynamicConfig;
import com.alibaba.fastjson.JSON;
import org.json.JSONException;
import org.json.JSONObject;
import tv.buka.roomSdk.entity.DocHandleBean;
import tv.buka.roomSdk.entity.DocRpcEntity;
import tv.buka.roomSdk.entity.SnapshotZs;
import tv.buka.roomSdk.entity.video.VideoHandleBean;
import tv.buka.roomSdk.pushlog.BukaPushLogUtil;
import tv.buka.roomSdk.util.ConstantUtil;
import tv.buka.sdk.entity.Rpc;
import tv.buka.sdk.listener.ReceiptListener;
import tv.buka.sdk.listener.RpcListener;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import java.util.ArrayList;
import tv.buka.roomSdk.entity.FolderH5ItemResp;
import tv.buka.roomSdk.entity.SnapshotBean;
import tv.buka.roomSdk.entity.StatusExtendEntity;
import tv.buka.roomSdk.entity.TimeCountBean;
import tv.buka.roomSdk.util.BukaUtil;
import tv.buka.roomSdk.view.multiple.DocFullListener;
import tv.buka.sdk.entity.Status;
import tv.buka.sdk.entity.Stream;
import tv.buka.sdk.listener.StatusListener;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import java.util.HashMap;
import java.util.Locale;
import org.webrtc.SurfaceViewRenderer;
import tv.buka.roomSdk.entity.SnapshotBigBean;
import tv.buka.roomSdk.entity.video.VideoMoveBean;
import tv.buka.roomSdk.pushlog.BukaPushLogBaseUtil;
import tv.buka.roomSdk.util.EmptyUtil;
import tv.buka.roomSdk.util.SPUtil;
import tv.buka.roomSdk.view.multiple.MoveWebviewBean;
import tv.buka.roomSdk.view.multiple.WebviewBean;
import android.graphics.Color;
import android.hardware.Camera;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebChromeClient;
import tv.buka.roomSdk.util.UIUtil;
import tv.buka.sdk.entity.Session;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import android.bluetooth.BluetoothHeadset;
import android.content.DialogInterface;
import android.content.IntentFilter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import tv.buka.roomSdk.entity.BaseResult;
import tv.buka.roomSdk.net.ResponseJudge;
import tv.buka.roomSdk.net.UploadApiClient;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import com.minerel.bkrtc_impl;
import org.webrtc.RendererCommon;
import android.view.KeyEvent;
import tv.buka.roomSdk.net.ABukaApiClient;
import tv.buka.roomSdk.net.international.GetMessageInternationalUtils;
import tv.buka.roomSdk.util.BukaPermissionUtils;
import tv.buka.roomSdk.util.PackageUtil;
import android.app.Activity;
import tv.buka.roomSdk.entity.RoomSpeakInfo;
import tv.buka.roomSdk.entity.RoomStatusResp;
import tv.buka.roomSdk.util.GetPathUtils;


/**
 * Serves as the click listener for every toolbar view wired in initView; onClick routes by view id
 * and drops taps that come less than 500 ms after the last accepted one.
 */
public class InteractionActivity extends RoomSdkBaseActivity implements View.OnClickListener {

    private static final int TIME_OUT = 500;
    /**
     * Request code for a camera capture; onActivityResult uploads the file at fileName when this
     * code comes back with RESULT_OK.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * Request code for an album pick; onActivityResult turns the returned Uri into a path with
     * GetPathUtils before uploading it.
     */
    private static final int ALBUM_REQUEST_CODE = 2;

    /**
     * Spinner shown by loading() when the session drops; onSelfConnect hides it, and so does
     * mDisconnectedTimer when it runs out.
     */
    private ImageView ivLoading;
    /**
     * Chat toggle icon. It switches to room_message_hongdian when a message or system line arrives
     * while the panel is closed, and to room_message_new or room_message when the panel is opened
     * or closed.
     */
    private ImageView ivChat;
    /**
     * Image animated by setCupAnim whenever any user's person_cup value goes up.
     */
    private ImageView ivCup;
    /**
     * Clear button for the main whiteboard; checkRoomType makes it visible for role 1 and hides it
     * for every other role.
     */
    private ImageView ivDelete;
    /**
     * Pen colour button; setMeueType shows it only while the pen is on and the menu is expanded.
     */
    private RelativeLayout ivPenSelectColor;
    /**
     * Centre dot of the colour button, repainted from BukaUtil.getPenCenterColorResorse whenever
     * the pen colour changes or the pen tool is selected.
     */
    private View viewPenColorCenter;
    /**
     * Colour and width picker; either choice hides it and calls openPen, so every document view
     * receives the new settings.
     */
    private ColorSelectView colorSelectView;

    /**
     * Document picker button; showMenu hides it for every role other than 1.
     */
    private ImageView mIvFile;
    /**
     * Hand-raise button; checkRoomType shows it for roles other than 1, and it works through a
     * touch listener rather than onClick.
     */
    private ImageView mIvHand;
    /**
     * Main menu button; its image tracks both the menu state and which drawing tool is on, see
     * setMeueType.
     */
    private ImageView mIvMain;
    /**
     * Eraser toggle; it drives RoomUtils.isOpenWipe and switches the pen off first.
     */
    private ImageView mIvMove;
    /**
     * Pen toggle; it drives RoomUtils.isOpenPen and switches the eraser off first.
     */
    private ImageView mIvPen;
    /**
     * Photo upload button; for roles other than 1 it is offered only while
     * RoomUtils.isAuthorization is set.
     */
    private ImageView mIvPhoto;
    private ImageView mIvSetting;
    private ImageView mIvUsers;

    /**
     * Hand-raise counter box; showHandUpView shows it only for role 1 and only while
     * mHandupUserMap has entries.
     */
    private LinearLayout mLlSpeakNum;
    /**
     * Room title. checkRoomType fills it and also sets its left drawable to the network icon once
     * a second.
     */
    private TextView mTvRoomId;
    /**
     * Text inside the counter box holding the number of raised hands.
     */
    private TextView mTvSpeakNum;
    /**
     * Tapping it opens the input dialog unless a room or personal ban blocks this role, see
     * onClick.
     */
    private TextView tvChat;
    /**
     * Countdown label for the local hand raise, updated by mHandle once a second.
     */
    private TextView tvHandup;
    /**
     * Chat list; addChat attaches the adapter on the first message and scrolls to the newest entry
     * after each one.
     */
    private ListView mRecycler;
    /**
     * Countdown display started by rpc 4011 or by snapshotTimeCount and stopped and hidden by rpc
     * 4012.
     */
    private CountdownView mCountdownView;
    /**
     * Status page web view. checkRoomStatus loads it for roles other than 1 when
     * BukaUtil.statusHasTeacher reports false for the stream list, and onUserIn hides it when a
     * role-1 user arrives.
     */
    private WebView webviewStatus;

    //同课程，用户id以及上下文相关的
    private String mUserId;
    //当前用户
    private RoomUserExtendEntity mSelfUser;
    //房间信息
    private LoginRoomBean mLoginRoomBean;

    /**
     * Root container; init sizes it from UIUtil.getWidthAndHeightToSize and centres it in its
     * parent.
     */
    private RelativeLayout rlParent;
    /**
     * Chat panel toggled by the chat icon; opening the menu with the main button closes it.
     */
    private RelativeLayout rlChat;
    //移动窗口
    private MoveWhiteRelativeLayout rlMoveWhite;
    //视频布局
    //布管控件
    /**
     * 用户视频窗口的布局
     */
    //============当前页面的view================
    //用户的
    //房间内用户的窗口布局
    private VideoViewRelativeLayout mLlUsers;
    //白板
    private MultipleView multipleView;
    /**
     * Title bar shown while documents are full screen. docFullListener shows and hides it, and
     * addNewWebviewTeacher shows it when a document is added in full mode.
     */
    private DocTitleView docTitleView;

    /**
     * Set to MODE_IN_COMMUNICATION in init; onKeyDown routes the volume keys to STREAM_VOICE_CALL
     * to match that mode.
     */
    private AudioManager mAudioManager;
    /**
     * Sound played together with setCupAnim when a user's cup count rises; created in init from
     * R.raw.cup and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Keyed by user id, as video() looks it up with getUser_id().
     */
    //======== 用户媒体相关的 =====
    //用户媒体集合
    //播放视频的用户列表
    private Map<String, VideoView> mUserVideoMap;
    /**
     * 举手用户
     */
    //举手成员
    private Map<String, RoomUserExtendEntity> mHandupUserMap;
    /**
     * Room user list shown in the user pop; onUserIn keeps the first role-1 user at index 0.
     */
    //房间里所有的用户
    //房间在线用户列表
    private List<RoomUserExtendEntity> mRoomUsers = new LinkedList<>();

    /**
     * Created together with mChatAdapter on the first addChat call; both stay null until then.
     */
    private List<ChatBaseBean> chatDataList;
    /**
     * A null adapter is how addChat knows it must create the list and attach the adapter to the
     * ListView.
     */
    private ChatListviewAdapter mChatAdapter;

    /**
     * Read from the "CourseEntity" intent extra; passed to the log calls and supplies the chapter
     * title for the room title and the media room name.
     */
    private CourseEntity courseEntity;

    /**
     * Set to this activity in onCreate before init runs, so every later use of it sees the
     * activity.
     */
    private Context context;

    /**
     * Created on the first rpc 0x0fba and reused for later ones; rpc 0x0fbb dismisses it.
     */
    private DatiqiPop datiqiPop;
    //文档列表
    private FolderPopH5 mFolderPop;
    //输入框
    private InputTextDialog mInputDialog;
    //拍照或从专辑选择照片
    private PhotoChoicePop mPhotoChoicePop;
    /**
     * Created by rpc 1035 or 1036, whichever arrives first, and dismissed by rpc 1037.
     */
    private RandomDialog mRandomDialog;
    //用户管理
    //用户管理弹框
    private UserManagerPop mUserManagerPop;
    /**
     * 学生退出教室弹框
     */
    private StudentOutroomPop outroomPop;
    //房间设置
    private RoomSettingPop roomSettingPop;

    //===============通网路，耳麦，电话相关的==================
    private ConnectionChangeReceiver mConnectionReceiver;
    /**
     * Reports wired plug and Bluetooth headset changes; registered in registerConnection and
     * unregistered and set to null in unRegisterConnection.
     */
    private HeadsetPlugReceiver mHeadsetPlugReceiver;
    /**
     * Pauses and resumes the local microphone on phone state changes, see registerConnection.
     */
    private PhoneReceiver phoneReceiver;
    //监听屏幕开关广播
    private ScreenListener screenListener;

    /**
     * Target path for a camera photo. It is taken from PhotoChoicePop each time the pop opens and
     * read again in onActivityResult.
     */
    private String fileName;
    private Uri imageUri;

    /**
     * Default window height from RoomUtils; used for each new VideoView and each surface added to
     * one.
     */
    private int mVideoHeight;
    /**
     * Default window width from RoomUtils, paired with mVideoHeight.
     */
    private int mVideoWidth;

    /**
     * Whether the toolbar menu is expanded. Most toolbar clicks flip it and then collapse the
     * menu, so each choice closes the menu behind it.
     */
    private boolean isShowMenu = false;
    //是否成功发布过
    private boolean isSuccessPublish = false;
    //=====我是否主动开启,关闭摄像头或麦克风====
    //是否开启摄像头
    private boolean isStartVideo = true;
    //是否开启麦克风
    private boolean isStartVoice = true;
    /**
     * Set in publishRelease from isStartVideo and isStartVoice; when both of those are false no
     * branch assigns, so the previous values stay.
     */
    private boolean hasVideo = true;
    /**
     * Audio counterpart of hasVideo; both are passed to startPulish together.
     */
    private boolean hasAudio = true;
    //当前是否是前置摄像头
    //默认使用前置摄像头
    private boolean isFrontCamera = true;
    /**
     * isSpeak and isMute mirror the local user's person_speak and person_mute privileges and only
     * change when a new value arrives in onUserChanged.
     */
    //是否开放视频
    private boolean isSpeak = false;
    /**
     * Also overwritten from isRoomMute by rpc 4029, rpc 1006, setRoomMuteStatus and
     * roomAuthorityQuery, not only by onUserChanged.
     */
    private boolean isMute = false;
    /**
     * Room-wide speak and mute flags, copied onto each user who joins through onUserIn.
     */
    //是否全体禁言
    //是否全体开放视频
    //============房间状态变量===================
    //房间内是否禁麦
    //是否开启了全员禁言
    private boolean isRoomSpeak = false;
    //是否全体禁音
    //房间内是否禁言
    //是否开启了全体静默
    private boolean isRoomMute = false;
    //奖杯初始化数据
    private int personCup = 0;

    //有权限被拒绝了。true表示有权限被拒绝了
    private boolean hasPermissionDismiss = false;   // 有权限被拒绝
    /**
     * Polled once a second by publish(); publishing waits until this becomes true.
     */
    //权限检查是否完成
    private boolean isCheckPermissionFinish = false;

    /**
     * 房间人数
     */
    private int mRoomNum = 0;
    //摄像头数量
    private int mCameraNum = 0;
    //前置摄像头id
    private int mFrontCameraId = 0;
    //后置摄像头id
    private int mBackCameraId = 0;
    //是否有前置摄像头
    private boolean mHasFrontCamera = false;
    /**
     * Set by hasCamera together with mBackCameraId when a back-facing camera is found.
     */
    private boolean mHasBackCamera = false;
    //======  气泡冒的view
    private boolean isShowColorSelect = false;
    //是否打开聊天列表
    private boolean isOpenChat = false;
    /**
     * Setting this ends the network-icon refresh loop started in checkRoomType().
     */
    //是否已返回退出房间
    private volatile boolean isBackRoom = false;
    /**
     * Set just before publish(1) when the local user is invited. A successful publish shows the
     * NiYiBieShangTai toast once and clears the flag, so other publishes stay silent.
     */
    private boolean isStartVideoToast = false;

    //讲临时断开的摄像头缓存起来
    /**
     * Earlier video views keyed by "aid_vid", used to give a re-added stream the same size and
     * layout type.
     */
    // 定时器
    private Map<String, VideoView> userDisconnectVideoMap = new ArrayMap<>();  // 掉线的学生
    /**
     * Each incoming chat goes to getChatUser, which adds it to the list once its sender is known;
     * the icon changes first, so the user sees a notice before that lookup ends.
     */
    private ChatListener mChatListener = new ChatListener() {
        @Override
        public void onChatReceive(Chat chat) {
            LogUtil.e(TAG, "ChatListener - onChatRecv - " + chat.getMessage().toString());
            if (!isOpenChat) {
                // Only a closed panel gets the marker icon; an open panel already shows the
                // message.
                ivChat.setImageDrawable(getDrawable(R.drawable.room_message_hongdian));
            }
            // The sender lookup decides whether the message is shown now or after a fetch.
            getChatUser(chat);
        }
    };

    //PkgListener
    private PkgListener pdkListener = new PkgListener() {

        // Package messages carry brush strokes as type 4010 in a JSON body; every other type is
        // parsed and then ignored.
        @Override
        public void onPkgReceive(Pkg pkg) {
            LogUtil.e(TAG, "PkgListener:" + pkg.getBody());
            // The body is parsed once here; its message field holds a second JSON document, a
            // BrushBean whose id names the target web view.
            final PkgBodyBean pkgBodyBean = mGson.fromJson(pkg.getBody(), PkgBodyBean.class);
            long type = pkgBodyBean.getType();
            try {
                if (type == 4010) {
                    final String message = pkgBodyBean.getMessage();
                    final BrushBean brushBean = mGson.fromJson(message, BrushBean.class);
                    WebView mWebView;
                    // WIHTE_MOVE marks the floating whiteboard. Any other id is looked up among
                    // multipleView's document views, and an unknown id gives null, so nothing is
                    // sent.
                    if (brushBean.getId().equals(RoomUtils.WIHTE_MOVE)) {
                        mWebView = rlMoveWhite.foundMoveWhiteWebview.webView;
                    } else {
                        mWebView = multipleView.getWebViewForId(brushBean.getId());
                    }
                    if (mWebView != null) {
                        // The stroke data is made a quoted JS string by Gson, then each % becomes
                        // %25 because a javascript: URL is percent-decoded before it runs.
                        // Example: data 50% goes out as "50%25" and reaches bukaAction as "50%".
                        mWebView.loadUrl("javascript:bukaAction(" + mGson.toJson(String.valueOf(brushBean.getData())).replace("%", "%25") + ")");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    //用户列表监听
    private UserListener mUserListener = new UserListener() {
        // Handles a user leaving for good. Role 4 users are ignored. For others the window is
        // removed and its aid_vid entry dropped from userDisconnectVideoMap, a leave line goes to
        // chat, and the user leaves the user list and the hand-raise map.
        @Override
        public void onUserOut(User user) {
            LogUtil.e(TAG, "UserListener - onUserOut - Session_id=" + user.getSession_id() + "extend=" + user.getUser_extend());
            RoomUserExtendEntity userExtendEntity = mGson.fromJson(compatibleOldVersion(user.getUser_extend()), RoomUserExtendEntity.class);
            if (userExtendEntity != null) {
                userExtendEntity.setSession_id(user.getSession_id());
                if (userExtendEntity.getRole() != 4) {
                    // With false the window is not kept for a return, so a later stream from this
                    // user starts with a fresh size and layout.
                    removeVideoAndStream(false, userExtendEntity.getUser_id());
                    addChatToList(userExtendEntity.getSdk(), userExtendEntity.getUser_nickname(), 1);
                    // Only users who are not role 1 see this toast, and only when the leaving user
                    // is role 1.
                    if (RoomUtils.userRole != 1 && userExtendEntity.getRole() == 1 ) {
                        ToastUtils.showToast(context, getString(R.string.ZhuJianglaoShiLikaikeTang));
                    }
                    // An empty list has not been filled yet, so there is nothing to remove or
                    // redraw.
                    if (!mRoomUsers.isEmpty() && judgeContainUser(userExtendEntity.getUser_id())) {
                        deleteRoomUser(userExtendEntity);
                        updateUserPop(true);
                    }
                    // Removing the entry and redrawing keeps the hand counter in step with who is
                    // still present.
                    if (mHandupUserMap != null && mHandupUserMap.size() > 0 && mHandupUserMap.containsKey(userExtendEntity.getUser_id())) {
                        mHandupUserMap.remove(userExtendEntity.getUser_id());
                        showHandUpView();
                    }
                }
            }
        }

        // Handles a dropped connection. Unlike onUserOut, the window is cached in
        // userDisconnectVideoMap under its aid_vid key, so addUserVideo can give the returning
        // stream the same size and layout; no leave toast is shown.
        @Override
        public void onUserDisconnect(final User user) {
            LogUtil.e(TAG, "UserListener - onUserDisconnect - " + user.getUser_extend());
            RoomUserExtendEntity userExtendEntity = mGson.fromJson(compatibleOldVersion(user.getUser_extend()), RoomUserExtendEntity.class);
            if (userExtendEntity != null) {
                userExtendEntity.setSession_id(user.getSession_id());
                if (userExtendEntity.getRole() != 4) {
                    addChatToList(userExtendEntity.getSdk(), userExtendEntity.getUser_nickname(), 1);
                    if (!mRoomUsers.isEmpty() && judgeContainUser(userExtendEntity.getUser_id())) {
                        deleteRoomUser(userExtendEntity);
                        updateUserPop(true);
                    }
                    // Only users who had a window are touched; removeVideoAndStream also stops
                    // their playback.
                    if (mUserVideoMap.containsKey(userExtendEntity.getUser_id())) {
                        removeVideoAndStream(true, userExtendEntity.getUser_id());
                    }
                    if (mHandupUserMap != null && mHandupUserMap.size() > 0 && mHandupUserMap.containsKey(userExtendEntity.getUser_id())) {
                        mHandupUserMap.remove(userExtendEntity.getUser_id());
                        showHandUpView();
                    }
                }
            }
        }

        // Handles an arriving user. A role-1 arrival hides the status page for other roles; other
        // non-role-4 users are announced in chat and added to mRoomUsers with the room-wide flags
        // copied on, then the list is reordered and redrawn.
        @Override
        public void onUserIn(User user) {
            LogUtil.e(TAG, "UserListener - onUserIn - " + user.getUser_extend());
            RoomUserExtendEntity userExtendEntity = mGson.fromJson(compatibleOldVersion(user.getUser_extend()), RoomUserExtendEntity.class);
            if (userExtendEntity != null) {
                userExtendEntity.setSession_id(user.getSession_id());
                if (RoomUtils.userRole != 1 && userExtendEntity.getRole() == 1) {
                    Toast.makeText(context, R.string.ZhuJiangLaoShiJinRuKeTang, Toast.LENGTH_SHORT).show();
                    // Hides the status page that checkRoomStatus showed when
                    // BukaUtil.statusHasTeacher found no match in the stream list.
                    webviewStatus.setVisibility(View.GONE);
                }
                if (userExtendEntity.getRole() != 4) {
                    addChatToList(userExtendEntity.getSdk(), userExtendEntity.getUser_nickname(), 0);
                    // An empty list has not been filled yet (login adds the local user for roles
                    // other than 1; showUsersDialog and getRoomUserPosition add entries too), so
                    // arrivals are not recorded before then. judgeContainUser keeps a user from
                    // being added twice.
                    if (!mRoomUsers.isEmpty() && !judgeContainUser(userExtendEntity.getUser_id())) {
                        userExtendEntity.setAllSpeakStatus(isRoomSpeak);
                        userExtendEntity.setAllMuteStatus(isRoomMute);
                        userExtendEntity.setSession_id(user.getSession_id());
                        PrivilegeEntity privilege = userExtendEntity.getPrivilege();
                        if (privilege == null) {
                            privilege = new PrivilegeEntity();
                        }
                        // A newcomer's mute flag follows the room state, whatever their own extend
                        // said.
                        privilege.setPerson_mute(isRoomMute ? 1 : 0);
                        userExtendEntity.setPrivilege(privilege);
                        mRoomUsers.add(userExtendEntity);
                        // Moves the first role-1 user to index 0. Example: [A role 3, B role 1, C
                        // role 3] becomes [B, A, C]; the break ends the scan after one move.
                        if(mRoomUsers !=null && mRoomUsers.size() >0) {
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
                }
            }
        }

        // Handles a change to a user's extend JSON, mostly privilege edits. For the local user it
        // applies authorization, mute and speak changes; for every user it plays the cup animation
        // on a rising count, copies the new privilege into mRoomUsers and refreshes that user's
        // window.
        @Override
        public void onUserChanged(User oldUser, User newUser) {
            LogUtil.e(TAG, "UserListener - onUserChanged -   oldUser" + oldUser.getUser_extend());
            LogUtil.e(TAG, "UserListener - onUserChanged -   newUser" + newUser.getUser_extend());
            //过滤没有改变的数据
            if (TextUtils.isEmpty(RoomUtils.mySessionId) || oldUser.getUser_extend().equals(newUser.getUser_extend())) {
                // Nothing is done before mySessionId is known, and identical extend strings mean
                // nothing changed; the comparison is on the raw JSON text.
                return;
            }
            // Both sides go through compatibleOldVersion, so an extend without a privilege object
            // still parses to one.
            RoomUserExtendEntity userExtendEntity = mGson.fromJson(compatibleOldVersion(newUser.getUser_extend()), RoomUserExtendEntity.class);
            RoomUserExtendEntity oldExtendEntity = mGson.fromJson(compatibleOldVersion(oldUser.getUser_extend()), RoomUserExtendEntity.class);
            if (userExtendEntity != null && oldExtendEntity != null) {
                userExtendEntity.setSession_id(newUser.getSession_id());
                oldExtendEntity.setSession_id(oldUser.getSession_id());
                if (userExtendEntity.getRole() != 4) {
                    try {
                        PrivilegeEntity privilege = userExtendEntity.getPrivilege();
                        final PrivilegeEntity oldPrivilege = oldExtendEntity.getPrivilege();
                        // Both privileges are needed because each check below compares the new
                        // values with the old ones or with a local flag.
                        if(privilege == null || oldPrivilege ==null){
                            return;
                        }
                        int person_mute = privilege.getPerson_mute();//是否静音
                        int person_speak = privilege.getPerson_speak();//是否禁言
                        int person_authorization = privilege.getPerson_authorization();//是否授权
                        int person_video_hide = privilege.getPerson_video_hide();//是否禁画面
                        int person_cup = privilege.getPerson_cup();//奖杯
                        //我自己
                        if (userExtendEntity.getSession_id().equals(RoomUtils.mySessionId)) {
                            //授权、取消授权
                            if (person_authorization != (RoomUtils.isAuthorization ? 1 : 0)) {
                                // The check compares with the static flag, not with the old
                                // extend. Example: flag false and person_authorization 1 take the
                                // grant branch; flag true and 0 take the revoke branch.
                                RoomUtils.isAuthorization = person_authorization == 1 ? true : false;
                                if (RoomUtils.isAuthorization) {
                                    Toast.makeText(context, R.string.NinYiBieShouQuan, Toast.LENGTH_SHORT).show();
                                    // Pen, move and photo are made visible here only when the menu
                                    // is open; otherwise showMenu reveals them on the next open
                                    // because it reads RoomUtils.isAuthorization.
                                    if (isShowMenu) {
                                        mIvPen.setVisibility(View.VISIBLE);
                                        mIvMove.setVisibility(View.VISIBLE);
                                        mIvPhoto.setVisibility(View.VISIBLE);
                                    }
                                    mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_select_on));
                                    // Both the document area and the floating whiteboard are
                                    // switched, so drawing works in either.
                                    multipleView.auth();
                                    rlMoveWhite.auth();
                                } else {
                                    // The tool flags are cleared before closePen, so later menu
                                    // icons show the plain pen and move images.
                                    RoomUtils.isOpenWipe = false;
                                    RoomUtils.isOpenPen = false;
                                    Toast.makeText(context, R.string.NiYiBieQuXiaoShouQuan, Toast.LENGTH_SHORT).show();
                                    closePen();
                                    if (isShowMenu) {
                                        mIvPen.setVisibility(View.GONE);
                                        mIvMove.setVisibility(View.GONE);
                                        mIvPhoto.setVisibility(View.GONE);
                                        mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_menu_on));
                                    } else {
                                        mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_menu));
                                    }
                                    multipleView.authCancle();
                                    rlMoveWhite.authCancle();
                                }
                            }
                            //静音、取消静音
                            if (person_mute != (isMute ? 1 : 0)) {
                                // The local mirror of person_mute changes first. If the local user
                                // has no window, the return exits the whole callback, so the
                                // speak, cup and list steps below do not run for this change.
                                isMute = person_mute == 1 ? true : false;
                                VideoView videoView = mUserVideoMap.get(mUserId);
                                if (videoView == null) {
                                    return;
                                }
                                if (isMute) {
                                    BukaSDKManager.getMediaManager().stopAudioPublish(videoView.aid);
                                    Toast.makeText(context, R.string.NiYiBieJinYin, Toast.LENGTH_SHORT).show();
                                } else {
                                    BukaSDKManager.getMediaManager().startAudioPublish(videoView.aid);
                                    Toast.makeText(context, R.string.NiYiBieQuXiaoJinYin, Toast.LENGTH_SHORT).show();
                                }
                            }
                            //禁言、取消禁言
                            if (person_speak != (isSpeak ? 1 : 0)) {
                                // Only the flag and a toast change here; onClick reads isSpeak
                                // when the chat box is tapped.
                                isSpeak = person_speak == 1 ? true : false;
                                if (isSpeak) {
                                    Toast.makeText(context, R.string.niyibeijinyan, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, R.string.niyibeiquxiaojinyan, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        //奖杯
                        int old_person_cup = oldExtendEntity.getPrivilege().getPerson_cup();
                        if (person_cup - old_person_cup > 0) {
                            setCupAnim(userExtendEntity.getUser_id());
                            if (null != mediaPlayer) {
                                mediaPlayer.start();
                            }
                        }
                        //更新用户数据
                        int roomUserPosition = getRoomUserPosition(userExtendEntity.getUser_id(), userExtendEntity.getSession_id());
                        // getRoomUserPosition may also start a fetch that adds an unknown user
                        // later; only a user already listed gets the new privilege here.
                        if (roomUserPosition != -1) {
                            RoomUserExtendEntity roomUserExtendEntity = mRoomUsers.get(roomUserPosition);
                            roomUserExtendEntity.setPrivilege(privilege);
                        }
                        // Sorted refresh, so whatever order the pop applies is kept current after
                        // the privilege change.
                        updateUserPop(true);
                        //动态更新视频
                        int old_person_video_hide = oldPrivilege.getPerson_video_hide();//是否禁画面
                        // Either way, the user's window, if present, is set from the new
                        // person_video_hide and person_mute values.
                        if (person_video_hide != old_person_video_hide) {
                            VideoView videoView = mUserVideoMap.get(userExtendEntity.getUser_id());
                            if (videoView != null) {
                                videoView.setVideoVisble(person_video_hide, person_mute);
                            }
                        } else {
                            VideoView videoView = mUserVideoMap.get(userExtendEntity.getUser_id());
                            if (videoView != null) {
                                videoView.setVideoVisble(person_video_hide, person_mute);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e(TAG, e.toString());
                    }
                }
            }
        }

        // Stores the server's member count, which the user pop shows; the pop is told only while
        // it is on screen.
        @Override
        public void onUserNumChanged(Num num) {
            LogUtil.e(TAG, "UserListener - onUserNumChanged - " + num.getValue());
            mRoomNum = (int) num.getValue();
            if (mUserManagerPop != null && mUserManagerPop.isShow) {
                mUserManagerPop.updateUserNum(mRoomNum);
            }
            // Redraws the hand counter whenever membership changes.
            showHandUpView();
        }

        @Override
        public void onSelfDisconnect() {
            LogUtil.e(TAG, "onSelfDisconnect");
        }

        // Runs when the local session is back. The spinner stops and the disconnect timer is
        // cancelled, so the reconnect dialog never appears if the link returns within its 5
        // seconds; mySelfConnect then rebuilds media and documents.
        @Override
        public void onSelfConnect(final Room room) {
            LogUtil.e(TAG, "UserListener - onSelfConnect - ");
            ivLoading.setAnimation(null);
            ivLoading.setVisibility(View.GONE);
            mDisconnectedTimer.cancel();
            closeLoadingDialog();
            mySelfConnect(room);
        }
    };

    /**
     * Seconds left on the local hand raise; ACTION_UP on the hand icon resets it to 5 and mHandle
     * counts it down.
     */
    private int time = 5;
    /**
     * Dispatches room RPCs by numeric type. The whole dispatch sits in one try, so an error in any
     * branch is printed and that message is dropped without affecting later ones.
     */
    private RpcListener mRpcListener = new RpcListener() {
        @Override
        public void onRpcReceive(Rpc rpc) {
            try {
                LogUtil.e(TAG, "RpcListener - onRpcRecv - type:" + rpc.getType() + "; message= " + rpc.getMessage().toString());
                // Action 0 on the floating whiteboard resizes it; every other action or id goes to
                // multipleView.handleDoc.
                if (rpc.getType() == 4031) {//多白板操作
                    DocHandleBean docHandleBean = mGson.fromJson(rpc.getMessage(), DocHandleBean.class);
                    if (docHandleBean.getAction() == 0 && docHandleBean.getId().equals(RoomUtils.WIHTE_MOVE)) {
                        rlMoveWhite.changeMoveWhiteSize(docHandleBean);
                    } else {
                        multipleView.handleDoc(docHandleBean);
                    }

                } else if (rpc.getType() == 4020) {//多视频窗口操作
                    // Window commands for the video area. An id of "0" targets all windows at
                    // once; any other id names one window as aid_vid.
                    VideoHandleBean videoHandleBean = mGson.fromJson(rpc.getMessage(), VideoHandleBean.class);
                    if (videoHandleBean.getId().equals("0")) {//全快照
                        // With no zs list the last layout is applied to every window. Otherwise
                        // the list names windows to put in full view for type 5, and type 1 does
                        // nothing here.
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
                        // Matching is by the aid_vid string. Example: a window with aid 12 and vid
                        // 3 matches id "12_3"; the loop stops after the first match.
                        if (videoHandleBean.isValid()) {
                            for (Map.Entry<String, VideoView> videoEntity : mUserVideoMap.entrySet()) {
                                VideoView videoView = videoEntity.getValue();
                                String key = videoView.aid + "_" + videoView.vid;
                                if (videoHandleBean.getId().equals(key)) {
                                    // Type 1 moves and resizes; types 0, 2, 3 and 4 all go to
                                    // resetVideo with their type; type 5 does nothing for a single
                                    // window.
                                    if (videoHandleBean.getType() == 1) {
                                        mLlUsers.moveAndSizeVideo(videoView, videoHandleBean);
                                    } else if (videoHandleBean.getType() == 5) {

                                    } else if (videoHandleBean.getType() == 0) {//恢复窗口布局

                                        mLlUsers.resetVideo(videoHandleBean.getId(), videoHandleBean.getType());

                                    } else if (videoHandleBean.getType() == 2) {//摄像头关闭
                                        mLlUsers.resetVideo(videoHandleBean.getId(), videoHandleBean.getType());
                                    } else if (videoHandleBean.getType() == 3) {//静音
                                        mLlUsers.resetVideo(videoHandleBean.getId(), videoHandleBean.getType());

                                    } else if (videoHandleBean.getType() == 4) {//取消静音
                                        mLlUsers.resetVideo(videoHandleBean.getId(), videoHandleBean.getType());

                                    }
                                    break;
                                }
                            }
                        }
                    }
                } else if (rpc.getType() == 4003) {//文档加载事件

                    // Document events act only for users other than role 1.
                    if (RoomUtils.userRole != 1) {

                        DocRpcEntity docRpcEntity = mGson.fromJson(rpc.getMessage(), DocRpcEntity.class);
                        BukaPushLogUtil.RPC_DOC_Student(context, courseEntity, rpc.getMessage());

                        // Checks the sequence number, which should be one above the last stored
                        // value. Example: last 7 and incoming 9 logs a gap; the incoming number is
                        // stored either way.
                        if (RoomUtils.rpcNums + 1 != docRpcEntity.getRpcNums()) {//rpcNums +1
                            BukaPushLogUtil.RPC_DOC_Compaer(context, courseEntity, RoomUtils.rpcNums, docRpcEntity.getRpcNums());
                        }
                        RoomUtils.rpcNums = docRpcEntity.getRpcNums();

                        // view 0 does nothing, 1 adds, 2 removes, and 3 adds or controls a media
                        // document.
                        switch (docRpcEntity.getView()) {

                            case 0: //default doc
                                break;
                            case 1: //add
                                if (docRpcEntity.getId().equals(RoomUtils.WIHTE_MOVE)) {//移动白板
                                    // The floating whiteboard gets the raw RPC message as its
                                    // first argument; addMoveWhiteWebview checks that text for a
                                    // hide flag before reading the entity.
                                    addMoveWhiteWebview(rpc.getMessage(), docRpcEntity);
                                } else {
                                    // room_id and document_id are appended here, so
                                    // addNewWebviewStudent looks up the extended URL; appending
                                    // again there leaves it unchanged because both parameters are
                                    // already present.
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
                                // Media documents keep their URL as sent; addNewWebviewStudent
                                // picks type 3 or 4 from the media's isAudio flag.
                                docRpcEntity.setUrl(docRpcEntity.getUrl());
                                addNewWebviewStudent(3, docRpcEntity);
                                break;
                        }
                    }
                } else if (rpc.getType() == 4010) {
                    // Brush RPCs reach the sender too, so strokes from this session are skipped.
                    if (!TextUtils.isEmpty(RoomUtils.mySessionId) && !rpc.getSend_session_id().equals(RoomUtils.mySessionId)) {
                        BrushBean brushBean = mGson.fromJson(rpc.getMessage(), BrushBean.class);

                        WebView tmp;
                        if (brushBean.getId().equals(RoomUtils.WIHTE_MOVE)) {
                            tmp = rlMoveWhite.foundMoveWhiteWebview.webView;
                        } else {
                            tmp = multipleView.getWebViewForId(brushBean.getId());
                        }

                        if (tmp != null) {
                            // JSONObject.quote wraps the data in a JS string literal; % becomes
                            // %25 because the javascript: URL is percent-decoded before it runs.
                            String brushData = JSONObject.quote(brushBean.getData()).replace("%", "%25");
                            tmp.loadUrl("javascript:bukaAction(" + brushData + ")");
                        }
                    }
                } else if (rpc.getType() == 1016) {

                    // Room-wide speak ban, applied only by users other than role 1.
                    if (RoomUtils.userRole != 1) {

                        String message = rpc.getMessage();

                        try {
                            JSONObject jObject = new JSONObject(message);
                            String str = jObject.getString("room_speak");
                            // The value may be a boolean string or a number. Example: "true" or
                            // "1" set the flag, "false" or "0" clear it; other text throws
                            // NumberFormatException, which the JSONException catch does not take,
                            // so the outer catch ends handling of this message.
                            if (str.equals("true") || str.equals("false")) {
                                isRoomSpeak = Boolean.valueOf(str);
                            } else {
                                isRoomSpeak = (Integer.valueOf(str)) == 1 ? true : false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Called after the flag changes, so the system line states the new room
                        // state.
                        addSystemChat();
                        if (isRoomSpeak) {
                            Toast.makeText(context, R.string.fangjianyikaiqiquantijinyan, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, R.string.fangjianyiguanbiquantijinyan, Toast.LENGTH_SHORT).show();
                        }
                        // The flag is copied onto every tracked user so the pop draws the right
                        // switch; the refresh does not sort.
                        for (RoomUserExtendEntity room : mRoomUsers) {
                            room.setAllSpeakStatus(isRoomSpeak);
                        }

                        updateUserPop(false);
                    }
                } else if (rpc.getType() == 1015) {
                    // 1015 removes this user: roomBack logs out and finishes the activity.
                    Toast.makeText(context, R.string.NinYiBieTiChuKeTang, Toast.LENGTH_SHORT).show();
                    roomBack();

                } else if (rpc.getType() == 4029) {//全体禁言

                    // Room-wide mute. The local flags change at once; the microphone, toast and
                    // user list change only when the local user has a window.
                    if (RoomUtils.userRole != 1) {
                        JSONObject jObject = new JSONObject(rpc.getMessage());
                        int room_mute = jObject.getInt("room_mute");
                        isRoomMute = (room_mute == 1) ? true : false;
                        isMute = isRoomMute;
                        // Without a local window there is no audio stream to stop or start.
                        VideoView videoView = mUserVideoMap.get(mUserId);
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
                            // Each tracked user gets the room flag and a matching person_mute,
                            // with a privilege created when missing.
                            for (RoomUserExtendEntity room : mRoomUsers) {
                                room.setAllMuteStatus(isRoomMute);
                                PrivilegeEntity privilege = room.getPrivilege();
                                if (privilege == null) {
                                    privilege = new PrivilegeEntity();
                                }
                                privilege.setPerson_mute(isRoomMute ? 1 : 0);
                                room.setPrivilege(privilege);
                                // Only the local entry is written back to the server, using its
                                // own session id.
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
                    // The pop is created on the first message and reused; each later message still
                    // goes to showPop with the new rpc.
                    if (datiqiPop == null) {
                        datiqiPop = new DatiqiPop(InteractionActivity.this, rpc);
                    }
                    datiqiPop.showPop(mLlUsers, rpc);

                } else if (rpc.getType() == 0x0fbb) {//收到关闭答题列表
                    if (datiqiPop != null) {
                        datiqiPop.disMissPop();
                    }

                } else if (rpc.getType() == 4011) {//倒计时开始
                    // time is in seconds and 0 is ignored. Hours show only above one hour.
                    // Example: 4000 s is 4,000,000 ms, over 3,600,000, so hours show; 90 s becomes
                    // 90,000 ms without hours.
                    JSONObject jObject = new JSONObject(rpc.getMessage());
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
                    // Stops the countdown and hides it.
                    if (mCountdownView != null) {
                        mCountdownView.stop();
                        mCountdownView.setVisibility(View.GONE);
                    }
                } else if (rpc.getType() == 1035) {//随机点名开始
                    // 1035 shows the draw, 1036 starts its animation and 1037 hides it; the first
                    // two create the dialog when needed.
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

                    // The message is the invited user's session id. That user is fetched; if it is
                    // the local user, publishing starts, and whoever it is loses their raised
                    // hand.
                    if (!TextUtils.isEmpty(RoomUtils.mySessionId)) {
                        String session_id = rpc.getMessage();
                        if (!TextUtils.isEmpty(RoomUtils.mySessionId) && !TextUtils.isEmpty(session_id)) {
                            BukaSDKManager.getUserManager().getUser(session_id, new ReceiptListener<User>() {
                                @Override
                                public void onSuccess(User user) {
                                    if (!TextUtils.isEmpty(mSelfUser.getUser_id()) && user != null && !TextUtils.isEmpty(user.getUser_extend())) {
                                        RoomUserExtendEntity rUser = mGson.fromJson(compatibleOldVersion(user.getUser_extend()), RoomUserExtendEntity.class);
                                        if (rUser != null && !TextUtils.isEmpty(rUser.getUser_id())) {
                                            rUser.setSession_id(user.getSession_id());
                                            if (mSelfUser.getUser_id().equals(rUser.getUser_id())) {//是自己的
                                                // isScreenOn is true after screen-off or onStop and
                                                // false after unlock or onRestart, so true means the
                                                // room is not on screen; the inviter is told the
                                                // invitation failed and nothing is published.
                                                if (ConstantUtil.isScreenOn) {
                                                    RoomUtils.sendRpcShangtaiFail(getResources().getString(R.string.houtaishangtaishibai), context, courseEntity);
                                                    return;
                                                }
                                                // Read by the publish success path to show the
                                                // invited toast once.
                                                isStartVideoToast = true;
                                                publish(1);
                                            }
                                            // The invited user's raised hand is cleared from the
                                            // map and the list, and the counter is redrawn.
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
                    // 1006 names a session to take off; when it is ours, the publish stops and the
                    // local tool and authorization state is reset.
                    if (!TextUtils.isEmpty(RoomUtils.mySessionId) && !TextUtils.isEmpty(rpc.getMessage())) {
                        if (RoomUtils.mySessionId.equals(rpc.getMessage())) {
                            if (mUserVideoMap.containsKey(mUserId)) {
                                VideoView videoView = mUserVideoMap.get(mUserId);
                                // A missing window ends the whole handler, so the resets below do
                                // not run.
                                if (videoView == null) return;
                                studentStopPublish(videoView);
                            }
                            // Mute falls back to the room state, and authorization and both tools
                            // are cleared so drawing is no longer offered.
                            isMute = isRoomMute;
                            RoomUtils.isAuthorization = false;
                            RoomUtils.isOpenPen = false;
                            RoomUtils.isOpenWipe = false;

                            // Cleared so settings toggles and phone-state changes no longer act on
                            // a stream.
                            isSuccessPublish = false;

                            closePen();

                            // Only mIvPen is hidden here; the main icon is set to match whether
                            // the menu is open.
                            if (isShowMenu) {//当下台的时候，避免mIvPen不能隐藏
                                mIvPen.setVisibility(View.GONE);
                                mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_menu_on));
                            } else {
                                mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_menu));
                            }

                        }
                    }
                } else if (rpc.getType() == 1009) {//收到上麦失败
                    // A failed stage request clears the sender's audio status in the list; role 1
                    // also sees the message text.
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
                    // Another user raised a hand; addHandUpUser records it with isStage false.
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
                    // A lowered hand. delHandUpUser clears the flag and window badge for every
                    // user in the map, then only the sender's map entry is removed and the counter
                    // redrawn.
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

                    // 1040 carries a user id; when it is ours, RoomUtils.deleteSnapshotShangtai is
                    // called with it.
                    JSONObject jObject = new JSONObject(rpc.getMessage());
                    String user_id = jObject.getString("user_id");
                    if (mUserId.equals(user_id)) {
                        RoomUtils.deleteSnapshotShangtai(context, user_id, courseEntity);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Plays streams as they appear and drops them as they vanish. onStatusAdd also logs a push
     * success when the new stream is the local one; changes are only logged.
     */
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
                // This lookup only feeds the push-success log for the local user; playback below
                // does not wait for it.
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
                if (!BukaSDKManager.getMediaManager().isPlay(streamInfoEntity.getAid(), streamInfoEntity.getVid())) {
                    // isPlay prevents a second play of a stream that publishRelease or
                    // mySelfConnect already started.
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
            // delStream ignores our own session and decides between the second role-1 window and a
            // member window.
            delStream(status);
        }
    };


    /**
     * Called when a folder item is picked; the work is posted to the UI thread because it drives
     * web views.
     */
    private FolderPopH5.FolderItemClickCallback folderItemClickCallback = new FolderPopH5.FolderItemClickCallback() {
        @Override
        public void clickItem(final FolderH5ItemResp itemResp) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Dispatches on the file type string; any other type only closes the pop.
                    switch (itemResp.getType()) {
                        case "img":
                            // Images go on the main whiteboard; toJsStringContent escapes the URL
                            // so it cannot end the single-quoted JS string early.
                            BukaPushLogUtil.Add_Image(context, courseEntity, itemResp.getUrl(), itemResp.getName());
                            //添加到画板
                            multipleView.getWhiteWebview().loadUrl("javascript:bukaAddImg('" + toJsStringContent(itemResp.getUrl()) + "')");
                            break;
                        case "pdf":
                        case "doc":
                        case "xls":
                        case "ppt":
                            // Documents get the ptv parameter from addWebView, then a new view
                            // with a random id, which addNewWebviewTeacher extends with room_id
                            // and document_id.
                            String url = addWebView(itemResp.getUrl());
                            addNewWebviewTeacher(1, url, itemResp.getName(), BukaUtil.randomId());
                            BukaPushLogUtil.Add_DOC(context, courseEntity, itemResp.getUrl(), itemResp.getName());
                            break;
                        case "audio":
                            //添加到播放器

                            BukaPushLogUtil.Add_Video(context, courseEntity, itemResp.getUrl(), itemResp.getName());
                            String docId = BukaUtil.randomId();
                            // Audio opens as type 3 and video as type 4, both without pen
                            // parameters, and the room is told through sendRpcVideoAndAudio with
                            // the same doc id.
                            addNewWebviewTeacher(3, itemResp.getUrl(), itemResp.getName(), docId);
                            RoomUtils.sendRpcVideoAndAudio(context, itemResp.getName(), docId, itemResp.getUrl(), true, false, 0);
                            // Playing media turns room mute on when it is off; this path never
                            // turns it off.
                            if (!isRoomMute) {
                                setRoomMuteStatus(!isRoomMute);
                            }
                            break;
                        case "video":
                            //添加到播放器

                            BukaPushLogUtil.Add_Video(context, courseEntity, itemResp.getUrl(), itemResp.getName());
                            String docIds = BukaUtil.randomId();
                            addNewWebviewTeacher(4, itemResp.getUrl(), itemResp.getName(), docIds);
                            RoomUtils.sendRpcVideoAndAudio(context, itemResp.getName(), docIds, itemResp.getUrl(), false, false, 0);
                            if (!isRoomMute) {
                                setRoomMuteStatus(!isRoomMute);
                            }
                            break;
                    }

                    // The pop closes after any item, handled or not.
                    if (null != mFolderPop) {
                        mFolderPop.disMissPop();
                    }
                }
            });

        }
    };
    /**
     * Asks the SDK for more users; the returned count is not used here.
     */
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
    /**
     * Actions from rows in the user pop. The mute and auth actions edit the row's entity in place
     * and push it through UserManager.update, so the pop changes before the server confirms.
     */
    private UserManagerAdapter.UserItemCallback callback = new UserManagerAdapter.UserItemCallback() {
        @Override
        public void mute(RoomUserExtendEntity entity) {
            PrivilegeEntity privilege = entity.getPrivilege();
            if (null == privilege) {
                privilege = new PrivilegeEntity();
            }
            // Flips person_mute. Example: 1 becomes 0, and any other value, including the 0 of a
            // new privilege, becomes 1.
            int mute = privilege.getPerson_mute() == 1 ? 0 : 1;
            privilege.setPerson_mute(mute);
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
            // Same flip for person_authorization; the target user sees the change in
            // onUserChanged.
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
            // This local isSpeak is the row's audio status, not the field: a user with audio gets
            // sendRpcXiaTai with their window, a user without gets sendRpcShangTai.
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
            // Passes the opposite of the row's room flag; the server call in setRoomSpeakStatus
            // sets the real state.
            setRoomSpeakStatus(!entity.isAllSpeakStatus());
        }

        @Override
        public void allMute(RoomUserExtendEntity entity) {
            setRoomMuteStatus(!entity.isAllMuteStatus());
        }

        @Override
        public void userSpeak(RoomUserExtendEntity entity) {
            // Per-user speak changes go through the server first, see setPersonSpeek.
            setPersonSpeek(entity);
        }

        @Override
        public void userOut(final RoomUserExtendEntity entity) {
            // The pop closes before the confirm dialog opens. Position 0 confirms and sends
            // unicast RPC 1015 to that session, which mRpcListener on the other side handles by
            // leaving the room.
            mUserManagerPop.disMissPop();
            String msg = context.getString(R.string.ninquerenjiang) + BukaUtil.longNameToShort(entity.getUser_nickname(), 7) + context.getString(R.string.yichuketangma);
            InteractionActivity.this.showDoubleBtnDialog(getString(R.string.Sure), getString(R.string.QuXiao),
                    msg,
                    new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            closeDoubleBtnDialog();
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
    /**
     * Keeps docTitleView in step with full-screen documents; init registers it on multipleView.
     */
    private DocFullListener docFullListener = new DocFullListener() {
        @Override
        public void docFull() {
            docTitleView.setData(docFullListener, MultipleView.getFoundWebview(), multipleView, false);
            docTitleView.setVisibility(View.VISIBLE);
        }

        @Override
        public void docNoFull() {
            docTitleView.setVisibility(View.GONE);
        }
    };
    /**
     * Message code for the one-second hand-raise tick.
     */
    private final int HANDLE_HAND_UP = 9111;
    @SuppressLint("HandlerLeak")
    private Handler mHandle = new Handler() {
        // Runs on the main looper, since the handler is built when the activity is constructed.
        // HANDLE_HAND_UP counts down the hand raise; 10000 reports a play failure from startPlay.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_HAND_UP:
                    // Example: ACTION_UP sets 5, ticks show 4, 3, 2, 1, and at 0 the label hides,
                    // the icon resets and RPC 1011 is broadcast; the return stops further ticks.
                    time--;
                    tvHandup.setText("举手中(" + time + "s)");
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
                // Posted by startPlay after its third failed attempt, so the toast runs on the
                // main thread.
                case 10000:
                    ToastUtils.showToast(context, getString(R.string.wangluobuwending) + "  play fail");
                    break;
            }

        }
    };

    /**
     * Failed publish attempts; the third failure shows a toast and resets the count to 0.
     */
    private int publishCount = 0;
    //用来标记点击时间
    private long lastTime = 0L;
    /**
     * Failed attempts to play the second role-1 stream, reset to 0 on the third.
     */
    private int playTeacherSecondCount = 0;
    //相关流通知---------------------------------------------------------------------------------------------------------------
    //尝试播放的次数
    private int startPlayCount = 0;
    //权限相关------------------------------------------------------------------------------------------
    private String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA",
            "android.permission.RECORD_AUDIO", "android.permission.MODIFY_AUDIO_SETTINGS",
            "android.permission.PROCESS_OUTGOING_CALLS", "android.permission.READ_PHONE_STATE"};
    /**
     * Permissions still missing, rebuilt by requestPermisson before each request.
     */
    private List<String> mPermissionList = new ArrayList<>();
    /**
     * Keeps the exit dialog or pop from opening twice; cleared when it is closed or answered.
     */
    private boolean isShowOutDialog = false;
    /**
     * A photo chosen in PhotoChoicePop is uploaded and added to the whiteboard.
     */
    private PhotoChoicePop.CallBackPop photoCallBack = new PhotoChoicePop.CallBackPop() {
        @Override
        public void close(String path) {
            uploadImage(path);
        }
    };
    /**
     * One-shot 5-second timer started on disconnect. If onSelfConnect does not cancel it first,
     * onFinish replaces the spinner with the reconnect dialog.
     */
    private CountDownTimer mDisconnectedTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            ivLoading.setAnimation(null);
            ivLoading.setVisibility(View.GONE);
            showLoadingDialog(getString(R.string.connection_reconnect));
        }
    };

    /**
     * Session events. A drop starts the spinner and the timer; session-off leaves the room without
     * finishing and then asks the user to acknowledge.
     */
    private ConnectListener mConnectListener = new ConnectListener() {
        @Override
        public void onSessionDisconnected() {
            LogUtil.e(TAG, "ConnectListener - onSessionDisconnected - " );
            loading();
            mDisconnectedTimer.start();
        }

        @Override
        public void onSessionConnected() {
            LogUtil.e(TAG, "ConnectListener - onSessionConnected - " );
        }

        @Override
        public void onSessionOff() {
            LogUtil.e(TAG, "ConnectListener - onSessionOff - " );
            // roomBack(false) unregisters, logs out, calls SPUtil.logout and disconnects but keeps
            // the activity so the dialog can show; the click then broadcasts "action_destory_app"
            // or finishes, depending on BukaRoomSDK.isSessionOffGoToLoginActivity.
            roomBack(false);
            showDialogListener(TextUtils.isEmpty(BukaRoomSDK.onSessionOffMsg) ? getString(R.string.other_login) : BukaRoomSDK.onSessionOffMsg, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    closeDialog();
                    if (BukaRoomSDK.isSessionOffGoToLoginActivity) {
                        Intent intent = new Intent("action_destory_app");
                        sendBroadcast(intent);
                    } else {
                        finish();
                    }
                }
            });
        }

        @Override
        public void onSessionPackageLost() {
            LogUtil.e(TAG, "ConnectListener - onSessionPackageLost - " );
        }

        @Override
        public void onServerArrChanged() {
            LogUtil.e(TAG, "ConnectListener - onServerArrChanged - " );
        }
    };


    /**
     * Restarts a running countdown from the room snapshot, which holds the length and the server
     * time it started; the remaining time is the length minus the seconds already passed.
     */
    private void snapshotTimeCount(Room room) {
        // parseSnapshotData fills RoomUtils.timeCountList; only its first entry is used.
        RoomUtils.parseSnapshotData(context, room.getSnapshot_data());
        List<SnapshotBean> timeCountList = RoomUtils.timeCountList;
        if (null == timeCountList || timeCountList.size() == 0) {
            return;
        }
        String message = timeCountList.get(0).getMessage();
        TimeCountBean timeCount = mGson.fromJson(message, TimeCountBean.class);

        // In seconds, to match the snapshot's currentTime.
        long currentTimeSeconds = System.currentTimeMillis() / 1000;
        int currentTimeService = timeCount.getCurrentTime();

        int time = timeCount.getTime();
        // Example: start 1000, now 1100, time 300 gives interval 100 and remaining (300 − 100) ×
        // 1000 = 200,000 ms. An interval of 300 or more leaves nothing to show.
        long interval = currentTimeSeconds - currentTimeService;
        long remainingMillis = (time - interval) * 1000;
        if (remainingMillis > 0) {
            //time 以秒计，超过一小时才显示小时
            if (time > (60 * 60)) {
                // Whether hours show depends on the full length, not on what remains.
                mCountdownView.dynamicShow(new DynamicConfig.Builder()
                        .setShowHour(true).build());

            } else {
                mCountdownView.dynamicShow(new DynamicConfig.Builder()
                        .setShowHour(false).build());
            }
            mCountdownView.setVisibility(View.VISIBLE);
            mCountdownView.start(remainingMillis);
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
                for (int p = hex.length(); p < 4; p++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    /**
     * 本人已连接
     *
     * @param room
     */
    private void mySelfConnect(Room room) {
        // Runs after each reconnect. It reloads the countdown, refreshes mSelfUser, restores the
        // local window if still publishing, replays or repositions every stream, drops windows
        // whose users have no stream, and rebuilds the document area from the snapshot; last, it
        // republishes when RoomUtils.startSpeakMap holds our user id.
        snapshotTimeCount(room);
        BukaSDKManager.getUserManager().getSelfUser(new ReceiptListener<User>() {
            @Override
            public void onSuccess(final User user) {
                if (user != null) {
                    // 保存当前sessionId
                    RoomUtils.mySessionId = user.getSession_id();
                    // mySessionId is refreshed first because addStream and delStream compare
                    // against it.
                    mSelfUser = mGson.fromJson(compatibleOldVersion(user.getUser_extend()), RoomUserExtendEntity.class);
                    mSelfUser.setSession_id(RoomUtils.mySessionId);
                    // When the media manager still reports a publish, the local window is
                    // announced again with addPublishStatus and put back in its saved layout.
                    if (BukaSDKManager.getMediaManager().isPublish()) {
                        final VideoView videoView = mUserVideoMap.get(mUserId);
                        if (null != videoView) {
                            BukaSDKManager.getMediaManager().addPublishStatus(videoView.aid, videoView.vid, new ReceiptListener<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    //之前下台过 断线重连还没有人上过台、直接下台
                                    if (RoomUtils.stopSpeakMap != null && RoomUtils.stopSpeakMap.size() != 0) {
                                        // An entry for our aid_vid in RoomUtils.stopSpeakMap stops
                                        // the stream now.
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
                            String key = videoView.aid + "_" + videoView.vid;
                            // judgeVideoType reads the saved layout for aid_vid: 1 restores a
                            // moved window, 5 full view, anything else the default layout.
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
                    // Each stream status is checked against the windows on screen.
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
                            // Content type 3 from a role-1 user is the second stream shown in the
                            // document area, not a member window, so it is not put in streamMap.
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
                            // Records who still streams, so the cleanup below keeps their windows.
                            streamMap.put(userExtend.getUser_id(), status);
                            // New streams are played with addStream; streams that already have a
                            // window only get their saved layout back.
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
                        // Removals go to a copy so the loop over the key set never changes the map
                        // it walks; the map is then replaced by the copy.
                        Map<String, VideoView> temMap = new ArrayMap<>();
                        temMap.putAll(mUserVideoMap);
                        // The local window is never removed here; other windows are removed and
                        // stopped when their user has no stream.
                        for (String userId : mUserVideoMap.keySet()) {
                            if (!userId.equals(mUserId)) {
                                if ((streamMap != null || streamMap.size() != 0) && (streamMap.containsKey(userId))) {
                                } else {
                                    VideoView videoView = temMap.get(userId);
                                    if (null != videoView) {
                                        mLlUsers.removeVideo(videoView);
                                        temMap.remove(userId);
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
                            // The floating whiteboard stays only if the snapshot still lists it.
                            rlMoveWhite.closeMoveWhite();
                        }
                        List<WebviewBean> list = multipleView.list;
                        // The main whiteboard reloads its snapshot; other views missing from the
                        // snapshot, except OBS_VIDEO, are destroyed. The index steps back after
                        // each removal so the next element is not skipped, and the last remaining
                        // view becomes the found one.
                        for (int i = 0; i < list.size(); i++) {
                            WebviewBean webviewBean = list.get(i);
                            //原白板
                            if (webviewBean.getId().equals(RoomUtils.WIHTE_DOC_ID)) {
                                webviewBean.getMultipleWebview().loadSnap();
                                //白板是否参与了断线重连===>没重连,关闭白板
                            } else if (!BukaUtil.hasDocview(webviewBean.getId(), docList) && !webviewBean.getId().equals(RoomUtils.OBS_VIDEO)) {
                                multipleView.destoryWebview(webviewBean.getMultipleWebview());
                                multipleView.removeView(webviewBean.getMultipleWebview());
                                list.remove(i);
                                i--;
                                if (list != null && list.size() >= 1) {
                                    multipleView.foundMultipleWeb = list.get(list.size() - 1).getMultipleWebview();
                                }
                            }
                        }
                        // Snapshot documents are recovered; media keeps its URL, others get
                        // room_id and document_id.
                        for (SnapshotBigBean bean : docList) {
                            if (bean.getId().equals(RoomUtils.WIHTE_MOVE)) {
                                MoveWebviewBean moveWebviewBean = new MoveWebviewBean();
                                String docId = bean.getId();
                                String url = addSavePen(bean.getDocRpcEntity().getUrl(), String.valueOf(mLoginRoomBean.getRoom_id()), docId);
                                moveWebviewBean.setName(bean.getDocRpcEntity().getDocName());
                                moveWebviewBean.setUrl(url);
                                moveWebviewBean.setId(docId);
                                rlMoveWhite.recoverMoveWhite(bean, moveWebviewBean);
                            } else {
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
        // Runs right after getSelfUser is requested, not in its callback. If startSpeakMap holds
        // our id and we have no window, publishing restarts with type 1.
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
        // Marks a raised hand on the user's list entry, stores the time, maps the user id to that
        // same entry object and shows the badge on their window. Users missing from the list are
        // skipped, though getRoomUserPosition may fetch them for later.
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
        // Clears the hand flag in the list and the badge on windows for every mapped user, but
        // leaves the map itself; callers remove entries.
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
        // The counter is only for role 1. Example: two entries in mHandupUserMap show "2"; an
        // empty or null map hides it.
        if (RoomUtils.userRole != 1) {
            mLlSpeakNum.setVisibility(View.GONE);
        } else if (mHandupUserMap != null && mHandupUserMap.size() > 0) {
            mLlSpeakNum.setVisibility(View.VISIBLE);
            mTvSpeakNum.setText("" + mHandupUserMap.size());
        } else {
            mLlSpeakNum.setVisibility(View.GONE);
        }
    }

    /**
     * 取消推流
     */
    private void studentStopPublish(final VideoView videoView) {
        // Stops the local publish; only on success is the window removed. The list entry then
        // loses audio status and authorization, takes mute from the room state, and
        // RoomUtils.deleteSnapshotXiaTai is called with aid_vid.
        BukaSDKManager.getMediaManager().stopPulish(videoView.aid, videoView.vid, new ReceiptListener<SurfaceViewRenderer>() {
            @Override
            public void onSuccess(SurfaceViewRenderer surfaceViewRenderer) {
                mLlUsers.removeVideo(videoView);
                mUserVideoMap.remove(videoView.userId);
                Toast.makeText(context, R.string.NiYiBieXiatai, Toast.LENGTH_SHORT).show();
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
        // Chooses the locale from the stored language_type, defaulting to language_chinese;
        // unknown values keep the current locale. onCreate calls it before inflating so the layout
        // uses it.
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

    /**
     * Order matters: context first, then locale, full screen and layout, then TAG, all before init
     * reads views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = InteractionActivity.this;

        setLanguage();
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_interaction, null, false);
        setContentView(view);
        TAG = getClass().getSimpleName();
        init();
    }

    /**
     * isBackRoom stops the network-icon thread; cancelling the timer keeps it from showing a
     * dialog after teardown.
     */
    @Override
    protected void onDestroy() {
        isBackRoom = true;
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
        // 500 ms per turn with 10 repeats gives 11 turns, 5.5 s, longer than the 5 s of
        // mDisconnectedTimer.
        ivLoading.setVisibility(View.VISIBLE);
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(500);
        rotate.setRepeatCount(10);
        rotate.setFillAfter(true);
        ivLoading.setAnimation(rotate);
    }
    /**
     * Binds views and click handlers; the hand icon uses a touch listener instead of a click.
     */
    private void initView() {
        mLlUsers = (VideoViewRelativeLayout) findViewById(R.id.ll_users);
        multipleView = (MultipleView) findViewById(R.id.multipleView);
        rlMoveWhite = (MoveWhiteRelativeLayout) findViewById(R.id.rl_move_white);
        mRecycler = (ListView) findViewById(R.id.recycler);
        mTvRoomId = (TextView) findViewById(R.id.tv_room_id);
        mCountdownView = (CountdownView) findViewById(R.id.calendar_view);
        mIvMove = (ImageView) findViewById(R.id.iv_move);
        mIvPen = (ImageView) findViewById(R.id.iv_pen);
        mIvSetting = (ImageView) findViewById(R.id.iv_setting);
        mIvHand = (ImageView) findViewById(R.id.iv_handup);
        tvHandup = (TextView) findViewById(R.id.tv_handup);
        mIvUsers = (ImageView) findViewById(R.id.iv_users);
        mIvFile = (ImageView) findViewById(R.id.iv_file);
        mIvPhoto = (ImageView) findViewById(R.id.iv_photo);
        mIvMain = (ImageView) findViewById(R.id.iv_main);
        mLlSpeakNum = (LinearLayout) findViewById(R.id.ll_speak_num);
        mTvSpeakNum = (TextView) findViewById(R.id.tv_speak_num);
        ivCup = (ImageView) findViewById(R.id.iv_cup);
        rlParent = (RelativeLayout) findViewById(R.id.rl_parent);
        ivChat = (ImageView) findViewById(R.id.iv_chat);
        rlChat = (RelativeLayout) findViewById(R.id.rl_chat);
        docTitleView = (DocTitleView) findViewById(R.id.docTitleView);
        ivLoading = (ImageView) findViewById(R.id.iv_loading);
        tvChat = (TextView) findViewById(R.id.tv_chat);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        colorSelectView = (ColorSelectView) findViewById(R.id.colorSelectView);
        ivPenSelectColor = (RelativeLayout) findViewById(R.id.iv_pen_select_color);
        viewPenColorCenter=findViewById(R.id.view_pen_color_center);
        webviewStatus = (WebView) findViewById(R.id.webview_status);
        findViewById(R.id.iv_user_outs).setOnClickListener(this);
        mIvMove.setOnClickListener(this);
        mIvPen.setOnClickListener(this);
        mIvSetting.setOnClickListener(this);
        mIvUsers.setOnClickListener(this);
        mIvFile.setOnClickListener(this);
        mIvPhoto.setOnClickListener(this);
        mIvMain.setOnClickListener(this);
        ivChat.setOnClickListener(this);
        tvChat.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivPenSelectColor.setOnClickListener(this);
        // Either picker choice hides the picker and reapplies the pen, so the new colour or width
        // reaches every document.
        colorSelectView.setSetColorListener(new ColorSelectView.SetColorListener() {
            @Override
            public void colorChanged(int color) {
                isShowColorSelect=false;
                colorSelectView.setVisibility(View.GONE);
                viewPenColorCenter.setBackground(BukaUtil.getPenCenterColorResorse(context));
                openPen();
            }

            @Override
            public void penCuxi(int penCuxi) {
                isShowColorSelect=false;
                colorSelectView.setVisibility(View.GONE);
                openPen();
            }
        });

        // Pressing broadcasts RPC 1004 and hides the label; releasing starts the 5-second
        // countdown that ends with RPC 1011. Returning true consumes the events.
        mIvHand.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        tvHandup.setVisibility(View.GONE);
                        mIvHand.setImageResource(R.drawable.student_hand_up);
                        BukaSDKManager.getRpcManager().sendBroadcastRpc(RoomUtils.mySessionId, 1004L, 0, new ReceiptListener<Object>() {
                            @Override
                            public void onSuccess(Object result) {
                            }

                            @Override
                            public void onError(Object object) {
                                LogUtil.e(TAG, "举手  sendBroadcastRpc onError");
                                String resultstr = "null";
                                if (object != null) {
                                    resultstr = object.toString();
                                }
                                BukaPushLogUtil.RPC_Broadcast(context, courseEntity, resultstr);
                            }
                        });
                        break;
                    case MotionEvent.ACTION_UP:
                        time=5;
                        tvHandup.setVisibility(View.VISIBLE);
                        tvHandup.setText("举手中("+time+"s)");
                        // Drops any pending HANDLE_HAND_UP before posting a new one. Otherwise
                        // repeated taps would stack messages and the label would count down faster
                        // than once a second.
                        mHandle.removeMessages(HANDLE_HAND_UP);
                        mHandle.sendEmptyMessageDelayed(HANDLE_HAND_UP,1000);
                        break;
                }
                return true;
            }
        });

    }
    /**
     * Sets up state before the join chain starts. Gson, the window map and RoomUtils.userRole
     * exist before any listener or checkRoomType needs them; requestPermisson starts the check
     * that publish waits on; roomAuthorityQuery begins the join.
     */
    private void init() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        // Without login info there is nothing to join, so the activity finishes.
        mLoginRoomBean = (LoginRoomBean) getIntent().getSerializableExtra("room_login_info");
        if (EmptyUtil.isEmpty(mLoginRoomBean)){
            finish();
            return;
        }
        mUserId=mLoginRoomBean.getUserId();
        courseEntity = getIntent().getParcelableExtra("CourseEntity");
        BukaPushLogBaseUtil.getMediaLog(context,courseEntity);
        // The array holds width then height.
        int[] result = UIUtil.getWidthAndHeightToSize(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(result[0], result[1]);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlParent.setLayoutParams(params);
        mediaPlayer = MediaPlayer.create(this, R.raw.cup);
        mGson = new Gson();
        mUserVideoMap = new ArrayMap<>();
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        mVideoWidth = RoomUtils.getDefaultVideoWidth(context);
        mVideoHeight = RoomUtils.getDefaultVideoHeight(context);
        RoomUtils.userRole = mLoginRoomBean.getRole();
        RoomUtils.userId = mLoginRoomBean.getUserId();
        // Role 4 gets no chat icon.
        if (RoomUtils.userRole==4){
            ivChat.setVisibility(View.GONE);
        }
        multipleView.setDocFullListener(docFullListener);
        initWhiteWebView();
        requestPermisson();
        registerConnection();
        hasCamera();
        checkRoomType();
        setScreenListener();
        showLoadingDialog(getString(R.string.IntoKeTangZhong));
        BukaPushLogUtil.User_Join(context,courseEntity);
        roomAuthorityQuery(String.valueOf(mLoginRoomBean.getRoom_id()));
    }
    /**
     * Called after roomAuthorityQuery has read the room flags, so the ban notice matches them.
     * Locally built system lines use send_session_id "-1".
     */
    private void initChatMsg(){
        Chat sysChat = new Chat();
        sysChat.setSend_session_id("-1");
        sysChat.setMessage(getString(R.string.mingwenshangwang));
        addChat(sysChat);
        if (isRoomSpeak) {
            Chat sysChat1 = new Chat();
            sysChat1.setSend_session_id("-1");
            sysChat1.setMessage(getString(R.string.fangjianyikaiqiquantijinyan));
            addChat(sysChat1);
        }
    }
    //判断是否显示webview状态视图
    private void checkRoomStatus(){
        // Only roles other than 1 see the status page. RoomsStatus 0 or 1 maps to sta 0, 2 to 1,
        // anything else to 2. countDownTime is divided by 1000: 90000 gives 90. The "buka"
        // interface lets the page call androidLookRecord.
        if (RoomUtils.userRole != 1) {
            webviewStatus.setBackgroundColor(Color.TRANSPARENT);
            webviewStatus.getSettings().setJavaScriptEnabled(true);
            webviewStatus.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webviewStatus.setWebChromeClient(new WebChromeClient());
            webviewStatus.addJavascriptInterface(new JavaScriptObect(), "buka");
            webviewStatus.getSettings().setUseWideViewPort(true);
            webviewStatus.getSettings().setLoadWithOverviewMode(true);
            webviewStatus.getSettings().setSupportZoom(true);
            webviewStatus.setScrollBarStyle(0);
            String baseUrl = BukaRoomSDK.ROOM_STATUS;
            int  sta=0;
            if (mLoginRoomBean.getRoomsStatus()==0||mLoginRoomBean.getRoomsStatus()==1){
                sta=0;
            }else if (mLoginRoomBean.getRoomsStatus()==2){
                sta=1;
            }else{
                sta=2;
            }
            String url = baseUrl + "?time=" + mLoginRoomBean.getCountDownTime()/1000L+
                    "&sta="+sta+"&login_id=" +
                    mLoginRoomBean.getUserId() + "&alias=" + mLoginRoomBean.getRoom_alias()+
                    "&isShowRecode="+BukaRoomSDK.isShowRoomStatusRecodeWebview+
                    "&type=1"+
                    "&os=android"+ "&version=2.0";

            webviewStatus.loadUrl(url);
            webviewStatus.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The main whiteboard uses the fixed id WIHTE_DOC_ID with type 0; if a view with the same URL
     * exists it is made current instead.
     */
    private void initWhiteWebView() {
        String url = addSavePen(BukaRoomSDK.WHITE_BOARD, String.valueOf(mLoginRoomBean.getRoom_id()), RoomUtils.WIHTE_DOC_ID);
        WebviewBean webviewBean = multipleView.judgeWebviewExist(url);
        if (EmptyUtil.isEmpty(webviewBean)) {
            WebviewBean bean = new WebviewBean();
            bean.setName(getString(R.string.BaiBan));
            bean.setUrl(url);
            bean.setType(0);
            bean.setId(RoomUtils.WIHTE_DOC_ID);
            multipleView.addWihte(bean);
        } else {
            multipleView.setFound(url);
        }
    }


    /**
     * The lookup uses the URL as given, before room_id and document_id are appended. Types 3 and 4
     * keep their URL; others get the parameters. In full mode the view is added full and the title
     * bar shows it.
     */
    private void addNewWebviewTeacher(int type, String mUrl, String docName, String id) {
        WebviewBean webviewBean = multipleView.judgeWebviewExist(mUrl);
        if (EmptyUtil.isEmpty(webviewBean)) {
            String url = mUrl;
            if (type != 3 && type != 4) {
                url = addSavePen(mUrl, String.valueOf(mLoginRoomBean.getRoom_id()), id);
            }
            WebviewBean bean = new WebviewBean();
            bean.setName(docName);
            bean.setUrl(url);
            bean.setType(type);
            bean.setId(id);
            if (RoomUtils.isFull) {
                multipleView.addWebViewForFull(bean);
                docTitleView.setData(docFullListener, MultipleView.foundMultipleWeb, multipleView, false);
                docTitleView.setVisibility(View.VISIBLE);
            } else {
                multipleView.addWebView(bean);
            }
        } else {
            multipleView.setFound(mUrl);
        }

    }

    /**
     * A message carrying the hide flag only shows or hides the floating whiteboard; otherwise a
     * new one is added with room_id and document_id.
     */
    private void addMoveWhiteWebview(String mUrl, DocRpcEntity docRpcEntity) {
        if (BukaUtil.isHasMoveWhiteHide(mUrl)) {
            rlMoveWhite.hideMoveWhite(BukaUtil.isHideMoveWhite(mUrl));
        } else {
            MoveWebviewBean webviewBean = new MoveWebviewBean();
            String id = docRpcEntity.getId();
            String url = addSavePen(docRpcEntity.getUrl(), String.valueOf(mLoginRoomBean.getRoom_id()), id);
            webviewBean.setName(docRpcEntity.getDocName());
            webviewBean.setUrl(url);
            webviewBean.setId(id);
            rlMoveWhite.addMoveWhite(webviewBean);
        }
    }


//学生端添加文档或翻页
    private void addNewWebviewStudent(int type, DocRpcEntity docRpcEntity) {
        // A new URL creates a view; type 3 becomes 3 for audio or 4 for video, placed full, full2
        // or normal. A known URL is controlled instead: media documents get contralPlayer, others
        // jump. Example: page 3, step 0 calls bukaJump(3,0).
        WebviewBean webviewForUrl = multipleView.judgeWebviewExist(docRpcEntity.getUrl());
        if (EmptyUtil.isEmpty(webviewForUrl)) {
            String id = docRpcEntity.getId();
            String url = addSavePen(docRpcEntity.getUrl(), String.valueOf(mLoginRoomBean.getRoom_id()), id);
            webviewForUrl = new WebviewBean();
            webviewForUrl.setName(docRpcEntity.getDocName());
            webviewForUrl.setUrl(url);
            if (type == 3){
                boolean isAudio = docRpcEntity.getMedia().isAudio();
                webviewForUrl.setType(isAudio?3:4);
            }else{
                webviewForUrl.setType(type);
            }
            webviewForUrl.setId(id);
            if (RoomUtils.isFull) {
                multipleView.addWebViewForFull(webviewForUrl);
            } else if (RoomUtils.isFull2) {
                multipleView.addWebViewForFull2(webviewForUrl);
            } else {
                multipleView.addWebView(webviewForUrl);
            }
        } else {
            if (docRpcEntity.getMedia()!=null){
                webviewForUrl.getMultipleWebview().contralPlayer(docRpcEntity);
            }else{
                WebView webView = multipleView.getWebViewForUrl(docRpcEntity.getUrl());
                if (webView != null) {
                    webView.loadUrl("javascript:bukaJump(" + docRpcEntity.getPage() + "," + docRpcEntity.getStep() + ")");
                    webView.loadUrl("javascript:bukaPageCount(" + docRpcEntity.getCount() + ")");
                }
            }
        }
    }

    /**
     * Records the id of the last front and last back camera found. With no camera the publish
     * becomes audio only.
     */
    private void hasCamera() {
        mCameraNum = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        if (mCameraNum > 0) {
            for (int i = 0; i < mCameraNum; i++) {
                try {
                    Camera.getCameraInfo(i, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        mHasFrontCamera = true;
                        mFrontCameraId = i;
                    } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        mHasBackCamera = true;
                        mBackCameraId = i;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (mCameraNum==0){
            isStartVideo=false;
            isStartVoice=true;
        }
    }


    /**
     * 用户注册房间
     */

    private void registerRoom() {
        // Added first so disconnects during the join are seen; roomBack removes it. A closed link,
        // missing session or empty token ends the join.
        BukaSDKManager.getConnectManager().addListener(mConnectListener);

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
        String sessionToken = BukaSDKManager.getConnectManager().getSession().getSession_token();
        if (TextUtils.isEmpty(sessionToken)) {
            Toast.makeText(this, "Session_token is empty", Toast.LENGTH_SHORT).show();
            LogUtil.e(TAG, "Session_token is empty 退出房间");
            roomBack();
            return;
        }

        // Role 1 joins unmuted and free to speak; others take mute from the room flag, speak from
        // isSpeak and cup from personCup, all read in roomAuthorityQuery.
        PrivilegeEntity privilege = new PrivilegeEntity();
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

        // On login success the snapshot is applied, documents and layout restored, the self user
        // loaded, listeners added and publishing started; a failure here or in the self lookup
        // leaves the room.
        BukaSDKManager.getUserManager().login(String.valueOf(mLoginRoomBean.getRoom_id()), mGson.toJson(extendEntity), new ReceiptListener<Room>() {
            @Override
            public void onSuccess(Room room) {
                LogUtil.e(TAG, "BukaSDKManager - login - onSuccess - ");
                // Cleared again in roomBack.
                ConstantUtil.isInRoom = true;
                //初始化定时器
                snapshotTimeCount(room);
                List<SnapshotBigBean> docList = RoomUtils.getDocList();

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

                // Only role 1 syncs the full-screen title bar here.
                if (RoomUtils.userRole == 1) {
                    if (RoomUtils.isFull) {
                        docFullListener.docFull();
                    } else {
                        docFullListener.docNoFull();
                    }
                }
                // The saved layout type is applied once the documents are restored.
                mLlUsers.setVideoLayoutTypeAll(RoomUtils.mVideoLayoutType);
                //查询本地用户
                BukaSDKManager.getUserManager().getSelfUser(new ReceiptListener<User>() {
                    @Override
                    public void onSuccess(User user) {
                        if (user == null || TextUtils.isEmpty(user.getSession_id()))
                            return;
                        // mySessionId must be set before the listeners below are added, since
                        // their handlers compare against it.
                        RoomUtils.mySessionId = user.getSession_id();
                        mSelfUser = mGson.fromJson(compatibleOldVersion(user.getUser_extend()), RoomUserExtendEntity.class);
                        mSelfUser.setSession_id(RoomUtils.mySessionId);
                        mSelfUser.setAllSpeakStatus(isRoomSpeak);
                        mSelfUser.setAllMuteStatus(isRoomMute);
                        PrivilegeEntity privilege = mSelfUser.getPrivilege();
                        if (privilege == null)
                            privilege = new PrivilegeEntity();
                        mSelfUser.setPrivilege(privilege);
                        //对所有操作添加监听
                        BukaSDKManager.getUserManager().addListener(mUserListener);
                        // Listeners are added only after login and the self lookup succeed, and
                        // roomBack removes them.
                        BukaSDKManager.getChatManager().addListener(mChatListener);
                        BukaSDKManager.getRpcManager().addListener(mRpcListener);
                        BukaSDKManager.getStatusManager().addListener(mStatusListener);
                        BukaSDKManager.getPkgManager().addListener(pdkListener);
                        // Role 1 publishes and plays (3); role 4 only plays (2); others play, and
                        // also publish when getIsAutoVideo() is 2. Roles other than 1 put
                        // themselves in mRoomUsers first.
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
        // microSpeaker with a wired headset, loudSpeaker otherwise.
        if (mAudioManager.isWiredHeadsetOn() && BukaSDKManager.getMediaManager() != null) {
            BukaSDKManager.getMediaManager().microSpeaker(this);
        } else {
            BukaSDKManager.getMediaManager().loudSpeaker(this);
        }
    }

    /**
     * 推流，失败时每隔2秒重试，第3次失败时提示
     */
    private void publish(boolean hasVideo, boolean hasAudio, String idExtend) {
        // Starts the publish with the selected camera. On failure it waits 2 s on the callback
        // thread and tries again; the third failure toasts and resets the count. Example: fail,
        // retry, fail, retry, fail gives one toast after two retries.
        BukaSDKManager.getMediaManager().startPulish(isFrontCamera ? mFrontCameraId : mBackCameraId, hasVideo, hasAudio, idExtend, new ReceiptListener<Stream>() {
            @Override
            public void onSuccess(Stream stream) {
                BukaPushLogBaseUtil.getMyVolume(stream);
                LogUtil.e(TAG, "推流成功");
                isSuccessPublish = true;
                if (RoomUtils.userRole != 1) {
                    if (isStartVideoToast) {
                        isStartVideoToast = false;
                        Toast.makeText(context, getString(R.string.NiYiBieShangTai), Toast.LENGTH_SHORT).show();
                    }
                }
                // For roles other than 1 in a muted room, audio stops as soon as the stream starts
                // and isStartVoice is cleared.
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

                        // An existing local window takes the new surface; otherwise a window is
                        // built, shown as audio only when video is off.
                        if (mUserVideoMap != null && mUserVideoMap.size() > 0 && mUserVideoMap.containsKey(mSelfUser.getUser_id())) {
                            mUserVideoMap.get(mSelfUser.getUser_id()).addSurfaceView(stream.getSvr(), mVideoWidth, mVideoHeight);
                        } else {
                            addUserVideo(mSelfUser, stream.getSvr(), !isStartVideo, stream.getAid(), stream.getVid());
                        }
                        // Roles other than 1 get audio status set in both the list and mSelfUser.
                        if (RoomUtils.userRole != 1) {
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

                // This runs before the getSelfUser callback, so it only finds a window left from
                // an earlier publish.
                if (RoomUtils.userRole != 1 && isRoomMute) {
                    VideoView myUserView = mUserVideoMap.get(mUserId);
                    if (myUserView != null)
                        BukaSDKManager.getMediaManager().stopAudioPublish(myUserView.aid);
                }
            }

            @Override
            public void onError(Object o) {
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
        // Type 1 publishes, 2 plays, 3 does both. The publish carries a status extend with room,
        // role, user id and the self user JSON, which other members read in addStream.
        if (type == 1 || type == 3) {
            // Every combination of the two flags except both off sets hasVideo and hasAudio.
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
            statusExtend.setUser_extend(JSON.toJSONString(mSelfUser));
            statusExtend.setRole(mLoginRoomBean.getRole());
            statusExtend.setUser_id(mLoginRoomBean.getUserId());
            BukaSDKManager.getMediaManager().setUserName(mLoginRoomBean.getName());
            // The media room name comes from the chapter title.
            BukaSDKManager.getMediaManager().setRoomName(courseEntity.getCourse_chapter_title());
            publish(hasVideo, hasAudio, JSON.toJSONString(statusExtend));
        }
        if (type == 2 || type == 3) {
            //拉流
            List<Status> statusList = BukaSDKManager.getStatusManager().getStatusArr("stream");
            // Each stream's owner is fetched first; streams whose owner has an empty extend are
            // skipped.
            if (statusList != null && statusList.size() > 0) {
                LogUtil.e(TAG, "statusList：" + statusList.size());
                for (int j = 0; j < statusList.size(); j++) {
                    final Status status = statusList.get(j);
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
            // When BukaUtil.statusHasTeacher reports false, the status page is shown on the UI
            // thread, since this can run on publish's worker thread.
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
    
    /**
     * Waits on a new thread for the permission check, polling once a second; the do-while sleeps
     * at least once even if the check is done. Granted: publishRelease(type) runs on this thread.
     * Denied: a non-auto invite is refused, and types 2 and 3 still play.
     */
    private void publish(final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                do {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } while (!isCheckPermissionFinish);

                if (!hasPermissionDismiss) {
                    //请求的权限全部授权成功，此处可以作自己想要做的事
                    LogUtil.e(TAG, "可以推流啦");
                    publishRelease(type);
                } else {
                    //权限请求失败，但仍然允许继续往下走
                    LogUtil.e(TAG, "权限被拒，无法执行推流操作");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (type == 1 && RoomUtils.userRole != 1
                                    && mLoginRoomBean.getIsAutoVideo() != 2) {
                                ToastUtils.showToast(context, getString(R.string.laoshizaiyaoqingni));
                                RoomUtils.sendRpcShangtaiFail(getString(R.string.gaiyonghuyijingguanbishexiangtou), context, courseEntity);
                            }

                            // Type 3 falls back to play only.
                            if (type == 2 || type == 3) {
                                publishRelease(2);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 初始化展示前的UI
     */
    private void checkRoomType() {
        // Role 1 gets the clear button and select icon; others get the menu icon and hand button.
        // The title is shortened to 18 before the alias is added.
        if (RoomUtils.userRole == 1) {
            ivDelete.setVisibility(View.VISIBLE);
            mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_select_on));
        } else {
            ivDelete.setVisibility(View.GONE);
            mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_menu));
            mIvHand.setVisibility(View.VISIBLE);
        }
        mTvRoomId.setText(BukaUtil.longNameToShort(courseEntity.getCourse_chapter_title(), 18) + " ID:" + mLoginRoomBean.getRoom_alias());

        // 每秒刷新一次网络状态图标，直到退出房间
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls ConstantUtil.netStatus every second until isBackRoom is set: 0 shows
                // room_net_success, 1 room_net_yiban, 2 room_net_error; other values keep
                // room_net_success.
                while (!isBackRoom) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Drawable drawable = getResources().getDrawable(R.drawable.room_net_success);
                            int netStatus = ConstantUtil.netStatus;
                            if (netStatus == 0) {
                                drawable = getResources().getDrawable(R.drawable.room_net_success);
                            } else if (netStatus == 1) {
                                drawable = getResources().getDrawable(R.drawable.room_net_yiban);
                            } else if (netStatus == 2) {
                                drawable = getResources().getDrawable(R.drawable.room_net_error);
                            }
                            // setBounds is needed because setCompoundDrawables draws with the
                            // bounds already set on the drawable.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            mTvRoomId.setCompoundDrawables(drawable, null, null, null);
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 在url后追加ptv参数
     *
     * @param url url地址
     */
    private String addWebView(String url) {
        // Appends ptv only for role 1 in non-debug builds. Example: x.pdf becomes x.pdf?ptv=V and
        // x.pdf?a=1 becomes x.pdf?a=1&ptv=V. A "?" only at index 0 counts as no query.
        String mUrl = url;
        if (!BukaRoomSDK.IS_DEBUG && RoomUtils.userRole == 1) {
            if (mUrl.lastIndexOf("?") > 0) {
                mUrl += "&ptv=" + BukaRoomSDK.ptvVersion;
            } else {
                mUrl += "?ptv=" + BukaRoomSDK.ptvVersion;
            }
        }
        return mUrl;
    }

    /**
     * 添加删除保存的笔参数
     *
     * @param url         url地址
     * @param room_id     房间id
     * @param document_id 白板文件id
     */
    private String addSavePen(String url, String room_id, String document_id) {
        // Adds missing room_id and document_id. Example with room 42 and id d1: board.html becomes
        // board.html?room_id=42&document_id=d1; board.html?x=1&room_id=5 gains only
        // &document_id=d1. Only presence is checked, not values; an empty or null URL gives null.
        String mUrl = null;
        if (!TextUtils.isEmpty(url)) {
            if (url.lastIndexOf("?") > 0) {
                if (url.contains("room_id=")) {
                    if (url.contains("document_id=")) {
                        mUrl = url;
                    } else {
                        mUrl = url += "&document_id=" + document_id;
                    }
                } else {
                    if (url.contains("document_id=")) {
                        mUrl = url += "&room_id=" + room_id;
                    } else {
                        mUrl = url += "&room_id=" + room_id + "&document_id=" + document_id;
                    }
                }
            } else {
                mUrl = url += "?room_id=" + room_id + "&document_id=" + document_id;
            }
        }
        return mUrl;
    }

    /**
     * 点击事件
     *
     * @param v 点击的控件
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        // Taps within 500 ms of the last accepted one get the NinDeCaoZuoTaiPinfan toast; accepted
        // taps route by view id.
        VdsAgent.onClick(this, v);
        long currTime = System.currentTimeMillis();
        if (currTime - lastTime > 500) {//N毫秒内不可再次点击

            lastTime = currTime;
            int id = v.getId();
            // Role 1 may always chat; role 3 is blocked only by its own ban; other roles by the
            // room ban first, then their own.
            if (id == R.id.tv_chat) {
                if (RoomUtils.userRole == 1) {
                    showInputMsgDialog();
                } else if (RoomUtils.userRole == 3) {
                    if (isSpeak) {
                        VdsAgent.showToast(Toast.makeText(this, R.string.niyibeijinyan, Toast.LENGTH_SHORT));
                    } else {
                        showInputMsgDialog();
                    }
                } else {
                    if (isRoomSpeak) {
                        VdsAgent.showToast(Toast.makeText(this, R.string.fangjianyikaiqiquantijinyan, Toast.LENGTH_SHORT));
                    } else {
                        if (isSpeak) {
                            VdsAgent.showToast(Toast.makeText(this, R.string.niyibeijinyan, Toast.LENGTH_SHORT));
                        } else {
                            showInputMsgDialog();
                        }
                    }
                }
            } else if (id == R.id.iv_chat) {
                // Opening chat collapses an open menu; closing restores the plain icon.
                isOpenChat = !isOpenChat;
                if (isOpenChat) {
                    ivChat.setImageDrawable(getDrawable(R.drawable.room_message_new));
                    rlChat.setVisibility(View.VISIBLE);
                    if (isShowMenu) {
                        isShowMenu = !isShowMenu;
                        closeMenu();
                        setMeueType();
                    }
                } else {
                    ivChat.setImageDrawable(getDrawable(R.drawable.room_message));
                    rlChat.setVisibility(View.INVISIBLE);
                }
            } else if (id == R.id.iv_move) {
                // Eraser and pen exclude each other: an active pen turns off before the eraser
                // toggles. Example: pen on, eraser off, tap move: pen off, eraser on.
                if (RoomUtils.isOpenPen && !RoomUtils.isOpenWipe) {
                    RoomUtils.isOpenPen = !RoomUtils.isOpenPen;
                }
                RoomUtils.isOpenWipe = !RoomUtils.isOpenWipe;

                isShowMenu = !isShowMenu;
                closeMenu();
                setMeueType();
                setWebViewStatus();
            } else if (id == R.id.iv_pen) {
                // Mirror of the move case for the pen.
                if (!RoomUtils.isOpenPen && RoomUtils.isOpenWipe) {
                    RoomUtils.isOpenWipe = !RoomUtils.isOpenWipe;
                }
                RoomUtils.isOpenPen = !RoomUtils.isOpenPen;

                // Choosing a tool collapses the menu and sends the new tool state to the web
                // views.
                isShowMenu = !isShowMenu;
                closeMenu();
                setMeueType();
                setWebViewStatus();
            } else if (id == R.id.iv_setting) {
                showSettingDialog();
                isShowMenu = !isShowMenu;
                closeMenu();
                setMeueType();
            } else if (id == R.id.iv_photo) {
                showPhotoChoicePop();
                isShowMenu = !isShowMenu;
                closeMenu();
                setMeueType();
            } else if (id == R.id.iv_file) {
                showDocFileDialog();
                isShowMenu = !isShowMenu;
                closeMenu();
                setMeueType();
            } else if (id == R.id.iv_users) {
                showUsersDialog();
                isShowMenu = !isShowMenu;
                closeMenu();
                setMeueType();
            } else if (id == R.id.iv_main) {
                // The main button toggles the menu; opening it also closes the chat panel.
                isShowMenu = !isShowMenu;
                setMeueType();
                if (!isShowMenu) {
                    closeMenu();
                } else {
                    showMenu();
                    if (isOpenChat) {
                        isOpenChat = !isOpenChat;
                        if (!isOpenChat) {
                            ivChat.setImageDrawable(getDrawable(R.drawable.room_message));
                            rlChat.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            } else if (id == R.id.iv_delete) {
                // Clears only the main whiteboard.
                multipleView.getWhiteWebview().loadUrl("javascript:bukaClear()");
            } else if (id == R.id.iv_pen_select_color) {
                isShowColorSelect = !isShowColorSelect;
                colorSelectView.setVisibility(isShowColorSelect ? View.VISIBLE : View.GONE);
            } else if (id == R.id.iv_user_outs) {
                // 点击退出房间
                showDialogCrossScreen();
            }
        } else {
            ToastUtils.showToast(context, getString(R.string.NinDeCaoZuoTaiPinfan));
        }


    }

    /**
     * 展开菜单
     */
    private void showMenu() {
        // Role 1 gets every button; role 4 only settings; others settings and users, plus photo,
        // pen and move when authorized. Vertical buttons use inMenuAnimY, horizontal ones
        // inMenuAnimX.
        if (RoomUtils.userRole == 1) {

            inMenuAnimY(mIvMove);
            inMenuAnimY(mIvPen);
            inMenuAnimX(mIvSetting);
            inMenuAnimX(mIvUsers);
            inMenuAnimX(mIvFile);
            inMenuAnimX(mIvPhoto);

        } else if (RoomUtils.userRole == 4) {
            //该角色下这些按钮一直是隐藏状态
            mIvUsers.setVisibility(View.GONE);
            mIvFile.setVisibility(View.GONE);
            mIvPhoto.setVisibility(View.GONE);
            mIvPen.setVisibility(View.GONE);
            mIvMove.setVisibility(View.GONE);

            inMenuAnimX(mIvSetting);
        } else {
            mIvFile.setVisibility(View.GONE);
            inMenuAnimX(mIvSetting);
            inMenuAnimX(mIvUsers);
            if (RoomUtils.isAuthorization) {
                inMenuAnimX(mIvPhoto);
                inMenuAnimY(mIvPen);
                inMenuAnimY(mIvMove);
            } else {
                mIvPhoto.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 关闭菜单
     */
    private void closeMenu() {
        // Animates out the same buttons showMenu shows, based on the current role and
        // authorization.
        outMenuAnimX(mIvSetting);
        if (RoomUtils.userRole == 1) {
            outMenuAnimX(mIvUsers);
            outMenuAnimX(mIvFile);
            outMenuAnimX(mIvPhoto);
            outMenuAnimY(mIvPen);
            outMenuAnimY(mIvMove);

        } else if (RoomUtils.userRole == 4) {
        } else {
            outMenuAnimX(mIvUsers);
            if (RoomUtils.isAuthorization) {
                outMenuAnimY(mIvPen);
                outMenuAnimY(mIvMove);
                outMenuAnimX(mIvPhoto);
            }
        }

    }

    /**
     * 设置界面按钮的状态
     */
    private void setMeueType() {
        // The colour button shows only with the pen on and the menu open. Pen, move and main icons
        // follow which tool is on; open and closed menus differ only in the main icon when no tool
        // is on.
        if (RoomUtils.isOpenPen && isShowMenu) {
            ivPenSelectColor.setVisibility(View.VISIBLE);
        } else {
            ivPenSelectColor.setVisibility(View.GONE);
            colorSelectView.setVisibility(View.GONE);
            isShowColorSelect = false;
        }

        if (isShowMenu) {
            if (!RoomUtils.isOpenPen && !RoomUtils.isOpenWipe) {
                mIvPen.setImageDrawable(getDrawable(R.drawable.room_icon_pen));
                mIvMove.setImageDrawable(getDrawable(R.drawable.room_icon_move));

                if (RoomUtils.userRole != 1 && !RoomUtils.isAuthorization) {
                    mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_menu_on));
                } else {
                    mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_select_on));
                }
            } else if (RoomUtils.isOpenPen && !RoomUtils.isOpenWipe) {
                mIvPen.setImageDrawable(getDrawable(R.drawable.room_icon_select));
                mIvMove.setImageDrawable(getDrawable(R.drawable.room_icon_move));
                mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_pen_on));
            } else if (!RoomUtils.isOpenPen && RoomUtils.isOpenWipe) {
                mIvPen.setImageDrawable(getDrawable(R.drawable.room_icon_pen));
                mIvMove.setImageDrawable(getDrawable(R.drawable.room_icon_select));
                mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_move_on));
            }
        } else {
            if (!RoomUtils.isOpenPen && !RoomUtils.isOpenWipe) {
                mIvPen.setImageDrawable(getDrawable(R.drawable.room_icon_pen));
                mIvMove.setImageDrawable(getDrawable(R.drawable.room_icon_move));

                if (RoomUtils.userRole != 1 && !RoomUtils.isAuthorization) {
                    mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_menu));
                } else {
                    mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_select_on));
                }

            } else if (RoomUtils.isOpenPen && !RoomUtils.isOpenWipe) {
                mIvPen.setImageDrawable(getDrawable(R.drawable.room_icon_select));
                mIvMove.setImageDrawable(getDrawable(R.drawable.room_icon_move));
                mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_pen_on));
            } else if (!RoomUtils.isOpenPen && RoomUtils.isOpenWipe) {
                mIvPen.setImageDrawable(getDrawable(R.drawable.room_icon_pen));
                mIvMove.setImageDrawable(getDrawable(R.drawable.room_icon_select));
                mIvMain.setImageDrawable(getDrawable(R.drawable.room_icon_move_on));
            }
        }
    }

    /**
     * 点击展开时菜单动画
     */
    private void inMenuAnimY(View view) {
        // The button starts at the main button's height and 10% size, then grows and slides into
        // place over 300 ms.
        view.setVisibility(View.VISIBLE);

        int[] location = new int[2];
        mIvMain.getLocationOnScreen(location);
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        int y = location[1] - viewLocation[1];
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, y, 0);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1, 0.1f, 1, view.getWidth() / 2, view.getHeight() / 2);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(300);
        view.startAnimation(animationSet);
        view.startAnimation(animationSet);
    }

    /**
     * 点击展开时菜单动画
     */
    private void inMenuAnimX(View view) {
        // Horizontal version: the button starts at the main button's x offset.
        view.setVisibility(View.VISIBLE);
        int[] location = new int[2];
        mIvMain.getLocationOnScreen(location);
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        int x = location[0] - viewLocation[0];
        TranslateAnimation translateAnimation = new TranslateAnimation(x, 0, 0, 0);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1, 0.1f, 1, view.getWidth() / 2, view.getHeight() / 2);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(300);
        view.startAnimation(animationSet);
        view.startAnimation(animationSet);
    }

    /**
     * 收起时菜单动画
     */
    private void outMenuAnimY(View view) {
        // Reverse of inMenuAnimY; at the end the button is made INVISIBLE and its animation
        // cleared so it does not return to view.
        int[] location = new int[2];
        mIvMain.getLocationOnScreen(location);
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        int y = location[1] - viewLocation[1];
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, y);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, view.getWidth() / 2, view.getHeight() / 2);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(300);
        view.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 收起时菜单动画
     */
    private void outMenuAnimX(View view) {
        // Horizontal reverse, ending the same way.
        int[] location = new int[2];
        mIvMain.getLocationOnScreen(location);
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        int x = location[0] - viewLocation[0];
        TranslateAnimation translateAnimation = new TranslateAnimation(0, x, 0, 0);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, view.getWidth() / 2, view.getHeight() / 2);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(300);
        view.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    // =============== 白板相关================ //
    private void setWebViewStatus() {
        // Only role 1 or an authorized user sends tool commands: no tool means edit, pen means
        // pen, eraser means wipe. The picker closes either way.
        if (RoomUtils.userRole == 1 || RoomUtils.isAuthorization) {//主讲或授权
            if (!RoomUtils.isOpenWipe && !RoomUtils.isOpenPen) {//擦和写都关掉,变成默认的书写状态
                openEdit();
            } else if (!RoomUtils.isOpenWipe && RoomUtils.isOpenPen) {
                openPen();
            } else if (RoomUtils.isOpenWipe && !RoomUtils.isOpenPen) {
                openWipe();
            }
        }
        if (RoomUtils.isOpenPen) {
            viewPenColorCenter.setBackground(BukaUtil.getPenCenterColorResorse(context));
            colorSelectView.setVisibility(View.GONE);
            isShowColorSelect = false;
        } else {
            colorSelectView.setVisibility(View.GONE);
            isShowColorSelect = false;
        }
    }

    /**
     * Sent to type 0 and 1 views, the whiteboard and documents; media and OBS_VIDEO windows are
     * skipped. Colour and width go before bukaPen.
     */
    private void openPen() {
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

    /**
     * Same type filter; the floating whiteboard's pen is closed too.
     */
    private void closePen() {
        List<WebviewBean> list = multipleView.list;
        if (list != null && list.size() != 0) {
            for (WebviewBean bean : list) {
                if (bean.getType() == 0 || bean.getType() == 1) {
                    bean.getMultipleWebview().webView.loadUrl("javascript:bukaClose()");
                }
            }
        }
        rlMoveWhite.closePen();
    }

    /**
     * Eraser mode for the same views.
     */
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

    /**
     * Edit mode, used when neither tool is on.
     */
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
        // The choice is stored even without a window, so the next publish uses it; a live switch
        // happens only while video is on.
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
        // Created once; empty text is rejected locally and anything else broadcast. Window size
        // and input mode are applied again on each show.
        if (mInputDialog == null) {
            mInputDialog = new InputTextDialog(this, R.style.InputDialog, mLoginRoomBean.getRoom_id(), mLoginRoomBean.getRole());
            mInputDialog.setmOnTextSendListener(new InputTextDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg, boolean isChiefOrAssistantOrPrivilegeTeacher) {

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

    /**
     * Created once and reused. Toggling video while voice is on and a stream exists stops the
     * publish, removes our window and publishes again with the new flags; toggling audio only
     * starts or stops audio while video is on.
     */
    private void showSettingDialog() {
        if (roomSettingPop == null) {
            RoomSettingPop.CheckedChangeListener listener = new RoomSettingPop.CheckedChangeListener() {
                @Override
                public void onCheckedChangeView(View v, boolean isChecked) {
                    int i = v.getId();
                    if (i == R.id.sb_video) {
                        isStartVideo = isChecked;
                        if (isSuccessPublish) {

                            if (isStartVoice) {
                                //如果开过就关闭推流
                                VideoView videoView = mUserVideoMap.get(mUserId);
                                if (videoView == null) {
                                    return;
                                }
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
                        // Both off is not allowed. Example: audio already off, video turned off:
                        // video is forced back on and its switch reset.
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
                                if (isChecked) {
                                    BukaSDKManager.getMediaManager().startAudioPublish(videoView.aid);
                                } else {
                                    BukaSDKManager.getMediaManager().stopAudioPublish(videoView.aid);
                                }
                            }
                        }
                        if (!isStartVideo && !isStartVoice) {
                            roomSettingPop.setViewType(3);
                            isStartVoice = true;
                        }
                    } else if (i == R.id.rb_front) {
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
            roomSettingPop = new RoomSettingPop(this, listener);
            roomSettingPop.setCameraNum(mCameraNum,mHasFrontCamera);
        }
        roomSettingPop.showPop(mLlUsers);
    }

    /**
     * A new pop is made on each open.
     */
    private void showDocFileDialog() {
        mFolderPop = new FolderPopH5(this, folderItemClickCallback,mUserId,String.valueOf(mLoginRoomBean.getRoom_id()));
        mFolderPop.showPop(mLlUsers);
    }

    /**
     * Adds SDK users not yet listed, except role 4, with room flags and a privilege, puts the
     * first role-1 user first, then shows the pop. This also fills the list for role 1, whose own
     * entry is not added at login.
     */
    private void showUsersDialog() {
        //获取其他用户的信息
        for (User user : BukaSDKManager.getUserManager().getUserArr()) {
            RoomUserExtendEntity entity = mGson.fromJson(compatibleOldVersion(user.getUser_extend()), RoomUserExtendEntity.class);
            if (entity.getRole() != 4 && !judgeContainUser(entity.getUser_id())) {
                entity.setAllSpeakStatus(isRoomSpeak);
                entity.setAllMuteStatus(isRoomMute);
                entity.setSession_id(user.getSession_id());
                PrivilegeEntity privilege = entity.getPrivilege();
                if (privilege == null) {
                    privilege = new PrivilegeEntity();
                }
                entity.setPrivilege(privilege);
                mRoomUsers.add(entity);
            }
        }
        //把老师置顶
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

        if (mUserManagerPop == null) {
            mUserManagerPop = new UserManagerPop(this, mLoginRoomBean.getRole(), mRoomUsers, callback, onLoadMoreListener);
        }
        mUserManagerPop.showPop(mLlUsers, mRoomUsers, mRoomNum);
        updateUserPop(true);
    }

    /**
     * fileName is read now so a camera result can find the photo.
     */
    private void showPhotoChoicePop() {
        if (mPhotoChoicePop == null) {
            mPhotoChoicePop = new PhotoChoicePop(this, photoCallBack);
        }
        fileName = mPhotoChoicePop.getFileName();
        mPhotoChoicePop.showPop(mLlUsers);
    }

    /**
     * Uploads the image as a multipart "file" field on an io thread. A body with an error code
     * shows errormsg when the code is non-zero; any other body is used as the image URL on the
     * main whiteboard. The loading dialog closes on every path.
     */
    private void uploadImage(final String path) {
        final File file = new File(path);
        MediaType TYPE_PNG = MediaType.parse("image/*");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody body = RequestBody.create(TYPE_PNG, file);
        builder.addFormDataPart("file", file.getName(), body);
        RequestBody requestBody = builder.build();
        showLoadingDialog(getString(R.string.ShangQuanZhong));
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
        // With true the window is cached under aid_vid for a return; with false any cached copy is
        // dropped. Either way it is removed and playback stopped; an unknown user does nothing.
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
            BukaSDKManager.getMediaManager().stopPlay(videoView.aid, videoView.vid, null);
        }
    }

    //=================  其他相关的 ============================ //
    private void registerConnection() {
        // Three receivers: network changes are only logged, headset changes pick the output, and
        // phone states pause or resume our microphone.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        //实例化过滤器并设置要过滤的广播
        mConnectionReceiver = new ConnectionChangeReceiver();
        mConnectionReceiver.setNetContentListener(new ConnectionChangeReceiver.NetContentListener() {
            @Override
            public void netStatus(int code) {
                LogUtil.e(TAG, "setNetContentListener  " + code);
                BukaPushLogUtil.Network_Listener(context, courseEntity, code);
            }
        });
        registerReceiver(mConnectionReceiver, filter);

        // Wired plug events and Bluetooth headset connection changes both land here. Output back
        // on the speaker calls loudSpeaker, and a headset taking over calls microSpeaker. Nothing
        // is done without a media manager.
        mHeadsetPlugReceiver = new HeadsetPlugReceiver(new HeadsetPlugReceiver.HeadsetPlugListener() {
            @Override
            public void onHeadsetPlug(boolean speakerOn) {
                if (BukaSDKManager.getMediaManager() != null) {
                    if (speakerOn) {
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
                // Acts only while we publish with voice on and have a window: states 2 and 3 stop
                // audio, 1 restarts it.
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

    /**
     * Each receiver is set to null after unregistering, so a second call skips it; unregistering a
     * receiver twice would throw IllegalArgumentException.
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

    /**
     * isScreenOn becomes true when the screen goes off and false on unlock; the invite handler
     * refuses to publish while it is true.
     */
    private void setScreenListener() {
        screenListener = new ScreenListener(context);
        screenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                LogUtil.e("hwk", "屏幕打开了");
            }

            @Override
            public void onScreenOff() {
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

        // Users with sdk 1 or 6 get no window. An existing window is reused, otherwise one is
        // built at the default size; a null surface gets a new renderer on bkrtc_impl's EGL
        // context. Privileges are fetched to set visibility. The map entry is added before layout,
        // which is skipped while finishing.
        if (user.getSdk() != 1 && user.getSdk() != 6) {
            final VideoView videoView;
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
            mUserVideoMap.put(user.getUser_id(), videoView);
            // While finishing, the window stays in the map but is not laid out.
            if (context == null || isFinishing()) {
            } else {
                mLlUsers.addVideoView(videoView);
                String aidVid = videoView.aid + "_" + videoView.vid;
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
                    // A cached window from a disconnect passes on its size and type; otherwise
                    // saved layout types 1 and 5 apply when RoomUtils.isRecoverVideo is set.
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
     * Plays the second role-1 stream in the document area under OBS_VIDEO with type 2, full when
     * either full flag is set. Up to three attempts, 2 s apart.
     */
    private void addTeacherSecondVideo(final Stream stream) {
        BukaSDKManager.getMediaManager().startPlay(stream.getAid(), stream.getVid(),
                new ReceiptListener<SurfaceViewRenderer>() {
                    @Override
                    public void onSuccess(SurfaceViewRenderer surfaceViewRenderer) {
                        WebviewBean webviewBean = new WebviewBean();
                        webviewBean.setSurfaceViewRenderer(surfaceViewRenderer);
                        webviewBean.setType(2);
                        webviewBean.setId(RoomUtils.OBS_VIDEO);//取一个自定义id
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

    /**
     * Stops playback and removes the window without waiting for the stop result.
     */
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
        multipleView.removeObsVideo();
    }

    /**
     * Ignores our own session and statuses without stream_info or user_extend. A role-1
     * content-type-3 stream goes to the document area; others go to startPlay.
     */
    private void addStream(Status status) {
        if (TextUtils.isEmpty(RoomUtils.mySessionId)) return;

        String session_id = status.getSession_id();
        LogUtil.e(TAG, "onStatusAdd:" + status.getSession_id() + " \n extend: " +
                status.getStatus_extend());
        if (TextUtils.isEmpty(RoomUtils.mySessionId) || TextUtils.isEmpty(session_id) ||
                !RoomUtils.mySessionId.equals(session_id)) {
            StatusExtendEntity statusExtendEntity = mGson.fromJson(status.getStatus_extend(),
                    StatusExtendEntity.class);
            if (statusExtendEntity != null && !TextUtils.isEmpty(statusExtendEntity.getStream_info()) &&
                    !TextUtils.isEmpty(statusExtendEntity.getUser_extend())) {

                final RoomUserExtendEntity user = mGson.fromJson(compatibleOldVersion(statusExtendEntity.getUser_extend()),
                        RoomUserExtendEntity.class);
                user.setSession_id(status.getSession_id());

                final Stream streamInfoEntity = BukaSDKManager.getMediaManager().getStreamByStatus(status);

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
     * Plays one member stream with up to three attempts, 2 s apart, then a toast through mHandle.
     * On success the user gets audio status and room mute, and the window shows a placeholder for
     * audio-only streams.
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
                        if (position != -1) {
                            mRoomUsers.get(position).setAudioStatus((true));
                            PrivilegeEntity privilege = mRoomUsers.get(position).getPrivilege();
                            if (privilege == null) {
                                privilege = new PrivilegeEntity();
                            }
                            privilege.setPerson_mute(isRoomMute ? 1 : 0);
                            mRoomUsers.get(position).setPrivilege(privilege);
                            updateUserPop(true);
                        }

                        // 3: audio and video, 2: video only, 1: audio only
                        int type = 3;
                        // Example: audio yes, video no gives type 1 and an audio-only window; a
                        // stream with neither keeps 3.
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

    /**
     * Skips our own session and incomplete statuses. A role-1 content-type-3 stream closes the
     * document window; otherwise the member window goes without caching and the list entry loses
     * audio status and authorization and is marked muted.
     */
    private void delStream(final Status status) {
        if (TextUtils.isEmpty(RoomUtils.mySessionId)) return;
        LogUtil.e(TAG, "onStatusDelete" + status.getSession_id() + " \n extend: " +
                status.getStatus_extend());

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
        // Join and leave lines appear only for role 1 and only for sdk values 2 to 5; isIn 0 means
        // joined.
        switch (sdk) {
            case 2:
            case 3:
            case 4:
            case 5:
                if (RoomUtils.userRole == 1) {
                    Chat chat1 = new Chat();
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

    /**
     * Adds the current speak-ban state as a system line and sets the marker icon when chat is
     * closed.
     */
    private void addSystemChat() {
        String sys = isRoomSpeak ? getString(R.string.fangjianyikaiqiquantijinyan) : getString(R.string.fangjianyiguanbiquantijinyan);
        Chat chat = new Chat();
        chat.setSend_session_id("-1");
        chat.setMessage(sys);
        addChat(chat);
        if (!isOpenChat) {
            ivChat.setImageDrawable(getDrawable(R.drawable.room_message_hongdian));
        }
    }

    /**
     * The first message creates the list and adapter; later ones notify it. The list then scrolls
     * to the newest entry.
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

    /**
     * A sender already in the SDK's user array is shown at once; otherwise the user is fetched and
     * the message shown only if the fetch succeeds.
     */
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

    /**
     * On API 23 and later the missing permissions are requested with code 100 and
     * onRequestPermissionsResult ends the check; if none are missing, or on older versions,
     * checkPermisionExcepion runs now.
     */
    private void requestPermisson() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
                ActivityCompat.requestPermissions(this, permissions, 100);
            }
        } else {
            //6.0之前不用申请权限
            checkPermisionExcepion();
        }
    }

    /**
     * 权限检查
     */
    private void checkPermisionExcepion() {
        // Only camera and record audio decide the result. Each case marks the check finished; any
        // missing one sets hasPermissionDismiss and shows the prompt.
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
            case 100:
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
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
                        // Position 0 opens the permission settings page; either way the dialog
                        // closes.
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
        // Leaves and finishes the activity.
        roomBack(true);
    }

    /**
     * Tears down in order: receivers, flags, log, cache, our publish and each played stream,
     * second role-1 streams, RPC 1020, listeners, static data, logout. With true it sets result
     * 100 and finishes; with false it calls SPUtil.logout and disconnects, keeping the activity.
     */
    public void roomBack(boolean isFinish) {
        unRegisterConnection();
        ConstantUtil.isInRoom = false;
        ConstantUtil.isRemoveConnectListener = false;//ConnectListener已手动注销

        //打开加载条
        if (!isFinishing()) {
            showLoadingDialog(getString(R.string.TuiChuKeTangZhong));
        }
        // The cache cut-off is now, so each cached file last modified before this call is deleted.
        BukaPushLogUtil.User_Out(InteractionActivity.this, courseEntity);
        //清理所有缓存文件
        clearCacheFolder(getCacheDir(), System.currentTimeMillis());

        if (mUserVideoMap != null && mUserVideoMap.size() != 0) {
            for (Map.Entry<String, VideoView> entry : mUserVideoMap.entrySet()) {
                String userId = entry.getKey();
                VideoView videoView = entry.getValue();

                // RoomUtils.userId was set from the same login id as mUserId in init.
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
        if (stream != null && stream.size() > 0 && BukaSDKManager.getMediaManager() != null) {
            for (Status status : stream) {
                StatusExtendEntity entity = mGson.fromJson(status.getStatus_extend(), StatusExtendEntity.class);
                if (entity == null || TextUtils.isEmpty(entity.getStream_info()) || TextUtils.isEmpty(entity.getUser_extend())) {
                    continue;
                }
                RoomUserExtendEntity userExtendEntity = mGson.fromJson(compatibleOldVersion(entity.getUser_extend()), RoomUserExtendEntity.class);
                Stream infoEntity = BukaSDKManager.getMediaManager().getStreamByStatus(status);

                // Second role-1 streams are stopped here because they are not in mUserVideoMap.
                if (infoEntity.getContentType() == 3 && userExtendEntity.getRole() == 1) {
                    delTeacherSecondVideo(infoEntity);
                }
            }
        }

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
        // Deletes files and folders under dir modified before the cut-off, recursing first so a
        // folder is emptied before its own delete; a non-empty folder fails to delete. Returns the
        // count. A null listing throws, the catch takes it, and the count so far is returned.
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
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


    /**
     * Volume keys change the voice-call stream, matching the communication mode, and return true
     * so nothing else handles them; back opens the exit dialog instead of finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isBack = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
                break;

            case KeyEvent.KEYCODE_VOLUME_UP:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                break;

            case KeyEvent.KEYCODE_BACK:
                showDialogCrossScreen();
                isBack = false;
                break;

            default:
                isBack = super.onKeyDown(keyCode, event);
                break;
        }
        return isBack;
    }

    //学生退出教室Pop
    private void showStudentOutroomPop() {

        // Cancelling or submitting the appraisal leaves the room; closing only clears the guard.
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

    /**
     * 双屏返回弹框
     */
    private void showDialogCrossScreen() {

        // Roles other than 1 and 4 get the appraisal pop; roles 1 and 4 get a confirm dialog.
        if (!isShowOutDialog) {
            isShowOutDialog = true;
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
        // Matches on user id. An exception counts as present, so callers do not add a user they
        // could not check.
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
        // A user missing from the list is fetched and added later, but the position is computed
        // now, so the first call for that user returns -1. Example: an unknown user gives -1; a
        // later call, after the fetch, gives their index.
        int position = -1;
        boolean containsUser = judgeContainUser(userId);
        if (!containsUser) {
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
        // Removes the first entry with the same user id; the break right after remove avoids the
        // ConcurrentModificationException that continuing the loop could cause.
        if (mRoomUsers == null || mRoomUsers.size() == 0) {
            return;
        }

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
        // Only a visible pop is updated; a closed one gets the list when showUsersDialog opens it.
        if (mUserManagerPop != null && mUserManagerPop.isShow) {
            mUserManagerPop.updateAdapter(mRoomUsers, isSort);
        }
    }

    /**
     * 设置用户音频权限
     */
    private void setPersonSpeek(final RoomUserExtendEntity entity) {

        // Flips person_speak on the row and asks the server to apply it. Only errorcode 0 pushes
        // the updated entity to the room; another code shows the server message. Errors for which
        // BukaUtil.judegNetError returns true are not logged.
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
        entity.setPrivilege(temPrivilege);
        //房间权限管理
        ABukaApiClient.roomAuthorityManage(Long.valueOf(mLoginRoomBean.getRoom_id()), 1, entity.getUser_id(),
                "person_speak", person_speak, mUserId).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(new Action() {
            @Override
            public void run() throws Exception {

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
                                VdsAgent.showToast(toast);
                            }
                        } else {
                            BaseResult baseResult = JSON.parseObject(body, BaseResult.class);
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
                        if (BukaUtil.judegNetError(throwable)) {
                            return;
                        } else {
                            BukaPushLogUtil.roomAuthorityManage(context, throwable, Long.valueOf(mLoginRoomBean.getRoom_id()),
                                    1, mUserId, "person_speak", person_speak, entity.getUser_id(), courseEntity);
                        }

                    }
                });
    }

    /**
     * 点击更多设置中点击设置选项
     *
     * @param isSetAndMute 课堂发言状态
     */
    private void setRoomSpeakStatus(final boolean isSetAndMute) {
        // The server call comes first; on success the flag, system line and list change, and RPC
        // 1016 tells the others, who apply it in mRpcListener.
        if (PackageUtil.isNetWorkUnConnect(this)) {
            ToastUtils.showToast(this, getResources().getString(R.string.wangluoyichang));
            return;
        }
        showLoadingDialog(getString(R.string.QingQiuZhong));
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
                        if (TextUtils.isEmpty(resQuery)) {
                            Toast.makeText(context, R.string.JieKouFanHuiNull_ChongShi, Toast.LENGTH_SHORT).show();
                            LogUtil.e(TAG, "setRoomSpeakStatus  接口返回空");
                        } else {
                            BaseResult baseResult = JSON.parseObject(resQuery, BaseResult.class);
                            if (baseResult.getErrorcode() == 0) {
                                isRoomSpeak = isSetAndMute;
                                addSystemChat();

                                for (RoomUserExtendEntity u : mRoomUsers) {
                                    u.setAllSpeakStatus(isRoomSpeak);
                                }
                                updateUserPop(false);
                                RoomSpeakInfo info = new RoomSpeakInfo();
                                info.setRoom_speak(isRoomSpeak ? 1 : 0);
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
                        closeLoadingDialog();
                        LogUtil.e(TAG, "setRoomSpeakStatus:" + throwable.getLocalizedMessage());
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
        // The parameter shadows the field, hence InteractionActivity.this.isMute below. Success
        // sets both flags, updates every row's person_mute and broadcasts RPC 4029.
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
                            BaseResult baseResult = JSON.parseObject(resQuery, BaseResult.class);
                            if (baseResult.getErrorcode() == 0) {
                                isRoomMute = isMute;
                                InteractionActivity.this.isMute = isRoomMute;
                                for (RoomUserExtendEntity u : mRoomUsers) {
                                    u.setAllMuteStatus(isRoomMute);
                                    PrivilegeEntity privilege = u.getPrivilege();
                                    if (privilege == null){
                                        privilege = new PrivilegeEntity();
                                    }
                                    privilege.setPerson_mute( isRoomMute ? 1 : 0);
                                    u.setPrivilege(privilege);
                                }
                                updateUserPop(false);

                                JSONObject object = new JSONObject();
                                object.put("room_mute", isRoomMute ? 1 : 0);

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
     * Reads room and personal properties before joining. Course entries set room_speak, or
     * room_mute when room_speak is absent; user entries set cup and speak. initChatMsg and
     * registerRoom then run; JSON that fails to parse leaves the room.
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
                                for (String string : courseproperty) {
                                    // An entry with both keys only sets room_speak because of the
                                    // else-if.
                                    JSONObject jsonObject = new JSONObject(string);
                                    if (jsonObject.has("room_speak")) {
                                        String room_speak_ss = jsonObject.getString("room_speak");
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
                                    if (jsonObject.has("person_cup")) {
                                        personCup = jsonObject.getInt("person_cup");
                                    }
                                    if (jsonObject.has("person_speak")) {
                                        isSpeak = jsonObject.getInt("person_speak") == 1 ? true : false;
                                    }
                                }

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

    /**
     * 设置小红旗动画
     *
     * @param userId
     */
    private void setCupAnim(final String userId) {
        // Three steps: grow to 1.8 in 350 ms, shrink to 1.0 in 350 ms, then shrink to 0 while
        // moving to the user's window over 1000 ms. Without a window the last step is not started.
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
                AnimationSet animationSets = new AnimationSet(true);
                ScaleAnimation scaleAnimaSmall2 = new ScaleAnimation(
                        1.0f, 0f, 1.0f, 0f
                        , ivCup.getWidth() / 2, ivCup.getHeight() / 2);
                scaleAnimaSmall2.setDuration(1000);
                animationSets.addAnimation(scaleAnimaSmall2);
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
        // Returns the offset that moves the cup's centre to 10 px inside the bottom-right corner
        // of the user's window. Example: window at (100,200) sized 320×180, cup at (500,300) sized
        // 40×40 gives (−110, 50); the centre ends at (410,370), 10 px inside (420,380).
        List<VideoView> videoViewList = mLlUsers.videoViewList;
        VideoView videoView = null;
        for (VideoView videoView1 : videoViewList) {
            // Views match by exact user id, and the first match wins. This method expects a matching
            // view in videoViewList; the caller only checks mUserVideoMap.
            if (videoView1.userId.equals(uid)) {
                videoView = videoView1;
                break;
            }
        }
        int[] location = new int[2];
        int[] locationVideoView = new int[2];
        videoView.getLocationOnScreen(locationVideoView);
        int[] locationCup = new int[2];
        ivCup.getLocationOnScreen(locationCup);
        location[0] = videoView.getWidth() - 10 + locationVideoView[0] - locationCup[0] - ivCup.getWidth() / 2;
        location[1] = videoView.getHeight() - 10 + locationVideoView[1] - locationCup[1] - ivCup.getHeight() / 2;

        return location;
    }


    /**
     * 兼容老版本用户扩展字段中没有禁言权限的问题
     *
     * @param userExtend 用户扩展字段
     * @return 补全 privilege 后的扩展字段
     */
    private String compatibleOldVersion(String userExtend) {
        // Makes sure the extend has a privilege object; a missing or empty one is replaced by a
        // default PrivilegeEntity. Example: {"user_id":"u1"} gains a default privilege. Input that
        // fails to parse is returned unchanged.
        try {
            JSONObject jsonObject = new JSONObject(userExtend);
            if (jsonObject.has("privilege")) {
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
        // Only RESULT_OK is handled; cancelled results are ignored. A camera result uploads the file
        // at the stored fileName path, and an album result first resolves the returned Uri to a path.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    try {
                        // fileName was captured when the photo pop opened; upload errors are
                        // printed.
                        uploadImage(fileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ALBUM_REQUEST_CODE:
                    // A null Intent on an album result means there is no Uri, so nothing is uploaded.
                    if (data != null) {
                        Uri uri = data.getData();
                        // The Uri is turned into a file path first, since uploadImage builds a
                        // File from a path.
                        String path = GetPathUtils.getPath(this, uri);
                        uploadImage(path);
                    }
                    break;
            }
        }
    }

    /**
     * Marks the room as off screen, so an invite is refused until onRestart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ConstantUtil.isScreenOn = true;
    }

    /**
     * Back on screen, so invites may publish again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        ConstantUtil.isScreenOn = false;
    }

    /**
     * Exposed to the status page as "buka" in checkRoomStatus.
     */
    private class JavaScriptObect {
        public JavaScriptObect() {
        }

        /**
         * 查看录屏
         * Without this annotation, WebView does not expose the method to page scripts on API 17
         * and above.
         */
        @JavascriptInterface    //加入JavascriptInterface交互才能生效
        public void androidLookRecord() {
            // Opens a recording screen by explicit class name, passing the course and user id.
            Intent intent = new Intent();
            intent.setClassName("tv.buka.android", "tv.buka.android.ui.home.RecordingManagmentActivity");
            intent.putExtra("CourseEntity", courseEntity);
            intent.putExtra("userId", mLoginRoomBean.getUserId());
            startActivity(intent);
        }
    }


}
