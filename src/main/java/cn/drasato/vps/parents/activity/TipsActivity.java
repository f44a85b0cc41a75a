/*
 * Shows the stored user's tipsurl in a WebView and replaces itself with the home screen when the
 * enter button is pressed.
 */
package cn.drasato.vps.parents.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.UserBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.ui.CommonTitleBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 登录后的提示页：显示当前用户的 tipsurl，点击按钮进入首页
 */
public class TipsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_tips);
        new CommonTitleBar(this).setMidTitle("提示");
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        VdsAgent.setWebChromeClient(webView, new WebChromeClient());
        // Keeps links followed in the tips page inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        UserBean userBean = new BeanDao<UserBean>(this, UserBean.class).queryUser();
        // With no stored user the page stays blank, but the enter button still works.
        if (userBean != null) {
            webView.loadUrl(userBean.getTipsurl());
        }
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullInActivity(TabHostActivity.class);
                // Finished after starting the home screen, so pressing back there does not return
                // to the tips page.
                finish();
            }
        });
    }
}
