/*
 * Shows seek details, namely start and end time labels, a progress bar and a direction icon,
 * inside a BaseLayout that inflates view_seekdetail through getLayoutId and binds the views in
 * initView. Callers set the bar's range with setData and then move it with setProgressBarValue.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dramevel.koo_main.R;

public class SeekDetailView extends BaseLayout {
    private TextView mStartTimeTextView;
    private TextView mEndTimeTextView;
    private ImageView mKuaijingImage;
    private ProgressBar mProgressBar;

    public SeekDetailView(Context context) {
        super(context);
    }

    public SeekDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        mStartTimeTextView = (TextView) bindViewId(R.id.kuaijing_starttime);
        mEndTimeTextView = (TextView) bindViewId(R.id.kuaijing_endtime);
        mProgressBar = (ProgressBar) bindViewId(R.id.progressdetailpb);
        mKuaijingImage = (ImageView) bindViewId(R.id.kuaijingicon);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_seekdetail;
    }

    @Override
    protected void initData() {

    }

    /**
     * Sets the bar's maximum; values later passed to setProgressBarValue are measured against it.
     */
    public void setData(int secondMax) {
        mProgressBar.setMax(secondMax);
    }

    public void setStartTime(String startTime) {
        mStartTimeTextView.setText(startTime);
    }

    public void setEndTime(String endTime) {
        mEndTimeTextView.setText(endTime);
    }

    public void setProgressBarValue(int v) {
        mProgressBar.setProgress(v);
    }

    public void setSeekIconType(boolean isForward) {
       // Direction is carried by the icon's selected state: true for forward, false otherwise.
       mKuaijingImage.setSelected(isForward);
    }

}
