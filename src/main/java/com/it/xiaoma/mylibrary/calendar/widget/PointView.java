/*
 * Draws count filled dots, each centred in an equal-width slot. setCount and setColor store the
 * new value and request a redraw; onDraw reads the current width and height on every pass. Up to
 * four dots share one row at a quarter of the height; above four, the first four fill the top row
 * and the rest continue along a row at three quarters of the height.
 */
package com.it.xiaoma.mylibrary.calendar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.it.xiaoma.mylibrary.R;

public class PointView extends View {


    private int count;
    private int currentColor;
    private float radius;
    private Paint mPaint;


    public PointView(Context context) {
        super(context);
        init();
    }

    public PointView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Radius comes from the dp2 dimension; drawn circles use three quarters of it.
        radius = getResources().getDimension(R.dimen.dp2);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.color_31ADFF));
        mPaint.setAntiAlias(true);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setColor(int color) {
        this.currentColor = color;
        // color is a color resource id, resolved through getResources, not a color value.
        mPaint.setColor(getResources().getColor(color));
        postInvalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        mPaint.setStrokeWidth(radius / 4 * 3);
        if (count > 4) {
            // at most four points per row, the rest go on a second row
            int baseWidth = width / 4;
            for (int i = 0; i < count; i++) {
                if (i < 4) {
                    canvas.drawCircle(baseWidth / 2 + i * baseWidth, getHeight() / 4, radius / 4 * 3, mPaint);
                } else {
                    canvas.drawCircle(baseWidth / 2 + (i - 4) * baseWidth, getHeight() / 4 * 3, radius / 4 * 3, mPaint);
                }
            }
        } else {
            // Returning on zero keeps width from being divided by zero below.
            if (count == 0) {
                return;
            }
            // Example: count 3 on width 300 puts centres at 50, 150, 250.
            int baseWidth = width / count;
            for (int i = 0; i < count; i++) {
                canvas.drawCircle(baseWidth / 2 + i * baseWidth, getHeight() / 4, radius / 4 * 3, mPaint);
            }
        }

    }
}
