/*
 * Registers a global layout listener on the activity's decor view. After each layout it takes the
 * decor height less the visible frame's height. It calls the listener only when that difference
 * has changed since the last layout.
 */
package com.dramevel.chat.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a listener when the soft keyboard opens or closes, from the window's visible frame.
 */
public class SoftKeyboardUtil {

    public static void observeSoftKeyboard(Activity activity, final OnSoftKeyboardChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at -1 so the first layout, whose covered height is 0 or more, is always
            // reported.
            int previousKeyboardHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.bottom - rect.top;
                int height = decorView.getHeight();
                int keyboardHeight = height - displayHeight;
                if (previousKeyboardHeight != keyboardHeight) {
                    // More than a quarter of the window covered counts as a keyboard.
                    boolean hide = (double) displayHeight / height > 0.75;
                    // Visible is passed as true when 75% or less is shown: 1200 of 1920 px is
                    // 0.625, so visible; 1800 of 1920 is about 0.94, so hidden.
                    listener.onSoftKeyBoardChange(keyboardHeight, !hide);
                }
                previousKeyboardHeight = keyboardHeight;
            }
        });
    }

    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
    }
}
