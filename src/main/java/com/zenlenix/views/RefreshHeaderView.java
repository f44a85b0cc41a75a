/*
 * Pull-to-refresh header for SwipeToLoadLayout that changes its status text as the layout reports
 * each stage of a drag. It runs the arrow's frame animation from release until the refresh
 * completes. The constructor inflates its own layout and finds the arrow and text views once.
 */
package com.zenlenix.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.example.baselibry.R;

public class RefreshHeaderView extends RelativeLayout implements
        SwipeRefreshTrigger, SwipeTrigger {
    private final AnimationDrawable mRotateAnimation;
    boolean canStartAnimation = false;
    View view;
    ImageView iv_arrow;
    TextView text;

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated without a parent, so the full-width, wrap-height params are supplied when it is
        // added below.
        view = LayoutInflater.from(context).inflate(R.layout.common_refresh_header, null);

        iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
        text = (TextView) view.findViewById(R.id.tv_content);
        // The arrow's drawable in common_refresh_header must be an AnimationDrawable or this cast
        // fails during construction.
        mRotateAnimation = (AnimationDrawable) iv_arrow.getDrawable();

        addView(view, lp);
    }

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    @Override
    public void onRefresh() {
        text.setText("加载中");
    }

    @Override
    public void onPrepare() {
        text.setText("");
    }

    @Override
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {

        if (!isComplete) {
            // Pulling at least the header's own height arms the refresh: with a 120px header,
            // yScrolled 150 shows the release prompt and 80 shows the pull prompt.
            if (yScrolled >= getHeight()) {
                canStartAnimation = false;
                text.setText("松开即可刷新");
            } else {
                text.setText("下拉刷新...");
            }
        } else {
            text.setText("刷新完成");
        }
    }

    @Override
    public void onRelease() {
        mRotateAnimation.start();
    }

    @Override
    public void onComplete() {
        text.setText("刷新完成");
        mRotateAnimation.stop();
    }

    @Override
    public void onReset() {
        text.setText("");
    }
}
