package com.dramevel.koo_main.listener;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tells a single tap from a double tap: a tap is reported once no second tap follows within the
 * double-tap time; a drag is neither. It only watches: the view still gets every touch for its
 * own gestures.
 */
public class OnDoubleClickListener implements View.OnTouchListener {
    private final DoubleClickCallback mCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mCount = 0;
    private float mDownX, mDownY;

    private final Runnable mClickRunnable = new Runnable() {
        @Override
        public void run() {
            mCount = 0;
            mCallback.onClick();
        }
    };

    public OnDoubleClickListener(DoubleClickCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && !isMoved(v, event)) {
            mCount++;
            if (mCount == 1) {
                mHandler.postDelayed(mClickRunnable, ViewConfiguration.getDoubleTapTimeout());
            } else {
                mHandler.removeCallbacks(mClickRunnable);
                mCount = 0;
                mCallback.onDoubleClick();
            }
        }
        return false;
    }

    /**
     * A touch that moved further than the touch slop was a drag, not a tap.
     */
    private boolean isMoved(View v, MotionEvent event) {
        int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
        return Math.abs(event.getX() - mDownX) > slop || Math.abs(event.getY() - mDownY) > slop;
    }

    public interface DoubleClickCallback {
        void onDoubleClick();

        void onClick();
    }
}
