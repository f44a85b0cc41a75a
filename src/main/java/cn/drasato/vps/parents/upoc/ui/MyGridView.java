/*
 * Adds a listener that onTouchEvent calls when a finger lifts on a spot no cell covers, before the
 * grid's own touch handling runs.
 */
package cn.drasato.vps.parents.upoc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A grid that also tells when a tap lands on its empty space, between or after the cells.
 */
public class MyGridView extends GridView {

    public interface OnTouchBlankPositionListener {
        void onTouchBlank(MotionEvent event);
    }

    private OnTouchBlankPositionListener blankListener;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
        this.blankListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // pointToPosition returns INVALID_POSITION for any point outside every child, such as
        // padding or the space after the last cell. The event still reaches the grid afterwards,
        // so scrolling and clicks keep working.
        if (blankListener != null && event.getAction() == MotionEvent.ACTION_UP
                && pointToPosition((int) event.getX(), (int) event.getY()) == AdapterView.INVALID_POSITION) {
            blankListener.onTouchBlank(event);
        }
        return super.onTouchEvent(event);
    }
}
