/*
 * Shows the installation guide as a web page inside an activity and lets the user share its
 * address. onCreate sets the layout, creates the share helper and the title bar, then configures
 * and loads the WebView. The same path string is both loaded in the WebView and passed to the
 * share call. The system back key and the title bar arrow both step back through the WebView
 * history first, and leave the activity only when no earlier page remains. Activity results are
 * forwarded to UMShareAPI, and its instance is released in onDestroy.
 */
package cn.drasato.vps.parents.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.utils.ShareUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.socialize.UMShareAPI;

/**
 * 安装指南
 *
 */
public class InstallationActivity extends BaseActivity {

    @Bind(R.id.webView)
    WebView mWebView;
    private ShareUtil mShareUtil;
    private final String path = "http://" + System.getProperty("stub.host", "127.0.0.1") + ":18080/doc/Gu64z7iGzQozipYr";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_installation);
        // The share button's click handler reads this field.
        mShareUtil = new ShareUtil(this);
        initTitle ();
        initData();
    }

    private void initTitle () {
        new CommonTitleBar(this).setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // Mirrors onBackPressed, so the title bar arrow and the system back key
                        // behave the same.
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        }else {
                            pullOutActivity();
                        }
                    }
                })
                .setMidTitle(getResources().getString(R.string.installation_guide))
                .setRightIcon(R.drawable.share, 0)
                .setRightIconOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // Passes the installation_share string as both of the first two arguments
                        // and the guide URL as the link.
                        mShareUtil.setShareURL(
                                getResources().getString(R.string.installation_share),
                                getResources().getString(R.string.installation_share), path,
                                -1, null, null);
                    }
                });
    }

    private void initData () {
        mWebView.getSettings().setJavaScriptEnabled(true);// 可以运行JS脚本
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Every certificate error cancels the request, so a page with an SSL error is not shown.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        // gb2312 applies only to pages that do not declare their own text encoding.
        mWebView.getSettings().setDefaultTextEncodingName("gb2312");
        mWebView.loadUrl(path);//加载需要显示的网页
    }

    @Override
    public void onBackPressed() {
        // Steps back one page while the WebView has history; pullOutActivity closes the screen
        // only when it cannot go back.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }else {
            pullOutActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Called after the base class so that the share SDK also receives the result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance obtained for this activity once the activity is
        // destroyed.
        UMShareAPI.get(this).release();
    }
}
