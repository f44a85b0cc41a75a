/*
 * Full-width popup with an optional title button, one action button and a cancel button on a
 * translucent background. The title and action buttons both use the caller's click listener, so
 * the caller tells them apart by view id. Cancel, or a tap above the panel, dismisses the window.
 */
package cn.drasato.vps.parents.woxue.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.drasato.vps.parents.R;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class AlertPopupWindow extends PopupWindow {
    private View mMenuView;

    private Button btn_OnClick;

    private Button btn_cancel;

    private Button BtnOrTitle;

    /**
     * msg must be non-null because it is trimmed. The three colour arguments go straight to
     * setTextColor, so they are ARGB colour values, not resource ids.
     */
    public AlertPopupWindow(Activity context, OnClickListener itemsOnClick, String msg, int colorid, String btnmsg, int colorid2,
                            int colorid3) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.alert_dialog_changephoto, null);

        BtnOrTitle = (Button) mMenuView.findViewById(R.id.btnOrTitle);
        // A blank or whitespace-only msg hides the title button entirely.
        if (!msg.trim().equals("")) {
            BtnOrTitle.setText(msg);
        } else {
            BtnOrTitle.setVisibility(View.GONE);
        }

        BtnOrTitle.setTextColor(colorid);

        btn_OnClick = (Button) mMenuView.findViewById(R.id.btn_OnClick);
        btn_OnClick.setText(btnmsg);
        btn_OnClick.setTextColor(colorid2);

        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        btn_cancel.setTextColor(colorid3);

        // 取消按钮
        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 销毁弹出框

                dismiss();
            }
        });

        // Clicks on these two buttons do not dismiss the popup; that is left to the caller's
        // listener.
        BtnOrTitle.setOnClickListener(itemsOnClick);
        btn_OnClick.setOnClickListener(itemsOnClick);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // getTop is the panel's offset inside mMenuView, so only touches in the
                // translucent area above it count. For example, with the panel top at 800,
                // releasing at y=300 dismisses, while y=900 does not.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, including those that do
                // not dismiss.
                return true;
            }
        });

    }

}
