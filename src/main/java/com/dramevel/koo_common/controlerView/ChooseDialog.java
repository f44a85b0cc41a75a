/*
 * Shows a two-button choice dialog with a title and a message. It wraps its content and does not
 * close on touches outside it. onCreate inflates the layout, and init binds the four text views
 * and sends the two button clicks to one ChooseDialogListener. Neither click closes the dialog
 * here, so the listener has to dismiss it. The text setters only reach views that init has bound,
 * so they take effect only once the dialog has been created, normally by show(). setDialogLocation
 * pins the window to a top-left offset.
 */
package com.dramevel.koo_common.controlerView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_common.R;

public class ChooseDialog extends Dialog {
    private TextView title_tv;
    private TextView message_tv;
    private TextView negative_tv;
    private TextView position_tv;
    /**
     * Receives both button clicks. It stays null until setOnChooseDialogListener is called, and
     * while it is null the clicks do nothing.
     */
    private ChooseDialogListener chooseDialogListener = null;


    public ChooseDialog(Context context) {
        super(context, R.style.MyMessageDialog);

    }

    public ChooseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ChooseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because findViewById only finds views once the
        // content view exists.
        setContentView(R.layout.choose_dialog);
        init();
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);//点击屏幕壳不让消失

    }

    private void init() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        message_tv = (TextView) findViewById(R.id.message_tv);
        negative_tv = (TextView) findViewById(R.id.negative_tv);
        position_tv = (TextView) findViewById(R.id.position_tv);

        negative_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                // Hands the click to the VdsAgent instrumentation before the listener runs.
                VdsAgent.onClick(this, v);
                if (chooseDialogListener != null) {
                    chooseDialogListener.onNegativeButton();
                }
            }
        });
        position_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (chooseDialogListener != null) {
                    chooseDialogListener.onPositionButton();
                }
            }
        });
    }

    /**
     * Does nothing while title_tv is null, that is, before onCreate has run. Text passed earlier
     * is not stored, so it is lost; the other three setters follow the same rule.
     */
    public void setTitle_tv(String titleStr) {
        if (title_tv != null) {
            title_tv.setText(titleStr);
        }
    }

    public void setMessage_tv(String messageStr) {
        if (message_tv != null) {
            message_tv.setText(messageStr);
        }
    }

    public void setNegative_tv(String negativeStr) {
        if (negative_tv != null) {
            negative_tv.setText(negativeStr);
        }
    }

    public void setPosition_tv(String positionStr) {
        if (position_tv != null) {
            position_tv.setText(positionStr);
        }
    }

    /**
     * 自定义回调事件，用于类对象之间的传值
     */
    public interface ChooseDialogListener {
        void onNegativeButton();

        void onPositionButton();
    }

    public void setOnChooseDialogListener(ChooseDialogListener chooseDialogListener) {
        this.chooseDialogListener = chooseDialogListener;
    }

    /**
     * Anchors the window at the top-left and uses x and y as pixel offsets from that corner. It
     * also removes the dimming behind the dialog. For example, (100, 50) puts the dialog's left
     * edge 100 px in and its top 50 px down. getWindow exists from construction, so this works
     * before or after show.
     */
    public void setDialogLocation(int X, int Y) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);    //去除borderDrawable 黑色背景
        dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
        lp.x = X;  //新位置x坐标
        lp.y = Y;  //新位置Y坐标
        dialogWindow.setAttributes(lp);
    }

}
