/*
 * A Scroller whose animated scrolls can be made instant. Both startScroll forms end in the
 * five-argument one, which passes a duration of 0 while noDuration is set.
 */
package com.example.whiteboard.utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * ViewPager 的滚动器：setNoDuration(true) 时翻页没有滚动时间（跳页瞬移）
 */
public class MScroller extends Scroller {
    private boolean noDuration;

    public MScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setNoDuration(boolean noDuration) {
        this.noDuration = noDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, noDuration ? 0 : duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The form without a duration uses 250 ms, but it still goes through the override, so
        // noDuration applies here too.
        startScroll(startX, startY, dx, dy, 250);
    }
}
