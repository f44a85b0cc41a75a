/*
 * Sends JSON log records over HTTP using configuration held in static fields, so all senders share
 * one setup. The four-argument constructor, reached through LogManage.build(), overwrites that
 * setup. The ServerParamBuilder constructor performs one send: it formats the record, initialises
 * OKHttpUtils and posts, logging the body to Logcat first when console output is on. Until a build
 * with levels runs, the enabled set is empty and nothing is sent.
 */
package com.dramevel.koo_common.LogModule;

import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * 将日志输出到后台服务器
 * */
public class LogToServer {
    private static final String TAG = "LOG_INFO_JSON";
    /**
     * level is inserted as a bare number. userId, info and model are escaped and then placed
     * inside quotes.
     */
    private static final String LOG_INFO_FORMAT = "{\"level\":%s,\"userId\":\"%s\",\"info\":\"%s\",\"model\":\"%s\"}";
    public static final int LEVEL_INFO = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_WARN = 2;
    public static final int LEVEL_ERROR = 3;
    public static final int LEVEL_FATAL = 4;
    public static final int LEVEL_NOTICE = 5;

    //指定需要输出的log的级别
    private static Set printLogKindList =  new HashSet();
    /**
     * Default post URL handed to new builders by initServerBuilder; it stays empty until a
     * LogManage build sets it.
     */
    private static String postUrl = "";
    private static boolean isPrintToServer = true;
    private static boolean isPrintToConsole = true;

    private static String getLogInfoJson(int level,String userId,String info,String model) {
        // Example: level 3, userId u1, info a"b and model m give
        // {"level":3,"userId":"u1","info":"a\"b","model":"m"}. A null field passes through
        // escapeJson as null, and String.format writes it as the text null inside the quotes.
        return String.format(LOG_INFO_FORMAT,level+"",escapeJson(userId),escapeJson(info),escapeJson(model));
    }

    //转义字符串中的json特殊字符
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added for quotes and control
        // characters are not doubled again.
        return value.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
    }

    /**
     * 发送log到后台服务器
     * @param postServerUrl 发送到后台服务器的地址
     * @param toServerJson 发送到后台服务器内容的json的字符串
     * @param okHttpCallBack 回调
     * */
    private static void postLogToServer(String postServerUrl,final String toServerJson,OkHttpCallBack okHttpCallBack) {
        if (isPrintToConsole) {
            Log.i(TAG, "toServerJson :  " + toServerJson);
        }

        if (isPrintToServer) {
            OKHttpUtils.postToServer(postServerUrl, toServerJson, okHttpCallBack);
        }
    }

    /**
     * Same as the static overload but posts without a callback.
     */
    private void postLogToServer(String postServerUrl,final String toServerJson) {
        if (isPrintToConsole) {
            Log.i(TAG, "toServerJson :  " + toServerJson);
        }

        if (isPrintToServer) {
            OKHttpUtils.postToServer(postServerUrl,toServerJson,null);
        }
    }

    public LogToServer(ServerParamBuilder serverBuilder, OkHttpCallBack okHttpCallBack) {
        String toServerJson = "";
        // Only enabled levels get a JSON body; for any other level nothing is sent.
        if (printLogKindList.contains(serverBuilder.level)){
            toServerJson = getLogInfoJson(serverBuilder.level,serverBuilder.userId,serverBuilder.info,serverBuilder.model);
        } else {
            return;
        }

        OKHttpUtils.init();//每次发送前初始化
        if (okHttpCallBack!=null) {
            postLogToServer(serverBuilder.url,toServerJson, okHttpCallBack);
        } else {
            postLogToServer(serverBuilder.url,toServerJson);
        }
    }

    public LogToServer(String postToSerUrl,Set printLogKindSet,boolean isPrintToServer,boolean isPrintToConsole) {
        postUrl = postToSerUrl;
        // Copies the given set's current contents into the shared set, so later changes to
        // LogManage's set have no effect until the next build.
        printLogKindList.clear();
        printLogKindList.addAll(printLogKindSet);
        LogToServer.isPrintToServer = isPrintToServer;
        LogToServer.isPrintToConsole = isPrintToConsole;
    }

    //postToServer一连串的配置需要。对外提供初始化参数的唯一入口
    public static LogManage initLogManage(Context context,String postUrl) {
        return new LogManage(context,postUrl);
    }

    //提供给外部发送log到后台
    public static ServerParamBuilder initServerBuilder() {
        return new ServerParamBuilder(postUrl);
    }

}
