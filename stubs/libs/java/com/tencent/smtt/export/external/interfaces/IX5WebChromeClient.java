/*
 * Stand-in for the Tencent X5 IX5WebChromeClient: the custom view callback that the X5
 * WebChromeClient stand-in hands on to the platform's.
 */
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

	interface CustomViewCallback {
		void onCustomViewHidden();
	}
}
