/*
 * Shows every row instead of scrolling while setIsMeasure(true) holds; setIsMeasure requests
 * layout so the new mode applies at the next measure.
 */
package cn.drasato.vps.parents.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list for use inside another list's row: with setIsMeasure(true) it shows all its rows instead
 * of scrolling.
 */
public class NoScrollListView extends ListView {

    private boolean isMeasure;

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsMeasure(boolean isMeasure) {
        this.isMeasure = isMeasure;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isMeasure) {
            // The parent's height spec is replaced by a very large AT_MOST bound, so ListView
            // measures its height as the sum of its rows.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
