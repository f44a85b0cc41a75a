/*
 * A settings button that toggles a dialog owned by SettingControler and hides it 5 s after it is
 * opened or last touched. One Handler and one Runnable are shared: each open or touch inside the
 * dialog removes the pending cancel and posts a new one. Each layout pass records the view's
 * window position and anchors the dialog near its top-right corner. The dialog's background and
 * small-window toggles are forwarded to their listeners, and every interaction also notifies
 * OnSettingViewListener.
 */
package com.dramevel.koo_common;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.Controler.SettingControler;
import com.dramevel.koo_common.controlerView.SettingDialog;
import com.dramevel.koo_common.utils.DensityUtil;

/**
 * 设置切换界面
 */
public class SettingView extends RelativeLayout {
    private SettingControler settingControler;
    private Context context;
    private int viewX, viewY, viewHeight, viewWidth;
    private OnSettingViewListener onSettingViewListener;
    /**
     * Must be set before the dialog's toggles are used, since both are called without a check.
     */
    private IsBackgroundCheckListener isBackgroundCheckListener = null;
    private IsShowlittleWindowListener isShowlittleWindowListener = null;

    public SettingView(Context context) {
        super(context);
        init(context);
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        settingControler = new SettingControler(context);
        initListener();
    }

    /**
     * Bound to the looper of the thread that builds the view; it runs the auto-hide cancel.
     */
    private Handler handler = new Handler();

    private void initListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click closes an open dialog, or opens it and restarts the 5000 ms auto-hide.
                if (settingControler.getSettingDialog().isShowing()) {
                    settingControler.getSettingDialog().cancel();
                } else {
                    settingControler.getSettingDialog().show();
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 5000);
                }

                // Notified on both open and close.
                if (onSettingViewListener != null) {
                    //如果存在监听器
                    onSettingViewListener.onClick();
                }

            }
        });

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] xy = new int[2];
                // Window coordinates, unlike the parent-relative ones ContolerView uses.
                getLocationInWindow(xy);

                viewX = xy[0];
                viewY = xy[1];
                viewHeight = getHeight();
                viewWidth = getWidth();

                setDialogLocation();
            }
        });

        settingControler.getSettingDialog().setOnCheckedChangeListener(new SettingDialog.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                isBackgroundCheckListener.isChecked(isChecked);
                if (onSettingViewListener != null) {
                    //如果存在监听器
                    onSettingViewListener.onClick();
                }
            }
        });
        settingControler.getSettingDialog().setOnIsShowSwindow(new SettingDialog.IsShowSwindow() {
            @Override
            public void isShow(boolean isShow) {
                isShowlittleWindowListener.isShowLWindow(isShow);
                if (onSettingViewListener != null) {
                    //如果存在监听器
                    onSettingViewListener.onClick();
                }
            }
        });
        // Any touch on the dialog's root restarts the 5000 ms countdown, so the dialog stays open
        // while it is being used.
        settingControler.getSettingDialog().setRootViewListener(new SettingDialog.RootViewListener() {
            @Override
            public void onRootViewClick() {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 5000);

                if (onSettingViewListener != null) {
                    //如果存在监听器
                    onSettingViewListener.onClick();
                }
            }
        });
    }

    /**
     * Cancels the dialog whether or not it is still showing.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            settingControler.getSettingDialog().cancel();
        }
    };

    public void setOnSettingViewListener(OnSettingViewListener onSettingViewListener) {
        this.onSettingViewListener = onSettingViewListener;
    }

    public void setStyle(boolean isBlack, boolean isShowTop) {
        if (isBlack)
            setBackgroundResource(R.drawable.player_skin_setting_black_22_n);
        else
            setBackgroundResource(R.drawable.player_skin_setting_white_22_n);
        settingControler.setShowTop(isShowTop);
    }

    /**
     * Goes through the controller directly rather than the click path, so no auto-hide is posted
     * and no listener is notified.
     */
    public void showSettingDialog() {
        if (settingControler != null)
            settingControler.show();
    }

    public void setWindowStatus(boolean isShowLittle) {
        if (settingControler != null) {
            settingControler.setWindowStatus(isShowLittle);
        }
    }

    public void setIsInBack(boolean isInBack) {
        if (settingControler != null) {
            settingControler.setIsInBack(isInBack);
        }
    }

    public void cancelSettingDialog() {
        if (settingControler != null)
            settingControler.cancel();
    }

    /**
     * 根据View位置重新确定弹框位置
     */
    private void setDialogLocation() {
        if (settingControler != null) {
            // The right edge minus 114 dp and the top plus 4 dp. If dp2px gives 228 and 8, then
            // viewX 900, width 60 and viewY 50 give x 732 and y 58.
            int x = viewX + viewWidth - DensityUtil.dp2px(context, 114);
            int y = viewY + DensityUtil.dp2px(context, 4);
            settingControler.setDialogLocation(x, y);
        }
    }

    public interface OnSettingViewListener {
        public void onClick();
    }

    public void setIsShowlittleWindowListener(IsShowlittleWindowListener isShowlittleWindowListener) {
        this.isShowlittleWindowListener = isShowlittleWindowListener;
    }

    public void setIsBackgroundCheckListener(IsBackgroundCheckListener isBackgroundCheckListener) {
        this.isBackgroundCheckListener = isBackgroundCheckListener;
    }

    public interface IsBackgroundCheckListener {
        public void isChecked(boolean isChecked);
    }

    public interface IsShowlittleWindowListener {
        public void isShowLWindow(boolean isShow);
    }
}
