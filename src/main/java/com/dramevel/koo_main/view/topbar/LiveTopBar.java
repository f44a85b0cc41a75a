/*
 * Top bar for the live screen, made of a back button, a DanMu toggle, a full-screen button and a
 * title, all bound from one layout in initView. Each button reports to one OnLiveTopBarListener.
 * The toggle also keeps its own open/closed flag, which it flips, reports and mirrors in the
 * button's selected state. Callers choose which side button is visible, either one at a time or
 * both at once through updateView.
 */
package com.dramevel.koo_main.view.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.view.BaseLayout;

/**
 * 直播界面头部自定义view
 */

@SuppressWarnings({"unused", "ResultOfMethodCallIgnored"})
public class LiveTopBar extends BaseLayout {


    private OnLiveTopBarListener mOnLiveTopBarListener;
    private ImageButton mLeftButton;
    private ImageButton mDanMuButton;
    private ImageButton mFullScreenButton;
    private TextView mTitleTextView;
    // Local toggle state; it starts closed and changes only on a DanMu click while a listener is
    // set, never from showDanMu or updateView.
    private boolean isDanmuOpen = false;

    public LiveTopBar(Context context) {
        super(context);
    }

    public LiveTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLiveTopBarListener(OnLiveTopBarListener mOnLiveTopBarListener) {
        this.mOnLiveTopBarListener = mOnLiveTopBarListener;
    }

    @Override
    protected void initView() {
        mLeftButton = (ImageButton) bindViewId(R.id.topBar_left_btn);
        mDanMuButton = (ImageButton) bindViewId(R.id.danmuSelect_btn);
        mFullScreenButton = (ImageButton) bindViewId(R.id.fullScreen_btn);
        mTitleTextView = (TextView) bindViewId(R.id.title_tv);
        // Called after all four views are bound, because the handlers it attaches use those
        // fields.
        initEvent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_topbar_live;
    }

    @Override
    protected void initData() {

    }

    private void initEvent() {
        mLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mOnLiveTopBarListener != null)
                    mOnLiveTopBarListener.onLeftClick();
            }
        });
        mDanMuButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mOnLiveTopBarListener != null) {
                    // The flag flips only when a listener is set, so clicks made before one is
                    // attached change nothing; with a listener, two clicks report true then false
                    // and leave the button unselected.
                    isDanmuOpen = !isDanmuOpen;
                    mOnLiveTopBarListener.onDanMuClick(isDanmuOpen);
                    mDanMuButton.setSelected(isDanmuOpen);
                }
            }
        });
        mFullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mOnLiveTopBarListener != null)
                    mOnLiveTopBarListener.onFullScreenClick();
            }
        });
    }


    // Hides with INVISIBLE, which keeps the button's space in the layout; showDanMu does the same.
    public void showFullScreen(boolean isShow) {
        if (isShow) {
            mFullScreenButton.setVisibility(VISIBLE);
        } else {
            mFullScreenButton.setVisibility(INVISIBLE);
        }
    }

    public void showDanMu(boolean isShow) {
        if (isShow) {
            mDanMuButton.setVisibility(VISIBLE);
        } else {
            mDanMuButton.setVisibility(INVISIBLE);
        }
    }

    // Hides both side buttons first, then shows exactly one: true leaves only the full-screen
    // button visible, and false leaves only the DanMu toggle.
    public void updateView(boolean isVerticalScreen) {
        mFullScreenButton.setVisibility(INVISIBLE);
        mDanMuButton.setVisibility(INVISIBLE);
        if (isVerticalScreen) {
            mFullScreenButton.setVisibility(VISIBLE);
        } else {
            mDanMuButton.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    public interface OnLiveTopBarListener {
        void onLeftClick();

        void onDanMuClick(boolean isDanmuOpen);

        void onFullScreenClick();
    }

}
