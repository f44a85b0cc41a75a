/*
 * Reports whether the active, connected network is Wi-Fi, mobile data or neither, and passes
 * connectivity broadcasts to a listener through a NetworkChangeReceiver. getNetworkType asks
 * ConnectivityManager afresh on each call. setNetWorkListener and unregisterReceiver share the one
 * receiver field, so each instance keeps at most one receiver registered. unregisterReceiver has
 * to be called before the context ends.
 */
package com.dramevel.koo_common.InterNetListening;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The current network type, and changes of it through NetworkChangeReceiver.
 */
public class NetWorkUtils {
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    /**
     * Every system-service lookup and every receiver registration goes through this context.
     */
    private Context mContext;
    private NetworkChangeReceiver mNetworkChangeReceiver;

    public NetWorkUtils(Context context) {
        this.mContext = context;
    }

    /**
     * 1 for Wi-Fi, 0 for mobile data, -1 for none (or another type).
     */
    public int getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as none here.
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_MOBILE;
            }
        }
        return NETWORK_NONE;
    }

    public void setNetWorkListener(NetWorkListener netWorkListener) {
        // Drops any earlier receiver first, so a second call replaces the listener instead of
        // registering twice.
        unregisterReceiver();
        mNetworkChangeReceiver = new NetworkChangeReceiver();
        mNetworkChangeReceiver.setNetWorkListener(netWorkListener);
        mContext.registerReceiver(mNetworkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Safe to call more than once.
     */
    public void unregisterReceiver() {
        if (mNetworkChangeReceiver != null) {
            mContext.unregisterReceiver(mNetworkChangeReceiver);
            // Clearing the field turns a later call into a no-op; Android throws if a receiver
            // that is no longer registered is unregistered again.
            mNetworkChangeReceiver = null;
        }
    }
}
