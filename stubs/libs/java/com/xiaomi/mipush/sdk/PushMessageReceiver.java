/*
 * Stand-in for Xiaomi push's PushMessageReceiver, the base class of an app's push receiver.
 * With no push service here, a message arrives as a broadcast to the receiver carrying a
 * MiPushMessage in the extra KEY_MESSAGE. A pass-through message (getPassThrough() == 1) goes to
 * onReceivePassThroughMessage; any other counts as a notification that the user opened, and goes
 * to onNotificationMessageArrived and then onNotificationMessageClicked.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	public static final String KEY_MESSAGE = "key_message";

	@Override
	public void onReceive(Context context, Intent intent) {
		MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(KEY_MESSAGE);
		if (message == null) {
			return;
		}
		if (message.getPassThrough() == 1) {
			onReceivePassThroughMessage(context, message);
		} else {
			onNotificationMessageArrived(context, message);
			onNotificationMessageClicked(context, message);
		}
	}

	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
	}

	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
	}

	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
	}
}
