/*
 * Pairs a Runnable with a BarragePriority and an SEQ field; run only hands control to the wrapped
 * task.
 */
package com.dramevel.chat.BarrageModule.ThreadUtils;

public class BarrageWorkThread implements Runnable {
    public BarragePriority barragePriority;
    private Runnable runnable;
    long SEQ;

    public BarrageWorkThread(BarragePriority barragePriority, Runnable runnable) {
        this.barragePriority = barragePriority;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }

}
