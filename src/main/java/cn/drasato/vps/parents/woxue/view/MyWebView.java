package cn.drasato.vps.parents.woxue.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashMap;

/**
 * The shop's web view. MyWebViewSetArguments sets it up the way the shop's pages expect (the
 * user agent names the app, its versions and its features); MyWebViewLoadWeb opens a page with
 * the user's access token as the U2AT cookie and in the query.
 */
public class MyWebView extends WebView {

    /** Keys of the map MyWebViewSetArguments takes. */
    public static final String AppVersions = "AppVersions";
    public static final String AppVersionCode = "AppVersionCode";
    public static final String H5Versions = "H5Versions";
    /** "false" asks the page to show its own title bar (full screen). */
    public static final String HasTitleBar = "HasTitleBar";
    /** "true" tells the page the app can pay. */
    public static final String HasPayment = "HasPayment";
    public static final String AccessToken = "AccessToken";

    private String accessToken = "";

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void MyWebViewSetArguments(HashMap<String, String> arguments) {
        String appVersion = value(arguments, AppVersions);
        String h5Version = value(arguments, H5Versions);
        StringBuilder ua = new StringBuilder("WX-S-A ;");
        ua.append(getSettings().getUserAgentString());
        ua.append("; XdfWoXueApp/").append(appVersion);
        ua.append("; XdfWoXueStudent/").append(appVersion);
        ua.append("; •XdfWoXueRia/").append(h5Version);
        ua.append(" ;XdfRia/2.5 ");
        ua.append(" ; XdfApp/woxueStudent; XdfVersion/").append(appVersion);
        ua.append(" ;XdfVerCode/").append(value(arguments, AppVersionCode));
        if ("false".equals(arguments.get(HasTitleBar))) {
            ua.append(";XdfWoXueFullScreen/true");
        }
        ua.append(" ; xdfBridge/").append(h5Version);
        ua.append(" ; xdfAppVer/").append(appVersion);
        ua.append(" ; xdfAppName/woxue ; xdfAppOther/student");
        if ("true".equals(arguments.get(HasPayment))) {
            ua.append(";xdfpay/cn.drasato.woxue.student");
        }
        WebSettings settings = getSettings();
        settings.setUserAgentString(ua.toString());
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        accessToken = value(arguments, AccessToken);
    }

    public void MyWebViewLoadWeb(String url) {
        if (url == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "U2AT=" + accessToken);
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.flush();
        }
        if (!url.contains("accessToken=")) {
            url += (url.contains("?") || url.contains("%3F") ? "&" : "?") + "accessToken=" + accessToken;
        }
        loadUrl(url);
    }

    private static String value(HashMap<String, String> arguments, String key) {
        String value = arguments.get(key);
        return value == null ? "" : value;
    }
}
