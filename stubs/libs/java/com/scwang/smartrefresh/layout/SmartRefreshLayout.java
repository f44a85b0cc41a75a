/*
 * Stand-in for SmartRefreshLayout, handed on to the support library's SwipeRefreshLayout: a pull
 * from the top, or autoRefresh, refreshes with the Material spinner until finishRefresh. Reaching
 * the end of the content, by scrolling there or pulling up at it, loads more until
 * finishLoadMore, unless setNoMoreData(true) says there is no more. A MaterialHeader among the
 * children in the layout is taken as the header (one is made when there is none); the other child
 * is the content.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

	private final int mTouchSlop;
	private MaterialHeader mHeader;
	private OnRefreshLoadMoreListener mListener;
	private boolean mLoading;
	private boolean mNoMoreData;
	private boolean mFooterFollowWhenLoadFinished = true;
	private float mDownY;

	// A scroll is seen from the content itself where the platform tells it (API 23), else from the
	// window, which tells it when it draws.
	private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
		@Override
		public void onScrollChanged() {
			loadMoreAtEnd();
		}
	};

	public SmartRefreshLayout(Context context) {
		this(context, null);
	}

	public SmartRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		super.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (mListener != null) {
					mListener.onRefresh(SmartRefreshLayout.this);
				}
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = getChildCount() - 1; i >= 0; i--) {
			if (getChildAt(i) instanceof MaterialHeader) {
				mHeader = (MaterialHeader) getChildAt(i);
				removeViewAt(i);
			}
		}
		if (mHeader == null) {
			mHeader = new MaterialHeader(getContext());
		}
		mHeader.attachTo(this);
		View content = scrollingContent();
		if (content != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			content.setOnScrollChangeListener(new OnScrollChangeListener() {
				@Override
				public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
					loadMoreAtEnd();
				}
			});
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
		super.onDetachedFromWindow();
	}

	public MaterialHeader getRefreshHeader() {
		if (mHeader == null) {
			mHeader = new MaterialHeader(getContext());
			mHeader.attachTo(this);
		}
		return mHeader;
	}

	public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
		mListener = listener;
	}

	/** Kept: the stand-in shows no footer, so there is nothing to follow. */
	public void setEnableFooterFollowWhenLoadFinished(boolean enabled) {
		mFooterFollowWhenLoadFinished = enabled;
	}

	@Override
	public void autoRefresh() {
		autoRefresh(0);
	}

	public void autoRefresh(int delayed) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setRefreshing(true);
				if (mListener != null) {
					mListener.onRefresh(SmartRefreshLayout.this);
				}
			}
		}, delayed);
	}

	@Override
	public void finishRefresh() {
		setRefreshing(false);
	}

	@Override
	public void finishLoadMore() {
		mLoading = false;
	}

	@Override
	public void setNoMoreData(boolean noMoreData) {
		mNoMoreData = noMoreData;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = event.getY();
			// With a listener, this layout takes the pull from a refresh layout around it.
			if (mListener != null && getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mDownY - event.getY() > mTouchSlop) {
			View content = scrollingContent();
			if (content != null && !content.canScrollVertically(1)) {
				loadMore();
			}
		}
		return super.dispatchTouchEvent(event);
	}

	private void loadMoreAtEnd() {
		View content = scrollingContent();
		if (content != null && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
			loadMore();
		}
	}

	private void loadMore() {
		if (!mLoading && !mNoMoreData && !isRefreshing() && mListener != null) {
			mLoading = true;
			mListener.onLoadMore(this);
		}
	}

	/** The list or scroll view that holds the content: the content itself or the first one inside it. */
	private View scrollingContent() {
		for (int i = 0; i < getChildCount(); i++) {
			View found = findScrolling(getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static View findScrolling(View view) {
		if (view instanceof AbsListView || view instanceof RecyclerView || view instanceof ScrollView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findScrolling(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
