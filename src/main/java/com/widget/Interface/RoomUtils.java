/*
 * Launches the classroom screens for a RoomParams and returns a status int. startClass returns -1
 * while the static isPlayGK flag is set. Otherwise it starts LiveMainActivity for result, with the
 * params serialized into the intent. startPlayBackClass does the same for PlayBackMainActivity
 * without that check. Both use request code 256, so the caller's onActivityResult must compare
 * against CLASSSTATUSRESULT.
 */
package com.widget.Interface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.widget.LiveMainActivity;
import com.dramevel.koo_main.widget.PlayBackMainActivity;

/**
 * 教室相关操作
 */
public class RoomUtils {
    // 教室运行状态  true：表示在行
    public static boolean isPlayGK = false;
    // 进入教室结果
    public static int CLASSSTATUSRESULT = 256;

    /**
     * 进入教室中教室状态
     */
    public enum ClassStatus {
        // 登录成功
        LoginSuccess,
        // 登录失败
        LoginFailure,
        // 用户退出教室
        UserExitClass,
        // 被踢出教室
        KickedClass
    }

    /**
     * 进入教室
     */
    public static int startClass(Activity context, RoomParams params) {
        int result = 0;
        // Nothing in this class sets isPlayGK, so the code that runs the classroom must update it
        // for this check to refuse anything.
        if (isPlayGK) {
            result = -1;
        } else {
            final String classId = params.classId;
            // A null activity still returns 0, even though no screen is launched.
            if (context != null) {
                Intent intent = new Intent(context, LiveMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(RoomParams.SERIAL_KEY, params);
                intent.putExtras(bundle);
                context.startActivityForResult(intent, CLASSSTATUSRESULT);
            }
        }

        return result;
    }


    /**
     * 进入直播回放
     */
    public static int startPlayBackClass(Activity context, RoomParams params) {
        if (params != null && params.p != null && RoomParams.PLAY_MODE_LOCAL == params.playMode) {
        }
        if (context != null) {
            Intent intent = new Intent(context, PlayBackMainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(RoomParams.SERIAL_KEY, params);
            intent.putExtras(bundle);
            context.startActivityForResult(intent, CLASSSTATUSRESULT);
        }
        // Always returns 0, whether or not an activity started.
        return 0;
    }



    // 网络不可用时返回1，否则返回0
    public static int startForNormal(Activity context, RoomParams params) {
        // The arguments are ignored and only network availability decides the result; offline, for
        // example, gives 1.
        return !AppManager.isNetWorkAvailable() ? 1 : 0;
    }

    // 网络不可用时返回1，否则返回0
    public static int startForLiveVer(Activity context, RoomParams params) {
        return !AppManager.isNetWorkAvailable() ? 1 : 0;
    }

    public static String getClassMode(String classId) {
        return "";
    }

    public static Class getActivityClass(String classId) {
        return null;
    }
}
