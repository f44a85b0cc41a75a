/*
 * Installs an MScroller into a ViewPager by reflection on the pager's declared sInterpolator and
 * mScroller fields, so that getScroller().setNoDuration can make that pager's page changes
 * instant.
 */
package com.example.whiteboard.utils;

import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * 把 ViewPager 的滚动器换成 MScroller，以便跳页时去掉滚动时间
 */
public class ViewPageHelper {
    private MScroller scroller;

    public ViewPageHelper(ViewPager viewPager) {
        try {
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new MScroller(viewPager.getContext(), (Interpolator) interpolatorField.get(null));
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(viewPager, scroller);
        } catch (Exception e) {
            // If either field lookup or write fails, this scroller is not set into the pager, so
            // its noDuration setting does not change that pager's scrolling.
            scroller = new MScroller(viewPager.getContext(), null);
        }
    }

    public MScroller getScroller() {
        return scroller;
    }
}
