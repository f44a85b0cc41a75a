/*
 * Draws 27 index letters in equal slots down the view's height and turns touches into letter
 * picks. onTouchEvent maps the touch's y to a slot and records it in choose. Only when the slot
 * changes does it call the listener and show the letter in the text view. onDraw then highlights
 * the chosen slot. Lifting or cancelling clears the pick and hides the text view.
 */
package cn.drasato.vps.parents.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index beside a list: A to Z and #, top to bottom. Touching or sliding over a letter
 * tells the listener and shows the letter in the text view given to setTextView.
 */
public class SlideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * Index of the letter under the finger, or -1 while nothing is touched.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SlideBar(Context context) {
        super(context);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float singleHeight = (float) getHeight() / LETTERS.length;
        paint.setTextAlign(Paint.Align.CENTER);
        // Text fills 80% of a slot but never exceeds 14dp, so a short bar shrinks the letters.
        paint.setTextSize(Math.min(singleHeight * 0.8f, 14 * getResources().getDisplayMetrics().density));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.rgb(49, 173, 255) : Color.rgb(102, 102, 102));
            paint.setFakeBoldText(i == choose);
            // The baseline sits 80% down each slot. On a 540 px bar each slot is 20 px, so letter
            // 1 is drawn at baseline 36.
            canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * i + singleHeight * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // y over height, times 27, gives the slot: y 100 on a 540 px bar gives 5, which is F. A
        // touch well beyond the bar gives an index outside 0 to 26, which the check below ignores.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                setBackgroundColor(Color.TRANSPARENT);
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                setBackgroundColor(0x22000000);
                // Moves within the same slot fire nothing, so the listener hears each new letter
                // once.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (textView != null) {
                        textView.setText(LETTERS[index]);
                        textView.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        return true;
    }
}
