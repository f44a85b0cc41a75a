/*
 * Builds a row of TextView tabs in a horizontal LinearLayout inside this scroll view, one per
 * title of the ViewPager's adapter. setViewPager must be called first, since notifyDataSetChanged
 * and the tab clicks read the pager. A PageListener added to the pager stores the drag position
 * for onDraw, which draws a full-width underline and a sliding indicator; it also scrolls the row
 * to keep the current tab in view, restyles tabs on selection and passes each callback on to the
 * listener from setOnPageChangeListener. Style setters store a value and call updateTabStyles,
 * which reapplies every style to every tab.
 */
package cn.drasato.vps.parents.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tabs above a ViewPager, one per page title: a tap turns to the page, and the selected tab
 * takes the selected colour with an indicator line under it that follows the pages. Colour and
 * background setters take resource ids.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Only child of the scroll view; the tab for each page sits at the child index equal to its
     * page position.
     */
    private final LinearLayout tabsContainer;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private final PageListener pageListener = new PageListener();
    /**
     * currentPosition and currentPositionOffset come from onPageScrolled: the page at the left of
     * the drag and how far, from 0 to 1, it has moved toward the next page.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * Kept so each setter can restyle without losing which tab is selected.
     */
    private int selectedPosition;

    /**
     * In px, as updateTabStyles applies it with COMPLEX_UNIT_PX.
     */
    private int textSize;
    private int textColor = Color.rgb(102, 102, 102);
    private int selectedColor = Color.rgb(49, 173, 255);
    private int underlineColor = Color.rgb(230, 230, 230);
    /**
     * 0 leaves each tab's background as it is.
     */
    private int tabBackgroundResId;
    private int tabPadding;
    /**
     * True gives every tab equal weight to share the row; false sizes each tab to its text.
     */
    private boolean shouldExpand;
    private final int indicatorHeight;
    private final int underlineHeight;
    private final Paint rectPaint = new Paint();

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport lets the tab row stretch to the view's width when the tabs are narrower;
        // setWillNotDraw(false) lets this ViewGroup's onDraw run.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        // 14sp in px; e.g. at density 2 with the default font scale, 28px.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        tabPadding = (int) (12 * density);
        indicatorHeight = (int) (2 * density);
        // Half a dp but never under 1px; at density 1.5, (int) 0.75 is 0, so 1px.
        underlineHeight = Math.max(1, (int) (density / 2));
        rectPaint.setStyle(Paint.Style.FILL);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // added beside any listener the pager already has
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /** Builds one tab per page of the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // With no adapter the row stays empty; a null title gives a tab with empty text.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        // Taken from the pager so the selection and indicator match its page after a rebuild.
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        updateTabStyles(selectedPosition);
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        // Inserting at position keeps the child index equal to the page index, which the clicks,
        // scrolling and drawing rely on.
        tabsContainer.addView(tab, position, layoutParams());
    }

    private LinearLayout.LayoutParams layoutParams() {
        // Width 0 with weight 1 splits the row into equal shares among the tabs.
        return shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    /** Styles every tab, the one at position as selected. */
    public void updateTabStyles(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Reapplied here so a change of shouldExpand reaches tabs that already exist.
            tab.setLayoutParams(layoutParams());
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == position ? selectedColor : textColor);
            if (tabBackgroundResId != 0) {
                tab.setBackgroundResource(tabBackgroundResId);
            }
        }
        // Redraws the indicator, which takes the selected colour.
        invalidate();
    }

    /**
     * Restyles exactly as updateTabStyles(position) does.
     */
    public void updateTabStyles2(int position, Context context) {
        updateTabStyles(position);
    }

    /** Text size in px. */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles(selectedPosition);
    }

    /**
     * Takes a colour resource id, not a colour value, like the other colour setters.
     */
    public void setTextColorResource(int resId) {
        this.textColor = getResources().getColor(resId);
        updateTabStyles(selectedPosition);
    }

    /** Colour resource of the selected tab's text and of the indicator. */
    public void setSelectedColor(int resId) {
        this.selectedColor = getResources().getColor(resId);
        updateTabStyles(selectedPosition);
    }

    /**
     * Only onDraw uses this colour, so a redraw is enough and the tabs aren't restyled.
     */
    public void setUnderlineColorResource(int resId) {
        this.underlineColor = getResources().getColor(resId);
        invalidate();
    }

    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
        updateTabStyles(selectedPosition);
    }

    /** Room in px at both ends of the row of tabs. */
    public void setLeftPading(int paddingPx) {
        tabsContainer.setPadding(paddingPx, 0, paddingPx, 0);
    }

    /** Padding in px on either side of each tab's text. */
    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPadding = paddingPx;
        updateTabStyles(selectedPosition);
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles(selectedPosition);
    }

    /**
     * Scrolls so the tab's left edge plus offset px sits a third of the view's width from the
     * left; the first tab at offset 0 scrolls to 0. E.g. tab left 400, offset 50, width 900 gives
     * scrollTo(150).
     */
    private void scrollToChild(int position, int offset) {
        // Before any tab is built there is nothing to scroll to.
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= getWidth() / 3;
        }
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        rectPaint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
        // the indicator slides from the current tab toward the next while the page is dragged
        View currentTab = tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // E.g. offset 0.25 from a tab at 0–200 toward one at 200–400: left 0.25·200 + 0.75·0 = 50,
        // right 0.25·400 + 0.75·200 = 250.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(selectedColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // Skips the scroll when no tab exists at this position yet; the offset in px is the
            // drag fraction of the current tab's width, so the row moves in step with the pager.
            if (tabsContainer.getChildCount() > position) {
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling settles, the row snaps to the current page's tab with no offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selection only restyles the tabs; the indicator moves through onPageScrolled.
            updateTabStyles(position);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
