/*
 * Stand-in for the ConvenientBanner library: a ViewPager of pages made by the holders, over a row
 * of indicator dots (the two drawables: not selected, selected; 0 shows none). startTurning moves
 * to the next page at the given interval; with setCanLoop(true) the last page turns to the first,
 * else turning stops there.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {

	public enum PageIndicatorAlign {
		ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
	}

	private final ViewPager mPager;
	private final LinearLayout mIndicators;
	private final List<ImageView> mDots = new ArrayList<ImageView>();
	private CBViewHolderCreator mCreator;
	private List<T> mData = new ArrayList<T>();
	private int[] mIndicatorIds = new int[] {0, 0};
	private boolean mCanLoop = true;
	private long mTurningTime;

	/**
	 * At the last page this stub jumps straight back to page 0 with no scroll animation.
	 */
	private final Runnable mTurn = new Runnable() {
		@Override
		public void run() {
			int count = mData.size();
			int next = mPager.getCurrentItem() + 1;
			if (next >= count) {
				if (!mCanLoop || count == 0) {
					return;
				}
				next = 0;
			}
			mPager.setCurrentItem(next, next != 0);
			postDelayed(this, mTurningTime);
		}
	};

	public ConvenientBanner(Context context) {
		this(context, null);
	}

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		mPager.setId(View.generateViewId());
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndicators = new LinearLayout(context);
		mIndicators.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_BOTTOM);
		params.addRule(CENTER_HORIZONTAL);
		addView(mIndicators, params);
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showSelected(position);
			}
		});
	}

	public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> data) {
		mCreator = holderCreator;
		mData = data;
		mPager.setAdapter(new Pages());
		setPageIndicator(mIndicatorIds);
		return this;
	}

	public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
		mIndicatorIds = pageIndicatorId;
		mIndicators.removeAllViews();
		mDots.clear();
		int padding = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < mData.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(padding, padding, padding, padding);
			mDots.add(dot);
			mIndicators.addView(dot);
		}
		showSelected(mPager.getCurrentItem());
		return this;
	}

	public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
		LayoutParams params = (LayoutParams) mIndicators.getLayoutParams();
		params.addRule(ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? TRUE : 0);
		params.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
		params.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
		mIndicators.setLayoutParams(params);
		return this;
	}

	public ConvenientBanner setCanLoop(boolean canLoop) {
		mCanLoop = canLoop;
		return this;
	}

	/**
	 * Touches do not pause the turning here, while the library stops it when a finger goes down
	 * and starts it again when the finger lifts.
	 */
	public ConvenientBanner startTurning(long autoTurningTime) {
		stopTurning();
		mTurningTime = autoTurningTime;
		postDelayed(mTurn, autoTurningTime);
		return this;
	}

	public void stopTurning() {
		removeCallbacks(mTurn);
	}

	private void showSelected(int position) {
		for (int i = 0; i < mDots.size(); i++) {
			int id = mIndicatorIds[i == position ? 1 : 0];
			if (id == 0) {
				mDots.get(i).setImageDrawable(null);
			} else {
				mDots.get(i).setImageResource(id);
			}
		}
	}

	/**
	 * This adapter counts just the real pages, while in loop mode the library's adapter reports
	 * many times that count so the pager can keep scrolling forward.
	 */
	private class Pages extends PagerAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@SuppressWarnings("unchecked")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Holder<T> holder = (Holder<T>) mCreator.createHolder();
			View view = holder.createView(getContext());
			holder.UpdateUI(getContext(), position, mData.get(position));
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
