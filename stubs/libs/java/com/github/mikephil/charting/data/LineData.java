/* Stand-in for MPAndroidChart's (v2 API) LineData: the x labels and the line sets of a chart. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineData {
	private List<String> xVals;
	private List<LineDataSet> dataSets;
	private int valueTextColor = Color.BLACK;
	private float valueTextSize = 9f;

	public LineData(List<String> xVals, List<LineDataSet> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<LineDataSet> getDataSets() {
		return dataSets;
	}

	public void setValueTextColor(int valueTextColor) {
		this.valueTextColor = valueTextColor;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}

	/** Size in dp. */
	public void setValueTextSize(float valueTextSize) {
		this.valueTextSize = valueTextSize;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}

	/** The largest value of all sets, 0 when there is none. */
	public float getYMax() {
		float max = 0f;
		boolean first = true;
		for (LineDataSet set : dataSets) {
			for (Entry e : set.getEntries()) {
				if (first || e.getVal() > max) {
					max = e.getVal();
					first = false;
				}
			}
		}
		return max;
	}

	public float getYMin() {
		float min = 0f;
		boolean first = true;
		for (LineDataSet set : dataSets) {
			for (Entry e : set.getEntries()) {
				if (first || e.getVal() < min) {
					min = e.getVal();
					first = false;
				}
			}
		}
		return min;
	}
}
