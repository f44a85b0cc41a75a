/*
 * Installs one shared handler as the default for uncaught exceptions. If logging is on, it logs
 * each exception with the thread and package name. It then passes the exception to whatever
 * handler was the default before init. getInstance followed by init must run before any crash can
 * be caught, and isOpenLog switches logging for every later crash.
 */
package com.dramevel.koo_common.LogModule;

import android.content.Context;
import android.util.Log;

/**
 * 统一异常处理: logs an uncaught exception when opened, then hands it on to the handler that was
 * there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static CrashHandler mInstance;
    private static boolean isOpenLog = true;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (mInstance == null) {
            mInstance = new CrashHandler();
        }
        return mInstance;
    }

    public static void isOpenLog(boolean isOpen) {
        isOpenLog = isOpen;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        // Skips a repeated init, so the handler never records itself as its own predecessor, which
        // would make uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (isOpenLog) {
            // mContext is set by init, the same call that installs this handler, so it is present
            // whenever a crash arrives that way.
            Log.e(TAG, "uncaught exception in " + thread.getName() + " (" + mContext.getPackageName() + ")", ex);
        }
        // With no earlier handler, the exception ends here after logging, and this code does not
        // stop the process.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
