package com.dramevel.chat.BarrageModule.ThreadUtils;

import android.os.Handler;
import android.os.Looper;

import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs waiting BarrageWorkThreads by priority, and those of one priority in the order they came
 * (fifo) or newest first. The tasks build the comments' views and start their animations, which
 * needs a thread with a running Looper, so they run one at a time on the main thread. poolSize
 * is the queue's starting size.
 */
public class PriorityExecutor {
    private static final AtomicLong SEQ_SEED = new AtomicLong(0);
    private final PriorityQueue<BarrageWorkThread> queue;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PriorityExecutor(int poolSize, final boolean fifo) {
        queue = new PriorityQueue<BarrageWorkThread>(poolSize, new Comparator<BarrageWorkThread>() {
            @Override
            public int compare(BarrageWorkThread left, BarrageWorkThread right) {
                int result = left.barragePriority.ordinal() - right.barragePriority.ordinal();
                if (result != 0) {
                    return result;
                }
                return fifo ? Long.compare(left.SEQ, right.SEQ) : Long.compare(right.SEQ, left.SEQ);
            }
        });
    }

    public void execute(BarrageWorkThread task) {
        task.SEQ = SEQ_SEED.getAndIncrement();
        synchronized (queue) {
            queue.add(task);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                BarrageWorkThread next;
                synchronized (queue) {
                    next = queue.poll();
                }
                if (next != null) {
                    next.run();
                }
            }
        });
    }
}
