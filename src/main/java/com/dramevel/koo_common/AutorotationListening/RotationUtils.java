/*
 * Watches the system auto-rotate setting "accelerometer_rotation" and reports it to one registered
 * listener. startObserver registers this observer for that setting's URI, and stopObserver removes
 * it. While registered, each change re-reads the value and calls the listener with true when it
 * equals 1 and false otherwise. getRotationStatus reads the same value on demand and works whether
 * or not the observer is registered.
 */
package com.dramevel.koo_common.AutorotationListening;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

public class RotationUtils extends ContentObserver {
    private Context context;
    private ContentResolver mResolver;
    private RotationListener rotationListener = null;

    public RotationUtils(Handler handler, Context context) {
        super(handler);
        this.context = context;
        mResolver = context.getContentResolver();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // A missing setting reads as 0, so it is reported as false.
        if (getRotationStatusInt() == 1) {
            if (rotationListener != null) {
                rotationListener.onChange(true);
            }
        } else {
            if (rotationListener != null) {
                rotationListener.onChange(false);
            }
        }
    }

    public boolean getRotationStatus() {
        return getRotationStatusInt() == 1;
    }

    public void startObserver() {
        // notifyForDescendants is false, so only this exact setting URI triggers onChange.
        mResolver.registerContentObserver(
                Settings.System.getUriFor("accelerometer_rotation"), false, this);
    }

    public void stopObserver() {
        mResolver.unregisterContentObserver(this);
    }

    private int getRotationStatusInt() {
        int status = 0;
        try {
            status = Settings.System.getInt(
                    context.getContentResolver(), "accelerometer_rotation");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return status;
    }

    public void setRotationListener(RotationListener rotationListener) {
        this.rotationListener = rotationListener;
    }

    public interface RotationListener {
        void onChange(boolean status);
    }
}
