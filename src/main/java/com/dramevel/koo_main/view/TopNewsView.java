/*
 * Shows a pinned message as HTML in a JWebView with a close button, and reports link taps and
 * close taps to OnTopNewsClick. BaseLayout supplies the view_topnews layout; initView binds the
 * views, and initData configures the web view and wires the listeners. showMsg sizes the web view
 * from an estimate of the plain text, loads the HTML built by formatMsgToHtml and makes the view
 * visible. cleanMsg empties the web view and hides the view.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_core.utils.StringUtils;
import com.dramevel.koo_core.utils.dimen.DimenUtil;
import com.dramevel.koo_main.R;

/**
 * 置顶消息显示View
 */

public class TopNewsView extends BaseLayout {

    /**
     * Style block that formatMsgToHtml places before each message; it defines the msg and urlmsg
     * classes and the name and title ids that the message HTML can use.
     */
    public static String topmsgStyle = "<span style='word-break:break-all'>" +
            "<style>" +
            "span{" +
            "body{bgcolor:#faffbd}" +
            "color:black;" +
            "}" +
            "#name{" +
            "color:#ffffff;" +
            "font-size:14;" +
            "}" +
            "#title{" +
            "color:red;" +
            "font-size:14;" +
            "} " +
            ".msg{" +
            "color:#ffffff;" +
            "font-size:14;" +
            "}" +
            ".urlmsg{" +
            "color:#2d83da;" +
            "font-size:14;" +
            "}" +
            "a:link{text-decoration:none;}" +
            "</style>";

    private JWebView mWebView;
    private Button mCloseBtn;

    private OnTopNewsClick mOnTopNewsClick;

    public void setOnTopNewsClick(OnTopNewsClick listener) {
        this.mOnTopNewsClick = listener;
    }

    public TopNewsView(Context context) {
        super(context);
    }

    public TopNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        mWebView = (JWebView) bindViewId(R.id.web_view);
        mCloseBtn = (Button) bindViewId(R.id.close_btn);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_topnews;
    }

    @Override
    protected void initData() {
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // Gives the web view an opaque black background.
        mWebView.setBackgroundColor(0xff000000);
        WebSettings webSettings = mWebView.getSettings();
        // SINGLE_COLUMN fits the content to the web view's width instead of letting it extend
        // sideways.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Listeners are wired only here, so close and link taps do nothing until BaseLayout has
        // called initData.
        initEvent();
    }

    private void initEvent() {
        mCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mOnTopNewsClick != null) {
                    mOnTopNewsClick.onCloseBtnClick();
                }

            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading (WebView view, String url){

                if (mOnTopNewsClick != null) {
                    mOnTopNewsClick.onLinkedClick(url);
                }
                // Returning true keeps the web view on the message; the URL is only handed to the
                // listener.
                return true;
            }
        });
    }

    public void showMsg(String message, String userName, String txt) {

        int width = DimenUtil.getScreenWidth(mContext);
        // Converts the screen width to dp, so the estimate below works in dp like the
        // per-character widths.
        int maxWidth = DimenUtil.px2dip(mContext, width);
        int oneChWidth = 14;
        int oneEnWidth = 7;
        int oneHeight = 18;

        LayoutParams linearParams = (LayoutParams) mWebView.getLayoutParams(); //取WebView当前的布局参数

        // The height is estimated from txt, not from the HTML in message, and 50 dp of the screen
        // width is left out of the text area.
        int resultHeight = getHeightFromText(txt, maxWidth - 50, oneEnWidth, oneChWidth, oneHeight);

        mWebView.isScroll = false;

        // Caps the web view at 50 dp. Taller text sets isScroll on the JWebView instead of making
        // the view grow.
        if (resultHeight > 50) {
            mWebView.isScroll = true;
            resultHeight = 50; // 限制最大高度
        }

        // Converts the dp estimate to pixels for the layout params.
        linearParams.height = DimenUtil.dip2px(mContext, resultHeight);
        mWebView.setLayoutParams(linearParams);

        String msg = formatMsgToHtml(userName, message);

        mWebView.loadDataWithBaseURL("", msg, "text/html", "UTF-8", "");
        setVisibility(VISIBLE);
    }

    /**
     * 格式化消息
     */
    public static String formatMsgToHtml(String username, String msg) {
        // Drops each <p> and turns each </p> into <br/>, so paragraphs become line breaks inside
        // one span. msg must not be null, since replaceAll is called on it directly.
        msg = msg.replaceAll("<p>", "").replaceAll("</p>", "<br/>");
        StringBuilder buf = new StringBuilder("<span style='word-break:break-all'>");
        buf.append(topmsgStyle);
        buf.append(msg);
        buf.append("</span>");
        return buf.toString();
    }

    /*
   * 根据设计文本和内容，计算高度
   */
    public int getHeightFromText(String str, int W, int wordW, int wordChineseW, int lsH) {
        int result = 0;
        if (StringUtils.isEmpty(str)) {
            result = 0;
        } else {
            String[] strRows = str.split("\n");
            // Example with wordW 7, wordChineseW 14, lsH 18, W 30 and str "hello": one row gives
            // 18, and adding 15 gives 33. The row is 5 × 7 = 35 wide, which is over 30, so
            // ceil(35/30) = 2 more lines add 36, for a total of 69.
            result += strRows.length * lsH;
            result = result + 15; //强制增加15像素预留
            // split drops trailing empty strings, so without this a final newline would add no
            // line.
            if (str.endsWith("\n")) {
                result = result + lsH;
            }
            for (String strInfo : strRows) {
                if (!StringUtils.isEmpty(strInfo)) {
                    int countW = 0;
                    int en = getLetterNumber(strInfo);
                    countW = (en * wordW) + (strInfo.length() - en) * wordChineseW;
                    int n = 0;
                    // Rows no wider than W add nothing beyond the line already counted; wider rows
                    // add ceil(width / W) lines.
                    if (countW > W) {
                        n = (int) Math.ceil(countW * 1.0 / W);
                    }
                    result = result + (n * lsH);
                }
            }
        }
        return result;
    }

    public int getLetterNumber(String str) {
        int szCount = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Counts ASCII digits 0–9 and letters a–z and A–Z as narrow characters. Everything
            // else, including spaces and punctuation, is measured as wide by getHeightFromText.
            if (c >= 48 && c <= 57) {
                szCount++;
            } else if ((c >= 97 && c <= 122) || (c >= 65 && c <= 90)) {
                szCount++;
            }
        }
        return szCount;
    }

    public interface OnTopNewsClick {
        void onLinkedClick(String url);

        void onCloseBtnClick();
    }

    public void cleanMsg() {
        // Loads empty content before hiding, so the old message does not stay in the web view.
        mWebView.loadData("", "text/html", "UTF-8");
        setVisibility(GONE);
    }
}
