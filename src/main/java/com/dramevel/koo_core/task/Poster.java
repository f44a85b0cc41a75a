/*
 * Keeps one Handler bound to the main looper, so code on any thread can post Runnables to run on
 * the UI thread.
 */
package com.dramevel.koo_core.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands work over to the main thread.
 */
public class Poster extends Handler {

    private static Poster mInstance;

    private Poster() {
        super(Looper.getMainLooper());
    }

    public static synchronized Poster getInstance() {
        if (mInstance == null) {
            mInstance = new Poster();
        }
        return mInstance;
    }
}
