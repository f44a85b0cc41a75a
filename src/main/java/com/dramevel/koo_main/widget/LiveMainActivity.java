/*
 * Runs a live class screen. It reads room parameters from the launching intent and asks a
 * class-mode service whether the room is a big class. It then starts either the big-class proxy
 * connection or the normal room-proxy connection, and in both cases a separate chat-server
 * connection. Their callbacks drive the player, whiteboard, chat list, barrage, top bar and
 * evaluation dialog. playLiveMedia, rePlayLiveMedia and stopLiveMedia keep curStreamName and
 * curPlayUrl in step, so onResume can restart what onStop halted. updateLayout applies the layout
 * state (mCurLayout, isFullScreen, isVerticalScreen and two height-to-width scales), and
 * releaseAll tears everything down once.
 */
package com.dramevel.koo_main.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatButton;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.whiteboard.view.WhiteBoardView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.chat.BarrageModule.view.BarrageView;
import com.dramevel.chat.Constant;
import com.dramevel.chat.adapter.ImContentAdapter;
import com.dramevel.chat.iminterface.OnSendMsgListener;
import com.dramevel.chat.iminterface.OnShowViewClickListener;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.chat.voicemodule.VoiceListener;
import com.dramevel.chat.voicemodule.utils.VoiceXmlFactory;
import com.dramevel.chat.widget.ImChatSendView;
import com.dramevel.chat.widget.ImChatShowView;
import com.dramevel.koo_common.BroadCastUtils.ReceiverListener;
import com.dramevel.koo_common.BroadCastUtils.ReceiverUtils;
import com.dramevel.koo_common.ContolerView;
import com.dramevel.koo_common.Floating.FloatingWidget;
import com.dramevel.koo_common.InterNetListening.NetWorkListener;
import com.dramevel.koo_common.InterNetListening.NetWorkUtils;
import com.dramevel.koo_common.utils.StatusBarUtils;
import com.dramevel.koo_core.crypto.EncryptUtils;
import com.dramevel.koo_core.crypto.ParamsDecode;
import com.dramevel.koo_core.net.RestClient;
import com.dramevel.koo_core.net.calback.ISuccess;
import com.dramevel.koo_core.utils.StringUtils;
import com.dramevel.koo_core.utils.dimen.DimenUtil;
import com.dramevel.koo_core.utils.style.StyleUtils;
import com.dramevel.koo_log.KLog;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.KooVersion;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.advert.AdvertInfo;
import com.dramevel.koo_main.advert.AdvertRequest;
import com.dramevel.koo_main.anim.PraisePlusOneAnim;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.Configurater;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.config.LoadConfig;
import com.dramevel.koo_main.constant.SysConstant;
import com.dramevel.koo_main.dialog.EvaluteViewDialog;
import com.dramevel.koo_main.dialog.SwitchLineDialog;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.handler.ChatServerHandler;
import com.dramevel.koo_main.handler.LiveServerHandler;
import com.dramevel.koo_main.handler.LiveVerServerHandler;
import com.dramevel.koo_main.handler.SetConfigHandler;
import com.dramevel.koo_main.listener.OnDoubleClickListener;
import com.dramevel.koo_main.module.AddrModule;
import com.dramevel.koo_main.module.ClassModule;
import com.dramevel.koo_main.module.ModulePermisionData;
import com.dramevel.koo_main.module.ParamModule;
import com.dramevel.koo_main.module.SwitchLineModule;
import com.dramevel.koo_main.module.UserProfile;
import com.dramevel.koo_main.net.ClassModeRequest;
import com.dramevel.koo_main.receiver.GKReceiver;
import com.dramevel.koo_main.recordaudio.RecordAudioHandler;
import com.dramevel.koo_main.report.UserLiveReport;
import com.dramevel.koo_main.utils.ButtonUtils;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.ToastUtil;
import com.dramevel.koo_main.utils.UIUtils;
import com.dramevel.koo_main.utils.convert.ConvertUtil;
import com.dramevel.koo_main.utils.convert.LineConvertUtil;
import com.dramevel.koo_main.utils.json.JsonUtils;
import com.dramevel.koo_main.utils.log.ReportLogUtils;
import com.dramevel.koo_main.utils.url.UrlUtils;
import com.dramevel.koo_main.view.DragFrameLayout;
import com.dramevel.koo_main.view.LiveDetailView;
import com.dramevel.koo_main.view.LiveToolsView;
import com.dramevel.koo_main.view.LiveVideoView;
import com.dramevel.koo_main.view.PraiseView;
import com.dramevel.koo_main.view.TopNewsView;
import com.dramevel.koo_main.view.ad.AdWebView;
import com.dramevel.koo_main.view.ad.AdvertisView;
import com.dramevel.koo_main.view.topbar.LiveTopBar;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.koo_rtmpt.ChatConnectClient;
import com.dramevel.koo_rtmpt.LiveConnectClient;
import com.dramevel.koo_rtmpt.LiveVerConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectChatMsg;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectLiveMsg;
import com.dramevel.koo_rtmpt.callback.IConnectLiveVerMsg;
import com.widget.Interface.RoomParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * isVerticalScreen, bindViewId, setHandToRotate, setCanRotation and the orientation-listener calls
 * come from BaseActivity. initView must bind the views before initData and initEvent use them,
 * because both dereference those fields without null checks. initData must also run before
 * initEvent, because initEvent attaches listeners to mNetWorkUtils and mGKReceiver, which initData
 * creates.
 */
public class LiveMainActivity extends BaseActivity {

    //权限相关
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Both permissions are requested together, but verifyStoragePermissions tests only the write
     * permission when deciding whether to ask.
     */
    private static String[] PERMISSIONS_STORAGE = {
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    //权限检测
    public static void verifyStoragePermissions(Activity activity) {
        // The permission request is asynchronous, so initData carries on without waiting for the
        // user's answer. Request code 1 (REQUEST_EXTERNAL_STORAGE) identifies the request if a
        // result callback handles it.
        int permission = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    //录制语音
    private RecordAudioHandler recordAudioHandler;

    //广告视图
    private AdvertisView mChatADView;
    /**
     * updateWhiteBoardAD shows the whiteboard ad only while the class is not live and the view
     * already holds ad data. The chat ad is shown as soon as its data arrives.
     */
    private AdvertisView mWhiteBoardADView;
    /**
     * Either ad view opens this full web view on click through setADWebViewUrl, and the web view's
     * exit callback hides it again.
     */
    private AdWebView mAdWebView;

    //状态栏工具
    StatusBarUtils statusBarUtils;

    //底部的栏目
    private RelativeLayout bottomTools;
    /**
     * This view is made visible only in the landscape or full-screen whiteboard branch of
     * updateLayout while isFullScreen is true. Its touch listener returns true, so it consumes the
     * touches under that strip.
     */
    private RelativeLayout bottomBlack;

    /**
     * showMinVideoImageView and hidenMinVideoImageView toggle the small floating window.
     * updateLayout hides both in the portrait branches, so the toggle is only offered in the other
     * branches.
     */
    private ImageView showMinVideoImageView;
    private ImageView hidenMinVideoImageView;
    private ImageView switchLayoutImageView;
    /**
     * switchWBLayout and switchVideoLayout move mWhiteBoardView and mLiveVideoView between
     * mBigLayoutView and this small container, and updateLayout sizes both containers.
     */
    private RelativeLayout mMinlayoutView;
    /**
     * The big container receives the single-tap and double-tap handling set in initEvent.
     * mLiveDetailView is re-added to it after each layout swap, so it lies above the big content.
     */
    private ContolerView mBigLayoutView;
    private TopNewsView mTopNewsView;
    private LiveDetailView mLiveDetailView;

    private LiveVideoView mLiveVideoView;
    private ImChatSendView mImChatSendView;
    private ImChatShowView mImChatShowView;
    private LiveToolsView mLiveToolsView;
    private PraiseView mPraiseView;

    private BarrageView mBarrageView;
    private RelativeLayout markView;
    private PraisePlusOneAnim mPraisePlusOneAnim;
    private WhiteBoardView mWhiteBoardView;
    /**
     * Holds the small window. updateLayout places it at the lower-right corner of the big area
     * through its left and top margins and tells it the screen size for dragging.
     */
    private DragFrameLayout mDragFrameLayout;
    private LiveTopBar mLiveTopBar;
    /**
     * Built lazily on the first showSwitchLineDialog call and then reused, together with the line
     * list it was built from.
     */
    private SwitchLineDialog mSwitchLineDialog;

    //变化网络
    private NetWorkUtils mNetWorkUtils;
    //独立出来的接受对象
    private GKReceiver mGKReceiver;

    //开启语音
    private AppCompatButton openAudioBtn;

    //可悬浮窗口
    private FloatingWidget floatingWidget;

    //服务，课堂信息
    private ClassModule mClassModule = null;
    //直播客户端
    private LiveConnectClient mLiveConnectClient = null;
    //大直播客户端
    private LiveVerConnectClient mLiveVerConnectClient = null;
    //聊天客户端
    private ChatConnectClient mChatConnectClient;

    //课堂状态与类型
    private LiveStatusEnum mLiveStatus;
    /**
     * Chosen from the class type the server reports. It decides which view is big
     * (updateLayoutByLiveType), whether the small window shows (updateMinLayout) and whether audio
     * and video switching is offered.
     */
    private LiveTypeEnum mLiveType;

    //是否只播放音频
    private boolean mIsOnlyPlayAudio = false;
    /**
     * Lifecycle marker. It is 0 after getLayoutId, 1 once class status or login data arrives, and
     * 2 once releaseAll has run; startConnect, startVerConnect and startConnectChat do nothing
     * while it is 2.
     */
    private int mActivityStatus = 0;
    /**
     * Starts at the whiteboard layout, so the first switchWBLayout call is a no-op and the first
     * switchVideoLayout call performs a real swap.
     */
    private int mCurLayout = SysConstant.WBLAYOUT;
    /**
     * Height-to-width ratio of the whiteboard content: 0.75 for wide pages and 1.25 for tall pages
     * (set in onImageSizeChange). With a 1080-pixel-wide area, 0.75 gives an 810-pixel-high
     * whiteboard.
     */
    private double mWhiteboardScale = 0.75;
    /**
     * Height-to-width ratio of the video. getVideoScale refreshes it from the player and falls
     * back to 0.75 when the player is not playing or reports NaN.
     */
    private double mVideoScale = 0.75;
    /**
     * Set to true when the last whiteboard image reported by onImageSizeChange was taller than it
     * was wide.
     */
    private boolean isDocType = false;

    //主线程Handler
    private Handler mainUIHandler = new Handler(Looper.getMainLooper());

    //是否显示顶部状态
    private boolean isTopStatusVisable = true;

    //是否打开弹幕
    private boolean mBarrageisOpen = false;

    //是否全屏
    private boolean isFullScreen = false;

    private int shapeIndex = 0;

    /**
     * Remembered even when music cannot start because the activity is stopped, so onResume can
     * start it later; stopMusic and a non-1 playMusic status clear it.
     */
    private String curMusicUrl = null;
    /**
     * Set from a userIn callback whose user type is the teacher type and cleared when that user
     * leaves. Praise is refused while it is null, and its web id is the praise target.
     */
    private UserProfile teacherProfile = null;

    //是否开启语音
    private boolean isOpenAudio = false;
    /**
     * The big-class stream name before UrlUtils.getStreamName converts it into curStreamName.
     * stopLiveMedia does not clear it, so classStatusBc can publish it again when the class goes
     * live.
     */
    private String mLiveVerStreamName;
    /**
     * Starts true and is set by onStop and cleared by onResume. While it is true, play, replay and
     * music calls only record the URL without starting the player.
     */
    private boolean isActivityStop = true;
    /**
     * Cleared on the first reconnect after a connection error. Until then, chat-state notices are
     * posted on every callback and history messages are shown.
     */
    private boolean isFirstConnect = true;

    /**
     * Set when rePlayLiveMedia starts a new URL and cleared by the player's success or error
     * callback. While it is set, line switching and most audio or video switching are refused.
     */
    private boolean isRePlaying = false;

    //是否进入全屏
    private boolean isReceverMsgForFullScreen = false;

    /**
     * Timestamp used by the Wi-Fi callback to tell a quick second Wi-Fi event from a later one.
     */
    private Date downTime = null;

    /**
     * True only for the normal class mode. Until the class-mode request answers, mLiveModeType
     * holds its initial normal value.
     */
    public boolean isNormalLiveMode(){
        return mLiveModeType == SysConstant.LIVE_MODE_TYPE_NORMAL;
    }

    @Override
    protected int getLayoutId() {
        // Runs before the layout is inflated and resets the lifecycle marker, so a fresh screen
        // starts at state 0.
        mActivityStatus = 0;
        return R.layout.activity_live;
    }

    /**
     * Order matters. initParams must fill mClassModule and the user profile before the log
     * reporter, the recorder, the voice cache path, the ad request and the server handlers read
     * them. The class-mode request and initChatServer start their lookups in parallel.
     */
    @Override
    protected void initData() {
        //Android权限检测
        verifyStoragePermissions(this);

        //开启横屏竖屏的监听
        startOrientationListener();

        //弱化对象重新复制
        GK.getConfigurater();
        // Resets the configuration holder before LoadConfig.loadRawConfig fills it again below, so
        // values from an earlier room do not carry over.
        Configurater.cleanConfigurater();

        // AppManager is initialised before initParams stores the ParamModule and user profile in
        // it, and before any showToast, which uses AppManager.mContext.
        AppManager.init(getApplicationContext());

        // Exceptions from parameter parsing are dropped here, and setup continues with whatever
        // initParams managed to store.
        try {
            //初始化数据无异常
            initParams();
        } catch (Exception ex) {
        }

        // loadTools(false) is called only when the customer check fails and evaluation is
        // unsupported; otherwise the tools keep their default set.
        if (!StatusUtils.isCustomerKoo() && !AppManager.getParamModule().isSupportEvaluate()) {
            mLiveToolsView.loadTools(false);
        }

        //加载相应的配置
        LoadConfig.loadRawConfig();

        // String.valueOf turns a missing configuration value into the text "null" rather than a
        // null reference before it is handed to the log reporter.
        String logUrl = String.valueOf(GK.getConfiguration(ConfigType.logurl.name()));
        ReportLogUtils.init(getApplicationContext(), logUrl);
        // Log reports carry the decoded class id, web id and user name, so this call must come
        // after initParams.
        ReportLogUtils.initParams(mClassModule.getWebId(), mClassModule.getClassId(), mClassModule.getUserName());

        //检测当前的课堂类型
        ClassModeRequest.requestClassModel(AppManager.getParamModule().getClassid(), new ClassModeRequest.OnClassModeRequestListener() {
            // A big class sets its mode before initLiverProxyServer, because getCurAddr,
            // getLineList and isBigClass all read mLiveModeType to pick the big-class handler.
            @Override
            public void bigclassModel() {
                mLiveModeType = SysConstant.LIVE_MODE_TYPE_BIGCLASS;
                initLiverProxyServer();
                // The praise view is hidden through the main-looper handler, so the change happens
                // on the UI thread whichever thread delivers this callback.
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mPraiseView.setVisibility(View.GONE);
                    }
                });
            }

            // A normal class uses the room proxy through initProxyServer, which creates
            // mServerHandler.
            @Override
            public void normalClassModel() {
                mLiveModeType = SysConstant.LIVE_MODE_TYPE_NORMAL;
                initProxyServer();
            }

            // A failed class-mode request falls back to the normal room-proxy path, exactly as if
            // the room were a normal class.
            @Override
            public void error() {
                mLiveModeType = SysConstant.LIVE_MODE_TYPE_NORMAL;
                initProxyServer();
            }
        });

        //初始化聊天
        initChatServer();

        //加载表情
        String[] groupArray = {Constant.FACE_LIST};
        // The send view is given the face-list group before any input can be typed.
        mImChatSendView.init(this, 1, groupArray);
        // isTopStatusVisable is set to true here, and updateTopStatusLayout then creates
        // statusBarUtils, which showToolsView and hidenToolsView use without a null check.
        isTopStatusVisable = true;
        // statusBarUtils is created here on first use, before any tap can reach showToolsView or
        // hidenToolsView.
        updateTopStatusLayout();

        //初始化上报
        initReportStatus();

        //初始化广告
        initAd();

        //设置悬浮窗
        initFloatWidget();

        // The receiver delivers network-setting changes and kick-out notices; initEvent attaches
        // its listener, and releaseAll calls onDestory on it.
        mGKReceiver = new GKReceiver(this);

        //网络接受器
        mNetWorkUtils = new NetWorkUtils(this);
        //初始化网络监听
        AppManager.netWorkType = mNetWorkUtils.getNetworkType();

        // The logo choice follows the same customer check that decides the floating widget and the
        // evaluation path.
        mLiveVideoView.showLogo(StatusUtils.isCustomerKoo());

        if (mImChatSendView != null) {
            // The send view starts in the broken-network state when StatusUtils.isNetOk() reports
            // no network, so sending is refused until a network callback clears it.
            mImChatSendView.setIsNetBreak(StatusUtils.isNetOk() ? false : true);
        }

        //如果wifi且 参数设置wifi可播 才可以播
        checkNet();

        //同步状态
        mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
        // Both AV buttons start from mIsOnlyPlayAudio, which is still false at this point, so both
        // show video.
        mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);


        //参数设置
        mImChatSendView.setMaxChars(150);

        //语音录音设置
        recordAudioHandler = RecordAudioHandler.create(getApplicationContext(), mClassModule.getEncryKey(), AppManager.getParamModule().getSep(), AppManager.getParamModule().getExp());
        // getExternalCacheDir() returns null when shared storage is unavailable, and the internal
        // cache dir is used then. Voice files are kept per class, as "<cache dir>/<classId>".
        String cachaPath = (getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir()).getPath() + "/" + mClassModule.getClassId();
        // The path is logged before it is handed to the show view for playback and to the send
        // view for recording, so both share one folder per class.
        KLog.d("cachePath;" + cachaPath);

        //播放本地地址
        mImChatShowView.setMediaPlayPath(cachaPath);
        //录制本地目录
        mImChatSendView.setFilePath(cachaPath);

        // Sets the maximum recording length to 60, in whatever unit ImChatSendView uses. Recording
        // then stays disabled until the voice button or the server's openVoiceBc enables it.
        mImChatSendView.setMaxRecordTime(60);
        //语音默认禁用
        mImChatSendView.setUserCanSendRecord(false);

        // When the receiver utility reports onStart, any chat voice message that is playing stops.
        // releaseAll unregisters this receiver.
        ReceiverUtils.initBroadCast(this, new ReceiverListener() {
            @Override
            public void onStart() {
                if (mImChatShowView != null) {
                    mImChatShowView.stopPlayAudio();
                }
            }

            @Override
            public void onFinished() {

            }
        });

        //检测当前的配置
        SetConfigHandler.loadSetConfig();
    }


    /**
     * The floating widget is created only for the customer that StatusUtils.isCustomerKoo checks.
     * It is attached to the root view and labelled with the name and web id stored by initParams.
     */
    private void initFloatWidget() {

        if (StatusUtils.isCustomerKoo()) {
            View view = findViewById(R.id.live_root_view);
            String name = AppManager.getUserProfile().getName();
            String webId = AppManager.getUserProfile().getWebId();
            floatingWidget = new FloatingWidget(this, (ViewGroup) view, name, webId);
        }

    }

    /**
     * Makes the status bar uncoloured through StyleUtils; setStatusGrayColor below sets it to
     * primary_dark instead.
     */
    private void setStatusNoColor() {
        StyleUtils.setStatusStyleNoColor(this);
    }

    private void setStatusGrayColor() {
        StyleUtils.setStatusStyle(this, R.color.primary_dark);
    }

    /**
     * Binds every view field and sets the initial visibilities, then calls updateLayout once. That
     * call needs bottomBlack bound, otherwise updateLayout returns without doing anything.
     */
    @Override
    protected void initView() {

        mLiveVideoView = (LiveVideoView) bindViewId(R.id.livevideo_view);
        mImChatSendView = (ImChatSendView) bindViewId(R.id.ImChatSendView_view);
        mImChatShowView = (ImChatShowView) bindViewId(R.id.ImChatShowView_view);
        mLiveToolsView = (LiveToolsView) bindViewId(R.id.livetools_view);

        mPraiseView = (PraiseView) bindViewId(R.id.praise_view);
        mPraisePlusOneAnim = (PraisePlusOneAnim) bindViewId(R.id.praisePlusOne_anim);

        mTopNewsView = (TopNewsView) bindViewId(R.id.topnews_view);
        mTopNewsView.setVisibility(View.GONE);

        // setStyle(false) configures the big container before it receives its first child.
        mBigLayoutView = (ContolerView) bindViewId(R.id.bigLayout_rl);
        mBigLayoutView.setStyle(false);
        mMinlayoutView = (RelativeLayout) bindViewId(R.id.minlayout_rl);

        mWhiteBoardView = (WhiteBoardView) bindViewId(R.id.whiteboard_view);
        mDragFrameLayout = (DragFrameLayout) bindViewId(R.id.dragFrame_layout);
        mLiveDetailView = (LiveDetailView) bindViewId(R.id.liveDetail_view);
        mLiveTopBar = (LiveTopBar) bindViewId(R.id.livetopbar_view);

        // The top bar and the detail bar start hidden; a tap on the big area, the mark view or a
        // whiteboard page shows them.
        mLiveDetailView.setVisibility(View.INVISIBLE);
        mLiveTopBar.setVisibility(View.INVISIBLE);

        mBarrageView = (BarrageView) bindViewId(R.id.barrage_View);
        markView = (RelativeLayout) bindViewId(R.id.mark_view);

        // Both ad views start hidden, and initAd's success callback decides whether they appear.
        mWhiteBoardADView = (AdvertisView) findViewById(R.id.advertis_View);
        mWhiteBoardADView.setVisibility(View.GONE);

        mChatADView = (AdvertisView) findViewById(R.id.advertis_chat_View);
        mChatADView.setVisibility(View.GONE);

        mAdWebView = (AdWebView) findViewById(R.id.ad_webview);
        mAdWebView.setVisibility(View.GONE);

        hidenMinVideoImageView = (ImageView) findViewById(R.id.hidenMinVideo_ImageView);
        showMinVideoImageView = (ImageView) findViewById(R.id.showMinVideo_ImageView);
        showMinVideoImageView.setVisibility(View.GONE);

        switchLayoutImageView = (ImageView) findViewById(R.id.switch_layout_ImageView);
        bottomBlack = (RelativeLayout) findViewById(R.id.bottom_black);
        bottomBlack.setVisibility(View.GONE);
        // The touch listener returns true, so the black strip blocks touches from reaching the
        // views below it.
        bottomBlack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });

        // The button's text flips between open and close voice as the local voice flag changes.
        openAudioBtn = (AppCompatButton) findViewById(R.id.btn_openAudio);

        bottomTools = (RelativeLayout) findViewById(R.id.bottom_tools);
        bottomTools.setVisibility(View.VISIBLE);

        // This first layout pass uses the initial state: whiteboard layout, not full screen, scale
        // 0.75.
        updateLayout();

    }

    /**
     * Creates the status bar helper on first use, then sets a translucent status bar and leaves
     * full screen. It also runs after taps and configuration changes.
     */
    private void updateTopStatusLayout() {
        if (statusBarUtils == null) {
            statusBarUtils = new StatusBarUtils(this);
        }
        statusBarUtils.setStatusBarTranslucence();
        statusBarUtils.setFullScreen(false);
    }

    /**
     * Showing the bars always leaves full screen, so the status bar comes back along with them.
     */
    private void showToolsView() {
        mLiveTopBar.setVisibility(View.VISIBLE);
        mLiveDetailView.setVisibility(View.VISIBLE);
        statusBarUtils.setFullScreen(false);
    }

    /**
     * In portrait the status bar stays visible when the bars hide; in landscape hiding the bars
     * also enters full screen.
     */
    private void hidenToolsView() {
        mLiveTopBar.setVisibility(View.INVISIBLE);
        mLiveDetailView.setVisibility(View.INVISIBLE);
        if (isVerticalScreen) {
            statusBarUtils.setFullScreen(false);
        } else {
            statusBarUtils.setFullScreen(true);
        }
    }


    @Override
    protected void initEvent() {

        // The button flips the local voice flag and the record permission together, then
        // updateChatView recomputes all chat controls. A later openVoiceBc or closeVoiceBc from
        // the server overwrites the same flag.
        openAudioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!isOpenAudio) {
                    mImChatSendView.setUserCanSendRecord(true);
                    isOpenAudio = true;

                    openAudioBtn.setText("关闭语音");

                } else {
                    mImChatSendView.setUserCanSendRecord(false);
                    isOpenAudio = false;

                    openAudioBtn.setText("打开语音");

                }

                updateChatView();
            }
        });

        //语音
        mImChatSendView.setVoiceListener(new VoiceListener() {
            // Rotation is locked while recording, so a configuration change cannot interrupt it,
            // and any chat audio that is playing stops first.
            @Override
            public void onStartRecord() {
                setCanRotation(false);
                mImChatShowView.stopPlayAudio();
            }

            @Override
            public void onStopRecord(long spend_time_recoder, String filePath, String recordId) {
                // After recording, rotation is unlocked and a local bubble is added with msgSource
                // 1, the value incoming messages use for the user's own messages. startUpLoadMp3
                // then uploads the file.
                setCanRotation(true);

                ChatWebModle chatWebModle = new ChatWebModle();
                chatWebModle.setName(mClassModule.getUserName());
                chatWebModle.setMsgSource(1);
                chatWebModle.setTime(0);
                chatWebModle.setType(0);
                chatWebModle.setAccountType(0);
                chatWebModle.setRecordData(new ChatWebModle.RecordData(String.valueOf(spend_time_recoder), recordId, filePath));
                mImChatShowView.addChatData(chatWebModle);
                //开始上传语音
                startUpLoadMp3(spend_time_recoder, filePath, recordId);
            }

            @Override
            public void onTeacherStop() {

            }
        });

        //切换屏幕事件处理
        switchLayoutImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // Taps that isFastDoubleClick reports within the 2000 window are ignored, which
                // keeps two swaps from running back to back.
                if (ButtonUtils.isFastDoubleClick(2000)) {
                    return;
                }

                // Each accepted tap swaps which of the whiteboard and the video occupies the big
                // container.
                if (isWBLayout()) {
                    switchVideoLayout();
                } else {
                    switchWBLayout();
                }
            }
        });

        showMinVideoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ///小屏幕的显示隐藏
                mDragFrameLayout.setVisibility(View.VISIBLE);
                // Showing the small window hides the show button; the hide handler below does the
                // reverse.
                showMinVideoImageView.setVisibility(View.GONE);

            }
        });
        // Only the small window's visibility changes; updateLayout still sizes the window while it
        // is hidden.
        hidenMinVideoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mDragFrameLayout.setVisibility(View.GONE);
                showMinVideoImageView.setVisibility(View.VISIBLE);
            }
        });

        //网络变换监听
        mNetWorkUtils.setNetWorkListener(new NetWorkListener() {
            @Override
            public void onMobileNetwork() {
                // A mobile network counts as connected, so the send view's broken-network state is
                // cleared.
                AppManager.netWorkType = NetWorkUtils.NETWORK_MOBILE;
                if (mImChatSendView != null) {
                    mImChatSendView.setIsNetBreak(false);
                }
            }


            @Override
            public void onWifiNetwork() {

                // The global network type is updated first, so later StatusUtils checks see Wi-Fi.
                AppManager.netWorkType = NetWorkUtils.NETWORK_WIFI;
                if (mImChatSendView != null) {
                    mImChatSendView.setIsNetBreak(false);
                }

                // Runs only for free-play users who are not playing locally. A first event stores
                // the time; a second event within 1000 milliseconds clears it; a later event
                // leaves the stored time unchanged.
                if (!StatusUtils.isLocalPlay() && StatusUtils.isFreePlayUser()) {
                    if (downTime != null) {
                        Date upTime = new Date(System.currentTimeMillis());
                        if (upTime.getTime() - downTime.getTime() < 1000) {
                            downTime = null;
                        }
                    } else {
                        downTime = new Date(System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void onDisconnect() {

                // The disconnect marks the send view broken, so chat input is refused until a
                // Wi-Fi or mobile callback clears it.
                AppManager.netWorkType = NetWorkUtils.NETWORK_NONE;
                if (mImChatSendView != null) {
                    mImChatSendView.setIsNetBreak(true);
                }
            }
        });


        //手机配置参参数监听
        mGKReceiver.setOnGKReceiverListener(new GKReceiver.OnGKReceiverListener() {
            @Override
            public void onNetWorkTypeListener(int netWorkType, boolean isOnlyWifiPlay) {
                // The network type is reset to mobile here. If checkNet passes and free play is
                // needed, playback goes back to video.
                AppManager.getParamModule().setNetWorkType(netWorkType);
                // The Wi-Fi-only setting is stored before checkNet runs, and checkNet finishes the
                // activity if that setting forbids the mobile network.
                AppManager.getParamModule().setOnlyWifyPlay(isOnlyWifiPlay);
                AppManager.netWorkType = NetWorkUtils.NETWORK_MOBILE;
                if (checkNet()) {
                    if (StatusUtils.isNeedFreePlay()) {
                        mIsOnlyPlayAudio = false;
                        mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);
                        mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
                    }
                }
            }

            @Override
            public void onKickOutTypeListener() {
                // Being kicked out ends the screen after a toast, without the rotation or
                // full-screen handling of the back button.
                showToast(R.string.loginother);
                finish();

            }
        });

        // On the big container a double tap toggles full screen, and a single tap shows or hides
        // the top bar and the detail bar.
        mBigLayoutView.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick() {
                switchFullScreen();
            }

            @Override
            public void onClick() {
                if (mLiveTopBar.getVisibility() == View.VISIBLE) {
                    hidenToolsView();
                } else {
                    showToolsView();
                }
            }
        }));

        mLiveTopBar.setOnLiveTopBarListener(new LiveTopBar.OnLiveTopBarListener() {
            @Override
            public void onLeftClick() {

                // Landscape calls setHandToRotate(true). Portrait full screen only leaves full
                // screen. Otherwise the screen finishes without stopping playback here; onPause
                // and releaseAll do that.
                if (isVerticalScreen == false) {
                    setHandToRotate(true);
                } else {
                    if (isFullScreen == true) {
                        isFullScreen = false;
                        updateLayout();
                    } else {
                        finish();
                    }
                }

            }

            @Override
            public void onDanMuClick(boolean isOpen) {

                // Closing the barrage also clears the barrage items already shown; chat callbacks
                // check this flag before adding new ones.
                mBarrageisOpen = isOpen;
                //退出不再显示
                if (!isOpen) {
                    mBarrageView.clearBarrage();
                }

            }


            @Override
            public void onFullScreenClick() {
                switchFullScreen();
            }


        });

        markView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);

                if (mLiveTopBar.getVisibility() == View.VISIBLE) {
                    hidenToolsView();
                } else {
                    showToolsView();
                }

                updateTopStatusLayout();

            }
        });

        mWhiteBoardView.setOnWhiteBoardViewListener(new WhiteBoardView.OnWhiteBoardViewListener() {
            @Override
            public void onImageSizeChange(int w, int h) {

                // Example: a 768×1024 page gives scale 1.25, locks rotation unless the class
                // shares its desktop, and in landscape whiteboard layout enters full screen. A
                // 1024×768 page gives 0.75, allows rotation and leaves full screen if it was on.
                if (h > w) {
                    isDocType = true;
                    mWhiteboardScale = 1.25;
                    if (!StatusUtils.isShareDeskType(mLiveType)) {
                        //禁用旋转
                        enableOrientationListener(false);
                    } else {
                        //允许旋转
                        enableOrientationListener(true);
                    }

                } else {
                    isDocType = false;
                    mWhiteboardScale = 0.75;
                    //允许旋转
                    enableOrientationListener(true);
                }
                // This follows the same scale rule as updateOrientationListener, but also changes
                // full screen, so only this path flips isFullScreen when the page shape changes.
                if (mWhiteboardScale > 1) {
                    //处于横屏状态时
                    if (isVerticalScreen == false && isWBLayout()) {
                        isFullScreen = true;
                        setHandToRotate(true);
                    }
                } else {
                    if (isFullScreen) {
                        isFullScreen = false;
                        setHandToRotate(false);
                    }
                }

                // Layout is recomputed last, after the scale, the full-screen flag and the
                // rotation request have been updated.
                updateLayout();
            }

            @Override
            public void onPageIdGet(String pageID) {
                // Requests the shapes of the reported page through the room-proxy client; the
                // answer arrives in getShapesRS.
                mLiveConnectClient.ClientInvokeGetShapesRQFun(pageID);
            }

            @Override
            public void onPageClick() {

                // A whiteboard tap toggles the bars like a tap on the big container, then
                // reapplies the status bar mode.
                if (mLiveTopBar.getVisibility() == View.VISIBLE) {
                    hidenToolsView();
                } else {
                    showToolsView();
                }

                updateTopStatusLayout();

            }

            @Override
            public void onPageDoubleClick() {

                // A double tap on a page has the same effect as a double tap on the big container
                // or the top bar's full-screen button.
                switchFullScreen();
            }
        });


        mLiveVideoView.setILiveViewListener(new LiveVideoView.ILiveViewListener() {
            @Override
            public void onSuccess() {
                //随着直播播放的刷新而刷新
                isRePlaying = false;

                // Successful playback ends the replay lock and reruns updateLayout, so
                // getVideoScale can read the player's real aspect ratio.
                updateLayout();

            }

            @Override
            public void onLoading() {
            }

            @Override
            public void onError(int errnum, String errmsg) {
                // Errors also end the replay lock, so switching is possible again after a failed
                // start.
                isRePlaying = false;
            }
        });


        mImChatSendView.setOnSendMsgListener(new OnSendMsgListener() {
            @Override
            public void sendMessage(String chatMessage) {

                // The network tip check and the chat-module permission check run before sending,
                // and either one drops the message.
                if (UIUtils.isNoNetWorkTip()) {
                    return;
                }
                //禁用发言
                if (StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE)) {
                    return;
                }
                // The chat server is preferred while connected; otherwise the message goes through
                // the room-proxy client with 0 as its second argument. If neither client exists,
                // nothing is sent.
                if (mChatConnectClient != null && mChatConnectClient.isConnected()) {
                    mChatConnectClient.ClientInvokeSend(chatMessage, AppManager.getUserProfile().getUserId(), AppManager.getUserProfile().getName(), AppManager.getUserProfile().getUserType(), AppManager.getUserProfile().getAccountType());
                } else if (mLiveConnectClient != null) {
                    mLiveConnectClient.ClientInvokeSend(chatMessage, 0);
                }
                //发送成功退回单纯键盘的状态
                mImChatSendView.setVisibility(View.INVISIBLE);
                // The input closes and the tool bar returns whether or not a client sent the
                // message.
                bottomTools.setVisibility(View.VISIBLE);
            }

            @Override
            public void sendError(int errorCode) {

                if (UIUtils.isNoNetWorkTip()) {
                    return;
                }
                // Two error codes map to toasts (over the length limit, and empty text); other
                // codes show nothing.
                if (errorCode == Constant.ERRORCODE_BEYONDMAXNUM) {
                    showToast(R.string.sendmoremsg);
                } else if (errorCode == Constant.ERRORCODE_WORDEMPTY) {
                    showToast(R.string.sendnullmsg);
                }


            }
        });

        mImChatShowView.setOnShowViewClickListener(new OnShowViewClickListener() {
            @Override
            public void onShowViewClick() {
                // A tap on the message list closes the input the same way a configuration change
                // does.
                hideChatView();
            }
        });


        mLiveToolsView.setOnItemClickListener(new LiveToolsView.OnItemClickListener() {
            // isCanOper shows its own toast when it refuses. Here the replay lock applies only to
            // free-play users, while the detail bar's AV switch checks the lock for every user.
            @Override
            public void onClickAVBtn() {

                //按钮是否可用
                if (!isCanOper()) {
                    return;
                }

                if (UIUtils.isNoNetWorkTip()) {
                    return;
                }
                if (UIUtils.isFreeUserOperSwitchAV()) {
                    return;
                }
                //音频课堂不支持切换视频
                if (StatusUtils.isAudioType(mLiveType)) {
                    // Audio-type classes refuse the switch with a toast, and the buttons stay as
                    // updateAVBtnView set them.
                    showToast(R.string.nosupportswitchvideo);
                } else {

                    if (StatusUtils.isFreePlayUser() && isRePlaying) {
                        showToast(R.string.switchMediaing);
                        return;
                    }

                    // The toast names the target mode, chosen before the flag flips: false,
                    // meaning video, shows the audio-mode message and then becomes true.
                    if (mIsOnlyPlayAudio == false) {
                        showToast(R.string.switchaudiook);
                    } else {
                        showToast(R.string.switchvideook);
                    }

                    // Both AV buttons are updated together, and the stream restarts with or
                    // without the audio-only suffix.
                    mIsOnlyPlayAudio = !mIsOnlyPlayAudio;
                    mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
                    mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);
                    rePlayLiveMedia();
                }
            }

            @Override
            public void onClickLineBtn() {

                //按钮是否可用
                if (UIUtils.isVisable(mImChatSendView)) {
                    // Line switching is ignored while the chat input is visible.
                    return;
                }

                if (!isCanOper()) {
                    return;
                }

                // isLastPlan shows its own toast and refuses when the big-class handler reports
                // its last plan.
                if (isLastPlan()) {
                    return;
                }

                showSwitchLineDialog();

            }

            @Override
            public void onClickChatBtn() {

                // Opening chat hides the tool bar; sending, tapping the list, a configuration
                // change or going full screen restore it.
                mImChatSendView.setVisibility(View.VISIBLE);
                bottomTools.setVisibility(View.INVISIBLE);
            }


            @Override
            public void onClickEvalute() {
                //发送评价,需要接口支持和权限设置
                popEvaluteViewDialog();
            }
        });


        mPraiseView.setOnPariseClickListener(new PraiseView.OnPariseClickListener() {
            @Override
            public void onPariseClick() {
                // Praise is refused without network, under the chat-module permission, after the
                // class is over, or before a teacher is known.
                if (UIUtils.isNoNetWorkTip()) {
                    return;
                }
                //禁止点赞的权限
                if (StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE)) {
                    return;
                }

                if (StatusUtils.isOverClassLive(mLiveStatus)) {
                    showToast(R.string.cannotzanforover);
                    return;
                }

                if (teacherProfile == null) {
                    showToast(R.string.noTeacherNoPraise);
                    return;
                } else {
                    // The praise goes to the teacher's web id through the room-proxy client; the
                    // result comes back in sendPraseRs.
                    if (mLiveConnectClient != null) {
                        mLiveConnectClient.ClientInvokeSendPraiseFun(teacherProfile.getWebId());
                    }
                }

            }
        });


        mTopNewsView.setOnTopNewsClick(new TopNewsView.OnTopNewsClick() {
            @Override
            public void onCloseBtnClick() {
                // Closing the notice clears its message, just as a publishNotice of another type
                // does.
                mTopNewsView.cleanMsg();
            }

            @Override
            public void onLinkedClick(String url) {
                // A link in the notice opens in the same dialog type used for evaluation, loaded
                // with the tapped URL.
                EvaluteViewDialog evaluteViewDialog = new EvaluteViewDialog(LiveMainActivity.this, url);
                evaluteViewDialog.show();
            }


        });

        mLiveDetailView.setOnLiveDetailListener(new LiveDetailView.OnLiveDetailListener() {
            @Override
            public void onSwitchLineClick() {

                //按钮是否可用
                if (!isCanOper()) {
                    return;
                }

                if (isLastPlan()) {
                    return;
                }

                // The detail bar's line button runs the same checks as the tool bar's, except that
                // it does not test whether the chat input is visible.
                showSwitchLineDialog();
            }

            @Override
            public void onSwitchAVClick() {

                // This path checks the network before the class-state check, and its replay lock
                // applies to every user.
                if (UIUtils.isNoNetWorkTip()) {
                    return;
                }
                //按钮是否可用
                if (!isCanOper()) {
                    return;
                }
                //禁止切换
                if (UIUtils.isFreeUserOperSwitchAV()) {
                    return;
                }
                //音频课堂不支持切换视频
                if (StatusUtils.isAudioType(mLiveType)) {
                    showToast(R.string.nosupportswitchvideo);
                } else {

                    // While a replay is running, a second switch is refused, so two player starts
                    // cannot overlap.
                    if (isRePlaying) {
                        showToast(R.string.switchMediaing);
                        return;
                    }

                    if (mIsOnlyPlayAudio == false) {
                        showToast(R.string.switchaudiook);
                    } else {
                        showToast(R.string.switchvideook);
                    }

                    mIsOnlyPlayAudio = !mIsOnlyPlayAudio;

                    mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
                    mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);

                    // The flag and both buttons change before the replay, so the new URL carries
                    // the chosen mode.
                    rePlayLiveMedia();
                }
            }
        });
    }

    //弹出评价展示
    private void popEvaluteViewDialog() {

        // Evaluation needs network and the evaluation-module permission. The Koo customer opens
        // its evaluate URL in a dialog when one is set; other customers send a broadcast when
        // evaluation is supported and the class has started.
        if (UIUtils.isNoNetWorkTip()) {
            return;
        }

        //禁用评价的权限
        if (StatusUtils.isPermisionModule(ModulePermisionData.EVALUATION_MODULE)) {
            return;
        }

        // For the customer branch an empty evaluate URL does nothing, with no toast.
        if (StatusUtils.isCustomerKoo()) {
            if (!StringUtils.isEmpty(AppManager.getParamModule().getEvaluateUrl())) {
                EvaluteViewDialog evaluteViewDialog = new EvaluteViewDialog(this, AppManager.getParamModule().getEvaluateUrl());
                evaluteViewDialog.show();
            }
        } else {
            if (AppManager.getParamModule().isSupportEvaluate()) {
                // Before the class starts, the broadcast is replaced by a toast.
                if (StatusUtils.isNoStartClassLive(mLiveStatus)) {
                    showToast(R.string.pingjiadisable);
                    return;
                }
                //自定义广播
                Intent intent = new Intent();
                // An ordered broadcast with this action carries the evaluation object under the
                // key "obj". The cast requires getEvaluteObj to return a Serializable.
                intent.setAction("com.koolearn.android.receiver.livevaluate");
                Bundle bundle = new Bundle();
                bundle.putSerializable("obj", (Serializable) AppManager.getParamModule().getEvaluteObj());
                intent.putExtras(bundle);
                sendOrderedBroadcast(intent, null);
            }
        }
    }

    //切换线路弹窗
    private void showSwitchLineDialog() {

        //禁止切换
        if (UIUtils.isFreeUserOperSwitchLine()) {
            // Free users who may not switch lines are stopped here, before any dialog is built.
            return;
        }

        // The dialog and its line list are created only on the first call; later calls reuse both
        // and only show the dialog again.
        if (mSwitchLineDialog == null) {

            // A null list, meaning the matching server handler or media list manager is missing,
            // leaves mSwitchLineDialog null, so the next call tries to build it again.
            final List<SwitchLineModule> switchLineModuleList = getLineList();

            //如果为空
            if (switchLineModuleList == null) {
                return;
            }

            mSwitchLineDialog = new SwitchLineDialog(LiveMainActivity.this, switchLineModuleList);
            mSwitchLineDialog.setOnSwitchLineItemClickListener(new SwitchLineDialog.OnSwitchLineItemClickListener() {
                @Override
                public void onLineItemClick(int index) {

                    // Without network the dialog closes and the line stays unchanged.
                    if (UIUtils.isNoNetWorkTip()) {

                        mSwitchLineDialog.dismiss();
                        return;
                    }
                    // During a replay the dialog is shown again and the tap is ignored, so a
                    // second restart cannot begin before the first settles.
                    if (isRePlaying) {
                        showToast(R.string.switchMediaing);
                        mSwitchLineDialog.show();
                        return;
                    }

                    //调用接口重新切换
                    SwitchLineModule switchLineModule = switchLineModuleList.get(index);
                    // Choosing the current line only closes the dialog with a toast.
                    if (switchLineModule != null) {

                        //已经为当前线路
                        if (switchLineModule.isSelect()) {
                            showToast(R.string.switchCurLine);
                            mSwitchLineDialog.dismiss();
                        } else {

                            // The source name is read before setSelectLine changes the dialog's
                            // index. Moving from index 0 to index 2 reports the line names for 0
                            // and 2.
                            String srcLine = LineConvertUtil.getLineName(mSwitchLineDialog.getSelectIndex());
                            String targetLine = LineConvertUtil.getLineName(index);

                            showToast(LineConvertUtil.getLineName(index) + getString(R.string.switchlineok));
                            //重新播放
                            mSwitchLineDialog.setSelectLine(index);
                            // The new index is stored in the active handler's media list manager,
                            // so getCurAddr returns the chosen line's address inside
                            // rePlayLiveMedia.
                            if (isBigClass()) {
                                mVerServerHandler.getMediaListManager().setIndex(index);
                            } else {
                                mServerHandler.getMediaListManager().setIndex(index);
                            }


                            rePlayLiveMedia();
                            mSwitchLineDialog.dismiss();

                            //切换线路上报
                            if (StatusUtils.isClassLive(mLiveStatus) && SetConfigHandler.isOpenSwitchLineLog()) {
                                // A line switch is logged only while the class is live and the
                                // set-config handler enables line-switch logs.
                                ReportLogUtils.reportLog("从" + srcLine + "切换成" + targetLine);
                            }
                        }
                    }
                }
            });
        }
        // Reached on every call that got past the checks, including reuse of an existing dialog.
        mSwitchLineDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back in landscape calls setHandToRotate(true); back in portrait full screen leaves full
        // screen. Otherwise the video and music stop before the screen finishes.
        if (isVerticalScreen == false) {
            setHandToRotate(true);
        } else {
            if (isFullScreen == true) {
                isFullScreen = false;
                updateLayout();
            } else {
                if (mLiveVideoView.isPlaying()) {
                    mLiveVideoView.stopPlay();
                }
                if (mLiveVideoView.isMusicPlay()) {
                    mLiveVideoView.stopPlayMusic();
                }
                this.finish();
            }
        }
    }


    /**
     * After onStop, a failed checkNet (which has already finished the activity) only clears the
     * stop flag. Otherwise the stream and music URLs recorded while stopped are started again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //在播放背景音乐的时候，返回重新播放
        //在onResume，检测WiFi和配置
        if (isActivityStop && !checkNet()) {
            isActivityStop = false;
        } else {
            try {
                // The URLs are replayed only when isActivityStop was true, so a resume without a
                // prior stop does not restart the player.
                if (!StringUtils.isEmpty(curPlayUrl) && isActivityStop) {
                    mLiveVideoView.startPlay(curPlayUrl);
                }
                if (!StringUtils.isEmpty(curMusicUrl) && isActivityStop) {
                    mLiveVideoView.startPlayMusic(curMusicUrl);
                }
            } catch (Exception e) {
                // A failing restart is logged, and the stop flag is still cleared below.
                KLog.e(e.getMessage());
            }
            isActivityStop = false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the screen is finishing, resources are released in onPause instead of waiting for
        // onDestroy; isDestory turns the later onDestroy call into a no-op.
        if (isFinishing()) {
            releaseAll();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stopping the video keeps curPlayUrl, so onResume can start the same URL again.
        if (mLiveVideoView.isPlaying()) {
            mLiveVideoView.stopPlay();
        }
        // Music is paused rather than stopped, and curMusicUrl stays set for onResume.
        if (mLiveVideoView.isMusicPlay()) {
            //暂停背景音乐
            mLiveVideoView.pausePlayMusic();
        }
        // The flag makes later play calls record URLs without starting the player until onResume.
        isActivityStop = true;

    }

    @Override
    protected void onDestroy() {
        // The guard inside releaseAll makes this call harmless if onPause already released
        // everything.
        releaseAll();
        super.onDestroy();
    }

    //结束清除所有数据
    private boolean isDestory = false;

    /**
     * Runs its body once. It stops media, releases the three connection clients, the player and
     * the whiteboard, marks status 2, reports leaving the class, and unregisters the receivers.
     */
    private void releaseAll() {

        if (!isDestory) {

            // The flag is set first, so connection error callbacks that check it stop scheduling
            // reconnects during teardown.
            isDestory = true;
            if (mLiveVideoView.isPlaying()) {
                mLiveVideoView.stopPlay();

            }
            if (mLiveVideoView.isMusicPlay()) {

                mLiveVideoView.stopPlayMusic();
            }

            // Each client is released only if it was created, because a session creates either the
            // room-proxy client or the big-class client.
            if (mLiveConnectClient != null) {
                mLiveConnectClient.release();
            }

            if (mLiveVerConnectClient != null) {
                mLiveVerConnectClient.release();
            }

            if (mChatConnectClient != null) {
                mChatConnectClient.release();
            }
            // stopLiveMedia clears curStreamName and curPlayUrl before the player is released.
            if (mLiveVideoView != null) {
                stopLiveMedia();
                mLiveVideoView.release();
            }

            if (mWhiteBoardView != null) {
                mWhiteBoardView.release();
            }


            // Status 2 makes the connection starters return early if a delayed reconnect fires
            // after teardown.
            mActivityStatus = 2;
            // The class-stop report and the reporter stop happen even if the class never went
            // live.
            leaveForReport();


            if (mGKReceiver != null) {
                mGKReceiver.onDestory(this);
            }

            if (mNetWorkUtils != null) {
                mNetWorkUtils.unregisterReceiver();
            }

            if (mImChatShowView != null) {
                mImChatShowView.stopPlayAudio();
                mImChatShowView.releasePlayAudio();
            }

            // Unregisters the receiver registered in initData with ReceiverUtils.initBroadCast.
            ReceiverUtils.unRegisterReceiver();
        }
    }

    /**
     * A new orientation redoes the layout and status bar mode and closes the chat input.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        updateLayout();
        updateTopStatusLayout();
        // Closing the input also hides the keyboard, which would otherwise stay open after
        // rotation.
        hideChatView();
    }


    private void switchWBLayout() {

        // Does nothing when already on the whiteboard layout. mCurLayout starts there, so the first
        // call after class entry keeps the placement from the XML layout.
        if (!isWBLayout()) {
            // The views are moved between the containers: the whiteboard goes into the big one and
            // the video into the small one.
            mCurLayout = SysConstant.WBLAYOUT;
            // Both containers are emptied before re-adding, because an Android view can have only
            // one parent at a time.
            mBigLayoutView.removeAllViews();
            mMinlayoutView.removeAllViews();
            mBigLayoutView.addView(mWhiteBoardView);
            mMinlayoutView.addView(mLiveVideoView);
            // The detail bar is added after the content, so it draws above it.
            mBigLayoutView.addView(mLiveDetailView);

            // In landscape with a tall page, the whiteboard layout goes straight into full screen;
            // in both branches updateLayout runs afterwards.
            if (isVerticalScreen == false && mWhiteboardScale > 1) {
                isFullScreen = true;
                setHandToRotate(true);
                updateLayout();
            } else {
                updateLayout();
            }
        }

    }

    /**
     * Swaps only from the whiteboard layout, putting the video in the big container. Full screen
     * is dropped, because it is used only for tall whiteboard pages.
     */
    private void switchVideoLayout() {
        if (isWBLayout()) {
            mCurLayout = SysConstant.VIDELLAYOUT;
            mBigLayoutView.removeAllViews();
            mMinlayoutView.removeAllViews();
            // The same empty-then-add order as switchWBLayout, with the roles of the two views
            // reversed.
            mBigLayoutView.addView(mLiveVideoView);
            mMinlayoutView.addView(mWhiteBoardView);
            mBigLayoutView.addView(mLiveDetailView);
            // Leaving full screen calls setHandToRotate(false) before the layout is recomputed.
            if (isFullScreen) {
                isFullScreen = false;
                setHandToRotate(false);
                updateLayout();
            } else {
                updateLayout();
            }
        }
    }


    /**
     * Four branches: whiteboard or video in the big area, each either portrait or the
     * landscape/full-screen case. Each branch sizes the big container, the small container and the
     * drag frame, then tells the player its new size.
     */
    private void updateLayout() {

        // Calls made before initView binds bottomBlack do nothing.
        if (bottomBlack != null) {
            bottomBlack.setVisibility(View.GONE);

            // The hide button is shown here, and the portrait branches hide it again, so it stays
            // visible only in the other branches.
            hidenMinVideoImageView.setVisibility(View.VISIBLE);


            ///更新白板显示层
            if (isWBLayout()) {

                // Scrolling inside the whiteboard is enabled only while it is in the big area.
                mWhiteBoardView.setScanScroll(true);
                // Portrait full screen (a tall page) falls through to the else branch, where the
                // whiteboard fills the whole screen.
                if (isVerticalScreen && !isFullScreen) {
                    mLiveDetailView.updateLayout(true);
                    mBarrageView.setVisibility(View.INVISIBLE);
                    int screenWidth = DimenUtil.getScreenWidth(this);
                    int screenHeight = DimenUtil.getScreenHeight(this);
                    int bigWidth = screenWidth;
                    // Example: a 1080-pixel-wide screen with scale 0.75 gives a 1080×810
                    // whiteboard; with 1.25 it would be 1080×1350.
                    int bigHeight = (int) (bigWidth * mWhiteboardScale);
                    LinearLayout.LayoutParams bigLayoutParams = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                    bigLayoutParams.width = bigWidth;
                    bigLayoutParams.height = bigHeight;

                    mBigLayoutView.setLayoutParams(bigLayoutParams);
                    // getVideoScale also updates mVideoScale as a side effect.
                    mVideoScale = getVideoScale();
                    //竖屏
                    int minWidth = screenWidth / 3;
                    // A third of the width: 1080 / 3 = 360, with height 360 × 0.75 = 270.
                    int minHeight = (int) (minWidth * mVideoScale);
                    FrameLayout.LayoutParams minLayoutParams = (FrameLayout.LayoutParams) mMinlayoutView.getLayoutParams();
                    minLayoutParams.width = minWidth;
                    minLayoutParams.height = minHeight;
                    mMinlayoutView.setLayoutParams(minLayoutParams);
                    //更新拖拽布局的视频宽高
                    mDragFrameLayout.updateCanDranPos(screenWidth, screenHeight);

                    if (mLiveVideoView != null) {
                        mLiveVideoView.onWHChange(minWidth, minHeight);
                    }


                    // The margins put the small window's top-left at (big width − small width, big
                    // height − small height), i.e. (720, 540) in the example, which is the
                    // lower-right corner of the whiteboard.
                    RelativeLayout.LayoutParams dragLayoutParams = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                    dragLayoutParams.setMargins(bigWidth - minWidth, bigHeight - minHeight, 0, 0);//4个参数按顺序分别是左上右下
                    dragLayoutParams.width = minWidth;
                    dragLayoutParams.height = minHeight;
                    mDragFrameLayout.setLayoutParams(dragLayoutParams);

                    // In portrait whiteboard layout the small window is forced visible;
                    // updateMinLayout may hide it again for desktop sharing.
                    mDragFrameLayout.setVisibility(View.VISIBLE);

                    showMinVideoImageView.setVisibility(View.GONE);
                    hidenMinVideoImageView.setVisibility(View.GONE);

                    // Messages that arrived in landscape or full screen set the flag, so the list
                    // jumps to the newest message once portrait returns.
                    if (isReceverMsgForFullScreen) {
                        //加载对象
                        mImChatShowView.scrollToLastMsg();
                    }
                    isReceverMsgForFullScreen = false;


                } else {
                    mLiveDetailView.updateLayout(false);
                    mBarrageView.setVisibility(View.VISIBLE);
                    int screenWidth = DimenUtil.getScreenWidth(this);
                    int screenHeight = DimenUtil.getScreenHeight(this);
                    int bigWidth = screenWidth;
                    // Here the big area fills the whole screen, so the whiteboard covers the
                    // display.
                    int bigHeight = screenHeight;
                    LinearLayout.LayoutParams bigLayoutParams = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                    bigLayoutParams.width = bigWidth;
                    bigLayoutParams.height = bigHeight;
                    mBigLayoutView.setLayoutParams(bigLayoutParams);

                    //横屏
                    int scaleWidth = 5;
                    // Full screen makes the small window larger (a quarter of the width instead of
                    // a fifth) and shows the black strip: on 1920×1080 that is 480×360 instead of
                    // 384×288.
                    if (isFullScreen) {
                        bottomBlack.setVisibility(View.VISIBLE);
                        scaleWidth = 4;
                    }
                    mVideoScale = getVideoScale();
                    // Integer division rounds down, so widths that are not multiples of 4 or 5
                    // lose the remainder.
                    int minWidth = screenWidth / scaleWidth;
                    int minHeight = (int) (minWidth * mVideoScale);

                    FrameLayout.LayoutParams minLayoutParams = (FrameLayout.LayoutParams) mMinlayoutView.getLayoutParams();
                    minLayoutParams.width = minWidth;
                    minLayoutParams.height = minHeight;
                    mMinlayoutView.setLayoutParams(minLayoutParams);
                    //更新拖拽布局的视频宽高
                    mDragFrameLayout.updateCanDranPos(screenWidth, screenHeight);
                    if (mLiveVideoView != null) {
                        mLiveVideoView.onWHChange(minWidth, minHeight);
                    }


                    RelativeLayout.LayoutParams dragLayoutParams = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                    // The margins put the small window at the lower-right corner of the screen:
                    // (1536, 792) for the 384×288 case on 1920×1080.
                    dragLayoutParams.setMargins(screenWidth - minWidth, screenHeight - minHeight, 0, 0);//4个参数按顺序分别是左上右下
                    dragLayoutParams.width = minWidth;
                    dragLayoutParams.height = minHeight;
                    mDragFrameLayout.setLayoutParams(dragLayoutParams);

                }
            } else {

                // Whiteboard scrolling is off while the whiteboard is the small picture.
                mWhiteBoardView.setScanScroll(false);
                // Unlike the whiteboard branch, the video layout tests only orientation, because
                // full screen is not kept in the video layout.
                if (isVerticalScreen) {
                    mLiveDetailView.updateLayout(true);
                    mBarrageView.setVisibility(View.INVISIBLE);

                    mVideoScale = getVideoScale();
                    int screenWidth = DimenUtil.getScreenWidth(this);
                    int screenHeight = DimenUtil.getScreenHeight(this);
                    int bigWidth = screenWidth;
                    // The video height comes from its own aspect ratio: 1080 × 0.75 = 810.
                    int bigHeight = (int) (bigWidth * mVideoScale);

                    LinearLayout.LayoutParams bigLayoutParams = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                    bigLayoutParams.width = bigWidth;
                    bigLayoutParams.height = bigHeight;
                    mBigLayoutView.setLayoutParams(bigLayoutParams);


                    //竖屏
                    int minWidth = screenWidth / 3;
                    // In the video layout the small window takes the whiteboard's aspect ratio,
                    // because it holds the whiteboard.
                    int minHeight = (int) (minWidth * mWhiteboardScale);
                    FrameLayout.LayoutParams minLayoutParams = (FrameLayout.LayoutParams) mMinlayoutView.getLayoutParams();
                    minLayoutParams.width = minWidth;
                    minLayoutParams.height = minHeight;
                    mMinlayoutView.setLayoutParams(minLayoutParams);


                    if (mLiveVideoView != null) {
                        // The player is given the big size here, while the whiteboard branches
                        // give it the small size.
                        mLiveVideoView.onWHChange(bigWidth, bigHeight);
                    }

                    //拖拽控件位置
                    mDragFrameLayout.updateCanDranPos(screenWidth, screenHeight);

                    RelativeLayout.LayoutParams dragLayoutParams = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                    // The small whiteboard sits at the lower-right corner of the video area, using
                    // the same margin rule as the whiteboard layout.
                    dragLayoutParams.setMargins(bigWidth - minWidth, bigHeight - minHeight, 0, 0);//4个参数按顺序分别是左上右下
                    dragLayoutParams.width = minWidth;
                    dragLayoutParams.height = minHeight;
                    mDragFrameLayout.setLayoutParams(dragLayoutParams);

                    mDragFrameLayout.setVisibility(View.VISIBLE);

                    showMinVideoImageView.setVisibility(View.GONE);
                    hidenMinVideoImageView.setVisibility(View.GONE);

                    if (isReceverMsgForFullScreen) {
                        //加载对象
                        mImChatShowView.scrollToLastMsg();
                    }
                    isReceverMsgForFullScreen = false;


                } else {

                    mLiveDetailView.updateLayout(false);
                    mBarrageView.setVisibility(View.VISIBLE);
                    mVideoScale = getVideoScale();
                    //横屏
                    int screenWidth = DimenUtil.getScreenWidth(this);
                    int screenHeight = DimenUtil.getScreenHeight(this);
                    int bigWidth = screenWidth;
                    int bigHeight = screenHeight;
                    LinearLayout.LayoutParams bigLayoutParams = (LinearLayout.LayoutParams) mBigLayoutView.getLayoutParams();
                    bigLayoutParams.width = bigWidth;
                    bigLayoutParams.height = bigHeight;
                    mBigLayoutView.setLayoutParams(bigLayoutParams);
                    //横屏
                    int minWidth = screenWidth / 5;
                    // A fifth of the width in landscape, with the whiteboard's aspect ratio: 384 ×
                    // 0.75 = 288 on a 1920-pixel-wide screen.
                    int minHeight = (int) (minWidth * mWhiteboardScale);
                    FrameLayout.LayoutParams minLayoutParams = (FrameLayout.LayoutParams) mMinlayoutView.getLayoutParams();
                    minLayoutParams.width = minWidth;
                    minLayoutParams.height = minHeight;
                    mMinlayoutView.setLayoutParams(minLayoutParams);


                    if (mLiveVideoView != null) {
                        // The player fills the whole screen in landscape video layout.
                        mLiveVideoView.onWHChange(bigWidth, bigHeight);
                    }
                    //更新拖拽布局的视频宽高
                    mDragFrameLayout.updateCanDranPos(screenWidth, screenHeight);
                    RelativeLayout.LayoutParams dragLayoutParams = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                    // The small whiteboard is placed at the screen's lower-right corner.
                    dragLayoutParams.setMargins(screenWidth - minWidth, screenHeight - minHeight, 0, 0);//4个参数按顺序分别是左上右下
                    dragLayoutParams.width = minWidth;
                    dragLayoutParams.height = minHeight;
                    mDragFrameLayout.setLayoutParams(dragLayoutParams);

                }
            }

            // Visibility by class type is applied after the branches, so desktop sharing hides the
            // small window even where a branch made it visible.
            updateMinLayout();

            // The top bar uses its portrait style only in portrait without full screen.
            if (isVerticalScreen && !isFullScreen) {
                mLiveTopBar.updateView(true);
            } else {
                mLiveTopBar.updateView(false);
            }

        }
    }

    /**
     * Compares mCurLayout with the whiteboard constant; the only other value written is the
     * video-layout constant.
     */
    private boolean isWBLayout() {
        return mCurLayout == SysConstant.WBLAYOUT ? true : false;
    }

    /**
     * Returns the player's ratio while it plays; otherwise, or when the player reports NaN, it
     * returns 3/4 and stores the result in mVideoScale.
     */
    private double getVideoScale() {

        if (mLiveVideoView.isPlaying()) {
            mVideoScale = mLiveVideoView.getVideoScale();
        } else {
            mVideoScale = 3.0 / 4.0;
        }
        if (Double.isNaN(mVideoScale)) {
            mVideoScale = 3.0 / 4.0;
        }
        return mVideoScale;
    }

    //确定好课堂模式
    private void updateLayoutByLiveType() {
        // Video and audio classes put the whiteboard in the big area with a visible small window.
        // Desktop sharing puts the video in the big area and hides the small window. Other types
        // change nothing.
        if (StatusUtils.isVideoType(mLiveType)) { //视频类
            mDragFrameLayout.setVisibility(View.VISIBLE);
            switchWBLayout();
        } else if (StatusUtils.isAudioType(mLiveType)) { //音频
            mDragFrameLayout.setVisibility(View.VISIBLE);
            switchWBLayout();
        } else if (StatusUtils.isShareDeskType(mLiveType)) { //共享桌面
            mDragFrameLayout.setVisibility(View.INVISIBLE);
            switchVideoLayout();
        }
    }


    /**
     * Repeats the visibility part of updateLayoutByLiveType without swapping views; updateLayout
     * calls it on every pass.
     */
    private void updateMinLayout() {
        if (StatusUtils.isVideoType(mLiveType)) { //视频类
            mDragFrameLayout.setVisibility(View.VISIBLE);
        } else if (StatusUtils.isAudioType(mLiveType)) { //音频
            mDragFrameLayout.setVisibility(View.VISIBLE);
        } else if (StatusUtils.isShareDeskType(mLiveType)) { //共享桌面
            // Desktop sharing keeps the small window hidden.
            mDragFrameLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Tall pages (scale above 1) lock rotation unless the class shares its desktop; wide pages
     * allow rotation. This matches the rule in onImageSizeChange.
     */
    private void updateOrientationListener() {
        if (mWhiteboardScale > 1) {
            if (!StatusUtils.isShareDeskType(mLiveType)) {
                //不允许旋转
                enableOrientationListener(false);
            } else {
                //允许进行旋转
                enableOrientationListener(true);
            }
        } else {
            enableOrientationListener(true);
        }
    }

    /**
     * Reads RoomParams from the intent extras and stores a ParamModule built from all of its
     * fields. Only when roomParams.p is non-empty does it also build mClassModule and fill the
     * user profile.
     */
    private void initParams() throws Exception {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Missing extras or a missing RoomParams entry leave AppManager's ParamModule and
        // mClassModule untouched.
        if (bundle != null) {
            RoomParams roomParams = (RoomParams) bundle.getSerializable("RoomParams");
            if (roomParams != null) {
                try {

                    // The ParamModule is stored before the p check, so network, evaluation and
                    // customer settings are available even when p is empty.
                    AppManager.setParamModule(new ParamModule(roomParams.isLocal, roomParams.makeUrl, roomParams.isDebug, roomParams.url, roomParams.isOnlyWifiPlay, roomParams.loaclPlayPath, roomParams.customer, roomParams.classId, roomParams.exparam, roomParams.playMode, roomParams.sep, roomParams.evaluteObj, roomParams.proDataInterval, roomParams.netWorkType, roomParams.isForeEnter, roomParams.isSupportEvaluate, roomParams.p, roomParams.proObj));

                    // Both null and empty p skip class and user setup.
                    if (roomParams.p != null && !roomParams.p.equals("")) {
                        mClassModule = new ClassModule();
                        mClassModule.setWebId(ParamsDecode.getWebIdByParams(roomParams.p));
                        // The class id stored in mClassModule is decoded, while roomParams.classId
                        // itself stays encoded and is used as-is in the key below.
                        mClassModule.setClassId(EncryptUtils.decodingClassId(roomParams.classId));
                        mClassModule.setClassKey(ParamsDecode.getKByParams(roomParams.p));
                        mClassModule.setUserName(ParamsDecode.getUserNameByParams(roomParams.p));
                        mClassModule.setTimeStamp(ParamsDecode.getTimeStampByParams(roomParams.p));
                        mClassModule.setWebType(ParamsDecode.getUserWebType(roomParams.p));

                        AppManager.getUserProfile().setWebId(ParamsDecode.getWebIdByParams(roomParams.p));
                        AppManager.getUserProfile().setUserType(0);
                        AppManager.getUserProfile().setName(ParamsDecode.getUserNameByParams(roomParams.p));


                        // The key is built as classKey|customer|timeStamp|webId|classId from those
                        // five values. It is sent as UserInfo on all three connections and handed
                        // to the voice recorder.
                        String encryKey = mClassModule.getClassKey() + "|" + AppManager.getParamModule().getCustomer() + "|" + mClassModule.getTimeStamp() + "|" + mClassModule.getWebId() + "|" + roomParams.classId;
                        mClassModule.setEncryKey(encryKey);

                        //模块授权权限
                        AppManager.modulePermisionDic = StringUtils.formatModulePermisionData(roomParams.exparam);

                        // Logging runs only after a successful class setup, because it reads
                        // mClassModule.
                        printRoomLog();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Logs the version, class and user fields, then shows the full version as a toast when
     * isNeibu() is true.
     */
    private void printRoomLog() {
        KLog.d("version:" + KooVersion.getFullVersion());
        KLog.d("classId:" + mClassModule.getClassId());
        KLog.d("username:" + mClassModule.getUserName());
        KLog.d("userType:" + mClassModule.getUserType());
        KLog.d("sep:" + AppManager.getParamModule().getSep());
        KLog.d("exp:" + AppManager.getParamModule().getExp());

        //测试类版本号
        if (AppManager.getParamModule().isNeibu()) {
            // showToast uses AppManager.mContext, which AppManager.init set earlier in initData.
            showToast(KooVersion.getFullVersion());
        }
    }

    //大直播代理服务
    private void initLiverProxyServer() {
        // The handler resolves the big-class addresses for the decoded class id. When it finishes,
        // startVerConnect logs in through a proxy.
        mVerServerHandler = new LiveVerServerHandler();
        mVerServerHandler.setIServerHandlerListener(new LiveVerServerHandler.IServerHandlerListener() {
            @Override
            public void onHandlerOver() {
                // Proxy login starts once the address lists are ready.
                startVerConnect();

            }

            @Override
            public void onHandlerError(int errorCode, String errorMsg) {

            }

            // On the last plan no proxy login happens. The screen switches straight to live
            // desktop sharing and plays the stream name that the handler supplies.
            @Override
            public void onLastPlan() {
                // The UI changes run on the UI thread through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The user id is set to the web id, the same choice as loginSuccess.
                        AppManager.getUserProfile().setUserId(AppManager.getUserProfile().getWebId());
                        mLiveType = StatusUtils.getLiveType(SysConstant.classLiveType_ShareDesk);
                        mLiveVideoView.setLiveType(mLiveType);

                        //有数据
                        mActivityStatus = 1;
                        mLiveStatus = LiveStatusEnum.LIVING;
                        mLiveVideoView.setLiveStatus(mLiveStatus);

                        // Layout follows the desktop-sharing type, so the video takes the big
                        // area.
                        updateLayoutByLiveType();

                        // The raw name is kept in mLiveVerStreamName and the converted name in
                        // curStreamName, in the same way as publishStreamBC.
                        curStreamName = mVerServerHandler.getStreamName();
                        mLiveVerStreamName = curStreamName;
                        curStreamName = UrlUtils.getStreamName(curStreamName);

                        playLiveMedia();


                    }
                });
            }
        });

        // The server lookup uses the decoded class id.
        mVerServerHandler.initServer(mClassModule.getClassId());
    }


    //普通服务接口
    private void initProxyServer() {
        // The handler resolves the room-proxy addresses; onHandlerOver starts the first connection
        // attempt, and errors are only logged.
        mServerHandler = new LiveServerHandler();
        mServerHandler.setIServerHandlerListener(new LiveServerHandler.IServerHandlerListener() {
            @Override
            public void onHandlerOver() {
                startConnect();
            }

            @Override
            public void onHandlerError(int errorCode, String errorMsg) {
                KLog.d(errorMsg);
            }
        });

        // Uses the decoded class id, like the big-class handler.
        mServerHandler.initServer(mClassModule.getClassId());
    }

    //聊天服务器获取接口初始化
    private void initChatServer() {
        // Chat addresses are resolved on their own; when the lookup finishes, startConnectChat
        // opens the chat connection.
        mChatServerHandler = new ChatServerHandler();
        mChatServerHandler.setIServerHandlerListener(new ChatServerHandler.IServerHandlerListener() {
            @Override
            public void onHandlerOver() {

                startConnectChat();
            }

            @Override
            public void onHandlerError(int errorCode, String errorMsg) {
                KLog.d(errorMsg);
            }
        });

        // This lookup uses AppManager.getParamModule().getClassid(), not the decoded id in
        // mClassModule that the live handlers use.
        mChatServerHandler.initServer(AppManager.getParamModule().getClassid());
    }

    /**
     * Chat starts disabled, and the first enableChat callback sets the real value. While it is
     * true, text sending and praise stay off.
     */
    private Boolean isDisableChat = true;
    /**
     * Per-user mute flag from disableOneChat. While it is set, updateChatView turns off text,
     * voice and praise, and startUpLoadMp3 refuses uploads.
     */
    private Boolean isForbidChat = false;
    /**
     * Proxy address last taken by startConnect. It may be null, which userBaseInfo reports as not
     * connected.
     */
    private AddrModule curAddrModule;
    /**
     * Chat address last taken by startConnectChat, also reported by userBaseInfo.
     */
    private AddrModule curChatAddrModule;
    /**
     * Converted stream name used to build playback URLs. stopLiveMedia clears it, which makes
     * playLiveMedia and rePlayLiveMedia do nothing until a new name arrives.
     */
    private String curStreamName;
    /**
     * Local IP from the userInfo callback, sent with the device info in classEnter; it is null if
     * userInfo has not arrived yet.
     */
    private String mLocalIp;
    /**
     * Counts reconnect attempts since the last successful classEnter or classStatusBc; passing
     * SysConstant.MAX_CONNECT finishes the screen.
     */
    private int mainCurConnectIndex = 0;
    /**
     * Stays normal until the class-mode request answers.
     */
    private int mLiveModeType = SysConstant.LIVE_MODE_TYPE_NORMAL;

    //大直播
    private LiveVerServerHandler mVerServerHandler;
    //普通直播
    private LiveServerHandler mServerHandler;
    /**
     * Chat server lookup handler; it exists in both class modes.
     */
    private ChatServerHandler mChatServerHandler;


    /**
     * Each call takes the next proxy address, so successive reconnects move through the list. A
     * null address means no connection is made and no error callback is scheduled.
     */
    private void startVerConnect() {
        if (mActivityStatus != 2) {
            AddrModule addrModule = mVerServerHandler.getProxyAddrListManager().getNextAddr();
            if (addrModule != null) {
                // System version text sent as sysVer, in the form "android " plus the OS release.
                String sPCInfo = "android " + android.os.Build.VERSION.RELEASE;

                // The big-class proxy login is built unencrypted; startConnect's room-proxy login
                // is built with encrypted(true).
                mLiveVerConnectClient = (LiveVerConnectClient) LiveVerConnectClient.builder().address(addrModule.getIp(), addrModule.getPort(), "roomproxy").param("UserName", mClassModule.getUserName()).param("UserType", mClassModule.getUserType()).param("ClientType", "3").param("AType", "0").param("UserInfo", mClassModule.getEncryKey()).param("UserInfoEx", AppManager.getParamModule().getExp()).param("UserInfoSEx", AppManager.getParamModule().getSep()).param("sysVer", sPCInfo).param("browserinfo", "").param("customer", AppManager.getParamModule().getCustomer()).param("apptype", "app").param("devinfo", android.os.Build.MODEL).param("useridentity", mClassModule.getWebId()).encrypted(false).connectMsg(new IConnectLiveVerMsg() {
                    @Override
                    public void classStatusBc(int classModel) {
                        // A status broadcast counts as a successful connection and resets the
                        // reconnect counter.
                        mainCurConnectIndex = 0;
                        mLiveStatus = StatusUtils.getLiveStatus(classModel);
                        mLiveVideoView.setLiveStatus(mLiveStatus);

                        mActivityStatus = 1;
                        mLiveDetailView.setClassType(mLiveStatus);


                        // Leaving the live state stops playback but keeps mLiveVerStreamName;
                        // returning to live publishes that stored name again, so playback resumes
                        // after a pause or a reconnect.
                        if (!StatusUtils.isClassLive(mLiveStatus)) {
                            stopLiveMedia();
                        } else {
                            //切换地址重新播放视频
                            if (!StringUtils.isEmpty(mLiveVerStreamName)) {
                                publishStreamBC(mLiveVerStreamName);
                            }
                        }
                        // Reporting starts or stops with the new status, and the room title is
                        // fetched again over HTTP.
                        updateReportStatus();
                        getRoomInfo();
                    }


                    @Override
                    public void loginSuccess() {

                        // Big-class users get their web id as user id, and the class is treated as
                        // desktop sharing.
                        AppManager.getUserProfile().setUserId(AppManager.getUserProfile().getWebId());
                        mLiveType = StatusUtils.getLiveType(SysConstant.classLiveType_ShareDesk);
                        mLiveVideoView.setLiveType(mLiveType);
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        //有数据
                        mActivityStatus = 1;

                        updateLayoutByLiveType();

                    }

                    @Override
                    public void loginError(int errorCode, String info) {
                        // A failed login shows the code and message, then closes the screen.
                        showToast(getString(R.string.loginerr3) + " code=" + errorCode + " msg=" + info);
                        finish();
                    }

                    @Override
                    public void userNum(int num) {
                        KLog.d("" + num);
                        mLiveDetailView.setUserNum(num);
                    }

                    @Override
                    public void publishStreamBC(String streamName) {
                        //如果没有在上课,等待上课播放
                        curStreamName = streamName;
                        // The raw name is kept for republishing; it plays at once only while the
                        // class is live, otherwise classStatusBc starts it later.
                        mLiveVerStreamName = streamName;
                        curStreamName = UrlUtils.getStreamName(curStreamName);
                        if (StatusUtils.isClassLive(mLiveStatus)) {
                            playLiveMedia();
                        }
                    }

                    @Override
                    public void repeatLogin() {
                        showToast(R.string.loginother);
                        finish();
                    }

                    @Override
                    public void chatMsg(String userName, String userId, String userType, String msg, int userAccountType, String time) {
                        KLog.d("chatMsg...");

                        ChatWebModle chatWebModle = new ChatWebModle();
                        chatWebModle.setAccountType(userAccountType);
                        chatWebModle.setMsg(msg);
                        chatWebModle.setMsgSource(0);
                        // A message counts as the user's own (msgSource 1) when the sender id
                        // matches either the web id or the server-assigned user id.
                        if (userId.equals(AppManager.getUserProfile().getWebId()) || userId.equals(AppManager.getUserProfile().getUserId())) {
                            chatWebModle.setMsgSource(1);
                        }
                        chatWebModle.setName(userName);
                        chatWebModle.setTime(0);
                        // The sender type is parsed as an integer both for the chat model and for
                        // the barrage priority below.
                        chatWebModle.setType(Integer.parseInt(userType));


                        mImChatShowView.addChatData(chatWebModle);
                        int type = Integer.parseInt(userType);
                        //全屏显示弹幕
                        if (!isVerticalScreen || isFullScreen) {
                            // Barrage items appear only in landscape or full screen and only while
                            // the barrage is open. User types 1 and 2 and the user's own messages
                            // get PRIORITY_SHOW, others NORMAL_SHOW.
                            if (mBarrageisOpen) {
                                if (type == 1 || type == 2 || userId.equals(AppManager.getUserProfile().getWebId()) || userId.equals(AppManager.getUserProfile().getUserId())) {
                                    mBarrageView.addBarrage(chatWebModle, Constant.PRIORITY_SHOW);
                                } else {
                                    mBarrageView.addBarrage(chatWebModle, Constant.NORMAL_SHOW);
                                }
                            }
                        }
                    }

                    @Override
                    public void enableChat(boolean enable) {
                        //第一次不显示 第二次只有变化后才显示
                        if (!isFirstConnect && isDisableChat == !enable) {
                            // After the first reconnect an unchanged state updates silently. On
                            // the first connection, or on a real change, a system notice is added.
                            // Example: after a reconnect with chat disabled, enable=false is
                            // silent, while enable=true posts the open notice.
                            isDisableChat = enable ? false : true;
                        } else {
                            isDisableChat = enable ? false : true;
                            String msg = "";
                            if (isDisableChat) {
                                msg = getString(R.string.closecaht);
                            } else {
                                msg = getString(R.string.opancaht);
                            }

                            ChatWebModle chatWebModle = createSysChatMsg(msg);
                            mImChatShowView.addChatData(chatWebModle);
                        }

                        updateChatView();
                    }


                    @Override
                    public void publishNotice(String userName, String type, String message, String txt) {
                        if (mTopNewsView != null) {
                            // Type "1" shows the notice; any other type clears it.
                            if ("1".equals(type)) {
                                mTopNewsView.showMsg(message, userName, txt);
                            } else {
                                mTopNewsView.cleanMsg();
                            }
                        }
                    }

                    @Override
                    public void playMusic(String url) {
                        // After teardown the music is not started, but the URL is still
                        // remembered.
                        if (!isDestory) {
                            mLiveVideoView.startPlayMusic(url);
                        }
                        // Unlike the room-proxy playMusic, this path does not check isActivityStop
                        // before starting.
                        curMusicUrl = url;
                    }

                    @Override
                    public void stopMusic() {
                        // Stopping forgets the URL, so onResume will not restart the music.
                        mLiveVideoView.stopPlayMusic();
                        curMusicUrl = null;
                    }
                }).error(new IConnectError() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        //20次内重联,超过20次直接退出
                        if (!isDestory) {
                            // Once the counter exceeds SysConstant.MAX_CONNECT, the counter resets
                            // and the screen finishes on the main thread instead of retrying.
                            if (mainCurConnectIndex > SysConstant.MAX_CONNECT) {
                                mainCurConnectIndex = 0;
                                mainUIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                });
                            } else {
                                // The failed client is released at once; the next attempt waits
                                // SysConstant.DELAY_CONNECT_TIME on the main handler.
                                mLiveVerConnectClient.release();
                                mainUIHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLiveVideoView.stopPlay();
                                        // Marking the session as reconnected changes the notice
                                        // rules in enableChat and disableOneChat and stops history
                                        // replay.
                                        isFirstConnect = false;
                                        startVerConnect();
                                        // The counter is increased after startVerConnect returns,
                                        // and a later status broadcast resets it.
                                        mainCurConnectIndex = mainCurConnectIndex + 1;
                                    }
                                }, SysConstant.DELAY_CONNECT_TIME);
                            }

                        }
                    }
                }).build();

                // connect is called on the new client right after build; its callbacks then drive
                // the screen.
                mLiveVerConnectClient.connect();
            }
        }
    }

    /**
     * Takes the next room-proxy address on each call and records it for diagnostics, even when it
     * is null, then logs in with the class, user and key parameters.
     */
    private void startConnect() {
        if (mActivityStatus != 2) {
            AddrModule addrModule = mServerHandler.getProxyAddrListManager().getNextAddr();
            curAddrModule = addrModule;
            if (addrModule != null) {
                // The room-proxy login is built with encrypted(true) and sends the decoded class
                // id and the web id as UserDBID.
                mLiveConnectClient = (LiveConnectClient) LiveConnectClient.builder().address(addrModule.getIp(), addrModule.getPort(), "roomproxy").param("ClassID", mClassModule.getClassId()).param("UserDBID", mClassModule.getWebId()).param("UserType", mClassModule.getUserType()).param("ClientType", "3").param("UserInfoEx", AppManager.getParamModule().getExp()).param("UserInfoSEx", AppManager.getParamModule().getSep()).param("UserInfo", mClassModule.getEncryKey()).param("UserName", mClassModule.getUserName()).encrypted(true).connectMsg(new IConnectLiveMsg() {
                    @Override
                    public void userNum(int num) {
                        KLog.d("" + num);
                        mLiveDetailView.setUserNum(num);
                    }

                    @Override
                    public void roomInfo(String roomTitle) {
                        KLog.d(roomTitle);
                        mLiveTopBar.setTitle(roomTitle);
                    }

                    // The server-assigned user id is stored in the shared profile. Chat routing
                    // and own-message checks compare against it.
                    @Override
                    public void userInfo(String UserID, String localIp) {


                        KLog.d(UserID);

                        AppManager.getUserProfile().setUserId(UserID);
                        // The IP is also given to the log reporter, so later log reports carry it.
                        mLocalIp = localIp;

                        ReportLogUtils.setIp(localIp);
                    }

                    @Override
                    public void userIn(String mediaIndex, String userID, String userName, String userDBID, int micStatus, int camStatus, int userType) {

                        // An open mic builds this user's stream name and plays it; any other value
                        // stops playback. Only the teacher is kept as teacherProfile, which praise
                        // needs.
                        if (micStatus == SysConstant.micStatus_Open) {
                            curStreamName = UrlUtils.GetStreamName(userID, mediaIndex, "liveV", "");

                            playLiveMedia();
                        } else {
                            stopLiveMedia();
                        }

                        if (userType == SysConstant.USER_TYPE_TEACHER) {
                            teacherProfile = new UserProfile();
                            teacherProfile.setName(userName);
                            teacherProfile.setUserId(userID);
                            teacherProfile.setUserType(userType);
                            teacherProfile.setWebId(userDBID);
                        }
                    }

                    // Entering the class clears the voice flag and the whiteboard data, resets the
                    // reconnect counter, applies the type and status to the player and controls,
                    // and sends device information.
                    @Override
                    public void classEnter(int classStatus, int classType) {

                        //音频
                        isOpenAudio = false;

                        //课堂重置白板的数据
                        mWhiteBoardView.clearData();

                        // A class entry counts as a successful connection, so the retry budget
                        // starts again.
                        mainCurConnectIndex = 0;
                        mLiveType = StatusUtils.getLiveType(classType);

                        //音频/视频/分享桌面  是否处于上课状态
                        mLiveVideoView.setLiveType(mLiveType);
                        mLiveStatus = StatusUtils.getLiveStatus(classStatus);
                        mLiveVideoView.setLiveStatus(mLiveStatus);

                        mActivityStatus = 1;
                        mLiveDetailView.setClassType(mLiveStatus);

                        // The AV buttons are refreshed before the layout, because audio classes
                        // force the audio selection.
                        updateAVBtnView();

                        //确定第一次进入，显示框框
                        updateLayoutByLiveType();

                        updateReportStatus();
                        //发送设备信息
                        Map<String, String> param = new HashMap<String, String>();
                        String sPCInfo = "android " + android.os.Build.VERSION.RELEASE;

                        param.put("sysVer", sPCInfo);
                        param.put("browserInfo", "");
                        param.put("customer", AppManager.getParamModule().getCustomer());
                        // localIp is whatever userInfo last stored.
                        param.put("localIp", mLocalIp);
                        param.put("appType", "app");
                        param.put("userType", mClassModule.getWebType());
                        param.put("devInfo", android.os.Build.MODEL);
                        // Device info goes back over the same room-proxy client that delivered
                        // this callback.
                        mLiveConnectClient.ClientInvokeNotifySendDeviceInfo(param);

                    }

                    // Same rule as the big-class enableChat: notices on the first connection or on
                    // a real change, silent updates otherwise.
                    @Override
                    public void enableChat(boolean enable) {
                        //第一次不显示 第二次只有变化后才显示
                        if (!isFirstConnect && isDisableChat == !enable) {
                            isDisableChat = enable ? false : true;
                        } else {
                            isDisableChat = enable ? false : true;
                            String msg = "";
                            if (isDisableChat) {
                                msg = getString(R.string.closecaht);
                            } else {
                                msg = getString(R.string.opancaht);
                            }

                            ChatWebModle chatWebModle = createSysChatMsg(msg);
                            mImChatShowView.addChatData(chatWebModle);
                        }

                        updateChatView();
                    }


                    @Override
                    public void showPage(final String pageId) {

                        KLog.d("aaaaaa showPage");
                        // Whiteboard page jumps wait mLiveVideoView.getPlayDelayTime(), the same
                        // delay used for shapes, laser pen and clearing, so these updates keep
                        // their relative order.
                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBoardView.jumpToAppointPage(pageId);
                            }
                        }, mLiveVideoView.getPlayDelayTime());

                    }

                    // In landscape or full screen the flag is set before the message is added, so
                    // updateLayout scrolls to it once portrait returns.
                    @Override
                    public void chatMsg(String userName, String userId, String userType, String msg, int userAccountType, String time) {

                        //全屏显示弹幕
                        if (!isVerticalScreen || isFullScreen) {
                            //全屏收到信息
                            isReceverMsgForFullScreen = true;
                        }

                        KLog.d("chatMsg...");

                        ChatWebModle chatWebModle = new ChatWebModle();
                        chatWebModle.setAccountType(userAccountType);
                        chatWebModle.setMsg(msg);
                        chatWebModle.setMsgSource(0);
                        if (userId.equals(AppManager.getUserProfile().getWebId()) || userId.equals(AppManager.getUserProfile().getUserId())) {
                            chatWebModle.setMsgSource(1);
                        }
                        chatWebModle.setName(userName);
                        chatWebModle.setTime(0);
                        chatWebModle.setType(Integer.parseInt(userType));


                        // The message is always added to the list, even when the barrage is closed
                        // or the screen is in portrait.
                        mImChatShowView.addChatData(chatWebModle);
                        int type = Integer.parseInt(userType);
                        //全屏显示弹幕
                        if (!isVerticalScreen || isFullScreen) {
                            if (mBarrageisOpen) {
                                if (type == 1 || type == 2 || userId.equals(AppManager.getUserProfile().getWebId()) || userId.equals(AppManager.getUserProfile().getUserId())) {
                                    mBarrageView.addBarrage(chatWebModle, Constant.PRIORITY_SHOW);
                                } else {
                                    mBarrageView.addBarrage(chatWebModle, Constant.NORMAL_SHOW);
                                }
                            }
                        }

                    }

                    @Override
                    public void chatHistoryMsg(String userName, String userId, String userType, String msg, final int userAccountType, String time) {
                        //第一次进来才能处理
                        if (isFirstConnect) {
                            // History is replayed only before the first reconnect, so reconnects
                            // do not add the same history again.
                            chatMsg(userName, userId, userType, msg, userAccountType, time);
                        }
                    }

                    // Being kicked out shows a toast and finishes without any reconnect.
                    @Override
                    public void userKickedOut(String srcName, String reson) {

                        showToast(ConvertUtil.getStrByResId(R.string.kickout));
                        finish();
                    }

                    @Override
                    public void userOut(String userId) {
                        // Only the teacher leaving clears the teacher profile and stops playback;
                        // other users leaving change nothing.
                        if (teacherProfile != null && userId != null && userId.equals(teacherProfile.getUserId())) {
                            teacherProfile = null;
                            stopLiveMedia();
                        }
                    }

                    @Override
                    public void shapeUpdate(final Map<String, Object> objMap) {
                        KLog.d("shapeUpdate...");

                        // Shape data is applied after the play delay, so drawings keep pace with
                        // the delayed stream.
                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBoardView.setPaintData(objMap);
                            }
                        }, mLiveVideoView.getPlayDelayTime());

                    }

                    @Override
                    public void loginblock(String type) {
                        // Types "1" to "5" map to specific messages; any other value leaves
                        // ShowMsg empty, but the screen still finishes.
                        String ShowMsg = "";
                        if ("1".equals(type)) {
                            ShowMsg = ConvertUtil.getStrByResId(R.string.loginerrkickout);
                        } else if ("2".equals(type)) {
                            ShowMsg = ConvertUtil.getStrByResId(R.string.loginerrnopower);
                        } else if ("3".equals(type)) {
                            ShowMsg = ConvertUtil.getStrByResId(R.string.loginerrmaxnum);
                        } else if ("4".equals(type)) {
                            ShowMsg = ConvertUtil.getStrByResId(R.string.loginerrtourist);
                        } else if ("5".equals(type)) {
                            ShowMsg = ConvertUtil.getStrByResId(R.string.loginerrtypeerr);
                        }

                        showToast(ShowMsg);
                        finish();
                    }

                    @Override
                    public void praseCount(String confId, String praiseCount) {

                        if (mPraiseView != null) {
                            // The count arrives as text and is parsed as an integer before
                            // display.
                            mPraiseView.setPariseNum(Integer.parseInt(praiseCount));
                        }

                    }

                    @Override
                    public void sendPraseRs(String result) {

                        // "0" means too frequent and shows a toast; any other result plays the
                        // plus-one animation.
                        if ("0".equals(result)) {
                            showToast(R.string.sendzanfrequent);
                        } else {
                            if (mPraisePlusOneAnim != null) {
                                mPraisePlusOneAnim.playAnim();
                            }
                        }
                    }

                    @Override
                    public void playMusic(String id, String url, int status) {

                        // Status 1 starts the music unless the activity is stopped, and remembers
                        // the URL in both cases; other statuses stop the music and forget the URL.
                        if (status == 1) {
                            if (!isActivityStop) {
                                mLiveVideoView.startPlayMusic(url);
                            }
                            curMusicUrl = url;
                        } else {
                            mLiveVideoView.stopPlayMusic();
                            curMusicUrl = null;
                        }
                    }

                    @Override
                    public void playVideoStatus(String srcId, String srcName, int userDbId, String streamName, int camStatus, int userType) {
                    }

                    @Override
                    public void playAudioStatus(String srcId, String srcName, int userDbId, String streamName, int micStatus, int userType) {
                        // An open mic plays the stream built from the source id and stream name; a
                        // closed mic stops playback and clears the stream name.
                        if (micStatus == SysConstant.micStatus_Open) {
                            curStreamName = UrlUtils.GetStreamName(srcId, streamName, "liveV", "");

                            playLiveMedia();
                        } else {
                            stopLiveMedia();
                        }
                    }

                    @Override
                    public void playAVMediaChange(String userId, String mediaIndex) {

                        // The stream changes and restarts at once; the audio-only choice carries
                        // over through mIsOnlyPlayAudio.
                        curStreamName = UrlUtils.GetStreamName(userId, mediaIndex, "liveV", "");
                        //根据mIsOnlyPlayAudio决定是否只播放音频
                        rePlayLiveMedia();
                    }

                    // Laser pen data is applied after the play delay, like the other whiteboard
                    // events.
                    @Override
                    public void laserPenInfo(final Map<String, Object> paramMap) {
                        KLog.d("laserPenInfo");
                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBoardView.setLaserPenData(paramMap);
                            }
                        }, mLiveVideoView.getPlayDelayTime());


                    }

                    // Page clearing is delayed by the same amount, so it cannot overtake shapes
                    // queued before it.
                    @Override
                    public void clearShapes(final String pageId) {
                        KLog.d("clearShapes");
                        //主线程循环
                        mainUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWhiteBoardView.clearShapesFromPage(pageId);
                            }
                        }, mLiveVideoView.getPlayDelayTime());


                    }

                    @Override
                    public void updateDoc(Map<Object, Object> objMap) {

                        KLog.d("updateDoc");
                    }

                    @Override
                    public void getDocsAll(ArrayList array) {

                        KLog.d("getDocsAll");
                        // The full document list replaces the whiteboard's main data.
                        mWhiteBoardView.setMainData(array);

                    }


                    @Override
                    public void getShapesRS(ArrayList<Object> array, String pageId) {

                        KLog.d("getShapesRS");
                        // Each element is cast to Map, so the array must contain only maps; the
                        // list then replaces the page's shapes.
                        List<Map> finalPaintList = new ArrayList<Map>();

                        for (int i = 0; i < array.size(); i++) {
                            Map map = (Map) array.get(i);
                            finalPaintList.add(map);
                        }

                        mWhiteBoardView.setPaintDataList(finalPaintList);

                    }

                    @Override
                    public void pageListForHasShapes(ArrayList<Object> array) {

                    }

                    @Override
                    public void startQuestion() {

                    }

                    @Override
                    public void stopQuestion() {

                    }

                    @Override
                    public void questionInfo(String title, String type, String result) {
                    }

                    @Override
                    public void deleteDocs(ArrayList<Object> arrayList) {
                    }

                    @Override
                    public void classMediaTypeChange(int type) {

                        // A media type change swaps the layout, updates the rotation rule and
                        // refreshes the AV buttons, in that order.
                        mLiveType = StatusUtils.getLiveType(type);
                        mLiveVideoView.setLiveType(mLiveType);
                        updateLayoutByLiveType();
                        updateOrientationListener();
                        updateAVBtnView();

                    }

                    @Override
                    public void classStatusPauseOrGoOnChange(int status) {

                        // 0 means the class continues (LIVING); any other value means PAUSE.
                        if (status == 0) {
                            mLiveStatus = LiveStatusEnum.LIVING;
                        } else {
                            mLiveStatus = LiveStatusEnum.PAUSE;
                        }
                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        mLiveDetailView.setClassType(mLiveStatus);
                        updateReportStatus();
                        updateWhiteBoardAD();
                    }

                    // Class start refreshes the status, starts reporting and hides the whiteboard
                    // ad through updateWhiteBoardAD.
                    @Override
                    public void startClass() {
                        mLiveStatus = LiveStatusEnum.LIVING;

                        mLiveVideoView.setLiveStatus(mLiveStatus);

                        mLiveDetailView.setClassType(mLiveStatus);
                        updateReportStatus();

                        updateWhiteBoardAD();
                    }

                    // The end of class stops reporting, lets the whiteboard ad show again if it
                    // has data, and opens the evaluation flow.
                    @Override
                    public void endClass() {
                        //课程类型修改为结束
                        mLiveStatus = LiveStatusEnum.OVER;

                        mLiveVideoView.setLiveStatus(mLiveStatus);
                        mLiveDetailView.setClassType(mLiveStatus);
                        updateReportStatus();
                        updateWhiteBoardAD();

                        popEvaluteViewDialog();
                    }

                    @Override
                    public void openDeskShare(String streamName) {
                        // The desktop stream name is converted and played at once, without
                        // checking the class status.
                        curStreamName = streamName;
                        curStreamName = UrlUtils.getStreamName(curStreamName);
                        playLiveMedia();
                    }

                    // Closing the desktop share clears the stream name, so a later replay does
                    // nothing until a new stream arrives.
                    @Override
                    public void closeDeskShare() {
                        stopLiveMedia();
                    }

                    @Override
                    public void disableOneChat(int status) {

                        String msg = "";
                        // Status 0 lifts the mute. A notice is added on the first connection, or
                        // when the user was muted before; otherwise the update is silent.
                        if (status == 0) {

                            if (isFirstConnect || isForbidChat) {
                                msg = getString(R.string.chatopen);
                            }
                            isForbidChat = false;
                        } else {
                            if (isFirstConnect || !isForbidChat) {
                                msg = getString(R.string.chatclose);
                            }
                            // A non-zero status mutes the user, with a notice on the first
                            // connection or when the state changes.
                            isForbidChat = true;

                        }

                        // The empty-text check skips the notice when neither rule produced one.
                        if (!StringUtils.isEmpty(msg)) {
                            ChatWebModle chatWebModle = createSysChatMsg(msg);
                            mImChatShowView.addChatData(chatWebModle);
                        }

                        updateChatView();
                    }

                    // Another login for this account ends the screen.
                    @Override
                    public void loginOutByOhter() {
                        showToast(R.string.loginother);
                        finish();
                    }

                    // Same handling as the big-class notice: type "1" shows the notice, anything
                    // else clears it.
                    @Override
                    public void publishNotice(String userName, String type, String message, String txt) {

                        if (mTopNewsView != null) {

                            if ("1".equals(type)) {
                                mTopNewsView.showMsg(message, userName, txt);
                            } else {
                                mTopNewsView.cleanMsg();
                            }

                        }

                    }

                    @Override
                    public void wbAddPage(int total) {
                        KLog.d("wbAddPage");
                        // The whiteboard receives the new page total as text.
                        mWhiteBoardView.addPageWhite("" + total);
                    }

                    @Override
                    public void userAllNum(int num, int webNum) {
                        // The displayed count is the sum of the two counts, for example 30 + 12
                        // shows 42.
                        mLiveDetailView.setUserNum(num + webNum);
                    }


                    // The account type is stored in the profile and sent with chat and voice
                    // messages.
                    @Override
                    public void userIdType(int userType) {
                        AppManager.getUserProfile().setAccountType(userType);
                    }

                    @Override
                    public void userBaseInfo(double fromId) {

                        // Builds a multi-line diagnostic text with the build tag, proxy and chat
                        // addresses (or "not connected"), the current play URL, the phone model
                        // and the OS release, and sends it back to the requester fromId.
                        String baseInfo = "";
                        baseInfo = baseInfo + "android vVMain2018111502\n";

                        if (curAddrModule != null) {
                            baseInfo = baseInfo + "Proxy:" + curAddrModule.getAddress() + "\n";
                        } else {
                            baseInfo = baseInfo + "Proxy:未连接" + "\n";
                        }

                        if (curChatAddrModule != null) {
                            baseInfo = baseInfo + "chat:" + curChatAddrModule.getAddress() + "\n";
                        } else {
                            baseInfo = baseInfo + "chat:未连接" + "\n";
                        }

                        // A null curPlayUrl appears in the text as "null".
                        baseInfo = baseInfo + "media:" + curPlayUrl + "\n";


                        baseInfo = baseInfo + "phone type:" + android.os.Build.MODEL + "\n";
                        baseInfo = baseInfo + "system type:" + android.os.Build.VERSION.RELEASE + "\n";

                        mLiveConnectClient.ClientInvokeNotifyUserBaseInfoRs(fromId, baseInfo);
                    }

                    // The voice-open notice is posted only when voice was closed before; the flag
                    // is then set and the controls recomputed.
                    @Override
                    public void openVoiceBc() {

                        if (!isOpenAudio) {
                            //广播开启语音
                            String msg = getString(R.string.opanvoicechat);
                            ChatWebModle chatWebModle = createSysChatMsg(msg);
                            mImChatShowView.addChatData(chatWebModle);
                        }
                        isOpenAudio = true;
                        updateChatView();

                    }

                    // The voice-close notice is posted only when voice was open before.
                    @Override
                    public void closeVoiceBc() {

                        if (isOpenAudio) {
                            //广播关闭语音
                            String msg = getString(R.string.closevoicechat);
                            ChatWebModle chatWebModle = createSysChatMsg(msg);
                            mImChatShowView.addChatData(chatWebModle);
                        }
                        isOpenAudio = false;
                        updateChatView();

                    }
                }).error(new IConnectError() {
                    // Same retry rule as the big-class client: release, wait
                    // SysConstant.DELAY_CONNECT_TIME, reconnect with the next address, and finish
                    // once the counter passes SysConstant.MAX_CONNECT.
                    @Override
                    public void onError(int code, String errorMsg) {
                        //20次内重联,超过20次直接退出
                        if (!isDestory) {
                            if (mainCurConnectIndex > SysConstant.MAX_CONNECT) {
                                mainCurConnectIndex = 0;
                                mainUIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                });
                            } else {
                                mLiveConnectClient.release();
                                mainUIHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLiveVideoView.stopPlay();
                                        isFirstConnect = false;
                                        startConnect();
                                        mainCurConnectIndex = mainCurConnectIndex + 1;
                                    }
                                }, SysConstant.DELAY_CONNECT_TIME);
                            }

                        }
                    }
                }).failure(new IConnectFailure() {
                    @Override
                    public void onFailure() {
                    }
                }).build();

                mLiveConnectClient.connect();

            }
        }
    }


    /**
     * Takes the next chat address on each call. Unlike the room connections, chat errors retry
     * every 2000 on the main handler with no attempt limit until teardown.
     */
    private void startConnectChat() {
        if (mActivityStatus != 2) {
            AddrModule addrModule = mChatServerHandler.getChatAddrListManager().getNextAddr();
            // The address is recorded before the null check, so diagnostics show "not connected"
            // when the list runs out.
            curChatAddrModule = addrModule;
            if (addrModule != null) {
                String sPCInfo = "android " + android.os.Build.VERSION.RELEASE;
                // The chat login sends the same identity fields as the big-class proxy login and
                // is also unencrypted.
                mChatConnectClient = (ChatConnectClient) ChatConnectClient.builder().address(addrModule.getIp(), addrModule.getPort(), "ChatServer").param("UserName", mClassModule.getUserName()).param("UserType", mClassModule.getUserType()).param("ClientType", "3").param("AType", "0").param("UserInfo", mClassModule.getEncryKey()).param("UserInfoEx", AppManager.getParamModule().getExp()).param("UserInfoSEx", AppManager.getParamModule().getSep()).param("sysVer", sPCInfo).param("browserinfo", "").param("customer", AppManager.getParamModule().getCustomer()).param("apptype", "app").param("devinfo", android.os.Build.MODEL).param("useridentity", mClassModule.getWebId()).encrypted(false).connectMsg(new IConnectChatMsg() {
                    // Same handling as the room-proxy chatMsg: mark messages received in full
                    // screen, tag the user's own messages, add to the list, then feed the barrage
                    // by priority.
                    @Override
                    public void chatMsg(String userName, String userId, String userType, String msg, int userAccountType, String time) {

                        //全屏显示弹幕
                        if (!isVerticalScreen || isFullScreen) {
                            //全屏收到信息
                            isReceverMsgForFullScreen = true;
                        }


                        KLog.d("chatMsg...");
                        KLog.d(userName + ":" + msg);

                        ChatWebModle chatWebModle = new ChatWebModle();
                        chatWebModle.setAccountType(userAccountType);
                        chatWebModle.setMsg(msg);
                        chatWebModle.setMsgSource(0);
                        if (userId.equals(AppManager.getUserProfile().getWebId()) || userId.equals(AppManager.getUserProfile().getUserId())) {
                            chatWebModle.setMsgSource(1);
                        }
                        chatWebModle.setName(userName);
                        chatWebModle.setTime(0);
                        chatWebModle.setType(Integer.parseInt(userType));

                        mImChatShowView.addChatData(chatWebModle);
                        int type = Integer.parseInt(userType);
                        //全屏显示弹幕
                        if (!isVerticalScreen || isFullScreen) {
                            if (mBarrageisOpen) {
                                if (type == 1 || type == 2 || userId.equals(AppManager.getUserProfile().getWebId()) || userId.equals(AppManager.getUserProfile().getUserId())) {
                                    mBarrageView.addBarrage(chatWebModle, Constant.PRIORITY_SHOW);
                                } else {
                                    mBarrageView.addBarrage(chatWebModle, Constant.NORMAL_SHOW);
                                }
                            }
                        }

                    }

                    // A chat login success or error is only logged; sending chooses the chat
                    // server by checking isConnected.
                    @Override
                    public void chatLoginSuccess() {
                        KLog.d("chatLoginSuccess");
                    }

                    @Override
                    public void chatLoginError() {
                        KLog.e("char error");
                    }
                }).error(new IConnectError() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        if (!isDestory) {
                            // Retries go through the main handler and stop once isDestory is set;
                            // startConnectChat also refuses at status 2.
                            mainUIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startConnectChat();
                                }
                            }, 2000);
                        }
                    }
                }).build();

                // connect is called on the new chat client right after build.
                mChatConnectClient.connect();

            }
        }

    }

    /**
     * Last URL built for playback, stored even when the player was not started because the
     * activity was stopped. onResume replays it and userBaseInfo reports it.
     */
    private String curPlayUrl = null;

    /**
     * Builds the URL from the current media address and the converted stream name, adds
     * "?only-audio=1" in audio-only mode, and starts it unless the activity is stopped. Without a
     * stream name or an address nothing happens.
     */
    private void playLiveMedia() {
        if (!StringUtils.isEmpty(curStreamName)) {
            AddrModule addrModule = getCurAddr();
            if (addrModule != null) {

                String url = UrlUtils.GetMediaUrl(addrModule.getIp(), addrModule.getPort(), curStreamName);
                if (mIsOnlyPlayAudio) {
                    url = url + "?only-audio=1";
                }

                try {
                    // A stopped activity only records the URL, and onResume starts it later.
                    if (!isActivityStop) {
                        mLiveVideoView.startPlay(url);
                    }
                    // The URL is stored only if starting did not throw, because an exception jumps
                    // to the catch before this line.
                    curPlayUrl = url;
                } catch (Exception e) {
                    KLog.e("play media err " + e.getMessage());
                }
            }
        }

    }

    /**
     * Clearing the stream name makes later play and replay calls do nothing until a callback
     * supplies a new name.
     */
    private void stopLiveMedia() {
        curStreamName = null;
        mLiveVideoView.stopPlay();
        curPlayUrl = null;
    }

    /**
     * Stops the player, rebuilds the URL from the current address and the audio-only flag, and
     * restarts it. The replay lock is set only when an address exists, and the player callbacks
     * clear it.
     */
    private void rePlayLiveMedia() {
        if (!StringUtils.isEmpty(curStreamName)) {

            // The player stops even when no address is found, so a failed lookup leaves playback
            // stopped.
            mLiveVideoView.stopPlay();
            AddrModule addrModule = getCurAddr();
            if (addrModule != null) {
                //重新播放中，期间禁止再次切换
                isRePlaying = true;

                // The address comes from the media list manager, whose index a line switch has
                // just changed.
                String url = UrlUtils.GetMediaUrl(addrModule.getIp(), addrModule.getPort(), curStreamName);
                if (mIsOnlyPlayAudio) {
                    url = url + "?only-audio=1";
                }

                try {
                    if (!isActivityStop) {
                        mLiveVideoView.startPlay(url);
                    }
                    curPlayUrl = url;
                } catch (Exception e) {
                    KLog.e("play media err " + e.getMessage());
                }
            }
        }
    }

    /**
     * Hides the input and the keyboard, restores the input's normal state and brings back the tool
     * bar.
     */
    private void hideChatView() {
        if (mImChatSendView != null) {
            mImChatSendView.setVisibility(View.INVISIBLE);
            mImChatSendView.hideKeyboard();
            mImChatSendView.regainView();
            bottomTools.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toasts use the application context stored in AppManager, not the activity.
     */
    private void showToast(String msg) {
        ToastUtil.showShort(AppManager.mContext, msg);
    }

    private void showToast(int resId) {
        ToastUtil.showShort(AppManager.mContext, resId);
    }

    //影响开启权限，关闭权限，浮标变化情况
    private void updateChatView() {

        // A per-user mute, or chat disabled without voice, turns off text, voice and praise and
        // marks the chat tool selected. Chat disabled with voice open keeps voice and turns off
        // text and praise.
        if (isForbidChat || (isDisableChat && !isOpenAudio)) {
            mImChatSendView.setUserCanSendMsg(false);
            mImChatSendView.setUserCanSendRecord(false);
            mPraiseView.disable();
            mLiveToolsView.setChatSelect(true);
        } else {
            mLiveToolsView.setChatSelect(false);

            // When chat is enabled and the user is not muted, praise and text are on, and voice
            // follows isOpenAudio.
            if (isDisableChat) {
                mPraiseView.disable();
            } else {
                mPraiseView.enable();
            }
            //如果用户开启了禁言，开语音也可以说话
            if (isDisableChat) {
                mImChatSendView.setUserCanSendMsg(false);
            } else {
                mImChatSendView.setUserCanSendMsg(true);
            }


            if (isOpenAudio) {
                mImChatSendView.setUserCanSendRecord(true);
            } else {
                mImChatSendView.setUserCanSendRecord(false);
            }
        }
    }


    /**
     * Reporting is set up with the progress object, the decoded class id, the web id, sep and the
     * report interval from the parameters.
     */
    private void initReportStatus() {
        ParamModule paramModule = AppManager.getParamModule();
        UserLiveReport.getInstance().initData(this, paramModule.getProObj(), mClassModule.getClassId(), mClassModule.getWebId(), paramModule.getSep(), paramModule.getProDataInterval());
    }

    private void updateReportStatus() {
        // A live class starts reporting; any other status sends a class-stop report and then
        // stops.
        if (StatusUtils.isClassLive(mLiveStatus)) {
            UserLiveReport.getInstance().start();
        } else {
            UserLiveReport.getInstance().reportProForClassStop();
            UserLiveReport.getInstance().stop();
        }
    }

    /**
     * Used during teardown so leaving ends the report even if the class is still live.
     */
    private void leaveForReport() {
        UserLiveReport.getInstance().reportProForClassStop();
        UserLiveReport.getInstance().stop();
    }

    private void initAd() {
        // The listener is registered before requestAd, so the response finds it in place.
        AdvertRequest.getInstance().setOnAdverRequestListener(new AdvertRequest.OnAdverRequestListener() {
            @Override
            public void onSuccess(final AdvertInfo whiteBoardAd, final AdvertInfo chatAd) {

                // The ad data is applied on the UI thread through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (whiteBoardAd != null) {
                            mWhiteBoardADView.setData(whiteBoardAd.getImgUrl(), whiteBoardAd.getAdUrl(), whiteBoardAd.getTips());
                            // Whiteboard ad visibility goes through the class-state rule; the chat
                            // ad below is shown at once.
                            updateWhiteBoardAD();
                        }
                        if (chatAd != null) {
                            mChatADView.setData(chatAd.getImgUrl(), chatAd.getAdUrl(), chatAd.getTips());
                            mChatADView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
            }

        });
        // The ad request uses the decoded class id; errors are ignored and the ad views stay
        // hidden.
        AdvertRequest.getInstance().requestAd(mClassModule.getClassId());

        // Closing an ad only hides its view. A later updateWhiteBoardAD call can show the
        // whiteboard ad again.
        mWhiteBoardADView.onSetOnAdvertisViewListener(new AdvertisView.OnAdvertisViewListener() {
            @Override
            public void onClose() {
                //关闭
                mWhiteBoardADView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick(String url, String title) {
                if (mAdWebView != null) {
                    setADWebViewUrl(url);
                }
            }
        });


        mChatADView.onSetOnAdvertisViewListener(new AdvertisView.OnAdvertisViewListener() {
            @Override
            public void onClose() {
                //关闭
                mChatADView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick(String url, String title) {

                if (mAdWebView != null) {
                    setADWebViewUrl(url);
                }
            }
        });

        // The web view hides itself when its exit callback fires.
        mAdWebView.setOnAdWebViewListener(new AdWebView.OnAdWebViewListener() {
            @Override
            public void exit() {
                mAdWebView.setVisibility(View.GONE);
            }
        });


    }

    private void setADWebViewUrl(String url) {
        if (url != null) {
            String fullUrl = url;
            if (!fullUrl.startsWith("http")) {
                fullUrl = "http://" + url;
            }
            mAdWebView.showWeb(fullUrl);
            mAdWebView.setVisibility(View.VISIBLE);
        }
    }

    private void updateWhiteBoardAD() {
        //如果不在上课只有有配置才能显示
        if (!StatusUtils.isClassLive(mLiveStatus) && mWhiteBoardADView.isHasData()) {
            // The whiteboard ad shows only when the class is not live and the ad view holds data.
            mWhiteBoardADView.setVisibility(View.VISIBLE);
        } else {
            mWhiteBoardADView.setVisibility(View.GONE);
        }
    }


    /**
     * Picks the big-class or the normal handler's current media address by class mode. The other
     * mode's handler is never created, so the mode must be settled before this is called.
     */
    private AddrModule getCurAddr() {

        return isLiverVerClass() ? mVerServerHandler.getMediaListManager().getCurAddr() : mServerHandler.getMediaListManager().getCurAddr();
    }

    /**
     * Converts the active handler's server list and selected index into dialog rows; returns null
     * when the handler or its media list manager is missing.
     */
    private List<SwitchLineModule> getLineList() {
        List<SwitchLineModule> list = null;
        if (isLiverVerClass()) {
            if (mVerServerHandler != null && mVerServerHandler.getMediaListManager() != null) {
                list = LineConvertUtil.convertToSwitchLine(mVerServerHandler.getMediaListManager().getServerlist(), mVerServerHandler.getMediaListManager().getIndex());
            }
        } else {
            if (mServerHandler != null && mServerHandler.getMediaListManager() != null) {
                list = LineConvertUtil.convertToSwitchLine(mServerHandler.getMediaListManager().getServerlist(), mServerHandler.getMediaListManager().getIndex());
            }
        }
        return list;
    }


    /**
     * Makes the same test as isBigClass.
     */
    private boolean isLiverVerClass() {
        return mLiveModeType == SysConstant.LIVE_MODE_TYPE_BIGCLASS;
    }


    /**
     * The first matching case decides. A needed free play shows a tip and returns true. A
     * Wi-Fi-only rule on another working network finishes and returns false. Other working
     * networks warn about data use. No network finishes and returns false.
     */
    private boolean checkNet() {

        //如果wifi且 参数设置wifi可播 才可以播
        if (StatusUtils.isNeedFreePlay()) {

            // This branch returns true even without network, because the later checks are skipped.
            showToast(R.string.tipfreeplay);


        } else if (!StatusUtils.isCan4GPlay() && !AppManager.getParamModule().isForeEnter() && StatusUtils.isNetOk()) {

            // isForeEnter overrides the Wi-Fi-only rule.
            showToast(R.string.onlywifiplay);
            exitPlay();
            return false;
        } else if (!StatusUtils.isWifi() && StatusUtils.isNetOk()) {
            showToast(R.string.useupflow);
        }

        else if (!StatusUtils.isNetOk()) {
            showToast(R.string.noNetwork);
            exitPlay();
            return false;
        }

        // Wi-Fi with network, and the warning cases, return true.
        return true;
    }

    /**
     * Leaving playback closes the whole screen.
     */
    private void exitPlay() {
        finish();
    }

    /**
     * Wraps the text in a paragraph and span for the HTML chat list, then marks it as a system
     * message (msgSource 2, type −2).
     */
    private ChatWebModle createSysChatMsg(String msg) {
        ChatWebModle chatWebModle = new ChatWebModle();

        //一些内容的处理
        String webFormat = "<p><span>" + msg + "</span></p>";

        chatWebModle.setMsg(webFormat);
        //系统消息
        chatWebModle.setMsgSource(2);
        chatWebModle.setTime(0);
        chatWebModle.setType(-2);

        return chatWebModle;
    }


    /**
     * Closes the chat input first. Portrait full screen leaves full screen. Portrait with a wide
     * page, or in the video layout, calls setHandToRotate(false). Portrait with a tall whiteboard
     * page enters full screen. In landscape, full screen is left, otherwise setHandToRotate(true)
     * is called.
     */
    private void switchFullScreen() {

        hideChatView();
        if (isVerticalScreen == true) {
            //如果是全屏状态
            if (isFullScreen) {
                isFullScreen = false;
                updateLayout();
            } else {
                //不是宽屏的情况，直接旋转
                if (mWhiteboardScale <= 1 || !isWBLayout()) {
                    setHandToRotate(false);
                } else {
                    isFullScreen = true;
                    updateLayout();
                }
            }
        } else {
            if (isFullScreen) {
                isFullScreen = false;
                updateLayout();
            } else {
                //需要设置成横屏
                setHandToRotate(true);
            }
        }
    }

    //禁止旋转
    @Override
    protected void forbidRotation() {
        // When rotation is forbidden, a landscape screen calls setHandToRotate(true) before the
        // orientation listener is turned off.
        if (isVerticalScreen == false) {
            setHandToRotate(true);
        }
        //取消监听
        enableOrientationListener(false);
    }

    /**
     * Re-allowing rotation uses the whiteboard-scale rule instead of turning the listener back on
     * unconditionally.
     */
    @Override
    protected void freeRotation() {
        updateOrientationListener();
    }

    /**
     * Audio classes always show the audio selection; other classes show the user's choice.
     */
    private void updateAVBtnView() {
        if (StatusUtils.isAudioType(mLiveType)) {
            mLiveToolsView.setAVSelect(true);
            mLiveDetailView.setAVSelect(true);
        } else {
            mLiveToolsView.setAVSelect(mIsOnlyPlayAudio);
            mLiveDetailView.setAVSelect(mIsOnlyPlayAudio);
        }
    }

    private boolean isBigClass() {
        return mLiveModeType == SysConstant.LIVE_MODE_TYPE_BIGCLASS;
    }

    /**
     * Big classes refuse line and audio or video switching until the class is live, and show a
     * toast when they refuse.
     */
    private boolean isCanOper() {
        //针对大直播没有在上课不能切线切音频
        boolean canOper = true;
        if (isBigClass() && !StatusUtils.isClassLive(mLiveStatus)) {
            showToast(R.string.diableoper);
            canOper = false;
        }

        return canOper;

    }

    /**
     * Only big classes can be in the last plan; normal classes always return false.
     */
    private boolean isLastPlan() {
        //大直播处于最后方案时不能操作
        boolean lastPlan = false;

        if (isBigClass()) {
            if (mVerServerHandler != null && mVerServerHandler.isLastPlan()) {
                showToast(R.string.diableoperforlastplan);
                lastPlan = true;
            }
        }
        return lastPlan;
    }

    /**
     * Fetches the room title with a GET to the configured room-info URL plus "?id=" and the class
     * id from the parameters. Only success is handled: the parsed title goes to the top bar.
     */
    private void getRoomInfo() {
        RestClient.builder()
                .loader(getApplication())
                .url(GK.getConfiguration(ConfigType.roominfourl.name()) + "?id=" + AppManager.getParamModule().getClassid())
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        String title = JsonUtils.getTitle(response);
                        mLiveTopBar.setTitle(title);
                    }
                })
                .build()
                .get();

    }


    /**
     * Refuses when voice is closed or the user is muted. A missing network only shows a tip, and
     * the upload still runs.
     */
    private void startUpLoadMp3(final long spend_time_recoder, final String filePath, final String recordId) {
        if (!isOpenAudio || isForbidChat) {
            showToast(R.string.closevoicechat);
            return;
        }
        if (!StatusUtils.isNetOk()) {
            showToast(R.string.nonetworktip);
        }

        // The bubble is marked as uploading before the upload starts, so the success and error
        // callbacks can change it by record id.
        mImChatShowView.startUpLoad(recordId);

        KLog.d("startUpLoadMp3:" + filePath);

        recordAudioHandler.uploadLoad(filePath, spend_time_recoder, recordId, new RecordAudioHandler.OnRecordAudioHandlerListener() {
            @Override
            public void onSuccess(final String url, final long time, final String recordId) {
                // The result is applied on the main thread: the bubble is marked sent, the network
                // and permission checks run again, and the voice XML goes out through the chat
                // server if connected, otherwise through the room proxy.
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        mImChatShowView.upLoadSuccess(recordId);

                        if (UIUtils.isNoNetWorkTip()) {
                            return;
                        }

                        //禁用聊天的权限
                        if (StatusUtils.isPermisionModule(ModulePermisionData.CHAT_MODULE)) {
                            return;
                        }

                        //需要转换成recorder
                        String chatMessage = VoiceXmlFactory.buildRecordXml(spend_time_recoder, url, recordId);

                        // Voice messages use the same routing as text: chat server first, then the
                        // room-proxy client.
                        if (mChatConnectClient != null && mChatConnectClient.isConnected()) {
                            mChatConnectClient.ClientInvokeVoiceSend(chatMessage, AppManager.getUserProfile().getUserId(), AppManager.getUserProfile().getName(), AppManager.getUserProfile().getUserType(), AppManager.getUserProfile().getAccountType());
                        } else if (mLiveConnectClient != null) {
                            mLiveConnectClient.ClientInvokeSendChatVoice(chatMessage, 0);
                        }

                        //发送成功
                        mImChatSendView.setVisibility(View.INVISIBLE);
                        bottomTools.setVisibility(View.VISIBLE);
                    }
                });

            }

            @Override
            public void onError(String recordId, Exception e) {
                // A failed upload marks the bubble and attaches a retry callback that runs
                // startUpLoadMp3 again with the same file and id, so the voice and mute checks run
                // again.
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //上传失败
                        mImChatShowView.upLoadFailed(recordId, new ImContentAdapter.UpLoadFailedListener() {
                            @Override
                            public void onUpLoadFailed(long spend_time_recoder, String filePath, String recordId) {
                                //重新上传
                                startUpLoadMp3(spend_time_recoder, filePath, recordId);
                            }
                        });
                    }
                });
            }
        });
    }
}
