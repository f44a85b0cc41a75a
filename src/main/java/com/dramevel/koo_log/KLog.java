/*
 * Static logcat wrapper that writes info, debug and error messages under one tag. Each message is
 * prefixed with the calling thread, source file, method and line, and nothing is written while
 * mIsLogEnable is false.
 */
package com.dramevel.koo_log;

import android.util.Log;

public class KLog
{
    public static boolean mIsLogEnable = true;
    public static boolean mIsSaveDisk = false;
    /**
     * Tag passed to every Log call.
     */
    private static String rootName = "KOO-LOG";

    private static void init(String name)
    {
        rootName = name;
    }

    public static void i(String info)
    {
        if(mIsLogEnable == false)
        {
            return;
        }

        String threadname = Thread.currentThread().getName();
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        // Index 0 is this logging method itself, so index 1 is the frame that called it; wrapping
        // these methods in another helper would report the helper instead.
        StackTraceElement ste = stackTrace[1];

        // Output looks like "[main][Foo.java][onCreate]42[text]", where the line number is the
        // only field without brackets.
        Log.i(rootName, String.format("[%s][%s][%s]%s[%s]", threadname,ste.getFileName(),ste.getMethodName(),ste.getLineNumber(),info));
    }

    public static void d(String info)
    {
        if(mIsLogEnable == false)
        {
            return;
        }

        String threadname = Thread.currentThread().getName();

        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        StackTraceElement ste = stackTrace[1];

        Log.d(rootName, String.format("[%s][%s][%s]%s[%s]", threadname,ste.getFileName(),ste.getMethodName(),ste.getLineNumber(),info));
    }

    public static void e(String info)
    {
        if(mIsLogEnable == false)
        {
            return;
        }

        String threadname = Thread.currentThread().getName();

        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        StackTraceElement ste = stackTrace[1];

        Log.e(rootName, String.format("[%s][%s][%s]%s[%s]", threadname,ste.getFileName(),ste.getMethodName(),ste.getLineNumber(),info));
    }


}
