/*
 * Hosts the in-app shopping hall page in a WebView inside a swipe-to-refresh layout, and bridges
 * that page to native screens. When the view is first created, the fragment reads the stored user
 * and the selected student and configures the WebView. It then posts the student number, school id
 * and access token to a server that returns the page URL to load. Pull-to-refresh, and re-showing
 * the fragment while the sign-up refresh flag is set, repeat that request. The page calls back
 * through a script object named JsBridgeXdf to change the title, show a right-side button, fetch
 * user info, go back, open the order list or open links in a separate WebViewActivity.
 */
package cn.drasato.vps.parents.woxue.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.VPSApp;
import cn.drasato.vps.parents.activity.TabHostActivity;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.bean.UserBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.woxue.activity.MyOrderActivity;
import cn.drasato.vps.parents.woxue.activity.WebViewActivity;
import cn.drasato.vps.parents.woxue.bean.UserInfoH5;
import cn.drasato.vps.parents.woxue.http.HttpUtils;
import cn.drasato.vps.parents.woxue.http.IRequestCallBack;
import cn.drasato.vps.parents.woxue.interfaceListener.IShare2;
import cn.drasato.vps.parents.woxue.util.JsonUtil;
import cn.drasato.vps.parents.woxue.util.SharedPreferencesUtils;
import cn.drasato.vps.parents.woxue.util.Utils;
import cn.drasato.vps.parents.woxue.view.LoadingDialog;
import cn.drasato.vps.parents.woxue.view.MyWebView;
import cn.drasato.vps.parents.woxue.view.VerticalSwipeRefreshLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.drasato.xdfpaysdk.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so the swipe layout's pull gesture calls onRefresh, which asks the
 * server for the shop URL again rather than simply reloading the current page.
 */
public class ShoppingWebViewFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Inflated once and kept across onCreateView calls, so the WebView and its loaded page survive
     * the fragment's view being destroyed and recreated; later calls only detach it from its old
     * parent.
     */
    private View contentView;
    private MyWebView webView;
    TextView tv_title;
    TextView tv_Right;
    private LoadingDialog mDialog;
    /**
     * Last URL returned by the shop URL request; it is set only when the request succeeds with a
     * non-null result.
     */
    String goUrl;
    StudentInfoBean mStudent;
    String accessToken;

    private ImageView ivRightTopFunction;
    private String functionCartH5;
    /**
     * Holds the page-supplied function name passed to the bridge's showText.
     */
    private String functionShowTextH5;

    private VerticalSwipeRefreshLayout swvf_swipe;
    private LinearLayout ll_fswv_error_area;
    /**
     * Holds 999 until onReceivedError stores the WebView error code. WebViewClient error constants
     * are negative, so after an error the > 0 check in onPageFinished keeps the error panel
     * showing until onRefresh resets this to 999.
     */
    private int errorCodeHtml = 999;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment; bridge and error callbacks post Runnables to it so that view
     * changes run there.
     */
    public  android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    UserBean userBean;
    BeanDao dao ;

    /**
     * Set to true once a shop URL has been handed to the WebView; loadWv checks it to skip showing
     * the loading dialog and requesting the URL a second time.
     */
    private boolean isLoad = false;

    /**
     * Name of a page script function registered through the bridge's resetGet;
     * setResetGetToFunction calls it on each onResume while it is non-empty.
     */
    private String resetGetFunctionName = null;


    /**
     * Loads the stored user once at construction and keeps it for the fragment's lifetime, while
     * the selected student is re-read from the DAO on each load and refresh.
     */
    public ShoppingWebViewFragment() {
        userBean = new BeanDao(getActivity(), UserBean.class).queryUser();
        dao = new BeanDao(getActivity(), StudentInfoBean.class);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog must exist before onCreateView, because loadWv shows it on the first load.
        mDialog = new LoadingDialog(getActivity());

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * When the fragment is shown again (hidden is false) and the refreshSignUpClass preference is
     * set, it re-requests the shop URL and then clears the flag, so one setting of the flag causes
     * one refresh.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.d("swvf", "isVisibleToUser hidden: "+hidden);
        if(!hidden && (SharePrefUtil.getBoolean("refreshSignUpClass"))){
            ShoppingWebViewFragment.this.onRefresh();
            SharePrefUtil.setBoolean("refreshSignUpClass", false);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("swvf", "isVisibleToUser : " + isVisibleToUser);
    }

    /**
     * Toggles between the WebView and the error panel; after each call exactly one of the two is
     * visible.
     */
    private void setErrorArea(boolean isShowError) {
        webView.setVisibility(isShowError ? View.GONE : View.VISIBLE);
        ll_fswv_error_area.setVisibility(isShowError ? View.VISIBLE : View.GONE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("swvf", "onCreateView");
        // First creation: inflates the layout without a parent, wires the swipe layout and error
        // panel, then loads the WebView; loadWv looks views up in contentView, so it must follow
        // inflation.
        if (contentView == null) {
            contentView = inflater.inflate(
                    R.layout.fragment_shopping_web_view, null);

            swvf_swipe = (VerticalSwipeRefreshLayout) contentView.findViewById(R.id.swvf_swipe);
            swvf_swipe.setOnRefreshListener(this);
            swvf_swipe.setColorSchemeResources(R.color.green);

            ll_fswv_error_area = (LinearLayout) contentView.findViewById(R.id.ll_fswv_error_area);

            loadWv();
        } else {
            // Reused view: a View can have only one parent, so it is removed from its previous
            // container before being returned; adding it again while still attached would throw.
            ViewGroup container1 = (ViewGroup) contentView.getParent();
            if (null != container1) {
                container1.removeView(contentView);
            }
        }

        return contentView;

    }

    /**
     * Looks up the views, hands MyWebView the app version, version code, H5 version, title-bar and
     * payment flags and the access token, then installs the clients and the bridge. On the first
     * load only, it shows the loading dialog and requests the shop URL. That request is
     * asynchronous, so the goUrl logged right after it still holds its earlier value, which is
     * null on the first load.
     */
    private void loadWv() {
        accessToken = userBean.getAccessToken();
        mStudent = dao.getSelectStudent();

        // Must run before webView is used below, since it assigns webView and the header views.
        findViewById();

        HashMap<String, String> webSet = new HashMap<String, String>();
        webSet.put(MyWebView.AppVersions, Utils.getVersionName(VPSApp.getInstance().getApplicationContext()));
        webSet.put(MyWebView.AppVersionCode, Utils.getVersionCode(VPSApp.getInstance().getApplicationContext()) + "");
        webSet.put(MyWebView.H5Versions, Constant.h5Version);
        webSet.put(MyWebView.HasTitleBar, "true");
        webSet.put(MyWebView.HasPayment, "false");

        // The token read above is passed to the WebView only here; onRefresh re-reads the field
        // but does not pass the new value to MyWebView again.
        webSet.put(MyWebView.AccessToken, accessToken);
        webView.MyWebViewSetArguments(webSet);

        webViewFunction();
        try {
            if (!isLoad) {
                mDialog.show(LoadingDialog.LoadingType.LOADING, getResources().getString(R.string.loading));
                getShoppingUrl();
                Log.i("swvf", "onCreateView...goUrl:" + goUrl);
            } else {
                Log.i("swvf", "onCreateView...load completed");
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dispatches a custom xdfvisibilitychange DOM event with hidden set to false, so the page can
     * react to the fragment resuming, and then calls any page function registered through
     * resetGet.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("swvf", "onResume...");
        webView.loadUrl("javascript:var xdfvisibilitychangeEvent = document.createEvent('Events');xdfvisibilitychangeEvent.initEvent('xdfvisibilitychange');xdfvisibilitychangeEvent.hidden = false; document.dispatchEvent(xdfvisibilitychangeEvent);");
        setResetGetToFunction();
    }

    /**
     * Also resets the header text to the shopping string, replacing any title the page set through
     * changeTitle.
     */
    private void findViewById() {
        webView = (MyWebView) contentView.findViewById(R.id.shopping_web_view);
        tv_title = (TextView) contentView.findViewById(R.id.shopping_web_view_tv);
        tv_title.setText(R.string.shopping);
        tv_Right = (TextView) contentView.findViewById(R.id.web_view_comfirm);
        ivRightTopFunction = (ImageView) contentView.findViewById(R.id.ivRightTopFunction);
    }

    private void webViewFunction() {
        webView.setWebViewClient(new MyWebViewClient());
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebChromeClient(new MyWebChromeClient());
        webView.addJavascriptInterface(new JsFunction(), "JsBridgeXdf");
    }


    /**
     * Keeps shop-hall navigation in this WebView, sends other links to a separate activity, stops
     * certain pages from loading here, and drives the refresh spinner and the error panel.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean flag = false;
            Log.d("swvf", "shouldOverrideUrlLoading url: " + url);
            Log.i("swvf", "检测url动向:" + url);
            if (!url.contains(Constant.PHP_Shopping_Hall)) {
                newWebViews(url);
                flag = true;
            } else {
                webView.loadUrl(url);
                flag = true;
            }

            return flag;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.i("swvf", "onPageStarted url: " + url);
            // Pages matching the continue-class marker, or whose URL contains the cart or lesson
            // names, are halted as soon as they start, so they do not replace the shop page in
            // this fragment.
            if (url.contains(Constant.PHP_Continue_Class)
                    || url.contains("Mobile_BusinessHall_Cart")
                    || url.contains("Mobile_BusinessHall_Lesson"))
            {
                webView.stopLoading();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i("swvf", "onPageFinished url: " + url);

            // Ends the pull-to-refresh spinner whether or not the load succeeded.
            swvf_swipe.setRefreshing(false);
            // onPageFinished still fires after a failed load. With the negative code stored by
            // onReceivedError this check fails, so the error panel stays visible; with the default
            // 999 the WebView is shown again.
            if (errorCodeHtml > 0) {
                setErrorArea(false);
            }

        }

        @Override
        public void onReceivedError(WebView view, final int errorCode, final String description, final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.i("swvf", "onReceivedError errorCode: " + errorCode + " ,description:" + description + " ,failingUrl:" + failingUrl);
            // The code is stored before the panel change is posted, so the following
            // onPageFinished sees it.
            errorCodeHtml = errorCode;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setErrorArea(true);
                }
            });
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling the handler aborts the load of any page whose certificate produces an
            // error, instead of proceeding with it.
            handler.cancel();
        }

    }

    /**
     * Dismisses the loading dialog once progress passes 80 percent, so the page may still be
     * finishing when the dialog disappears; the title and prompt callbacks only defer to the
     * defaults.
     */
    final class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress > 80) {
                mDialog.dismiss();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }


    /**
     * Page script invokes these methods on a WebView background thread, not the main thread, so
     * the methods that touch views post to the handler or to the activity's UI thread.
     */
    private class JsFunction {

        @JavascriptInterface
        public void goSearchIndex() {
        }

        @JavascriptInterface
        public void goBack() {
            Log.d("swvf", "goBack : ");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                }
            });
        }

        @JavascriptInterface
        public void closeWebview() {
            Log.i("swvf", "closeWebview() Business hall can't shut down");
        }

        @JavascriptInterface
        public void goTeacherDetail(String teacherNumber) {

        }

        @JavascriptInterface
        public void goMessage(String message) {
        }

        @JavascriptInterface
        public void weiXinPay(String payOrderId) {
        }

        @JavascriptInterface
        public void share2(String shareContent) {
            try {
                final JSONObject jsonObject = new JSONObject(shareContent);
                Map<String, IShare2> share2Map = new HashMap<String, IShare2>();

                share2Map.put("ShowList", new IShare2() {
                    @Override
                    public void share2Logic() {
                        shareShowList(jsonObject.toString());
                    }
                });

                share2Map.put("ShowIcon", new IShare2() {
                    @Override
                    public void share2Logic() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ivRightTopFunction.setVisibility(View.VISIBLE);
                                tv_Right.setVisibility(View.GONE);
                                ivRightTopFunction.setImageResource(0);
                                ivRightTopFunction.setImageResource(R.drawable.ic_right_share);
                                ivRightTopFunction.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The tap shares only while the icon still shows the share
                                        // drawable, compared by constant state; if another image
                                        // has been set in its place, the tap does nothing.
                                        if (ivRightTopFunction.getDrawable().getCurrent().
                                                getConstantState().equals(
                                                getResources().getDrawable(R.drawable.ic_right_share).getConstantState())) {
                                            shareShowList(jsonObject.toString());
                                        }
                                    }
                                });
                            }
                        });

                    }
                });


                share2Map.put("SinaWeiBo", new IShare2() {
                    @Override
                    public void share2Logic() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                    }
                });

                share2Map.put("QQ", new IShare2() {
                    @Override
                    public void share2Logic() {
                    }
                });

                share2Map.put("WeiXinMessage", new IShare2() {
                    @Override
                    public void share2Logic() {
                    }
                });
                share2Map.put("WeiXinTimeline", new IShare2() {
                    @Override
                    public void share2Logic() {
                    }
                });

                share2Map.put("QZone", new IShare2() {
                    @Override
                    public void share2Logic() {
                    }
                });

                String type = "none";
                if (jsonObject.has("type")) {
                    type = jsonObject.getString("type");
                }

                IShare2 iShare2 = share2Map.get(type);
                if (iShare2 != null) {
                    iShare2.share2Logic();
                } else {
                    Log.d("woxue", "share type not exist.");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("woxue", "share json data error.");
            }

        }

        @JavascriptInterface
        public void newWebview(String newWebUrl) {
            Log.i("swvf", "swvf newWebview:" + newWebUrl);
            try {
                newWebViews(URLDecoder.decode(newWebUrl,"UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void share(String shareData) {
            Log.d("woxuewv", "share data " + shareData);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

        }

        @JavascriptInterface
        public void postShareData(String shareData) {
            Log.d("postShareData", "postShareData " + shareData.toString());
        }


        @JavascriptInterface
        public void setOrderInfo(final String OrderData) {
        }

        @JavascriptInterface
        public void goOrderList() {
            goOrderListActive();
        }

        @JavascriptInterface
        public void getUserInfo(String testUserInfo) {
            Log.d("woxuewv", "testUserInfo : " + testUserInfo);
            UserBean userBean = new BeanDao(getActivity(), UserBean.class).queryUser();
            String accessToken = userBean.getAccessToken();

            StringBuilder userinfoData = new StringBuilder();
            userinfoData.append("{\"accessToken\":");
            userinfoData.append("\"");
            userinfoData.append(accessToken);
            userinfoData.append("\"");
            userinfoData.append("}");

            String userInfoJson = getJsonFromUserInfoH5();

            final String script;
            if (userInfoJson != null) {
                Log.i("woxuewv", "userInfoJson passed to page");
                script = "javascript:" + testUserInfo + "(" + userInfoJson + ")";
            } else {
                Log.i("woxuewv", "userinfoData(only accessToken) passed to page");
                script = "javascript:" + testUserInfo + "(" + userinfoData.toString() + ")";
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(script);
                }
            });

        }

        @JavascriptInterface
        public void changeTitle(final String title) {
            Log.i("woxuewv", "changeTitle title:" + title);
            handler.postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    tv_title.setText(title);
                }
            }, 30);
        }

        @JavascriptInterface
        public void showText(String function, final String functionName) {
            Log.i("woxuewv", "showText function:" + function + " , functionName:" + functionName);
            functionShowTextH5 = function;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tv_Right.getVisibility() == View.GONE) {
                        tv_Right.setVisibility(View.VISIBLE);
                    }
                    tv_Right.setText(functionName);
                }
            }, 30);
        }

        @JavascriptInterface
        public void resetGet(String testRestGet) {
            Log.i("woxuewv", "testRestGet : " + testRestGet);
            resetGetFunctionName = testRestGet;
        }

        @JavascriptInterface
        public void showFunctionCart(String function, String functionValue) {
            Log.i("swvf", "showFunctionCart");
        }

        @JavascriptInterface
        public void goMoreCategory() {
            Log.i("swvf", "goMoreCategory");
            getMoreCourseAvailable();

        }

    }

    /**
     * Opens the URL in WebViewActivity with Type 2 in the extras; forwardWebView uses Type 3 plus
     * title and entrance flags for the more-courses route.
     */
    private void newWebViews(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("UrlString", url);
        bundle.putString("Type", "2");
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    @Override
    public void onRefresh() {
        Log.i("swvf", "onRefresh goUrl:" + goUrl);
        accessToken = userBean.getAccessToken();
        mStudent = dao.getSelectStudent();
        getShoppingUrl();
        errorCodeHtml = 999;
        tv_title.setText(R.string.shopping);
        tv_Right.setVisibility(View.GONE);
    }

    /**
     * Posts the selected student's number and school id, together with the access token, to the
     * student-change endpoint. Status 0 stops the spinner, shows the server message and calls the
     * host's setCurrentView. Any other status with a result loads that URL and sets isLoad, while
     * a null result stops the spinner and calls setCurrentView. The host must be a
     * TabHostActivity, or the casts throw ClassCastException.
     */
    private void getShoppingUrl() {
        UserBean bean = new BeanDao(getActivity(),UserBean.class).queryUser();
        StudentInfoBean studentbean = new BeanDao(getActivity(), StudentInfoBean.class).getSelectStudent();

        Map<String,String> params = new HashMap<>();
        params.put("studentNumber",studentbean.getStudentNum());
        params.put("schoolId",studentbean.getSchoolId());
        params.put("accessToken",bean.getAccessToken());

        HttpUtil.post(getActivity(), null, Constant.STUDENT_CHANGE_USER, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if(statusCode == 0){
                    swvf_swipe.setRefreshing(false);
                    ((TabHostActivity)getActivity()).alert(message);
                    ((TabHostActivity)getActivity()).setCurrentView();
                }else{
                    if(obj != null){
                        // The cast assumes the callback delivers the URL as a String; on this path
                        // the loading dialog is closed later by page progress.
                        goUrl = (String)obj;
                        webView.MyWebViewLoadWeb(goUrl);
                        isLoad = true;
                    }else{
                        swvf_swipe.setRefreshing(false);
                        ((TabHostActivity)getActivity()).setCurrentView();
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                // On a network or server error, only the dialog and spinner are cleared; the
                // previous page and the error panel stay as they were.
                mDialog.dismiss();
                swvf_swipe.setRefreshing(false);
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    private void shareShowList(String data) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    /**
     * Posts the access token to the cart-config URL, with HttpUtils showing the loading text. In
     * the response's _moreCourse object, a supportM of 1 opens its url through the verification
     * link and 0 shows a short toast. Any other value, a missing _moreCourse or a request failure
     * does nothing visible, and parse errors are only printed.
     */
    private void getMoreCourseAvailable() {
        String urlString = Constant.ShoppingCartConfig;

        BeanDao bd = new BeanDao(getActivity(), UserBean.class);
        UserBean ub = bd.queryUser();
        String accessToken = ub.getAccessToken();
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", accessToken);
        HttpUtils http = new HttpUtils();
        http.HttpRequestByPost(getActivity(), getResources().getString(R.string.loading), urlString, params, new IRequestCallBack() {

            @Override
            public void onSuccess(String response) {

                LogUtil.d("HTTP", "getClasses=" + response);
                try {
                    JSONObject jObject = new JSONObject(response);
                    if (jObject.has("_moreCourse")) {
                        JSONObject moreCourse = jObject.getJSONObject("_moreCourse");
                        int supportM = moreCourse.getInt("supportM");
                        if (supportM == 1) {
                            String urlString = moreCourse.getString("url");
                            moreCourseEnter(urlString);
                        } else if (supportM == 0) {
                            Toast.makeText(getActivity(), "更多课程暂时不可用", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }


    private void moreCourseEnter(String moreCourseUrl) {
        String urlStr = concatCourseUrlForMobileAndSmscode(moreCourseUrl);
        forwardWebView(urlStr);
    }


    /**
     * Type 3 plus the title and entrance flags distinguish this route from newWebViews in the
     * extras that WebViewActivity receives.
     */
    private void forwardWebView(String urlStr) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        bundle.putString("UrlString", urlStr);
        bundle.putString("Type", "3");
        bundle.putString("IsHiddenTitle", "false");
        bundle.putString("IsNewbornEntrance", "true");
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }


    /**
     * Builds a GET URL on U2_URL for the AppToWebVerifyMobileHistorySmsCode method. It carries the
     * user id, a new random guid, the stored email, mobile and login SMS code, and the access
     * token, with the more-courses URL plus school id as returnUrl. Missing preferences default to
     * empty strings, so they produce empty parameters; the fresh guid makes every URL and sign
     * different.
     */
    private String concatCourseUrlForMobileAndSmscode(String moreCourseUrl) {
        LogUtil.d("MHW", "ShoppingWebViewFragment concatCourseUrlForMobileAndSmscode");
        StringBuilder builder = new StringBuilder("");


        UserBean userBean = new BeanDao(getActivity(), UserBean.class).queryUser();
        BeanDao dao = new BeanDao(getActivity(), StudentInfoBean.class);
        StudentInfoBean mStudent = dao.getSelectStudent();

        String userId = userBean.getUserId();
        String guid = UUID.randomUUID().toString();
        String email = SharedPreferencesUtils.getPrefString(getActivity(), "EMAIL","");
        String mobile = SharedPreferencesUtils.getPrefString(getActivity(), "MOBILE","");
        String loginsms = SharedPreferencesUtils.getPrefString(getActivity(),"LOGINSMS","");
        String accesstoken = userBean.getAccessToken();
        String schoolId = mStudent.getSchoolId();
        // The string to sign puts mobile before email, while the query lists email first; it is
        // lowercased and MD5-hashed, so changing the concatenation order or the case changes the
        // digest.
        String signStr = "AppToWebVerifyMobileHistorySmsCode"
                + Constant.U2AppId
                + guid
                + userId + mobile + email + loginsms + accesstoken
                + Constant.U2AppKey;
        String sign = Utils.MD5(signStr.toLowerCase());

        builder.append("?");
        builder.append("method=AppToWebVerifyMobileHistorySmsCode");
        builder.append("&appid=" + Constant.U2AppId);
        builder.append("&userId=" + userId);
        builder.append("&guid=" + guid);
        builder.append("&email=" + email);
        builder.append("&mobile=" + mobile);
        builder.append("&smsCode=" + loginsms);
        builder.append("&accessToken=" + accesstoken);
        try {
            // Only returnUrl is percent-encoded, because it is a whole URL carried as one
            // parameter; the school id is appended directly to it before encoding.
            builder.append("&returnUrl=" + URLEncoder.encode(moreCourseUrl + schoolId, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            builder.append("&returnUrl=" + moreCourseUrl + schoolId);
        }
        builder.append("&sign=" + sign);
        Log.i("xdf","returnUrl:" + moreCourseUrl + schoolId);
        Log.i("xdf","goUrl:" + Constant.U2_URL);
        return Constant.U2_URL + builder.toString();

    }

    /**
     * Posts a CheckLoginV2 login to U2_URL with user, password, a random guid and the MD5 of the
     * lowercased method, app id, guid, user, password and app key. On Status "1" it stores the
     * returned Sign and LoginToken in preferences and opens the AppWebV5 URL built from them; any
     * other status, parse error or failure is only logged.
     */
    private void U2LoginToWeb(String user, String pwd, final String moreCourseUrl) {
        String guid = UUID.randomUUID().toString();

        String signText = "CheckLoginV2"
                + Constant.U2AppId
                + guid
                + user + pwd
                + Constant.U2AppKey;
        String sign = Utils.MD5(signText.toLowerCase());

        RequestParams params = new RequestParams();
        params.addBodyParameter("method", "CheckLoginV2");
        params.addBodyParameter("appid", Constant.U2AppId);
        params.addBodyParameter("user", user);
        params.addBodyParameter("pwd", pwd);
        params.addBodyParameter("guid", guid);
        params.addBodyParameter("appOption", "1");
        params.addBodyParameter("sign", sign);
        HttpUtils http = new HttpUtils();


        http.HttpRequestByPost(getActivity(), getResources().getString(R.string.logining), Constant.U2_URL, params, new IRequestCallBack() {

            @Override
            public void onSuccess(String response) {

                LogUtil.d("HTTP", "@2#LoginToWeb login = " + response);
                try {
                    JSONObject json = new JSONObject(response);
                    if ("1".equals(json.getString("Status"))) {
                        // Data arrives as an escaped JSON string; removing every backslash makes
                        // it parseable, though this also removes any backslash inside the values.
                        JSONObject json2 = new JSONObject(json.getString("Data").replace("\\", ""));
                        SharedPreferencesUtils.setPrefString(getActivity(), "V5sign", json2.getString("Sign"));
                        SharedPreferencesUtils.setPrefString(getActivity(), "LoginToken", json2.getString("LoginToken"));
                        String urlStr = concatCourseUrlForAccountAndPass(moreCourseUrl, json2.getString("Sign"), json2.getString("LoginToken"));
                        forwardWebView(urlStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtil.d("HTTP", "error = " + error + "   msg = " + msg);
            }
        });

    }

    /**
     * Builds the AppWebV5 URL on U2_URL from the server-issued login token and sign, the app id,
     * and a targetUrl made of the more-courses URL plus the school id appended unencoded.
     */
    private String concatCourseUrlForAccountAndPass(String moreCourseUrl, String v5Sign, String loginToken) {

        StringBuilder builder = new StringBuilder("");


        UserBean userBean = new BeanDao(getActivity(), UserBean.class).queryUser();
        BeanDao dao = new BeanDao(getActivity(), StudentInfoBean.class);
        StudentInfoBean mStudent = dao.getSelectStudent();

        String userId = userBean.getUserId();
        String guid = UUID.randomUUID().toString();
        String accesstoken = userBean.getAccessToken();
        String schoolId = mStudent.getSchoolId();
        String pw = SharedPreferencesUtils.getPrefString(getActivity(), "NMDPW", "");
        String loginName = SharedPreferencesUtils.getPrefString(getActivity(), "LOGIN_NAME", "");
        String signStr = "AppWebV5"
                + Constant.U2AppId
                + guid
                + loginName + pw
                + Constant.U2AppKey;
        String sign = Utils.MD5(signStr.toLowerCase());


        builder.append("?");
        builder.append("method=AppWebV5");
        builder.append("&token=" + loginToken);
        builder.append("&sign=" + v5Sign);
        builder.append("&appid=" + Constant.U2AppId);
        builder.append("&targetUrl=" + moreCourseUrl + schoolId);
        Log.i("xdf","V targetUrl:" + moreCourseUrl + schoolId);
        Log.i("xdf","V goUrl:" + Constant.U2_URL);
        return Constant.U2_URL + builder.toString();

    }


    /**
     * Puts Type "finished" into the host BaseActivity's shared bundle before pullInActivity opens
     * MyOrderActivity, so the bundle must be filled first; a host of another type, or any other
     * exception, is caught and printed.
     */
    private void goOrderListActive() {
        try {
            ((BaseActivity) getActivity()).sendBundle.putString("Type", "finished");
            ((BaseActivity) getActivity()).pullInActivity(MyOrderActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a UserInfoH5 from the stored user and the selected student and serializes it with
     * JsonUtil; any exception yields null, which getUserInfo takes as the signal to send only the
     * access token.
     */
    private String getJsonFromUserInfoH5() {
        try {
            UserInfoH5 userInfo = new UserInfoH5();

            UserBean userBean = new BeanDao(getActivity(), UserBean.class).queryUser();
            String accessToken = userBean.getAccessToken();
            userInfo.accessToken = accessToken;

            String userId = userBean.getUserId();
            userInfo.userId = userId;

            BeanDao dao = new BeanDao(getActivity(), StudentInfoBean.class);

            StudentInfoBean mStudent = dao.getSelectStudent();

            String schoolId = mStudent.getSchoolId();
            userInfo.schoolId = schoolId;

            String studentCode = mStudent.getStudentNum();
            userInfo.studentCode = studentCode;

            String studentName = mStudent.getStudentName();
            userInfo.studentName = studentName;

            return JsonUtil.toJson(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Calls the page function registered by resetGet with no arguments and skips null or empty
     * names; the name is never cleared, so the function is called again on every later resume.
     */
    private void setResetGetToFunction() {
        if (!StringUtil.isNullOrEmpty(resetGetFunctionName)) {
            Log.i("swvf", "setResetGetToFunction..." + resetGetFunctionName);
            webView.loadUrl("javascript:" + resetGetFunctionName + "()");
        }
    }
}
