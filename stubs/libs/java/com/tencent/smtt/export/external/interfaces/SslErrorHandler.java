/*
 * Stand-in for the Tencent X5 SslErrorHandler: the X5 WebViewClient stand-in wraps the
 * platform's android.webkit.SslErrorHandler in it.
 */
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {

	void proceed();

	void cancel();
}
