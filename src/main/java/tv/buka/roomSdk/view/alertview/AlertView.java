/*
 * Wraps a support AlertDialog that back and outside touches cannot close. The Builder collects
 * texts and a listener, and build hands them to the private constructor. That constructor turns
 * others into an item list, the destructive text into the positive button and the cancel text into
 * the negative button. Every button reports a position through click, and show, isShowing and
 * dismiss pass straight to the dialog.
 */
package tv.buka.roomSdk.view.alertview;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * A message box with a confirm button, an optional cancel button and optional other buttons,
 * built with a Builder.
 */
public class AlertView {

    public enum Style {
        Alert_Cross
    }

    /**
     * Position reported when the cancel button is pressed.
     */
    public static final int CANCELPOSITION = -1;

    private AlertDialog dialog;

    private AlertView(final Builder builder) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(builder.context)
                .setMessage(builder.title)
                .setCancelable(false);
        // When there are other items, the title moves to the dialog title and the message is
        // cleared, because the dialog shows the item list in place of a message.
        if (builder.others != null && builder.others.length > 0) {
            String[] items = new String[builder.others.length];
            // The items are copied into a new array of the same length.
            System.arraycopy(builder.others, 0, items, 0, items.length);
            dialogBuilder.setTitle(builder.title).setMessage(null);
            dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // The item index is shifted by one so that position 0 stays with the
                    // destructive button; the first other item reports 1.
                    click(builder, which + 1);
                }
            });
        }
        if (builder.destructive != null) {
            dialogBuilder.setPositiveButton(builder.destructive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    click(builder, 0);
                }
            });
        }
        if (builder.cancel != null) {
            dialogBuilder.setNegativeButton(builder.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    click(builder, CANCELPOSITION);
                }
            });
        }
        dialog = dialogBuilder.create();
    }

    /**
     * Without a listener, any button just closes the dialog. With a listener, closing is left to
     * it, and it gets this AlertView as its first argument.
     */
    private void click(Builder builder, int position) {
        if (builder.onItemClickListener != null) {
            builder.onItemClickListener.onItemClick(this, position);
        } else {
            dismiss();
        }
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private Context context;
        private String title;
        private String destructive;
        private String cancel;
        private String[] others;
        private Style style;
        private OnItemClickListener onItemClickListener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDestructive(String destructive) {
            this.destructive = destructive;
            return this;
        }

        public Builder setCancelText(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setOthers(String[] others) {
            this.others = others;
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        public AlertView build() {
            return new AlertView(this);
        }
    }
}
