/*
 * Shows a modal dialog with an optional spinner and a message, tied to an Activity, either until
 * the caller hides it or for a set time. Timed display and the hide-with-result flow both run
 * through one Handler. showForAWhile posts a dismiss message directly. dismissWithType hides the
 * dialog, waits 100 ms, shows it again with a new type and message, then posts the same dismiss
 * message. Every dismissal goes through the overridden dismiss, which does nothing once the parent
 * Activity is finishing.
 */
package cn.drasato.vps.parents.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.drasato.vps.parents.R;

import com.growingio.android.sdk.agent.VdsAgent;

/**
 * 加载对话框<br>
 */
public class LoadingDialog extends Dialog {

    /**
     * Message codes for mHandler: one hides the dialog and runs the listener, the other re-shows
     * the dialog with a new type and message.
     */
    private static final int    DISMISS_WHAT             = 1;
    private static final int    DELAYED_DISMISS_WITH_TYPE = 5;

    /**
     * Display times in milliseconds; the showForAWhile overload that takes lengthType also accepts
     * any other value.
     */
    public static final int     LENGTH_SHORT             = 600;
    public static final int     LENGTH_LONG              = 2000;

    private static final String TAG                      = LoadingDialog.class.getSimpleName();

    Activity                    mParentActivity;

    ProgressBar                 mProgressBar;
    TextView                    mMessageText;

    LoadingDialogDismissListener mDismissListener;
    String                      mMessage;

    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that constructs the
     * dialog, and both messages run on that thread.
     */
    private Handler             mHandler                 = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // The listener is read when this message is handled, not when it was scheduled. A
                // re-show by dismissWithType drops any earlier pending timed dismissal.
                case DISMISS_WHAT:
                    dismiss();
                    if (mDismissListener != null) {
                        mDismissListener.onDismiss();
                    }
                    break;
                // Fires 100 ms after dismissWithType. After it shows the new state, the dismissal
                // comes LENGTH_SHORT later, so the listener runs about 700 ms after the original
                // call.
                case DELAYED_DISMISS_WITH_TYPE:
                    DelayedModel dm = (DelayedModel) msg.obj;
                    show(dm.getLoadingType(), dm.getMessage());
                    mDismissListener = dm.getDismissListener();
                    mHandler.removeMessages(DISMISS_WHAT);
                    mHandler.sendEmptyMessageDelayed(DISMISS_WHAT, LENGTH_SHORT);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well; a plain Handler's
            // version does nothing.
            return false;
        }
    });

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog_style);
        setContentView(R.layout.dialog_loading_layout);

        // The context must be an Activity or this cast throws ClassCastException; it is kept so
        // dismiss can check whether the Activity is finishing.
        mParentActivity = (Activity) context;
        mProgressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
        mMessageText = (TextView) this.findViewById(R.id.message);
        // Touches outside the dialog do not close it, so it stays up until code hides it.
        setCanceledOnTouchOutside(false);

    }

    /**
     * 在指定时间内显示
     *
     * @param type
     *            {@link LoadingType}
     * @param stringId
     *            字符串资源Id
     */
    public void showForAWhile(LoadingType type, int stringId) {
        String msg = getContext().getResources().getString(stringId);
        showForAWhile(type, msg);
    }

    /**
     * 在指定时间内显示
     *
     * @param type
     *            {@link LoadingType}
     * @param msg
     *            提示信息
     */
    public void showForAWhile(LoadingType type, String msg) {
        showForAWhile(type, msg, LENGTH_SHORT);
    }

    /**
     * 在指定时间内显示
     *
     * @param type
     *            {@link LoadingType}
     * @param msg
     *            提示信息
     * @param lengthType
     *            显示时间，框架提供两种类型<br/>
     *            LENGTH_SHORT、LENGTH_LONG，也可以直接传入时间数据，单位毫秒，如：1500
     */
    public void showForAWhile(LoadingType type, String msg, int lengthType) {
        mMessage = msg;
        mMessageText.setText(msg);
        changeStatusByLoadingType(type);
        show();
        // The listener is cleared before the timed dismissal is posted, so that dismissal runs no
        // callback left over from an earlier dismissWithType.
        mDismissListener = null;
        // For example, lengthType 1500 hides the dialog 1.5 s after show.
        mHandler.sendEmptyMessageDelayed(DISMISS_WHAT, lengthType);
    }

    /**
     * 显示（无自动消失功能）
     *
     * @param type
     *            {@link LoadingType}
     * @param stringId
     *            字符串资源Id
     */
    public void show(LoadingType type, int stringId) {
        String msg = getContext().getResources().getString(stringId);
        show(type, msg);
    }

    /**
     * 显示（无自动消失功能）
     *
     * @param msg
     *            提示信息
     * @param type
     *            {@link LoadingType}
     */
    public void show(LoadingType type, String msg) {
        changeStatusByLoadingType(type);
        mMessage = msg;
        mMessageText.setText(msg);
        // This class extends Dialog, so the instanceof test always holds, and the dialog is passed
        // to VdsAgent.showDialog rather than to super.show().
        if (!(this instanceof Dialog)) {
            super.show();
        } else {
            VdsAgent.showDialog((Dialog) this);
        }
    }

    /**
     * 隐藏显示的对话框
     *
     * @param type
     *            {@link LoadingType}
     * @param stringId
     *            字符串资源Id
     * @param listener
     *            关闭之后的回调
     */
    public void dismissWithType(LoadingType type, int stringId,
                                LoadingDialogDismissListener listener) {
        String msg = getContext().getResources().getString(stringId);
        dismissWithType(type, msg, listener);
    }

    /**
     * 隐藏显示的对话框
     *
     * @param message
     *            提示信息
     * @param type
     *            {@link LoadingType}
     * @param listener
     *            关闭之后的回调
     */
    public void dismissWithType(LoadingType type, String message,
                                LoadingDialogDismissListener listener) {
        // The current dialog is hidden at once; the result state appears only when the delayed
        // message is handled.
        if (isShowing()) {
            dismiss();
        }
        Message msg = mHandler.obtainMessage(DELAYED_DISMISS_WITH_TYPE,
                new DelayedModel(type, message, listener));
        // The type, message and listener travel inside DelayedModel because the fields they fill
        // are only set when the message is handled.
        mHandler.sendMessageDelayed(msg, 100);
    }

    /**
     * 对话框提示状态
     */
    public enum LoadingType {
        LOADING, SUCCESS, FAIL, INFO, PROMPT, QUESTION
    }

    /**
     * 根据不同的状态更改显示样式
     *
     * @param type
     *            {@link LoadingType}
     */
    @SuppressWarnings("deprecation")
    public void changeStatusByLoadingType(LoadingType type) {
        // Only LOADING shows the spinner; every other type shows just the message text.
        if (LoadingType.LOADING == type) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        // Both handler-driven dismissals come through here. Once the parent Activity is finishing,
        // the dialog is left as it is.
        if (mParentActivity != null && !mParentActivity.isFinishing()) {
            super.dismiss();
        }
    }

    /**
     * 延迟弹框时所需要的Model
     */
    private class DelayedModel {

        /**
         * These fields only carry dismissWithType's arguments across the 100 ms delay.
         */
        private LoadingType                loadingType;
        private String                     message;
        private LoadingDialogDismissListener dismissListener;

        public DelayedModel(LoadingType loadingType, String message,
                            LoadingDialogDismissListener dismissListener) {
            super();
            this.loadingType = loadingType;
            this.message = message;
            this.dismissListener = dismissListener;
        }

        public LoadingType getLoadingType() {
            return loadingType;
        }

        public String getMessage() {
            return message;
        }

        public LoadingDialogDismissListener getDismissListener() {
            return dismissListener;
        }

        public void setLoadingType(LoadingType loadingType) {
            this.loadingType = loadingType;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setDismissListener(LoadingDialogDismissListener dismissListener) {
            this.dismissListener = dismissListener;
        }
    }

    /**
     * 对话框隐藏后回调
     *
     * @see {@link #dismissWithType(LoadingType, int, LoadingDialogDismissListener)}
     */
    public interface LoadingDialogDismissListener {
        /**
         * 对话框被隐藏
         */
        void onDismiss();
    }

}
