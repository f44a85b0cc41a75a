/*
 * Plays one class or resource video and hosts its comment list, like button and check-in entry
 * around the player. onCreate reads the item from a push message or from intent extras
 * (getDataFromLocal), then requsetVideoid fetches the remaining view count and cc id, and
 * setPlayData hands that id to the VideoView. Once prepared, two Handler message loops run:
 * PROGRESS moves the seek bar each second, and JISHI adds 1000 ms ticks to mPastTime. A Timer
 * fires at a quarter of the duration to record a view. setPlayLog-style calls to setSaveLog append
 * play-state entries to a JSON file, and leaving by back or the title button returns changed
 * counts through setResult.
 */
package cn.drasato.vps.parents.upoc.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.PushMessageBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.CircleImageView;
import cn.drasato.vps.parents.ui.EmojiEditText;
import cn.drasato.vps.parents.upoc.adapter.DefaultAdapter;
import cn.drasato.vps.parents.upoc.bean.CommentList;
import cn.drasato.vps.parents.upoc.bean.MyVideoBean;
import cn.drasato.vps.parents.upoc.bean.VideoPlayLogBean;
import cn.drasato.vps.parents.upoc.ui.VideoView;
import cn.drasato.vps.parents.upoc.utils.BaseHolder;
import cn.drasato.vps.parents.upoc.utils.ClassUtil;
import cn.drasato.vps.parents.upoc.utils.ImageLoaderUtil;
import cn.drasato.vps.parents.upoc.utils.UIUtils;
import cn.drasato.vps.parents.upoc.utils.Utils;
import cn.drasato.vps.parents.utils.DateStrUtil;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlenix.net.WebParam;
import com.zenlenix.utils.DensityUtils;
import com.zenlenix.views.CommonTitleBar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.mylibrary.utils.AppLog;
import com.mylibrary.utils.ToastUtil;
import com.mylibrary.utils.Tool;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * The activity itself is the click listener for the bottom toolbar (discuss, collect, praise) and
 * the send icon; the play/pause and full-screen buttons go through the separate mOnClickListener
 * field.
 */
public class VideoPlayerActivity extends BaseActivity implements View.OnClickListener{
    private BeanDao dao;
    private AudioManager am;
    /**
     * Each setSaveLog call appends one entry here, and the whole list is serialized again and
     * written over the log file, so the file holds every entry made by this screen instance.
     */
    private List<VideoPlayLogBean> LogList = new ArrayList<>();
    private DiscussAdapter discussAdapter;
    private PullToRefreshListView ptr_discuss;
    private ListView discussListView;
    private ImageView iv_send;
    // 设置全屏和默认大小
    protected static final int SCREEN_FULL = 0;
    /**
     * setVideoType handles SCREEN_FULL and SCREEN_DEFAULT with the same branch, so the value
     * passed does not change the sizing.
     */
    protected static final int SCREEN_DEFAULT = 1;
    /** 视频加载进度条 */
    private View video_layout_progressbar;
    private TextView video_layout_info;
    /**
     * 延时隐藏控制面板
     */
    protected static final int DELAYED_HIDE_MESSAGE = 444;
    /**
     * Message codes for the handler: PROGRESS drives the once-a-second seek bar update, FINISH
     * stops playback, DELAYED_HIDE_MESSAGE hides the control panel 6000 ms after sendHideMessage.
     */
    protected static final int PROGRESS = 0;
    private static final int FINISH = 2;
    private LinearLayout ll;
    private GestureDetector detector;
    private int screenWidth;
    private int maxVolume;
    private int currentVolume;
    private CommentList mCommentList;
    private View view;
    private LinearLayout ll_video_discuss;
    private LinearLayout ll_video_collect;
    private LinearLayout ll_video_praise;
    private ImageView iv_video_praise;
    private ImageView iv_video_collect;
    private ImageView iv_video_discuss;
    private TextView tv_video_praise;
    private TextView tv_video_collect;
    private TextView tv_video_discuss;
    private LinearLayout ll_vido_buffering;
    private LinearLayout ll_loading;
    /**
     * Replaced whenever the adapter asks for its header holder, and a new adapter is built on
     * every comment response, so this points at the latest header.
     */
    private TitalHolder titalHolder;
    private RelativeLayout rl_comment;
    /**
     * Snapshots of the counts taken in getDataFromLocal; the exit paths compare them with the live
     * counters to decide whether a result intent is needed.
     */
    private int mStoredCount;
    private int mPraisedCount;
    private int mCommentedCount;
    private int mTimes;
    private StudentInfoBean mSelectStudent;
    /**
     * Created in getDataFromLocal before any request is sent, because the comment callbacks clear
     * and fill it and the adapter keeps a reference to it.
     */
    private List<CommentList.Comment> data;

    /**
     * Loads one page of 20 comments for the current pageindex. Page 1 replaces the list contents,
     * any later page appends to them, and on a non-success code the counter steps back one page so
     * the next request asks for the same page again. A fresh DiscussAdapter is set on every
     * success, which also rebuilds the header row.
     */
    private void requestCommentList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("parentId", parentId + "");
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "20");
        params.put("searchValue", "");
        params.put("sourceAttr", sourceattr);
        // An empty or null fileid makes videoId the source id; a non-empty fileid always wins.
        if (TextUtils.isEmpty(fileid))
            params.put("sourceId", videoId);
        else
            params.put("sourceId", fileid);
        params.put("sourceType", "2");
        // mSelectStudent is loaded by initData, which onCreate calls before any request is sent.
        params.put("schoolId", mSelectStudent.getSchoolId());
        params.put("classCode", classCode);
        HttpUtil.post(this, null, Constant.GET_COMMENT_LIST, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int requestCode, String errMsg, Object serviceDataObject) {
                if (requestCode == 1) {
                    // The parsed result is kept in the mCommentList field; the header holder later
                    // reads its data count for the toolbar comment counter.
                    mCommentList = JSON.parseObject(serviceDataObject.toString(), CommentList.class);
                    List<CommentList.Comment> list1 = mCommentList.getData();
                    // Example: after a pull-to-refresh pageindex is 1, so old rows are dropped
                    // even if the new page is empty, which leaves the no-comment placeholder
                    // visible.
                    if (pageindex == 1) {
                        data.clear();
                        if (list1 != null && list1.size() != 0)
                            data.addAll(list1);
                    }
                    else {
                        if (list1 != null && list1.size() != 0)
                            data.addAll(list1);
                    }
                    // The adapter receives the same data list object, so later clear/addAll calls
                    // on data change what it shows.
                    discussAdapter = new DiscussAdapter(data, discussListView);
                    discussListView.setAdapter(discussAdapter);
                    ptr_discuss.onRefreshComplete();
                    // The total comment count is copied to currentData only while it is set, so a
                    // null currentData skips this without error.
                    if (currentData != null)
                        currentData.setCommentedCount(mCommentList.getDataCount());
                }
                else {
                    // Example: a failed request for page 3 leaves pageindex at 2; page 1 is never
                    // decremented, keeping the counter at least 1.
                    ptr_discuss.onRefreshComplete();
                    if (pageindex > 1)
                        pageindex--;
                }
            }

            @Override
            public void onServerDataErrorCallBack(int requestCode, String errMsg) {
                // A transport error only ends the pull-to-refresh spinner; pageindex and the list
                // stay as they were.
                ptr_discuss.onRefreshComplete();

            }

            @Override
            public void onDBDataCallBack(Object dbDataObject) {

            }
        });
    }

    /**
     * 获取当前用户的点赞状态
     */
    private void getResourceDetailStateByUserId() {
        // Asks the server for this student's praise state on the video; the response sets both the
        // praise icon and hasPraised, which onClick reads to choose between adding and deleting.
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", mSelectStudent.getSchoolId());
        params.put("fileId", videoId);
        params.put("sourceAttr", sourceattr);
        params.put("fileType", "2");
        params.put("studentNumber", mSelectStudent.getStudentNum());
        if (!TextUtils.isEmpty(classCode)) {
            params.put("classCode", classCode);
        } else {
            params.put("classCode", "");
        }
        // The empty-string fallback above keeps the classCode key present in every request, for
        // class and non-class sources alike.
        HttpUtil.post(this, null, Constant.UPOC_GETPRAISEINFO, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int requestCode, String errMsg, Object serviceDataObject) {
                if (requestCode == 1) {
                    // praiseStatus 1 shows the selected icon; any other value shows the plain one.
                    // hasPraised, which onClick uses to choose between add and delete, is set to
                    // match.
                    int praiseStatus = JSONObject.parseObject(serviceDataObject.toString()).getInteger("praiseStatus");
                    if (praiseStatus == 1) {
                        iv_video_praise.setBackgroundResource(R.drawable.praise_select);
                        hasPraised = 1;
                    } else {
                        iv_video_praise.setBackgroundResource(R.drawable.praise);
                        hasPraised = 0;
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int requestCode, String errMsg) {

            }

            @Override
            public void onDBDataCallBack(Object dbDataObject) {

            }
        });
    }

    // 获取播放器控件
    private VideoView videoview;
    // 开始播放按钮
    private ImageButton btn_play_pause;
    private ImageButton btn_full_default;
    private SeekBar seekBar_video;
    private TextView tv_video_duration;
    // 工具类；
    private Utils utils;
    // 接收电量变化的广播；
    private MyBroadcastReceiver receiver;
    // 判断是否播放
    private boolean isPlaying;
    /**
     * Resume position in milliseconds: onPause stores the current position here and onPrepared
     * seeks to it after start; every setSaveLog call also logs it as the start time.
     */
    private int curIndex;
    // 获取屏幕的高和宽
    private int screenHeight;
    /**
     * Posts message 888 with the device angle so the handler can rotate the screen; it is
     * unregistered in onPause and by the full-screen button.
     */
    private OrientationSensorListener listener;
    private SensorManager sm;
    private Sensor sensor;
    /**
     * sensor_flag is true when OrientationSensorListener2 sees the device upright or upside down
     * and false when it is on its side.
     */
    private boolean sensor_flag = true;
    /**
     * stretch_flag is true while portrait is requested. OrientationSensorListener posts rotations
     * only while the two flags differ, and the handler sets both to the same value after rotating,
     * so one turn of the device produces one rotation.
     */
    private boolean stretch_flag= true;
    private boolean isFulllScreen = false;
    private OrientationSensorListener2 listener1;
    private SensorManager sm1;
    private Sensor sensor1;
    /**
     * 0 means a new top-level comment; tapping a comment row sets it to that comment's id so
     * AddComment sends a reply.
     */
    private int parentId = 0;
    //设置标题
    private CommonTitleBar commonTitleBar;
    /**
     * Busy flags reset to true by the matching onNetSuccess branches and by addPraise's success
     * callback.
     */
    private boolean praiseFlag = true;
    private boolean filesStoreFlag = true;
    private boolean AddCommentFlag = true;
    private boolean flag = true;
    //增加评论记录
    private final int ADDCOMMENT = 202;
    //新增点赞记录
    private final int ADDPRAISE = 201;
    //删除点赞记录
    private final int DELETEPRAISE = 203;
    //删除视频收藏
    private final int DELETEFILESTORE = 304;
    //新增视频播放记录
    private final int ADDVIDEOVIEWRECORD = 701;
    //获取视频播放记录
    private final int GETVIDEOVIEWRECORD = 702;
    //通过视频id获取视频播放详细信息
    private final int GETVIDEODETAILINFOBYVIDEOID = 703;
    /**
     * 1-based comment page; pull-to-refresh resets it to 1 and failures step it back, never below
     * 1.
     */
    private int pageindex = 1;
    //获取评论列表
    private final int GETCOMMENTLIST = 101;
    private String cc_image;
    /**
     * Request ids that route responses through onNetSuccess and onNetErr in BaseActivity's
     * callback style, as opposed to the HttpUtil callbacks used elsewhere.
     */
    private final int ADDFILESTORE = 102;
    private final int ADDRESOURCEREADSTATUSLOG = 503;
    private final int UPDATEVIEWHISTORY = 523;
    private final int GETVIDEOURL = 505;
    private final int GETVIDEOSIGNIN = 602;
    /**
     * 0 means not praised; any other value means praised. The server query sets 1 and a successful
     * add sets 2, and onClick sends a delete for every nonzero value.
     */
    private int hasPraised = 0;
    /**
     * Same convention as hasPraised for the collect state: 0 is not collected, nonzero is
     * collected.
     */
    private int hasStored = 0;
    private FrameLayout fl_control;
    private InputMethodManager imm;
    /**
     * Identifier the VideoView plays; while it is null, setPlayData first asks the server for the
     * video detail to obtain it.
     */
    private String ccVideoId;
    private String className;
    private String videoId;
    private String classCode;
    private String videoName;
    private String keyWord = "";
    private String classVideoId;
    private String subscriptionName;
    /**
     * Live comment count, increased by one on each successful comment and compared with
     * mCommentedCount on exit.
     */
    private int commentedCount;
    private String keyColor;
    private String sourceattr;
    private int viewCount;
    private String fileid;
    private String sourceId;
    /**
     * Remaining allowed views. It starts from the intent extra, is replaced by limitViewCount from
     * the detail response, and drops by one when a view is recorded.
     */
    private int times;
    private int totalViewCount;
    private String videoUrl;
    private int praisedCount;
    private int storedCount;
    /**
     * The item's index in the calling list, -1 when not given; it is echoed back in the result
     * intent so the caller can update that row.
     */
    private int position;
    private int isView;
    private RelativeLayout rl_video;
    private ScaleAnimation animation;
    /** 底部控制条 */
    private LinearLayout ll_bottom;
    /**
     * Drag distance, in pixels, that spans the whole volume range; set on each finger-down to the
     * shorter screen side.
     */
    private int audioTouchRang;

    private MyVideoBean.VideoInfo currentData;
    private CountDownTimer countDownTimer;
    /**
     * The Timer and its task are created together in timeVoid and cancelled and nulled together in
     * stopTimer.
     */
    private Timer timer = null;
    private TimerTask tt = null;
    private String fromIntent = "";
    private String validBeginDate = "";
    private EditText et_comment;
    private AudioManager audioManager;
    /**
     * While true the JISHI tick does not reschedule itself, so mPastTime stops growing during
     * pauses and in the background.
     */
    private boolean isPause = false;
    /**
     * Integer Data returned for the read-status request of class videos.
     */
    private Integer viewHistoryId = 0;

    // 计时
    private static final int JISHI = 525;
    /**
     * Total length in milliseconds, read in onPrepared; it stays 0 before that, which setSaveLog
     * guards against when computing the percentage.
     */
    private int duration;
    /**
     * 是否全屏显示
     */
    private boolean isScreenFull = false;
    //记录已播放的时间
    private long mPastTime = 0;
    /**
     * Preferences key for the seconds counter: onCreate writes 0 under it and onPause writes the
     * current mPastTime.
     */
    private String key_HeapTime = "CUMULATE_PAST_TIME";
    /**
     * Per-video key built in getDataFromLocal; setSaveLog keeps the running total of watched time
     * under it in preferences scoped to the user id.
     */
    private String key_CUMULATE = "";
    /**
     * Ends the PROGRESS loop: set in onDestroy and cleared again when the player is prepared.
     */
    private boolean isStoped = false;
    /**
     * Controls the buffered (secondary) bar: while false it stays at 0.
     */
    private boolean isNewUrl = false;
    /**
     * Main-thread handler that serializes progress ticks, the watch-time counter, rotation
     * messages from the sensor listener and the view-record trigger from the Timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS:
                    // 1.得到当前视频播放的进度
                    int currentPosition = videoview.getCurrentPosition();
                    // 2.更新文本播放进度
                    tv_video_duration.setText(utils.stringForTime(currentPosition) + "/" + utils.stringForTime(duration));
                    // 3.更新视频进度的seekBar
                    seekBar_video.setProgress(currentPosition);

                    // Buffer percentage is scaled to seek-bar units. Example: 40 percent of a max
                    // of 600000 ms gives a secondary progress of 240000.
                    if (isNewUrl) {
                        int percents = videoview.getBufferPercentage();
                        int total = seekBar_video.getMax();
                        int secondAdvance = percents * total / 100;
                        seekBar_video.setSecondaryProgress(secondAdvance);
                    } else {
                        seekBar_video.setSecondaryProgress(0);
                    }
                    // 4.每秒更新一次
                  if(!isStoped){
                      // Each tick schedules the next one second later, so the loop runs until
                      // isStoped is set; onResume and onPrepared each start it by sending PROGRESS
                      // directly.
                      handler.sendEmptyMessageDelayed(PROGRESS, 1000);

                  }
                    break;
                case FINISH:
                    videoview.stopPlayback();
                    finish();
                // arg1 is the device angle from OrientationSensorListener, 0 to 359 or -1 when the
                // device lies flat. 46 to 134 requests reverse landscape, 226 to 314 landscape,
                // 316 to 359 or 1 to 44 portrait; the boundary values, 135 to 225 and -1 change
                // nothing. Example: 270 requests landscape and sets both flags false.
                case 888:
                    int orientation = msg.arg1;
                    if (orientation > 45 && orientation < 135) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        sensor_flag = false;
                        stretch_flag = false;
                    } else if (orientation > 135 && orientation < 225) {
                    } else if (orientation > 225 && orientation < 315) {
                        System.out.println("切换成横屏");
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        sensor_flag = false;
                        stretch_flag = false;
                    } else if (orientation > 315 && orientation < 360
                            || orientation > 0 && orientation < 45) {
                        System.out.println("切换成竖屏");
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        sensor_flag = true;
                        stretch_flag = true;
                    }
                    break;
                // Posted by sendHideMessage 6000 ms after the last interaction with the controls.
                case DELAYED_HIDE_MESSAGE:
                    hideControl();
                    break;

                // 记录观看次数
                case UPDATEVIEWHISTORY:
                    // Posted from the Timer thread once a quarter of the video has been watched;
                    // running it here keeps the network call on the main thread, and
                    // canUpdateCount makes the exit paths send a result.
                    AppLog.d("long", "canUpdateCount mPastTime:" + mPastTime + "duration/4" + duration / 4);
                    canUpdateCount = true;
                    AddViewHistory();
                    break;
                case JISHI:
                    // Each tick adds a flat 1000 ms, so mPastTime counts seconds spent in the tick
                    // loop. Example: 90 ticks without a pause give 90000.
                    mPastTime = mPastTime + 1000;
                    if(!isPause){
                        handler.sendEmptyMessageDelayed(JISHI,1000);
                    }
                    Log.e("long",mPastTime+"=="+isPause);
                    break;

                // Redraws the comment rows without rebuilding the adapter.
                case 1:
                    int feedbackIndex = msg.arg1;
                    discussAdapter.notifyDataSetChanged();
                    break;
            }
        }

    };

    /** 控制面板是否显示 */
    private boolean isShowControl = false;


    private float startY = 0;

    /**
     * 全屏按钮，播放按钮的监听
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            switch (view.getId()) {

                case R.id.btn_play_pause:
                    playAndPause();
                    break;
                // The rotation listener is unregistered so the sensor does not undo the manual
                // choice; OrientationSensorListener2 registers it again once the device posture
                // matches stretch_flag.
                case R.id.btn_full:
                    sm.unregisterListener(listener);
                    if (stretch_flag) {
                        stretch_flag = false;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    else {
                        stretch_flag = true;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    toFullShow();
                    break;
            }
            // Every click on these two buttons restarts the 6-second hide countdown for the
            // control panel.
            removeHideMessage();
            sendHideMessage();
        }
    };

    /**
     * Fetches the current check-in record for this lesson; a null data object means not yet
     * checked in, stored as "0" for both status and record id.
     */
    private void getCurrentSignin(){
        Map<String, String> params = new HashMap<String,String>();
        params.put("videoId", fileid);
        params.put("schoolId", mSelectStudent.getSchoolId());
        params.put("classCode", classCode);
        params.put("lessonNo", lessonNo);
        params.put("studentNumber", mSelectStudent.getStudentNum());
        HttpUtil.post(this,null, Constant.UPOC_GETCLASSVIDEORECORD,params,new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int requestCode, String errMsg, Object serviceDataObject) {
               JSONObject jsonObject = JSONObject.parseObject(serviceDataObject.toString());
                // This endpoint reports lowercase status and data keys, unlike the GETVIDEOSIGNIN
                // branch of onNetSuccess, which reads State and Data.
                if (jsonObject.getInteger("status") == 1) {
                    if (jsonObject.getJSONObject("data")==null) {
                        signinStatus = "0";//未打卡
                        classVideoSigninId = "0";//未打卡
                    } else {
                        signinStatus = jsonObject.getJSONObject("data").getString("signinStatus");//已打卡，当前打卡状态
                        classVideoSigninId = jsonObject.getJSONObject("data").getString("id");//已打卡，当前打卡ID
                    }
                    // The entry snapshot and the static record id are moved to the fresh values so
                    // this refresh alone is not reported back as a change on exit.
                    mSigninStatus = signinStatus;
                    TEMP_VIDEOSIGNINID = classVideoSigninId;
                    AppLog.d("haibo","打卡实时状态=" + signinStatus);
                    AppLog.d("haibo","打卡实时ID=" + classVideoSigninId);
                } else {
                    ToastUtil.show(context,jsonObject.getString("Error"));
                }
            }

            @Override
            public void onServerDataErrorCallBack(int requestCode, String errMsg) {
            }

            @Override
            public void onDBDataCallBack(Object dbDataObject) {

            }
        });
    }


    /**
     * A failed comment page steps the page counter back, as the success path does on a server-side
     * failure.
     */
    @Override
    protected void onNetErr(int requestId, String err, Object transmitObject) {
        super.onNetErr(requestId, err, transmitObject);
        switch (requestId) {
            case GETCOMMENTLIST:
                if (pageindex > 1)
                    pageindex--;
                break;
            case ADDCOMMENT:

                break;
        }
    }

    /**
     * 成功
     *
     * @param requestId
     */
    @Override
    protected void onNetSuccess(int requestId, String response,
                                Object transmitObject) {
        // Routes responses by request id. Most branches read capitalized State and Data keys;
        // DELETEPRAISE reads lowercase status and data.
        switch (requestId) {
            case GETVIDEOSIGNIN:
                JSONObject jsonObject = JSONObject.parseObject(response);
                // Same handling as getCurrentSignin, but with the capitalized key names of this
                // response format.
                if (jsonObject.getInteger("State") == 1) {
                    if (jsonObject.getJSONObject("Data")==null) {
                        signinStatus = "0";//未打卡
                        classVideoSigninId = "0";//未打卡
                    } else {
                        signinStatus = jsonObject.getJSONObject("Data").getString("SigninStatus");//已打卡，当前打卡状态
                        classVideoSigninId = jsonObject.getJSONObject("Data").getString("Id");//已打卡，当前打卡ID
                    }
                    mSigninStatus = signinStatus;
                    TEMP_VIDEOSIGNINID = classVideoSigninId;
                    AppLog.d("haibo","打卡实时状态=" + signinStatus);
                    AppLog.d("haibo","打卡实时ID=" + classVideoSigninId);
                } else {
                    ToastUtil.show(context,jsonObject.getString("Error"));
                }
                break;

            // Mirrors the requestCommentList callback: page 1 replaces, later pages append,
            // failures step the page back, and the loading dialog closes in both outcomes.
            case GETCOMMENTLIST:
                CommentList mCommentList = JSON.parseObject(response,
                        CommentList.class);
                if (mCommentList.getStatus() == 1) {
                    List<CommentList.Comment> list = mCommentList.getData();
                    if (pageindex == 1) {
                        data.clear();
                        if (list != null && list.size() != 0)
                            data.addAll(list);
                    }
                    else {
                        if (list != null && list.size() != 0)
                            data.addAll(list);
                    }
                    discussAdapter = new DiscussAdapter(data, discussListView);
                    discussListView.setAdapter(discussAdapter);
                    ptr_discuss.onRefreshComplete();
                    if (currentData != null)
                        currentData.setCommentedCount(mCommentList.getDataCount());
                }
                else {
                    UIUtils.showToastSafe(mCommentList.getError());
                    ptr_discuss.onRefreshComplete();
                    if (pageindex > 1)
                        pageindex--;
                }
                dismissLoadingDialog();
                break;
            // Collect succeeded only when State is 1 and Data is the string "true"; then the icon
            // switches, hasStored becomes 2 and the count rises by one. filesStoreFlag is reset
            // whatever the outcome.
            case ADDFILESTORE:
                JSONObject jsonObject1 = JSONObject.parseObject(response);
                Integer State = jsonObject1.getInteger("State");
                String Data = jsonObject1.getString("Data");

                if (State == 1) {
                    if (Data.equals("true")) {
                        iv_video_collect
                                .setBackgroundResource(R.drawable.collect_select);
                        iv_video_collect.startAnimation(animation);
                        hasStored = 2;
                        storedCount = storedCount + 1;
                        // The count text changes when the 300 ms scale animation ends, so the
                        // number appears after the icon stops growing.
                        animation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                tv_video_collect.setText(storedCount + "");
                            }
                        });
                        if (currentData != null)
                            currentData.setStoredCount(storedCount);
                    }
                }
                filesStoreFlag = true;
                break;
            // Same pattern as collect: State 1 with Data "true" selects the praise icon, sets
            // hasPraised to 2 and raises praisedCount, and the text follows at animation end.
            case ADDPRAISE:
                JSONObject jsonObject2 = JSONObject.parseObject(response);
                Integer State2 = jsonObject2.getInteger("State");
                String Data2 = jsonObject2.getString("Data");

                if (State2 == 1) {
                    if (Data2.equals("true")) {
                        iv_video_praise
                                .setBackgroundResource(R.drawable.praise_select);
                        iv_video_praise.startAnimation(animation);
                        hasPraised = 2;
                        praisedCount = praisedCount + 1;
                        animation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                tv_video_praise.setText(praisedCount + "");
                            }
                        });
                        if (currentData != null)
                            currentData.setPraisedCount(praisedCount);
                    }
                }
                this.praiseFlag = true;
                break;
            // Un-praise reads lowercase keys; on "true" the icon returns to plain, hasPraised to 0
            // and the count drops by one immediately, without animation.
            case DELETEPRAISE:
                JSONObject jsonObject3 = JSONObject.parseObject(response);
                Integer State3 = jsonObject3.getInteger("status");
                String Data3 = jsonObject3.getString("data");
                if (State3 == 1) {
                    if (Data3.equals("true")) {
                        iv_video_praise.setBackgroundResource(R.drawable.praise);
                        hasPraised = 0;
                        praisedCount = praisedCount - 1;
                        tv_video_praise.setText(praisedCount + "");
                        if (currentData != null)
                            currentData.setPraisedCount(praisedCount);
                    }
                }
                this.praiseFlag = true;
                break;
            // Un-collect: on State 1 and Data "true" the icon, hasStored and the count are reset
            // at once.
            case DELETEFILESTORE:
                JSONObject jsonObject4 = JSONObject.parseObject(response);
                Integer State4 = jsonObject4.getInteger("State");
                String Data4 = jsonObject4.getString("Data");
                if (State4 == 1) {
                    if (Data4.equals("true")) {
                        iv_video_collect.setBackgroundResource(R.drawable.collect);
                        hasStored = 0;
                        storedCount = storedCount - 1;
                        tv_video_collect.setText(storedCount + "");
                        if (currentData != null)
                            currentData.setStoredCount(storedCount);
                    }
                }
                this.filesStoreFlag = true;
                break;
            // On success the list is reloaded, the count raised, the bottom toolbar restored and
            // the keyboard hidden; on failure the server error is shown. The input is cleared in
            // both cases.
            case ADDCOMMENT:
                JSONObject jsonObject5 = JSONObject.parseObject(response);
                Integer State5 = jsonObject5.getInteger("State");
                String Data5 = jsonObject5.getString("Data");
                if (State5 == 1) {
                    requestCommentList();
                    LogUtils.e("评论成功");
                    commentedCount++;
                    setToolVisable(View.VISIBLE);
                    imm.hideSoftInputFromWindow(commonTitleBar.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                } else {
                    UIUtils.showToastSafe(jsonObject5.getString("Error"));
                }
                et_comment.setText("");
                this.AddCommentFlag = true;
                dismissLoadingDialog();

                break;
            // The cc id sits two levels deep (Data.data.cc_id) and is used only when the inner
            // status is 1; otherwise an initialization-failed toast appears.
            case GETVIDEODETAILINFOBYVIDEOID:
                JSONObject json = JSONObject.parseObject(response);
                Integer state = json.getInteger("State");
                if (state == 1) {
                    JSONObject data1 = json.getJSONObject("Data");
                    if (data1 != null) {
                        Integer status = data1.getInteger("status");
                        if (status == 1) {
                            ccVideoId = data1.getJSONObject("data").getString("cc_id");
                            setPlayData();
                        } else {
                            UIUtils.showToastSafe("视频初始化失败，请稍后重试");
                        }
                    }
                } else {
                    UIUtils.showToastSafe("网络连接失败！！！");
                }
                break;
            // 获取录像播放到的时间点
            case GETVIDEOVIEWRECORD:
                // The stored Duration string becomes the resume position that onPrepared seeks to;
                // a non-numeric value makes Integer.parseInt throw NumberFormatException.
                JSONObject json1 = JSONObject.parseObject(response);
                Integer state1 = json1.getInteger("State");
                if (state1 == 1) {
                    JSONObject data2 = json1.getJSONObject("Data");
                    if (data2 != null) {
                        curIndex = Integer.parseInt(data2.getString("Duration"));
                    }
                }
                break;
            // A recorded view uses up one of the remaining views.
            case UPDATEVIEWHISTORY:
                --times;
                break;
            // Only class videos keep the returned Data as viewHistoryId; every source marks
            // currentData as viewed when it is set.
            case ADDRESOURCEREADSTATUSLOG:
                if ("class".equals(sourceattr)) {
                    JSONObject jsonObject7 = JSONObject.parseObject(response);//课程归档视频，保存viewHistoryId
                    viewHistoryId = jsonObject7.getInteger("Data");
                }
                if (currentData != null)
                    currentData.setIsView(1);
                break;
            // Any nonzero HasPraised or HasStored counts as set. The collect icon is updated only
            // for non-class sources, since onCreate hides the collect button for class videos.
            case GETRESOURCEDETAILSTATEBYUSERID:
                JSONObject jsonObject6 = JSONObject.parseObject(response);
                Integer State6 = jsonObject6.getInteger("State");
                if (State6 == 1 && jsonObject6.getJSONObject("Data") != null) {
                    hasStored = jsonObject6.getJSONObject("Data").getInteger("HasStored");
                    hasPraised = jsonObject6.getJSONObject("Data").getInteger("HasPraised");
                    if (hasPraised != 0) {
                        iv_video_praise.setBackgroundResource(R.drawable.praise_select);
                    } else {
                        iv_video_praise.setBackgroundResource(R.drawable.praise);
                    }
                    if (!sourceattr.equals("class")) {
                        if (hasStored != 0) {
                            iv_video_collect.setBackgroundResource(R.drawable.collect_select);
                        } else {
                            iv_video_collect.setBackgroundResource(R.drawable.collect);
                        }
                    }
                }
                break;
        }
    }

    /**
     * With a known cc id the VideoView gets it and a PLAY_START entry is logged; without one the
     * detail request runs, and its callback returns here once it has read a cc id.
     */
    private void setPlayData() {
        if (ccVideoId != null) {
            videoview.setVideoId(ccVideoId);
            // startTime is the stored resume position and endTime the player's current position at
            // load time.
            setSaveLog(PlayState.PLAY_START, curIndex, videoview.getCurrentPosition());
            AppLog.d("haibo","正在加载");
        }else{
            requsetVideoid(videoId);
        }
    }

    /**
     * 通过videoId获取录播信息
     *
     * @param videoId
     */
    private void requsetVideoid(final String videoId) {
        // Requests the video detail. The response gives limitViewCount (times), totalViewCount,
        // the cc id, the name and the check-in record. Playback starts only when views remain;
        // otherwise the spinner hides and the used-up message shows. Success or failure, the title
        // button is updated and comments are loaded.
        Map<String, String> params = new HashMap<String, String>();
        params.put("videoId", videoId);
        params.put("classVideoId", classVideoId);
        params.put("schoolId", mSelectStudent.getSchoolId());
        params.put("classCode", classCode);
        params.put("studentNumber", mSelectStudent.getStudentNum());
        // An empty lessonNo is sent as "0".
        if (TextUtils.isEmpty(lessonNo)) {
            params.put("lessonNo", "0");
        } else {
            params.put("lessonNo", lessonNo);
        }
        HttpUtil.post(this, null, Constant.UPOC_GETVIDEODETAIL, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int requestCode, String errMsg, Object serviceDataObject) {
                if (requestCode == 1) {
                    JSONObject jsonArr = JSONObject.parseObject(serviceDataObject.toString());
                    JSONObject data1 = jsonArr.getJSONObject("data");
                    times = jsonArr.getInteger("limitViewCount");
                    totalViewCount = jsonArr.getInteger("totalViewCount");
                    // mTimes is moved to the server value so a freshly loaded count is not
                    // reported as a change on exit.
                    mTimes = times;
                    if (data1 != null) {
                        LogUtil.d("tag","object=" + data1);
                        ccVideoId = data1.getString("ccId");
                        videoName = data1.getString("videoName");

                        // Example: limitViewCount 0 leaves the player unstarted and shows the
                        // views-used-up message in the video area.
                        if (times > 0) {
                            //播放视频
                            setPlayData();
                        } else {
                            //不播放视频
                            video_layout_progressbar.setVisibility(View.GONE);
                            video_layout_info.setText("视频观看次数已用尽！");
                        }
                    }
                    // The check-in status and record id come from the top level of the response,
                    // so they update even when data is null.
                    signinStatus = jsonArr.getString("recordStatus");
                    classVideoSigninId = jsonArr.getString("recordId");
                    if (discussAdapter != null)
                        discussAdapter.notifyDataSetChanged();
                } else {
                    UIUtils.showToastSafe(errMsg);
                }
                setTitleRight();
                requestCommentList();//获取评论列表
            }

            @Override
            public void onServerDataErrorCallBack(int requestCode, String errMsg) {
                requestCommentList();//获取评论列表
            }

            @Override
            public void onDBDataCallBack(Object dbDataObject) {

            }
        });
    }

    /**
     * With views left the right button is blank. Otherwise the time of the last request, read from
     * SharePrefUtil under classVideoId, decides the label: none or older than 80,000,000 ms (about
     * 22.2 hours) enables apply-to-watch, newer disables it as already applied.
     */
    private void setTitleRight() {
        if (mTimes > 0) {
            commonTitleBar.setRightButtonText("");
        } else {
            String timeTemp = SharePrefUtil.getStr(classVideoId);
            if (TextUtils.isEmpty(timeTemp)) {
                commonTitleBar.setRigheButtonEnable(true);
                commonTitleBar.setRightButtonText("申请观看");
            } else {
                long timeTemp2 = System.currentTimeMillis() - Long.parseLong(timeTemp);
                // Example: a request 5 hours ago gives 18,000,000 ms, under the limit, so the
                // button stays disabled.
                if (timeTemp2 > 80000000L) {
                    commonTitleBar.setRigheButtonEnable(true);
                    commonTitleBar.setRightButtonText("申请观看");
                } else {
                    commonTitleBar.setRigheButtonEnable(false);
                    commonTitleBar.setRightButtonText("已申请");
                }
            }
        }


        // The listener is attached whatever the label; it opens RequestVideoCountActivity with
        // request code 1001, which onActivityResult uses to relabel the button.
        commonTitleBar.setRightButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Intent intent = new Intent(VideoPlayerActivity.this, RequestVideoCountActivity.class);
                intent.putExtra("videoId", videoId);
                intent.putExtra("classVideoId", classVideoId);
                intent.putExtra("videoName", videoName);
                intent.putExtra("schoolId", mSelectStudent.getSchoolId());
                intent.putExtra("classCode", classCode);
                intent.putExtra("className", className);
                intent.putExtra("studentNumber", mSelectStudent.getStudentNum());
                intent.putExtra("totalViewCount", totalViewCount + "");
                startActivityForResult(intent, 1001);
            }
        });
    }

    /**
     * Fills the video fields from one of two sources: a push message carried in the "key_message"
     * extra, or plain extras from the list screen. It then reads the extras common to both, takes
     * the entry snapshots and builds the watch-time key.
     */
    private void getDataFromLocal() {
        // A push message's content is JSON whose "param" holds a PushMessageBean and whose "type"
        // is passed to setMessageReadState; a parse failure is printed and the five ids stay null.
        if (getIntent().getSerializableExtra("key_message") != null) {
            MiPushMessage pushMessage = (MiPushMessage) getIntent().getSerializableExtra("key_message");
            org.json.JSONObject object = null;
            try {
                object = new org.json.JSONObject(pushMessage.getContent());
                PushMessageBean pushMessageBean = JSON.parseObject(object.getString("param"), PushMessageBean.class);
                String type = object.getString("type").toString();
                className = pushMessageBean.getClassName();
                videoId = pushMessageBean.getVideoId();
                classCode = pushMessageBean.getClassCode();
                videoName = pushMessageBean.getVideoName();
                classVideoId = pushMessageBean.getClassVideoId();
                //将该条消息标记为已读
                setMessageReadState(pushMessageBean, type, pushMessage.getDescription());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            className = getIntent().getStringExtra("className");
            videoId = getIntent().getStringExtra("videoId");
            classCode = getIntent().getStringExtra("classCode");
            videoName = getIntent().getStringExtra("videoName");
            classVideoId = getIntent().getStringExtra("classVideoId");
        }
        // These fields are read from extras in both cases, so a push-launched screen gets their
        // defaults (null, 0 or -1) until the detail response fills times and the cc id.
        ccVideoId = getIntent().getStringExtra("ccVideoId");

        subscriptionName = getIntent().getStringExtra("subscriptionName");
        cc_image = getIntent().getStringExtra("cc_image");
        commentedCount = getIntent().getIntExtra("commentedCount", 0);
        keyColor = getIntent().getStringExtra("keyColor");
        keyWord = getIntent().getStringExtra("keyWord");
        sourceattr = getIntent().getStringExtra("sourceattr");
        viewCount = getIntent().getIntExtra("viewCount", 0);
        fileid = getIntent().getStringExtra("fileid");
        sourceId = getIntent().getStringExtra("sourceId");
        videoUrl = getIntent().getStringExtra("videoUrl");
        times = getIntent().getIntExtra("times", 0);
        totalViewCount = getIntent().getIntExtra("totalViewCount", 0);
        praisedCount = getIntent().getIntExtra("praisedCount", 0);
        storedCount = getIntent().getIntExtra("storedCount", 0);
        position = getIntent().getIntExtra("position", -1);
        isView = getIntent().getIntExtra("isView", -1);
        signinStatus = getIntent().getStringExtra("signinStatus");
        lessonNo = getIntent().getStringExtra("lessonNo");
        myViewCount = getIntent().getIntExtra("myViewCount",-1);
        AppLog.d("haibo","myViewCount=" + myViewCount);
        fromIntent = getIntent().getStringExtra("fromIntent");
        validBeginDate = getIntent().getStringExtra("validBeginDate");

        // Entry snapshots; the back and title-button handlers compare the live values against
        // these.
        mPraisedCount = praisedCount;
        mStoredCount = storedCount;
        mCommentedCount = commentedCount;
        mTimes = times;
        mSigninStatus = signinStatus;
        TEMP_VIDEOSIGNINID = classVideoSigninId;
        // The comment list must exist before requestCommentList's callback runs, since that
        // callback clears and fills it.
        data = new ArrayList<CommentList.Comment>();
        // A missing source attribute is treated as a class video.
        if (TextUtils.isEmpty(sourceattr))
            sourceattr = "class";
        // Example: classVideoId "12" and videoId "34" give the key "1234"; non-class sources use
        // sourceId in place of classVideoId.
        if ("class".equals(sourceattr)) {
            key_CUMULATE = classVideoId + videoId;
        } else {
            key_CUMULATE = sourceId + videoId;
        }
        AppLog.d("haibo","key_CUMULATE=" + key_CUMULATE);
    }

    private static final int MATERIALLISTACTIVITY = 502;
    private static final int GETRESOURCEDETAILSTATEBYUSERID = 601;
    public static final int VIDEOLISTACTIVITY = 501;
    private int myViewCount;

    /**
     * Set once the quarter-duration view record has fired; either exit path then sends a result
     * even if no count changed.
     */
    private boolean canUpdateCount = false;
    /**
     * Check-in state as a string: "0" not checked in, "1", "2" and "3" map to the details, redo
     * and reviewed labels in TitalHolder, anything else hides the label text.
     */
    private String signinStatus;
    private String classVideoSigninId;
    private String mSigninStatus;
    /**
     * Static so another screen can report a check-in back here; onCreate clears both values, and
     * onResume reads them.
     */
    public static String TEMP_SIGNINSTATUS = "";
    public static String TEMP_VIDEOSIGNINID = "";
    private String lessonNo;

    /**
     * When true, updateVolume sets the stream to 0 whatever index it receives, but still stores
     * the index in currentVolume.
     */
    private boolean isMute = false;
    private boolean isBuffering = false;

    /** 按下时的音量 */
    private int mVol;

    /**
     * 隐藏控制面板
     */
    protected void hideControl() {
        fl_control.setVisibility(View.GONE);
        isShowControl = false;
    }

    /**
     * 显示控制面板
     */
    protected void showControl() {
        fl_control.setVisibility(View.VISIBLE);
         isShowControl = true;
    }

    /**
     * Cancels a pending auto-hide, used while the user is touching the video or the seek bar.
     */
    private void removeHideMessage() {
        handler.removeMessages(DELAYED_HIDE_MESSAGE);
    }

    /**
     * Hides the control panel 6000 ms later unless removeHideMessage runs first.
     */
    private void sendHideMessage() {
        handler.sendEmptyMessageDelayed(DELAYED_HIDE_MESSAGE, 6000);
    }

    /**
     * Re-registers the two sensor listeners that onPause removed and restarts the progress loop.
     */
    @Override
    protected void onResume() {
        isPause = false;
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
        sm1.registerListener(listener1, sensor1,
                SensorManager.SENSOR_DELAY_UI);
        if (videoview != null) {
            handler.sendEmptyMessage(PROGRESS);
        }
        // When another screen has written a check-in status, the status becomes checked in ("1")
        // with that record id, and the comment list is reloaded so the header label is rebuilt.
        if (!TextUtils.isEmpty(TEMP_SIGNINSTATUS)) {
            if (signinStatus!=TEMP_SIGNINSTATUS) {
                signinStatus = "1";
                classVideoSigninId = TEMP_VIDEOSIGNINID;
                requestCommentList();
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        isPause = true;
        handler.removeMessages(JISHI);
        sm.unregisterListener(listener);
        sm1.unregisterListener(listener1);
        // Cancelling the view timer here means the quarter-duration trigger is only rescheduled by
        // timeVoid when playback resumes.
        stopTimer();
        // The current position is saved before pausing so onPrepared or a later resume can seek
        // back to it.
        if (videoview.canPause()) {
            curIndex = videoview.getCurrentPosition();
            videoview.pause();
            isPlaying = false;
            btn_play_pause.setBackgroundResource(R.drawable.play_btn_bg);
        }
        // The seconds counter is saved under key_HeapTime, the same key onCreate resets to 0.
        Tool.getSharePreferenceUtil(this).saveLong(key_HeapTime, mPastTime);
        AppLog.d("haibo","mPastTime=" + mPastTime);
        super.onPause();
    }

    /**
     * Order matters: initData loads the selected student and screen metrics the requests and
     * sizing need, getDataFromLocal supplies the ids, and initView must run before setListener and
     * the toolbar setup below, which use its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TEMP_SIGNINSTATUS = "";
        TEMP_VIDEOSIGNINID = "";
        initData();
        getDataFromLocal();
        if (!TextUtils.isEmpty(lessonNo)) {
        }
        // 设置秒数清0
        Tool.getSharePreferenceUtil(this).saveLong(key_HeapTime, 0);
        // 注册信息接收类
        registerReceiver();
        // The detail request is what normally supplies the cc id and view count for class videos.
        requsetVideoid(videoId);
        initView();
        getResourceDetailStateByUserId();
        // Class videos hide the collect button and wait for the detail response to start; other
        // sources call setPlayData at once, using the cc id from the intent when present.
        if ("class".equals(sourceattr)) {
            if (times > 0) {
            } else if (times <= 0) {
                Log.d("liang", "times:" + times);
            }
            ll_video_collect.setVisibility(View.GONE);
            tv_video_praise.setText(praisedCount + "");
        } else {
            //非课程归档视频处理
            setPlayData();
            ll_video_collect.setVisibility(View.VISIBLE);
            if (hasStored != 0) {
                iv_video_collect
                        .setBackgroundResource(R.drawable.collect_select);
            } else {
                iv_video_collect.setBackgroundResource(R.drawable.collect);
            }
            tv_video_collect.setText(storedCount + "");
            tv_video_praise.setText(praisedCount + "");
        }
        // Player callbacks and sensor listeners are attached only after initView has found the
        // views.
        setListener();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Sets the layout, configures the title bar per source type, binds all views and attaches the
     * text, refresh and touch handlers.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        setContentView(R.layout.media_play);

        //设置标题
        commonTitleBar = (CommonTitleBar) findViewById(R.id.button_title_bar);
        commonTitleBar.setTitleText("视频详情");
        commonTitleBar.setLeftButtonVisable();

        // Non-class sources get a share icon on the right button; class videos get a blank right
        // button that setTitleRight relabels later.
        if (!"class".equals(sourceattr)) {
            commonTitleBar.setRightButtonText("");
            commonTitleBar.setRigheButtonVisable();
            commonTitleBar.setRightButtonIcon(R.drawable.share);
            commonTitleBar.setRightButtonListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    share();
                }
            });
        } else {
            commonTitleBar.setRigheButtonVisable();
            commonTitleBar.setRightButtonText("");
        }

        commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                setSaveLog(PlayState.PLAY_END, curIndex, videoview.getCurrentPosition());
                // A result is sent only when a count differs from its entry snapshot, a view was
                // recorded or the check-in status changed; this path sends the live times, while
                // onBackPressed sends mTimes.
                if (mCommentedCount != commentedCount || mPraisedCount != praisedCount || mStoredCount != storedCount || mTimes != times || canUpdateCount || mSigninStatus!=signinStatus) {
                    Intent intent = new Intent();
                    intent.putExtra("commentedCount", commentedCount);
                    intent.putExtra("praisedCount", praisedCount);
                    intent.putExtra("storedCount", storedCount);
                    intent.putExtra("hasPraised", hasPraised);
                    intent.putExtra("hasStored", hasStored);
                    intent.putExtra("times", times);
                    intent.putExtra("position", position);
                    intent.putExtra("canUpdateCount",canUpdateCount);
                    intent.putExtra("signinStatus",signinStatus);
                    intent.putExtra("classVideoSigninId",classVideoSigninId);
                    setResult(VIDEOLISTACTIVITY, intent);
                }
                finish();
            }
        });

        imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        setScorl2back(false);

        videoview = (VideoView) findViewById(R.id.playerSurfaceView);

        video_layout_progressbar = findViewById(R.id.video_layout_progressbar);
        video_layout_info = (TextView) findViewById(R.id.video_layout_info);
        rl_video = (RelativeLayout) findViewById(R.id.rl_video);

        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        seekBar_video = (SeekBar) findViewById(R.id.seekBar_video);
        tv_video_duration = (TextView) findViewById(R.id.tv_video_duration);
        et_comment = (EditText) findViewById(R.id.et_comment);
        ptr_discuss = (PullToRefreshListView) findViewById(R.id.ptr_discuss);
        ptr_discuss.setDividerDrawable(null);

        btn_play_pause = (ImageButton) findViewById(R.id.btn_play_pause);
        btn_full_default = (ImageButton) findViewById(R.id.btn_full);
        fl_control = (FrameLayout) findViewById(R.id.fl_control);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        ll_vido_buffering = (LinearLayout) findViewById(R.id.ll_vido_buffering);
        discussListView = ptr_discuss.getRefreshableView();
        discussListView.setCacheColorHint(0);
        discussListView.setDivider(UIUtils.getResources().getDrawable(R.drawable.nothing));
        ll_video_discuss = (LinearLayout) findViewById(R.id.ll_video_discuss);
        ll_video_collect = (LinearLayout) findViewById(R.id.ll_video_collect);
        ll_video_praise = (LinearLayout) findViewById(R.id.ll_video_praise);
        iv_video_praise = (ImageView) findViewById(R.id.iv_video_praise);
        iv_video_collect = (ImageView) findViewById(R.id.iv_video_collect);
        iv_video_discuss = (ImageView) findViewById(R.id.iv_video_discuss);
        tv_video_praise = (TextView) findViewById(R.id.tv_video_praise);
        tv_video_collect = (TextView) findViewById(R.id.tv_video_collect);
        tv_video_discuss = (TextView) findViewById(R.id.tv_video_discuss);

        iv_send = (ImageView) findViewById(R.id.iv_send);
        ll = (LinearLayout) findViewById(R.id.ll);
        view = findViewById(R.id.view);

        // 评论区域
        rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);

        // 设置各种事件
        ll_video_discuss.setOnClickListener(this);
        ll_video_collect.setOnClickListener(this);
        ll_video_praise.setOnClickListener(this);
        iv_send.setOnClickListener(this);

        initAnimation();

        // The send icon has one image for an empty input and another once any text is present.
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) {
                    iv_send.setImageResource(R.drawable.fasong);
                } else {
                    iv_send.setImageResource(R.drawable.fasong2);
                }
            }
        });
        // Caps the comment at 400 chars by trimming or refusing each edit before it lands.
        et_comment.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {

                // baseLen is the length the text would have with the replaced range removed.
                // Example: 398 chars and pasting 5 with nothing selected gives baseLen 398 and
                // keep 2.
                int baseLen = dest.length() - (dend - dstart);
                int keep = 400 - baseLen;
                CharSequence txt;

                // At or over the limit every insertion is refused and a toast shows.
                if (keep <= 0) {
                    UIUtils.showToastSafe("最多输入400个字符!");
                    txt = "";
                } else if (keep >= end - start) {
                    txt = null; // 保留新字符串
                } else if (EmojiEditText.containsEmoji(source.toString())) {
                    // An insertion containing emoji is refused whole rather than cut, so no emoji
                    // is split across the cut point.
                    UIUtils.showToastSafe("最多输入400个字符!");
                    txt = "";
                } else {
                    // Otherwise only the first keep chars are inserted; with keep 2 and a 5-char
                    // paste, two chars go in.
                    txt = source.subSequence(start, start + keep);
                    UIUtils.showToastSafe("最多输入400个字符!");
                }
                return txt;
            }
        }
        });
        // 设置监听刷新事件
        ptr_discuss.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新的操作
                pageindex = 1;
                // Pull-down always restarts from page 1, which makes the response replace the
                // list.
                requestCommentList();
            }
        });

        // Touches on the video area feed the gesture detector and use vertical drags to change the
        // music stream volume.
        rl_video.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event goes to the detector first, so single taps toggle the controls and a
                // long press toggles playback while drags are also read below.
                detector.onTouchEvent(event);
                switch (event.getAction()) {
                    // 手指接触屏幕
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getRawY();
                        mVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                        // The shorter screen side is the drag length for the full volume range,
                        // whatever the orientation.
                        audioTouchRang = Math.min(screenHeight, screenWidth);
                        removeHideMessage();
                        break;
                    // 手指在屏幕上移动,改变声音
                    case MotionEvent.ACTION_MOVE:

                        float endY = event.getRawY();
                        // Dragging upward gives a positive distance and so raises the volume.
                        float distanceY = startY - endY;

                        /** 音量改变 */
                        float deta = distanceY / audioTouchRang;// 增加的百分比
                        float volume = deta * maxVolume;
                        // Example: maxVolume 15, range 1080 px, mVol 5 and a 540 px upward drag
                        // give 0.5 and 7.5, so the volume becomes 12; results are clamped to 0
                        // through maxVolume.
                        int realVolume = (int) Math.min(Math.max(mVol + volume, 0), maxVolume);
                        if (deta != 0) {
                            updateVolume(realVolume);
                        }
                        break;
                    // 手指离开屏幕
                    case MotionEvent.ACTION_UP:
                        startY = event.getRawY();
                        sendHideMessage();
                        break;
                    default:
                        break;
                }
                // Returning true keeps MOVE and UP events coming to this listener.
                return true;
            }
        });
    }

    /**
     * 增加播放历史次数
     */
    private void AddViewHistory() {
        // Records one view of the class video (resourceId is classVideoId) on the server; success
        // uses up one view and keeps mTimes equal to times.
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", mSelectStudent.getSchoolId());
        params.put("classCode", classCode);
        params.put("studentNumber", mSelectStudent.getStudentNum());
        params.put("resourceId", classVideoId);
        params.put("fileType", "2");
        params.put("fromSource", "vps");
        HttpUtil.post(this, null, Constant.UPOC_ADDRESOURCEREADLOG, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int requestCode, String errMsg, Object serviceDataObject) {
                if (requestCode == 1) {
                    if (currentData != null)
                        currentData.setIsView(1);
                    // Example: 3 views left become 2 and mTimes follows, so the exit check relies
                    // on canUpdateCount rather than on mTimes differing.
                    times--;
                    mTimes = times;
                }
            }

            @Override
            public void onServerDataErrorCallBack(int requestCode, String errMsg) {

            }

            @Override
            public void onDBDataCallBack(Object dbDataObject) {

            }
        });
    }

    protected void UpdateViewHistory(int duration) {
    }

    /**
     * 设置播放监听
     */
    private void setListener() {
        // Starts with the bottom toolbar visible and the comment input hidden.
        setToolVisable(View.VISIBLE);
        btn_play_pause.setOnClickListener(mOnClickListener);
        btn_full_default.setOnClickListener(mOnClickListener);

        // Only user drags seek; PROGRESS updates call setProgress, which arrives here with
        // fromUser false and so never seeks.
        seekBar_video.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                VdsAgent.onStopTrackingTouch(this, seekBar);
                sendHideMessage();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                removeHideMessage();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    videoview.seekTo(progress);
                }
            }
        });


        // Runs once the source is ready: starts, seeks to the saved position, sets the seek range
        // to the duration in milliseconds, starts the view timer and restarts the progress loop.
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                AppLog.d("wlong", "onPrepared");
                AppLog.d("haibo", "开始播放");
                setSaveLog(PlayState.PLAY_CONTINUE, curIndex, videoview.getCurrentPosition());
                videoview.start();
                // Seeking after start resumes from curIndex; with curIndex 0 it plays from the
                // beginning.
                videoview.seekTo(curIndex);
                ll_loading.setVisibility(View.GONE);
                isPlaying = true;
                isStoped = false;
                btn_play_pause.setBackgroundResource(R.drawable.play);
                // 1.获取视频总时常
                duration = videoview.getDuration();
                LogUtil.d("tag","视频时长==" + duration);
                seekBar_video.setMax(duration);
                // timeVoid must come after duration is read, because it schedules the view record
                // at duration / 4.
                timeVoid();
                hideControl();
                setVideoType(SCREEN_DEFAULT);
                //Handler 重新发送消息
                handler.sendEmptyMessage(PROGRESS);
            }
        });

        // At the end only the button icon returns to play; isPlaying and the timers are left as
        // they are.
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                btn_play_pause.setBackgroundResource(R.drawable.play_btn_bg);
            }
        });
        // Buffering start and end show and hide the buffering overlay; returning true marks the
        // info as handled.
        videoview.setOnInfoListener(new MediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        ll_vido_buffering.setVisibility(View.VISIBLE);
                        isBuffering = true;
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        ll_vido_buffering.setVisibility(View.GONE);
                        isBuffering = false;
                        break;

                    default:
                        break;
                }
                return true;
            }
        });

        // A seek can end while the buffering flag is still set, so the overlay is hidden here as
        // well.
        videoview.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

            @Override
            public void onSeekComplete(MediaPlayer mp) {
                // 解决快进缓冲显示
                if (isBuffering) {
                    ll_vido_buffering.setVisibility(View.GONE);
                }
            }
        });
        // 获取sensor，这个sensor就可以监测方向
        sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Two listeners share the accelerometer: listener posts rotation angles to the handler,
        // listener1 tracks the device posture in sensor_flag.
        sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener = new OrientationSensorListener(handler);
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
        //根据横竖屏 选择的 内容
        sm1 = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensor1 = sm1.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener1 = new OrientationSensorListener2();
        sm1.registerListener(listener1, sensor1,  SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * 切换全屏显示
     */
    private void toFullShow() {
        // Toggles the window's full-screen state by setting or clearing FLAG_FULLSCREEN and
        // FLAG_LAYOUT_NO_LIMITS together; it is called by the full-screen button and by back in
        // landscape.
        isFulllScreen = !isFulllScreen;
        if (isFulllScreen) {
            // 全屏显示
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            // 退出全屏
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Called instead of recreating the activity when the rotation change is handled in place, so
     * the layout is reshaped here for each orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape: the seek listener and gesture detector are set up again, screen metrics are
        // re-read, the bottom bar and title bar are hidden and the video fills the window.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            //设置进度条长度为视频 播放 长度
            seekBar_video.setMax(duration);
            seekBar_video.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                @Instrumented
                public void onStopTrackingTouch(SeekBar seekBar) {
                    VdsAgent.onStopTrackingTouch(this, seekBar);
                    sendHideMessage();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    removeHideMessage();
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        videoview.seekTo(progress);
                    }
                }
            });
            handler.sendEmptyMessage(PROGRESS);
            // 获取屏幕的宽和高
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // After rotation the display reports the swapped width and height, and setVideoType
            // sizes the video from these values.
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
            detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (isShowControl) {
                        hideControl();
                        removeHideMessage();
                    } else {
                        showControl();
                        sendHideMessage();
                    }
                    return super.onSingleTapConfirmed(e);
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return super.onDoubleTap(e);
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    playAndPause();
                    super.onLongPress(e);
                }

            });

            // 隐藏标题栏
            ll_bottom.setVisibility(View.GONE);
            // Hiding the title bar together with the bottom toolbar leaves the video area alone on
            // screen.
            commonTitleBar.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            android.view.ViewGroup.LayoutParams layoutParams = rl_video
                    .getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            android.view.ViewGroup.LayoutParams params = videoview
                    .getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            setVideoType(SCREEN_DEFAULT);
            btn_full_default.setBackgroundResource(R.drawable.smail720);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            isShowControl = false;
            // Portrait: the bars return, the full-screen flags clear and the video area goes back
            // to a fixed 210 dp height.
            ll_bottom.setVisibility(View.VISIBLE);
            commonTitleBar.setVisibility(View.VISIBLE);
            btn_full_default.setBackgroundResource(R.drawable.full);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            ViewGroup.LayoutParams layoutParams = rl_video
                    .getLayoutParams();
            layoutParams.height = UIUtils.dip2px(210);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            setVideoType(SCREEN_DEFAULT);
        }
    }

    /**
     * 接收电量变化的广播类
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取电量
            int level = intent.getIntExtra("level", 0);
        }
    }

    /**
     * 0：加载；1：开始播放；2：暂停；3：继续播放；4：退出页面 5：播放中离开 6：播放中进入
     */
    private void setSaveLog(int actionType, long startTime, long endTime) {
        // Builds one log entry for an action code. hTime is the watch time saved under
        // key_CUMULATE from earlier visits in preferences scoped to the user id, and saveTime adds
        // this visit's mPastTime. Example: 120000 saved earlier plus 30000 now gives 150000.
        long hTime = Tool.getSharePreferenceUtil(this, mSelectStudent.getUserId()).getLong(key_CUMULATE, 0);
        AppLog.d("haibo","actionType=" + actionType + ",mPastTime=" + mPastTime);
        AppLog.d("haibo","hTime=" + hTime);
        long saveTime = mPastTime + hTime;
        AppLog.d("haibo","saveTime=" + saveTime);
        // The running total is written back only on PLAY_END, so intermediate entries report it
        // without storing it.
        if (actionType == PlayState.PLAY_END) {
            Tool.getSharePreferenceUtil(this, mSelectStudent.getUserId()).saveLong(key_CUMULATE, saveTime);
        }
        double percent;
        // Example: 30000 ms watched of a 120000 ms video gives 0.25; before onPrepared duration is
        // 0 and the percentage is 0.
        if (duration != 0) {
            percent = mPastTime * 1.0 / duration;
        } else {
            percent = 0;
        }

        VideoPlayLogBean logBean = new VideoPlayLogBean();
        // Numeric ids are parsed only when non-empty; a non-numeric value makes Integer.parseInt
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(mSelectStudent.getSchoolId())) {
            logBean.setSchoolId(Integer.parseInt(mSelectStudent.getSchoolId()));
        }
        logBean.setStudentCode(mSelectStudent.getStudentNum());
        logBean.setStudentName(mSelectStudent.getStudentName());
        logBean.setClassCode(classCode);
        logBean.setClassName(className);
        if (!TextUtils.isEmpty(lessonNo)) {
            logBean.setLessonNo(Integer.parseInt(lessonNo));
        }
        logBean.setTeacherCode("");
        logBean.setTeacherName("");// 课程老师
        // Class videos log classVideoId and other sources log sourceId, the same choice used for
        // key_CUMULATE.
        if ("class".equals(sourceattr)) {
            if (!TextUtils.isEmpty(classVideoId)) {
                logBean.setClassVideoId(Integer.parseInt(classVideoId));
            }
        } else {
            if (!TextUtils.isEmpty(sourceId)) {
                logBean.setClassVideoId(Integer.parseInt(sourceId));
            }
        }
        if (!TextUtils.isEmpty(videoId)) {
            logBean.setVideoId(Integer.parseInt(videoId));
        }
        logBean.setCC_ID(ccVideoId);
        logBean.setVideoName(videoName);
        logBean.setLessonBeginDate("");
        logBean.setLessonEndDate("");
        if (!TextUtils.isEmpty(validBeginDate)) {
            logBean.setVideoBeginDate(validBeginDate);
        } else {
            logBean.setVideoBeginDate("");
        }
        logBean.setVideoEndDate("");

        logBean.setStartTime(startTime);
        logBean.setEndTime(endTime);
        logBean.setDuration(mPastTime);
        logBean.setGrandTotalDuration(saveTime);
        logBean.setTotalDuration(duration);
        logBean.setPercent(percent + "");
        logBean.setCreatedDate(DateStrUtil.getToday());
        logBean.setActionType(actionType);
        logBean.setSourceType(PlayState.SOURCE_TYPE_ANDROID);
        logBean.setStatus(PlayState.STATUS);
        // The whole list is rewritten each time, so the file always equals LogList.
        LogList.add(logBean);
        String log = JSON.toJSON(LogList).toString();
        // A write error is printed and the entry remains only in LogList.
        try {
            saveFile(log,fileLogPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On PLAY_END the file is read back and passed to uploadLog; a missing file gives null.
        if (actionType == PlayState.PLAY_END) {
            try {
                String data = readFile(fileLogPath);
                AppLog.d("haibo","read_log=" + data);
                uploadLog(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }



    }

    private void uploadLog(String data) {
    }

    /**
     * 将日志写入文件
     */
    private void saveFile(String toSaveString, String filePath) throws IOException, FileNotFoundException {
        // Creates the parent folders and the file when absent, then writes the string, replacing
        // any earlier contents; the stream is closed in finally even when the write fails.
        FileOutputStream outStream = null;
        try {
            File saveFile = new File(filePath);
            if (!saveFile.exists()) {
                File dir = new File(saveFile.getParent());
                dir.mkdirs();
                saveFile.createNewFile();
            }
            // FileOutputStream without append truncates the file, which is why each call replaces
            // the whole log.
            outStream = new FileOutputStream(saveFile);
            outStream.write(toSaveString.getBytes());
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取日志文件，文件不存在时返回null
     */
    private String readFile(String filePath) throws IOException, FileNotFoundException {
        // Returns null when the file does not exist; otherwise copies it in 1024-byte chunks into
        // memory and returns it as a string in the platform charset.
        FileInputStream inStream = null;
        ByteArrayOutputStream stream = null;
        try {
            File readFile = new File(filePath);
            if (!readFile.exists()) {
                return null;
            }
            inStream = new FileInputStream(readFile);
            stream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inStream.read(buffer)) != -1) {
                stream.write(buffer, 0, length);
            }
            return stream.toString();
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据屏幕方向改变视频大小
     */
    protected void setVideoType(int screenDefault) {
        // Landscape fits the video inside the screen keeping its aspect ratio; portrait scales the
        // width to a 208 dp tall area. Example in landscape: screen 1920x1080 and video 640x480
        // compare 691200 with 921600, so width becomes 1080*640/480 = 1440 with height 1080.
        int width = screenWidth; // 总宽度
        int height = screenHeight;// 总高度


        switch (screenDefault) {
            case SCREEN_FULL:
            case SCREEN_DEFAULT:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    int mVideoWidth = videoview.getVideoWidth();
                    int mVideoHeight = videoview.getVideoHeight();
                    LogUtils.e("mVideoWidth-------" + mVideoWidth);
                    LogUtils.e("mVideoHeight------" + mVideoHeight);
                    LogUtils.e("screenWidth-------" + screenWidth);
                    LogUtils.e("screenHeight------" + screenHeight);
                    // Before the video size is known both dimensions are 0 and the full screen
                    // size is used; an exact aspect match also leaves it unchanged.
                    if (mVideoWidth > 0 && mVideoHeight > 0) {
                        if (mVideoWidth * height > width * mVideoHeight) {
                            height = width * mVideoHeight / mVideoWidth;
                            LogUtils.e("第1");
                        } else if (mVideoWidth * height < width * mVideoHeight) {
                            width = height * mVideoWidth / mVideoHeight;
                            LogUtils.e("第2");
                        }
                    }
                    LogUtils.e("width-------" + width);
                    LogUtils.e("height------" + height);
                    videoview.setVideoSize(width, height);
                    isScreenFull = false;
                } else {
                    // Here w holds the video height and h the video width. Example: ht 624 px and
                    // a 1280x720 video give width 624*1280/720 = 1109, with height kept at
                    // screenHeight.
                    int w = videoview.getVideoHeight();
                    int h = videoview.getVideoWidth();
                    int ht = screenHeight;
                    ht = DensityUtils.dp2px(this, 208);

                    // A zero video height skips resizing, avoiding a division by zero before the
                    // video is known.
                    if (w != 0) {
                        width = ht * h / w;
                        videoview.setVideoSize(width, height);
                    }
                    isScreenFull = false;
                    LogUtils.e("这是什么平");
                }

                break;

        }
    }

    private void playAndPause() {
        // Each branch logs its action before changing state. Pausing sets isPause, which stops the
        // JISHI loop at its next tick, and cancels the view timer; resuming restarts both through
        // timeVoid.
        if (isPlaying) {
            // 暂停
            AppLog.d("haibo","暂停视频" + videoview.getCurrentPosition());
            setSaveLog(PlayState.PLAY_PAUSE, curIndex, videoview.getCurrentPosition());
            isPlaying = false;
            isPause = true;

            videoview.pause();
            stopTimer();
            btn_play_pause.setBackgroundResource(R.drawable.play_btn_bg);

        } else {
            // 开始播放
            AppLog.d("haibo","播放视频" + videoview.getCurrentPosition());
            // PLAY_RESUME is logged with the position before start is called.
            setSaveLog(PlayState.PLAY_RESUME, curIndex, videoview.getCurrentPosition());
            isPlaying = true;
            isPause = false;
            videoview.start();
            timeVoid();
            btn_play_pause.setBackgroundResource(R.drawable.play);

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting isStoped ends the PROGRESS loop after its current tick; the view timer is
        // cancelled directly.
        isStoped = true;
        if (timer != null) {
            timer.cancel();
        }
        // 取消广播接受者的注册
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Unregistering the home receiver is wrapped so an IllegalArgumentException for a receiver
        // that is not registered does not crash teardown.
        if(mHomeWatcherReceiver != null){
            try{
                unregisterReceiver(mHomeWatcherReceiver);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    private void updateVolume(int index) {
        // The requested index is remembered even when muted, so unmuting can restore it.
        if (isMute) {
            am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        } else {
            am.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        }
        currentVolume = index;
    }

    /**
     * Turns gravity readings into a device angle and records only the posture in sensor_flag, true
     * upright or upside down, false on a side; it never rotates the screen itself.
     */
    public class OrientationSensorListener2 implements SensorEventListener {

        public static final int ORIENTATION_UNKNOWN = -1;

        /** x轴方向的重力加速度，向右为正 */
        private static final int _DATA_X = 0;
        /** y轴方向的重力加速度，向前为正 */
        private static final int _DATA_Y = 1;
        /** z轴方向的重力加速度，向上为正 */
        private static final int _DATA_Z = 2;

        public OrientationSensorListener2() {

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // 三个方向的重力加速度

            final float[] values = event.values;
            // Gravity is negated so X and Y point the way the device leans.
            float X = -values[_DATA_X];
            float Y = -values[_DATA_Y];
            float Z = -values[_DATA_Z];
            // The angle is trusted only when X²+Y² is at least a quarter of Z², that is when the
            // device tilts at least about 26.6 degrees from flat; otherwise sensor_flag keeps its
            // last value.
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the y
            // value
            if (magnitude * 4 >= Z * Z) {
                float OneEightyOverPi = 57.29577957855f;
                // The factor converts radians to degrees. Example: upright portrait gives X 0 and
                // Y -9.8, an angle of 90 and an orientation of 0; turned with values[0] 9.8 it
                // gives 180 and an orientation normalized to 270.
                float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                int orientation = 90 - Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }

                // Exactly 45, 135, 225 and 315 match no branch and leave sensor_flag unchanged.
                if (orientation > 45 && orientation < 135) {
                    sensor_flag = false;
                } else if (orientation > 135 && orientation < 225) {
                    sensor_flag = true;
                } else if (orientation > 225 && orientation < 315) {
                    sensor_flag = false;
                } else if (orientation > 315 && orientation < 360
                        || orientation > 0 && orientation < 45) {
                    sensor_flag = true;
                }
            }
            // Once the posture matches the requested orientation, the rotation listener is
            // registered again, ending the pause that the full-screen button started.
            if (stretch_flag == sensor_flag) {
                sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    /**
     * Posts the device angle to the handler as message 888, but only while the device posture and
     * the requested orientation disagree.
     */
    public class OrientationSensorListener implements SensorEventListener {
        private Handler rotateHandler;

        public OrientationSensorListener(Handler handler) {
            rotateHandler = handler;
        }

        public static final int ORIENTATION_UNKNOWN = -1;

        /** x轴方向的重力加速度，向右为正 */
        private static final int _DATA_X = 0;
        /** y轴方向的重力加速度，向前为正 */
        private static final int _DATA_Y = 1;
        /** z轴方向的重力加速度，向上为正 */
        private static final int _DATA_Z = 2;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // 三个方向的重力加速度
            if (sensor_flag != stretch_flag) {
                // Same angle computation as OrientationSensorListener2.
                final float[] values = event.values;
                float X = -values[_DATA_X];
                float Y = -values[_DATA_Y];
                float Z = -values[_DATA_Z];
                float magnitude = X * X + Y * Y;
                // Starts at -1 so a flat device posts -1, which matches none of the handler's
                // ranges and rotates nothing.
                int orientation = ORIENTATION_UNKNOWN;
                // Don't trust the angle if the magnitude is small compared to
                // the y
                // value
                if (magnitude * 4 >= Z * Z) {
                    float OneEightyOverPi = 57.29577957855f;
                    float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                    orientation = 90 - Math.round(angle);
                    // normalize to 0 - 359 range
                    while (orientation >= 360) {
                        orientation -= 360;
                    }
                    while (orientation < 0) {
                        orientation += 360;
                    }
                }
                // The handler passed in is the activity's own, so the rotation is applied on the
                // main thread.
                if (rotateHandler != null) {
                    rotateHandler.obtainMessage(888, orientation, 0)
                            .sendToTarget();
                }
            }
        }

    }

    /**
     * Runs first in onCreate: loads the selected student, registers the battery receiver, keeps
     * the screen on, and reads screen size and music-stream volume limits before any view exists.
     */
    private void initData() {
        dao = new BeanDao(this, StudentInfoBean.class);
        // Every request and log entry reads school, student number and name from this bean.
        mSelectStudent = dao.getSelectStudent();
        utils = new Utils();
        isPlaying = false;
        // 接受广播；
        receiver = new MyBroadcastReceiver();
        // 注册广播
        IntentFilter intent = new IntentFilter();
        intent.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(receiver, intent);
        // 设置屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 获取屏幕的宽和高
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        // 获取系统音频
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Portrait gesture handling: single tap toggles the controls and starts or stops the hide
        // countdown, long press toggles playback; landscape installs an identical detector.
        detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (isShowControl) {
                    hideControl();
                    removeHideMessage();
                } else {
                    showControl();
                    sendHideMessage();
                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return super.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                playAndPause();
                super.onLongPress(e);
            }

        });
    }

    /**
     * Marks a push message as read on the server; on success it is saved locally as read with its
     * type and text, and the read-notice broadcast is sent only when it belongs to the selected
     * student.
     */
    private void setMessageReadState(PushMessageBean pushMessageBean, final String type, final String desc) {
        Map<String, String> params = new HashMap<>();
        params.put("messageId", pushMessageBean.getMessageId());
        params.put("userId", SharePrefUtil.getStr("user_id"));
        HttpUtil.post(this, null, Constant.UPDATEMESSAGE, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int requestCode, String errMsg, Object serviceDataObject) {
                if (1 == requestCode) {
                    BeanDao dao = new BeanDao(VideoPlayerActivity.this, PushMessageBean.class);
                    pushMessageBean.setIsRead("1");
                    pushMessageBean.setType(type);
                    pushMessageBean.setContent(desc);
                    pushMessageBean.setMessageType("0");
                    dao.createOrUpdate(pushMessageBean);
                    // The broadcast goes out only when both the school id and student number match
                    // the selected student.
                    if (mSelectStudent.getSchoolId().equals(pushMessageBean.getSchoolId())
                            && mSelectStudent.getStudentNum().equals(pushMessageBean.getStudentNumber())) {
                        Intent intent = new Intent();
                        intent.setAction("isreadnotice");
                        sendBroadcast(intent);
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int requestCode, String errMsg) {

            }

            @Override
            public void onDBDataCallBack(Object dbDataObject) {

            }
        });
    }


    /**
     * 开始计时，播放到总时长的四分之一时记录观看次数
     */
    public void timeVoid() {
        // Starts the watch-time ticks and schedules one UPDATEVIEWHISTORY at the point where
        // mPastTime would reach a quarter of the duration. Example: duration 240000 gives a
        // quarter of 60000; with 20000 already watched the record fires 40000 ms later.
        AppLog.d("long", "开始计时：" + (duration / 4)/1000 + "s后记录次数");
        //初始化定时器
        if (timer==null) {
            timer = new Timer();
        }
        if (tt==null) {
            tt = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(UPDATEVIEWHISTORY);
                }
            };
        }

        // Removing pending ticks before sending one keeps a single JISHI chain running.
        handler.removeMessages(JISHI);
        handler.sendEmptyMessage(JISHI);
        AppLog.d("long", "剩余计时" + (duration / 4 - mPastTime) +"duration/4"+duration/4+ "mPastTime" +mPastTime);
        try {
            if (timer != null&&tt!=null)
            {
                AppLog.d("long", "mPastTime:"+mPastTime+"duration/4"+duration/4);
                // Once mPastTime has reached a quarter, nothing is scheduled again.
                if(mPastTime<(duration / 4)){
                    timer.schedule(tt, duration / 4 - mPastTime);
                }
            }
        } catch (Exception e) {
            // Timer.schedule throws IllegalStateException when the task is already scheduled or
            // the timer is cancelled; such cases are printed and playback continues.
            e.printStackTrace();
        }
    }

    /**
     * 是否处于前台
     */
    private boolean isActive = true;

    /**
     * 记录Home键事件广播
     */
    private HomeWatcherReceiver mHomeWatcherReceiver = null;
    /**
     * Fixed path under external storage; each screen instance overwrites this file with its own
     * LogList.
     */
    private String fileLogPath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"UPOC"+File.separator+"VideoPlayLog"+File.separator+"VideoPlayLog";
    /**
     * The system sends ACTION_CLOSE_SYSTEM_DIALOGS with a reason extra when home or recents is
     * pressed, which is how leaving in the background is detected.
     */
    private void registerReceiver() {
        mHomeWatcherReceiver = new HomeWatcherReceiver();
        final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHomeWatcherReceiver, filter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // PLAY_ENTER is logged only after the home receiver marked the screen inactive, so a
        // restart for other reasons adds no entry.
        if (!isActive) {
            AppLog.d("haibo", "onRestart");
            isActive = true;
            setSaveLog(PlayState.PLAY_ENTER, curIndex, videoview.getCurrentPosition());
        }
    }

    /**
     *接收home键点击事件广播
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        private final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        private final String RECENTAPPS = "recentapps";
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // Both the home and recents reasons mark the screen inactive and log PLAY_EXIT; other
            // reasons are ignored.
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (TextUtils.equals(SYSTEM_DIALOG_REASON_HOME_KEY, reason)) {
                    AppLog.d("haibo","点击了home键");
                    // 表示按了home键,程序到了后台
                    isActive = false;
                    setSaveLog(PlayState.PLAY_EXIT, curIndex, videoview.getCurrentPosition());
                }else if(TextUtils.equals(reason, RECENTAPPS)){
                    // 点击了菜单键
                    AppLog.d("haibo","点击了菜单键");
                    isActive = false;
                    setSaveLog(PlayState.PLAY_EXIT, curIndex, videoview.getCurrentPosition());
                }
            }
        }

    }

    /**
     * Both the timer and task are cancelled and nulled, because a cancelled Timer or TimerTask
     * cannot be scheduled again and timeVoid builds new ones when it finds null.
     */
    private void stopTimer(){
        if (timer!=null) {
            timer.cancel();
            timer = null;
        }
        if (tt != null) {
            tt.cancel();
            tt = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter sends the comment on key-down only; the event still goes on to normal dispatch.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
                    if (event.getAction() != KeyEvent.ACTION_DOWN)
                        break;
                    String comment = et_comment.getText().toString().trim();
                    if (!TextUtils.isEmpty(comment)) {
                        AddComment(comment);
                    } else {
                        UIUtils.showToastSafe("内容不能为空！");
                    }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 定义判断是否需要隐藏的规则
     *
     * @param v
     * @param event
     * @return
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true when the focused view is an EditText and the touch lies outside its
        // vertical band, so the keyboard should close.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int top = leftTop[1];
            // The band starts 10 dp above the field and ends at its bottom edge. Example: top
            // 1500, height 120, 10 dp as 30 px gives 1470 to 1620, both ends excluded.
            int top1 = top - UIUtils.dip2px(10);
            int bottom1 = top1 + v.getHeight() + UIUtils.dip2px(10);
            if ((event.getY() > top1) && (event.getY() < bottom1)) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 重写dispatchTouchEvent
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down outside the focused field the keyboard is hidden and the bottom
        // toolbar restored; the down event itself is still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    setToolVisable(View.VISIBLE);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            // Events the window consumes stop here; the rest fall back to onTouchEvent.
            return true;
        }

        return onTouchEvent(ev);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Discuss opens the input for a top-level comment; collect and praise send an add or a
        // delete depending on the current state; send posts the typed text when it is not blank.
        switch (v.getId()) {
            case R.id.ll_video_discuss:

                setToolVisable(View.GONE);
                et_comment.setVisibility(View.VISIBLE);
                et_comment.requestFocus();
                et_comment.setHint("");
                imm.showSoftInput(et_comment, 0);
                // Resetting parentId makes a comment typed after this a top-level comment even if
                // a reply was started before.
                parentId = 0;
                break;

            case R.id.ll_video_collect:
                // 0 adds a collect; any other value deletes it.
                if (hasStored == 0) {
                    //新增收藏
                    addFileStore();
                } else {
                    //取消收藏
                    deleteFileStore();
                }
                break;
            case R.id.ll_video_praise:
                if (hasPraised == 0) {
                    addPraise();
                } else {
                    deletePraise();
                }
                break;
            case R.id.iv_send:
                String comment = et_comment.getText().toString().trim();
                if (!TextUtils.isEmpty(comment)) {
                    AddComment(comment);
                } else {
                    UIUtils.showToastSafe("内容不能为空！");
                }
                break;

            default:
                break;
        }
    }

    private void  deletePraise() {
        // The delete request names the video as fileId while addPraise names it as sourceId.
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", mSelectStudent.getSchoolId());
        params.put("studentNumber",mSelectStudent.getStudentNum());
        params.put("fileId", videoId);
        params.put("sourceType", "2");
        if (!TextUtils.isEmpty(classCode)) {
            params.put("classCode", classCode);
        }else {
            params.put("classCode", "");
        }
        HttpUtil.post(this, null, Constant.UPOC_DELETEPRAISE, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int requestCode, String errMsg, Object serviceDataObject) {
                if (requestCode == 1) {
                    iv_video_praise.setBackgroundResource(R.drawable.praise);
                    hasPraised = 0;
                    --praisedCount;
                    tv_video_praise.setText(praisedCount + "");
                    if (currentData != null)
                        currentData.setPraisedCount(praisedCount);
                } else {
                    UIUtils.showToastSafe(errMsg);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int requestCode, String errMsg) {

            }

            @Override
            public void onDBDataCallBack(Object dbDataObject) {

            }
        });
    }

    private void deleteFileStore() {
    }

    /**
     * On success the icon turns selected with the scale animation, hasPraised becomes 2 and the
     * count text updates when the animation ends.
     */
    private void addPraise() {
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", mSelectStudent.getSchoolId());
        params.put("studentNumber",mSelectStudent.getStudentNum());
        params.put("sourceId", videoId);
        params.put("sourceType", "2");
        params.put("userType", "1");
        if (!TextUtils.isEmpty(classCode)) {
            params.put("classCode", classCode);
        }else {
            params.put("classCode", "");
        }
        HttpUtil.post(this, null, Constant.UPOC_ADDPRAISE, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int requestCode, String errMsg, Object serviceDataObject) {
                if (requestCode == 1) {
                    iv_video_praise.setBackgroundResource(R.drawable.praise_select);
                    iv_video_praise.startAnimation(animation);
                    hasPraised = 2;
                    ++praisedCount;
                    animation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            tv_video_praise.setText(praisedCount + "");
                        }
                    });
                    if (currentData != null)
                        currentData.setPraisedCount(praisedCount);
                    praiseFlag = true;
                } else {
                    UIUtils.showToastSafe(errMsg);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int requestCode, String errMsg) {

            }

            @Override
            public void onDBDataCallBack(Object dbDataObject) {

            }
        });
    }

    private void addFileStore() {
    }



    private void AddComment(String s) {
        Map<String, String> params = new HashMap<>();
        // A top-level comment sends an empty parentId rather than 0.
        if (parentId != 0)
            params.put("parentId", parentId + "");
        else
            params.put("parentId", "");
        // Ampersands are replaced with the full-width form before sending. Example: "A&B" is sent
        // as "A＆B".
        params.put("comment", s.replace("&","＆"));
        params.put("schoolId", mSelectStudent.getSchoolId());
        params.put("sourceAttr", sourceattr);
        params.put("sourceId", videoId);
        params.put("sourceType", "2");
        params.put("studentNum", mSelectStudent.getStudentNum());
        params.put("studentName", mSelectStudent.getStudentName());
        params.put("userType", "0");
        if (!TextUtils.isEmpty(classCode)) {
            params.put("classCode", classCode);
        }else {
            params.put("classCode", "");
        }
        // On failure nothing changes and the typed text stays in the input.
        HttpUtil.post(this, null, Constant.UPOC_ADD_COMMENT, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int requestCode, String errMsg, Object serviceDataObject) {
                if (requestCode == 1) {
                    requestCommentList();
                    LogUtils.e("评论成功");
                    commentedCount++;
                    setToolVisable(View.VISIBLE);
                    imm.hideSoftInputFromWindow(commonTitleBar.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    et_comment.setText("");
                }
            }

            @Override
            public void onServerDataErrorCallBack(int requestCode, String errMsg) {

            }

            @Override
            public void onDBDataCallBack(Object dbDataObject) {

            }
        });
    }

    private void AddVideoViewRecord(int parentId) {
    }

    private void GetVideoViewRecord() {
        // Loads the saved playback position for this video into curIndex, using lowercase response
        // keys.
        Map<String, String> params = new HashMap<>();
        params.put("videoId", videoId);
        params.put("schoolId", mSelectStudent.getSchoolId());
        params.put("sourceType", "0");
        params.put("studentNumber", mSelectStudent.getStudentNum());
        HttpUtil.post(this, null, Constant.UPOC_GETVIDEORECORD, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int requestCode, String errMsg, Object serviceDataObject) {
                JSONObject jsonObject = JSONObject.parseObject(serviceDataObject.toString());
                if (jsonObject.getInteger("status") == 1) {
                    JSONObject data1 = jsonObject.getJSONObject("data");
                    if (data1 != null) {
                        curIndex = Integer.parseInt(data1.getString("duration"));
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int requestCode, String errMsg) {

            }

            @Override
            public void onDBDataCallBack(Object dbDataObject) {
            }
        });
    }

    /**
     * Scale from half to one and a half times around the view's center over 300 ms, played once
     * and not kept afterwards; praise and collect share this one object.
     */
    private void initAnimation() {
        animation = new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setFillAfter(false);
        animation.setDuration(300);
        animation.setRepeatCount(0);
    }

    private final int UPLOADLOG = 204;

    /**
     * GONE shows the comment input row and hides the bottom toolbar; any other value hides the
     * input row and applies the value to the toolbar.
     */
    private void setToolVisable(int v) {
        if (v == View.GONE) {
            rl_comment.setVisibility(View.VISIBLE);
            view.setVisibility(v);
            ll.setVisibility(v);
        } else {
            rl_comment.setVisibility(View.GONE);

            view.setVisibility(v);
            ll.setVisibility(v);
        }
    }

    /**
     * One comment row; tapping it turns the input into a reply to that comment.
     */
    class DiscussHolder extends BaseHolder<CommentList.Comment> implements View.OnClickListener {

        private RelativeLayout rl_content;
        private CircleImageView touxiang_icon;
        private TextView tv_discuss_last_time;
        private TextView tv_user_title;
        private TextView tv_contant;

        private CommentList.Comment commentData;
        private int mPosition;

        @Override
        protected View initView() {
            View discussView = UIUtils.inflate(R.layout.item_discuss);
            touxiang_icon = (CircleImageView) discussView.findViewById(R.id.touxiang_icon);
            tv_user_title = (TextView) discussView.findViewById(R.id.tv_user_title);
            tv_discuss_last_time = (TextView) discussView.findViewById(R.id.tv_discuss_last_time);
            tv_contant = (TextView) discussView.findViewById(R.id.tv_contant);
            rl_content = (RelativeLayout) discussView.findViewById(R.id.rl_content);
            return discussView;
        }

        @Override
        protected void refreshView() {
            // Data and position come from BaseHolder, which sets them before refreshView runs.
            commentData = getData();
            mPosition = getPosition();
            tv_user_title.setText(commentData.getUserName());
            tv_discuss_last_time.setText(commentData.getCreateTime());
            rl_content.setOnClickListener(this);
            // Replies show "回复@name: text", with the @ and the name colored.
            if(!TextUtils.isEmpty(commentData.getReplyTo())){
                SpannableString ss = new SpannableString("回复@"+ commentData.getReplyTo() + ": "+ commentData.getComment());
                // The span runs from index 2 to name length + 3. Example: a 2-char name colors
                // indices 2 to 4, the @ and both chars.
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#19c1a1")), 2, commentData.getReplyTo().length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_contant.setText(ss);
            } else {
                tv_contant.setText(commentData.getComment());
            }
            // Without an icon address the default face chosen by user type and name is shown; with
            // one, that face is the loader's placeholder.
            if (TextUtils.isEmpty(commentData.getIconAddress())){
                touxiang_icon.setImageResource(Utils.getDefaultFace(commentData.getUserType(), commentData.getUserName()));
            } else {
                ImageLoaderUtil.Load(commentData.getIconAddress(), touxiang_icon, Utils.getDefaultFace(commentData.getUserType(), commentData.getUserName()));
            }
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            switch (view.getId()) {
                case R.id.rl_content:
                    setToolVisable(View.GONE);
                    et_comment.setVisibility(View.VISIBLE);
                    et_comment.requestFocus();
                    et_comment.setHint("回复" + commentData.getUserName() + ":");
                    imm.showSoftInput(et_comment, 0);
                    // AddComment reads this id to send the comment as a reply.
                    parentId = commentData.getId();
                    break;
                default:
                    break;
            }
        }

        private void getTouxiang(final String uid, final int position) {
            new WebParam("http://avatar-host.example/API_User/avatar?userId=" + uid + "&size=middle");
        }
    }

    /**
     * Adapter for the comment list whose first row is the video header.
     */
    public class DiscussAdapter extends DefaultAdapter<CommentList.Comment> {
        public DiscussAdapter(List<CommentList.Comment> datas, AbsListView absListView) {
            super(datas, absListView);
        }

        //定义加载的 type
        @Override
        public BaseHolder getOtherHolder() {
            titalHolder = new TitalHolder();
            return titalHolder;
        }

        @Override
        public BaseHolder<CommentList.Comment> getHolder() {
            return new DiscussHolder();
        }


        /**
         * 根据位置返回不同条目类型
         *
         * @param position
         * @return 条目类型
         */
        @Override
        public int getItemViewType(int position) {
            // Position 0 always reports type 0; other positions use DefaultAdapter's own rule.
            if (position == 0) {
                return 0;
            } else {
                return getItemViewTypeInner(position);
            }
        }

    }

    /**
     * Header row with the video name, remaining views or view count, check-in button and
     * no-comment placeholder.
     */
    class TitalHolder extends BaseHolder<String> {
        private TextView tv_video_name;
        private TextView tv_times;
        private TextView tv_video_mark;
        private TextView discuss;
        private Button btn_add_video_count;
        private RelativeLayout rl_no_comment;
        public TextView tv_punch;// 发起打卡

        @Override
        protected View initView() {
            View titalView = UIUtils.inflate(R.layout.item_title);
            tv_video_name = (TextView) titalView.findViewById(R.id.tv_video_name);
            tv_times = (TextView) titalView.findViewById(R.id.tv_times);
            tv_video_mark = (TextView) titalView.findViewById(R.id.tv_video_mark);
            discuss = (TextView) titalView.findViewById(R.id.discuss);

            // The check-in entry is shown only for class videos.
            tv_punch = (TextView) titalView.findViewById(R.id.tv_video_punch_entry);

            tv_punch.setSelected(true);
            if ("class".equals(sourceattr)) {
                tv_punch.setVisibility(View.VISIBLE);
            } else {
                tv_punch.setVisibility(View.GONE);
            }
            // The label follows signinStatus; an unknown or null status leaves it empty.
            if ("0".equals(signinStatus)) {
                tv_punch.setText("打卡");//未打卡
            } else if ("1".equals(signinStatus)) {
                tv_punch.setText("打卡详情");
            } else if ("2".equals(signinStatus)) {
                tv_punch.setText("重新打卡");
            } else if ("3".equals(signinStatus)) {
                tv_punch.setText("已点评");
            } else {
                tv_punch.setText("");
            }
            tv_punch.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    Log.e("long", myViewCount + "==" +canUpdateCount);
                    Intent intent = null;
                    // Status "0" opens the check-in screen, "1" to "3" the details screen, and any
                    // other status does nothing; request code 1002 is the one onActivityResult
                    // reads for check-in updates.
                    if ("0".equals(signinStatus)) {//未打卡
                        intent = new Intent(VideoPlayerActivity.this, VideoPunchActivity.class);
                    } else if ("1".equals(signinStatus)) {
                        intent = new Intent(VideoPlayerActivity.this, VideoPunchShowActivity.class);
                    } else if ("2".equals(signinStatus)) {
                        intent = new Intent(VideoPlayerActivity.this, VideoPunchShowActivity.class);
                    } else if ("3".equals(signinStatus)) {
                        intent = new Intent(VideoPlayerActivity.this, VideoPunchShowActivity.class);
                    } else {
                        return;
                    }
                    intent.putExtra("punchvideoid", videoId);
                    intent.putExtra("classCode",classCode);
                    intent.putExtra("className",className);
                    intent.putExtra("classVideoId", classVideoId);
                    intent.putExtra("classVideoSigninId", classVideoSigninId);
                    intent.putExtra("videoName",videoName);
                    intent.putExtra("signinStatus",signinStatus);
                    intent.putExtra("lessonNo",lessonNo);
                    UIUtils.startActivityForResoult(intent,1002);
                }
            });
            // Remaining views are capped in the text. Example: 5 shows "3+", 2 shows 2, and 0 or
            // less shows 0.
            if ("class".equals(sourceattr)) {
                if (times <= 0) {
                    tv_times.setText("剩余观看0次");
                } else {
                    tv_times.setText("剩余观看" + (times > 3 ? "3+" : times) + "次");
                }
            } else {
                tv_times.setText(viewCount + "次查看");
            }

            rl_no_comment = (RelativeLayout) titalView.findViewById(R.id.rl_no_comment);

            tv_video_name.setText(videoName);
            discuss.setText("评论");
            tv_video_discuss.setText(mCommentList.getDataCount()+"");

            // The placeholder is shown only when the list exists and is empty.
            if (data != null && data.size() == 0) {
                rl_no_comment.setVisibility(View.VISIBLE);
            } else {
                rl_no_comment.setVisibility(View.GONE);
            }
            return titalView;
        }

        @Override
        protected void refreshView() {
            // The same views text as initView is computed again, since rows can be rebound after
            // counts change.
            tv_times.setText(viewCount + "次查看");
            tv_video_name.setText(videoName);
            discuss.setText("评论");
            if ("class".equals(sourceattr)) {
                if (times <= 0) {
                    tv_times.setText("剩余观看0次");
                } else
                tv_times.setText("剩余观看" + (times > 3 ? "3+" : times) + "次");
            } else {
                tv_times.setText(viewCount + "次查看");
            }

            // A keyword longer than one char becomes the mark text; otherwise the mark shows the
            // subject icon for className.
            if (!TextUtils.isEmpty(keyWord) && keyWord.length() > 1) {
                tv_video_mark.setText(keyWord);
                if (keyColor != null) {
                    tv_video_mark.setPadding(5, 5, 5, 5);
                } else {
                    tv_video_mark.setPadding(5, 5, 5, 5);
                }
            } else {
                tv_video_mark.setBackgroundResource(ClassUtil.getIconBySub(className));
            }
            if (data != null && data.size() == 0) {
                rl_no_comment.setVisibility(View.VISIBLE);
            } else {
                rl_no_comment.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Volume keys adjust the music stream with the system slider and a sound and are consumed;
        // other keys get default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return  result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the view-request screen, the apply button is relabeled with the same 80,000,000 ms
        // rule as setTitleRight.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            String timeTemp = SharePrefUtil.getStr(classVideoId);
            if (TextUtils.isEmpty(timeTemp)) {
                commonTitleBar.setRigheButtonEnable(true);
                commonTitleBar.setRightButtonText("申请观看");
            } else if (System.currentTimeMillis() - Long.parseLong(timeTemp) > 80000000L) {
                commonTitleBar.setRigheButtonEnable(true);
                commonTitleBar.setRightButtonText("申请观看");
            } else {
                commonTitleBar.setRigheButtonEnable(false);
                commonTitleBar.setRightButtonText("已申请");
            }
        }
        // A finished check-in brings its new status and record id; reloading the comments rebuilds
        // the header so its label changes.
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            signinStatus = data.getStringExtra("signinStatus");
            classVideoSigninId = data.getStringExtra("classVideoSigninId");
            requestCommentList();
        }
    }

    @Override
    public void onBackPressed() {
        // PLAY_END is logged only when back closes the screen, not when it only
        // rotates. In portrait the screen closes with a result; in landscape it returns to
        // portrait and toggles the full-screen flags instead.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setSaveLog(PlayState.PLAY_END, curIndex, videoview.getCurrentPosition());
            //如果屏幕为竖屏，直接退出
            AppLog.d("long","mCommentedCount:" + mCommentedCount + "commentedCount:" + commentedCount + "mPraisedCount:" + mPraisedCount +"praisedCount:" +praisedCount
                    +"mStoredCount:" + mStoredCount +"storedCount:" + storedCount +"mTimes:" + mTimes +"times:" + times + "canUpdateCount:" + canUpdateCount + "signinStatus=" + signinStatus);
            // A result goes back only when a count differs from its entry snapshot, a view was
            // recorded or the check-in status changed; here the remaining views are sent as
            // mTimes.
            if (mCommentedCount != commentedCount || mPraisedCount != praisedCount || mStoredCount != storedCount || mTimes != times || canUpdateCount || mSigninStatus!=signinStatus) {
                Intent intent = new Intent();
                intent.putExtra("commentedCount", commentedCount);
                intent.putExtra("praisedCount", praisedCount);
                intent.putExtra("storedCount", storedCount);
                intent.putExtra("hasPraised", hasPraised);
                intent.putExtra("hasStored", hasStored);
                intent.putExtra("times", mTimes);
                intent.putExtra("position", position);
                intent.putExtra("canUpdateCount",canUpdateCount);
                intent.putExtra("signinStatus",signinStatus);
                intent.putExtra("classVideoSigninId",classVideoSigninId);
                setResult(VIDEOLISTACTIVITY, intent);
            }
            finish();
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            toFullShow();
        }
    }



    private void share(){
        if (videoUrl != null) {
            showLoadingDialog();
            WebParam mWebParam = new WebParam(videoUrl);
        }
    }

    /**
     * 播放日志的动作类型及来源
     */
    private class PlayState{
        private static final int PLAY_START = 0;//加载视频
        private static final int PLAY_CONTINUE = 1;//开始播放
        private static final int PLAY_PAUSE = 2;//点击暂停
        private static final int PLAY_RESUME = 3;//点击播放
        private static final int PLAY_END = 4;//退出页面
        private static final int PLAY_EXIT = 5;//从当前页面离开 home 退出
        private static final int PLAY_ENTER = 6;//播放中重新进入
        private static final int SOURCE_TYPE_ANDROID = 1;//1:Android客户端
        private static final int STATUS = 1;//消息状态
    }

}
