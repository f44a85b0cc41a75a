/*
 * Callback that receives the response text when a request succeeds.
 */
package com.dramevel.koo_core.net.calback;

public interface ISuccess {
    void onSuccess(String response);
}
