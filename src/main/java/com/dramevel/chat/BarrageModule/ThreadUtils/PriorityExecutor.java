package com.dramevel.chat.BarrageModule.ThreadUtils;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A thread pool that runs waiting BarrageWorkThreads by priority, and those of one priority in
 * the order they came (fifo) or newest first.
 */
public class PriorityExecutor extends ThreadPoolExecutor {
    private static final AtomicLong SEQ_SEED = new AtomicLong(0);

    public PriorityExecutor(int poolSize, final boolean fifo) {
        super(poolSize, poolSize, 60L, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(11, new Comparator<Runnable>() {
            @Override
            public int compare(Runnable lhs, Runnable rhs) {
                BarrageWorkThread left = (BarrageWorkThread) lhs;
                BarrageWorkThread right = (BarrageWorkThread) rhs;
                int result = left.barragePriority.ordinal() - right.barragePriority.ordinal();
                if (result != 0) {
                    return result;
                }
                return fifo ? Long.compare(left.SEQ, right.SEQ) : Long.compare(right.SEQ, left.SEQ);
            }
        }));
    }

    @Override
    public void execute(Runnable runnable) {
        if (runnable instanceof BarrageWorkThread) {
            ((BarrageWorkThread) runnable).SEQ = SEQ_SEED.getAndIncrement();
        }
        super.execute(runnable);
    }
}
