/*
 * Shows a web page in a WebView, starting from the "url" entry of the launching bundle, and drives
 * the title bar and back key from the page state. After each page finishes loading, the
 * WebViewClient copies the page title into the title bar. Off the order-list page it shows a left
 * text that reloads the start URL; on that page it hides the text and sets isFirst. Back steps
 * through WebView history only off the order-list page; otherwise the activity is left through
 * pullOutActivity.
 */
package cn.drasato.vps.parents.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.VPSApp;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.bean.UserBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.utils.LogUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class MyOrderListActivity extends BaseActivity {
    private CommonTitleBar mTitleBar;

    private String mUrl;

    /**
     * True while the last finished page's URL contains the order-list constant, and true from
     * initData until the first page finishes.
     */
    private boolean isFirst;

    @Bind(R.id.wView)
    WebView webView;

    BeanDao stu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_order_list);
        // Must run before initData, because the page callbacks that initData registers write to
        // mTitleBar.
        initTitle();
        initData();
    }

    private void initTitle() {
        mTitleBar = new CommonTitleBar(MyOrderListActivity.this);
    }

    private void initData(){
        isFirst = true;
        BeanDao beanDao = new BeanDao(MyOrderListActivity.this, UserBean.class);
        beanDao.queryUser();
        stu = new BeanDao(VPSApp.getInstance(), StudentInfoBean.class);
        mUrl = receiveBundle.getString("url");
        LogUtil.d("tag", mUrl);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mTitleBar.setMidTitle(view.getTitle());
                // For example, a finished detail page gets a left text that reloads mUrl, while
                // the order-list page hides it.
                if(!url.contains(Constant.WOXUE_STUDENT_ORDERLIST)){
                    mTitleBar.setLeftText("首页").setLeftTextOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            LogUtil.d("tag", "setLeftIconOnClickListener mUrl = " + mUrl);
                            webView.loadUrl(mUrl);
                        }
                    });
                }else{
                    mTitleBar.setLeftTextInvisible();
                }
                if(url.contains(Constant.WOXUE_STUDENT_ORDERLIST)) {
                    isFirst = true;
                }else{
                    isFirst = false;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.d("tag", "onPageStarted mUrl = " + url);
                // payment result pages lead back to the order list
                if(url.equals("http://pay-test.example//?alipayM/Merchant") || url.contains("Mobile_BusinessHall_Order/payed")
                        || url.contains("UnionM/CallBack")){
                    webView.loadUrl(mUrl);
                }
            }
        });
        // Set before the first loadUrl so that the encoding already applies to that load.
        webView.getSettings().setDefaultTextEncodingName("gb2312");
        webView.loadUrl(mUrl);
    }

    @Override
    public void onBackPressed() {
        // For example, on a detail page with history, back goes to the previous page; on the
        // order-list page, back leaves even if history exists.
        if(webView.canGoBack() && !isFirst) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return;
        }
        pullOutActivity();
    }

}
