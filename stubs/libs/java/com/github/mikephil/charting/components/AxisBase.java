/* Stand-in for MPAndroidChart's (v2 API) AxisBase: grid lines and axis line of an axis. */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
	protected boolean drawGridLines = true;
	protected boolean drawAxisLine = true;

	public void setDrawGridLines(boolean drawGridLines) {
		this.drawGridLines = drawGridLines;
	}

	public boolean isDrawGridLinesEnabled() {
		return drawGridLines;
	}

	public void setDrawAxisLine(boolean drawAxisLine) {
		this.drawAxisLine = drawAxisLine;
	}

	public boolean isDrawAxisLineEnabled() {
		return drawAxisLine;
	}
}
