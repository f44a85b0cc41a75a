/*
 * Shows a praise count and forwards taps on the whole view to OnPariseClickListener unless the
 * disable overlay is showing. init inflates view_praise into this layout, hides the overlay and
 * registers the click handler. disable and enable switch the overlay between VISIBLE and
 * INVISIBLE.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.utils.UIUtils;

/**
 * 赞
 */

public class PraiseView extends RelativeLayout {

    private Context mContent;

    private TextView mPraiseTextView;
    private RelativeLayout mPraiseDisableBK;

    private OnPariseClickListener mOnPariseClickListener;

    public void setOnPariseClickListener(OnPariseClickListener listener) {
        mOnPariseClickListener = listener;
    }

    public PraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PraiseView(Context context) {
        super(context);
        init(context);
    }

    public PraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContent = context;
        LayoutInflater.from(context).inflate(R.layout.view_praise, this);
        mPraiseTextView = (TextView) findViewById(R.id.praise_num_tv);

        mPraiseDisableBK = (RelativeLayout) findViewById(R.id.praise_disable_rl);
        // The view begins enabled, so taps are forwarded until disable is called.
        mPraiseDisableBK.setVisibility(INVISIBLE);
        initEvent();
    }

    private void initEvent() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Both checks must pass: UIUtils.isVisable must report the overlay as not visible,
                // and its visibility must be exactly INVISIBLE. An overlay set to GONE therefore
                // also blocks the callback.
                if (!UIUtils.isVisable(mPraiseDisableBK) && mOnPariseClickListener != null
                        && mPraiseDisableBK.getVisibility() == INVISIBLE) {
                    mOnPariseClickListener.onPariseClick();
                }
            }
        });
    }

    public void disable() {
        mPraiseDisableBK.setVisibility(VISIBLE);
    }

    public void enable() {
        mPraiseDisableBK.setVisibility(INVISIBLE);
    }

    public void setPariseNum(int pariseNum) {
        // Concatenating with an empty string turns the count into text. Passing the int straight
        // to setText would select the resource-id overload instead.
        mPraiseTextView.setText(pariseNum + "");
    }

    public interface OnPariseClickListener {
        void onPariseClick();
    }
}
