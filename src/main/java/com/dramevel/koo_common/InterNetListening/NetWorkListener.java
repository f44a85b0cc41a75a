package com.dramevel.koo_common.InterNetListening;

/**
 * @function 定义广播接收者监听的事件
 */

public interface NetWorkListener {
    /**
     * WIFI网络状态改变回调
     */
    public void onWifiNetwork();

    /**
     * 移动网络状态改变回调
     */
    public void onMobileNetwork();

    /**
     * 无网络状态回调
     */
    public void onDisconnect();
}
