/*
 * Turns touches into moves and resizes by changing the view's margin layout parameters, clamped to
 * the parent. Every event goes to a gesture detector first, so single and double taps reach
 * onLayoutClick and onLayoutDoubleTap for any user. Dragging and pinching only happen when
 * RoomUtils marks the user as role 1 or authorised. When the finger lifts, the subclass gets
 * onLayoutZoom or onLayoutMove, then childOnLayout.
 */
package tv.buka.roomSdk.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import tv.buka.roomSdk.util.RoomUtils;

/**
 * A window that the teacher, or a user who is authorised, drags with one finger and sizes with
 * two, inside its parent. The subclass hears of each move, zoom, tap and double tap.
 */
public abstract class DragScaleView extends RelativeLayout {

    /** The window fills its parent. */
    public boolean isFull = false;
    /** The window was sized by hand. */
    public boolean isZoom = false;

    /**
     * Stored by setMyVideoLayoutType for subclasses; nothing in this class reads it.
     */
    protected int myVideoLayoutType = 0;

    private GestureDetector gestureDetector;
    private float lastX;
    private float lastY;
    private float startSpan;
    private int startWidth;
    private int startHeight;
    private boolean moved;
    private boolean zoomed;

    public DragScaleView(Context context) {
        super(context);
        init(context);
    }

    public DragScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onLayoutClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onLayoutDoubleTap();
                return true;
            }
        });
    }

    public void setMyVideoLayoutType(int type) {
        myVideoLayoutType = type;
    }

    private boolean canArrange() {
        return RoomUtils.userRole == 1 || RoomUtils.isAuthorization;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning true even when arranging isn't allowed keeps the whole gesture coming to this
        // view, which the gesture detector needs in order to see taps. A view whose layout params
        // carry no margins is never moved or sized.
        if (!canArrange() || !(getLayoutParams() instanceof MarginLayoutParams)) {
            return true;
        }
        MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                moved = false;
                zoomed = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The size and finger distance at the moment a second finger lands are the base
                // that later pinch steps scale from.
                startSpan = span(event);
                startWidth = getWidth();
                startHeight = getHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                View parent = (View) getParent();
                // A startSpan of zero, with both fingers on one point, would mean dividing by
                // zero, so such events fall through to the drag branch instead.
                if (event.getPointerCount() >= 2 && startSpan > 0) {
                    float scale = span(event) / startSpan;
                    // Each side scales by the change in finger distance, kept between half its
                    // start size and the parent's size. For example, a start width of 400 with
                    // fingers going from 200 to 300 apart gives 600, which is cut to 500 in a
                    // 500-wide parent.
                    lp.width = Math.max(startWidth / 2, Math.min(parent.getWidth(), (int) (startWidth * scale)));
                    lp.height = Math.max(startHeight / 2, Math.min(parent.getHeight(), (int) (startHeight * scale)));
                    zoomed = true;
                } else {
                    // Raw screen coordinates are used because the view's own coordinates shift
                    // with it while it is dragged.
                    int dx = (int) (event.getRawX() - lastX);
                    int dy = (int) (event.getRawY() - lastY);
                    // Moves under 4 pixels (|dx|+|dy|) are dropped without updating lastX and
                    // lastY, so slow movement adds up until it passes the threshold: a step of 2
                    // is ignored, then the next event moves the view by the full 5.
                    if (Math.abs(dx) + Math.abs(dy) < 4) {
                        return true;
                    }
                    // Margins stay between zero and the parent size minus the view's size, so the
                    // window stays wholly inside its parent.
                    lp.leftMargin = Math.max(0, Math.min(parent.getWidth() - getWidth(), lp.leftMargin + dx));
                    lp.topMargin = Math.max(0, Math.min(parent.getHeight() - getHeight(), lp.topMargin + dy));
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    moved = true;
                }
                setLayoutParams(lp);
                break;
            case MotionEvent.ACTION_UP:
                // A pinch wins over a drag in the same gesture, and a drag also clears the full
                // state.
                if (zoomed) {
                    onLayoutZoom();
                } else if (moved) {
                    isFull = false;
                    onLayoutMove();
                }
                childOnLayout();
                break;
        }
        return true;
    }

    private static float span(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    protected abstract void childOnLayout();

    protected abstract void onLayoutMove();

    protected abstract void onLayoutClick();

    protected abstract void onLayoutZoom();

    protected abstract void onLayoutDoubleTap();

    protected abstract void resetVideo();
}
