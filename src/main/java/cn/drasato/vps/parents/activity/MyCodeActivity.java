/*
 * Shows the selected student's code page in a WebView. onCreate sets the layout, builds the title
 * bar, configures the WebView, then builds a signed URL from the selected student and loads it.
 * Back presses from the title bar and from the device follow the same rule: they step back through
 * the WebView's page history before leaving the activity.
 */
package cn.drasato.vps.parents.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.MD5;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyCodeActivity extends BaseActivity {
    @Bind(R.id.wb_mycode)
    WebView mWebView;
    private StudentInfoBean mSelectStudent;
    private final String testUrl = "https://qrcode-test.example/SkyData/h5/qrCode/studentCode.html";
    private final String proUrl = "https://qrcode.example/SkyData/h5/qrCode/studentCode.html";
    private final String method = "GetStudentLatestPcl";
    private final String method1 = "GetStudentDatePcl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_qrcode);
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        new CommonTitleBar(this)
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Going back through page history first means a page opened from inside
                        // the code page returns to it rather than closing the screen.
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            pullOutActivity();
                        }
                    }
                })
                .setMidTitle(getResources().getString(R.string.my_qrcode));
    }

    private void initView() {
        // JavaScript and DOM storage are switched on for the loaded page, and file access is
        // allowed as well.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
    }

    private void initData() {
        BeanDao dao = new BeanDao(this, StudentInfoBean.class);
        // Assumes the dao returns a selected student; its number, name and school id feed both
        // signatures and the URL.
        mSelectStudent = dao.getSelectStudent();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        formatter.format(curDate);
        String studentCode = mSelectStudent.getStudentNum();
        String studentName = mSelectStudent.getStudentName();
        String schoolId = mSelectStudent.getSchoolId();
        String appId = "YOUR_APP_ID";
        String key = "YOUR_SIGN_KEY";
        // The two signature strings use different fields and orders: st is method, code, name,
        // school and app id, while st1 is method1, school, code and app id, each followed by "$"
        // and the key. For example, with code S1, name Li, school 9, app id A and key K, st is
        // GetStudentLatestPclS1Li9A$K, which is lowercased to getstudentlatestpcls1li9a$k before
        // hashing.
        String st = method + studentCode + studentName + schoolId + appId + "$" + key;
        String st1 = method1 + schoolId + studentCode + appId + "$" + key;
        String sign = "";
        String classSign = "";
        try {
            // The name is URL-encoded only after st was built, so the signature covers the raw
            // name while the query carries the encoded one. If encoding throws, the raw name goes
            // into the URL.
            studentName = URLEncoder.encode(studentName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // If hashing throws, the signature stays empty and the page still loads.
            sign = MD5.md5(st.toLowerCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            classSign = MD5.md5(st1.toLowerCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String path = "http://" + System.getProperty("stub.host", "127.0.0.1") + ":18080/SkyData/h5/qrCode/studentCode.html?method=" + method
                + "&studentCode=" + studentCode
                + "&studentName=" + studentName
                + "&schoolId=" + schoolId + "&appId=" + appId + "&sign=" + sign + "&classSign=" + classSign;
        LogUtil.d("path", path);
        mWebView.loadUrl(path);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            pullOutActivity();
        }
    }
}
