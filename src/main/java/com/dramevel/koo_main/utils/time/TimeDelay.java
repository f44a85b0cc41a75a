/*
 * Runs a listener once after a delay: the instance is itself the TimerTask scheduled on a new
 * Timer, and run cancels that Timer after notifying. Calling stopTimeDelay before the delay ends
 * cancels the Timer, so onTimeOn is never called.
 */
package com.dramevel.koo_main.utils.time;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 延迟时间类
 */
public class TimeDelay extends TimerTask {
    private Timer timer;

    @Override
    public void run() {
        if (onTimeDelayListener != null) {
            onTimeDelayListener.onTimeOn();
        }
        if (timer != null) {
            // Cancelling ends the Timer's background thread once the single task has run.
            timer.cancel();
        }
    }

    public void startTimeDelay(int timeDelay, OnTimeDelayListener onTimeDelayListener) {
        this.onTimeDelayListener = onTimeDelayListener;
        this.timer = new Timer();
        // A TimerTask can be scheduled only once, so each instance supports one startTimeDelay
        // call; a second call throws IllegalStateException.
        timer.schedule(this, timeDelay);
    }

    public void stopTimeDelay() {
        if(this.timer != null){
            this.timer.cancel();
        }
    }

    //设置接口
    private OnTimeDelayListener onTimeDelayListener;

    public interface OnTimeDelayListener {
        void onTimeOn();
    }
}
