/*
 * Base activity that gives subclasses a tag for logging and helpers for a one-button alert, a
 * two-button alert and a loading dialog. TAG is set from the runtime subclass in onCreate, so it
 * stays null until then. Each show call for an alert builds a new AlertView and stores it in a
 * field, so only the latest one per field can later be closed. onDestroy dismisses the one-button
 * alert and the loading dialog and clears both references. The back key closes a showing
 * one-button alert instead of going on to the normal back handling.
 */
package tv.buka.roomSdk.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.google.gson.Gson;

import tv.buka.roomSdk.R;
import tv.buka.roomSdk.util.LogUtil;
import tv.buka.roomSdk.view.alertview.AlertView;
import tv.buka.roomSdk.view.alertview.OnItemClickListener;
import tv.buka.roomSdk.view.loadingview.LoadingDialog;

public class RoomSdkBaseActivity extends AppCompatActivity {
    /**
     * Holds the concrete subclass's simple name, e.g. "LoginActivity" for a subclass of that name,
     * so log lines name the real screen.
     */
    protected String TAG;
    protected Gson mGson;
    protected AlertView mAlertView;
    protected AlertView mDoubleBtnAlertView;
    protected LoadingDialog mLoadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = this.getClass().getSimpleName();
        LogUtil.d(TAG, "onCreate");
    }

    @Override
    protected void onDestroy() {
        closeDialog();
        // Cleared after closing so that a late onKeyDown finds no alert and passes the key on.
        mAlertView = null;
        closeLoadingDialog();
        mLoadingDialog = null;
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        // A zero repeat count limits this to the first event of a held key, so holding back cannot
        // dismiss an alert and then leave the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Back closes a visible alert instead of leaving the activity
            if (mAlertView != null && mAlertView.isShowing()) {
                // super is skipped for this press, so the activity's own back handling does not
                // run while an alert was showing.
                res = false;
                mAlertView.dismiss();
            } else {
                res = super.onKeyDown(keyCode, event);
            }
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }


    public void showDialog(String msg) {
        // Replaces the field without dismissing an alert that is already showing, so that earlier
        // one can no longer be reached through closeDialog or the back key.
        mAlertView = new AlertView.Builder()
                .setContext(this)
                .setDestructive(getString(R.string.Sure))
                .setTitle(msg)
                .setStyle(AlertView.Style.Alert_Cross)
                .setOthers(null)
                .build();
        mAlertView.show();
    }

    public void showDialogListener(String msg, OnItemClickListener listener){
        mAlertView = new AlertView.Builder()
                .setContext(this)
                .setDestructive(getString(R.string.Sure))
                .setTitle(msg)
                .setStyle(AlertView.Style.Alert_Cross)
                .setOthers(null)
                .setOnItemClickListener(listener)
                .build();
        mAlertView.show();
    }


    protected void closeDialog(){
        if (mAlertView != null && mAlertView.isShowing()) {
            mAlertView.dismiss();
        }
    }
    /**
     * Kept in its own field, so closeDialog, onDestroy and the back-key check never touch this
     * alert; it is closed only through closeDoubleBtnDialog.
     */
    protected void showDoubleBtnDialog(String destructiveString,String cancelString,
                                    String titleString, OnItemClickListener listener){
        mDoubleBtnAlertView = new AlertView.Builder()
                .setContext(this)
                .setDestructive(destructiveString)
                .setCancelText(cancelString)
                .setTitle(titleString)
                .setStyle(AlertView.Style.Alert_Cross)
                .setOthers(null)
                .setOnItemClickListener(listener)
                .build();
        mDoubleBtnAlertView.show();
    }
    protected void closeDoubleBtnDialog(){
        if (mDoubleBtnAlertView != null && mDoubleBtnAlertView.isShowing()) {
            mDoubleBtnAlertView.dismiss();
        }
    }


    public void showLoadingDialog(String msg) {
        // Created on first use and then reused, so repeated calls only change the message of the
        // same dialog.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        // The chain needs setMessage to return the dialog itself.
        mLoadingDialog.setMessage(msg).show();
    }

    public void closeLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
