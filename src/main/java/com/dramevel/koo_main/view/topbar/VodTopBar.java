/*
 * Top bar for the kooTV on-demand screen, holding a back button, a title, a PingJia button, a
 * full-screen button and a SettingView. initView binds the views, applies the current style, then
 * wires every button and SettingView callback to one OnVodToolBarLinstener. Events therefore flow
 * from the views through this class to that listener, and each is dropped while none is set.
 * setStyle switches between a white bar that may show PingJia and full-screen, and another look
 * that hides both and shows top_height_ly. The isSupportEvalute flag decides whether the white
 * style may show PingJia.
 */
package com.dramevel.koo_main.view.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_common.SettingView;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.view.BaseLayout;

/**
 * kooTV点播界面头部的自定义View
 */


public class VodTopBar extends BaseLayout {

    private ImageView mPingJiaView;
    private TextView mTitleView;
    private ImageView mLeftButton;
    private RelativeLayout mTopBarContainerView;
    private SettingView mSettingsButton;
    private ImageView mTopFullScreenButton;
    private RelativeLayout top_height_ly;


    public static final int STYLE_WHITE = 1;
    public static final int STYLE_BLACK = 2;
    /**
     * Within this class it is read only by initView, so it must be assigned before initView runs
     * to take effect; setStyle does not update this field.
     */
    public int cutStyle = STYLE_WHITE;
    private OnVodToolBarLinstener mVodToolBarLinstener;

    /**
     * Starts true; setStyle(STYLE_WHITE) reads it to choose between VISIBLE and GONE for the
     * PingJia view.
     */
    private boolean isSupportEvalute = true;

    public VodTopBar(Context context) {
        super(context);
    }

    public VodTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VodTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnVodToolBarLinstener(OnVodToolBarLinstener mVodToolBarLinstener) {
        this.mVodToolBarLinstener = mVodToolBarLinstener;
    }

    protected void initView() {
        mPingJiaView = (ImageView) bindViewId(R.id.pingjia_rl);
        mTitleView = (TextView) bindViewId(R.id.title_tv);
        mLeftButton = (ImageView) bindViewId(R.id.topBar_left_btn);
        mTopBarContainerView = (RelativeLayout) bindViewId(R.id.topBarVodContainer_rl);
        mSettingsButton = (SettingView) bindViewId(R.id.setting_view);
        // Configured right after binding; for the default white style, setStyle below repeats the
        // same (true, false) arguments.
        mSettingsButton.setStyle(true, false);
        mTopFullScreenButton = (ImageView) bindViewId(R.id.top_full_screen_btn);
        top_height_ly = (RelativeLayout) bindViewId(R.id.top_height_ly);
        // Must follow every bindViewId call above, since setStyle touches the container, title,
        // PingJia, full-screen, back, settings and top_height_ly views.
        setStyle(cutStyle);
        initEvent();
    }

    private void initEvent() {
        mLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mVodToolBarLinstener != null)
                    mVodToolBarLinstener.onLeftBtnClick();
            }
        });

        mPingJiaView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mVodToolBarLinstener != null) {
                    mVodToolBarLinstener.onPingJiaClick();
                }
            }
        });
        // SettingView's callbacks are forwarded unchanged; for example, a background check of true
        // reaches onIsBackPlay(true).
        mSettingsButton.setIsBackgroundCheckListener(new SettingView.IsBackgroundCheckListener() {
            @Override
            public void isChecked(boolean isChecked) {
                if (mVodToolBarLinstener != null)
                    mVodToolBarLinstener.onIsBackPlay(isChecked);
            }
        });
        mSettingsButton.setIsShowlittleWindowListener(new SettingView.IsShowlittleWindowListener() {
            @Override
            public void isShowLWindow(boolean isShow) {
                if (mVodToolBarLinstener != null) {
                    mVodToolBarLinstener.onIsShowMinView(isShow);
                }
            }
        });
        mTopFullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mVodToolBarLinstener != null)
                    mVodToolBarLinstener.onFullScreenClick();
            }
        });

        mSettingsButton.setOnSettingViewListener(new SettingView.OnSettingViewListener() {
            @Override
            public void onClick() {
                if (mVodToolBarLinstener != null)
                    mVodToolBarLinstener.onClick();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_topbar_vod;
    }


    @Override
    protected void initData() {

    }

    /**
     * Any value other than STYLE_WHITE, not just STYLE_BLACK, takes the second branch. In the
     * white style the back button is unselected and top_height_ly is GONE. In the other style the
     * back button is selected, PingJia and full-screen are GONE, and top_height_ly shows.
     */
    public void setStyle(int style) {
        if (style == STYLE_WHITE) {
            mTopBarContainerView.setBackgroundResource(R.drawable.playcontrol_white_bg);
            mTitleView.setTextColor(mContext.getResources().getColor(R.color.black));
            if (isSupportEvalute) {
                mPingJiaView.setVisibility(VISIBLE);
            } else {
                mPingJiaView.setVisibility(GONE);
            }
            mTopFullScreenButton.setVisibility(VISIBLE);
            mLeftButton.setSelected(false);
            // Both branches call cancelSettingDialog before the settings view is restyled with
            // setStyle.
            mSettingsButton.cancelSettingDialog();
            mSettingsButton.setStyle(true, false);
            top_height_ly.setVisibility(GONE);
        } else {
            mSettingsButton.cancelSettingDialog();
            mSettingsButton.setStyle(false, true);
            mTopBarContainerView.setBackgroundResource(R.drawable.livetopbar_bg);
            mTitleView.setTextColor(mContext.getResources().getColor(R.color.white));
            mPingJiaView.setVisibility(GONE);
            mTopFullScreenButton.setVisibility(GONE);
            mLeftButton.setSelected(true);
            top_height_ly.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * 模拟点击设置按钮
     */
    public void performClickSettingBtn() {
        // Triggers whatever click handling SettingView has registered on itself, as if the user
        // had tapped it.
        mSettingsButton.performClick();
    }


    public void setIsBackPlayBack(boolean isBackPlay) {
        mSettingsButton.setIsInBack(isBackPlay);
    }

    public void setWindowStatus(boolean isShowStatus) {
        mSettingsButton.setWindowStatus(isShowStatus);
    }


    /**
     * Hiding happens at once, but passing true does not show the view again; it only lets the next
     * setStyle(STYLE_WHITE) make it VISIBLE.
     */
    public void isSupportEvalute(boolean isSupport) {
        if (!isSupport) {
            mPingJiaView.setVisibility(GONE);
        }
        isSupportEvalute = isSupport;
    }

    public void hidenSettingDialog() {
        // The null check allows this call before initView has bound the settings view, in which
        // case nothing happens.
        if (mSettingsButton != null) {
            mSettingsButton.cancelSettingDialog();
        }
    }

    public interface OnVodToolBarLinstener {
        void onLeftBtnClick();

        void onClick();

        void onFullScreenClick();

        void onIsBackPlay(boolean isBackPlay);
        void onIsShowMinView(boolean isShow);

        void onPingJiaClick();
    }

}
