/*
 * Shows the detail screen for one learning resource whose identity, counts and URL arrive as
 * Intent extras, choosing an audio player, an image viewer or a WebView document preview from the
 * file extension. onCreate builds the animations, reads the extras and registers a completion
 * receiver, wires the views and opens the content, then asks the server for the user's praise and
 * collect state and logs the view. Audio runs through a bound IMusicPlayerService, and its
 * broadcasts reach setViewState, which starts a Handler loop that polls the play position every
 * second until isDestroyed is set. Praise and collect flags and counts live in fields and are
 * mirrored on two widget sets, one for the audio layout and one for the other-file layout. They
 * are sent back to the caller on back press and refreshed from the comment screen's result.
 */
package cn.drasato.vps.parents.upoc.material;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.upoc.activity.BaseActivity;
import cn.drasato.vps.parents.upoc.activity.CommentListActivity;
import cn.drasato.vps.parents.upoc.bean.MaterialList;
import cn.drasato.vps.parents.upoc.utils.BitmapHelper;
import cn.drasato.vps.parents.upoc.utils.FileUtils;
import cn.drasato.vps.parents.upoc.utils.UIUtils;
import cn.drasato.vps.parents.utils.DateStrUtil;
import cn.drasato.vps.parents.utils.ShareUtil;

import com.alibaba.fastjson.JSONObject;
import com.zenlenix.utils.Utils;
import com.zenlenix.views.CommonTitleBar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.mylibrary.utils.AppLog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

/**
 * 资料详情
 */
public class MaterialActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Handler message code that drives the repeating seek bar and time refresh.
     */
    protected static final int PROGRESS = 0;
    /**
     * Used as the request code when opening the comment list and as the result code in
     * onBackPressed; onActivityResult acts only on this code.
     */
    private final int VIDEOLISTACTIVITY = 501;
    private final int MATERIALLISTACTIVITY = 502;
    private final int ADDRESOURCEREADSTATUSLOG = 503;
    /**
     * Skip step for the rewind and fast-forward buttons, in the units returned by
     * service.getCurrentPosition; from 10000, rewind goes to 4000 and fast-forward goes to 16000
     * if the duration allows it.
     */
    private final int seekSecond = 6000;
    /**
     * Candidate local copy inside the download directory; left null when the built name would
     * resolve outside that directory.
     */
    private File openPath;
    private BeanDao dao;
    private PhotoView iv_resource;
    private ImageView iv_play;
    private ImageView iv_play_background;
    private ImageView iv_kaishihuan;
    private ImageView iv_qianjin;
    private ImageView iv_houtui;
    private TextView tv_open;
    private SeekBar sb_progres;
    private TextView tv_time;
    private TextView tv_name;
    private RelativeLayout sl_png_content;
    private RelativeLayout rl_radio_content;
    private RelativeLayout ll_other;
    private LinearLayout ll_video_discuss, ll_pv_discuss;
    private LinearLayout ll_video_collect;
    private LinearLayout ll_video_praise;
    private ImageView iv_video_collect;
    private ImageView iv_video_praise;
    private TextView tv_video_collect;
    private TextView tv_video_discuss;
    private TextView tv_video_praise;
    private LinearLayout ll_res_discuss;
    private LinearLayout ll_res_collect;
    private LinearLayout ll_res_praise;
    private ImageView iv_res_collect;
    private ImageView iv_res_praise;
    private TextView tv_res_collect;
    private TextView tv_res_discuss, tv_res_discuss2;
    private TextView tv_res_praise, tv_res_last_time, tv_res_name;
    private AudioBroadcastReceiver receiver;
    /**
     * fileName is the display name plus fileId plus the extension, for example "notes" + "42" +
     * ".pdf" gives "notes42.pdf"; it names the local file and is the comment screen title.
     */
    private String fileName, sourcePath, sourceattr;
    private String fileId;
    private String url;
    private String className, name, createTime;
    private BitmapUtils imageLoader;
    private RotateAnimation rotateAnimation;
    private CommonTitleBar commonTitleBar;
    private RotateAnimation backAnimation;
    private RotateAnimation ksishihuanAnimation;
    /**
     * Last length read from the service; used as the seek bar maximum and as the total in the time
     * text.
     */
    private int duration;
    WebView docWebView;
    private String ResourcePreviewUrl;
    private int commentedCount;
    private int praisedCount;
    /**
     * The m-prefixed counts are copies of the values taken from the Intent before any praise,
     * collect or comment update changes the working counts.
     */
    private int storedCount, mPraisedCount, mCommentedCount, mStoredCount;
    private ScaleAnimation animation;
    private String resourceExtension, classCode, sharePath;
    private StudentInfoBean mStudent;
    private String sourceId;
    private MaterialList.Material currentData;
    /**
     * Index given by the caller, -1 when absent; it is returned unchanged so the caller can find
     * the row to update.
     */
    private int position;
    private final int ADDFILESTORE = 102;
    private final int ADDPRAISE = 201;
    private final int DELETEPRAISE = 203;
    private final int DELETEFILESTORE = 304;
    private static final int GETRESOURCEDETAILSTATEBYUSERID = 601;
    /**
     * Set in onDestroy so the progress Handler stops rescheduling itself.
     */
    private boolean isDestroyed = false;
    /**
     * Stops overlapping praise requests: cleared when a request is sent and set again in the
     * request callbacks.
     */
    private boolean praiseFlag = true;
    /**
     * Same guard for collect requests; set back to true in the collect cases of onNetSuccess.
     */
    private boolean filesStoreFlag = true;
    private IMusicPlayerService service;
    private boolean isBound = false;
    private StudentInfoBean mSelectStudent;
    /**
     * Nonzero means the user has already praised or collected. The values pick the icons and
     * decide whether a praise tap adds or removes; both start at 0 until the state request
     * answers.
     */
    private int hasPraised = 0, hasStored = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material);
        // Order matters: initData fills resourceExtension, fileName, url, classCode and
        // mSelectStudent, which initView and AddViewHistory read. initView must find the icon
        // views before the state request's callback sets their backgrounds.
        initAnin();
        initData();
        initView();
        getResourceDetailStateByUserId();
        AddViewHistory();
    }

    /**
     * Posts student number, fileId, school id and classCode to the praise-info endpoint for the
     * student selected in the DAO. On status 1 it copies hasStored and hasPraised from "data" and
     * sets both icon sets to match. The error callback does nothing, so the icons keep the unset
     * look from initView.
     */
    private void getResourceDetailStateByUserId(){
        BeanDao studentDao = new BeanDao(this, StudentInfoBean.class);
        mStudent = studentDao.getSelectStudent();
        Map<String, String> params = new HashMap<>();
        params.put("studentNumber", mStudent.getStudentNum());
        params.put("fileId", fileId);
        params.put("schoolId", mStudent.getSchoolId());
        // A blank classCode is sent as an empty string, so the parameter is always present.
        if (!TextUtils.isEmpty(classCode)) {
            params.put("classCode", classCode);
        } else {
            params.put("classCode", "");
        }
        HttpUtil.post(this, null, Constant.UPOC_GETPRAISEINFO, params, new IDataCallBack() {

            @Override
            public void onDBDataCallBack(Object obj) {
                dismissLoadingDialog();
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                dismissLoadingDialog();
                // An empty response leaves hasPraised and hasStored at their current values.
                if (obj == null) {
                    return;
                }
                JSONObject jsonObject = JSONObject.parseObject(obj.toString());
                Integer state = jsonObject.getInteger("status");
                if (state == 1) {
                    if (jsonObject.getJSONObject("data") != null) {
                        hasStored = jsonObject.getJSONObject("data").getInteger("hasStored");
                        hasPraised = jsonObject.getJSONObject("data").getInteger("hasPraised");
                        // Any nonzero value counts as praised; the same rule holds for stored just
                        // below.
                        if (hasPraised != 0) {
                            iv_res_praise.setBackgroundResource(R.drawable.praise_select);
                            iv_video_praise.setBackgroundResource(R.drawable.dianzan_music);
                        } else {
                            iv_res_praise.setBackgroundResource(R.drawable.praise);
                            iv_video_praise.setBackgroundResource(R.drawable.dianzan2_music);
                        }
                        if (hasStored != 0) {
                            iv_res_collect.setBackgroundResource(R.drawable.collect_select);
                            iv_video_collect.setBackgroundResource(R.drawable.shoucsng_music);
                        } else {
                            iv_res_collect.setBackgroundResource(R.drawable.collect);
                            iv_video_collect.setBackgroundResource(R.drawable.shoucang_music);
                        }
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records an analytics event each time the screen comes to the foreground.
        Utils.CustomEvent(context, "ResourceDetailPages");
    }

    private void initData() {
        // Keeps the selected student for share, the praise requests and the view log.
        dao = new BeanDao(this, StudentInfoBean.class);
        mSelectStudent = dao.getSelectStudent();
        //广播接收器
        receiver = new AudioBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.drasato.ucan.ui.material.OPENFILE_COMPLETION");
        registerReceiver(receiver, filter);
        //title
        commonTitleBar = findViewById(R.id.common_title_bar);
        commonTitleBar.setTitleText("资料");
        commonTitleBar.setLeftButtonVisable();
        commonTitleBar.setRigheButtonVisable();
        // Configured only once, with the same placeholder image for loading and for failure.
        if (this.imageLoader == null) {
            imageLoader = BitmapHelper.getBitmapUtils(UIUtils.getContext());
            imageLoader.configDefaultLoadingImage(R.drawable.tupian);
            imageLoader.configDefaultLoadFailedImage(R.drawable.tupian);
        }
        // Clears the right button's text so that only the share icon shows.
        commonTitleBar.setRightButtonText("");
        commonTitleBar.setRigheButtonVisable();
        commonTitleBar.setRightButtonIcon(R.drawable.share_material);
        commonTitleBar.setRightButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                share();
            }
        });
        setScorl2back(false);
        //获取数据
        isDestroyed = false;
        Intent intent = getIntent();
        fileId = intent.getStringExtra("fileId");
        resourceExtension = intent.getStringExtra("fileEx");
        url = intent.getStringExtra("url");
        name = intent.getStringExtra("fileName");
        className = intent.getStringExtra("className");
        AppLog.d("long", "className:" + className);
        // A missing createTime extra gives 0, the epoch start in the device time zone; the
        // formatted string is later passed to Utils.showTime.
        createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(intent.getLongExtra("createTime", 0)));
        sourceId = intent.getStringExtra("sourceId");
        sourceattr = getIntent().getStringExtra("sourceattr");
        commentedCount = getIntent().getIntExtra("commentedCount", 0);
        praisedCount = getIntent().getIntExtra("praisedCount", 0);
        storedCount = getIntent().getIntExtra("storedCount", 0);
        position = getIntent().getIntExtra("position", -1);
        classCode = getIntent().getStringExtra("classCode");
        sharePath = getIntent().getStringExtra("sharePath");
        // Snapshots of the incoming counts, taken before any click or result changes the working
        // values.
        mPraisedCount = praisedCount;
        mStoredCount = storedCount;
        mCommentedCount = commentedCount;
        // fileName is read from the Intent again here, so it matches name, which was set above
        // from the same extra.
        fileName = intent.getStringExtra("fileName") + fileId + "." + resourceExtension;
        // Back in the title bar goes through onBackPressed, so the result Intent is set there as
        // well.
        commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                onBackPressed();
            }
        });
    }

    protected void share() {
        // Shares sharePath with a title built from the selected student's name; mSelectStudent
        // must be set first, which initData does.
        new ShareUtil(context).setShareURL("来自" + mSelectStudent.getStudentName() + "分享", "用掌上优能，把进步握在手里", sharePath, -1, null, null);
    }

    private void initAnin() {
        // Endless two-second full turn around the view centre, run on the play background while
        // audio plays.
        rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // A repeat count of -1 equals Animation.INFINITE.
        rotateAnimation.setRepeatCount(-1);// 设置重复次数
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(2000);
        // A 0 to 25 degree swing over 500 ms, pivoting at 47% of the width and 13% of the height.
        // fillAfter keeps the view at 25 degrees until backAnimation turns it back to 0.
        ksishihuanAnimation = new RotateAnimation(0.0f, 25.0f, Animation.RELATIVE_TO_SELF, 0.47f, Animation.RELATIVE_TO_SELF,
                0.13f);
        ksishihuanAnimation.setInterpolator(new LinearInterpolator());
        ksishihuanAnimation.setRepeatCount(0);// 设置重复次数
        ksishihuanAnimation.setFillAfter(true);
        ksishihuanAnimation.setDuration(500);
        backAnimation = new RotateAnimation(25.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.47f, Animation.RELATIVE_TO_SELF,
                0.13f);
        backAnimation.setInterpolator(new LinearInterpolator());
        backAnimation.setRepeatCount(0);// 设置重复次数
        backAnimation.setFillAfter(true);
        backAnimation.setDuration(500);
        // Scale pulse from half size to one and a half times over 300 ms. It does not fill after,
        // so the icon returns to normal size; it gives feedback when a praise or collect succeeds.
        animation = new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setFillAfter(false);
        animation.setDuration(300);
        animation.setRepeatCount(0);

    }

    /**
     * Finds the views and makes this activity the click handler, then picks the layout from the
     * extension and fills in the counts. Finally it opens a local copy or loads the content from
     * the network.
     */
    private void initView() {

        iv_resource = findViewById(R.id.iv_resource);
        iv_play = findViewById(R.id.iv_play);
        iv_play.setImageResource(R.drawable.kaishi);
        sb_progres = findViewById(R.id.sb_progres);
        sb_progres.setPadding(20, 0, 20, 0);
        sb_progres.setThumbOffset(0);
        tv_time = findViewById(R.id.tv_time);
        tv_name = findViewById(R.id.tv_name);
        tv_res_name = findViewById(R.id.tv_res_name);
        tv_res_last_time = findViewById(R.id.tv_res_last_time);
        tv_open = findViewById(R.id.tv_open);
        rl_radio_content = findViewById(R.id.rl_radio_content);
        sl_png_content = findViewById(R.id.sl_png_content);
        iv_play_background = findViewById(R.id.iv_play_background);
        iv_kaishihuan = findViewById(R.id.iv_kaishihuan);
        iv_qianjin = findViewById(R.id.iv_qianjin);
        iv_houtui = findViewById(R.id.iv_houtui);
        ll_other = findViewById(R.id.ll_other);
        iv_play.setOnClickListener(this);
        ll_pv_discuss = findViewById(R.id.ll_pv_discuss);
        ll_video_discuss = findViewById(R.id.ll_video_discuss);
        ll_video_collect = findViewById(R.id.ll_video_collect);
        ll_video_praise = findViewById(R.id.ll_video_praise);
        iv_video_collect = findViewById(R.id.iv_video_collect);
        iv_video_praise = findViewById(R.id.iv_video_praise);
        tv_video_praise = findViewById(R.id.tv_video_praise);
        tv_video_collect = findViewById(R.id.tv_video_collect);
        tv_video_discuss = findViewById(R.id.tv_video_discuss);
        ll_video_collect.setOnClickListener(this);
        ll_video_discuss.setOnClickListener(this);
        ll_video_praise.setOnClickListener(this);
        ll_pv_discuss.setOnClickListener(this);
        ll_res_discuss = findViewById(R.id.ll_res_discuss);
        ll_res_collect = findViewById(R.id.ll_res_collect);
        ll_res_praise = findViewById(R.id.ll_res_praise);
        iv_res_collect = findViewById(R.id.iv_res_collect);
        iv_res_praise = findViewById(R.id.iv_res_praise);
        tv_res_praise = findViewById(R.id.tv_res_praise);
        tv_res_collect = findViewById(R.id.tv_res_collect);
        tv_res_discuss = findViewById(R.id.tv_res_discuss);
        tv_res_discuss2 = findViewById(R.id.tv_pv_discuss);
        ll_res_collect.setOnClickListener(this);
        ll_res_discuss.setOnClickListener(this);
        ll_res_praise.setOnClickListener(this);
        tv_open.setOnClickListener(this);

        // The extension is matched with case-sensitive contains, so "mp3" or "wma" anywhere
        // selects the audio layout, and anything not matching audio or image falls to the document
        // layout.
        if (resourceExtension.contains("mp3") || resourceExtension.contains("wma")) {
            rl_radio_content.setVisibility(View.VISIBLE);
            sl_png_content.setVisibility(View.GONE);
            ll_other.setVisibility(View.GONE);
            // hasPraised and hasStored are still 0 at this point, so these icons show the unset
            // state until the state request updates them.
            iv_video_praise.setBackgroundResource(hasPraised != 0 ? R.drawable.dianzan_music : R.drawable.dianzan2_music);
            iv_video_collect.setBackgroundResource(hasStored != 0 ? R.drawable.shoucsng_music : R.drawable.shoucang_music);
        } else if (resourceExtension.contains("png") || resourceExtension.contains("jpg")) {
            sl_png_content.setVisibility(View.VISIBLE);
            rl_radio_content.setVisibility(View.GONE);
            ll_other.setVisibility(View.GONE);
        } else {
            sl_png_content.setVisibility(View.GONE);
            rl_radio_content.setVisibility(View.GONE);
            ll_other.setVisibility(View.VISIBLE);
            tv_res_name.setText(name);
            tv_res_last_time.setText(Utils.showTime(createTime));
            iv_res_praise.setBackgroundResource(hasPraised != 0 ? R.drawable.praise_select : R.drawable.praise);
            iv_res_collect.setBackgroundResource(hasStored != 0 ? R.drawable.collect_select : R.drawable.collect);
        }
        // A zero count shows the label text instead of the number; a storedCount of 0 shows the
        // collect label, and 3 shows "3".
        tv_video_collect.setText(storedCount == 0 ? "收藏" : storedCount + "");
        tv_video_discuss.setText(commentedCount == 0 ? "评论" : commentedCount + "");
        tv_video_praise.setText(praisedCount == 0 ? "赞" : praisedCount + "");
        tv_res_collect.setText(storedCount == 0 ? "收藏" : storedCount + "");
        tv_res_discuss.setText(commentedCount == 0 ? "评论" : commentedCount + "");
        tv_res_discuss2.setText(commentedCount == 0 ? "评论" : commentedCount + "");
        tv_res_praise.setText(praisedCount == 0 ? "赞" : praisedCount + "");
        // Resources whose sourceattr is "class" hide the collect button on both layouts.
        if ("class".equals(sourceattr)) {
            ll_res_collect.setVisibility(View.GONE);
            ll_video_collect.setVisibility(View.GONE);
        } else {
            ll_res_collect.setVisibility(View.VISIBLE);
            ll_video_collect.setVisibility(View.VISIBLE);
        }
        // If the download directory is empty, none of the branches below run and nothing is opened
        // or loaded.
        sourcePath = FileUtils.getDownloadDir();
        tv_name.setText(name);
        if (!TextUtils.isEmpty(sourcePath)) {
            File savePath = new File(sourcePath);
            File candidate = new File(savePath, fileName);
            // Canonical-path containment rejects names that resolve outside the download
            // directory, for example names with ".." segments; openPath then stays null and the
            // network branch is taken.
            openPath = isInsideDir(savePath, candidate) ? candidate : null;
            if (openPath != null && openPath.exists()) {
                //打开文件
                dismissLoadingDialog();
                openFile(openPath, resourceExtension);
            } else {
                //从网络加载
                if (resourceExtension.contains("mp3") || resourceExtension.contains("wma")) {
                    // Audio is not downloaded: openFile with no file only binds the player
                    // service, which streams url once connected.
                    openFile(null, resourceExtension);
                } else if ((url != null && resourceExtension.contains("png"))
                        || resourceExtension.contains("jpg")) {
                    BitmapUtils bitmapUtils = BitmapHelper.getBitmapUtils(this);
                    bitmapUtils.display(iv_resource, url);
                    dismissLoadingDialog();
                } else {
                    // Every other type is shown through the server's preview page instead of a
                    // local file.
                    loadDoc();
                }
            }
        }

    }

    /**
     * 加载文档
     */
    private void loadDoc() {
        AppLog.d("long", "loadDoc");
        AppLog.d("long", "loadDoc");
        docWebView = findViewById(R.id.wendang);
        docWebView.setVisibility(View.VISIBLE);
        docWebView.getSettings().setJavaScriptEnabled(true);
        // The preview page is chosen by fileId alone; the url extra is not used here.
        docWebView.loadUrl(Constant.BASE_URL + "Resource/iframePreviewUrl?id=" + fileId + "&IsShowFootbar=0");
        AppLog.d("long", "ResourcePreviewUrl --  :" + url);
        docWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                AppLog.d("long", "onPageFinished:" + url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Returning true after loading the link in this same WebView keeps navigation inside
            // the screen instead of passing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
                docWebView.loadUrl(urlStr);
                return true;
            }


        });
    }

    @Override
    public void onBackPressed() {
        // The WebView exists only after loadDoc has run, hence the null check.
        if (docWebView != null) {
            docWebView.destroy();
        }
        Intent intent = new Intent();
        // Returns the current counts, flags and position under result code VIDEOLISTACTIVITY, so
        // the calling list can update the row it opened.
        intent.putExtra("commentedCount", commentedCount);
        intent.putExtra("praisedCount", praisedCount);
        intent.putExtra("storedCount", storedCount);
        intent.putExtra("hasPraised", hasPraised);
        intent.putExtra("hasStored", hasStored);
        intent.putExtra("position", position);
        setResult(VIDEOLISTACTIVITY, intent);
        finish();
    }

    @Override
    protected void onStop() {
        try {
            // Pauses playback when the screen leaves view; the service stays bound and the play
            // button keeps its current image.
            if (service != null && service.isPlaying()) {
                service.pasue();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        try {
            // Set before anything else so the progress Handler stops at its next tick even if the
            // service calls below throw.
            isDestroyed = true;
            if (receiver != null) {
                this.unregisterReceiver(receiver);
            }
            if (service != null) {
                // Resets the player and puts the play controls back to the stopped look. A
                // RemoteException skips the rest of this block, but unbinding below still runs
                // because it is outside the try.
                service.reset();
                iv_play.setImageResource(R.drawable.kaishi);
                iv_play_background.clearAnimation();
                iv_kaishihuan.startAnimation(backAnimation);
                isDestroyed = true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Unbinds only when bindService reported success, and clears the flag so this cannot run
        // twice.
        if (isBound) {
            isBound = false;
            unbindService(mConnection);
        }
        super.onDestroy();
    }

    private void downloadFile(File path, String resourceUrl) {
        // 下载
        HttpUtils http = new HttpUtils();
        // Target is fileName inside the given directory, checked with the same containment rule as
        // initView.
        File mPath = new File(path, fileName);
        if (!isInsideDir(path, mPath)) {
            dismissLoadingDialog();
            UIUtils.showToastSafe("下载失败，请退出该界面重新下载");
            return;
        }
        AppLog.d("long", "download url:" + url);
        AppLog.d("long", "mPath.getPath():" + mPath.getPath());
        // The two false arguments turn off the xUtils resume and rename options; the outcome
        // arrives in DownloadCallBack.
        http.download(resourceUrl, mPath.getPath(), false, false, new DownloadCallBack());
    }

    /**
     * Resolves both paths canonically, which removes ".." and follows symlinks, then requires the
     * target to start with the directory plus a separator. With base "/data/dl", the target
     * "/data/dl2/x" fails because the prefix is "/data/dl/", and the directory itself also fails.
     * An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onNetErr(int requestId, String err, Object transmitObject) {

    }

    /**
     * Handles responses by request id using capitalized keys "State" and "Data". The add and
     * delete cases change icons and counts only when State is 1 and Data is the string "true".
     * Each one sets its guard flag back to true whatever the outcome.
     */
    @Override
    protected void onNetSuccess(int requestId, String response, Object transmitObject) {
        switch (requestId) {
            case GETRESOURCEDETAILSTATEBYUSERID:
                JSONObject jsonObject = JSONObject.parseObject(response);
                Integer state = jsonObject.getInteger("State");
                if (state == 1) {
                    if (jsonObject.getJSONObject("Data") != null) {
                        // Same icon rules as the state request callback, but read from "Data" with
                        // capitalized field names.
                        hasStored = jsonObject.getJSONObject("Data").getInteger("HasStored");
                        hasPraised = jsonObject.getJSONObject("Data").getInteger("HasPraised");
                        if (hasPraised != 0) {
                            iv_res_praise.setBackgroundResource(R.drawable.praise_select);
                            iv_video_praise.setBackgroundResource(R.drawable.dianzan_music);
                        } else {
                            iv_res_praise.setBackgroundResource(R.drawable.praise);
                            iv_video_praise.setBackgroundResource(R.drawable.dianzan2_music);
                        }
                        if (hasStored != 0) {
                            iv_res_collect.setBackgroundResource(R.drawable.collect_select);
                            iv_video_collect.setBackgroundResource(R.drawable.shoucsng_music);
                        } else {
                            iv_res_collect.setBackgroundResource(R.drawable.collect);
                            iv_video_collect.setBackgroundResource(R.drawable.shoucang_music);
                        }
                    }
                }
                break;
            case ADDFILESTORE:
                jsonObject = JSONObject.parseObject(response);
                state = jsonObject.getInteger("State");
                String data = jsonObject.getString("Data");
                if (state == 1 && data.equals("true")) {
                    iv_video_collect.setBackgroundResource(R.drawable.shoucsng_music);
                    iv_video_collect.startAnimation(animation);
                    iv_res_collect.setBackgroundResource(R.drawable.collect_select);
                    iv_res_collect.startAnimation(animation);

                    // Any nonzero value counts as collected; 2 is what a successful add stores
                    // here and in addPraise.
                    hasStored = 2;
                    storedCount++;
                    tv_video_collect.setText(storedCount == 0 ? "收藏" : storedCount + "");
                    tv_res_collect.setText(storedCount == 0 ? "收藏" : storedCount + "");

                }
                filesStoreFlag = true;
                break;
            case ADDPRAISE:
                jsonObject = JSONObject.parseObject(response);
                state = jsonObject.getInteger("State");
                data = jsonObject.getString("Data");
                if (state == 1 && data.equals("true")) {
                    iv_video_praise.setBackgroundResource(R.drawable.dianzan_music);
                    iv_video_praise.startAnimation(animation);
                    iv_res_praise.setBackgroundResource(R.drawable.praise_select);
                    iv_res_praise.startAnimation(animation);

                    hasPraised = 2;
                    praisedCount++;
                    tv_video_praise.setText(praisedCount == 0 ? "赞" : praisedCount + "");
                    tv_res_praise.setText(praisedCount == 0 ? "赞" : praisedCount + "");
                }

                praiseFlag = true;
                break;
            case DELETEPRAISE:
                jsonObject = JSONObject.parseObject(response);
                state = jsonObject.getInteger("State");
                data = jsonObject.getString("Data");
                if (state == 1 && data.equals("true")) {
                    iv_video_praise.setBackgroundResource(R.drawable.dianzan2_music);
                    iv_res_praise.setBackgroundResource(R.drawable.praise);

                    hasPraised = 0;
                    // Decrements without a lower bound, then relabels both praise counters so the
                    // two layouts stay in step.
                    praisedCount--;
                    tv_video_praise.setText(praisedCount == 0 ? "赞" : praisedCount + "");
                    tv_res_praise.setText(praisedCount == 0 ? "赞" : praisedCount + "");
                }
                praiseFlag = true;
                break;
            case DELETEFILESTORE:
                jsonObject = JSONObject.parseObject(response);
                state = jsonObject.getInteger("State");
                data = jsonObject.getString("Data");
                if (state == 1 && data.equals("true")) {
                    iv_video_collect.setBackgroundResource(R.drawable.shoucang_music);
                    iv_res_collect.setBackgroundResource(R.drawable.collect);

                    hasStored = 0;
                    storedCount--;
                    tv_video_collect.setText(storedCount == 0 ? "收藏" : storedCount + "");
                    tv_res_collect.setText(storedCount == 0 ? "收藏" : storedCount + "");
                }
                filesStoreFlag = true;
                break;
        }

    }

    /**
     * For audio it binds the player service and wires the rewind, fast-forward and seek bar
     * controls; the service is given url on connection, not the file argument. Every other
     * extension hides the loading dialog and shows the preview page, whatever file is passed.
     */
    private void openFile(File file, String extension) {
        if (extension.contains("mp3") || extension.contains("wma")) {
            try {
                startService();
                iv_houtui.setOnClickListener(this);
                iv_qianjin.setOnClickListener(this);
                sb_progres.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    @Instrumented
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        VdsAgent.onStopTrackingTouch(this, seekBar);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar sb, int position, boolean fromUser) {

                        try {
                            tv_time.setText(DateStrUtil.formatTime(position, duration));
                            if (fromUser && service != null) {
                                service.seekTo(position);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(e.toString());
                dismissLoadingDialog();
            }

        } else {
            dismissLoadingDialog();
            loadDoc();
        }
    }

    private void startService() {
        Bundle data = new Bundle();

        Intent intent = new Intent();
        // Implicit binding by action needs setPackage on Android 5.0 and later; it limits the
        // target to this app's own service.
        intent.setAction("cn.drasato.vps.parents.upoc.material.MusicPlayerService");
        intent.putExtras(data);
        intent.setPackage(getPackageName());
        // The result is kept so onDestroy unbinds only after a successful bind.
        isBound = bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    private void openFiles(File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        // Opens the file in another app by its MIME type; if no app accepts the intent, a toast
        // names the type.
        String type = FileUtils.getMIMEType(file);
        intent.setDataAndType(Uri.fromFile(file), type);
        try {
            startActivity(intent);
        } catch (Exception e) {
            UIUtils.showToastSafe("打开文件失败，请安装能打开" + type + "类型文件的相关应用");
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_video_collect:
            case R.id.ll_res_collect:
                // A collect tap acts only when the item is not yet collected; no tap path removes
                // a collect.
                if (hasStored == 0) {
                    addFileStore();
                }
                break;
            case R.id.ll_pv_discuss:
            case R.id.ll_video_discuss:
            case R.id.ll_res_discuss:
                // Passes the current state and counts to the comment list so it can show and
                // change them. Its result comes back to onActivityResult under VIDEOLISTACTIVITY.
                Intent intent = new Intent(context, CommentListActivity.class);
                intent.putExtra("sourceid", fileId);
                intent.putExtra("sourceattr", sourceattr);
                intent.putExtra("titleName", fileName);
                intent.putExtra("sourcetype", "1");
                intent.putExtra("hasPraised", hasPraised);
                intent.putExtra("hasStored", hasStored);
                intent.putExtra("classCode", classCode);
                intent.putExtra("praisedCount", praisedCount);
                intent.putExtra("storedCount", storedCount);
                intent.putExtra("commentedCount", commentedCount);
                intent.putExtra("position", position);
                UIUtils.startActivityForResoult(intent, VIDEOLISTACTIVITY);
                break;
            case R.id.ll_video_praise:
            case R.id.ll_res_praise:
                // Praise toggles: it adds when not praised and removes when praised, with
                // praiseFlag dropping taps made while a request is pending.
                if (hasPraised == 0) {
                    addPraise();
                } else {
                    deletePraise();
                }
                break;
            case R.id.tv_open:
                // Reopens with the current openPath; for non-audio types this reloads the preview
                // page.
                openFile(openPath, resourceExtension);
                break;
            case R.id.iv_play:
                try {
                    // Toggles play and pause on the bound service and switches the button image
                    // and animations to match.
                    if (service != null) {
                        if (!service.isPlaying()) {
                            service.start();
                            iv_play.setImageResource(R.drawable.myvideo_pause);
                            iv_play_background.startAnimation(rotateAnimation);
                            iv_kaishihuan.startAnimation(ksishihuanAnimation);
                        } else {
                            service.pasue();
                            iv_play.setImageResource(R.drawable.kaishi);
                            iv_play_background.clearAnimation();
                            iv_kaishihuan.startAnimation(backAnimation);
                        }
                    } else if (openPath != null) {
                        Intent it = new Intent(Intent.ACTION_VIEW);
                        it.setDataAndType(Uri.parse("file://" + openPath), "audio/wma");
                        startActivity(it);
                    }

                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
                break;
            case R.id.iv_houtui:
                try {
                    if (service != null) {
                        // Rewind clamps at 0: from 4000 the result is -2000, so seekTo(0) runs;
                        // from exactly 6000 the result 0 is not above 0, so it also seeks to 0.
                        if (service.getCurrentPosition() - seekSecond > 0) {
                            service.seekTo(service.getCurrentPosition() - seekSecond);
                        } else {
                            service.seekTo(0);
                        }
                    }

                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_qianjin:
                try {
                    if (service != null) {
                        // Fast-forward clamps at the duration: at 55000 of 60000 the sum 61000 is
                        // not below the duration, so seekTo(60000) runs.
                        if (service.getCurrentPosition() + seekSecond < service.getDuration()) {
                            service.seekTo(service.getCurrentPosition() + seekSecond);
                            LogUtils.e("mp.getCurrentPosition()=" + service.getCurrentPosition() + "seekSecond" + seekSecond);
                        } else {
                            service.seekTo(service.getDuration());
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Removes the praise through the praise-delete endpoint, sending the id under "fileId", while
     * addPraise sends it under "sourceId". On status 1 it clears hasPraised, decrements the count
     * and relabels both layouts. Both server callbacks set praiseFlag back to true.
     */
    private void deletePraise() {
        if (praiseFlag) {
            praiseFlag = false;
            Map<String, String> params = new HashMap<>();
            params.put("schoolId", mSelectStudent.getSchoolId());
            params.put("studentNumber", mSelectStudent.getStudentNum());
            params.put("fileId", fileId);
            if (!TextUtils.isEmpty(classCode)) {
                params.put("classCode", classCode);
            } else {
                params.put("classCode", "");
            }
            HttpUtil.post(this, null, Constant.UPOC_DELETEPRAISE, params, new IDataCallBack() {

                @Override
                public void onDBDataCallBack(Object obj) {
                    dismissLoadingDialog();
                }

                @Override
                public void onServerDataCallBack(int statusCode, String message, Object obj) {
                    praiseFlag = true;
                    if (obj == null) {
                        return;
                    }

                    JSONObject jsonObject = JSONObject.parseObject(obj.toString());
                    Integer state = jsonObject.getInteger("status");
                    if (state == 1) {
                        iv_video_praise.setBackgroundResource(R.drawable.dianzan2_music);
                        iv_res_praise.setBackgroundResource(R.drawable.praise);

                        hasPraised = 0;
                        praisedCount = praisedCount - 1;
                        tv_video_praise.setText(praisedCount == 0 ? "赞" : praisedCount + "");
                        tv_res_praise.setText(praisedCount == 0 ? "赞" : praisedCount + "");
                    }
                }

                @Override
                public void onServerDataErrorCallBack(int statusCode, String responseString) {
                    praiseFlag = true;
                }
            });
        }
    }

    private void addPraise() {
        // Reloads the selected student from the DAO before building the request, so the parameters
        // use the current selection.
        dao = new BeanDao(this, StudentInfoBean.class);
        mSelectStudent = dao.getSelectStudent();
        if (praiseFlag) {
            praiseFlag = false;
            Map<String, String> params = new HashMap<>();
            params.put("schoolId", mSelectStudent.getSchoolId());
            params.put("studentNumber", mSelectStudent.getStudentNum());
            params.put("sourceId", fileId);
            if (!TextUtils.isEmpty(classCode)) {
                params.put("classCode", classCode);
            } else {
                params.put("classCode", "");
            }
            // On status 1 it sets the praised icons and runs the pulse, stores 2 in hasPraised and
            // increments the count. The guard flag is set back to true on success, on error and on
            // an empty response alike.
            HttpUtil.post(this, null, Constant.UPOC_ADDPRAISE, params, new IDataCallBack() {

                @Override
                public void onDBDataCallBack(Object obj) {
                    dismissLoadingDialog();

                }

                @Override
                public void onServerDataCallBack(int statusCode, String message, Object obj) {
                    dismissLoadingDialog();
                    praiseFlag = true;
                    if (obj == null) {
                        return;
                    }

                    JSONObject jsonObject = JSONObject.parseObject(obj.toString());
                    Integer state = jsonObject.getInteger("status");
                    if (state == 1) {
                        iv_video_praise.setBackgroundResource(R.drawable.dianzan_music);
                        iv_video_praise.startAnimation(animation);
                        iv_res_praise.setBackgroundResource(R.drawable.praise_select);
                        iv_res_praise.startAnimation(animation);

                        hasPraised = 2;
                        praisedCount = praisedCount + 1;
                        tv_video_praise.setText(praisedCount == 0 ? "赞" : praisedCount + "");
                        tv_res_praise.setText(praisedCount == 0 ? "赞" : praisedCount + "");
                    }
                }

                @Override
                public void onServerDataErrorCallBack(int statusCode, String responseString) {
                    dismissLoadingDialog();
                    praiseFlag = true;
                }
            });
        }
    }

    private void addFileStore() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // A null Intent, for example when the comment screen closes with no result, leaves the
        // state unchanged.
        if (intent == null) {
            return;
        }
        switch (requestCode) {
            case VIDEOLISTACTIVITY:
                int commentedCounts = intent.getIntExtra("commentedCount", -1);
                int praisedCounts = intent.getIntExtra("praisedCount", -1);
                int storedCounts = intent.getIntExtra("storedCount", -1);
                int hasPraiseds = intent.getIntExtra("hasPraised", -1);
                int hasStoreds = intent.getIntExtra("hasStored", -1);
                // The position extra marks a result that carries data; resultCode is not checked.
                // A missing hasPraised or hasStored extra defaults to -1, which is nonzero and so
                // shows as set.
                int position = intent.getIntExtra("position", -1);
                if (position != -1) {
                    commentedCount = commentedCounts;
                    praisedCount = praisedCounts;
                    storedCount = storedCounts;
                    hasPraised = hasPraiseds;
                    hasStored = hasStoreds;
                    if (hasPraised != 0) {
                        iv_video_praise.setBackgroundResource(R.drawable.dianzan_music);
                        iv_res_praise.setBackgroundResource(R.drawable.praise_select);
                    } else {
                        iv_video_praise.setBackgroundResource(R.drawable.dianzan2_music);
                        iv_res_praise.setBackgroundResource(R.drawable.praise);
                    }
                    if (hasStored != 0) {
                        iv_video_collect.setBackgroundResource(R.drawable.shoucsng_music);
                        iv_res_collect.setBackgroundResource(R.drawable.collect_select);
                    } else {
                        iv_video_collect.setBackgroundResource(R.drawable.shoucang_music);
                        iv_res_collect.setBackgroundResource(R.drawable.collect);
                    }

                    // Relabels all seven counters with the same zero-shows-label rule used in
                    // initView.
                    tv_video_collect.setText(storedCount == 0 ? "收藏" : storedCount + "");
                    tv_video_discuss.setText(commentedCount == 0 ? "评论" : commentedCount + "");
                    tv_video_praise.setText(praisedCount == 0 ? "赞" : praisedCount + "");
                    tv_res_collect.setText(storedCount == 0 ? "收藏" : storedCount + "");
                    tv_res_discuss.setText(commentedCount == 0 ? "评论" : commentedCount + "");
                    tv_res_discuss2.setText(commentedCount == 0 ? "评论" : commentedCount + "");
                    tv_res_praise.setText(praisedCount == 0 ? "赞" : praisedCount + "");
                }
                break;
        }
    }

    /**
     * A completion of 0 means playback is running. It reads the position and length, sets the seek
     * bar maximum, starts the spin and swing and starts the progress loop. Any other value means
     * playback finished: it shows the stopped controls and the full length as elapsed, for example
     * a length of 60000 is shown as both elapsed and total.
     */
    public void setViewState(int completion) {
        try {
            if (service != null) {
                if (completion == 0) {
                    int currentPosition = service.getCurrentPosition();
                    duration = service.getDuration();
                    iv_play.setImageResource(R.drawable.myvideo_pause);
                    iv_play_background.startAnimation(rotateAnimation);
                    iv_kaishihuan.startAnimation(ksishihuanAnimation);
                    sb_progres.setMax(duration);
                    tv_time.setText(DateStrUtil.formatTime(currentPosition, duration));
                    // Starts the Handler polling loop, which then reschedules itself every second.
                    handler.sendEmptyMessage(PROGRESS);
                } else {
                    duration = service.getDuration();
                    iv_play.setImageResource(R.drawable.kaishi);
                    iv_play_background.clearAnimation();
                    iv_kaishihuan.startAnimation(backAnimation);
                    tv_time.setText(DateStrUtil.formatTime(duration, duration));
                }
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Created on the main thread, so its messages run where touching the views is allowed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PROGRESS:
                    // Each tick copies the service position into the seek bar and time text and
                    // then schedules the next tick in 1000 ms. A RemoteException is ignored and
                    // the loop keeps going until isDestroyed is set.
                    if (!isDestroyed) {
                        try {
                            if (service != null) {
                                int curr = service.getCurrentPosition();
                                sb_progres.setProgress(curr);
                                tv_time.setText(DateStrUtil.formatTime(curr, duration));
                            }

                        } catch (RemoteException e) {
                        }

                        if (!isDestroyed) {
                            handler.sendEmptyMessageDelayed(PROGRESS, 1000);
                        }

                    }

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 添加浏览记录
     */
    private void AddViewHistory() {
        // Logs this resource as viewed with a fixed source "vps" and file type "1"; classCode is
        // sent as is, so it may be null here.
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", mSelectStudent.getSchoolId());
        params.put("classCode", classCode);
        params.put("studentNumber", mSelectStudent.getStudentNum());
        params.put("resourceId", fileId);
        params.put("fromSource", "vps");
        params.put("fileType", "1");
        HttpUtil.post(this, null, Constant.UPOC_ADDRESOURCEREADLOG, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // On a status of 1 it marks currentData as viewed, if one is set.
                if (statusCode == 1) {
                    if (currentData != null) {
                        currentData.setIsView(1);
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    /**
     * Receives the xUtils download result: on success it opens the saved file, and on failure it
     * hides the dialog and shows a toast.
     */
    private class DownloadCallBack extends RequestCallBack<File> {

        @Override
        public void onStart() {
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {

        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            dismissLoadingDialog();
            openFile(responseInfo.result, resourceExtension);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            dismissLoadingDialog();
            UIUtils.showToastSafe("下载失败，请退出该界面重新下载");
        }

        @Override
        public void onCancelled() {

        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        // On an unexpected disconnect it tries a last pause, ignoring failure, then drops the
        // reference so other code sees no service.
        @Override
        public void onServiceDisconnected(ComponentName name) {

            try {
                if (service != null) {
                    service.pasue();
                }
            } catch (RemoteException e) {
            }
            service = null;

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder with the AIDL Stub. If the service is already playing, the current
            // track is left as it is; otherwise it is told to open url.
            MaterialActivity.this.service = IMusicPlayerService.Stub.asInterface(service);
            try {
                if (MaterialActivity.this.service.isPlaying()) {
                    AppLog.d("http", "当前播放不为空");
                } else {
                    MaterialActivity.this.service.openFile(url);
                }
            } catch (RemoteException e) {
            }
        }
    };

    class AudioBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "completion" extra defaults to 0, which setViewState treats as playback
            // running.
            int completion = intent.getIntExtra("completion", 0);
            setViewState(completion);
            dismissLoadingDialog();
        }


    }
}
