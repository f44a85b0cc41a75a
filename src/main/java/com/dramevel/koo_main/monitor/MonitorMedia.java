/*
 * Calls a listener at a fixed period so that media state can be checked. start replaces any
 * running Timer with a new one whose task calls back onTimer, and stop cancels it. The listener
 * may be null, in which case ticks do nothing.
 */
package com.dramevel.koo_main.monitor;

import com.dramevel.koo_core.utils.timer.BaseTimerTask;
import com.dramevel.koo_core.utils.timer.ITimerListener;

import java.util.Timer;

/**
 * 专门用于监听媒体
 */
public class MonitorMedia implements ITimerListener {
    private Timer mTimer;
    private onMonitorMediaUpdate onMonitorMediaUpdate;

    public void setOnMonitorMediaUpdate(MonitorMedia.onMonitorMediaUpdate onMonitorMediaUpdate) {
        this.onMonitorMediaUpdate = onMonitorMediaUpdate;
    }

    /**
     * 开启定时器，周期性执行
     */
    public void start() {
        // Cancelling first means calling start twice still leaves only one schedule running. A
        // cancelled Timer cannot be reused, so a new one is created below.
        stop();
        if (mTimer == null) {
            mTimer = new Timer();
        }
        BaseTimerTask mTimerTask = new BaseTimerTask(this);
        // The first tick comes 10 seconds after start, then one every 5 seconds; both delays are
        // in milliseconds.
        mTimer.schedule(mTimerTask, 10000, 5000);// 启动timer
    }

    /**
     * 停止定时器
     */
    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onTimer() {
        if (onMonitorMediaUpdate != null) {
            onMonitorMediaUpdate.onUpdateInfo();
        }
    }

    public interface onMonitorMediaUpdate {
        void onUpdateInfo();
    }
}
