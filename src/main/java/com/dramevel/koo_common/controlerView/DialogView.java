/*
 * Shows a small indicator with an icon and a percentage, for either brightness or volume as chosen
 * by the TYPE string. init picks the icon once, at creation. setVolumeOrLuminance updates the text
 * and, for volume, swaps the icon when the value reaches or leaves zero. Updates sent before
 * onCreate are dropped, because the views are still null.
 */
package com.dramevel.koo_common.controlerView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramevel.koo_common.R;

public class DialogView extends Dialog {
    private TextView tv_value;
    private ImageView image_dialog;
    private Context context;
    /**
     * Only "1" (brightness icon) and "0" (volume icon with the mute swap) are checked. Any other
     * value, including the null left by the other constructors, gets the volume icon without the
     * swap.
     */
    private String TYPE;

    /**
     * Records which volume drawable is showing, so the background is only reset when the value
     * crosses zero. True means the _n drawable is shown.
     */
    private boolean VOLUMETAG = true;// 用于标识静音标志


    public DialogView(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public DialogView(Context context, String TYPE) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.TYPE = TYPE;
    }

    protected DialogView(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog);
        init();
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);//点击屏幕壳不让消失
    }

    private void init() {
        image_dialog = (ImageView) findViewById(R.id.image_dialog);
        tv_value = (TextView) findViewById(R.id.tv_value);
        if ("1".equals(TYPE)) {
            image_dialog.setBackgroundResource(R.drawable.player_skin_brightness_29_n);
        } else {
            image_dialog.setBackgroundResource(R.drawable.player_skin_voice_29_n);
        }
    }

    /**
     * Example with TYPE "0": 30 shows "30%" and keeps the icon. 0 shows "0%", switches to
     * player_skin_voice_29_d and clears VOLUMETAG. A second 0 changes nothing, and 15 brings back
     * the _n icon. Values are not range-checked, so negative or above-100 numbers are shown as
     * given.
     */
    public void setVolumeOrLuminance(int volumeNum) {
        if (tv_value != null) {
            tv_value.setText(String.valueOf(volumeNum) + "%");
        }
        if ("0".equals(TYPE) && image_dialog != null) {
            if (volumeNum == 0 && VOLUMETAG) {
                VOLUMETAG = false;
                image_dialog.setBackgroundResource(R.drawable.player_skin_voice_29_d);
            } else if (volumeNum != 0 && !VOLUMETAG) {
                VOLUMETAG = true;
                image_dialog.setBackgroundResource(R.drawable.player_skin_voice_29_n);
            }
        }
    }

    /**
     * Anchors the window at the top-left, uses x and y as pixel offsets from that corner, and
     * removes the dimming behind the dialog.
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
