/*
 * Listens for alarm-clock alerts from many clock apps and for phone-state broadcasts, and turns
 * them into start and finish calls on a ReceiverListener. initBroadCast stores the context, builds
 * one receiver around the given listener and registers it for every action in RECEIVERKEY.
 * unRegisterReceiver unregisters that receiver and clears both static fields. Because the state is
 * static, a second initBroadCast overwrites the stored receiver reference, and only the stored one
 * is unregistered later.
 */
package com.dramevel.koo_common.BroadCastUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

public class ReceiverUtils {

    private static Context mContext;

    private static BroadcastReceiver broadcastReceiver;

    /**
     * onReceive sorts these by substring rather than exact match: alarm-alert actions mean start,
     * alarm-done and killed actions mean finish, and the phone-state action is resolved through
     * the call state.
     */
    private static final String[] RECEIVERKEY = new String[]{
            "com.android.deskclock.ALARM_ALERT",
            "com.android.alarmclock.ALARM_ALERT",
            "com.lge.clock.alarmclock.ALARM_ALERT",
            "com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT",
            "com.sonyericsson.alarm.ALARM_ALERT",
            "com.htc.android.worldclock.ALARM_ALERT",
            "com.htc.worldclock.ALARM_ALERT",
            "com.lenovomobile.deskclock.ALARM_ALERT",
            "com.cn.google.AlertClock.ALARM_ALERT",
            "com.htc.android.worldclock.intent.action.ALARM_ALERT",
            "com.lenovo.deskclock.ALARM_ALERT",
            "com.oppo.alarmclock.alarmclock.ALARM_ALERT",
            "com.zdworks.android.zdclock.ACTION_ALARM_ALERT",

            "com.android.deskclock.ALARM_DONE",
            "com.android.alarmclock.ALARM_DONE",
            "com.lge.clock.alarmclock.ALARM_DONE",
            "com.samsung.sec.android.clockpackage.alarm.ALARM_DONE",
            "com.sonyericsson.alarm.ALARM_DONE",
            "com.htc.android.worldclock.ALARM_DONE",
            "com.htc.worldclock.ALARM_DONE",
            "com.lenovomobile.deskclock.ALARM_DONE",
            "com.cn.google.AlertClock.ALARM_DONE",
            "com.htc.android.worldclock.intent.action.ALARM_DONE",
            "com.lenovo.deskclock.ALARM_DONE",
            "com.oppo.alarmclock.alarmclock.ALARM_DONE",

            "com.android.alarmclock.alarm_killed",
            "alarm_killed",

            "android.intent.action.PHONE_STATE",
            "android.intent.action.NEW_OUTGOING_CALL"
    };

    public static void initBroadCast(Context context, ReceiverListener receiverListener) {
        // Must be set before registering, because registerBroadcastReceiver calls registerReceiver
        // on mContext.
        mContext = context;
        initBroadcastReceiver(receiverListener);
    }

    /**
     * 注册广播
     */
    private static void registerBroadcastReceiver(BroadcastReceiver bReceiver) {
        IntentFilter intentFilter = new IntentFilter();
        // Every action goes into one filter, so a single receiver gets all of them.
        for (int i = 0; i < RECEIVERKEY.length; i++) {
            intentFilter.addAction(RECEIVERKEY[i]);
        }
        mContext.registerReceiver(bReceiver, intentFilter);
    }

    private static void initBroadcastReceiver(final ReceiverListener receiverListener) {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                /*电话状态监听*/
                if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
                    // The call state is read from TelephonyManager when the broadcast arrives, not
                    // from the intent extras.
                    TelephonyManager telecomManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    int TelephonyState = telecomManager.getCallState();
                    switch (TelephonyState) {
                        // IDLE means finished and RINGING means start; OFFHOOK (answered or
                        // dialing) falls to default and calls nothing.
                        case TelephonyManager.CALL_STATE_IDLE: // 挂断
                            if (receiverListener != null) {
                                receiverListener.onFinished();
                            }
                            break;
                        case TelephonyManager.CALL_STATE_RINGING: // 来电
                            if (receiverListener != null) {
                                receiverListener.onStart();
                            }
                            break;
                        default:
                            break;
                    }
                } else {

                    /*其他应用闹钟/提醒监听*/
                    if (intent.getAction().contains("ALARM_ALERT")) {
                        if (receiverListener != null) {
                            receiverListener.onStart();
                        }
                    } else {
                        // Both "com.android.alarmclock.alarm_killed" and "alarm_killed" end with
                        // "killed".
                        if (intent.getAction().contains("ALARM_DONE") || intent.getAction().endsWith("killed")) {
                            if (receiverListener != null) {
                                receiverListener.onFinished();
                            }
                        }
                    }
                }
            }
        };

        registerBroadcastReceiver(broadcastReceiver);
    }

    /**
     * 解绑广播
     */
    public static void unRegisterReceiver() {
        // Exceptions are swallowed, for example when the receiver was never registered or is
        // already removed. The fields are cleared either way.
        try {
            if (mContext != null) {
                mContext.unregisterReceiver(broadcastReceiver);
            }
        } catch (Exception ignored) {
        }
        mContext = null;
        broadcastReceiver = null;
    }
}
