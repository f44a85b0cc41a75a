/*
 * Shows a web page in a Tencent X5 WebView, and the page depends on how the activity was started:
 * a push notification's webUrl, a path passed with from set to alert, or the online room URL built
 * when from is liveShow. The notification path also reports the message as read to the server,
 * saves it locally and may broadcast isreadnotice. initData ends by installing a WebViewClient
 * that titles the screen from each finished page and closes the loading dialog. Full-screen video
 * goes through showCustomView and hideCustomView, which share customView, fullscreenContainer and
 * customViewCallback. onBackPressed unwinds full screen first, then page history, then finishes
 * the activity.
 */
package cn.drasato.vps.parents.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.PushMessageBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.MD5;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveShowActivity extends BaseActivity {

    /**
     * Assigned by LiveShowActivity$$ViewBinder. onDestroy destroys it and sets it to null.
     */
    @Bind(R.id.webView)
    WebView mWebView;

    /**
     * URL handed to loadUrl by whichever start branch runs.
     */
    private String path;
    /**
     * Stays null in the notification branch, so that branch never enters the liveShow block. Only
     * the values alert and liveShow change what is loaded.
     */
    private String mFrom;

    /**
     * Selected student from the local database. The push branch compares its school id and student
     * number with the message to decide whether to broadcast.
     */
    private StudentInfoBean mStudent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_live_show);
        initData();
    }

    @Override
    protected void onStop() {
        // Reloads the current page each time the activity leaves the foreground, before the user
        // can return to it.
        super.onStop();
        mWebView.reload();

    }

    /**
     * Builds a new title bar on each call. Its back arrow runs onBackPressed, so it follows the
     * same full-screen, history, finish order as the system back key.
     */
    private void initTitle(String webTitle) {
        new CommonTitleBar(this).setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }).setMidTitle(webTitle);
    }

    private void initData() {
        // These settings are applied before any branch loads a URL. The plain WebChromeClient set
        // here is replaced only in the liveShow branch.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setWebChromeClient(new WebChromeClient());


        BeanDao dao = new BeanDao(this, StudentInfoBean.class);
        mStudent = dao.getSelectStudent();

        // A serialized push message under key_message selects this branch. Its content is JSON
        // with a type field and a param field that is itself a JSON string. param is parsed twice:
        // with org.json to read webUrl, and with fastjson into PushMessageBean.
        if (getIntent().getSerializableExtra("key_message") != null) {
            final MiPushMessage message = (MiPushMessage) getIntent().getSerializableExtra("key_message");
            // Fixed title shown until onPageFinished in the final WebViewClient retitles the
            // screen from the page.
            initTitle("详情");
            try {
                JSONObject jsonObject = new JSONObject(message.getContent());
                JSONObject paramObject = new JSONObject(jsonObject.getString("param"));
                final PushMessageBean messageBean = JSON.parseObject(jsonObject.getString("param"), PushMessageBean.class);
                final String type = jsonObject.getString("type").toString();
                path = paramObject.getString("webUrl");
                mWebView.loadUrl(path);
                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        handler.cancel();
                    }
                });
                // Marks the message read for the user id kept in preferences. The result arrives
                // later through the callback, independent of the page load.
                Map<String, String> map = new HashMap<>();
                map.put("messageId", messageBean.getMessageId());
                map.put("userId", SharePrefUtil.getStr( "user_id"));
                HttpUtil.post(this, null, Constant.UPDATEMESSAGE, map, new IDataCallBack() {
                    @Override
                    public void onServerDataCallBack(int code, String desc, Object data) {
                        // Only code 1 counts as success. The message is then stored locally as
                        // read, with the push type, the push description as content, and
                        // messageType 0.
                        if (1 == code) {
                            BeanDao beanDao = new BeanDao(LiveShowActivity.this, PushMessageBean.class);
                            messageBean.setIsRead("1");
                            messageBean.setType(type);
                            messageBean.setContent(message.getDescription());
                            messageBean.setMessageType("0");
                            beanDao.createOrUpdate(messageBean);

                            // isreadnotice is broadcast only when the message belongs to the
                            // currently selected student, matched on both school id and student
                            // number.
                            if (mStudent.getSchoolId().equals(messageBean.getSchoolId())) {
                                if (mStudent.getStudentNum().equals(messageBean.getStudentNumber())) {
                                    Intent mIntent = new Intent();
                                    mIntent.setAction("isreadnotice");
                                    sendBroadcast(mIntent);
                                }
                            }
                        }
                    }

                    @Override
                    public void onDBDataCallBack(Object data) {
                    }

                    // A failed request is not handled here, and the page stays open.
                    @Override
                    public void onServerDataErrorCallBack(int code, String errorString) {
                    }
                });
            } catch (JSONException e) {
                // A missing field or malformed JSON, in content or in param, closes the activity.
                // The return skips the loading dialog and the final WebViewClient.
                e.printStackTrace();
                finish();
                return;
            }
        } else {
            // from is read from receiveBundle first, then overwritten by the intent extras' from
            // whenever extras exist.
            mFrom = receiveBundle.getString("from");
            if (getIntent().getExtras() != null) {
                mFrom = getIntent().getExtras().getString("from");
                // Only alert loads a passed path in this block. liveShow loads nothing here and is
                // handled below.
                if (mFrom.equals("alert")) {
                    path = getIntent().getExtras().getString("path");
                    mWebView.loadUrl(path);
                    mWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            handler.cancel();
                        }
                    });
                }
            }
        }


        // liveShow needs a chrome client that can go full screen for video, and a room URL
        // carrying the student's details. The auth cookie is set before that URL is loaded.
        if ("liveShow".equals(mFrom)) {

            mWebView.setWebChromeClient(new WebChromeClient() {

                @Override
                public View getVideoLoadingProgressView() {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    FrameLayout frameLayout = new FrameLayout(LiveShowActivity.this);
                    frameLayout.setLayoutParams(layoutParams);
                    return frameLayout;
                }

                @Override
                public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                    showCustomView(view, callback);
                }

                @Override
                public void onHideCustomView() {
                    hideCustomView();
                }

            });

            // classBean must be in receiveBundle. Its class code becomes the classId query
            // parameter.
            ClassBean classbean = (ClassBean) receiveBundle.getSerializable("classBean");

            BeanDao beandao = new BeanDao(this, StudentInfoBean.class);
            StudentInfoBean studentInfobean = beandao.getSelectStudent();

            StringBuffer sb = new StringBuffer();
            // roomToken is the MD5 hash of the user id with a fixed suffix appended.
            sb.append("roomToken" + "=" + MD5.md5(studentInfobean.getUserId() + "vpskey"));

            // The cookie is stored for the room URL before loadUrl, so the first request can carry
            // it. Before Lollipop, CookieSyncManager.sync writes it out. Later releases use
            // CookieManager.flush instead.
            CookieSyncManager.createInstance(LiveShowActivity.this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(Constant.GET_ONLINE_ROOM_URL, sb.toString());
            cookieManager.setAcceptCookie(true);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }

            // Each value is passed through Uri.encode. For example, a nickName of Ann Lee is sent
            // as Ann%20Lee, and a value containing & cannot split the query. deviceType is the
            // literal android.
            path = Constant.GET_ONLINE_ROOM_URL + "?"
                    + "userId" + "="
                    + Uri.encode(studentInfobean.getUserId()) + "&"
                    + "schoolId" + "="
                    + Uri.encode(studentInfobean.getSchoolId()) + "&"
                    + "classId" + "="
                    + Uri.encode(classbean.getClassCode()) + "&"
                    + "deviceType" + "="
                    + "android" + "&"
                    + "nickName" + "="
                    + Uri.encode(studentInfobean.getStudentName());
            LogUtil.d("JML", "path = " + path);
            mWebView.loadUrl(path);

        }


        // The loading dialog opened here is closed in onPageFinished.
        Utils.showDialog(this, true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.d("JML", "view.getTitle() = " + view.getTitle());
                LogUtil.d("JML", "url = " + url);
                initTitle(view.getTitle());
                Utils.showDialog(LiveShowActivity.this, false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("JML", "url = " + url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }


    /**
     * Otherwise the video view is placed in a black, touch-consuming holder that is laid over the
     * whole decor view, and the status bar is hidden. The callback is kept so hideCustomView can
     * report the exit to the WebView.
     */
    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }


    /**
     * Does nothing unless in full screen. customView is cleared before the callback runs, so a
     * showCustomView triggered from that callback is not refused.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        mWebView.setVisibility(View.VISIBLE);
    }

    private void setStatusBarVisibility(boolean visible) {
        // setFlags changes only the FLAG_FULLSCREEN bit given as the mask. Passing 0 clears the
        // bit and shows the status bar; passing the flag sets it and hides the bar.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Back first leaves full-screen video, then steps back in page history. Only when neither
     * applies does it finish with result code 100 for the caller.
     */
    @Override
    public void onBackPressed() {
        if (customView != null) {
            hideCustomView();
        } else if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            setResult(100);
            finish();
        }
    }

    /**
     * customView is non-null exactly while a video is shown full screen. These three fields are
     * read and written only by showCustomView, hideCustomView and onBackPressed.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * A single match-parent params object is used both for the video inside the holder and for the
     * holder inside the decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Black backdrop for full-screen video. onTouchEvent returns true, so touches the video leaves
     * unhandled stop at the holder and do not reach the views beneath.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy and then set to null. The null check
        // skips it if this runs again.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
