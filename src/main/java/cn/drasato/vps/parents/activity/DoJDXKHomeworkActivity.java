/*
 * Opens a signed homework page in a WebView and returns RESULT_OK when the page navigates to a
 * callback address. The parameters come from the bundle and from the stored user's token. The
 * signature is the MD5 of those parameters in a fixed order plus a secret constant, and it is sent
 * in the URL along with the same values. The WebView client closes the screen on the callback URL
 * and cancels pages with certificate errors. The key listener lets Back step through page history
 * before leaving the screen.
 */
package cn.drasato.vps.parents.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.UserBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.MD5;

import com.growingio.android.sdk.agent.VdsAgent;

public class DoJDXKHomeworkActivity extends BaseActivity {

    @Bind(R.id.webView)
    WebView webView;

    private String schoolId;
    private String studentNumber;
    private String homeworkId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_do_jdxkhomework);
        initData();
        initView();
    }

    private void initData() {
        schoolId = receiveBundle.getString("schoolId");
        studentNumber = receiveBundle.getString("studentNumber");
        homeworkId = receiveBundle.getString("homeworkId");
    }

    private void initView() {
        String url = Constant.DO_HOMEWORK_JDXK;
        // The vpsToken is read from the stored UserBean and goes both into the signed string and
        // into the URL.
        UserBean userBean = new BeanDao(this,UserBean.class).queryUser();
        StringBuilder sb = new StringBuilder();
        // The signed string is homeworkId, schoolId, studentNumber and vpsToken joined as query
        // pairs in that order, with the secret appended with no separator. Changing the order or
        // the format changes the signature.
        sb.append("homeworkId=").append(homeworkId).append("&schoolId=").append(schoolId)
                .append("&studentNumber=").append(studentNumber).append("&vpsToken=").append(userBean.getVpsToken())
                .append(Constant.VPSSECRETKEY);
        String sig = MD5.md5(sb.toString());
        LogUtil.d("tag","sig==" + sig);
        // The same values are appended as they are, without URL encoding, in an order that differs
        // from the signed string.
        url = url + "?sig=" + sig + "&vpsToken=" + userBean.getVpsToken() + "&schoolId=" + schoolId + "&studentNumber=" + studentNumber + "&homeworkId=" + homeworkId;

        //加载网页
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        VdsAgent.setWebChromeClient(webView, new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.d("tag","onPageFinished url==" + url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops any page with a certificate error from loading.
                handler.cancel();// Android默认的处理方式
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("tag", "url==" + url);
                // Returning true keeps the WebView from loading the callback URL and closes the
                // screen. Returning false lets the WebView load any other URL itself.
                if(url.contains(Constant.DO_JDXK_CALLBACK)){
                    setResult(RESULT_OK);
                    pullOutActivity();
                    return true;
                }else {
                    return false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.d("tag","onPageStarted url==" + url);
            }
        });
        // This encoding is used only for pages that do not declare their own.
        webView.getSettings().setDefaultTextEncodingName("gb2312");
        webView.loadUrl(url);

        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on key up makes one press go back one page. With no history, the
                // listener returns false and the activity handles Back as usual.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });
    }
}
