/*
 * Shows a small, fixed-size, non-cancelable dialog with one line of text. It either displays a
 * single name taken from a JSON message, or runs a three-second shuffle through a name list that
 * settles on a chosen name. The constructor builds the dialog and shows it straight away. show,
 * startRandom and dissmiss then reuse that one dialog and its text view. Back presses and outside
 * taps are disabled, so only the close icon or a dissmiss call removes it.
 */
package tv.buka.roomSdk.view.room;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.roomSdk.R;
import tv.buka.roomSdk.entity.RoomRandomEntity;

/**
 * 抽签弹窗
 */
public class RandomDialog {
    private Context mContext;
    private TextView mTvTitle, mTvContent;
    private ImageView mIvClose;
    private AlertDialog mDialog;

    public RandomDialog(Context context) {
        mContext = context;
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_random, null);
        mTvTitle = (TextView) viewGroup.findViewById(R.id.tv_title);
        mTvContent = (TextView) viewGroup.findViewById(R.id.tv_content);
        mIvClose = (ImageView) viewGroup.findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dissmiss();
            }
        });

        // Builder.show() puts the dialog on screen immediately, so constructing a RandomDialog
        // displays it. setCancelable(false) leaves the close icon as the only user way out.
        mDialog = new AlertDialog.Builder(context, R.style.DescriptionDialog).setCancelable(false).setView(viewGroup).show();
        int dialogWidth = (int) mContext.getResources().getDimension(R.dimen.dp_190);
        int dialogHeight = (int) mContext.getResources().getDimension(R.dimen.dp_90);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.MyPopupWindow_anim_style_center);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // The window is sized to 190dp by 90dp and centred.
        lp.width = dialogWidth;
        lp.height = dialogHeight;
        dialogWindow.setAttributes(lp);
        mDialog.onWindowAttributesChanged(lp);
    }

    public void show(String msg) {
        if (mDialog != null) {
            String name = null;
            // If msg is not JSON or has no "name" key, the stack trace is printed and name stays
            // null; the text view is then given null and the dialog is shown anyway.
            try {
                JSONObject json = new JSONObject(msg);
                name = json.getString("name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mTvContent.setText(name);
            mDialog.show();
        }
    }

    public void dissmiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void startRandom(String msg) {
        // Gson maps msg onto RoomRandomEntity. nameList must be non-empty, because Random.nextInt
        // rejects a bound of 0.
        RoomRandomEntity roomRandomEntity = new Gson().fromJson(msg, RoomRandomEntity.class);
        final List<String> nameList = roomRandomEntity.getNameList();
        final String selectName = roomRandomEntity.getSelectName();
        if (mDialog != null) {
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
            // Runs for 3000 ms with a tick every 100 ms, so about 30 random names flash before
            // onFinish shows selectName. Each call starts its own timer, and timers from calls
            // less than three seconds apart all write to the same text view.
            new CountDownTimer(3000, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Random random = new Random();
                    // Each tick picks uniformly from the whole list, so the same name can repeat
                    // on consecutive ticks.
                    int i = random.nextInt(nameList.size());
                    mTvContent.setText(nameList.get(i));
                }

                @Override
                public void onFinish() {
                    // The final text depends only on selectName, not on the last random pick.
                    mTvContent.setText(selectName);
                }
            }.start();
        }
    }
}
