/*
 * Stand-in for MPAndroidChart's (v2 API) LineChart: draws its line sets with fill, circles and
 * values, the x and y axes with their labels, the legend and the description on its canvas, and
 * on a touch highlights the nearest entry and draws the marker view there. Drag, scale and pinch
 * zoom are accepted and not done.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class LineChart extends View {
	private static final int LABEL_COUNT = 6;

	private LineData data;
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
	private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
	private final Legend legend = new Legend();
	private MarkerView markerView;
	private String description = "Description";
	private String noDataText = "No chart data available.";
	private String noDataTextDescription;
	private float extraLeft, extraTop, extraRight, extraBottom;
	private boolean highlightEnabled = true;
	private boolean touchEnabled = true;
	private boolean highlightPerDragEnabled = true;
	private boolean dragEnabled = true;
	private boolean scaleEnabled = true;
	private boolean pinchZoom;
	private boolean drawGridBackground = true;
	private float dragDecelerationFrictionCoef = 0.9f;
	private float phaseX = 1f;
	private Highlight highlight;
	private boolean clearOnUp;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	// the content rectangle and value range of the last draw, for touch lookups
	private float contentLeft, contentTop, contentRight, contentBottom;
	private float yMin, yMax;

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setData(LineData data) {
		this.data = data;
		this.highlight = null;
		invalidate();
	}

	public LineData getData() {
		return data;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public Legend getLegend() {
		return legend;
	}

	public void setMarkerView(MarkerView markerView) {
		this.markerView = markerView;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setNoDataTextDescription(String noDataTextDescription) {
		this.noDataTextDescription = noDataTextDescription;
	}

	/** Extra room around the content, in dp. */
	public void setExtraOffsets(float left, float top, float right, float bottom) {
		extraLeft = left;
		extraTop = top;
		extraRight = right;
		extraBottom = bottom;
	}

	public void setHighlightEnabled(boolean highlightEnabled) {
		this.highlightEnabled = highlightEnabled;
	}

	public void setTouchEnabled(boolean touchEnabled) {
		this.touchEnabled = touchEnabled;
	}

	public void setHighlightPerDragEnabled(boolean highlightPerDragEnabled) {
		this.highlightPerDragEnabled = highlightPerDragEnabled;
	}

	public void setDragEnabled(boolean dragEnabled) {
		this.dragEnabled = dragEnabled;
	}

	public void setScaleEnabled(boolean scaleEnabled) {
		this.scaleEnabled = scaleEnabled;
	}

	public void setPinchZoom(boolean pinchZoom) {
		this.pinchZoom = pinchZoom;
	}

	public void setDrawGridBackground(boolean drawGridBackground) {
		this.drawGridBackground = drawGridBackground;
	}

	public void setDragDecelerationFrictionCoef(float dragDecelerationFrictionCoef) {
		this.dragDecelerationFrictionCoef = dragDecelerationFrictionCoef;
	}

	/** Draws the lines from left to right over the given milliseconds. */
	public void animateX(int durationMillis) {
		if (durationMillis <= 0) {
			phaseX = 1f;
			invalidate();
			return;
		}
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(durationMillis);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				phaseX = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	public Highlight getHighlighted() {
		return highlight;
	}

	/** Highlights the entry (null clears) and redraws. */
	public void highlightValue(Highlight h) {
		highlight = h;
		invalidate();
	}

	private float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}

	private boolean hasEntries() {
		if (data == null || data.getXVals() == null || data.getXVals().isEmpty()) {
			return false;
		}
		for (LineDataSet set : data.getDataSets()) {
			if (!set.getEntries().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Both y axes and every set share the left axis's range here, and the 10% room above the top
	 * value is fixed. The library gives each axis its own range from the sets that depend on it,
	 * and reads that room from the axis's space setting.
	 */
	private void computeRange() {
		yMin = axisLeft.isStartAtZeroEnabled() ? Math.min(0f, data.getYMin()) : data.getYMin();
		if (!Float.isNaN(axisLeft.getAxisMaxValue())) {
			yMax = axisLeft.getAxisMaxValue();
		} else {
			float top = data.getYMax();
			yMax = top + Math.abs(top - yMin) * 0.1f;
		}
		if (yMax <= yMin) {
			yMax = yMin + 1f;
		}
	}

	private float xPixel(int xIndex) {
		int count = data.getXVals().size();
		if (count <= 1) {
			return (contentLeft + contentRight) / 2f;
		}
		return contentLeft + (contentRight - contentLeft) * xIndex / (count - 1);
	}

	private float yPixel(float value) {
		return contentBottom - (contentBottom - contentTop) * (value - yMin) / (yMax - yMin);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!hasEntries()) {
			textPaint.setColor(Color.rgb(247, 189, 51));
			textPaint.setTextSize(dp(12));
			textPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
			if (noDataTextDescription != null && noDataTextDescription.length() > 0) {
				canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f + dp(16), textPaint);
			}
			return;
		}
		computeRange();
		layoutContent();
		if (drawGridBackground) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.rgb(240, 240, 240));
			canvas.drawRect(contentLeft, contentTop, contentRight, contentBottom, paint);
		}
		drawYAxis(canvas, axisLeft, true);
		drawYAxis(canvas, axisRight, false);
		drawXAxis(canvas);
		for (LineDataSet set : data.getDataSets()) {
			drawDataSet(canvas, set);
		}
		drawValues(canvas);
		drawLegendAndDescription(canvas);
		drawHighlight(canvas);
	}

	private void layoutContent() {
		textPaint.setTextSize(dp(axisLeft.getTextSize()));
		float leftLabels = axisLeft.isEnabled() ? textPaint.measureText(axisLeft.getFormattedLabel(yMax)) + dp(8) : 0f;
		textPaint.setTextSize(dp(axisRight.getTextSize()));
		float rightLabels = axisRight.isEnabled() ? textPaint.measureText(axisRight.getFormattedLabel(yMax)) + dp(8) : 0f;
		textPaint.setTextSize(dp(xAxis.getTextSize()));
		float xLabels = xAxis.isEnabled() ? textPaint.getFontSpacing() + dp(4) : 0f;
		float legendRoom = legend.isEnabled() ? dp(legend.getTextSize()) + dp(8) : 0f;
		float pad = dp(10);
		contentLeft = pad + leftLabels + dp(extraLeft);
		contentRight = getWidth() - pad - rightLabels - dp(extraRight);
		contentTop = pad + dp(extraTop) + (xAxis.getPosition() == XAxis.XAxisPosition.TOP ? xLabels : 0f);
		contentBottom = getHeight() - pad - dp(extraBottom) - legendRoom
				- (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? xLabels : 0f);
		if (contentRight <= contentLeft) {
			contentRight = contentLeft + 1f;
		}
		if (contentBottom <= contentTop) {
			contentBottom = contentTop + 1f;
		}
	}

	private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
		if (!axis.isEnabled()) {
			return;
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(dp(1));
		textPaint.setColor(axis.getTextColor());
		textPaint.setTextSize(dp(axis.getTextSize()));
		textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
		float x = left ? contentLeft : contentRight;
		// Six labels split the range evenly here, so their values need not be round, while the
		// library picks rounded intervals from the axis's label count.
		for (int i = 0; i < LABEL_COUNT; i++) {
			float value = yMin + (yMax - yMin) * i / (LABEL_COUNT - 1);
			float y = yPixel(value);
			if (axis.isDrawGridLinesEnabled()) {
				paint.setColor(Color.LTGRAY);
				canvas.drawLine(contentLeft, y, contentRight, y, paint);
			}
			canvas.drawText(axis.getFormattedLabel(value), left ? x - dp(5) : x + dp(5),
					y + textPaint.getTextSize() / 3f, textPaint);
		}
		if (axis.isDrawAxisLineEnabled()) {
			paint.setColor(Color.GRAY);
			canvas.drawLine(x, contentTop, x, contentBottom, paint);
		}
	}

	private void drawXAxis(Canvas canvas) {
		if (!xAxis.isEnabled()) {
			return;
		}
		List<String> xVals = data.getXVals();
		textPaint.setColor(xAxis.getTextColor());
		textPaint.setTextSize(dp(xAxis.getTextSize()));
		textPaint.setTextAlign(Paint.Align.CENTER);
		float widest = 0f;
		for (String label : xVals) {
			widest = Math.max(widest, textPaint.measureText(label));
		}
		float room = widest + xAxis.getSpaceBetweenLabels() * textPaint.measureText("h");
		float perIndex = xVals.size() > 1 ? (contentRight - contentLeft) / (xVals.size() - 1) : room;
		int step = Math.max(1, (int) Math.ceil(room / Math.max(perIndex, 1f)));
		boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
		float labelY = bottom ? contentBottom + dp(4) + textPaint.getTextSize() : contentTop - dp(4);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(dp(1));
		for (int i = 0; i < xVals.size(); i += step) {
			float x = xPixel(i);
			if (xAxis.isDrawGridLinesEnabled()) {
				paint.setColor(Color.LTGRAY);
				canvas.drawLine(x, contentTop, x, contentBottom, paint);
			}
			canvas.drawText(xVals.get(i), x, labelY, textPaint);
		}
		if (xAxis.isDrawAxisLineEnabled()) {
			paint.setColor(Color.GRAY);
			float y = bottom ? contentBottom : contentTop;
			canvas.drawLine(contentLeft, y, contentRight, y, paint);
		}
	}

	/** The entries drawn so far by the animation, in x order. */
	private int visibleCount(LineDataSet set) {
		return (int) Math.ceil(set.getEntries().size() * phaseX);
	}

	private void drawDataSet(Canvas canvas, LineDataSet set) {
		List<Entry> entries = set.getEntries();
		int count = visibleCount(set);
		if (count == 0) {
			return;
		}
		if (set.isDrawFilledEnabled() && count > 1) {
			path.reset();
			path.moveTo(xPixel(entries.get(0).getXIndex()), contentBottom);
			for (int i = 0; i < count; i++) {
				Entry e = entries.get(i);
				path.lineTo(xPixel(e.getXIndex()), yPixel(e.getVal()));
			}
			path.lineTo(xPixel(entries.get(count - 1).getXIndex()), contentBottom);
			path.close();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(set.getFillColor());
			paint.setAlpha(set.getFillAlpha());
			canvas.drawPath(path, paint);
			paint.setAlpha(255);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(dp(set.getLineWidth()));
		paint.setColor(set.getColor());
		// Sets are always drawn as straight segments here, while the library can draw cubic curves
		// for a set that enables them.
		for (int i = 1; i < count; i++) {
			Entry a = entries.get(i - 1);
			Entry b = entries.get(i);
			canvas.drawLine(xPixel(a.getXIndex()), yPixel(a.getVal()), xPixel(b.getXIndex()), yPixel(b.getVal()), paint);
		}
		paint.setStyle(Paint.Style.FILL);
		float radius = dp(set.getCircleSize());
		for (int i = 0; i < count; i++) {
			Entry e = entries.get(i);
			float x = xPixel(e.getXIndex());
			float y = yPixel(e.getVal());
			paint.setColor(set.getCircleColor());
			canvas.drawCircle(x, y, radius, paint);
			if (set.isDrawCircleHoleEnabled()) {
				paint.setColor(set.getCircleColorHole());
				canvas.drawCircle(x, y, radius / 2f, paint);
			}
		}
	}

	/**
	 * Values are always drawn here, in the left axis's label format. The library draws them only
	 * for sets with values enabled and while the visible values stay under a count limit, and it
	 * formats them with each set's value formatter.
	 */
	private void drawValues(Canvas canvas) {
		textPaint.setColor(data.getValueTextColor());
		textPaint.setTextSize(dp(data.getValueTextSize()));
		textPaint.setTextAlign(Paint.Align.CENTER);
		for (LineDataSet set : data.getDataSets()) {
			int count = visibleCount(set);
			for (int i = 0; i < count; i++) {
				Entry e = set.getEntries().get(i);
				canvas.drawText(axisLeft.getFormattedLabel(e.getVal()), xPixel(e.getXIndex()),
						yPixel(e.getVal()) - dp(set.getCircleSize()) - dp(3), textPaint);
			}
		}
	}

	private void drawLegendAndDescription(Canvas canvas) {
		float baseline = getHeight() - dp(6);
		if (legend.isEnabled()) {
			textPaint.setColor(legend.getTextColor());
			textPaint.setTextSize(dp(legend.getTextSize()));
			textPaint.setTextAlign(Paint.Align.LEFT);
			float x = contentLeft;
			float square = dp(8);
			paint.setStyle(Paint.Style.FILL);
			for (LineDataSet set : data.getDataSets()) {
				paint.setColor(set.getColor());
				canvas.drawRect(x, baseline - square, x + square, baseline, paint);
				x += square + dp(4);
				String label = set.getLabel() == null ? "" : set.getLabel();
				canvas.drawText(label, x, baseline, textPaint);
				x += textPaint.measureText(label) + dp(10);
			}
		}
		if (description != null && description.length() > 0) {
			textPaint.setColor(Color.BLACK);
			textPaint.setTextSize(dp(8));
			textPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(description, getWidth() - dp(10), baseline, textPaint);
		}
	}

	private void drawHighlight(Canvas canvas) {
		if (highlight == null || highlight.getDataSetIndex() >= data.getDataSets().size()) {
			return;
		}
		LineDataSet set = data.getDataSets().get(highlight.getDataSetIndex());
		Entry e = set.getEntryForXIndex(highlight.getXIndex());
		if (e == null) {
			return;
		}
		float x = xPixel(e.getXIndex());
		float y = yPixel(e.getVal());
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(dp(1));
		paint.setColor(set.getHighLightColor());
		canvas.drawLine(x, contentTop, x, contentBottom, paint);
		canvas.drawLine(contentLeft, y, contentRight, y, paint);
		if (markerView != null) {
			markerView.refreshContent(e, highlight);
			markerView.draw(canvas, x, y);
		}
	}

	/** The entry nearest to the touch: nearest x index, then the set whose value lies closest. */
	private Highlight highlightAt(float touchX, float touchY) {
		if (!hasEntries()) {
			return null;
		}
		int count = data.getXVals().size();
		int xIndex = 0;
		if (count > 1) {
			float perIndex = (contentRight - contentLeft) / (count - 1);
			xIndex = Math.round((touchX - contentLeft) / perIndex);
			xIndex = Math.max(0, Math.min(count - 1, xIndex));
		}
		int best = -1;
		float bestDistance = Float.MAX_VALUE;
		List<LineDataSet> sets = data.getDataSets();
		for (int i = 0; i < sets.size(); i++) {
			Entry e = sets.get(i).getEntryForXIndex(xIndex);
			if (e != null) {
				float distance = Math.abs(yPixel(e.getVal()) - touchY);
				if (distance < bestDistance) {
					bestDistance = distance;
					best = i;
				}
			}
		}
		return best < 0 ? null : new Highlight(xIndex, best);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled || !highlightEnabled || !hasEntries()) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				Highlight h = highlightAt(event.getX(), event.getY());
				// a tap on the entry already highlighted clears it
				clearOnUp = h != null && h.equalTo(highlight);
				highlightValue(h);
				return true;
			case MotionEvent.ACTION_MOVE:
				if (highlightPerDragEnabled) {
					Highlight moved = highlightAt(event.getX(), event.getY());
					if (moved != null && !moved.equalTo(highlight)) {
						clearOnUp = false;
						highlightValue(moved);
					}
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (clearOnUp) {
					highlightValue(null);
				}
				clearOnUp = false;
				performClick();
				return true;
			default:
				return true;
		}
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}
}
