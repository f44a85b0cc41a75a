/*
 * An AlertDialog subclass with a nested Builder that collects a title, a message, and the text and
 * listener of up to two buttons, then applies them in create. Each setter returns the builder, so
 * calls chain. create builds a new dialog on every call and does not show it.
 */
package cn.drasato.vps.parents.woxue.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The shop's question dialog: a title, a message and up to two buttons, built with its Builder.
 */
public class CustomDialog extends AlertDialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        /**
         * The context is fixed at construction and passed to each dialog that create builds.
         */
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            // The title and message are applied even when they were never set, in which case they
            // are null.
            dialog.setTitle(title);
            dialog.setMessage(message);
            // A button is added only when its text was set; a listener alone adds nothing. Text
            // with a null listener still gives a button, which just dismisses the dialog as
            // AlertDialog buttons do.
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            return dialog;
        }
    }
}
