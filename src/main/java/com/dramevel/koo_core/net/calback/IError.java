/*
 * Callback that receives an error code and its message.
 */
package com.dramevel.koo_core.net.calback;

public interface IError {
    void onError(int code, String msg);
}
