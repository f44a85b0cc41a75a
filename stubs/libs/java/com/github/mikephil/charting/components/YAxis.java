/* Stand-in for MPAndroidChart's (v2 API) YAxis: the value range and its labels. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

/**
 * With no formatter set, this stub prints 3.0 as "3" and 2.5 as "2.5", where the library falls
 * back to its default formatter.
 */
public class YAxis extends AxisBase {
	public enum AxisDependency {
		LEFT, RIGHT
	}

	private AxisDependency axisDependency;
	private float axisMaxValue = Float.NaN;
	private boolean startAtZero = true;
	private YAxisValueFormatter valueFormatter;

	public YAxis(AxisDependency axisDependency) {
		this.axisDependency = axisDependency;
	}

	public AxisDependency getAxisDependency() {
		return axisDependency;
	}

	public void setAxisMaxValue(float axisMaxValue) {
		this.axisMaxValue = axisMaxValue;
	}

	/** NaN while the maximum follows the data. */
	public float getAxisMaxValue() {
		return axisMaxValue;
	}

	public void setStartAtZero(boolean startAtZero) {
		this.startAtZero = startAtZero;
	}

	public boolean isStartAtZeroEnabled() {
		return startAtZero;
	}

	public void setValueFormatter(YAxisValueFormatter valueFormatter) {
		this.valueFormatter = valueFormatter;
	}

	public String getFormattedLabel(float value) {
		if (valueFormatter != null) {
			return valueFormatter.getFormattedValue(value, this);
		}
		return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
	}
}
