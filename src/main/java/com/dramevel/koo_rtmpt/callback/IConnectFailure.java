/*
 * Callback for a failed connection; it carries no detail about the cause.
 */
package com.dramevel.koo_rtmpt.callback;

public interface IConnectFailure extends IConnectCallBack {
    void onFailure();
}
