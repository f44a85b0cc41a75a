/*
 * The constructor builds a fixed skeleton: a ViewPager 40 dp tall per emoji row, then a bottom bar
 * holding a weighted tab strip and a send button. init fills it in. For each group it cuts the
 * emoji into pages one cell short of a full grid, appends a delete marker to each page and builds
 * a GridView per page. It also adds a tab that jumps to the group's first page. A PagerAdapter
 * then serves the prebuilt pages. Cell taps go to ImeEmojMenuListener and send taps go to
 * OnSendEmojListener; a null listener makes its taps do nothing.
 */
package com.dramevel.chat.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dramevel.cha.R;
import com.dramevel.chat.Constant;
import com.dramevel.chat.adapter.ImEmojGridAdapter;
import com.dramevel.chat.modle.ChatEmojGroupModel;
import com.dramevel.chat.modle.EmojModle;
import com.dramevel.chat.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板: pages of EMOJ_ROWS x EMOJ_COLUMNS cells, the last cell of each page the delete key;
 * below them a tab per group and a send button.
 */
public class ImEmojView extends LinearLayout {
    private Context context;
    private ViewPager viewPager;
    private LinearLayout tabBar;
    /**
     * Holds every page of every group in order and is rebuilt on each init. The adapter reads it
     * by position, so one group's pages sit together.
     */
    private List<View> pageViews = new ArrayList<View>();
    private ImeEmojMenuListener imeEmojMenuListener;
    private OnSendEmojListener onSendEmojListener;

    public ImEmojView(Context context) {
        this(context, null);
    }

    public ImEmojView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        // The pager is 40 dp per row, so 3 rows would give 120 dp, converted to pixels for this
        // screen.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 40 * Constant.EMOJ_ROWS)));
        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        // Width 0 with weight 1 gives the tab strip all the width the send button leaves.
        bottomBar.addView(tabBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSendEmojListener != null) {
                    onSendEmojListener.onSendEmoj();
                }
            }
        });
        bottomBar.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void init(List<ChatEmojGroupModel> groupList) {
        // Clearing both lets init run again without doubling pages or tabs, and a fresh adapter is
        // set at the end.
        pageViews.clear();
        tabBar.removeAllViews();
        // One cell per page is kept for the delete key: with 3 rows of 7, each page holds 20 emoji
        // plus delete.
        int pageSize = Constant.EMOJ_ROWS * Constant.EMOJ_COLUMNS - 1;
        for (ChatEmojGroupModel group : groupList) {
            // Captured before this group's pages are added, so it is the index of the group's
            // first page for its tab to jump to.
            final int firstPage = pageViews.size();
            List<EmojModle> emojList = group.getGroupEmojList();
            // With 45 emoji and pageSize 20 this makes pages of 20, 20 and 5, each ending in a
            // delete cell. A group with no emoji gets no pages, yet its tab is still added and
            // points at the index the next page would take.
            for (int start = 0; start < emojList.size(); start += pageSize) {
                // subList is a view of the group's own list, so it is copied before the delete
                // marker is appended; adding to the view would insert into the group's list.
                List<EmojModle> page = new ArrayList<EmojModle>(emojList.subList(start, Math.min(start + pageSize, emojList.size())));
                // The marker has only its text set, with no icon name, and the click listener
                // recognises it by that text.
                EmojModle delete = new EmojModle();
                delete.setEmojiText(Constant.EMOJ_DELETE_TEXT);
                page.add(delete);
                pageViews.add(createPage(page));
            }
            ImageView tab = new ImageView(context);
            // groupId is treated here as a drawable resource id.
            tab.setImageResource(group.getGroupId());
            tab.setContentDescription(group.getGroupText());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(firstPage);
                }
            });
            tabBar.addView(tab, new LayoutParams(DensityUtil.dp2px(context, 40), DensityUtil.dp2px(context, 40)));
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Pages are prebuilt, so this only attaches the stored view and returns it as the key
            // that isViewFromObject compares. destroyItem detaches the view but keeps it in
            // pageViews for reuse.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private GridView createPage(final List<EmojModle> page) {
        GridView gridView = new GridView(context);
        gridView.setNumColumns(Constant.EMOJ_COLUMNS);
        gridView.setGravity(Gravity.CENTER);
        // The screen width is split evenly over the columns: 1080 px over 7 columns is about 154.3
        // px, kept as a float.
        float cellWidth = context.getResources().getDisplayMetrics().widthPixels / (float) Constant.EMOJ_COLUMNS;
        gridView.setAdapter(new ImEmojGridAdapter(context, R.layout.layout_imemoj_grid_item, page, cellWidth, DensityUtil.dp2px(context, 40)));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (imeEmojMenuListener == null) {
                    return;
                }
                // position indexes straight into page because the grid's adapter was given this
                // same list, with the delete marker last.
                EmojModle emojModle = page.get(position);
                // Matching on text rather than position finds the delete cell even on a short last
                // page.
                if (Constant.EMOJ_DELETE_TEXT.equals(emojModle.getEmojiText())) {
                    imeEmojMenuListener.onDeleteImageClicked();
                } else {
                    imeEmojMenuListener.onExpressionClicked(emojModle);
                }
            }
        });
        return gridView;
    }

    public void setTabBarVisibility(boolean visible) {
        // INVISIBLE keeps the strip's weighted space, so the send button does not move.
        tabBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setImEmojnMenuListener(ImeEmojMenuListener imeEmojMenuListener) {
        this.imeEmojMenuListener = imeEmojMenuListener;
    }

    public void setOnSendEmojListener(OnSendEmojListener onSendEmojListener) {
        this.onSendEmojListener = onSendEmojListener;
    }

    public interface ImeEmojMenuListener {
        void onExpressionClicked(EmojModle emoji);

        void onDeleteImageClicked();
    }

    public interface OnSendEmojListener {
        void onSendEmoj();
    }
}
