/*
 * Decides for each gesture whether the refresh layout may take the touch or must leave it to its
 * child. ACTION_DOWN records the start point and clears the sideways flag. Each ACTION_MOVE
 * measures the drag against the system touch slop. Once a drag is judged sideways, every later
 * move of that gesture returns false until the next ACTION_DOWN. All other cases fall through to
 * SwipeRefreshLayout's own interception.
 */
package cn.drasato.vps.parents.woxue.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A pull-to-refresh layout that lets sideways drags through to its content (the shop page's
 * sliders) and starts a refresh only on a downward drag.
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    /** Whether the current gesture went sideways first. */
    private boolean horizontalDrag;

    public VerticalSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDrag) {
                    return false;
                }
                float dx = Math.abs(event.getX() - startX);
                float dy = Math.abs(event.getY() - startY);
                // A drag counts as sideways only past the slop and when it is more horizontal than
                // vertical: with slop 8, dx 20 and dy 5 pass, while dx 20 and dy 25 do not.
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
