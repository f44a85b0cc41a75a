/*
 * Stand-in for Android-PullToRefresh's PullToRefreshBase, handed on to the support library's
 * SwipeRefreshLayout: the refreshable view sits inside one, whose pull from the top refreshes.
 * Pulling up when the view can scroll no further refreshes from the end, where the mode allows
 * it. The spinner shows until onRefreshComplete. With an OnRefreshListener2 each end has its own
 * call; an OnRefreshListener hears both as onRefresh.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener<V extends View> {

		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {

		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final SwipeRefreshLayout mSwipeLayout;
	private final T mRefreshableView;
	private final int mTouchSlop;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private float mDownY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshableView = createRefreshableView(context, attrs);
		mSwipeLayout = new SwipeRefreshLayout(context);
		mSwipeLayout.addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mSwipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (mOnRefreshListener2 != null) {
					mOnRefreshListener2.onPullDownToRefresh(PullToRefreshBase.this);
				} else if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh(PullToRefreshBase.this);
				}
			}
		});
		setMode(mMode);
	}

	/** Makes the view inside; it takes the attributes of the layout, but the id android.R.id.list. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
		mSwipeLayout.setEnabled(mode != Mode.PULL_FROM_END);
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public final void onRefreshComplete() {
		mSwipeLayout.setRefreshing(false);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mMode != Mode.PULL_FROM_START
				&& !mSwipeLayout.isRefreshing() && mDownY - event.getY() > mTouchSlop
				&& !mRefreshableView.canScrollVertically(1)) {
			mSwipeLayout.setRefreshing(true);
			if (mOnRefreshListener2 != null) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			} else if (mOnRefreshListener != null) {
				mOnRefreshListener.onRefresh(this);
			}
		}
		return super.dispatchTouchEvent(event);
	}
}
