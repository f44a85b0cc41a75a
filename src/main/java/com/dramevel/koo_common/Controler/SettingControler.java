/*
 * Creates a SettingDialog and forwards show, cancel, positioning and three display flags to it.
 * getSettingDialog exposes the dialog for anything not forwarded.
 */
package com.dramevel.koo_common.Controler;

import android.content.Context;

import com.dramevel.koo_common.controlerView.SettingDialog;

public class SettingControler {

    private SettingDialog settingDialog;

    public SettingControler(Context context) {
        settingDialog = new SettingDialog(context);
    }

    public void setShowTop(boolean isShowTop) {
        settingDialog.showTopView(isShowTop);
    }

    public void show() {
        settingDialog.show();
    }

    public void cancel() {
        settingDialog.cancel();
    }

    public SettingDialog getSettingDialog() {
        return settingDialog;
    }

    public void setDialogLocation(int X, int Y) {
        settingDialog.setDialogLocation(X, Y);
    }

    public void setWindowStatus(boolean isShow) {
        // setWindowStatus passes its flag to the dialog's top text, and setIsInBack passes its
        // flag to the bottom button.
        settingDialog.setTopText(isShow);
    }

    public void setIsInBack(boolean isInBack) {
        settingDialog.setBottomBtn(isInBack);
    }
}
