/*
 * Builds two rows of tappable choices in code, one of twelve colour dots and one of three pen
 * sizes. A tap stores the choice in RoomUtils static fields first and then tells the optional
 * listener, so the choice is kept even when no listener is set.
 */
package tv.buka.roomSdk.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.buka.roomSdk.R;
import tv.buka.roomSdk.util.RoomUtils;

/**
 * The pen's colour (twelve dots) and width (three sizes). A choice is kept in RoomUtils and told
 * to the listener.
 */
public class ColorSelectView extends LinearLayout {

    private static final int[] COLORS = {R.drawable.shape_pen_color1, R.drawable.shape_pen_color2,
            R.drawable.shape_pen_color3, R.drawable.shape_pen_color4, R.drawable.shape_pen_color5,
            R.drawable.shape_pen_color6, R.drawable.shape_pen_color7, R.drawable.shape_pen_color8,
            R.drawable.shape_pen_color9, R.drawable.shape_pen_color10, R.drawable.shape_pen_color11,
            R.drawable.shape_pen_color12};
    private static final int[] WIDTHS = {R.string.pen_thin, R.string.pen_middle, R.string.pen_thick};

    private SetColorListener mSetColorListener;

    public ColorSelectView(Context context) {
        super(context);
        init(context);
    }

    public ColorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors end here. The dp_40 dimension sets the size of a width cell, and half of
     * it sets the size of a colour dot, each dot with a dp_2 margin on all sides.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        int size = (int) context.getResources().getDimension(R.dimen.dp_40);
        int margin = (int) context.getResources().getDimension(R.dimen.dp_2);
        LinearLayout colors = new LinearLayout(context);
        for (int i = 0; i < COLORS.length; i++) {
            // Colours are numbered from 1, so the first dot gives 1 and the twelfth gives 12; the
            // click handler captures this final copy.
            final int color = i + 1;
            View dot = new View(context);
            dot.setBackgroundResource(COLORS[i]);
            LayoutParams lp = new LayoutParams(size / 2, size / 2);
            lp.setMargins(margin, margin, margin, margin);
            dot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The static field is written before the listener is called, so a listener
                    // that reads RoomUtils already sees the new colour.
                    RoomUtils.pengColorType = color;
                    if (mSetColorListener != null) {
                        mSetColorListener.colorChanged(color);
                    }
                }
            });
            colors.addView(dot, lp);
        }
        addView(colors);
        LinearLayout widths = new LinearLayout(context);
        for (int i = 0; i < WIDTHS.length; i++) {
            // Widths step by two from the array position: thin gives 2, middle gives 4 and thick
            // gives 6.
            final int width = (i + 1) * 2;
            TextView text = new TextView(context);
            text.setText(WIDTHS[i]);
            text.setGravity(Gravity.CENTER);
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RoomUtils.penCuxiType = width;
                    if (mSetColorListener != null) {
                        mSetColorListener.penCuxi(width);
                    }
                }
            });
            widths.addView(text, new LayoutParams(size, size));
        }
        addView(widths);
    }

    /**
     * Only one listener is held, and a new one replaces the old; with null, taps only update
     * RoomUtils.
     */
    public void setSetColorListener(SetColorListener listener) {
        mSetColorListener = listener;
    }

    public interface SetColorListener {
        void colorChanged(int color);

        void penCuxi(int penCuxi);
    }
}
