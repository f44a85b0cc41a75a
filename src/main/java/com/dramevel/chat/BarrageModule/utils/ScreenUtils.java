package com.dramevel.chat.BarrageModule.utils;

import android.content.Context;
import android.view.View;

public class ScreenUtils {
    private static final int DEFAULT_WIDTH = 300;
    private static final int DEFAULT_HEIGHT = 200;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The size a measure spec gives, or DEFAULT_WIDTH when it leaves the size open.
     */
    public static int measureWidth(int measureSpec) {
        return measure(measureSpec, DEFAULT_WIDTH);
    }

    /**
     * The size a measure spec gives, or DEFAULT_HEIGHT when it leaves the size open.
     */
    public static int measureHeight(int measureSpec) {
        return measure(measureSpec, DEFAULT_HEIGHT);
    }

    private static int measure(int measureSpec, int defaultSize) {
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        if (specMode == View.MeasureSpec.EXACTLY) {
            return specSize;
        } else if (specMode == View.MeasureSpec.AT_MOST) {
            return Math.min(defaultSize, specSize);
        }
        return defaultSize;
    }
}
