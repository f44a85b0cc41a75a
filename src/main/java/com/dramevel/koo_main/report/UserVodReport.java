/*
 * Sends replay progress as an ordered broadcast on the same action as live reports, restricted to
 * the app's own package. The single shared instance keeps whatever the last initData call stored.
 * report sends the given percent and time together with those values. Nothing is sent until both
 * the activity and proObj are non-null. Each call sends one broadcast, and there is no timer.
 */
package com.dramevel.koo_main.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/**
 * 回播上报
 */
public class UserVodReport {
    private Activity activity;
    private Object proObj;
    private String liveid;
    private String userid;
    private String sep;


    private UserVodReport(){

    }
    public enum Singleton{
        INSTANCE;

        private UserVodReport singleton;

        //JVM会保证只实例化一次
        Singleton(){
            singleton = new UserVodReport();
        }

        public UserVodReport getInstance(){
            return singleton;
        }
    }

    public static UserVodReport getInstance(){
        return Singleton.INSTANCE.getInstance();
    }

    /**
     * The value passed as sex is stored as sep and sent under the "sep" key.
     */
    public void initData(Activity activity, Object proObj, String liveid, String userid, String sex) {
        this.activity = activity;
        this.proObj = proObj;
        this.liveid = liveid;
        this.userid = userid;
        this.sep = sex;
    }

    /**
     * 回播上报进度
     */
    public void report(int percent, long time) {
        if (proObj != null && activity != null) {
            //上报进度
            Intent proIntent = new Intent();
            proIntent.setAction(ReportConfig.liveReportReceiver);
            proIntent.setPackage(activity.getPackageName());
            Bundle bundle = new Bundle();
            // Throws ClassCastException if proObj is not Serializable.
            bundle.putSerializable("proObj", (Serializable) proObj);
            bundle.putInt("percent", percent);//进度
            bundle.putString("liveid", liveid);
            bundle.putString("userid", userid);
            bundle.putString("sep", sep);
            // The time is passed through unchanged as a long, with no unit conversion.
            bundle.putLong("time", time);
            proIntent.putExtras(bundle);
            activity.sendOrderedBroadcast(proIntent, null);
        }
    }
}
