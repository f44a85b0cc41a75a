/* Stand-in for MPAndroidChart's (v2 API) XAxis: where the x labels go and how far apart. */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
	public enum XAxisPosition {
		TOP, BOTTOM
	}

	private XAxisPosition position = XAxisPosition.TOP;
	private int spaceBetweenLabels = 4;

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}

	public XAxisPosition getPosition() {
		return position;
	}

	/** The least free room between two labels, in characters. */
	public void setSpaceBetweenLabels(int spaceBetweenLabels) {
		this.spaceBetweenLabels = spaceBetweenLabels;
	}

	public int getSpaceBetweenLabels() {
		return spaceBetweenLabels;
	}
}
