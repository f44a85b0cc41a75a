/*
 * Draws a filled core circle of half the view's radius and, while started, three rings that grow
 * from the core to the edge and fade as they go. onDraw computes each ring from the time since
 * start and schedules a redraw every 40 ms until stop clears the flag.
 */
package cn.drasato.vps.parents.upoc.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round button that sends out widening, fading rings while it runs (the recording state).
 */
public class DiffuseView extends View {

    /** Milliseconds a ring takes from the core to the edge. */
    private static final long RING_TIME = 2000;
    /** Rings in flight at once. */
    private static final int RINGS = 3;

    private final Paint corePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isDiffuse;
    private long startTime;

    public DiffuseView(Context context) {
        this(context, null);
    }

    public DiffuseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        corePaint.setColor(Color.parseColor("#31ADFF"));
        ringPaint.setColor(Color.parseColor("#31ADFF"));
    }

    public void start() {
        isDiffuse = true;
        startTime = System.currentTimeMillis();
        invalidate();
    }

    public void stop() {
        isDiffuse = false;
        invalidate();
    }

    public boolean isDiffuse() {
        return isDiffuse;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        float coreRadius = maxRadius / 2;
        if (isDiffuse) {
            long elapsed = System.currentTimeMillis() - startTime;
            for (int i = 0; i < RINGS; i++) {
                // Each ring is a third of a cycle apart. At 500 ms ring 0 is at phase 0.25 and
                // ring 1 at about 0.58, drawn with alpha 191 and 106.
                float phase = ((elapsed + i * RING_TIME / RINGS) % RING_TIME) / (float) RING_TIME;
                ringPaint.setAlpha((int) (255 * (1 - phase)));
                canvas.drawCircle(cx, cy, coreRadius + (maxRadius - coreRadius) * phase, ringPaint);
            }
            // Redraws about 25 times a second; the loop ends on the first draw after stop.
            postInvalidateDelayed(40);
        }
        // Drawn last, so the core covers the inner part of the rings.
        canvas.drawCircle(cx, cy, coreRadius, corePaint);
    }
}
