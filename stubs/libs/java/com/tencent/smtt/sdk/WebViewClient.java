/*
 * Stand-in for the Tencent X5 WebViewClient: the platform's android.webkit.WebViewClient calls
 * are handed on to the X5 forms that the app overrides.
 */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;
import android.net.http.SslError;

import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

public class WebViewClient extends android.webkit.WebViewClient {

	@Override
	public final boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
		// The cast holds only when this client is set on this package's WebView; set on a plain
		// android.webkit.WebView, it throws ClassCastException.
		return shouldOverrideUrlLoading((WebView) view, url);
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	@Override
	public final void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
		onPageStarted((WebView) view, url, favicon);
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public final void onPageFinished(android.webkit.WebView view, String url) {
		onPageFinished((WebView) view, url);
	}

	public void onPageFinished(WebView view, String url) {
	}

	@Override
	public final void onReceivedSslError(android.webkit.WebView view, final android.webkit.SslErrorHandler handler, SslError error) {
		onReceivedSslError((WebView) view, new SslErrorHandler() {
			@Override
			public void proceed() {
				handler.proceed();
			}

			@Override
			public void cancel() {
				handler.cancel();
			}
		}, error);
	}

	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
	}
}
