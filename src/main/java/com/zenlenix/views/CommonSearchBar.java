/*
 * Search bar view that inflates a layout holding a clearing edit text and a cancel label; tapping
 * cancel finishes the hosting activity. The one- and two-argument constructors chain to the
 * three-argument one, so initView runs once. The context must be an Activity because initView
 * casts it.
 */
package com.zenlenix.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.baselibry.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class CommonSearchBar extends RelativeLayout {

	private Activity context;
	private EditText editText;
	private TextView tv_cancel;

	public CommonSearchBar(Context context) {
		this(context, null);

	}

	public CommonSearchBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommonSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		this.context = (Activity) context;
		View view = LayoutInflater.from(context).inflate(R.layout.common_search_bar_layout, null);
		addView(view);

		// The et_search view in the layout must be a ClearEditText, or this cast fails.
		editText = (ClearEditText) view.findViewById(R.id.et_search);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				// Reports the click to the GrowingIO agent, then finishes the activity.
				VdsAgent.onClick(this, v);
				((Activity) context).finish();
			}
		});
	}

	public void setHint(String content) {
		// Null is ignored, but an empty string still replaces the hint.
		if (content == null) {
			return;
		}
		editText.setHint(content);
	}

	/**
	 * The int goes straight to setHintTextColor, so it is a color value, not a resource id.
	 */
	public void setHintTextColor(int resId) {
		editText.setHintTextColor(resId);
	}

	public TextView getCancleView() {// 得到取消按钮
		return tv_cancel;
	}

	public void setCancleText(String content) {// 赋值
		if (content == null) {
			return;
		}
		tv_cancel.setText(content);
	}

	public EditText getEditText() {
		return editText;
	}

	public void setCancleViewVisable(int value) {
		tv_cancel.setVisibility(value);
	}
}
