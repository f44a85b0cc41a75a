/*
 * Broadcast receiver that, without looking at the intent, reads the active network each time it is
 * called. It forwards the result to one optional NetWorkListener: mobile or Wi-Fi callbacks when a
 * network is available, onDisconnect otherwise. Which broadcasts reach it depends on how it is
 * registered.
 */
package com.dramevel.koo_common.InterNetListening;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * @function 网络状态监听广播接收者
 */

public class NetworkChangeReceiver extends BroadcastReceiver {
    //定义事件监听对象
    private NetWorkListener netWorkListener = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectionManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取可用的网络
        NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
        //判断网络类型
        if (networkInfo != null && networkInfo.isAvailable()) {
            // Any other connection type, such as Ethernet, matches no case and produces no
            // callback.
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    //移动数据
                    if (netWorkListener != null) {
                        netWorkListener.onMobileNetwork();
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    if (netWorkListener != null) {
                        netWorkListener.onWifiNetwork();
                    }
                    break;
            }
        } else {
            // A null active network and an unavailable one both count as disconnected.
            if (netWorkListener != null) {
                netWorkListener.onDisconnect();
            }
        }
    }

    /**
     * 设置监听事件
     */
    public void setNetWorkListener(NetWorkListener netWorkListener) {
        // Replaces any earlier listener; passing null silences all callbacks.
        this.netWorkListener = netWorkListener;
    }
}
