/* Stand-in for MPAndroidChart's (v2 API) MarkerView: a layout the chart draws at a touched entry. */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {

	public MarkerView(Context context, int layoutResource) {
		super(context);
		View inflated = LayoutInflater.from(context).inflate(layoutResource, this);
		inflated.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		measureAndLayout();
	}

	/** Fills the marker for the entry before each draw. */
	public abstract void refreshContent(Entry e, Highlight highlight);

	/** Offset of the marker's left edge from the entry's x position, in px. */
	public abstract int getXOffset();

	/** Offset of the marker's top edge from the entry's y position, in px. */
	public abstract int getYOffset();

	private void measureAndLayout() {
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		measure(spec, spec);
		layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
	}

	/** Draws the marker for the entry at (posX, posY) on the chart's canvas. */
	public void draw(Canvas canvas, float posX, float posY) {
		measureAndLayout();
		int saveId = canvas.save();
		canvas.translate(posX + getXOffset(), posY + getYOffset());
		draw(canvas);
		canvas.restoreToCount(saveId);
	}
}
