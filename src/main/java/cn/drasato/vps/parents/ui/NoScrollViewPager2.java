/*
 * Lets the ViewPager drag pages only for edge swipes and otherwise hands touches to the child
 * views. Each ACTION_DOWN records the start x, and each ACTION_MOVE compares the current x with
 * it. The two methods share x, lastX and scroll: scroll true means the pager stays out, and false
 * means it intercepts and handles the gesture itself. The adapter must be set before any move
 * event arrives.
 */
package cn.drasato.vps.parents.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.drasato.vps.parents.utils.LogUtil;

/**
 * 继承{@link ViewPager}，禁止其水平滑动
 */
@SuppressWarnings("unused")
public class NoScrollViewPager2 extends ViewPager {

    /**
     * Recomputed on every move, so a value from setScroll lasts only until the next drag.
     */
    private boolean scroll = true;
    private int x;
    private int lastX;

    public NoScrollViewPager2(Context context) {
        super(context);
    }

    public NoScrollViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean b) {

        this.scroll = b;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        LogUtil.e("TAD",getMeasuredWidth()+"==="+getWidth()+"-----"+x);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            x = (int) ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            lastX = (int) ev.getX();


            // On the last page the pager handles the gesture only when the finger moves right from
            // within 100 px of the left edge.
            if (getCurrentItem() == getAdapter().getCount() - 1) {

                if (lastX >= x && x <= 100) {
                    scroll = false;
                } else {
                    scroll = true;
                }
            } else {
                // On other pages the pager stays out for a left move that starts more than 100 px
                // from the right edge, and for a right move that starts more than 100 px from the
                // left edge. With width 1080, a left move from x=1000 falls to the else branch, so
                // the pager drags.
                if (lastX < x && x < getWidth() - 100) {
                    scroll = true;
                } else if (lastX >= x && x > 100) {
                    scroll = true;
                } else {
                    scroll = false;
                }
            }

        }
        // A true scroll returns false, which leaves the event unconsumed.
        return scroll ? false : super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            x = (int) ev.getX();
            // The down event always reaches the children; only a later move may be intercepted.
            // The pager still records it, so that move can drag.
            super.onInterceptTouchEvent(ev);
            return false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            lastX = (int) ev.getX();


            if (getCurrentItem() == getAdapter().getCount() - 1) {

                if (lastX >= x && x <= 100) {
                    scroll = false;
                } else {
                    scroll = true;
                }
            } else {
                if (lastX < x && x < getWidth() - 100) {
                    scroll = true;
                } else if (lastX >= x && x > 100) {
                    scroll = true;
                } else {
                    scroll = false;
                }
            }

        }
        return scroll ? false : true;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item,smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
