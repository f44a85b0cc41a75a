package com.dramevel.koo_core.utils.timer;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

/**
 * A TimerTask that calls its listener each time it runs; the listener is held weakly so a
 * forgotten timer does not keep a screen alive.
 */
public class BaseTimerTask extends TimerTask {

    private WeakReference<ITimerListener> mITimerListener;

    public BaseTimerTask(ITimerListener timerListener) {
        this.mITimerListener = new WeakReference<ITimerListener>(timerListener);
    }

    @Override
    public void run() {
        ITimerListener listener = mITimerListener.get();
        if (listener != null) {
            listener.onTimer();
        }
    }
}
