/*
 * Stand-in for SmartRefreshLayout's MaterialHeader, the Material spinner shown while refreshing.
 * SmartRefreshLayout draws that spinner itself (it is a SwipeRefreshLayout), so this view stays
 * out of sight and hands its colours on to the layout.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MaterialHeader extends View {

	private SmartRefreshLayout mLayout;

	public MaterialHeader(Context context) {
		this(context, null);
	}

	public MaterialHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
	}

	public void attachTo(SmartRefreshLayout layout) {
		mLayout = layout;
	}

	public MaterialHeader setColorSchemeColors(int... colors) {
		if (mLayout != null) {
			mLayout.setColorSchemeColors(colors);
		}
		return this;
	}
}
