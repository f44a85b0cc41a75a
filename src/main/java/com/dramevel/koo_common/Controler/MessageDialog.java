/*
 * Wraps a ChooseDialog as a two-button message dialog with a settable title, message, button texts
 * and position. The constructor hooks the dialog's callbacks. The positive button calls onRightBtn
 * and the negative button calls onLeftBtn on whichever listener is set when the click happens.
 * With no listener set, clicks are ignored.
 */
package com.dramevel.koo_common.Controler;

import android.content.Context;

import com.dramevel.koo_common.controlerView.ChooseDialog;

public class MessageDialog {

    private ChooseDialog chooseDialog;
    private MessageDialogListener messageDialogListener = null;

    public MessageDialog(Context context) {
        // chooseDialog is always null in a new instance, so every MessageDialog creates its own
        // dialog.
        if (chooseDialog == null) {
            chooseDialog = new ChooseDialog(context);
            chooseDialog.setOnChooseDialogListener(new ChooseDialog.ChooseDialogListener() {
                @Override
                public void onPositionButton() {
                    if (messageDialogListener != null) {
                        messageDialogListener.onRightBtn();
                    }
                }

                @Override
                public void onNegativeButton() {
                    if (messageDialogListener != null) {
                        messageDialogListener.onLeftBtn();
                    }
                }
            });
        }
    }

    public void show() {
        // Skips the call when the dialog is already visible, so repeated calls don't reshow it.
        if (!chooseDialog.isShowing()) {
            chooseDialog.show();
        }
    }

    public void cancel() {
        chooseDialog.cancel();
    }

    public void setSettingLocation(int X, int Y) {
        chooseDialog.setDialogLocation(X, Y);
    }

    public void setLeftBtnText(String leftStr) {
        chooseDialog.setNegative_tv(leftStr);
    }

    public void setRightBtnText(String rightStr) {
        chooseDialog.setPosition_tv(rightStr);
    }

    public void setTitle(String titleStr) {
        chooseDialog.setTitle_tv(titleStr);
    }

    public void setMessage(String messageStr) {
        chooseDialog.setMessage_tv(messageStr);
    }

    public void setMessageDialogListener(MessageDialogListener messageDialogListener) {
        this.messageDialogListener = messageDialogListener;
    }

    public interface MessageDialogListener {
        void onLeftBtn();

        void onRightBtn();
    }
}
