/*
 * Plays back a recorded class as a video player plus a whiteboard, both driven by a
 * PlayBackDriver. The driver is fed either by a remote PlayBackConnectClient, reached after
 * PlayBackServerHandler resolves addresses, or by a LocalCacheClient reading files on disk.
 * initData builds the ClassModule from the launch Intent, restores the cached speed and progress
 * and starts the connection; initEvent then wires the listeners and needs the objects initData
 * created. Play, seek, fling and speed actions each set playSpeed before calling PreSeekPlay.
 * Screen mode lives in isVerticalScreen, isFullScreen and isSwitchLayout, and each change runs
 * updateLayoutOnScreenChange, which re-parents the shared views, then updateLayout, which sizes
 * them.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.whiteboard.view.WhiteBoardView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_common.BroadCastUtils.ReceiverListener;
import com.dramevel.koo_common.BroadCastUtils.ReceiverUtils;
import com.dramevel.koo_common.ContolerView;
import com.dramevel.koo_common.Controler.MessageDialog;
import com.dramevel.koo_common.Floating.FloatingWidget;
import com.dramevel.koo_common.InterNetListening.NetWorkListener;
import com.dramevel.koo_common.InterNetListening.NetWorkUtils;
import com.dramevel.koo_common.utils.StatusBarUtils;
import com.dramevel.koo_core.crypto.EncryptUtils;
import com.dramevel.koo_core.crypto.ParamsDecode;
import com.dramevel.koo_core.utils.StringUtils;
import com.dramevel.koo_core.utils.dimen.DimenUtil;
import com.dramevel.koo_log.KLog;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.KooVersion;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.cache.CacheData;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.Configurater;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.config.LoadConfig;
import com.dramevel.koo_main.constant.MediaStatus;
import com.dramevel.koo_main.constant.SysConstant;
import com.dramevel.koo_main.dialog.EvaluteViewDialog;
import com.dramevel.koo_main.driver.PlayBackDriver;
import com.dramevel.koo_main.handler.PlayBackServerHandler;
import com.dramevel.koo_main.handler.SetConfigHandler;
import com.dramevel.koo_main.listener.OnDoubleClickListener;
import com.dramevel.koo_main.module.AddrModule;
import com.dramevel.koo_main.module.ClassModule;
import com.dramevel.koo_main.module.ParamModule;
import com.dramevel.koo_main.receiver.GKReceiver;
import com.dramevel.koo_main.report.UserVodReport;
import com.dramevel.koo_main.utils.ButtonUtils;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.ToastUtil;
import com.dramevel.koo_main.utils.UIUtils;
import com.dramevel.koo_main.utils.convert.SpeedConvertUtil;
import com.dramevel.koo_main.utils.data.PlayDataUtils;
import com.dramevel.koo_main.utils.log.ReportLogUtils;
import com.dramevel.koo_main.utils.time.TimeDelay;
import com.dramevel.koo_main.utils.time.TimeUtils;
import com.dramevel.koo_main.utils.url.UrlUtils;
import com.dramevel.koo_main.view.DragFrameLayout;
import com.dramevel.koo_main.view.DragFrameListener;
import com.dramevel.koo_main.view.PlayBackControllerView;
import com.dramevel.koo_main.view.SeekDetailView;
import com.dramevel.koo_main.view.SpeedControlView;
import com.dramevel.koo_main.view.VodVideoView;
import com.dramevel.koo_main.view.topbar.VodTopBar;
import com.dramevel.koo_main.widget.base.BaseActivity;
import com.dramevel.koo_rtmpt.LocalCacheClient;
import com.dramevel.koo_rtmpt.PlayBackConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectPlayBackMsg;
import com.dramevel.koo_rtmpt.callback.ILocalCacheMsg;
import com.widget.Interface.RoomParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * BaseActivity receives the layout id and the three init hooks from this class; isVerticalScreen,
 * bindViewId, setHandToRotate and the orientation-listener methods are inherited from it.
 * Throughout this class setHandToRotate(true) is called when leaving landscape and
 * setHandToRotate(false) when leaving portrait, so read the boolean that way when adding new
 * rotation paths.
 */
public class PlayBackMainActivity extends BaseActivity {

    /**
     * 点播播放器  直播播放器
     */
    private VodVideoView mVodVideoView;
    /**
     * Created only for customer users in initFloatWidget, so it stays null for everyone else.
     */
    private FloatingWidget floatingWidget;

    /**
     * 网络类型及踢出广播接收器
     */
    private GKReceiver mGKReceiver;
    /**
     * 网络状态监听
     */
    private NetWorkUtils mNetWorkUtils;

    /**
     * 点播白板
     */
    private WhiteBoardView mWhiteBoardView;
    /**
     * 小窗口
     */
    private DragFrameLayout mDragFrameLayout;
    /**
     * 顶部bar
     */
    private VodTopBar mVodTopBar;
    /**
     * 点播控制台
     */
    private PlayBackControllerView mPlayBackControllerView;
    /**
     * 半屏点播控制台
     */
    private SpeedControlView mSpeedControlView;
    /**
     * 全屏视频图层容器
     */
    private RelativeLayout mFullscreenContainerView;
    /**
     * 锁屏按钮
     */
    private ImageView mLockButton;
    /**
     * 进度拖拽详情View
     */
    private SeekDetailView mSeekDetailView;
    /**
     * 大图层
     */
    private ContolerView mFullScreenBigLayoutView;
    /**
     * 小图层
     */
    private RelativeLayout mFullScreenMinlayoutView;
    /**
     * 半屏容器
     */
    private LinearLayout mNormalscreenContainerView;
    /**
     * 半屏视频容器
     */
    private ContolerView mNormalScreenVideolayoutContainerView;
    /**
     * 半屏白板容器
     */
    private ContolerView mNormalScreenWhiteboardContainerView;
    /**
     * 半屏工具条容器
     */
    private RelativeLayout mNormalScreenControlContainerView;
    /**
     * 顶部容器
     */
    private RelativeLayout topCantainerView;
    /**
     * 倍速左侧name全屏View
     */
    private RelativeLayout mSpeedLabelFullContainerView;
    /**
     * 倍速左侧name  带文档全屏View
     */
    private RelativeLayout mSpeedLabelFullDocContainerView;
    /**
     * 倍速左侧name半屏View
     */
    private RelativeLayout mSpeedLabelNormalContainerView;

    /**
     * 房间信息
     */
    private ClassModule mClassModule = null;
    /**
     * 点播联接服务器
     */
    private PlayBackConnectClient mPlayBackConnectClient = null;
    /**
     * 点播服务处理
     */
    private PlayBackServerHandler mServerHandler;
    /**
     * 本地点播联结
     */
    private LocalCacheClient mLocalCacheClient = null;
    /**
     * 点播播放控制
     */
    private PlayBackDriver mPlayBackDriver;
    /**
     * 联接状态
     */
    private String rc = "";
    /**
     * 当前倍速
     */
    private float mCurSpeedValue = 1.0f;
    /**
     * 记录全屏白板的缩放比例
     */
    private double mWhiteboardScale = 0.75;
    /**
     * 记录全屏视频的缩放比例
     */
    private double mVideoScale = 0.75;
    /**
     * 大图层和小图层相互交换标志
     * true  -- 视频为大图层
     * false -- 白板为大图层
     */
    private boolean isSwitchLayout = false;
    /**
     * 继续播放按钮
     */
    private ImageView mPreparePlayButton;
    /**
     * 主线程Handler
     */
    private Handler mainUIHandler = new Handler(Looper.getMainLooper());
    /**
     * 总花名册 连接切换计数器
     */
    private int mainCurConnectIndex = 0;
    /**
     * 是否视频双击
     */
    private boolean isVideoDoubleClick = false;
    /**
     * 是否是白板双击
     */
    private boolean isWhiteDoubleClick = false;
    /**
     * 记录初始录制花名册开始时间
     */
    private long playTimeForVideoStartTime = 0;
    /**
     * 是否是全屏
     */
    private boolean isFullScreen = false;
    /**
     * 播放过程中被其他播放器打断
     */
    private boolean isInterruptByOther = false;

    /**
     * activity是否已经暂停
     */
    private boolean isActivityStop = true;
    /**
     * 是否初始化了录制信息
     */
    private boolean isInitRecord = false;
    /**
     * SD卡读取权限
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Permission list handed to requestPermissions together with the request code
     * REQUEST_EXTERNAL_STORAGE.
     */
    private String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * Prompts only when read access is not already granted. The request is asynchronous, so the
     * caller carries on at once instead of waiting for the user's answer.
     */
    public void verifyStoragePermissions(Activity activity) {
        // Check if we have read permission
        int permission = ActivityCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE");

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * wifi 断开连接时间
     */
    private Date downTime = null;
    /**
     * 计时销毁界面控制器
     */
    private TimeDelay mTimeDelay;

    /**
     * 顶部状态条控制器
     */
    StatusBarUtils statusBarUtils;

    /**
     * Class title from whichever client's roomInfo arrived last; the top bar shows the same text.
     */
    private String mRoomTitle;

    /**
     * Total recording length from initRecord, kept beside the copies held by the driver and the
     * seek bar.
     */
    private long mTotalTime;

    /**
     * Makes releaseAll run only once, because onPause while finishing and onDestroy both call it.
     * startConnect also returns early once it is set, so a reconnect posted with a delay cannot
     * open a new connection after teardown.
     */
    private boolean isDestory = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_playback;
    }

    @Override
    protected void initView() {
        // Requested before any view is bound; nothing below waits for the result.
        verifyStoragePermissions(this);
        mVodVideoView = (VodVideoView) bindViewId(R.id.vodvideo_view);
        mPlayBackControllerView = (PlayBackControllerView) bindViewId(R.id.playbackcontrol_view);
        mSpeedControlView = (SpeedControlView) bindViewId(R.id.speedControl_view);
        mFullscreenContainerView = (RelativeLayout) bindViewId(R.id.fullscreen_container_rl);
        mFullScreenBigLayoutView = (ContolerView) bindViewId(R.id.bigLayout_rl);
        mFullScreenMinlayoutView = (RelativeLayout) bindViewId(R.id.minlayout_rl);
        mNormalscreenContainerView = (LinearLayout) bindViewId(R.id.normalscreen_container_rl);
        mNormalScreenVideolayoutContainerView = (ContolerView) bindViewId(R.id.videolayout_container_rl);
        mNormalScreenWhiteboardContainerView = (ContolerView) bindViewId(R.id.whiteboard_container_rl);
        // This container starts with control off, and the lock button toggles control only on the
        // full-screen big layer and the normal video container, so this one stays off.
        mNormalScreenWhiteboardContainerView.setCanControl(false);
        mNormalScreenControlContainerView = (RelativeLayout) bindViewId(R.id.control_container_rl);
        mWhiteBoardView = (WhiteBoardView) bindViewId(R.id.whiteboard_view);
        mWhiteBoardView.setScanScroll(false);
        mDragFrameLayout = (DragFrameLayout) bindViewId(R.id.dragFrame_layout);
        mVodTopBar = (VodTopBar) bindViewId(R.id.vodtopbar_view);
        mVodTopBar.setWindowStatus(false);
        topCantainerView = (RelativeLayout) bindViewId(R.id.topBar_container_rl);
        mSpeedLabelFullContainerView = (RelativeLayout) bindViewId(R.id.speedLabel_full_container_rl);
        mSpeedLabelFullDocContainerView = (RelativeLayout) bindViewId(R.id.speedLabel_full_doc_container_rl);
        mSpeedLabelNormalContainerView = (RelativeLayout) bindViewId(R.id.speedLabel_container_rl);
        mSeekDetailView = (SeekDetailView) bindViewId(R.id.seekDetailView);
        mLockButton = (ImageView) bindViewId(R.id.lock_btn);
        // The lock starts unselected; almost every gesture and click handler checks isSelected
        // before it acts.
        mLockButton.setSelected(false);
        mPreparePlayButton = (ImageView) bindViewId(R.id.prepare_play_btn);
        // Hidden until playback is stopped, ends, or is interrupted by another player.
        UIUtils.setInVisable(mPreparePlayButton);
        // Must run after every view is bound, because it removes the shared views from their
        // containers and re-adds them into either the portrait or the full-screen containers.
        updateLayoutOnScreenChange();

        /**
         * 启动控制台定时器
         */
        startTimeDelay();
    }

    @Override
    protected void initData() {
        // Orientation tracking starts before the launch data is read; the lock button and the
        // whiteboard's page shape later switch it on and off.
        startOrientationListener();
        //清理本地配置文件
        GK.getConfigurater();
        // Clears the stored configuration before loadRawConfig runs further down and before the
        // report-log URL is read from it.
        Configurater.cleanConfigurater();
        try {
            // Any exception here is only logged. mClassModule is built only when the extras hold
            // RoomParams with a non-empty p, and the lines below read mClassModule without a null
            // check, so launching this screen needs those extras.
            initParams();
        } catch (Exception e) {
            KLog.e(e.getMessage());
        }

        //tp用户或支持评价用户支持评价  本地播放不支持评价
        if ((StatusUtils.isCustomerKoo() || AppManager.getParamModule().isSupportEvaluate()) && !StatusUtils.isLocalPlay()) {

        } else {
            // Reached for everyone except customer users or users whose params allow evaluation,
            // and always reached during local playback, so the top bar hides its evaluation entry.
            mVodTopBar.isSupportEvalute(false);
        }

        /**
         * 初始化app管理类
         */
        AppManager.init(getApplicationContext());
        // Static flag shared with the lifecycle and broadcast handlers meaning playback should
        // resume when allowed; cleared here so a leftover value cannot trigger a resume.
        MediaStatus.isNeedPlay = false;
        /**
         * 加载配置文件
         */
        LoadConfig.loadRawConfig();

        // String.valueOf turns a missing configuration entry into the text "null" instead of
        // throwing.
        String reportLogUrl = String.valueOf(GK.getConfiguration(ConfigType.logurl.name()));
        /**
         * 初始化
         */
        ReportLogUtils.init(getApplicationContext(), reportLogUrl);
        // Tags the report log with web id, class id and user name, so it needs mClassModule from
        // initParams.
        ReportLogUtils.initParams(mClassModule.getWebId(), mClassModule.getClassId(), mClassModule.getUserName());

        /**
         * 初始化缓存数据
         */
        CacheData.getInstance().loadCacheData(mClassModule.getClassId());
        /**
         * 初始化倍速
         */
        String defaultSpeedNameValue = CacheData.getInstance().getSpeedName();
        // The cache was loaded for this class id just above, so the speed read here is per class.
        // The stored name becomes the float the player uses, a display name for the speed panel,
        // and is passed unchanged to the controller label.
        mCurSpeedValue = SpeedConvertUtil.getSpeedValue(defaultSpeedNameValue);
        mSpeedControlView.setCurSpeedName(SpeedConvertUtil.getSpeedName(defaultSpeedNameValue));
        mPlayBackControllerView.setSpeedName(defaultSpeedNameValue);


        /**
         * 启动服务
         */
        initServer();

        /**
         * 初始化播放对调控制类
         */
        mPlayBackDriver = new PlayBackDriver();
        // Created after initServer has already started the connection, and given the cached
        // progress as its start position; initRecord later moves it to 0 when that position lies
        // too close to the end.
        mPlayBackDriver.setMinVideTime(SysConstant.MINVIDEO_TIME);
        mPlayBackDriver.setVideoCurrentTime(CacheData.getInstance().getProgress());
        mPlayBackControllerView.setStyleType(PlayBackControllerView.STYLE_TYPE_WHITE);
        // playSpeed is a public field the driver reads; every PreSeekPlay call in this class sets
        // it first so a restart keeps the chosen speed.
        mPlayBackDriver.playSpeed = mCurSpeedValue;
        /**
         * 小伙伴悬浮窗
         */
        initFloatWidget();
        /**
         * 消息提示窗口
         */
        initMessageDialog();
        //设置是否允许后台播放
        mVodTopBar.setIsBackPlayBack(CacheData.getInstance().isNotSupportBackPlay() ? false : true);
        /**
         * 有线 无线切换
         */
        mGKReceiver = new GKReceiver(this);
        // Both receivers exist before initEvent attaches listeners to them. getNetworkType seeds
        // the global AppManager.netWorkType, which the listeners keep current.
        mNetWorkUtils = new NetWorkUtils(this);
        AppManager.netWorkType = mNetWorkUtils.getNetworkType();
        // Offset added to buffer times in onBufferListener; onStartMedia replaces it with the
        // start of each segment it plays.
        playTimeForVideoStartTime = 0;
        /**
         * 如果不是本地回放需要全局判断下网络
         */
        if (!StatusUtils.isLocalPlay()) {
            // Local playback skips this; checkNet may show a toast or finish the activity, as
            // described there.
            AppManager.netWorkType = mNetWorkUtils.getNetworkType();
            checkNet();
        }

        // Needs both mClassModule and the ParamModule stored by initParams.
        initReportStatus();

        // Reacts to another player: onStart pauses a playing video, shows the resume button and
        // sets both isNeedPlay and isInterruptByOther. onFinished restarts from the driver's
        // current time only when both flags are set, then clears them, so a video that was already
        // paused stays paused.
        ReceiverUtils.initBroadCast(this, new ReceiverListener() {
            @Override
            public void onStart() {
                if (mVodVideoView.isPlaying()) {
                    MediaStatus.isNeedPlay = true;
                    mPlayBackDriver.stopSeekTime();
                    mVodVideoView.pause();
                    UIUtils.setVisable(mPreparePlayButton);
                    mPlayBackControllerView.setPause();
                    isInterruptByOther = true;
                }
            }

            @Override
            public void onFinished() {
                mPlayBackDriver.playSpeed = mCurSpeedValue;
                if (MediaStatus.isNeedPlay && isInterruptByOther) {
                    mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());
                }
                MediaStatus.isNeedPlay = false;
                isInterruptByOther = false;
            }
        });
        SetConfigHandler.loadSetConfig();
    }


    /**
     * 更新顶部状态栏
     */
    private void updateTopStatusLayout() {
        // Created lazily because either status helper may run first. Portrait normal screen gets a
        // white, visible status bar; every other mode gets a translucent one and leaves visibility
        // to the show and hide tool methods.
        if (statusBarUtils == null) {
            statusBarUtils = new StatusBarUtils(this);
        }
        if (isVerticalScreen && !isFullScreen) {
            statusBarUtils.setStatusBarWhite();
            setTopStatusVisable(true);
        } else {
            statusBarUtils.setStatusBarTranslucence();
        }
    }

    /**
     * 设置顶部是否隐藏
     *
     * @param isVisable
     */
    private void setTopStatusVisable(boolean isVisable) {
        if (statusBarUtils == null) {
            statusBarUtils = new StatusBarUtils(this);
        }
        // setFullScreen takes the inverse: a visible status bar means not full screen.
        statusBarUtils.setFullScreen(!isVisable);
    }

    /**
     * 显示所有按钮
     */
    private void showToolsView() {
        // Portrait normal screen keeps the controller and top bar shown permanently, so only
        // landscape or full screen turns them on here; the auto-hide timer restarts in every case.
        if (!isVerticalScreen || isFullScreen) {
            UIUtils.setVisable(mLockButton);
            UIUtils.setVisable(mPlayBackControllerView);
            UIUtils.setVisable(mVodTopBar);
            setTopStatusVisable(true);
            UIUtils.setVisable(mLockButton);
        }
        startTimeDelay();
    }

    /**
     * 隐藏所有按钮
     */
    private void hidenToolsView() {
        // In portrait normal screen nothing is really hidden, since that layout keeps its tools.
        // Elsewhere the controller, top bar, speed panel and the top bar's settings dialog are
        // hidden and the status bar goes full screen.
        if (isVerticalScreen && !isFullScreen) {
            UIUtils.setVisable(mPlayBackControllerView);
            UIUtils.setVisable(mVodTopBar);
        } else {
            UIUtils.setInVisable(mPlayBackControllerView);
            UIUtils.setInVisable(mVodTopBar);
            UIUtils.setInVisable(mSpeedControlView);
            setTopStatusVisable(false);
            mVodTopBar.hidenSettingDialog();
        }
        // Also clears mTimeDelay when the timer itself called this method after its 5000 ms delay.
        stopTimeDelay();
    }

    @Override
    protected void initEvent() {

        // The two connected cases re-enable the controller and, once initRecord has run, save the
        // driver's time into the cache. Disconnection only disables the controller. During local
        // playback all three only update AppManager.netWorkType.
        mNetWorkUtils.setNetWorkListener(new NetWorkListener() {
            @Override
            public void onMobileNetwork() {
                AppManager.netWorkType = NetWorkUtils.NETWORK_MOBILE;
                //如果是远程回放 判断是否在用流量
                if (!StatusUtils.isLocalPlay()) {
                    mPlayBackControllerView.enable();
                    if (isInitRecord) {
                        CacheData.getInstance().addProgressCacheData(mPlayBackDriver.getVideoCurrentTime());
                    }
                }

            }

            @Override
            public void onWifiNetwork() {
                AppManager.netWorkType = NetWorkUtils.NETWORK_WIFI;
                if (!StatusUtils.isLocalPlay()) {
                    mPlayBackControllerView.enable();
                    if (isInitRecord) {
                        CacheData.getInstance().addProgressCacheData(mPlayBackDriver.getVideoCurrentTime());
                        /**
                         * 免流用户记录wifi切换时间
                         */
                        if (StatusUtils.isFreePlayUser()) {
                            // Free-play users only: the first Wi-Fi event stores the current time
                            // and a second one within 1000 ms clears it. Events at 0 ms and 600 ms
                            // leave downTime null; events at 0 ms and 1500 ms keep the first time.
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
                }

            }

            @Override
            public void onDisconnect() {
                AppManager.netWorkType = NetWorkUtils.NETWORK_NONE;
                if (!StatusUtils.isLocalPlay()) {
                    mPlayBackControllerView.disable();
                }
            }
        });


        mGKReceiver.setOnGKReceiverListener(new GKReceiver.OnGKReceiverListener() {
            @Override
            public void onNetWorkTypeListener(int netWorkType, boolean isOnlyWifiPlay) {
                // The broadcast's network type and Wi-Fi-only setting replace the launch values
                // before checkNet runs again, so a policy change here can close playback.
                AppManager.getParamModule().setNetWorkType(netWorkType);
                AppManager.getParamModule().setOnlyWifyPlay(isOnlyWifiPlay);
                AppManager.netWorkType = mNetWorkUtils.getNetworkType();
                if (!checkNet()) {

                }
            }

            @Override
            public void onKickOutTypeListener() {
                // Kicked out by another login: landscape first rotates back and finishes after a
                // 1000 ms delay on the main handler, while portrait finishes at once.
                showToast(R.string.loginvodother);
                if (!isVerticalScreen) {
                    setHandToRotate(true);

                    mainUIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                } else {
                    finish();
                }
            }
        });


        // Flinging left seeks 15 units back and right 15 forward unless the lock is on. The same
        // rule is attached to the full-screen big layer and to the normal whiteboard container
        // below.
        mNormalScreenVideolayoutContainerView.setMyOnGestureListener(new ContolerView.MyOnGestureListener() {
            @Override
            public void onFlingToLeft() {
                if (!mLockButton.isSelected()) {
                    seekToForward(false);
                }
            }

            @Override
            public void onFlingToRight() {
                if (!mLockButton.isSelected()) {
                    seekToForward(true);
                }
            }
        });

        mFullScreenBigLayoutView.setMyOnGestureListener(new ContolerView.MyOnGestureListener() {
            @Override
            public void onFlingToLeft() {
                if (!mLockButton.isSelected()) {
                    seekToForward(false);
                }
            }

            @Override
            public void onFlingToRight() {
                if (!mLockButton.isSelected()) {
                    seekToForward(true);
                }
            }
        });


        mPreparePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Cleared here and set by onStopClick, so the driver can tell a user stop from
                // other pauses.
                mPlayBackDriver.isStop = false;

                // Within 5 of the end, playback restarts from 0. With getMaxSeek 3600, a seek
                // value of 3596 rewinds to the start, while 3594 resumes where it stopped.
                if (mPlayBackControllerView.getSeekValue() >= (mPlayBackControllerView.getMaxSeek() - 5)) {
                    mPlayBackControllerView.setSeekProgress(0);
                    mPlayBackDriver.setVideoCurrentTime(0);
                }

                mPlayBackDriver.playSpeed = mCurSpeedValue;
                // Restarts from the driver's position with the current speed, then hides this
                // button.
                mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());
                UIUtils.setInVisable(mPreparePlayButton);
            }
        });

        mDragFrameLayout.setDragFrameListener(new DragFrameListener() {
            @Override
            public void dragMoving() {
            }

            @Override
            public void dragMoveEnd() {
            }

            @Override
            public void onClick() {
                // Swapping layers is throttled to one every 2000 ms; the auto-hide timer restarts
                // even when a click is ignored.
                if (!ButtonUtils.isFastDoubleClick(2000)) {
                    switchLayoutOnSwitchBtnClick();
                }
                startTimeDelay();
            }
        });

        mLockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Locking disables orientation changes, hides the tools and turns off gesture
                // control on the full-screen big layer and the normal video container. Unlocking
                // restores both, but the tools stay hidden until the next tap.
                mLockButton.setSelected(!mLockButton.isSelected());
                if (mLockButton.isSelected()) {
                    enableOrientationListener(false);
                    hidenToolsView();
                    mFullScreenBigLayoutView.setCanControl(false);
                    mNormalScreenVideolayoutContainerView.setCanControl(false);
                } else {
                    enableOrientationListener(true);
                    mFullScreenBigLayoutView.setCanControl(true);
                    mNormalScreenVideolayoutContainerView.setCanControl(true);
                }
            }
        });


        mFullScreenBigLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // When locked, a tap only toggles the lock button itself. Otherwise the
                // controller's visibility decides whether the whole tool set is hidden or shown.
                if (mLockButton.isSelected()) {
                    if (UIUtils.isVisable(mLockButton)) {
                        UIUtils.setInVisable(mLockButton);
                    } else {
                        UIUtils.setVisable(mLockButton);
                    }
                } else {
                    if (mPlayBackControllerView.getVisibility() == View.VISIBLE) {
                        UIUtils.setInVisable(mLockButton);
                        hidenToolsView();
                    } else {
                        UIUtils.setVisable(mLockButton);
                        showToolsView();
                    }
                }


            }
        });


        mNormalScreenWhiteboardContainerView.setMyOnGestureListener(new ContolerView.MyOnGestureListener() {
            @Override
            public void onFlingToLeft() {
                if (!mLockButton.isSelected()) {
                    seekToForward(false);
                }
            }

            @Override
            public void onFlingToRight() {
                if (!mLockButton.isSelected()) {
                    seekToForward(true);
                }
            }
        });

        mNormalScreenWhiteboardContainerView.setOnViewClickListene(new ContolerView.OnViewClickListener() {
            @Override
            public void onViewClick() {
            }

            @Override
            public void onViewDoubleClick() {
                // Single taps do nothing; a double tap asks for full screen with the whiteboard as
                // the big layer. switchFullScreen sets isWhiteDoubleClick again, and
                // updateLayoutOnScreenChange consumes it.
                if (!mLockButton.isSelected()) {
                    isWhiteDoubleClick = true;
                    switchFullScreen(false);
                }
            }
        });

        /**
         * 视频双击全屏操作
         */
        mNormalScreenVideolayoutContainerView.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick() {
                // Double tap on the portrait video asks for full screen with the video as the big
                // layer.
                if (!mLockButton.isSelected()) {
                    switchFullScreen(true);
                }
            }

            @Override
            public void onClick() {
                // A single tap flips the lock button and restarts auto-hide only when the button
                // has just become visible.
                UIUtils.swapVisable(mLockButton);
                if (UIUtils.isVisable(mLockButton)) {
                    startTimeDelay();
                }
            }
        }));

        mFullScreenBigLayoutView.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick() {
                // A double tap on the full-screen big layer returns to normal screen unless
                // locked.
                if (!mLockButton.isSelected()) {
                    switchNormalScreen();
                }
            }

            @Override
            public void onClick() {
                // Same toggling as this view's click listener; in the unlocked case the speed
                // panel is also closed.
                if (mLockButton.isSelected()) {
                    UIUtils.swapVisable(mLockButton);
                } else {
                    if (mPlayBackControllerView.getVisibility() == View.VISIBLE) {
                        UIUtils.setInVisable(mLockButton);
                        hidenToolsView();
                    } else {
                        UIUtils.setVisable(mLockButton);
                        showToolsView();
                    }
                    mSpeedControlView.setVisibility(View.INVISIBLE);
                }
            }
        }));

        mPlayBackControllerView.setOnPlayBackControllerListener(new PlayBackControllerView.OnPlayBackControllerListener() {
            // Seek value captured at drag start; onSeekChange compares against it and picks the
            // backward icon when the thumb moves below it.
            private int curTime = 0;
            @Override
            public void onPlayClick() {
                mPlayBackDriver.isStop = false;
                startTimeDelay();
                UIUtils.setInVisable(mPreparePlayButton);

                // Same end-of-track rule as the resume button: within 5 of the maximum, the
                // position resets to 0 first.
                if (mPlayBackControllerView.getSeekValue() >= (mPlayBackControllerView.getMaxSeek() - 5)) {
                    mPlayBackControllerView.setSeekProgress(0);
                    mPlayBackDriver.setVideoCurrentTime(0);
                }

                mPlayBackDriver.playSpeed = mCurSpeedValue;
                mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());
            }

            @Override
            public void onStopClick() {
                // isStop marks a user stop. Driver timing stops before the video pauses, and the
                // resume button appears.
                mPlayBackDriver.isStop = true;
                startTimeDelay();
                mPlayBackDriver.stopSeekTime();
                mVodVideoView.pause();
                UIUtils.setVisable(mPreparePlayButton);
            }

            @Override
            public void onEndSeek(int seekValue) {
                // The controller stays disabled until the video view reports onSuccess or onError.
                // The start-time label is set at once from seekValue instead of waiting for
                // onPlayTime.
                mPlayBackControllerView.disable();
                startTimeDelay();
                mPlayBackDriver.playSpeed = mCurSpeedValue;
                mPlayBackDriver.PreSeekPlay(seekValue);
                mSeekDetailView.setVisibility(View.INVISIBLE);
                String startTime = PlayDataUtils.getTimeByStartTimeAndSeconds(seekValue);
                mPlayBackControllerView.setStartTime(startTime);
            }

            @Override
            public void onStartSeek() {
                // Auto-hide stops while dragging, and stopSeekTime pauses the driver's timing so
                // nothing moves the bar during the drag.
                stopTimeDelay();
                curTime = mPlayBackControllerView.getSeekValue();
                mPlayBackDriver.stopSeekTime();
                mSeekDetailView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSeekChange(int seekValue) {
                String timeStr = TimeUtils.getTimeByStartTimeAndSeconds(null, seekValue);
                mSeekDetailView.setStartTime(timeStr);
                mSeekDetailView.setProgressBarValue(seekValue);
                // true when the thumb is now behind where the drag began, which selects the
                // backward icon.
                mSeekDetailView.setSeekIconType(curTime > seekValue);
            }

            @Override
            public void onSpeedClick() {
                startTimeDelay();
                // Toggles the speed panel; the auto-hide timer is restarted first.
                if (mSpeedControlView.getVisibility() == View.VISIBLE) {
                    mSpeedControlView.setVisibility(View.INVISIBLE);
                } else {
                    mSpeedControlView.setVisibility(View.VISIBLE);
                }
            }
        });

        mVodVideoView.setIVodViewListener(new VodVideoView.IVodViewListener() {
            @Override
            public void onSuccess() {
                // Once media starts, whiteboard playback begins and the controller is enabled.
                // updateLayout(false) re-sizes with the player's real aspect ratio but keeps the
                // small window where the user dragged it.
                mPlayBackDriver.beginBackPlayWB();
                mPlayBackControllerView.enable();
                updateLayout(false);
            }

            @Override
            public void onLoading() {
                mPlayBackControllerView.disable();
            }

            @Override
            public void onError(int code, String msg) {
                mPlayBackControllerView.enable();
            }

            @Override
            public void onBufferListener(int bufferTime) {
                // Buffer time is added to the segment start stored by onStartMedia: a segment
                // starting at 600 with 30 buffered reports 630 to the seek bar.
                long progress = bufferTime + playTimeForVideoStartTime;
                if (mPlayBackControllerView != null) {
                    mPlayBackControllerView.setBufferUpdate((int) progress);
                }
            }
        });

        // Callbacks that touch views are posted to the main thread through runOnUiThread or
        // mainUIHandler; onShapesRq and onStopMedia run on whatever thread calls them.
        mPlayBackDriver.setOnPlayBackDriverListener(new PlayBackDriver.OnPlayBackDriverListener() {
            @Override
            public void onPlayBackOver() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mVodVideoView.stop();
                        // The resume button is offered only once initRecord has run; the
                        // controller shows not playing and is enabled again.
                        if (isInitRecord) {
                            UIUtils.setVisable(mPreparePlayButton);
                        }
                        mPlayBackControllerView.setPlay(false);
                        mPlayBackControllerView.enable();
                    }
                });
            }

            @Override
            public void onPlayTime(final String startTime, final String endTime, final long videoCurrentTime) {
                KLog.d("onPlayTime=" + videoCurrentTime);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPlayBackControllerView.setStartTime(startTime);
                        //更新进度条
                        mPlayBackControllerView.setEndTime(endTime);
                        mSeekDetailView.setEndTime(endTime);
                        // Cast to int for the seek bar, whose maximum initRecord sets from the
                        // total time.
                        mPlayBackControllerView.setSeekProgress((int) videoCurrentTime);
                    }
                });

            }

            @Override
            public void onStopPlay() {

            }

            @Override
            public void onShapesRq(final String pageId) {
                //call service shape rq
                if (mPlayBackConnectClient != null) {
                    // Shape requests go to the remote client when one exists, otherwise to the
                    // local one; replies return through onShapeRs and are passed to the driver.
                    mPlayBackConnectClient.getShapeByPage(pageId);
                } else if (mLocalCacheClient != null) {
                    mLocalCacheClient.getShapeByPage(pageId);
                }
            }

            @Override
            public void onStopMedia() {
                mVodVideoView.pause();
            }

            @Override
            public void onStartMedia(final String streamName, final long time, final long startTime) {
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread. The segment start is saved for the buffer
                        // arithmetic in onBufferListener.
                        String playUrl = getPlayUrl(streamName);
                        playTimeForVideoStartTime = startTime;
                        // With the activity stopped and background play off, the video is not
                        // started: isNeedPlay is set and driver timing stops, and onResume later
                        // restarts from the driver's current time.
                        if (isActivityStop && CacheData.getInstance().isNotSupportBackPlay()) {
                            MediaStatus.isNeedPlay = true;
                            mPlayBackDriver.stopSeekTime();
                        } else {
                            try {
                                // Starts at the given offset and current speed; an exception is
                                // only logged, so the controller and resume button keep their
                                // previous state.
                                mVodVideoView.start(playUrl, time, mCurSpeedValue);
                                mPlayBackControllerView.setPlay(true);
                                UIUtils.setInVisable(mPreparePlayButton);
                            } catch (Exception e) {
                                KLog.e(e.getMessage());
                            }
                        }
                    }
                });
            }

            @Override
            public void onShapeUpdate(final Map<String, Object> objMap) {
                KLog.d("test shape aaaaaa " + objMap.get("eventType") + "  " + objMap.get("sharpID"));
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Whiteboard updates are posted to the main handler, so they are applied
                        // in the order the driver sent them.
                        mWhiteBoardView.setPaintData(objMap);
                    }
                });
            }

            @Override
            public void onShowPage(final String pageId) {
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWhiteBoardView.jumpToAppointPage(pageId);
                    }
                });
            }

            @Override
            public void onClearShape(final String pageId) {
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWhiteBoardView.clearShapesFromPage(pageId);
                    }
                });
            }

            @Override
            public void onLaserPen(final Map<String, Object> objMap) {
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWhiteBoardView.setLaserPenData(objMap);
                    }
                });
            }

            @Override
            public void onClearAllDocShape() {
                mainUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWhiteBoardView.clearShapes();
                    }
                });
            }
        });

        mSpeedControlView.setOnSpeedControlListener(new SpeedControlView.OnSpeedControlListener() {
            @Override
            public void onSpeedClick(String speedName) {
                // The speed change is logged only when the loaded settings enable it.
                if (SetConfigHandler.isOpenPlaySpeedLog()) {

                    ReportLogUtils.reportLog("切换了" + speedName + "倍速");
                }
                // The float drives the player and the name drives the controller label.
                mCurSpeedValue = SpeedConvertUtil.getSpeedValue(speedName);
                mPlayBackControllerView.setSpeedName(speedName);
                //切换倍速要反馈给播放器 播放器改变了倍速才会对

                mPlayBackDriver.playSpeed = mCurSpeedValue;
                // Restarting at the current time is what makes the new speed take effect. The name
                // is then cached for the next launch, and the panel closes.
                mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());
                CacheData.getInstance().addSpeedCacheData(speedName);
                mSpeedControlView.setVisibility(View.INVISIBLE);
            }
        });

        mVodTopBar.setOnVodToolBarLinstener(new VodTopBar.OnVodToolBarLinstener() {
            @Override
            public void onPingJiaClick() {
                // Nothing happens while isNoNetWorkTip is true. Customer users get a dialog with
                // the evaluation URL, skipped when it is empty. Otherwise, users whose params
                // allow evaluation send an ordered broadcast with the evaluation object under
                // "obj".
                if (!UIUtils.isNoNetWorkTip()) {
                    //tp用户展示
                    if (StatusUtils.isCustomerKoo()) {
                        if (!StringUtils.isEmpty(AppManager.getParamModule().getEvaluateUrl())) {
                            EvaluteViewDialog evaluteViewDialog = new EvaluteViewDialog(PlayBackMainActivity.this, AppManager.getParamModule().getEvaluateUrl());
                            evaluteViewDialog.show();
                        }
                    } else if (AppManager.getParamModule().isSupportEvaluate()) {
                        Intent intent = new Intent();
                        intent.setAction("com.koolearn.android.receiver.livevaluate");
                        Bundle bundle = new Bundle();
                        // The cast throws ClassCastException unless getEvaluteObj returns a
                        // Serializable.
                        bundle.putSerializable("obj", (Serializable) AppManager.getParamModule().getEvaluteObj());
                        intent.putExtras(bundle);
                        sendOrderedBroadcast(intent, null);
                    }
                }
            }

            @Override
            public void onLeftBtnClick() {
                // Mirrors onBackPressed, but without the lock check and without pausing before
                // finish.
                if (!isVerticalScreen) {
                    setHandToRotate(true);
                } else {
                    if (isFullScreen) {
                        isFullScreen = false;
                        updateLayoutOnScreenChange();
                    } else {
                        finish();
                    }
                }
            }

            @Override
            public void onIsBackPlay(boolean isPlay) {
                // The cache stores the opposite flag, not supported, so the switch value is
                // inverted here. initData inverts it the same way when it sets up the switch.
                CacheData.getInstance().setNotSupportBackPlay(!isPlay);
            }

            @Override
            public void onIsShowMinView(boolean isShow) {
                // Shows or hides the draggable small window; onConfigurationChanged makes it
                // visible again on every rotation.
                if (isShow) {
                    mDragFrameLayout.setVisibility(View.VISIBLE);
                } else {
                    mDragFrameLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFullScreenClick() {
                // While locked, only a toast appears. Otherwise portrait asks to rotate to
                // landscape and landscape asks to rotate back.
                if (mLockButton.isSelected()) {
                    showToast(R.string.pressbackforlock);
                } else {
                    if (isVerticalScreen) {
                        setHandToRotate(false);
                    } else {
                        setHandToRotate(true);
                    }
                }
            }

            @Override
            public void onClick() {
                startTimeDelay();
            }
        });

        mWhiteBoardView.setOnWhiteBoardViewListener(new WhiteBoardView.OnWhiteBoardViewListener() {
            @Override
            public void onImageSizeChange(int w, int h) {
                // A portrait page image, for example 800 wide and 1200 high, sets the whiteboard
                // scale to 1.25 and fixes orientation. A landscape or square image sets 0.75 and
                // frees it.
                if (h > w) {
                    mWhiteboardScale = 1.25;
                    enableOrientationListener(false);
                } else {
                    mWhiteboardScale = 0.75;
                    enableOrientationListener(true);
                }
                // A portrait document shown as the big layer in landscape switches to full-screen
                // portrait. Any other page shape leaves a full-screen mode by rotating back to
                // landscape.
                if (mWhiteboardScale > 1) {
                    if (!isVerticalScreen && !isSwitchLayout) {
                        isFullScreen = true;
                        setHandToRotate(true);
                    }
                } else {
                    //如果isFullScreen==true 说明是在全屏状态，切换到竖屏
                    if (isFullScreen) {
                        isFullScreen = false;
                        setHandToRotate(false);
                    }
                }
                updateLayout();
            }

            @Override
            public void onPageIdGet(String pageID) {
            }

            @Override
            public void onPageClick() {
            }

            @Override
            public void onPageDoubleClick() {
            }
        });
    }

    /**
     * Builds the media URL for one stream name.
     */
    private String getPlayUrl(String streamName) {
        String playUrl;

        if (!isLocal()) {

            // Remote: base path from the server handler's URL and class id, then "/" plus the
            // stream and ".mp4"; for stream "s1" the URL ends in "/s1.mp4".
            playUrl = UrlUtils.getMp4PlayPath(mClassModule.getClassId(), mServerHandler.getPlayUrl(), isLocal());
            playUrl = playUrl + "/" + streamName + ".mp4";

            //免流用户
            if (StatusUtils.isNeedFreePlay()) {

                // For free-data users a fixed host prefix is inserted after the scheme unless the
                // URL already contains it; an https URL is rewritten to http in the same step.
                if (playUrl.startsWith("http://") && !playUrl.contains("cdngslb.17wo.cn")) {
                    playUrl = playUrl.replace("http://", "http://cdngslb.17wo.cn/");
                } else if (playUrl.startsWith("https://") && !playUrl.contains("cdngslb.17wo.cn")) {
                    playUrl = playUrl.replace("https://", "http://cdngslb.17wo.cn/");
                }
            }
        } else {
            // Local: the folder stored by startLocalConnect, passed through getForLastSlashPath,
            // then class id and stream; class "42" and stream "s1" give a path ending in
            // "42/s1.mp4".
            playUrl = StringUtils.getForLastSlashPath(SysConstant.localCacheFileRoomPath) + mClassModule.getClassId();
            playUrl = playUrl + "/" + streamName + ".mp4";
        }
        return playUrl;
    }

    /**
     * Based on the play mode, while the network, evaluation and resume checks use
     * StatusUtils.isLocalPlay; the two are consulted separately.
     */
    private boolean isLocal() {
        // isLocal is true only for the local play mode. It decides between the server handler
        // path and the local cache client.
        return AppManager.getParamModule().getPlayMode() == RoomParams.PLAY_MODE_LOCAL;
    }

    /**
     * 处理返回操作
     */
    @Override
    public void onBackPressed() {
        // Locked in landscape, or locked in full screen, only shows a toast. Otherwise landscape
        // rotates back and portrait full screen returns to normal screen. Only portrait normal
        // screen leaves, and it stops driver timing and pauses the video before finishing.
        if (!isVerticalScreen && mLockButton.isSelected()) {
            ToastUtil.showShort(this, R.string.pressbackforlock);
        } else if (isFullScreen && mLockButton.isSelected()) {
            ToastUtil.showShort(this, R.string.pressbackforlock);
        } else {
            if (!isVerticalScreen) {
                setHandToRotate(true);
            } else {
                if (isFullScreen) {
                    isFullScreen = false;
                    updateLayoutOnScreenChange();
                } else {
                    mPlayBackDriver.stopSeekTime();
                    mVodVideoView.pause();
                    finish();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isActivityStop starts true, so the first onResume also takes the stopped branch and runs
        // checkNet.
        mVodVideoView.setPauseActivity(false);
        /**
         * 如果之前有后台暂停操作
         */
        if (isActivityStop) {
            //如果不是本地回放从后台进入
            if (checkNet() || StatusUtils.isLocalPlay()) {
                // Playback restarts only when it was paused by onStop with background play off, or
                // by another player, and isNeedPlay shows it had been playing.
                if (CacheData.getInstance().isNotSupportBackPlay() || isInterruptByOther) {
                    mPlayBackDriver.playSpeed = mCurSpeedValue;
                    // Without braces, only the PreSeekPlay call depends on isNeedPlay; the flag is
                    // cleared either way.
                    if (MediaStatus.isNeedPlay)
                        mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());
                    MediaStatus.isNeedPlay = false;
                }
                isActivityStop = false;
                updateLayout();
            } else {
                // Remote playback without an acceptable network is marked active without a
                // relayout or a restart.
                isActivityStop = false;
            }
        } else {
            isActivityStop = false;
            updateLayout();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // With background play off, records whether the video was playing, stops driver timing and
        // pauses. With background play on, playback keeps running after the activity stops.
        isActivityStop = true;
        if (CacheData.getInstance().isNotSupportBackPlay()) {
            if (mVodVideoView.isPlaying())
                MediaStatus.isNeedPlay = true;
            mPlayBackDriver.stopSeekTime();
            mVodVideoView.pause();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // When finishing, resources are released in onPause instead of waiting for onDestroy;
        // isDestory turns the later call into a no-op.
        mVodVideoView.setPauseActivity(true);
        if (isFinishing()) {
            releaseAll();
        }

    }

    @Override
    protected void onDestroy() {
        releaseAll();
        super.onDestroy();
    }

    /**
     * Releases the clients, driver, player and whiteboard, then unregisters the receivers. The
     * driver's time is read afterwards and cached, and the heartbeat report is sent last.
     */
    private void releaseAll() {
        if (isDestory) return;
        isDestory = true;
        mPlayBackDriver.stopSeekTime();
        mVodVideoView.pause();
        if (mPlayBackConnectClient != null) {
            mPlayBackConnectClient.release();
        }
        if (mLocalCacheClient != null) {
            mLocalCacheClient.release();
        }
        if (mPlayBackDriver != null) {
            mPlayBackDriver.release();
        }
        if (mVodVideoView != null) {
            mVodVideoView.release();
        }
        if (mWhiteBoardView != null) {
            mWhiteBoardView.release();
        }
        if (mNetWorkUtils != null) {
            mNetWorkUtils.unregisterReceiver();
        }
        MediaStatus.isNeedPlay = false;
        // The time saved here is what initData and initRecord read back when this class is opened
        // again.
        CacheData.getInstance().addProgressCacheData(mPlayBackDriver.getVideoCurrentTime());
        // Reports from the seek bar's values, not the driver's.
        reportPro();
        mGKReceiver.onDestory(this);
        ReceiverUtils.unRegisterReceiver();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each rotation rebuilds the whole layout and shows the small window again, even if the
        // top bar had hidden it.
        updateLayoutOnScreenChange();
        mDragFrameLayout.setVisibility(View.VISIBLE);
    }


    /**
     * 实现大图层小图层的切换
     */
    private void switchLayoutOnSwitchBtnClick() {

        // A View can have only one parent, and addView throws IllegalStateException for a child
        // that still has one, so both layers are emptied before the video and whiteboard swap
        // places.
        mFullScreenBigLayoutView.removeAllViews();
        mFullScreenMinlayoutView.removeAllViews();

        // true means the video is currently big, so this branch makes the whiteboard big; the flag
        // is updated to the new arrangement.
        if (isSwitchLayout) {
            mFullScreenMinlayoutView.addView(mVodVideoView);
            mFullScreenBigLayoutView.addView(mWhiteBoardView);
            isSwitchLayout = false;
        } else {
            mFullScreenMinlayoutView.addView(mWhiteBoardView);
            mFullScreenBigLayoutView.addView(mVodVideoView);
            isSwitchLayout = true;
        }
        // In landscape the controller, lock, resume button and top bar lived in the big layer and
        // were removed with it. Re-adding them after the content draws them above it; the top bar
        // is added only if it has no parent after the top container is emptied.
        if (!isVerticalScreen) {
            mFullScreenBigLayoutView.addView(mPlayBackControllerView);
            mFullScreenBigLayoutView.addView(mLockButton);
            mFullScreenBigLayoutView.addView(mPreparePlayButton);
            topCantainerView.removeAllViews();
            if (mVodTopBar.getParent() == null) {
                mFullScreenBigLayoutView.addView(mVodTopBar);
            }
        }

        // After the swap, a whiteboard big layer showing a portrait document in landscape goes to
        // full-screen portrait; every other case that is in full screen rotates back to landscape.
        if (!isSwitchLayout) {
            if (isDocWhiteBoard() && !isVerticalScreen) {
                isFullScreen = true;
                setHandToRotate(true);
            } else {
                if (isFullScreen) {
                    isFullScreen = false;
                    setHandToRotate(false);
                }
            }
        } else {
            if (isFullScreen) {
                isFullScreen = false;
                setHandToRotate(false);
            }
        }
        updateLayout();
    }

    /**
     * 根据屏幕的方向改变相对应的布局
     */
    private void updateLayoutOnScreenChange() {
        // Portrait normal screen: video with lock and resume buttons in the video container,
        // whiteboard below, controller in its own strip, top bar in the top container.
        if (isVerticalScreen && !isFullScreen) {
            mFullscreenContainerView.setVisibility(View.GONE);
            mNormalscreenContainerView.setVisibility(View.VISIBLE);
            mFullScreenBigLayoutView.removeAllViews();
            mFullScreenMinlayoutView.removeAllViews();
            mNormalScreenVideolayoutContainerView.removeAllViews();
            mNormalScreenWhiteboardContainerView.removeAllViews();
            mNormalScreenVideolayoutContainerView.addView(mVodVideoView);
            mNormalScreenVideolayoutContainerView.addView(mLockButton);
            mNormalScreenVideolayoutContainerView.addView(mPreparePlayButton);
            mNormalScreenWhiteboardContainerView.addView(mWhiteBoardView);
            mNormalScreenControlContainerView.removeAllViews();
            mNormalScreenControlContainerView.addView(mPlayBackControllerView);
            mPlayBackControllerView.setStyleType(PlayBackControllerView.STYLE_TYPE_WHITE);
            topCantainerView.removeAllViews();
            if (mVodTopBar.getParent() == null) {
                topCantainerView.addView(mVodTopBar);
            }
            mVodTopBar.setStyle(VodTopBar.STYLE_WHITE);
            mVodTopBar.setWindowStatus(false);
            mSpeedLabelFullContainerView.removeAllViews();
            mSpeedLabelFullDocContainerView.removeAllViews();
            mSpeedLabelNormalContainerView.removeAllViews();
            // The speed panel sits in the normal label container with the vertical style and stays
            // hidden until the speed button is pressed.
            mSpeedLabelNormalContainerView.addView(mSpeedControlView);
            mSpeedControlView.setStyleLayout(SpeedControlView.STYLE_VERTICAL);
            mSpeedControlView.setVisibility(View.INVISIBLE);

            //竖屏状态显示所有按钮
            UIUtils.setVisable(mPlayBackControllerView);
            UIUtils.setVisable(mVodTopBar);

            // This layout never hides its tools, so the auto-hide timer is stopped.
            stopTimeDelay();
        } else {
            mFullscreenContainerView.setVisibility(View.VISIBLE);
            mNormalscreenContainerView.setVisibility(View.GONE);
            mNormalScreenVideolayoutContainerView.removeAllViews();
            mNormalScreenWhiteboardContainerView.removeAllViews();
            mFullScreenBigLayoutView.removeAllViews();
            mFullScreenMinlayoutView.removeAllViews();
            // The double-tap flags are consumed once: a video double tap makes the video big, a
            // whiteboard double tap makes the whiteboard big, otherwise isSwitchLayout keeps the
            // current arrangement.
            if (isVideoDoubleClick) {
                isVideoDoubleClick = false;
                mFullScreenMinlayoutView.addView(mWhiteBoardView);
                mFullScreenBigLayoutView.addView(mVodVideoView);
                isSwitchLayout = true;
            } else if (isWhiteDoubleClick) {
                isWhiteDoubleClick = false;
                mFullScreenMinlayoutView.addView(mVodVideoView);
                mFullScreenBigLayoutView.addView(mWhiteBoardView);
                isSwitchLayout = false;
            } else {
                if (!isSwitchLayout) {
                    mFullScreenMinlayoutView.addView(mVodVideoView);
                    mFullScreenBigLayoutView.addView(mWhiteBoardView);
                } else {
                    mFullScreenMinlayoutView.addView(mWhiteBoardView);
                    mFullScreenBigLayoutView.addView(mVodVideoView);
                }
            }
            mNormalScreenControlContainerView.removeAllViews();
            // Overlays are added after the layer content so they draw on top of it.
            mFullScreenBigLayoutView.addView(mPlayBackControllerView);
            mFullScreenBigLayoutView.addView(mLockButton);
            mFullScreenBigLayoutView.addView(mPreparePlayButton);
            mPlayBackControllerView.setStyleType(PlayBackControllerView.STYLE_TYPE_BLACK);
            topCantainerView.removeAllViews();
            if (mVodTopBar.getParent() == null) {
                mFullScreenBigLayoutView.addView(mVodTopBar);
            }
            mVodTopBar.setStyle(VodTopBar.STYLE_BLACK);
            mSpeedLabelFullContainerView.removeAllViews();
            mSpeedLabelFullDocContainerView.removeAllViews();
            mSpeedLabelNormalContainerView.removeAllViews();
            // Full screen in portrait, with the portrait document, uses the document speed-label
            // container with the vertical style. Landscape uses the horizontal style.
            if (isFullScreen) {
                mSpeedLabelFullDocContainerView.addView(mSpeedControlView);
                mSpeedControlView.setStyleLayout(SpeedControlView.STYLE_VERTICAL);
            } else {
                mSpeedLabelFullContainerView.addView(mSpeedControlView);
                mSpeedControlView.setStyleLayout(SpeedControlView.STYLE_HORIZONTAL);
            }
            mSpeedControlView.setVisibility(View.INVISIBLE);
            // Full-screen tools auto-hide after 5000 ms.
            startTimeDelay();
        }

        // Any dialog open on the three gesture containers is cancelled after each rebuild.
        mFullScreenBigLayoutView.setDialogCancel();
        mNormalScreenVideolayoutContainerView.setDialogCancel();
        mNormalScreenWhiteboardContainerView.setDialogCancel();

        // The status bar is styled before the views are sized.
        updateTopStatusLayout();
        updateLayout();
    }

    /**
     * 更新图层大小及小窗口的大小
     */
    private void updateLayout() {
        // The default call also resets the small window to its corner position.
        updateLayout(true);
    }

    private void updateLayout(boolean isReSetPosition) {
        // Height over width of the video; see getVideoScale for the 0.75 fallback.
        double videoScale = getVideoScale();
        int screenWidth = DimenUtil.getScreenWidth(this);
        int screenHeight = DimenUtil.getScreenHeight(this);

        // The drag area is bounded by the current screen size.
        mDragFrameLayout.updateCanDranPos(screenWidth, screenHeight);

        if (isVerticalScreen && !isFullScreen) {
            // Portrait normal screen: full width, and height is width times scale; 1080 pixels
            // wide at 0.75 gives 810.
            int videoWidth = screenWidth;
            int videoHeight = (int) (screenWidth * videoScale);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(videoWidth, videoHeight);
            mNormalScreenVideolayoutContainerView.setLayoutParams(layoutParams);
        } else {
            // Whiteboard big, so the small window holds the video: a quarter of the width, height
            // from the video scale. A 2340 by 1080 screen at 0.5625 gives 585 by 329, with reset
            // margins of 1755 left and 651 top (1080 minus 329 minus 100).
            if (!isSwitchLayout) {
                //和小图层大小保持
                int videoWidth = screenWidth / 4;
                int videoHeight = (int) (videoWidth * videoScale);

                // The casts assume a FrameLayout parent for the small layer and a RelativeLayout
                // parent for the drag frame; any other parent type throws ClassCastException.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFullScreenMinlayoutView.getLayoutParams();
                layoutParams.width = videoWidth;
                layoutParams.height = videoHeight;
                mFullScreenMinlayoutView.setLayoutParams(layoutParams);


                RelativeLayout.LayoutParams dragLayoutParams = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                if (isReSetPosition)
                    dragLayoutParams.setMargins(screenWidth - videoWidth, screenHeight - videoHeight - 100, 0, 0);
                dragLayoutParams.width = videoWidth;
                dragLayoutParams.height = videoHeight;
                mDragFrameLayout.setLayoutParams(dragLayoutParams);
            } else {
                // Video big, so the small window holds the whiteboard and its height follows
                // mWhiteboardScale: 585 wide gives 438 at 0.75 or 731 at 1.25.
                int videoWidth = screenWidth / 4;
                int videoHeight = (int) (videoWidth * mWhiteboardScale);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFullScreenMinlayoutView.getLayoutParams();
                layoutParams.width = videoWidth;
                layoutParams.height = videoHeight;
                mFullScreenMinlayoutView.setLayoutParams(layoutParams);


                // The video is fitted by comparing aspect ratios. A 2340 by 1080 screen gives
                // about 0.4615, so a 0.5625 video fills the height at 1080 and is 1920 wide, while
                // a 0.4 video fills the width at 2340 and is 936 high.
                double screenScale = screenHeight * 1.0 / screenWidth;
                int wbWidth, wbHeight;
                if (screenScale > videoScale) {
                    wbWidth = screenWidth;
                    wbHeight = (int) (screenWidth * videoScale);
                } else {
                    wbHeight = screenHeight;
                    wbWidth = (int) (wbHeight / videoScale);
                }

                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mVodVideoView.getLayoutParams();
                layoutParams1.width = wbWidth;
                layoutParams1.height = wbHeight;
                mVodVideoView.setLayoutParams(layoutParams1);


                RelativeLayout.LayoutParams dragLayoutParams = (RelativeLayout.LayoutParams) mDragFrameLayout.getLayoutParams();
                // Unlike the other branch, this one also sets a bottom margin of 100.
                if (isReSetPosition)
                    dragLayoutParams.setMargins(screenWidth - videoWidth, screenHeight - videoHeight - 100, 0, 100);
                dragLayoutParams.width = videoWidth;
                dragLayoutParams.height = videoHeight;
                mDragFrameLayout.setLayoutParams(dragLayoutParams);
            }
        }
    }

    private double getVideoScale() {
        // Refreshed from the player only while it plays; otherwise the last value stays, and a NaN
        // falls back to 0.75.
        if (mVodVideoView.isPlaying()) {
            mVideoScale = mVodVideoView.getVideoScale();
        }

        if (Double.isNaN(mVideoScale)) mVideoScale = 0.75;

        return mVideoScale;
    }


    /**
     * Reads the Serializable "RoomParams" extra, stores a ParamModule built from all of its fields
     * globally, and builds mClassModule from p and the encoded class id.
     */
    private void initParams() throws Exception {

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            RoomParams roomParams = (RoomParams) bundle.getSerializable("RoomParams");
            if (roomParams != null) {
                try {
                    // Any exception inside this block is swallowed, leaving mClassModule as it
                    // was.
                    AppManager.setParamModule(new ParamModule(roomParams.isLocal, roomParams.makeUrl, roomParams.isDebug,
                            roomParams.url, roomParams.isOnlyWifiPlay, roomParams.loaclPlayPath,
                            roomParams.customer, roomParams.classId, roomParams.exparam,
                            roomParams.playMode, roomParams.sep, roomParams.evaluteObj,
                            roomParams.proDataInterval, roomParams.netWorkType, roomParams.isForeEnter,
                            roomParams.isSupportEvaluate, roomParams.p, roomParams.proObj));

                    // Local playback without p gets a fixed placeholder, so a ClassModule can
                    // still be built.
                    if (StatusUtils.isLocalPlay() && (StringUtils.isEmpty(roomParams.p) && StringUtils.isEmpty(roomParams.p))) {
                        roomParams.p = "0|0|0|stu|0";
                    }

                    // Without a non-empty p, no ClassModule is created.
                    if (roomParams.p != null && !roomParams.p.equals("")) {
                        mClassModule = new ClassModule();
                        mClassModule.setWebId(ParamsDecode.getWebIdByParams(roomParams.p));
                        // The class id is decoded for the ClassModule, but the key below joins the
                        // still-encoded roomParams.classId.
                        mClassModule.setClassId(EncryptUtils.decodingClassId(roomParams.classId));
                        mClassModule.setClassKey(ParamsDecode.getKByParams(roomParams.p));
                        mClassModule.setUserName(ParamsDecode.getUserNameByParams(roomParams.p));
                        mClassModule.setTimeStamp(ParamsDecode.getTimeStampByParams(roomParams.p));
                        // Joins class key, customer, time stamp, web id and encoded class id with
                        // "|", for example "K|C|T|W|X"; startConnect sends it as UserInfo.
                        String encryKey = mClassModule.getClassKey() + "|" + AppManager.getParamModule().getCustomer() + "|" + mClassModule.getTimeStamp() + "|" + mClassModule.getWebId() + "|" + roomParams.classId;
                        mClassModule.setEncryKey(encryKey);
                        printRoomLog();
                    }
                } catch (Exception e) {

                }
            }
        }
    }


    private void printRoomLog() {
        // Logs the version and room identity; when isNeibu() is true the version also appears as a
        // toast.
        KLog.d("version:" + KooVersion.getFullVersion());
        KLog.d("classId:" + mClassModule.getClassId());
        KLog.d("username:" + mClassModule.getUserName());
        KLog.d("userType:" + mClassModule.getUserType());
        KLog.d("customer:" + AppManager.getParamModule().getCustomer());
        KLog.d("sep:" + AppManager.getParamModule().getSep());
        if (AppManager.getParamModule().isNeibu()) {
            showToast(KooVersion.getFullVersion());
        }
    }

    /**
     * 初始化服务
     */
    private void initServer() {
        // Remote: the handler resolves addresses for the class id, and onHandlerOver opens the
        // first connection. Local: the cache client connects at once.
        if (!isLocal()) {
            mServerHandler = new PlayBackServerHandler();
            mServerHandler.setIServerHandlerListener(new PlayBackServerHandler.IServerHandlerListener() {
                @Override
                public void onHandlerOver() {
                    startConnect();
                }

                @Override
                public void onHandlerError(int code, String msg) {
                    KLog.d(code + msg);
                    // Codes 0, 1 and 2 map to fixed messages, code 3 shows nothing, and any other
                    // code shows the raw code and message.
                    if (code == 0) {
                        showToast(R.string.recodernostart);
                    } else if (code == 1) {
                        showToast(R.string.classoverdue);
                    } else if (code == 2) {
                        showToast(R.string.classrecoding);
                    } else if (code != 3) {
                        showToast("code=" + code + " err=" + msg);
                    }
                }
            });
            mServerHandler.initServer(mClassModule.getClassId());
        } else {
            initLocalServer();
        }
    }

    private void initLocalServer() {
        startLocalConnect();
    }

    /**
     * 联接点播服务
     */
    private void startConnect() {
        // Opens one remote connection, called again for each retry.
        if (isDestory) return;
        // Each call takes the next proxy address, so retries move through the list; a null address
        // stops silently.
        AddrModule addrModule = mServerHandler.getmProxyAddrListManager().getNextAddr();
        if (addrModule == null) return;

        // rc is empty on the first connection and "RC" after the first playBackInfo, so later
        // reconnections send a different RC value.
        mPlayBackConnectClient = (PlayBackConnectClient) PlayBackConnectClient.builder()
                .address(addrModule.getIp(), addrModule.getPort(), "vod")
                .param("ClassID", mClassModule.getClassId())
                .param("UserDBID", mClassModule.getWebId())
                .param("userType", mClassModule.getUserType())
                .param("ClientType", "3")
                .param("UserInfo", mClassModule.getEncryKey())
                .param("UserName", mClassModule.getUserName())
                .param("SysInfo", "android")
                .param("sysVer", "android " + Build.VERSION.RELEASE)
                .param("browserInfo", "")
                .param("customer", AppManager.getParamModule().getCustomer())
                .param("localIp", "")
                .param("appType", "app")
                .param("devInfo", Build.MODEL)
                .param("RC", rc)
                .param("UserInfoSEx", AppManager.getParamModule().getSep())
                .encrypted(false)
                .connectMsg(new IConnectPlayBackMsg() {
                    @Override
                    public void initRecord(long totalTime, String beginTime) {
                        // A successful record resets the retry counter.
                        mainCurConnectIndex = 0;
                        KLog.d("" + totalTime);
                        mTotalTime = totalTime;
                        // Only the first initRecord restores a position: cached progress within
                        // MinVideTime of the end starts at 0, otherwise playback resumes there.
                        // Later initRecord calls after a reconnect keep the driver's position.
                        if (!isInitRecord) {
                            if (CacheData.getInstance().getProgress() > (totalTime - PlayBackDriver.MinVideTime)) {
                                mPlayBackDriver.setVideoCurrentTime(0);
                                mPlayBackControllerView.setSeekProgress(0);
                            } else {
                                mPlayBackDriver.setVideoCurrentTime(CacheData.getInstance().getProgress());
                                mPlayBackControllerView.setSeekProgress((int) CacheData.getInstance().getProgress());
                            }
                            String startTime = PlayDataUtils.getTimeByStartTimeAndSeconds(mPlayBackDriver.getVideoCurrentTime());
                            mPlayBackControllerView.setStartTime(startTime);
                        }
                        // Totals go to the driver, seek bar and detail view; then, on every
                        // initRecord, the video pauses and the driver is released.
                        mPlayBackDriver.setTotalTime(totalTime);
                        mPlayBackControllerView.setMaxSeek((int) totalTime);
                        mSeekDetailView.setData((int) totalTime);
                        isInitRecord = true;
                        mVodVideoView.pause();
                        mPlayBackDriver.release();
                    }

                    @Override
                    public void roomInfo(String title) {
                        KLog.d("" + title);
                        mRoomTitle = title;
                        mVodTopBar.setTitle(title);
                    }

                    @Override
                    public void getDocsAll(ArrayList array) {
                        mWhiteBoardView.setMainData(array);
                    }

                    @Override
                    public void playError(int code, String msg) {
                        // The counter is checked before it grows. If MAX_CONNECT is 3, errors at
                        // counters 0 to 3 each release the client and reconnect after
                        // DELAY_CONNECT_TIME, and the fifth error shows a toast and finishes.
                        if (mainCurConnectIndex > SysConstant.MAX_CONNECT) {
                            mainCurConnectIndex = 0;
                            mPlayBackConnectClient.release();
                            mainUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(R.string.playerrtip);
                                    finish();
                                }
                            });
                        } else {
                            mPlayBackConnectClient.release();
                            mainUIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startConnect();
                                    // The counter grows after the new attempt starts, and
                                    // initRecord resets it on success.
                                    mainCurConnectIndex++;
                                }
                            }, SysConstant.DELAY_CONNECT_TIME);
                        }
                    }

                    @Override
                    public void shapeIndex(ArrayList<Object> arrayList) {
                        mPlayBackDriver.setShapePageIndexDict(PlayDataUtils.Array2Map(arrayList));
                    }

                    @Override
                    public void onShapeRs(String pageId, ArrayList<Object> arrayList) {
                        KLog.d("onShapeRs online...");
                        mPlayBackDriver.onShapeRs(pageId, arrayList);
                    }

                    @Override
                    public void kickOut() {
                        // Another login took over this session; the activity closes.
                        showToast(R.string.loginvodother);
                        finish();
                    }

                    @Override
                    public void playBackInfo(ArrayList<Object> arrayList) {
                        mPlayBackDriver.playBackInfo(arrayList);
                        // From now on reconnections send "RC" in the RC parameter.
                        rc = "RC";
                    }

                    @Override
                    public void playbackCutData(String cutStr) {
                        mPlayBackDriver.playbackCutData(cutStr);
                    }
                }).error(new IConnectError() {
                    @Override
                    public void onError(int code, String msg) {
                        // Same retry rule as playError; the final message depends on whether
                        // StatusUtils.isNetOk reports a network.
                        if (mainCurConnectIndex > SysConstant.MAX_CONNECT) {
                            mainCurConnectIndex = 0;
                            mPlayBackConnectClient.release();
                            mainUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (StatusUtils.isNetOk()) {
                                        showToast(R.string.mainconnecterr);
                                    } else {
                                        showToast(R.string.noNetwork);
                                    }
                                    finish();
                                }
                            });
                        } else {
                            mPlayBackConnectClient.release();
                            mainUIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startConnect();
                                    mainCurConnectIndex++;
                                }
                            }, SysConstant.DELAY_CONNECT_TIME);
                        }
                    }
                }).failure(new IConnectFailure() {
                    @Override
                    public void onFailure() {

                    }
                })
                .build();
        mPlayBackConnectClient.connect();
    }

    private void startLocalConnect() {
        // The resolved folder is stored statically, and getPlayUrl reads it to build local file
        // paths.
        SysConstant.localCacheFileRoomPath = UrlUtils.getFilePath(this, AppManager.getParamModule().getLocalPlayPath());
        mLocalCacheClient = (LocalCacheClient) LocalCacheClient.builder()
                .param("ClassId", mClassModule.getClassId())
                .param("Localpath", SysConstant.localCacheFileRoomPath)
                .connectMsg(new ILocalCacheMsg() {
                    @Override
                    public void initRecord(long totalTime, String beginTime) {
                        // Runs on every initRecord and does not move the seek bar; the MinVideTime
                        // rule still chooses between 0 and the cached progress.
                        KLog.d("" + totalTime);

                        mTotalTime = totalTime;

                        mPlayBackDriver.setTotalTime(totalTime);
                        mPlayBackControllerView.setMaxSeek((int) totalTime);

                        mTotalTime = totalTime;

                        if (CacheData.getInstance().getProgress() > (totalTime - PlayBackDriver.MinVideTime)) {
                            mPlayBackDriver.setVideoCurrentTime(0);
                        } else {
                            mPlayBackDriver.setVideoCurrentTime(CacheData.getInstance().getProgress());
                        }

                        isInitRecord = true;
                    }

                    @Override
                    public void roomInfo(String title) {
                        KLog.d("" + title);
                        mRoomTitle = title;
                        mVodTopBar.setTitle(mRoomTitle);
                    }

                    @Override
                    public void getDocsAll(ArrayList array) {
                        mWhiteBoardView.setMainData(array);
                    }

                    @Override
                    public void playError(int code, String msg) {
                        // Any local read error shows a toast and ends playback on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(R.string.localPlayerror);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void shapeIndex(ArrayList<Object> arrayList) {
                        mPlayBackDriver.setShapePageIndexDict(PlayDataUtils.Array2Map(arrayList));
                    }

                    @Override
                    public void onShapeRs(String pageId, ArrayList<Object> arrayList) {
                        KLog.d("onShapeRs local...");
                        mPlayBackDriver.onShapeRs(pageId, arrayList);
                    }

                    @Override
                    public void kickOut() {

                    }

                    @Override
                    public void playBackInfo(ArrayList<Object> arrayList) {
                        mPlayBackDriver.playBackInfo(arrayList);
                    }

                    @Override
                    public void playbackCutData(String cutStr) {
                        mPlayBackDriver.playbackCutData(cutStr);
                    }
                }).error(new IConnectError() {
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .build();
        mLocalCacheClient.connect();
    }

    /**
     * 初始化报告状态
     */
    private void initReportStatus() {
        ParamModule paramModule = AppManager.getParamModule();

        // Needs mClassModule, and takes the progress object and sep from the launch params.
        UserVodReport.getInstance().initData(this, paramModule.getProObj(), mClassModule.getClassId(), mClassModule.getWebId(), paramModule.getSep());
    }

    /**
     * 播放心跳
     */
    private void reportPro() {
        // Skipped while the maximum is 0, which also avoids dividing by zero. The percent is
        // truncated: seek 1800 of 3600 gives 50, and 1799 gives 49.
        if (mPlayBackControllerView.getMaxSeek() != 0) {
            int percent = (int) ((mPlayBackControllerView.getSeekValue() * 1.0 * 100) / (mPlayBackControllerView.getMaxSeek() * 1.0));
            long time = mPlayBackControllerView.getSeekValue();
            UserVodReport.getInstance().report(percent, time);
        }
    }

    /**
     * 启动控制条计时器
     */
    private void startTimeDelay() {
        // Cancels any running timer first so only one is alive; after 5000 ms the lock button and
        // tools hide on the UI thread.
        stopTimeDelay();
        mTimeDelay = new TimeDelay();
        mTimeDelay.startTimeDelay(5000, new TimeDelay.OnTimeDelayListener() {
            @Override
            public void onTimeOn() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtils.setInVisable(mLockButton);
                        hidenToolsView();
                        // Cleared after hiding, so stopTimeDelay finds nothing left to cancel.
                        mTimeDelay = null;
                    }
                });
            }
        });
    }

    /**
     * 移除控制条计时器
     */
    private void stopTimeDelay() {
        if (mTimeDelay != null)
            mTimeDelay.stopTimeDelay();
        // Safe to call when no timer runs; the reference is always cleared.
        mTimeDelay = null;
    }

    /**
     * 快进 回退
     *
     * @param isForward 是否是快进
     */
    private void seekToForward(boolean isForward) {
        boolean isForWard = isForward;
        // Seeks 15 units from the seek bar's value. Forward is ignored when it would reach or pass
        // the maximum, so 3590 of 3600 does nothing; backward is ignored at or below 0, so 10 does
        // nothing.
        int pos = mPlayBackControllerView.getSeekValue();
        if (isForWard) {
            pos = pos + 15;
            if (pos >= mPlayBackControllerView.getMaxSeek())
                return;
            ToastUtil.showShort(PlayBackMainActivity.this, R.string.speedkuaijin);
        } else {
            pos = pos - 15;
            if (pos <= 0)
                return;
            ToastUtil.showShort(PlayBackMainActivity.this, R.string.speedkuaitui);
        }

        mPlayBackDriver.playSpeed = mCurSpeedValue;
        mPlayBackDriver.PreSeekPlay(pos);
        // Playback is restarting, so the resume button hides.
        UIUtils.setInVisable(mPreparePlayButton);
    }

    /**
     * tp用户 显示小伙伴悬浮窗
     */
    private void initFloatWidget() {
        // Customer users only; the widget attaches to the root view with the profile's name and
        // web id.
        if (StatusUtils.isCustomerKoo()) {
            View view = findViewById(R.id.live_root_view);
            String userName = AppManager.getUserProfile().getName();
            String webId = AppManager.getUserProfile().getWebId();
            floatingWidget = new FloatingWidget(this, (ViewGroup) view, userName, webId);
        }
    }

    private void initMessageDialog() {
        // Shown until either button is pressed, and both record that it was shown. The right
        // button also opens the top bar's settings.
        if (!CacheData.getInstance().isMessageShow()) {
            final MessageDialog messageDialog = new MessageDialog(this);
            String title, content, leftStr, rightStr;
            title = getString(R.string.msg_title);
            content = getString(R.string.msg_content);
            leftStr = getString(R.string.msg_left);
            rightStr = getString(R.string.msg_right);
            messageDialog.show();
            messageDialog.setMessage(content);
            messageDialog.setLeftBtnText(leftStr);
            messageDialog.setRightBtnText(rightStr);
            messageDialog.setTitle(title);
            messageDialog.setMessageDialogListener(new MessageDialog.MessageDialogListener() {
                @Override
                public void onLeftBtn() {
                    CacheData.getInstance().setMessageShow();
                    messageDialog.cancel();
                }

                @Override
                public void onRightBtn() {
                    mVodTopBar.performClickSettingBtn();
                    CacheData.getInstance().setMessageShow();
                    messageDialog.cancel();
                }
            });
        }
    }

    private void showToast(String msg) {
        // Uses the application context from AppManager, so toasts shown just before finish still
        // appear.
        ToastUtil.showShort(AppManager.mContext, msg);
    }

    private void showToast(int resId) {
        ToastUtil.showShort(AppManager.mContext, resId);
    }

    /**
     * only wifi
     */
    private boolean checkNet() {
        // Returns false for local playback without any toast, which is why callers also check
        // isLocalPlay. Free-play users get a toast and true. When mobile play is allowed or entry
        // is forced, 4G adds a toast and both cases return true. Otherwise a toast appears and the
        // activity finishes.
        boolean result = false;
        if (!StatusUtils.isLocalPlay()) {
            if (StatusUtils.isNeedFreePlay()) {
                showToast(R.string.tipfreeplay);
                result = true;
            } else {
                if (StatusUtils.isCan4GPlay() || AppManager.getParamModule().isForeEnter()) {
                    if (StatusUtils.is4G()) {
                        showToast(R.string.useupflow);
                        result = true;
                    } else {
                        result = true;
                    }
                } else {
                    showToast(R.string.onlywifiplay);
                    exitPlay();
                }
            }
        }
        return result;
    }

    private void rePlayVodMedia() {
        // Pauses, then restarts from the driver's current time at the current speed.
        mPlayBackDriver.stopSeekTime();
        mVodVideoView.pause();
        mPlayBackDriver.playSpeed = mCurSpeedValue;
        mPlayBackDriver.PreSeekPlay(mPlayBackDriver.getVideoCurrentTime());
    }

    private void exitPlay() {
        finish();
    }


    /**
     * 实现全屏
     *
     * @param isVideoClick
     */
    private void switchFullScreen(boolean isVideoClick) {
        // The double-tap flags are cleared first, so only the one set below reaches
        // updateLayoutOnScreenChange.
        isVideoDoubleClick = false;
        isWhiteDoubleClick = false;
        if (isVerticalScreen) {
            if (isVideoClick) {
                isVideoDoubleClick = true;
            } else {
                isWhiteDoubleClick = true;
            }

            // A whiteboard double tap on a portrait document enters full screen without rotating.
            // Other portrait cases rotate to landscape, and the flag is consumed when
            // onConfigurationChanged rebuilds the layout.
            if (isWhiteDoubleClick && isDocWhiteBoard()) {
                isFullScreen = true;
                updateLayoutOnScreenChange();
            } else {
                setHandToRotate(false);
            }
        } else {
            // In landscape, a portrait full screen is left directly; otherwise the device rotates
            // back.
            if (isFullScreen) {
                isFullScreen = false;
                updateLayoutOnScreenChange();
            } else {
                setHandToRotate(true);
            }
        }
    }


    /**
     * 实现切换竖屏
     */
    private void switchNormalScreen() {
        // Landscape rotates back to portrait; portrait full screen returns to normal screen
        // without rotating; portrait normal screen does nothing.
        if (!isVerticalScreen) {
            isFullScreen = false;
            setHandToRotate(true);
        } else {
            if (isFullScreen) {
                isFullScreen = false;
                updateLayoutOnScreenChange();
            }
        }
    }

    /**
     * 判读是否是带文档的视频
     *
     * @return
     */
    private boolean isDocWhiteBoard() {
        // true only for the 1.25 value that onImageSizeChange sets for portrait page images.
        return ((mWhiteboardScale > 1) ? true : false);
    }

    private void updateOrientationListener() {
        // Orientation stays fixed for a portrait document or while locked; otherwise it is free.
        if ((mWhiteboardScale > 1) || mLockButton.isSelected()) {
            enableOrientationListener(false);
        } else {
            enableOrientationListener(true);
        }
    }

    @Override
    protected void forbidRotation() {
        // Rotation is forbidden: landscape first rotates back to portrait, then the listener is
        // disabled.
        if (!isVerticalScreen) {
            setHandToRotate(true);
        }
        enableOrientationListener(false);
    }

    @Override
    protected void freeRotation() {
        // Allowing rotation again still respects a portrait document and the lock.
        updateOrientationListener();
    }
}
