/*
 * Extends DragScaleView, keeping its drag and scale behaviour, while all six overridden hooks are
 * empty, so this view adds no reaction of its own.
 */
package tv.buka.roomSdk.view.room;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class HWKView extends DragScaleView {

    public HWKView(Context context) {
        super(context);

        TextView txb = new TextView(context);
        txb.setText("是的法师打发第三方");
        txb.setTextColor(Color.BLACK);
        txb.setTextSize(30);
    }

    /**
     * This constructor, used for layout inflation, sets only the text, not the colour and size set
     * by the other constructor.
     */
    public HWKView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView txb = new TextView(context);
        txb.setText("是的法师打发第三方");
    }

    @Override
    protected void resetVideo() {

    }

    @Override
    protected void onLayoutDoubleTap() {

    }

    @Override
    protected void onLayoutMove() {

    }

    @Override
    protected void onLayoutZoom() {

    }

    @Override
    protected void childOnLayout() {

    }

    @Override
    protected void onLayoutClick() {

    }
}
