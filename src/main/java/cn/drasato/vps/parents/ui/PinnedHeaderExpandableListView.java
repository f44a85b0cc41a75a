/*
 * Draws a separate header view over the top of an ExpandableListView. On each scroll and layout,
 * configureHeaderView finds the group and child at the first visible row and asks the
 * HeaderAdapter for a state: visible pins the header at the top, pushed up moves it up and fades
 * it as the first row's bottom rises above the header's height, and gone hides it. dispatchDraw
 * paints the header after the rows, and onTouchEvent claims touches on it so that a down and an up
 * on it run headerViewClick. The adapter passed to setAdapter must implement HeaderAdapter, or no
 * header shows.
 */
package cn.drasato.vps.parents.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An expandable list that keeps the header of the group at its top pinned while the group's
 * children scroll under it; the next group's row pushes it up. The adapter, a HeaderAdapter, says
 * when the header shows and fills it. A tap on the pinned header collapses or expands its group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface HeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        /** One of the PINNED_HEADER_ states; childPosition -1 stands for the group row. */
        int getHeaderState(int groupPosition, int childPosition);

        /**
         * alpha runs from 0 to MAX_ALPHA, as worked out in configureHeaderView.
         */
        void configureHeader(View header, int groupPosition, int childPosition, int alpha);

        /**
         * status is 0 after headerViewClick collapses the group and 1 after it expands it.
         */
        void setGroupClickStatus(int groupPosition, int status);

        int getGroupClickStatus(int groupPosition);
    }

    private static final int MAX_ALPHA = 255;

    /**
     * Null when the adapter isn't a HeaderAdapter; configureHeaderView then keeps the header
     * hidden.
     */
    private HeaderAdapter mAdapter;
    /**
     * Never added as a child: this view measures, lays out and draws it itself.
     */
    private View mHeaderView;
    private boolean mHeaderViewVisible;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;
    private boolean mTouchOnHeader;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        init();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The list listens to its own scroll; a later setOnScrollListener call replaces this, and
        // the header then stops following the rows.
        setOnScrollListener(this);
    }

    public void setHeaderView(View view) {
        mHeaderView = view;
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        mAdapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // Measured with the list's own specs; its size is cached for layout, drawing and hit
            // tests.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            // Laid out at the top first; configureHeaderView may then shift it up for the
            // pushed-up state.
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            configureHeaderView();
        }
    }

    private void configureHeaderView() {
        if (mHeaderView == null || mAdapter == null || getExpandableListAdapter() == null
                || getExpandableListAdapter().getGroupCount() == 0) {
            mHeaderViewVisible = false;
            return;
        }
        // A negative group means the first visible row is neither a group nor a child row, e.g. a
        // list header view.
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int groupPosition = ExpandableListView.getPackedPositionGroup(packed);
        int childPosition = ExpandableListView.getPackedPositionChild(packed);
        if (groupPosition < 0) {
            mHeaderViewVisible = false;
            return;
        }
        int state = mAdapter.getHeaderState(groupPosition, childPosition);
        switch (state) {
            case HeaderAdapter.PINNED_HEADER_VISIBLE:
                mAdapter.configureHeader(mHeaderView, groupPosition, childPosition, MAX_ALPHA);
                // The header is laid out again only when it has moved, so a scroll that keeps it
                // pinned needs no layout.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;
            case HeaderAdapter.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                // With no rows on screen the header shows in full.
                int bottom = firstView == null ? mHeaderViewHeight : firstView.getBottom();
                int y;
                int alpha;
                // E.g. header 100px high with the first row's bottom at 40: y = -60 and alpha =
                // 255·40/100 = 102, so only its lower 40px show.
                if (bottom < mHeaderViewHeight) {
                    y = bottom - mHeaderViewHeight;
                    alpha = MAX_ALPHA * (mHeaderViewHeight + y) / mHeaderViewHeight;
                } else {
                    y = 0;
                    alpha = MAX_ALPHA;
                }
                mAdapter.configureHeader(mHeaderView, groupPosition, childPosition, alpha);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderViewVisible = true;
                break;
            default:
                mHeaderViewVisible = false;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            // Drawn after the rows so it covers them, with drawChild although it was never added
            // as a child.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeaderViewVisible) {
            // Hit test against the header's width and its current bottom, which is higher while it
            // is pushed up.
            boolean onHeader = ev.getX() <= mHeaderViewWidth && ev.getY() <= mHeaderView.getBottom();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A down on the header is noted and consumed, so the list starts no press or
                    // scroll beneath it.
                    mTouchOnHeader = onHeader;
                    if (onHeader) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap counts only when the down and the up both land on the header;
                    // mTouchOnHeader is cleared either way.
                    if (mTouchOnHeader && onHeader) {
                        mTouchOnHeader = false;
                        headerViewClick();
                        return true;
                    }
                    mTouchOnHeader = false;
                    break;
                default:
                    // Moves in a gesture that began on the header are swallowed.
                    if (mTouchOnHeader) {
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /** Collapses the pinned group and shows its row, or expands it again. */
    private void headerViewClick() {
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int groupPosition = ExpandableListView.getPackedPositionGroup(packed);
        if (groupPosition < 0) {
            return;
        }
        if (isGroupExpanded(groupPosition)) {
            collapseGroup(groupPosition);
            mAdapter.setGroupClickStatus(groupPosition, 0);
            setSelectedGroup(groupPosition);
        } else {
            expandGroup(groupPosition);
            mAdapter.setGroupClickStatus(groupPosition, 1);
        }
        // Recomputes the header at once, since collapsing or expanding changes which rows come
        // first.
        configureHeaderView();
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Rechecks the header on every scroll so it follows the rows.
        configureHeaderView();
    }
}
