/*
 * Fluent configuration for the server log module. The constructor prepares crash handling and
 * stores the post URL, and the setters record which levels to send and where output goes. build()
 * hands everything to LogToServer, whose static fields then govern every later post.
 */
package com.dramevel.koo_common.LogModule;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * 设置日志是否输出
 */
public class LogManage{
    private boolean isPrintToConsole;
    private boolean isPrintToServer;
    private Set printLogKindList;
    private String postUrl;

    public LogManage(Context context,String url) {
        CrashHandler.getInstance().init(context);//初始化统一异常处理
        printLogKindList =  new HashSet();
        postUrl = url;
    }

    /**
     * 是否输出程序崩溃日志
     * @param isOpen true-打印 false-不打印
     * */
    public LogManage isOpenCrashLog(boolean isOpen){
        CrashHandler.isOpenLog(isOpen);
        return this;
    }

    /**
     * 指定需要输出log的级别
     * */
    public LogManage setLogKind(int...logKind) {
        // Replaces the previous set; calling it with no arguments leaves the set empty, and once
        // built no level is sent. Duplicates collapse.
        printLogKindList.clear();
        for (int i = 0; i < logKind.length; i++) {
            printLogKindList.add(logKind[i]);
        }
        return this;
    }

    public LogManage isPrintLogToServer(boolean isPrint) {
        isPrintToServer = isPrint;
        return this;
    }

    public LogManage isPrintLogToConsole(boolean isPrint) {
        isPrintToConsole = isPrint;
        return this;
    }

    public LogToServer build() {
        return new LogToServer(postUrl,printLogKindList,isPrintToServer,isPrintToConsole);
    }
}
