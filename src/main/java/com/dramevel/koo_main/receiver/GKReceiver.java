/*
 * Listens for one app-internal broadcast action and turns each intent's "type" extra into a call
 * on a single listener. The constructor registers the receiver on the given activity,
 * setOnGKReceiverListener attaches the callback, and onDestory unregisters it and drops the
 * listener. Network intents pass a network type and a wifi-only flag. Kick-out intents pass
 * nothing. Broadcasts that arrive before a listener is set are read and then dropped.
 */
package com.dramevel.koo_main.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.widget.Interface.RoomParams;

public class GKReceiver extends BroadcastReceiver {

    /**
     * Holds at most one listener; each new setter call replaces the previous one.
     */
    private OnGKReceiverListener onGKReceiverListener;

    public interface OnGKReceiverListener {
        void onNetWorkTypeListener(int netWorkType, boolean isOnlyWifiPlay);
        void onKickOutTypeListener();
    }

    public void setOnGKReceiverListener(OnGKReceiverListener onGKReceiverListener) {
        this.onGKReceiverListener = onGKReceiverListener;
    }

    /**
     * 注册接收广播
     *
     * @param activity
     */
    public GKReceiver(Activity activity) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.koolearn.android.receiver.gk");
        // On Android 13 and later the receiver is registered as not exported, so other apps cannot
        // deliver this action to it. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(this, filter);
        }
    }

    /**
     * 注销广播
     *
     * @param activity
     */
    public void onDestory(Activity activity) {
        // Needs the same activity that was passed to the constructor, because unregisterReceiver
        // throws if this receiver is not registered there, including on a second call.
        activity.unregisterReceiver(this);
        // Clearing the listener means the receiver no longer keeps a reference to it.
        this.onGKReceiverListener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Intents without a "type" extra are ignored. The network type carries network state, the
        // kick-out type reports being replaced, and any other value does nothing.
        if (bundle != null && bundle.containsKey("type")) {
            // The guard above ensures the key exists, so this does not fall back to getInt's
            // default of 0.
            int type = intent.getExtras().getInt("type");
            if (type == RoomParams.GK_BROADCAST_TYPE_NET) {
                //网络类型
                int netWorkType = bundle.getInt("netWorkType");
                boolean isOnlyWifiPlay = bundle.getBoolean("isOnlyWifiPlay");
                if (onGKReceiverListener != null) onGKReceiverListener.onNetWorkTypeListener(netWorkType, isOnlyWifiPlay);
            } else if (type == RoomParams.GK_BROADCAST_TYPE_KICKOUT) {
                //被顶替广播
                if (onGKReceiverListener != null) onGKReceiverListener.onKickOutTypeListener();
            }
        }
    }

}
