/*
 * Shows a class sign-up web page for the selected student in a WebView and asks the server whether
 * that student exists. onCreateView sets up the title bar, configures the WebView and loads a
 * start URL built from the stored user and the selected student. It then reads the student list
 * and posts the existence check, whose answer hides or shows the WebView. WebView callbacks keep
 * the title bar and the isFirst flag in step with the loaded page, and both back-key listeners use
 * isFirst to decide whether back moves through the page history. rerefresh and setUserVisibleHint
 * repeat the student lookup when the selection may have changed.
 */
package cn.drasato.vps.parents.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseFragment;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.VPSApp;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.bean.UserBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.ui.LoadingDialog;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.ToastUtil;
import cn.drasato.vps.parents.utils.Utils;
import cn.drasato.vps.parents.woxue.activity.MyOrderActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报班
 */
public class SignupClassFragment extends BaseFragment {

    /**
     * Set by the generated view binder once the layout is inflated. It is null before that and
     * after unbind, so setUserVisibleHint only touches it once the fragment is added.
     */
    @Bind(R.id.webView)
    WebView webView;
    private Context mContext;
    private CommonTitleBar titleBar;
    /**
     * Start page URL. The title bar's home link and rerefresh both load it again.
     */
    private String mUrl;
    /**
     * Created lazily by showDialog and reused for every later show and dismiss.
     */
    private LoadingDialog mLoadingDialog;
    BeanDao stu;
    UserBean userBean;
    /**
     * Refilled from the database by initData. It is cleared first so that repeated calls do not
     * duplicate entries.
     */
    private List<StudentInfoBean> students = new ArrayList<StudentInfoBean>();
    /**
     * Selected student from the database. isStudentExist sends its school id and student number.
     */
    private StudentInfoBean studentInfoBean;
    /**
     * Last answer of the existence check: false when the server replied with status 0, otherwise
     * true.
     */
    private boolean isVisible=true;
    /**
     * True while the start page is shown. Both back-key listeners then leave the back press to the
     * host instead of going back in the WebView.
     */
    private boolean isFirst=true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = setFragmentView(inflater, container, R.layout.fragment_loadweb);
        mContext = getActivity();
        //加载内容
        initTitle(parentView);
        // The title bar must exist before initView, because the page-finished callback writes to
        // it. initData must run before isStudentExist, which reads studentInfoBean.
        initView();
        initData();
        isStudentExist();
        return parentView;
    }

    /**
     * Reloads the student list and the selected student from the database. It is called again
     * whenever the selection may have changed.
     */
    private void initData() {
        stu = new BeanDao(VPSApp.getInstance(), StudentInfoBean.class);
        students.clear();
        students.addAll(stu.getAllStudent());
        studentInfoBean=stu.getSelectStudent();
    }
    //学生是否存在
    private void isStudentExist() {
        // studentInfoBean must already be set by initData, or these calls throw a
        // NullPointerException.
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", studentInfoBean.getSchoolId());
        params.put("studentNumber", studentInfoBean.getStudentNum());
        HttpUtil.post(this.mContext, null, Constant.STUDENTEXIST, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }
            @Override
            public void onServerDataCallBack(int statusCode, String faultCause, Object obj) {
                // Status 0 means the server did not accept the student, so its reason text is
                // shown and the page is hidden. The database and error callbacks do nothing, so a
                // failed request leaves isVisible and the visibility as they were.
                if (statusCode==0){
                    isVisible=false;
                    ToastUtil.getInstance().showMyToast(faultCause);
                    webView.setVisibility(View.GONE);
                }else{
                    isVisible=true;
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String errorMsg) {
            }

        });
    }

    /**
     * 初始化标题栏
     */
    public void initTitle(View parentView) {
        titleBar = new CommonTitleBar(parentView);
    }

    //重新加载学生信息和报班页面
    public void rerefresh() {
        // Refreshes the student, resets isFirst and shows the loading dialog, which onPageFinished
        // dismisses once the new page has loaded. The existence answer arrives asynchronously, so
        // the WebView may still be hidden after loading starts.
        initData();
        isStudentExist();
        isFirst=true;
        showDialog(true);
        stu = new BeanDao(VPSApp.getInstance(), StudentInfoBean.class);
        userBean = new BeanDao(getActivity(), UserBean.class).queryUser();
        // Rebuilt instead of reused so that it carries the current user and the newly selected
        // student. The values are joined without URL encoding.
        mUrl = Constant.WOXUE_BUSINESS_INDEX
                + "?accessToken=" + userBean.getAccessToken()
                + "&userId=" + userBean.getUserId()
                + "&studentCode=" + stu.getSelectStudent().getStudentNum()
                + "&schoolId=" + stu.getSelectStudent().getSchoolId();
        LogUtil.d("JML", "mUrl==" + Constant.WOXUE_BUSINESS_INDEX);
        webView.loadUrl(mUrl);
        // History and cache are cleared after the new load has been started. canGoBack in the
        // back-key listeners reads this history.
        webView.clearHistory();
        webView.clearCache(true);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only once the fragment is added, because before that the view and webView are not
        // bound.
        if (isVisibleToUser) {
            if (isAdded()) {
                webView.setVisibility(View.VISIBLE);
                // When the refreshSignUpClass preference is set, the student is reloaded and
                // checked again. The flag is not cleared here, so this repeats on every later
                // visit while it stays set.
                if (SharePrefUtil.getBoolean("refreshSignUpClass")){
                    //修改学生信息之后,刷新报班
                    initData();
                    isStudentExist();
                }
                // isVisible still holds the previous check's answer here, because the new check is
                // asynchronous; its callback sets the visibility again when it arrives. Example: a
                // previous status 0 with the flag unset gives the toast and a hidden page.
                if(isVisible||SharePrefUtil.getBoolean("refreshSignUpClass")) {//原本存在此学生
                    webView.setVisibility(View.VISIBLE);
                }else{//校验学生
                    ToastUtil.getInstance().showMyToast("该学生在上游没有数据！");
                    webView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Configures the WebView and starts loading the start page. It needs a stored user, a selected
     * student in the database and a bound webView.
     */
    public void initView() {
        userBean = new BeanDao(mContext, UserBean.class).queryUser();
        stu = new BeanDao(VPSApp.getInstance(), StudentInfoBean.class);
        new BeanDao(getActivity(), UserBean.class).queryUser();
        // For example, with token t1, user 42, student S7 and school 3 the URL ends in
        // ?accessToken=t1&userId=42&studentCode=S7&schoolId=3.
        mUrl =Constant.WOXUE_BUSINESS_INDEX
                + "?accessToken=" + userBean.getAccessToken()
                + "&userId=" + userBean.getUserId()
                + "&studentCode=" + stu.getSelectStudent().getStudentNum()
                + "&schoolId=" + stu.getSelectStudent().getSchoolId();
        LogUtil.d("tag", "mUrl==" + Constant.WOXUE_BUSINESS_INDEX);
        nodata.setVisibility(View.GONE);
        // The default user agent is kept in the middle and extended with a leading tag, the app's
        // version name and version code, and fixed bridge tokens.
        String userAgent = webView.getSettings().getUserAgentString();
        String mVersionName = Utils.getVersionName(VPSApp.getInstance().getApplicationContext());
        String ver = " ; XdfApp/woxueStudent; XdfVersion/" + mVersionName + " ;XdfVerCode/" + Utils.getVersionCode(getActivity());
        StringBuffer ua = new StringBuffer();
        ua.append("WX-S-A ;").append(userAgent).append("; XdfWoXueApp/" + mVersionName).append("; XdfWoXueStudent/" + mVersionName)
                .append("; •XdfWoXueRia/2.5 ;XdfRia/2.5 ").append(ver).append(" ; xdfBridge/2.5 ; xdfAppVer/").append(mVersionName)
                .append(" ; xdfAppName/woxue ; xdfAppOther/student;xdfpay/cn.drasato.woxue.student");
        webView.getSettings().setUserAgentString(ua.toString());
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);//加上运行js
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持js开窗
        // Exposes JsFunction to page scripts as the global object JsBridgeXdf. Only methods marked
        // @JavascriptInterface, here goOrderList, can be called.
        webView.addJavascriptInterface(new JsFunction(), "JsBridgeXdf");
        webView.getSettings().setAllowFileAccess(true);//支持文件读取
        //开启DOM storage API 功能，开启localStorage
        webView.getSettings().setDomStorageEnabled(true);
        //跟踪JS代码
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        };
        VdsAgent.setWebChromeClient(webView, chromeClient);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.d("tag", "view.getTitle() = " + view.getTitle());
                titleBar.setMidTitle(view.getTitle());
                // On the start page the home link is hidden. On any other page it is shown, and
                // tapping it reloads mUrl.
                if (url.contains(Constant.WOXUE_BUSINESS_INDEX)) {
                    titleBar.setLeftTextInvisible();
                } else {
                    titleBar.setLeftText("首页")
                            .setLeftTextOnClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    LogUtil.d("tag", "setLeftIconOnClickListener mUrl = " + Constant.WOXUE_BUSINESS_INDEX);
                                    webView.loadUrl(mUrl);
                                }
                            });
                }
                // isFirst uses the same substring test, so any URL that contains the start
                // address, with or without a query, counts as the start page.
                if (url.contains(Constant.WOXUE_BUSINESS_INDEX)) {
                    isFirst=true;
                } else {
                    isFirst=false;
                }
                // Ends the loading dialog that rerefresh shows.
                showDialog(false);
            }

            // 证书出错时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, final String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.d("tag", "onPageStarted mUrl = " + url);
                if (url.equals("http://test.example//?alipayM/Merchant") || url.contains("Mobile_BusinessHall_Order/payed")
                        || url.contains("UnionM/CallBack")) {
                    String orderUrl =
                            Constant.WOXUE_STUDENT_ORDERLIST
                                    + "?accessToken=" + userBean.getAccessToken()
                                    + "&userId=" + userBean.getUserId()
                                    + "&studentNumber=" + stu.getSelectStudent().getStudentNum()
                                    + "&schoolId=" + stu.getSelectStudent().getSchoolId()
                                    + "&studentName=" + Uri.encode(stu.getSelectStudent().getStudentName())
                                    + "&schoolName=" + Uri.encode(stu.getSelectStudent().getSchoolName())
                                    + "&phone=" + userBean.getPhone()
                                    + "&source=vps&sourceExt=vps";

                    webView.loadUrl(orderUrl);//跳转订单列表
                }
            }
        });
        // Applies to content that declares no charset of its own.
        webView.getSettings().setDefaultTextEncodingName("gb2312");
        webView.loadUrl(mUrl);
        //监听webView的返回键
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                LogUtil.d("tag", "webView setOnKeyListener==" + keyCode);
                LogUtil.d("tag", "webView setOnKeyListener isFirst==" + isFirst);
                if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getAction() == KeyEvent.ACTION_UP) {
                    if (webView.canGoBack()&&isFirst!=true) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    // 打開訂單頁面
    private void goOrderListActive() {
        // Called from page script through JsFunction, so it runs on the WebView's JavaScript
        // thread rather than the UI thread. It opens the order activity with Type set to finished.
        Intent order = new Intent(getActivity(), MyOrderActivity.class);
        Bundle sendBundle = new Bundle();
        sendBundle.putString("Type", "finished");
        order.putExtras(sendBundle);
        startActivity(order);

    }


    @Override
    public void onResume() {
        // Focus is requested on every resume so that the root view receives key events again.
        super.onResume();
        getFocus();
    }

    private void getFocus() {
        // Back-key handling for when the root view, not the WebView, holds focus. It follows the
        // same rule as the WebView's own listener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogUtil.d("tag", "getView setOnKeyListener==" + keyCode);
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    LogUtil.d("tag", "webView.canGoBack==" + webView.canGoBack());
                    if (webView.canGoBack()&&isFirst!=true) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }


    /**
     * Bridge object for page JavaScript. Its one method opens the order list.
     */
    private class JsFunction {

        @JavascriptInterface
        public void goOrderList() {
            goOrderListActive();
        }
    }

    /**
     * Called from WebView callbacks as well as from rerefresh, so showing and dismissing are
     * posted to the UI thread through runOnUiThread.
     */
    public void showDialog(boolean isShow) {
        if (isShow) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // The condition reduces to "no dialog yet, or not showing", which prevents a
                    // second show while one is visible.
                    if (mLoadingDialog == null || mLoadingDialog != null && !mLoadingDialog.isShowing()) {
                        if (null == mLoadingDialog) {
                            mLoadingDialog = new LoadingDialog(mContext);
                        }
                        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
                    }
                }
            });

        } else {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // Dismissing is skipped when no dialog exists or it is already hidden, so
                    // repeated page-finish calls do nothing extra.
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
            });
        }
    }

}
