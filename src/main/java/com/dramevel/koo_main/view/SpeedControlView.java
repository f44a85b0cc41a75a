/*
 * Offers five playback speed choices as labels and reports the tapped one to
 * OnSpeedControlListener as a string such as "1.25X". The labels come from either a vertical or a
 * horizontal layout resource; each load replaces the previous child, finds the five labels again
 * and re-attaches their click handlers. The chosen label is kept in mCurSelectSpeedLabel. initData
 * repaints every label white and the matching one in the highlight color, so it must run after any
 * load or label change. Construction loads the vertical layout with 1.0X selected.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_core.utils.dimen.DimenUtil;
import com.dramevel.koo_main.R;

public class SpeedControlView extends RelativeLayout {

    /**
     * These are the values accepted by setStyleLayout; any other value keeps the current layout
     * and only repaints the labels.
     */
    public static final int STYLE_VERTICAL = 0X01;   //垂直布局

    public static final int STYLE_HORIZONTAL = 0X02; //水平布局

    private Context mContext;

    private LinearLayout mCurView; //当前选择的View

    private TextView speed08;
    private TextView speed1;
    private TextView speed125;
    private TextView speed15;
    private TextView speed2;

    /**
     * This must equal one of the five label strings to be highlighted; anything else leaves every
     * label white.
     */
    private String mCurSelectSpeedLabel = "1.0X";  //当前默认选择的

    private OnSpeedControlListener mOnSpeedControlListener;

    private int curLayout = STYLE_VERTICAL; //当前布局方式

    public SpeedControlView(Context context) {
        super(context);
        init(context);
    }

    public SpeedControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpeedControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only changes the highlight and does not call the listener. For example, passing "1.5X"
     * repaints speed15 in the highlight color and the other four white.
     */
    public void setCurSpeedName(String selectName) {
        mCurSelectSpeedLabel = selectName;
        initData();
    }

    public void setOnSpeedControlListener(OnSpeedControlListener listener) {
        this.mOnSpeedControlListener = listener;
    }

    public void setStyleLayout(int style) {

        if (style == STYLE_VERTICAL) {
            loadVerticalLayout();
        } else if (style == STYLE_HORIZONTAL) {
            loadHorizontalLayout();
        }

        // Runs after either branch so the newly inflated labels, which start with the layout's own
        // colors, show the current selection.
        initData();
    }

    private void init(Context context) {
        mContext = context;
        // curLayout is STYLE_VERTICAL here, so every constructor ends with the vertical layout
        // attached and highlighted.
        setStyleLayout(curLayout);
    }

    private void loadVerticalLayout() {

        if (mCurView != null) {
            // Removes the old layout first so that switching styles leaves a single child.
            this.removeView(mCurView);
        }

        // Inflated with a null parent, so the XML root's layout params are dropped and have to be
        // set by hand below.
        mCurView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_speedcontrol_ver, null);
        speed08 = (TextView) mCurView.findViewById(R.id.speed_0_8);
        speed1 = (TextView) mCurView.findViewById(R.id.speed_1_0);
        speed125 = (TextView) mCurView.findViewById(R.id.speed_1_25);
        speed15 = (TextView) mCurView.findViewById(R.id.speed_1_5);
        speed2 = (TextView) mCurView.findViewById(R.id.speed_2_0);

        // Full width and 40 dp high.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dip2px(mContext, 40));
        mCurView.setLayoutParams(params);
        this.addView(mCurView);
        // Listeners go on the freshly found labels; the listeners of a removed layout are
        // discarded with it.
        initEvent();
    }

    private void loadHorizontalLayout() {

        if (mCurView != null) {
            this.removeView(mCurView);
        }

        mCurView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_speedcontrol_hor, null);
        speed08 = (TextView) mCurView.findViewById(R.id.speed_0_8);
        speed1 = (TextView) mCurView.findViewById(R.id.speed_1_0);
        speed125 = (TextView) mCurView.findViewById(R.id.speed_1_25);
        speed15 = (TextView) mCurView.findViewById(R.id.speed_1_5);
        speed2 = (TextView) mCurView.findViewById(R.id.speed_2_0);

        // Wraps its width, is 300 dp high and is pinned to the right edge.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, DimenUtil.dip2px(mContext, 300));
        params.addRule(ALIGN_PARENT_RIGHT);
        // setMargins takes pixels, so the 150 top and bottom margins are not scaled by density the
        // way the 300 dp height is.
        params.setMargins(0, 150, 0, 150);

        mCurView.setLayoutParams(params);
        this.addView(mCurView);
        initEvent();
    }

    private void initData() {

        // speed08 is null until a layout has loaded. Checking one label stands for all five,
        // because each load sets all of them together.
        if(speed08 == null){
            return;
        }

        speed08.setTextColor(Color.parseColor("#FFFFFF"));
        speed1.setTextColor(Color.parseColor("#FFFFFF"));
        speed125.setTextColor(Color.parseColor("#FFFFFF"));
        speed15.setTextColor(Color.parseColor("#FFFFFF"));
        speed2.setTextColor(Color.parseColor("#FFFFFF"));

        // Uses an exact, case-sensitive match, so at most one label is highlighted.
        if (mCurSelectSpeedLabel.equals("0.8X")) {
            speed08.setTextColor(Color.parseColor("#28bbff"));
        } else if (mCurSelectSpeedLabel.equals("1.0X")) {
            speed1.setTextColor(Color.parseColor("#28bbff"));
        } else if (mCurSelectSpeedLabel.equals("1.25X")) {
            speed125.setTextColor(Color.parseColor("#28bbff"));
        } else if (mCurSelectSpeedLabel.equals("1.5X")) {
            speed15.setTextColor(Color.parseColor("#28bbff"));
        } else if (mCurSelectSpeedLabel.equals("2.0X")) {
            speed2.setTextColor(Color.parseColor("#28bbff"));
        }
    }

    private void initEvent() {
        speed08.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The listener runs before the label and colors update, so during the callback
                // mCurSelectSpeedLabel still holds the previous speed.
                if (mOnSpeedControlListener != null) {
                    mOnSpeedControlListener.onSpeedClick("0.8X");
                }
                mCurSelectSpeedLabel = "0.8X";
                initData();
            }
        });

        speed1.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mOnSpeedControlListener != null) {
                    mOnSpeedControlListener.onSpeedClick("1.0X");
                }
                mCurSelectSpeedLabel = "1.0X";
                initData();
            }
        });

        speed125.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mOnSpeedControlListener != null) {
                    mOnSpeedControlListener.onSpeedClick("1.25X");
                }
                mCurSelectSpeedLabel = "1.25X";
                initData();
            }
        });


        speed15.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mOnSpeedControlListener != null) {
                    mOnSpeedControlListener.onSpeedClick("1.5X");
                }
                mCurSelectSpeedLabel = "1.5X";
                initData();
            }
        });

        speed2.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mOnSpeedControlListener != null) {
                    mOnSpeedControlListener.onSpeedClick("2.0X");
                }
                mCurSelectSpeedLabel = "2.0X";
                initData();
            }
        });

    }

    public interface OnSpeedControlListener {
        public void onSpeedClick(String selectName);
    }

}
