/*
 * Callback with one no-argument method for timer events.
 */
package com.dramevel.koo_core.utils.timer;

public interface ITimerListener {
     void onTimer();
}
