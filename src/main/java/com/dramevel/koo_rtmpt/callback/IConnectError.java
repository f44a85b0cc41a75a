/*
 * Callback for a connection error, with a numeric code and a message.
 */
package com.dramevel.koo_rtmpt.callback;

public interface IConnectError extends IConnectCallBack {
    void onError(int code, String errorMsg);
}
