/*
 * Stand-in for the Tencent X5 CookieManager: hands on to android.webkit.CookieManager.
 */
package com.tencent.smtt.sdk;

public class CookieManager {

	private static CookieManager instance;

	public static synchronized CookieManager getInstance() {
		if (instance == null) {
			instance = new CookieManager();
		}
		return instance;
	}

	public void setCookie(String url, String value) {
		android.webkit.CookieManager.getInstance().setCookie(url, value);
	}

	public void setAcceptCookie(boolean accept) {
		android.webkit.CookieManager.getInstance().setAcceptCookie(accept);
	}

	public void flush() {
		android.webkit.CookieManager.getInstance().flush();
	}
}
