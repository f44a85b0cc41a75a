/*
 * Stand-in for the Tencent X5 web view (com.tencent.smtt.sdk.WebView): the platform's
 * android.webkit.WebView does the work, so pages load as in a plain WebView.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {

	public WebView(Context context) {
		super(context);
	}

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
