/*
 * Wraps a title bar layout found by the id common_tile, in an Activity or under a given View, and
 * offers setters for its middle title, left back area, left text, left icon, right text and right
 * icon. The constructor finds every child view once in initView, and each setter then changes
 * text, visibility, images or click listeners on those views. Every setter returns this so calls
 * chain, and setting a text or icon also makes it visible.
 */
package cn.drasato.vps.parents.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drasato.vps.parents.R;

public class CommonTitleBar {
    

    private TextView mLeftTv;

    private ImageView mLeftIv;

    private TextView mRightTv;

    private LinearLayout mLeftBackLayout;

    private ImageView mRightIv;
    
    private RelativeLayout mLeftLayout;
    
    private RelativeLayout mRightLayout;
    
    private TextView mLeftTextTv;
    
    private TextView mMidTextTv;

    private View mViewTitle;

	/**
	 * The Activity's content must contain a view with id common_tile; findViewById returns null
	 * otherwise, and initView then fails on its first lookup.
	 */
	public CommonTitleBar(Activity context) {
		mViewTitle = context.findViewById(R.id.common_tile);
		initView(mViewTitle);
	}
	
	/**
	 * Same lookup, but searched in the given view's hierarchy instead of the Activity's window.
	 */
	public CommonTitleBar(View context) {
		mViewTitle = context.findViewById(R.id.common_tile);
		initView(mViewTitle);
	}

	/**
	 * Finds each child once so the setters never search the hierarchy again; the field mLeftTv
	 * holds the view with id left_text_tv, and that is the one the left-text setters change.
	 */
	private void initView(View mViewTitle) {
        mMidTextTv = (TextView) mViewTitle.findViewById(R.id.middle_tv);
        
	    mLeftLayout = (RelativeLayout ) mViewTitle.findViewById(R.id.left_Layout);
	    mLeftBackLayout = (LinearLayout ) mViewTitle.findViewById(R.id.back_layout);
        mLeftIv = (ImageView) mViewTitle.findViewById(R.id.left_iv);
        
        mRightLayout = (RelativeLayout) mViewTitle.findViewById(R.id.right_layout);
        mRightIv = (ImageView) mViewTitle.findViewById(R.id.right_iv);
        mRightTv = (TextView) mViewTitle.findViewById(R.id.right_tv);

        mLeftTextTv = (TextView) mViewTitle.findViewById(R.id.left_tv);
        
        mLeftTv = (TextView) mViewTitle.findViewById(R.id.left_text_tv);
	}

	public CommonTitleBar setMidTitle(String title) {
        mMidTextTv.setText(title);
        return this;
    }
    
    public CommonTitleBar setMidTitleOnClickListener(View.OnClickListener listener) {
        mMidTextTv.setOnClickListener(listener);
        return this;
    }
    
    public CommonTitleBar setMidTitleBackGroud(int resId) {
        mMidTextTv.setBackgroundResource(resId);
        return this;
    }
	
	public CommonTitleBar setLeftBackVisible() {
        mLeftBackLayout.setVisibility(View.VISIBLE);
        return this;
    }

	public CommonTitleBar setLeftBackOnClickListener(View.OnClickListener listener) {
	    mLeftBackLayout.setOnClickListener(listener);
		return this;
	}
	
	public CommonTitleBar setLeftText(String text) {
		mLeftTv.setVisibility(View.VISIBLE);
		mLeftTv.setText(text);
		return this;
	}
	
	/**
	 * GONE removes the text from the layout, while setLeftIconInvisible uses INVISIBLE, which
	 * keeps the icon's space.
	 */
	public CommonTitleBar setLeftTextInvisible() {
		mLeftTv.setVisibility(View.GONE);
		return this;
	}
	
	public CommonTitleBar setLeftTextOnClickListener(View.OnClickListener listener) {
		mLeftTv.setOnClickListener(listener);
		return this;
	}
	
	public CommonTitleBar setLeftIcon(int resId, int backgroud) {
		mLeftIv.setVisibility(View.VISIBLE);
		mLeftIv.setImageResource(resId);
		mLeftIv.setBackgroundResource(backgroud);
		return this;
	}
	
	public CommonTitleBar setLeftIconInvisible() {
		mLeftIv.setVisibility(View.INVISIBLE);
		return this;
	}

	/**
	 * The listener goes on the whole left container rather than the icon, so a tap anywhere in
	 * that area triggers it.
	 */
	public CommonTitleBar setLeftIconOnClickListener(View.OnClickListener listener) {
	      mLeftLayout.setOnClickListener(listener);
		return this;
	}

	public CommonTitleBar setRightText(String text) {
		mRightTv.setVisibility(View.VISIBLE);
		mRightTv.setText(text);
		return this;
	}
	
	public CommonTitleBar setRightTextColor(int color) {
		mRightTv.setTextColor(color);
		return this;
	}
	
	/**
	 * Right text and right icon share one container, so this and setRightIconOnClickListener
	 * replace each other's listener and the last call wins.
	 */
	public CommonTitleBar setRightTextOnClickListener(View.OnClickListener listener) {
	    mRightLayout.setOnClickListener(listener);
	    return this;
	}
	
	public CommonTitleBar setRightIcon(int resId, int backgroud) {
		mRightIv.setVisibility(View.VISIBLE);
		mRightIv.setImageResource(resId);
		mRightIv.setBackgroundResource(backgroud);
		return this;
	}
	
	public CommonTitleBar setRightIconOnClickListener(View.OnClickListener listener) {
	    mRightLayout.setOnClickListener(listener);
		return this;
	}

}
