/*
 * Replaces ImageView's drawing entirely, since onDraw never calls super. It fits a circle in the
 * padded area and paints it with the fill colour if one is set. It then either draws the text
 * centred and stops, or takes the current drawable as a bitmap and crops it into the circle
 * through a BitmapShader. The setters only store their value and request a redraw. getBitmap keeps
 * a rendered copy of a drawable that is not a bitmap, tied to that drawable instance.
 */
package cn.drasato.vps.parents.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A round avatar: the image cropped to a circle, or, while a text is set, the text (a short name)
 * centred on a circle of the fill colour.
 */
public class CircleImageView extends ImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private Bitmap bitmap;
    private Drawable bitmapDrawable;
    private String text;
    /**
     * TRANSPARENT means no background circle, and onDraw skips the fill in that case.
     */
    private int fillColor = Color.TRANSPARENT;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn when padding leaves no room, which also keeps radius positive.
        if (width <= 0 || height <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // The circle fits the smaller side: a 100 by 60 content area gets radius 30, centred at
        // (50, 30) plus padding.
        float radius = Math.min(width, height) / 2f;
        if (fillColor != Color.TRANSPARENT) {
            fillPaint.setColor(fillColor);
            canvas.drawCircle(cx, cy, radius, fillPaint);
        }
        if (!TextUtils.isEmpty(text)) {
            // The text size is a third of the diameter, so radius 30 gives size 20.
            textPaint.setTextSize(radius * 2f / 3f);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // ascent is negative, so shifting the baseline down by half of ascent plus descent
            // puts the glyphs' vertical middle on cy.
            canvas.drawText(text, cx, cy - (metrics.ascent + metrics.descent) / 2f, textPaint);
            // While text is set, the image is hidden. Setting the text to null or "" brings the
            // image back.
            return;
        }
        Bitmap image = getBitmap(width, height);
        if (image == null) {
            return;
        }
        // centre-crop the image into the circle
        float scale = Math.max(2 * radius / image.getWidth(), 2 * radius / image.getHeight());
        // The scale is the larger of the two ratios so the image covers the whole circle. A 200 by
        // 100 image with radius 30 gets max(0.3, 0.6) = 0.6, giving 120 by 60, and the translation
        // then centres it on (cx, cy).
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(cx - image.getWidth() * scale / 2f, cy - image.getHeight() * scale / 2f);
        BitmapShader shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, bitmapPaint);
    }

    private Bitmap getBitmap(int width, int height) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is drawn directly, without rendering a copy.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // other drawables are drawn once into a bitmap, again when the drawable changes
        if (bitmap == null || bitmapDrawable != drawable) {
            bitmapDrawable = drawable;
            // Drawables with no intrinsic size, such as a plain colour, are rendered at the
            // content size instead.
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        return bitmap;
    }
}
