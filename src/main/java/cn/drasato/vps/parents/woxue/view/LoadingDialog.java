/*
 * Dialog that shows either a spinner or a status image, together with a message. show keeps it
 * open until dismissed. showForAWhile closes it after a delay. dismissWithType hides it, re-shows
 * it with a result state 100 ms later, then closes it and calls a listener. All timing runs
 * through messages on mHandler, and the listener for the final close is held in mDismissListener.
 */
package cn.drasato.vps.parents.woxue.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.drasato.vps.parents.R;

import com.growingio.android.sdk.agent.VdsAgent;

public class LoadingDialog extends Dialog {

    private static final String TAG = LoadingDialog.class.getSimpleName();

    public interface LoadingDialogDismissListener {
        public void onDismiss();// 对话框dismiss后的回调函数
    }

    public static enum LoadingType {
        LOADING,// 加载中
        SUCCESS,// 成功
        FAIL,// 失败
        INFO, // 有新的消息/提示
        PROMPT, // 提示、指引
        QUESTION // 未知,不能确定是哪种情况
    }

    /**
     * Message codes handled by mHandler: a plain timed dismiss, and a re-show carrying a
     * DelayedModel.
     */
    private static final int DISMISS_WHAT = 1;
    private static final int DELAYED_DISMISS_WITH_TYPE = 5; // 显示x状态一段时间

    /**
     * Durations in milliseconds, used as message delays.
     */
    public static final int LENGTH_SHORT = 600; // 短时间
    public static final int LENGTH_LONG = 2000; // 长时间

    /**
     * Called after a DISMISS_WHAT close. It is set only by the DELAYED_DISMISS_WITH_TYPE path and
     * cleared by showForAWhile.
     */
    LoadingDialogDismissListener mDismissListener;
    ProgressBar mProgressBar;
    ImageView mStatusImage;
    TextView mMessageText;

    String mMessage;

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog_style);
        setContentView(R.layout.dialog_loading_layout2);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mStatusImage = (ImageView) findViewById(R.id.status_image);
        mMessageText = (TextView) findViewById(R.id.message);
        this.setCanceledOnTouchOutside(false);
    }

    public void showForAWhile(LoadingType loadingType, int strId) {
        String message = getContext().getResources().getString(strId);
        showForAWhile(loadingType, message);
    }

    public void showForAWhile(LoadingType loadingType, String message) {
        showForAWhile(loadingType, message, LENGTH_SHORT);
    }

    /**
     * Shows the dialog and queues a dismiss after msheld milliseconds. The listener is cleared
     * first, so a listener left from an earlier dismissWithType does not fire on this close.
     */
    public void showForAWhile(LoadingType loadingType, String message, int msheld) {
        mMessage = message;
        mMessageText.setText(message);
        changeStatusByLoadingType(loadingType);
        this.show();

        mDismissListener = null;
        mHandler.sendEmptyMessageDelayed(DISMISS_WHAT, msheld);
    }

    public void show(LoadingType loadingType, int strId) {
        String message = getContext().getResources().getString(strId);
        show(loadingType, message);
    }

    public void show(LoadingType loadingType, String message) {
        // Cancels any queued timed dismiss, so an earlier showForAWhile timer cannot close a
        // dialog meant to stay open.
        mHandler.removeMessages(DISMISS_WHAT);
        changeStatusByLoadingType(loadingType);
        mMessage = message;
        mMessageText.setText(message);

        // This is always a Dialog, so the first branch is the one taken.
        if(this instanceof  Dialog){
            VdsAgent.showDialog((Dialog) this);
        }else {
            super.show();
        }



    }

    public void dismissWithType(LoadingType loadingType, int strId,
                                LoadingDialogDismissListener dismissListener) {
        String message = getContext().getResources().getString(strId);
        dismissWithType(loadingType, message, dismissListener);
    }

    /**
     * Example timeline: at 0 ms the dialog hides; at 100 ms it reappears with the new type and
     * message; at 700 ms (100 + LENGTH_SHORT) it closes and the listener runs.
     */
    public void dismissWithType(LoadingType loadingType, String message,
                                LoadingDialogDismissListener dismissListener) {
        if (this.isShowing()) {
            dismiss();
        }
        mHandler.sendMessageDelayed(
                mHandler.obtainMessage(DELAYED_DISMISS_WITH_TYPE, new DelayedModel(loadingType,
                        message, dismissListener)), 100);
    }

    /**
     * Carries the three arguments of dismissWithType through Message.obj to the handler.
     */
    private class DelayedModel {
        private LoadingType loadingType;
        private String message;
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
     * LOADING shows the spinner; SUCCESS shows the success icon. FAIL, INFO, PROMPT and QUESTION
     * show the image view with no drawable.
     */
    public void changeStatusByLoadingType(LoadingType loadingType) {
        if (LoadingType.LOADING == loadingType) {
            mProgressBar.setVisibility(View.VISIBLE);
            mStatusImage.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mStatusImage.setVisibility(View.VISIBLE);
            switch (loadingType) {
            case SUCCESS:
                mStatusImage.setImageResource(R.drawable.loading_success_icon);
                break;
            default:
                mStatusImage.setImageDrawable(null);
                break;
            }
        }
    }

    /**
     * Created as a field initializer, so it binds to the Looper of the thread constructing the
     * dialog.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            // Closes the dialog first, then notifies the listener if one is set.
            case DISMISS_WHAT: {
                LoadingDialog.this.dismiss();
                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
            }
                break;

            case DELAYED_DISMISS_WITH_TYPE: {
                DelayedModel delayedModel = (DelayedModel) msg.obj;
                // The typed show removes any pending DISMISS_WHAT before the new one is queued, so
                // only this 600 ms timer closes it.
                LoadingDialog.this.show(delayedModel.getLoadingType(), delayedModel.getMessage());
                mDismissListener = delayedModel.getDismissListener();
                mHandler.sendEmptyMessageDelayed(DISMISS_WHAT, LENGTH_SHORT);
            }
                break;
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        }
    });

}
