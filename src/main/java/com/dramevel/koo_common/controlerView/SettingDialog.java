/*
 * Shows a settings panel with an optional row that toggles a small picture on or off, plus a
 * switch. Each reports through its own callback, and the dialog then closes itself 430 ms later.
 * Values given before creation are kept in fields (isShowView, isShow, isBack), and init applies
 * them during onCreate. showTopView and setTopText also update the live views after that. A
 * Handler posts the delayed cancel, and onStart clears any pending one so that a dialog shown
 * again is not closed by an old post. While the dialog is cancelable, a touch outside its decor
 * view cancels it through its own bounds check.
 */
package com.dramevel.koo_common.controlerView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_common.R;

public class SettingDialog extends Dialog {
    private LinearLayout choose_isshow;
    private TextView tv_choose_isshow;
    private Switch btn_isbackground;
    private OnCheckedChangeListener onCheckedChangeListener = null;
    private IsShowSwindow isShowSwindow = null;
    /**
     * Decides the first label in init: true starts on 显示小画面, false on 隐藏小画面.
     */
    private boolean isShow = false;
    /**
     * Holds the row visibility that showTopView stored before the views existed; init applies it.
     * It defaults to false, so the row starts hidden unless it is asked for.
     */
    private boolean isShowView;
    /**
     * Starting state of the switch. It is read only in init, so calling setBottomBtn after
     * creation does not move the switch.
     */
    private boolean isBack = false;
    private RelativeLayout rootView;

    /**
     * Created without a Looper argument, so it posts to the thread that built the dialog, and
     * runnable runs cancel there.
     */
    private Handler handler = new Handler();
    /**
     * Copies the cancelable flag so onTouchEvent can read it. The setCancelable override keeps it
     * in sync.
     */
    protected boolean mCancelable = true;
    private View whiteline;

    /**
     * The delayed close posted after a user choice. It calls cancel rather than dismiss, so any
     * OnCancelListener also fires.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            cancel();
        }
    };

    public RootViewListener rootViewListener = null;


    public SettingDialog(Context context) {
        super(context, R.style.MySettingDialog);

    }

    public SettingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SettingDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Drops a close still pending from an earlier showing, for example when the dialog is
        // hidden and shown again within 430 ms of a click.
        handler.removeCallbacks(runnable);
    }

    /**
     * Applies the value at once if init has already bound choose_isshow. Before that, it only
     * stores the value for init.
     */
    public void showTopView(boolean isShowView) {
        if (choose_isshow == null) {
            this.isShowView = isShowView;
        } else {
            isShowTopView(isShowView);
        }
    }

    private void init() {
        choose_isshow = (LinearLayout) findViewById(R.id.choose_isshow);
        tv_choose_isshow = (TextView) findViewById(R.id.tv_choose_isshow);
        whiteline = findViewById(R.id.whiteline);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (rootViewListener != null) {
                    rootViewListener.onRootViewClick();
                }
            }
        });
        if (isShow) {
            tv_choose_isshow.setText("显示小画面");
        } else {
            tv_choose_isshow.setText("隐藏小画面");
        }
        choose_isshow.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Every tap posts the close, so the dialog cancels 430 ms after the last tap,
                // whatever the label said.
                handler.postDelayed(runnable, 430);
                // The current label decides what happens: 隐藏小画面 flips to 显示小画面 and reports false,
                // and the reverse reports true. Any other text changes nothing.
                if (tv_choose_isshow.getText().toString().equals("隐藏小画面")) {
                    tv_choose_isshow.setText("显示小画面");
                    if (isShowSwindow != null)
                        isShowSwindow.isShow(false);
                } else if (tv_choose_isshow.getText().toString().equals("显示小画面")) {
                    tv_choose_isshow.setText("隐藏小画面");
                    if (isShowSwindow != null)
                        isShowSwindow.isShow(true);
                }
            }
        });
        // Applies the stored visibility now that choose_isshow and whiteline are bound.
        isShowTopView(isShowView);
        btn_isbackground = (Switch) findViewById(R.id.btn_isbackground);
        // Set before the listener is attached, so the starting state does not fire
        // onCheckedChanged or schedule a close.
        btn_isbackground.setChecked(isBack);
        btn_isbackground.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                handler.postDelayed(runnable, 430);
                if (onCheckedChangeListener != null)
                    onCheckedChangeListener.onCheckedChanged(isChecked);
            }
        });
    }

    /**
     * Stores the value for init and, if the views already exist, updates the label at once without
     * notifying isShowSwindow.
     */
    public void setTopText(boolean isShow) {
        this.isShow = isShow;
        if (tv_choose_isshow != null) {
            if (isShow) {
                tv_choose_isshow.setText("显示小画面");
            } else {
                tv_choose_isshow.setText("隐藏小画面");
            }
        }
    }

    public void setBottomBtn(boolean isBack) {
        this.isBack = isBack;
    }

    /**
     * 小屏幕显示和隐藏flag
     */
    public interface IsShowSwindow {
        void isShow(boolean isShowSwindow);
    }

    /**
     * 暂停播放的回调
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    /**
     * 暂停播放点击事件
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * 小屏幕显示隐藏回调
     */
    public void setOnIsShowSwindow(IsShowSwindow isShowSwindow) {
        this.isShowSwindow = isShowSwindow;
    }

    public void setDialogLocation(int X, int Y) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);    //去除borderDrawable 黑色背景
        dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
        lp.x = X;  //新位置x坐标
        lp.y = Y;  //新位置Y坐标
        dialogWindow.setAttributes(lp);
    }

    public View getRootView() {
        return this.rootView;
    }

    //点击Dialog外部区域时取消
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dialog calls this for touches that no view consumed. Such a touch cancels the dialog
        // only if it is cancelable, showing and outside the decor view. It then returns true to
        // mark the touch as handled.
        final Window window = getWindow();
        if (window != null) {
            final View decor = window.getDecorView();
            if (mCancelable && isShowing() && shouldCloseOnTouch(event, decor)) {
                cancel();
                return true;
            }
        }
        return false;
    }

    public boolean shouldCloseOnTouch(MotionEvent event, final View decorView) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // Coordinates are relative to the decor view. With a 300×200 decor, a touch at (320, 50)
        // or with x = 0 counts as outside, while (150, 200) counts as inside.
        return (x <= 0 || y <= 0 || x > decorView.getWidth() || y > decorView.getHeight());
    }

    @Override
    public void setCancelable(boolean flag) {
        // Passes the flag on to Dialog, so cancelling with the back key follows the same flag as
        // outside touches.
        super.setCancelable(flag);
        mCancelable = flag;
    }

    //   主布局点击回调
    public interface RootViewListener {
        void onRootViewClick();
    }

    public void setRootViewListener(RootViewListener rootViewListener) {
        this.rootViewListener = rootViewListener;
    }

    /**
     * Shows or hides the toggle row together with whiteline. It needs init to have bound both
     * views.
     */
    private void isShowTopView(boolean isShowView) {
        if (isShowView) {
            choose_isshow.setVisibility(View.VISIBLE);
            whiteline.setVisibility(View.VISIBLE);
        } else {
            choose_isshow.setVisibility(View.GONE);
            whiteline.setVisibility(View.GONE);
        }

    }
}
