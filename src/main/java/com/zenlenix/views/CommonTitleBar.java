/*
 * Title bar view with back and close buttons, a text right button, two image right buttons, a red
 * point label and a marquee title, all inflated from one layout. Back and close finish the hosting
 * Activity by default, so the context must be an Activity. Setters return this so calls can be
 * chained, and getters expose the child views for changes the setters do not cover. setTitleText
 * uses getWordCount to choose between a fixed-width title and a wrap-content title.
 */
package com.zenlenix.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.baselibry.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Module:通用title
 * <p>
 * con控制器控制界面的title显示
 * </p>
 */
public class CommonTitleBar extends RelativeLayout {

	private Activity context;
	private TextView rightButton;// 右侧图标 或 文字
	private ImageView rightButton2;// 右侧图标
	private ImageView rightButton3;// 右侧图标
	private TextView redPoint;
	private TextView titleBackBtn;
	private TextView titleCloseBtn;
	private MarqueeTextView titleText;
	private RelativeLayout common_title_bar_background;

	public CommonTitleBar(Context context) {
		super(context);
		initView(context);
	}

	public CommonTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public void initView(Context context) {
		// Throws ClassCastException when the view is created with a non-Activity context.
		this.context = (Activity) context;
		// Inflated with no parent and then added, so inflate does not apply the layout root's own
		// layout attributes.
		View view = LayoutInflater.from(context).inflate(R.layout.common_title_bar_layout, null);
		addView(view);
		titleBackBtn = (TextView) view.findViewById(R.id.title_back_btn);
		rightButton = (TextView) view.findViewById(R.id.title_right_btn);
		titleCloseBtn = (TextView) view.findViewById(R.id.title_close);
		redPoint = (TextView) view.findViewById(R.id.red_point);
		titleText = (MarqueeTextView) view.findViewById(R.id.tv_title);
		rightButton2 = (ImageView) view.findViewById(R.id.title_right_btn2);
		rightButton3 = (ImageView) view.findViewById(R.id.title_right_btn3);
		common_title_bar_background = (RelativeLayout) view.findViewById(R.id.common_title_bar_background);
		// Both default listeners finish the activity. setLeftButtonListener and
		// setLeftCloseButtonListener replace these listeners rather than adding to them.
		titleBackBtn.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				CommonTitleBar.this.context.finish();
			}
		});
		titleCloseBtn.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				CommonTitleBar.this.context.finish();
			}
		});
	}

	/**
	 * 设置左侧按钮可见
	 * 
	 * @return
	 */
	public CommonTitleBar setLeftButtonVisable() {
		// The visibility setters only ever show a view; hiding a view has to go through the
		// getters.
		titleBackBtn.setVisibility(View.VISIBLE);
		return this;
	}

	public CommonTitleBar setLeftCloseButtonVisable() {
		titleCloseBtn.setVisibility(View.VISIBLE);
		return this;
	}

	public CommonTitleBar setRightButtonVisable() {
		rightButton.setVisibility(View.VISIBLE);
		return this;
	}

	public CommonTitleBar setRightButton2Visable() {
		rightButton2.setVisibility(View.VISIBLE);
		return this;
	}

	public CommonTitleBar setLeftButtonListener(OnClickListener listener) {
		titleBackBtn.setOnClickListener(listener);
		return this;
	}

	public CommonTitleBar setLeftCloseButtonListener(OnClickListener listener) {
		titleCloseBtn.setOnClickListener(listener);
		return this;
	}

	public CommonTitleBar setRightButtonListener(OnClickListener listener) {
		rightButton.setOnClickListener(listener);
		return this;
	}

	public CommonTitleBar setRightButton2Listener(OnClickListener listener) {
		rightButton2.setOnClickListener(listener);
		return this;
	}

	public CommonTitleBar setTitleText(String title) {
		if (!TextUtils.isEmpty(title)) {
			// The threshold is 25 width units. For example, 13 Chinese characters count as 26 and
			// get the fixed width.
			int wordnum = getWordCount(title);
			if (wordnum > 25) {
				// 495 is in pixels, so the fixed title width does not scale with screen density.
				LayoutParams ll = new LayoutParams(495, LayoutParams.WRAP_CONTENT);
				ll.addRule(RelativeLayout.CENTER_IN_PARENT);
				titleText.setLayoutParams(ll);

			} else {
				LayoutParams ll = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				ll.addRule(RelativeLayout.CENTER_IN_PARENT);
				titleText.setLayoutParams(ll);
			}
		}
		// Set even when the title is empty or null, which keeps the previous layout params in
		// place.
		titleText.setText(title);
		return this;
	}

	/**
	 * 得到一个字符串的长度,显示的长度,一个汉字或日韩文长度为2,英文字符长度为1 避免英文和汉字混乱导致长度不匹配
	 * 
	 * @param s
	 *            需要得到长度的字符串
	 * @return int 得到的字符串长度
	 */
	public static int getWordCount(String s) {
		// s must not be null.
		int length = 0;
		for (int i = 0; i < s.length(); i++) {
			// Code points 0-255 count 1 and all others count 2, so "ab中" gives 4. A character
			// outside the BMP is visited at both of its surrogate indexes and counts 4.
			int ascii = Character.codePointAt(s, i);
			if (ascii >= 0 && ascii <= 255)
				length++;
			else
				length += 2;
		}
		return length;
	}

	public CommonTitleBar setLeftButtonIcon(int res) {
		// The drawable goes to the left of the text at its intrinsic size; passing 0 removes it.
		this.titleBackBtn.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
		return this;
	}

	public CommonTitleBar setRightButtonIcon(int res) {
		this.rightButton.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
		return this;
	}

	public CommonTitleBar setRight2ButtonIcon(int res) {
		this.rightButton2.setImageResource(res);
		return this;
	}

	public CommonTitleBar setRight3ButtonIcon(int res) {
		// Unlike rightButton2, this sets the view's background rather than its image source.
		this.rightButton3.setBackgroundResource(res);
		return this;
	}

	public CommonTitleBar setRightButtonText(String text) {
		this.rightButton.setText(text);
		return this;
	}

	public CommonTitleBar setRedPointText(String text) {
		this.redPoint.setText(text);
		return this;
	}

	public TextView getLeftButton() {
		return this.titleBackBtn;
	}

	public TextView getLeftCloseButton() {
		return this.titleCloseBtn;
	}
	
	public TextView getTitleText() {
		return this.titleText;
	}

	public TextView getRightButton() {
		return this.rightButton;
	}

	public ImageView getRightButton2() {
		return this.rightButton2;
	}

	public ImageView getRightButton3() {
		return this.rightButton3;
	}

	/**
	 * Same effect as setRightButtonVisable.
	 */
	public CommonTitleBar setRigheButtonVisable() {
		rightButton.setVisibility(View.VISIBLE);
		return this;
	}
	public CommonTitleBar setRigheButtonEnable(boolean enable) {
		this.rightButton.setEnabled(enable);
		return this;
	}

	public CommonTitleBar setRigheButton2Visable() {
		rightButton2.setVisibility(View.VISIBLE);
		return this;
	}

	public CommonTitleBar setBackground(int resId) {
		this.common_title_bar_background.setBackgroundResource(resId);
		return this;
	}
	
	public CommonTitleBar setMidTitleTextColor(int resId) {
		// Takes a color value, not a resource id, as setTextColor(int) expects.
		this.titleText.setTextColor(resId);
		return this;
	}

}
