/*
 * Looks up the cached wrong-topic detail for the "exercisesCode" extra, then shows its name in the
 * title and its HTML content in a zoomable WebView. Nothing is fetched here: without a cached row
 * the title stays empty and the WebView shows nothing.
 */
package cn.drasato.vps.parents.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.WrongTopicDetailBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.ui.CommonTitleBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 错题大图：点击错题详情后全屏显示该题（extra "exercisesCode"），可缩放。内容取自错题详情页已缓存的数据。
 */
public class WrongWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_wrong_webview);
        CommonTitleBar bar = new CommonTitleBar(this).setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webView);
        // Pinch zoom is enabled while the on-screen zoom buttons are hidden. The wide viewport
        // lets the content be laid out wider than the screen and zoomed out.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        WrongTopicDetailBean bean = new BeanDao<WrongTopicDetailBean>(this, WrongTopicDetailBean.class)
                .queryWrongTopicDetail(receiveBundle.getString("exercisesCode"));
        if (bean != null) {
            bar.setMidTitle(bean.getExerciseName());
            // The content is an HTML string. With a null base URL it loads as about:blank.
            webView.loadDataWithBaseURL(null, bean.getContent(), "text/html", "UTF-8", null);
        }
    }
}
