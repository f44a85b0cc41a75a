/*
 * Sends watching-time reports for a live class as ordered broadcasts restricted to the app's own
 * package. initData stores the activity, progress object, ids and interval. start then runs a
 * Timer whose onTimer sends the span from startRecodDate to now and moves the start to that end,
 * so consecutive spans join without gaps. reportProForClassStop sends the final partial span with
 * its measured length, and stop cancels the timer. A single shared instance is reached through the
 * enum singleton, and initData must come before start because start reads ts.
 */
package com.dramevel.koo_main.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dramevel.koo_core.utils.timer.BaseTimerTask;
import com.dramevel.koo_core.utils.timer.ITimerListener;

import java.io.Serializable;
import java.util.Date;
import java.util.Timer;

/**
 * 直播定时上报
 */
public class UserLiveReport implements ITimerListener {

    private Activity activity;
    private Object proObj;
    private String liveid;
    private String userid;
    private String sep;
    private Timer mTimer;
    private Date lastReocdDate;
    private Date startRecodDate = null;
    /**
     * Seconds between reports; defaults to 60 until initData sets it, and is sent as "ts" in each
     * periodic report.
     */
    private int ts = 60;

    private UserLiveReport() {

    }

    public enum Singleton {
        INSTANCE;
        private UserLiveReport singleton;
        //JVM会保证只实例化一次
        Singleton() {
            singleton = new UserLiveReport();
        }
        public UserLiveReport getInstance() {
            return singleton;
        }
    }

    public static UserLiveReport getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    public void initData(Activity activity, Object proObj, String liveid, String userid, String sex, int proDataInterval) {
        this.activity = activity;
        this.proObj = proObj;
        this.liveid = liveid;
        this.userid = userid;
        this.sep = sex;
        // Clearing the start means no report is sent for an earlier session until start runs
        // again.
        startRecodDate = null;
        this.ts = proDataInterval;
    }

    private void reportPro() {
        if (startRecodDate != null) {
            // onTimer reads this as the start of the next span.
            lastReocdDate = new Date();
            if (activity != null) {
                Intent proIntent = new Intent();
                proIntent.setAction(ReportConfig.liveReportReceiver);
                proIntent.setPackage(activity.getPackageName());
                Bundle bundle = new Bundle();
                // Throws ClassCastException if proObj is not Serializable.
                bundle.putSerializable("proObj", (Serializable) proObj);
                // Milliseconds are turned into whole seconds by integer division, so 12,345 ms
                // becomes 12.
                bundle.putLong("begints", startRecodDate.getTime() / 1000);
                bundle.putLong("endts", lastReocdDate.getTime() / 1000);
                // The configured interval is sent, not the measured gap. A negative interval such
                // as -30 is sent as 30 and also stored that way.
                if (ts < 0) ts = Math.abs(ts);
                bundle.putInt("ts", ts);
                bundle.putString("liveid", liveid);
                bundle.putString("userid", userid);
                bundle.putString("sep", sep);
                proIntent.putExtras(bundle);
                // setPackage keeps delivery inside this app. The ordered form passes the intent to
                // receivers one at a time, and null means no permission is required.
                activity.sendOrderedBroadcast(proIntent, null);
            }
        }
    }

    /**
     * 下课时停止统计
     */
    public void reportProForClassStop() {
        // Neither cancels the timer nor resets the start, so stop has to be called separately.
        if (startRecodDate != null) {
            lastReocdDate = new Date();
            if (activity != null && proObj != null) {
                Intent proIntent = new Intent();
                proIntent.setAction(ReportConfig.liveReportReceiver);
                proIntent.setPackage(activity.getPackageName());
                Bundle bundle = new Bundle();
                bundle.putSerializable("proObj", (Serializable) proObj);
                bundle.putLong("begints", startRecodDate.getTime() / 1000);
                bundle.putLong("endts", lastReocdDate.getTime() / 1000);

                // Uses the measured span; a start at 100 s and an end at 145 s give 45.
                int curts = (int) ((lastReocdDate.getTime() / 1000) - (startRecodDate.getTime() / 1000));
                if (curts < 0) curts = Math.abs(curts);
                bundle.putInt("ts", curts);
                bundle.putString("liveid", liveid);
                bundle.putString("userid", userid);
                bundle.putString("sep", sep);
                proIntent.putExtras(bundle);
                activity.sendOrderedBroadcast(proIntent, null);
            }
        }
    }

    public synchronized void start() {
        // Stopping first means a repeated start never leaves two timers running.
        stop();
        mTimer = new Timer();
        BaseTimerTask task = new BaseTimerTask(this);
        // The first report fires one interval after start. Timer.schedule throws when ts is 0 or
        // negative, because the period must be positive.
        mTimer.schedule(task, ts * 1000, ts * 1000);
        // start and onTimer are both synchronized, so a tick cannot run before the start date is
        // set.
        startRecodDate = new Date();
    }

    public synchronized void stop() {
        if (mTimer!=null) {
            mTimer.cancel();
            mTimer = null;
            // The start is cleared only when a timer existed.
            startRecodDate = null;
        }
    }

    @Override
    public synchronized void onTimer() {
        // After stop or initData there is no start, so a tick that is still pending sends nothing.
        if (startRecodDate == null) return;
        reportPro();
        // The next span begins where this one ended.
        startRecodDate = lastReocdDate;
    }

}
