/*
 * A bottom-anchored settings dialog with video and audio switches, a front/back camera choice and
 * an exit action, all reported to one CheckedChangeListener. The constructor inflates the layout,
 * builds the dialog without showing it and attaches the listeners. Because of that order, any
 * later change made by setCameraNum or setViewType that flips a control also fires
 * onCheckedChangeView. setCameraNum decides which controls are usable from the camera count, and
 * setViewType maps a numeric mode onto the two switches. The context must be an Activity, because
 * the content view is read from its window.
 */
package tv.buka.roomSdk.view.room;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import tv.buka.roomSdk.R;

/**
 * 课堂类型
 */
public class RoomSettingDialog {
    private AlertDialog mDialog;
    private Switch mSbVideo;
    private Switch mSbAudio;
    private RadioButton mRbFront;
    private RadioButton mRbAfter;
    private RadioGroup mRgCameraType;
    private TextView mTvExit;
    private Context mContext;
    private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    /**
     * Receives every toggle change and the exit tap. It is called without a null check, so it must
     * be non-null.
     */
    private CheckedChangeListener mListener;

    public RoomSettingDialog(Context context, CheckedChangeListener checkedChangeListener) {
        mContext = context;
        mListener = checkedChangeListener;
        // Inflating against the content view with attachToRoot false lets the root's layout
        // attributes resolve without adding the view to the activity.
        ViewGroup droot = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_room_setting_dialog, droot, false);
        mSbVideo = (Switch) viewGroup.findViewById(R.id.sb_video);
        mSbAudio = (Switch) viewGroup.findViewById(R.id.sb_audio);
        mRbFront = (RadioButton) viewGroup.findViewById(R.id.rb_front);
        mRbAfter = (RadioButton) viewGroup.findViewById(R.id.rb_after);
        mRgCameraType = (RadioGroup) viewGroup.findViewById(R.id.rg_camera_type);
        mTvExit = (TextView) viewGroup.findViewById(R.id.tv_exit);

        // create() rather than show(), so the dialog stays hidden until show() is called;
        // setCancelable(true) lets back and outside taps close it.
        mDialog = new AlertDialog.Builder(context, R.style.DescriptionDialog).setCancelable(true).setView(viewGroup).create();
        Window w = mDialog.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.dialog_anim);
        WindowManager.LayoutParams lp = w.getAttributes();
        // Height is WRAP_CONTENT and gravity is bottom, so the dialog sits at the screen bottom
        // sized to its content.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.getWindow().setAttributes(lp);
        init();
    }

    /**
     * 设置摄像头数量
     */
    public void setCameraNum(int num, boolean isFrontkCamera) {
        // A count of 0 turns video off and locks everything except audio. A count of 1 fixes the
        // camera choice to the flag and locks it. Any other value, including 2 or more and
        // negatives, unlocks every control.
        switch (num) {
            case 0:
                // If video was on, unchecking it here fires the video listener, so the caller
                // hears of the change.
                mSbVideo.setChecked(false);
                mSbVideo.setEnabled(false);
                mRgCameraType.setEnabled(false);
                mRbFront.setEnabled(false);
                mRbAfter.setEnabled(false);
                break;
            case 1:
                if (isFrontkCamera) {
                    mRbFront.setChecked(true);
                    mRbAfter.setChecked(false);
                    // Colours are also set directly, because the listeners only recolour a button
                    // when its checked state actually changes.
                    mRbFront.setTextColor(Color.parseColor("#ffffff"));
                    mRbAfter.setTextColor(Color.parseColor("#16a7e9"));
                } else {
                    mRbFront.setChecked(false);
                    mRbAfter.setChecked(true);
                    mRbFront.setTextColor(Color.parseColor("#16a7e9"));
                    mRbAfter.setTextColor(Color.parseColor("#ffffff"));
                }
                // The camera choice stays visible but locked. The video switch's enabled state is
                // left as it was, so after a call with 0 it stays disabled.
                mRgCameraType.setEnabled(false);
                mRbFront.setEnabled(false);
                mRbAfter.setEnabled(false);
                break;
            default:
                mSbVideo.setEnabled(true);
                mRgCameraType.setEnabled(true);
                mRbFront.setEnabled(true);
                mRbAfter.setEnabled(true);
                break;
        }
    }

    /**
     * 设置摄像机状态
     */
    public void setViewType(int viewType) {
        // 1 turns both on, 2 is video only, 3 is audio only, and any other value turns both on.
        // Each switch whose state flips fires its listener.
        if (viewType == 1) {
            mSbVideo.setChecked(true);
            mSbAudio.setChecked(true);
        } else if (viewType == 2) {
            mSbVideo.setChecked(true);
            mSbAudio.setChecked(false);
        } else if (viewType == 3) {
            mSbVideo.setChecked(false);
            mSbAudio.setChecked(true);
        } else {
            mSbVideo.setChecked(true);
            mSbAudio.setChecked(true);
        }
    }
    /**
     * 初始化监听
     */
    private void init() {
        // Registered in the constructor, before any setter can run, so setChecked calls made by
        // the setters also reach mListener.
        mSbVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VdsAgent.onCheckedChanged(this, compoundButton, b);
                mListener.onCheckedChangeView(compoundButton, b);
            }
        });
        mSbAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VdsAgent.onCheckedChanged(this, compoundButton, b);
                mListener.onCheckedChangeView(compoundButton, b);
            }
        });
        mRbFront.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VdsAgent.onCheckedChanged(this, compoundButton, b);
                // A checked button gets white text and an unchecked one gets #16a7e9, the same
                // pair setCameraNum uses.
                if (b) {
                    mRbFront.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    mRbFront.setTextColor(Color.parseColor("#16a7e9"));
                }
                mListener.onCheckedChangeView(compoundButton, b);
            }
        });
        mRbAfter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VdsAgent.onCheckedChanged(this, compoundButton, b);
                if (b) {
                    mRbAfter.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    mRbAfter.setTextColor(Color.parseColor("#16a7e9"));
                }
                mListener.onCheckedChangeView(compoundButton, b);
            }
        });
        mTvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The listener is told first, then the dialog closes.
                mListener.onExitClick();
                mDialog.dismiss();
            }
        });
    }
    /**
     * 展示dialog
     */
    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * v is the switch or radio button that changed; isChecked is its new state.
     */
    public interface CheckedChangeListener {
        public void onCheckedChangeView(View v, boolean isChecked);

        public void onExitClick();
    }
}
