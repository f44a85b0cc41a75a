/*
 * Two callbacks: one when an interruption starts, one when it ends.
 */
package com.dramevel.koo_common.BroadCastUtils;

public interface ReceiverListener {
    void onStart();

    void onFinished();
}
