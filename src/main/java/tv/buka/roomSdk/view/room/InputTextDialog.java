/*
 * Dialog holding a text field and a send button. The listener receives the trimmed text and
 * BukaUtil.isMy of the role given at construction.
 */
package tv.buka.roomSdk.view.room;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import tv.buka.roomSdk.R;
import tv.buka.roomSdk.util.BukaUtil;

/**
 * The chat input: the text is handed to the listener on send, with whether the sender is a
 * teacher, an assistant or the creator.
 */
public class InputTextDialog extends Dialog {

    private EditText etInput;
    private int roomId;
    private int role;
    private OnTextSendListener mOnTextSendListener;

    public InputTextDialog(Context context, int theme, int roomId, int role) {
        super(context, theme);
        this.roomId = roomId;
        this.role = role;
        setContentView(R.layout.dialog_input_text);
        etInput = (EditText) findViewById(R.id.et_input_message);
        TextView tvSend = (TextView) findViewById(R.id.tv_send);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed text goes to the listener even when it is empty. Only non-empty text
                // clears the field and closes the dialog, so an empty send leaves the dialog open.
                String msg = etInput.getText().toString().trim();
                if (mOnTextSendListener != null) {
                    mOnTextSendListener.onTextSend(msg, BukaUtil.isMy(InputTextDialog.this.role));
                }
                if (msg.length() > 0) {
                    etInput.setText("");
                    dismiss();
                }
            }
        });
    }

    /**
     * One listener is held; without one, a non-empty send still clears the field and closes the
     * dialog.
     */
    public void setmOnTextSendListener(OnTextSendListener listener) {
        mOnTextSendListener = listener;
    }

    public interface OnTextSendListener {
        void onTextSend(String msg, boolean isChiefOrAssistantOrPrivilegeTeacher);
    }
}
