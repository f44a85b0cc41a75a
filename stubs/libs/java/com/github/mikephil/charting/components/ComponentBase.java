/* Stand-in for MPAndroidChart's (v2 API) ComponentBase: what axes and legend share. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
	protected boolean enabled = true;
	protected int textColor = Color.BLACK;
	protected float textSize = 10f;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextColor() {
		return textColor;
	}

	/** Size in dp. */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getTextSize() {
		return textSize;
	}
}
