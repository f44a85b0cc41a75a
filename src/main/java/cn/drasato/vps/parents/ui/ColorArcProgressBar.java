/*
 * Draws a gauge from three settable values: the maximum, the current value (clamped into range
 * when set) and a unit label. onDraw sizes everything from the smaller side of the view. It draws
 * a grey 270 degree track starting at 135 degrees, overlays a gradient arc whose sweep is current
 * over maximum of that track, then writes the value and the unit below the centre.
 */
package cn.drasato.vps.parents.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A 270 degree arc that fills with colour, green through yellow to red, up to the current value
 * out of the maximum, with the value and its unit in the middle.
 */
public class ColorArcProgressBar extends View {

    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    /**
     * The last colour repeats the first so that the sweep gradient joins without a seam where it
     * wraps around the full circle.
     */
    private static final int[] COLORS = {Color.rgb(0, 200, 120), Color.rgb(255, 200, 0), Color.rgb(240, 80, 60), Color.rgb(0, 200, 120)};

    private float maxValues = 100f;
    private float currentValues;
    private String unit = "";
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ColorArcProgressBar(Context context) {
        super(context);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxValues(float maxValues) {
        this.maxValues = maxValues;
        invalidate();
    }

    /** The value, kept between 0 and the maximum. */
    public void setCurrentValues(float currentValues) {
        // Clamped against the maximum in force at the call, so set the maximum first. With a
        // maximum of 100, 150 becomes 100 and -5 becomes 0.
        this.currentValues = Math.max(0f, Math.min(currentValues, maxValues));
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // The stroke is a fourteenth of the smaller side, and the radius leaves one stroke of
        // margin: a 280 pixel side gives stroke 20 and radius 120.
        float stroke = size / 14f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f - stroke;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setShader(null);
        arcPaint.setColor(Color.rgb(230, 230, 230));
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        // A maximum of zero or less draws no coloured arc instead of dividing by it. A value of 30
        // out of 120 sweeps 270 × 30 / 120 = 67.5 degrees.
        float sweep = maxValues > 0 ? SWEEP_ANGLE * currentValues / maxValues : 0f;
        if (sweep > 0) {
            SweepGradient gradient = new SweepGradient(cx, cy, COLORS, null);
            android.graphics.Matrix rotate = new android.graphics.Matrix();
            // A SweepGradient starts at angle 0. Rotating it to 130 degrees, 5 before the arc's
            // start, lets the colours begin just before the round cap that reaches past that
            // start.
            rotate.setRotate(START_ANGLE - 5, cx, cy);
            gradient.setLocalMatrix(rotate);
            arcPaint.setShader(gradient);
            canvas.drawArc(oval, START_ANGLE, sweep, false, arcPaint);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.rgb(51, 51, 51));
        textPaint.setTextSize(radius / 2.5f);
        // Whole values print without a decimal point and others with one decimal, so 42.0 shows
        // "42" and 42.5 shows "42.5".
        String value = currentValues == (int) currentValues ? String.valueOf((int) currentValues) : String.format("%.1f", currentValues);
        canvas.drawText(value, cx, cy + radius / 8f, textPaint);
        textPaint.setColor(Color.rgb(153, 153, 153));
        textPaint.setTextSize(radius / 5f);
        canvas.drawText(unit, cx, cy + radius / 2f, textPaint);
    }
}
