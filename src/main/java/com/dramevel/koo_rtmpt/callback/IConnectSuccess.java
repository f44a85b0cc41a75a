/*
 * Callback for a successful connection, with no arguments.
 */
package com.dramevel.koo_rtmpt.callback;

public interface IConnectSuccess extends IConnectCallBack {
    void onSuccess();
}
