/* Stand-in for MPAndroidChart's (v2 API) YAxisValueFormatter: turns a y axis value into its label. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

public interface YAxisValueFormatter {
	String getFormattedValue(float value, YAxis yAxis);
}
