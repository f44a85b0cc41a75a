/*
 * A dialog with the module's loading style and layout, whose message can be set in a chain; back
 * cannot close it, so the caller must dismiss it.
 */
package tv.buka.roomSdk.view.loadingview;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import tv.buka.roomSdk.R;

/**
 * A small waiting box with a spinner and a message.
 */
public class LoadingDialog extends Dialog {

    private TextView tvMessage;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.dialog_room_loading);
        // setContentView runs first, because findViewById searches the content that was just set.
        tvMessage = (TextView) findViewById(R.id.tv_loading_message);
        setCancelable(false);
    }

    public LoadingDialog setMessage(String message) {
        tvMessage.setText(message);
        return this;
    }
}
