/*
 * Callback with no arguments, used to signal that a request failed.
 */
package com.dramevel.koo_core.net.calback;

public interface IFailure {
    void onFailure();
}
