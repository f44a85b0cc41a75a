/*
 * Loading dialog with a translucent no-title style. It can be cancelled with back but not by
 * touching outside. The two-argument constructor can ask onCreate to give the layout root a
 * background drawable.
 */
package com.zenlenix.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.example.baselibry.R;

/**
 * 自定义Dialog，表达上传下载或登陆操作
 */
public class LoadingDialog extends Dialog {
	private boolean isShowBg;
	private Context context;

	public LoadingDialog(Context context) {
		super(context, R.style.Translucent_NoTitle);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		this.context = context;
	}

	public LoadingDialog(Context context, boolean isShowBg) {
		super(context, R.style.Translucent_NoTitle);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		this.isShowBg = isShowBg;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		Button button = (Button) findViewById(R.id.button1);
		// isShowBg stays false unless the two-argument constructor set it.
		if (isShowBg) {
			findViewById(R.id.layout).setBackgroundResource(R.drawable.loading_bg);
		}

	}

}
