/* Stand-in for MPAndroidChart's (v2 API) CandleEntry: an entry with high, low, open and close. */
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
	private float high;
	private float low;
	private float open;
	private float close;

	public CandleEntry(int xIndex, float high, float low, float open, float close) {
		super((high + low) / 2f, xIndex);
		this.high = high;
		this.low = low;
		this.open = open;
		this.close = close;
	}

	public float getHigh() {
		return high;
	}
}
