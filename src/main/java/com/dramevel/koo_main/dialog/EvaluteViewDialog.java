/*
 * Shows a web page in a dialog sized to 90% of the screen width and 70% of its height. The base
 * dialog takes the layout from getLayoutId and calls initView. initView binds the WebView and
 * close button, configures the WebView, wires the close click and in-page link handling through
 * initEvent, then sizes the dialog. The constructor loads the given url after that.
 */
package com.dramevel.koo_main.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_core.utils.dimen.DimenUtil;
import com.dramevel.koo_main.R;

/**
 * 评价WebView
 * 可动态添加连接地址
 */
public class EvaluteViewDialog extends BaseParentDialog {

    private String      url;
    private WebView     mWebView;
    private Button      mCloseButton;

    public EvaluteViewDialog(Context cxt, String url) {
        super(cxt);
        this.url = url;
        // mWebView is assigned only in initView, so this call needs the base constructor to have
        // already run initView.
        this.mWebView.loadUrl(url);
    }

    @Override
    protected void initView() {
        mWebView = (WebView) bindViewId(R.id.web_view);
        mCloseButton = (Button) bindViewId(R.id.close_btn);

        // WebView加载web资源
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 设置可以支持缩放
        mWebView.getSettings().setSupportZoom(true);
        // 扩大比例的缩放
        mWebView.getSettings().setUseWideViewPort(true);
        // 设置适应屏幕
        mWebView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 自适应屏幕
        mWebView.getSettings().setLoadWithOverviewMode(true);

        initEvent();

        // For example, a 1080 x 1920 screen gives 972 x 1344; the int cast drops any fraction.
        int width = (int) (DimenUtil.getScreenWidth(mContext) * 0.9);
        int height = (int) (DimenUtil.getScreenHeight(mContext) * 0.7);
        setWidthAndHeight(width, height);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_evalute;
    }


    /**
     * Must run after initView has bound both views, because it dereferences each of them.
     */
    private void initEvent(){

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });

        //设置Web页面不弹出浏览器 即默认在当前WebView中处理，而不是调用系统默认的浏览器去处理
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every clicked link in this same WebView and returns true to mark it as
                // handled, so navigation stays inside the dialog.
                mWebView.loadUrl(url);
                return true;
            }
        });

    }

}
