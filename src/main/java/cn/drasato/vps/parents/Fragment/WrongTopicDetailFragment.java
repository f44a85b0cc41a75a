/*
 * Shows the detail of one wrong-answer exercise as server-supplied HTML in a WebView, and opens a
 * separate web view for it on a tap. newInstance stores the codes and ids as arguments.
 * onCreateView configures the WebView, reads the arguments back and posts a detail request that
 * includes the host window width. Results come through a database callback and a server callback.
 * Each loads the HTML and, through flags on the host activity, lets only the first result from
 * each source refresh the activity's title. A tap is detected from touch coordinates and passed
 * through a Handler to the host, which must be a WrongTopicDetailActivity.
 */
package cn.drasato.vps.parents.Fragment;

import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseFragment;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.activity.WrongTopicDetailActivity;
import cn.drasato.vps.parents.activity.WrongWebViewActivity;
import cn.drasato.vps.parents.bean.CodeBean;
import cn.drasato.vps.parents.bean.WrongTopicDetailBean;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class WrongTopicDetailFragment extends BaseFragment {

    @Bind(R.id.webView)
    WebView mWebView;

    private WrongTopicDetailBean wrongTopicDetailBean;
    private CodeBean codeBean;
    private String schoolId;
    private String studentNumber;
    private String teacherCode;
    private String classCode;
    private String classDate;

    /**
     * Touch-down and touch-up positions, compared in the touch listener to tell a tap from a drag.
     */
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    /**
     * Handles message 1 from the touch listener: it puts the exercise code into the host
     * activity's sendBundle and opens WrongWebViewActivity. The Handler is bound to the looper of
     * the thread that creates the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ((WrongTopicDetailActivity) getActivity()).sendBundle.putString("exercisesCode", codeBean.getExercisesCode());
                    ((WrongTopicDetailActivity) getActivity()).pullInActivity(WrongWebViewActivity.class);
                    break;
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only logs; becoming visible does not trigger any reload.
        if (isVisibleToUser && isAdded()) {
            LogUtil.d("DDD", "setUserVisibleHint");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData must run before getWrongTopicDetail, which reads codeBean and the ids that
        // initData sets. A null codeBean throws there.
        View parentView = setFragmentView(inflater, container, R.layout.wrongtopic_item);
        initView();
        initData();
        getWrongTopicDetail();
        return parentView;
    }


    /**
     * Enables scripts, file access, DOM storage and pinch zoom without on-screen zoom buttons.
     * Pages are loaded later, from the request callbacks.
     */
    private void initView() {
        mWebView.getSettings().setJavaScriptEnabled(true);//加上运行js
        mWebView.getSettings().setAllowFileAccess(true);//支持文件读取
        //开启DOM storage API 功能，开启localStorage
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.setWebViewClient(new WebViewClient() {
            // 證書出錯時取消加載
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // A press and release within 15 pixels on both axes counts as a tap. Example: down at
        // (100,200) and up at (110,212) differ by 10 and 12 and open the detail, while up at
        // (120,200) differs by 20 and does nothing. Returning false leaves scrolling and zooming
        // to the WebView.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {  // 捕获手指触摸按下动作
                    startX = motionEvent.getX();   // 获取触摸位置的X坐标
                    startY = motionEvent.getY();
                } else if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    endX = motionEvent.getX();   // 获取触摸位置的X坐标
                    endY = motionEvent.getY();
                    if (Math.abs(startX - endX) <=15 && Math.abs(startY - endY) <= 15) {
                        mHandler.sendEmptyMessage(1);
                    }
                }
                return false;
            }
        });
    }

    /**
     * The values are stored in the fragment's arguments Bundle so that they are kept when the
     * fragment is recreated.
     */
    public static WrongTopicDetailFragment newInstance(CodeBean codeBean, String schoolId, String studentNumber,
                                                       String teacherCode, String classCode, String classDate) {
        WrongTopicDetailFragment wrongTopicDetailFragment = new WrongTopicDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("codeBean", codeBean);
        bundle.putString("schoolId", schoolId);
        bundle.putString("studentNumber", studentNumber);
        bundle.putString("teacherCode", teacherCode);
        bundle.putString("classCode", classCode);
        bundle.putString("classDate", classDate);
        wrongTopicDetailFragment.setArguments(bundle);
        return wrongTopicDetailFragment;
    }

    private void initData() {
        // Without arguments, codeBean becomes null and the strings become empty.
        codeBean = getArguments() != null ? (CodeBean) getArguments().getSerializable("codeBean") : null;
        schoolId = getArguments() != null ? getArguments().getString("schoolId") : "";
        studentNumber = getArguments() != null ? getArguments().getString("studentNumber") : "";
        teacherCode = getArguments() != null ? getArguments().getString("teacherCode") : "";
        classCode = getArguments() != null ? getArguments().getString("classCode") : "";
        classDate = getArguments() != null ? getArguments().getString("classDate") : "";
    }

    private void getWrongTopicDetail() {
        // The host's maximum window width is sent as a string in containerWidth. The host must be
        // a WrongTopicDetailActivity, or the cast throws.
        String width = ((WrongTopicDetailActivity) getActivity()).getWindowMaxW() + "";
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", schoolId);
        params.put("classCode", classCode);
        params.put("studentNumber", studentNumber);
        params.put("teacherCodes", teacherCode);
        params.put("classDate", classDate);
        params.put("containerWidth", width);
        params.put("exercisesCode", codeBean.getExercisesCode());
        HttpUtil.postWait(getActivity(), null, Constant.ERROREXERCISEDETAIL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
                // A null database result sets isDBLoad, so a later database result will not
                // refresh the title.
                if (null != obj) {
                    showNoData(obj, "");
                    wrongTopicDetailBean = (WrongTopicDetailBean) obj;
                    loadDBData(wrongTopicDetailBean);
                    LogUtil.d("HHH", "fragment from db code = " + wrongTopicDetailBean.getExercisesCode());
                } else {
                    ((WrongTopicDetailActivity) getActivity()).isDBLoad = true;
                }
            }

            @Override
            public void onServerDataCallBack(int statusCode, String faultCause, Object obj) {
                // Status 0 shows the server's reason and loads nothing. A null result sets
                // isNetLoad, as in the database branch. Error callbacks are ignored.
                if (statusCode == 0) {
                    ToastUtil.getInstance().showMyToast(faultCause);
                } else if (null != obj) {
                    showNoData(obj, "");
                    wrongTopicDetailBean = (WrongTopicDetailBean) obj;
                    loadNetData(wrongTopicDetailBean);
                    LogUtil.d("JML", "fragment from http code = " + wrongTopicDetailBean.getExercisesCode());
                } else {
                    ((WrongTopicDetailActivity) getActivity()).isNetLoad = true;
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String errorMsg) {

            }
        });
    }

    /**
     * Loads the HTML with no base URL, so relative links have no site to resolve against. isDBLoad
     * lives on the host activity and is shared by every fragment there, so only the first fragment
     * to get a database result refreshes the title.
     */
    private void loadDBData(WrongTopicDetailBean wrongTopicDetailBean) {
        if (null != wrongTopicDetailBean) {
            if (null != mWebView) {
                mWebView.loadDataWithBaseURL(null, wrongTopicDetailBean.getContent(), "text/html", "UTF-8", null);
                if (!((WrongTopicDetailActivity) getActivity()).isDBLoad) {
                    ((WrongTopicDetailActivity) getActivity()).refreshTitleContent(wrongTopicDetailBean);
                    ((WrongTopicDetailActivity) getActivity()).isDBLoad = true;
                }
            }
        }
    }

    /**
     * Works like loadDBData but is guarded by isNetLoad, so server data refreshes the title at
     * most once across all fragments of the host.
     */
    private void loadNetData(WrongTopicDetailBean wrongTopicDetailBean) {
        if (null != wrongTopicDetailBean) {
            if (null != mWebView) {
                mWebView.loadDataWithBaseURL(null, wrongTopicDetailBean.getContent(), "text/html", "UTF-8", null);
                if (!((WrongTopicDetailActivity) getActivity()).isNetLoad) {
                    ((WrongTopicDetailActivity) getActivity()).refreshTitleContent(wrongTopicDetailBean);
                    ((WrongTopicDetailActivity) getActivity()).isNetLoad = true;
                }
            }
        }
    }

}
