/*
 * Shows a page in a WebView. onCreate sets the layout, copies the launch intent's string extras
 * into fields, then configures the WebView and loads the URL from the UrlString extra. initData
 * must run before initView, because loadCourseWeb reads urlString, which stays null until then.
 */
package cn.drasato.vps.parents.woxue.activity;

import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;

import com.growingio.android.sdk.agent.VdsAgent;

public class PayWebViewActivity extends BaseActivity {

    @Bind(R.id.webView)
    WebView webView;

    String urlString;
    String accessToken;
    String functionName;
    String type;
    String isHiddenTitle;
    String isNewbornEntrance = "";
    String isShowSendEmail = "";
    String sendEmailFullPath = "";
    String sendEmailContent = "";
    private String photoFunName = "";
    private String voiceFunName = "";
    private String messageId = "";
    private String PayOrderId = null;
    private String orderMoney = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_pay_web_view);
        initData();
        initTitle();
        initView();
    }

    private void initData() {
        // getExtras returns null when the intent carries no extras; the resulting exception is
        // swallowed by the empty catch, leaving every field at its initial value, so urlString is
        // then null.
        Bundle bunde = getIntent().getExtras();
        try {
            urlString = bunde.getString("UrlString");
            // The two-argument getString returns the given default when the key is missing or
            // mapped to null, so these fields are non-null unless the exception path is taken.
            messageId = bunde.getString("MessageId", "");
            type = bunde.getString("Type");
            isHiddenTitle = bunde.getString("IsHiddenTitle", "");
            PayOrderId = bunde.getString("PayOrderId");
            orderMoney = bunde.getString("orderMoney");
            isNewbornEntrance = bunde.getString("IsNewbornEntrance", "");
            isShowSendEmail = bunde.getString("IsShowSendEmail", "");
            sendEmailFullPath = bunde.getString("SendEmailFullPath", "");
            sendEmailContent = bunde.getString("SendEmailContent", "");
        } catch (Exception e) {

        }
    }

    private void initTitle() {

    }

    private void initView() {
        loadCourseWeb(urlString);
    }

    private void loadCourseWeb(String urlString) {
        WebSettings webSettings = webView.getSettings();
        // Overview mode together with a wide viewport lets a page that declares its own viewport
        // width be scaled to fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);//可使用HTML5的DOMStorage API
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Alerts are handled by the default WebChromeClient behavior.
                return super.onJsAlert(view, url, message, result);
            }
        };
        // The chrome client is handed to VdsAgent together with the WebView instead of being set
        // on it directly.
        VdsAgent.setWebChromeClient(webView, wvcc);
        //指定网页内容使用gb2312解码
        webView.getSettings().setDefaultTextEncodingName("gb2312");
        webView.loadUrl(urlString);
    }
}
