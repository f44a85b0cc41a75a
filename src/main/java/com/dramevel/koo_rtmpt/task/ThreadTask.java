/*
 * Runs work on two shared, process-wide pools: a pool of 4 threads where extra tasks wait in a
 * queue, and a cached pool that starts threads as needed and reuses idle ones.
 */
package com.dramevel.koo_rtmpt.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务：execute 用于连接等固定任务，excuteCahce 用于读取缓存等短任务
 */
public class ThreadTask {

    private static final ExecutorService FIXED_EXECUTOR = Executors.newFixedThreadPool(4);
    private static final ExecutorService CACHE_EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        FIXED_EXECUTOR.execute(runnable);
    }

    public static void excuteCahce(Runnable runnable) {
        CACHE_EXECUTOR.execute(runnable);
    }
}
