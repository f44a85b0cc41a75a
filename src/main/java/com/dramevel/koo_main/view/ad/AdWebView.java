/*
 * Builds its children in code: a close button on top, then a WebView that takes all the remaining
 * height. showWeb loads a URL into that WebView; pressing close stops any load in progress and
 * calls the listener's exit, leaving hiding or removing this view to the listener.
 */
package com.dramevel.koo_main.view.ad;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The advert's page, shown over the class with a close button that hands back to the listener.
 */
public class AdWebView extends LinearLayout {
    private WebView mWebView;
    private OnAdWebViewListener mOnAdWebViewListener;

    public AdWebView(Context context) {
        this(context, null);
    }

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        Button closeButton = new Button(context);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.stopLoading();
                if (mOnAdWebViewListener != null) {
                    mOnAdWebViewListener.exit();
                }
            }
        });
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 makes the WebView fill whatever the button leaves in the vertical
        // layout.
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void showWeb(String url) {
        mWebView.loadUrl(url);
    }

    public void setOnAdWebViewListener(OnAdWebViewListener listener) {
        this.mOnAdWebViewListener = listener;
    }

    public interface OnAdWebViewListener {
        void exit();
    }
}
