/*
 * Shows one reusable AlertDialog with an icon and a status text chosen by DialogTye. Result types
 * (success or failure of upload or delete) close themselves 1500 ms later. Loading and Uploading
 * spin an icon until dismiss is called. Each show cancels any pending auto-dismiss first, so a new
 * state is not closed by an older timer.
 */
package cn.drasato.vps.parents.woxue.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drasato.vps.parents.R;

import com.growingio.android.sdk.agent.VdsAgent;

public class HomeWorkDialog {
    private AlertDialog myDialog = null;
    private Context context;
    private ImageView dialogImg;
    private TextView dialogTitle;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the object must be
     * created on a Looper thread such as the UI thread.
     */
    private Handler handler = new Handler();
    public enum DialogTye{
        Success,
        Error,
        Uploading,
        Loading,
        DeleteSuccess,
        DeleteError
    }
    public HomeWorkDialog(Context ctx) {
        this.context = ctx;
        myDialog = new AlertDialog.Builder(this.context).create();
    }

    public void show(DialogTye type){
        // Clears a pending delayed dismiss. Without this, showing Loading within 1.5 s of Success
        // would close the new loading state.
        handler.removeCallbacksAndMessages(null);
        // myDialog is created in the constructor as an AlertDialog, so the first branch is the one
        // taken.
        if(myDialog instanceof  AlertDialog){
            VdsAgent.showDialog(myDialog);
        }else{
            myDialog.show();
        }
        // The layout is set after showing so it replaces the content the AlertDialog installs on
        // show. The views are then looked up again on every call.
        myDialog.getWindow().setContentView(R.layout.view_homeworkdialog);
        myDialog.setCanceledOnTouchOutside(false);
        dialogImg = (ImageView)myDialog.getWindow().findViewById(R.id.dialogImg);
        dialogTitle = (TextView)myDialog.getWindow().findViewById(R.id.dialogTitle);
        RotateAnimation rotate;
        switch (type){
            case DeleteError:
                dialogImg.setImageResource(R.drawable.ic_homework_error);
                dialogTitle.setText("删除失败");
                delayDismiss();
                break;
            case DeleteSuccess:
                dialogImg.setImageResource(R.drawable.ic_homework_success);
                dialogTitle.setText("删除成功");
                delayDismiss();
                break;
            case Error:
                dialogImg.setImageResource(R.drawable.ic_homework_error);
                dialogTitle.setText("上传失败");
                delayDismiss();
                break;
            case Success:
                dialogImg.setImageResource(R.drawable.ic_homework_success);
                dialogTitle.setText("上传成功");
                delayDismiss();
                break;
            case Loading:
                dialogImg.setImageResource(R.drawable.loading_icon);
                // Rotates the icon a full turn about its centre every 1000 ms and repeats
                // indefinitely; only a later dismiss ends it.
                rotate = new RotateAnimation(0f,
                        360f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(1000L);
                rotate.setRepeatCount(Animation.INFINITE);
                dialogImg.setAnimation(rotate);
                rotate.startNow();
                dialogTitle.setText("加载中...");
                break;
            case Uploading:
                dialogImg.setImageResource(R.drawable.loading_icon);
                rotate = new RotateAnimation(0f,
                        360f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(1000L);
                rotate.setRepeatCount(Animation.INFINITE);
                dialogImg.setAnimation(rotate);
                rotate.startNow();
                dialogTitle.setText("上传中...");
                break;

        }
    }
    public void dismiss(){
        myDialog.dismiss();
    }
    /**
     * Posts a dismiss 1500 ms later on the same handler, so the next show can cancel it.
     */
    public void delayDismiss(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        },1500);
    }
}
