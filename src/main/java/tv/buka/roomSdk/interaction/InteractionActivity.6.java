package tv.buka.roomSdk.interaction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import java.util.Map;

import tv.buka.roomSdk.BukaRoomSDK;
import tv.buka.roomSdk.R;
import tv.buka.roomSdk.base.RoomSdkBaseActivity;
import tv.buka.roomSdk.entity.CourseEntity;
import tv.buka.roomSdk.entity.DocRpcEntity;
import tv.buka.roomSdk.entity.LoginRoomBean;
import tv.buka.roomSdk.pushlog.BukaPushLogBaseUtil;
import tv.buka.roomSdk.pushlog.BukaPushLogUtil;
import tv.buka.roomSdk.util.BukaUtil;
import tv.buka.roomSdk.util.EmptyUtil;
import tv.buka.roomSdk.util.LogUtil;
import tv.buka.roomSdk.util.RoomUtils;
import tv.buka.roomSdk.util.UIUtil;
import tv.buka.roomSdk.view.multiple.DocFullListener;
import tv.buka.roomSdk.view.multiple.DocTitleView;
import tv.buka.roomSdk.view.multiple.MoveWebviewBean;
import tv.buka.roomSdk.view.multiple.MoveWhiteRelativeLayout;
import tv.buka.roomSdk.view.multiple.MultipleView;
import tv.buka.roomSdk.view.multiple.WebviewBean;
import tv.buka.roomSdk.view.room.ColorSelectView;
import tv.buka.roomSdk.view.room.VideoView;
import tv.buka.roomSdk.view.room.VideoViewRelativeLayout;
import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.entity.Chat;
import tv.buka.sdk.listener.ReceiptListener;

/**
 * Room screen: video tiles, a document/whiteboard area, chat and a hand-up button. Clicks on most
 * toolbar views route through onClick on this activity.
 */
public class InteractionActivity extends RoomSdkBaseActivity implements View.OnClickListener {
    private Context context;
    private LoginRoomBean mLoginRoomBean;
    private VideoViewRelativeLayout mLlUsers;
    private MultipleView multipleView;
    private ListView mRecycler;
    private TextView mTvRoomId;
    private CountdownView mCountdownView;
    private ImageView ivChat;
    private RelativeLayout rlChat;
    private MoveWhiteRelativeLayout rlMoveWhite;
    private ImageView mIvMove, mIvPen, mIvSetting, mIvHand, mIvMain, mIvUsers, mIvFile, mIvPhoto;
    private Map<String, VideoView> mUserVideoMap;
    private ImageView ivCup;
    private LinearLayout mLlSpeakNum;
    private TextView mTvSpeakNum;
    private TextView tvHandup;
    private RelativeLayout rlParent;
    private MediaPlayer mediaPlayer;
    private ImageView ivLoading;
    private AudioManager mAudioManager;
    private int mVideoWidth, mVideoHeight;
    private DocTitleView docTitleView;
    private TextView tvChat;
    private CourseEntity courseEntity;
    private ImageView ivDelete;
    private boolean isStartVideo = true;
    private boolean isStartVoice = true;
    private ColorSelectView colorSelectView;
    private RelativeLayout ivPenSelectColor;
    private View viewPenColorCenter;
    private boolean isRoomSpeak=false;
    private String mUserId;
    private WebView webviewStatus;
    private int mCameraNum = 0;
    private int mFrontCameraId = 0;
    private int mBackCameraId = 0;
    private boolean mHasFrontCamera = false;
    private boolean mHasBackCamera = false;
    private boolean isShowColorSelect=false;
    @SuppressLint("HandlerLeak")
    private Handler mHandle;
    /**
     * Seconds left on the hand-up label. Each release of the hand button resets it to 5.
     */
    private int time=5;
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
        colorSelectView.setSetColorListener(new ColorSelectView.SetColorListener() {
            @Override
            public void colorChanged(int color) {
                // Picking a colour closes the panel and clears the flag before re-entering pen
                // mode, so the next toggle starts from hidden.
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

        mIvHand.setOnTouchListener(new View.OnTouchListener() {
            // Returning true consumes ACTION_DOWN, which is what makes ACTION_UP arrive here. It
            // also keeps any click listener on mIvHand from firing.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        tvHandup.setVisibility(View.GONE);
                        mIvHand.setImageResource(R.drawable.student_hand_up);
                        // Press sends broadcast RPC 1004 from this session. A failure is only
                        // logged; the icon stays in its raised state.
                        BukaSDKManager.getRpcManager().sendBroadcastRpc(RoomUtils.mySessionId, 1004L, 0, new ReceiptListener<Object>() {
                            @Override
                            public void onSuccess(Object result) {
                            }

                            @Override
                            public void onError(Object object) {
                                LogUtil.e(TAG, "举手  sendBroadcastRpc onError");
                                // Logs the literal "null" when the error object is null, so the
                                // push log always gets a value.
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
                        // Drops any pending 9111 before posting a new one. Otherwise repeated taps
                        // would stack messages and the label would count down faster than once a
                        // second.
                        mHandle.removeMessages(9111);
                        mHandle.sendEmptyMessageDelayed(9111,1000);
                        break;
                }
                return true;
            }
        });

    }
    private void init() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        // Everything after this line dereferences mLoginRoomBean, so a missing extra ends the
        // screen here. initView has already run by then.
        mLoginRoomBean = (LoginRoomBean) getIntent().getSerializableExtra("room_login_info");
        if (EmptyUtil.isEmpty(mLoginRoomBean)){
            finish();
            return;
        }
        mUserId=mLoginRoomBean.getUserId();
        courseEntity = getIntent().getParcelableExtra("CourseEntity");
        BukaPushLogBaseUtil.getMediaLog(context,courseEntity);
        // Sizes the parent to result[0] x result[1] and centres it, leaving any leftover screen as
        // margin.
        int[] result = UIUtil.getWidthAndHeightToSize(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(result[0], result[1]);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlParent.setLayoutParams(params);
        mediaPlayer = MediaPlayer.create(this, R.raw.cup);
        mGson = new Gson();
        mUserVideoMap = new ArrayMap<>();
        // Relies on the context field being assigned before init runs.
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Communication mode routes audio as a voice call for the room.
        mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        mVideoWidth = RoomUtils.getDefaultVideoWidth(context);
        mVideoHeight = RoomUtils.getDefaultVideoHeight(context);
        // These statics must be set before the role-4 check below and before anything that reads
        // RoomUtils.userRole, such as checkRoomStatus.
        RoomUtils.userRole = mLoginRoomBean.getRole();
        RoomUtils.userId = mLoginRoomBean.getUserId();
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
     * System lines use send session id "-1". The second line is added only when isRoomSpeak was
     * set before this call.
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
        // Role 1 never gets the status page. Every other role loads it over the room as a
        // transparent WebView.
        if (RoomUtils.userRole != 1) {
            webviewStatus.setBackgroundColor(Color.TRANSPARENT);
            webviewStatus.getSettings().setJavaScriptEnabled(true);
            webviewStatus.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webviewStatus.setWebChromeClient(new WebChromeClient());
            // The page reaches JavaScriptObect under the name "buka". Only its
            // @JavascriptInterface method is meant for page calls.
            webviewStatus.addJavascriptInterface(new JavaScriptObect(), "buka");
            webviewStatus.getSettings().setUseWideViewPort(true);
            webviewStatus.getSettings().setLoadWithOverviewMode(true);
            webviewStatus.getSettings().setSupportZoom(true);
            webviewStatus.setScrollBarStyle(0);
            String baseUrl = BukaRoomSDK.ROOM_STATUS;
            int  sta=0;
            // Room status maps to sta: 0 or 1 gives 0, 2 gives 1, anything else gives 2.
            if (mLoginRoomBean.getRoomsStatus()==0||mLoginRoomBean.getRoomsStatus()==1){
                sta=0;
            }else if (mLoginRoomBean.getRoomsStatus()==2){
                sta=1;
            }else{
                sta=2;
            }
            // The countdown is passed in whole seconds. For example 90000 becomes time=90, and
            // 1500 truncates to 1.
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


    private void initWhiteWebView() {
        // The whiteboard always uses RoomUtils.WIHTE_DOC_ID, so there is at most one whiteboard
        // entry per room URL.
        String url = addSavePen(BukaRoomSDK.WHITE_BOARD, String.valueOf(mLoginRoomBean.getRoom_id()), RoomUtils.WIHTE_DOC_ID);
        // Reuses an existing board for this URL instead of adding a second copy.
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
     * Types 3 and 4 are the media types (addNewWebviewStudent maps media to 3 for audio, else 4).
     * They keep their URL unchanged; every other type gets addSavePen parameters.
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
            // In full-screen mode the title strip is rebuilt as well, so the new document appears
            // in its list.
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

    private void addMoveWhiteWebview(String mUrl, DocRpcEntity docRpcEntity) {
        // URLs carrying the hide marker only toggle the current movable whiteboard; no new one is
        // added.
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
        WebviewBean webviewForUrl = multipleView.judgeWebviewExist(docRpcEntity.getUrl());
        if (EmptyUtil.isEmpty(webviewForUrl)) {
            String id = docRpcEntity.getId();
            String url = addSavePen(docRpcEntity.getUrl(), String.valueOf(mLoginRoomBean.getRoom_id()), id);
            webviewForUrl = new WebviewBean();
            webviewForUrl.setName(docRpcEntity.getDocName());
            webviewForUrl.setUrl(url);
            // A type-3 RPC becomes 3 for audio media and 4 otherwise.
            if (type == 3){
                boolean isAudio = docRpcEntity.getMedia().isAudio();
                webviewForUrl.setType(isAudio?3:4);
            }else{
                webviewForUrl.setType(type);
            }
            webviewForUrl.setId(id);
            // isFull is checked first, so isFull2 matters only when isFull is false.
            if (RoomUtils.isFull) {
                multipleView.addWebViewForFull(webviewForUrl);
            } else if (RoomUtils.isFull2) {
                multipleView.addWebViewForFull2(webviewForUrl);
            } else {
                multipleView.addWebView(webviewForUrl);
            }
        } else {
            // For a document already open, media RPCs drive its player. Other RPCs turn the page
            // instead, e.g. page 2, step 0 loads "javascript:bukaJump(2,0)", then the page count.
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

    private void hasCamera() {
        // When several cameras face the same way, the last index found wins.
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
        // With no camera at all, the user joins with video off and voice on.
        if (mCameraNum==0){
            isStartVideo=false;
            isStartVoice=true;
        }
    }

    private class JavaScriptObect {
        public JavaScriptObect() {
        }

        /**
         * 查看录屏
         */
        @JavascriptInterface
        public void androidLookRecord() {
                Intent intent = new Intent();
                // Explicit component in another package. If that app is not installed,
                // startActivity throws ActivityNotFoundException.
                intent.setClassName("tv.buka.android", "tv.buka.android.ui.home.RecordingManagmentActivity");
                intent.putExtra("CourseEntity", courseEntity);
                intent.putExtra("userId",mLoginRoomBean.getUserId());
                startActivity(intent);

        }
    }
}
