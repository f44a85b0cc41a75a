/*
 * Stand-in for Xiaomi push's MiPushClient. There is no push service here, so binding the
 * device to an account and unbinding it do nothing.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

	public static void setUserAccount(Context context, String userAccount, String category) {
	}

	public static void unsetUserAccount(Context context, String userAccount, String category) {
	}
}
