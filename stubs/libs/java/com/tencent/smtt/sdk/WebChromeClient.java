/*
 * Stand-in for the Tencent X5 WebChromeClient: the platform's android.webkit.WebChromeClient
 * does the work; the custom view call is handed on with the X5 callback type.
 */
package com.tencent.smtt.sdk;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

public class WebChromeClient extends android.webkit.WebChromeClient {

	@Override
	public final void onShowCustomView(View view, final android.webkit.WebChromeClient.CustomViewCallback callback) {
		onShowCustomView(view, new IX5WebChromeClient.CustomViewCallback() {
			@Override
			public void onCustomViewHidden() {
				callback.onCustomViewHidden();
			}
		});
	}

	public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
	}
}
