/*
 * Sets up server logging once through LogToServer and keeps static user fields, which are joined
 * into a "|" separated prefix that reportLog puts in front of every message.
 */
package com.dramevel.koo_main.utils.log;

import android.content.Context;

import com.dramevel.koo_common.LogModule.LogToServer;

/**
 * 日志初始化到数据中心
 */
public class ReportLogUtils {
    private static String _classId = "";
    private static String _userName = "";
    private static String _address = "";
    private static String _userId = "";
    private static String log = "";

    public static void init(Context activity, String device){
        LogToServer.initLogManage(activity, device)
                .isOpenCrashLog(false)
                .isPrintLogToServer(true)
                .isPrintLogToConsole(true)
                .setLogKind(LogToServer.LEVEL_NOTICE, LogToServer.LEVEL_DEBUG)
                .build();
    }

    public static void initParams(String userId, String classId, String userName) {
        _classId = classId;
        _userName = userName;
        log = "android|" + _address + "|" + _userName + "|" + _classId + "|";
        _userId = userId;
    }

    public static void setIp(String IP) {
        _address = IP;
        log = "android|" + IP + "|" + _userName + "|" + _classId + "|";
    }

    public static void reportLog (String loginfo) {
        // Before either setter runs the prefix is "", so only loginfo is sent.
        LogToServer.initServerBuilder().info(log + loginfo).level(LogToServer.LEVEL_NOTICE).model("android-V1.0.1").userId(_userId).post();
    }
}
