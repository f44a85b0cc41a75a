/* Stand-in for MPAndroidChart's (v2 API) Highlight: the x index and data set of a touched entry. */
package com.github.mikephil.charting.highlight;

public class Highlight {
	private int xIndex;
	private int dataSetIndex;

	public Highlight(int xIndex, int dataSetIndex) {
		this.xIndex = xIndex;
		this.dataSetIndex = dataSetIndex;
	}

	public int getXIndex() {
		return xIndex;
	}

	public int getDataSetIndex() {
		return dataSetIndex;
	}

	public boolean equalTo(Highlight h) {
		return h != null && h.xIndex == xIndex && h.dataSetIndex == dataSetIndex;
	}
}
