/*
 * Sorts each connectivity broadcast into a network code, writes the matching level into
 * ConstantUtil.netStatus, and then tells the listener if one is set.
 */
package tv.buka.roomSdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import tv.buka.roomSdk.util.ConstantUtil;

/**
 * Network changes: tells the listener the network type (0 none, 1 wifi, 2 mobile, 3 other) and
 * keeps ConstantUtil.netStatus for the room's network icon.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    private NetContentListener mNetContentListener;

    public void setNetContentListener(NetContentListener listener) {
        mNetContentListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        int code;
        if (info == null || !info.isConnected()) {
            code = 0;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            code = 1;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            code = 2;
        } else {
            code = 3;
        }
        // Any connection counts as good (0) and no connection as bad (2). The fair level 1 is
        // never set here.
        ConstantUtil.netStatus = code == 0 ? 2 : 0;
        // netStatus is updated before this check, so it stays current even when no listener is
        // set.
        if (mNetContentListener != null) {
            mNetContentListener.netStatus(code);
        }
    }

    public interface NetContentListener {
        void netStatus(int code);
    }
}
