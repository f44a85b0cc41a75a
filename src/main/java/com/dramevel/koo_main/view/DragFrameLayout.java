/*
 * Tracks one gesture at a time in shared fields: the down point in screen coordinates, the margins
 * at that moment, and whether the finger has passed the touch slop. onInterceptTouchEvent takes
 * the gesture away from child views once the finger moves past the slop; onTouchEvent then moves
 * the frame and reports each step, and an up without a drag reports a click. The frame must sit in
 * a RelativeLayout, because its layout params are cast to RelativeLayout.LayoutParams.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * The small picture: a frame inside a RelativeLayout that the finger drags about by its margins,
 * kept within the area given to updateCanDranPos. A touch that doesn't move is a click.
 */
public class DragFrameLayout extends FrameLayout {
    private DragFrameListener mDragFrameListener;
    /**
     * Both are 0 until updateCanDranPos is called, and with 0 every drag is clamped to margin 0.
     */
    private int mCanDragWidth;
    private int mCanDragHeight;
    /**
     * Distance in pixels a finger must travel before a touch counts as a drag.
     */
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private int mStartLeft, mStartTop;
    private boolean isDragging = false;

    public DragFrameLayout(Context context) {
        this(context, null);
    }

    public DragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void updateCanDranPos(int width, int height) {
        mCanDragWidth = width;
        mCanDragHeight = height;
    }

    public void setDragFrameListener(DragFrameListener listener) {
        this.mDragFrameListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && isMoved(ev)) {
            isDragging = true;
        }
        // Returning true once dragging starts sends the rest of the gesture to onTouchEvent
        // instead of the children.
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Once set, isDragging stays true for the rest of the gesture, so small moves
                // after the slop still move the frame.
                if (isDragging || isMoved(event)) {
                    isDragging = true;
                    moveTo(event);
                    if (mDragFrameListener != null) {
                        mDragFrameListener.dragMoving();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragFrameListener != null) {
                    if (isDragging) {
                        mDragFrameListener.dragMoveEnd();
                    } else {
                        mDragFrameListener.onClick();
                    }
                }
                isDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
        }
        // Consuming every event keeps the up coming here, so the click or drag end is always
        // reported.
        return true;
    }

    private void startTouch(MotionEvent event) {
        mDownX = event.getRawX();
        mDownY = event.getRawY();
        // Margins are the frame's position; they are read at down so moveTo adds finger travel to
        // where the frame started.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        mStartLeft = params.leftMargin;
        mStartTop = params.topMargin;
        isDragging = false;
    }

    private boolean isMoved(MotionEvent event) {
        return Math.abs(event.getRawX() - mDownX) > mTouchSlop || Math.abs(event.getRawY() - mDownY) > mTouchSlop;
    }

    private void moveTo(MotionEvent event) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        // Example: with a start left of 40 and the finger 25 px to the right, left is 65 before
        // clamping.
        int left = mStartLeft + (int) (event.getRawX() - mDownX);
        int top = mStartTop + (int) (event.getRawY() - mDownY);
        // Clamps to the range 0 to area minus own size: a frame 100 wide in an area 300 wide keeps
        // left between 0 and 200. If the area is smaller than the frame, the upper bound goes
        // negative and max gives 0.
        params.leftMargin = Math.max(0, Math.min(left, mCanDragWidth - getWidth()));
        params.topMargin = Math.max(0, Math.min(top, mCanDragHeight - getHeight()));
        setLayoutParams(params);
    }
}
