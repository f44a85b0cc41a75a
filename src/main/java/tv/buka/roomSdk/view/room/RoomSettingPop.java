/*
 * A full-screen popup form of the room settings: video and audio switches, a front/back camera
 * choice, an exit action, and a shadow area that closes it. The two-argument constructor inflates
 * the layout, wires the listeners and builds the inner mPopupWindow. showPop and disMissPop show
 * and hide that inner window, and no code here shows the inherited PopupWindow. Changes to any
 * control, including those made by setCameraNum and setViewType, go to the CheckedChangeListener
 * as onCheckedChangeView. The exit tap goes to onExitClick before the popup closes.
 */
package tv.buka.roomSdk.view.room;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import tv.buka.roomSdk.R;
import tv.buka.roomSdk.util.UIUtil;

/**
 * 课堂类型
 */
public class RoomSettingPop extends PopupWindow {
    private Switch mSbVideo;
    private Switch mSbAudio;
    private RadioButton mRbFront;
    private RadioButton mRbAfter;
    private RadioGroup mRgCameraType;
    private TextView mTvExit;
    private Activity context;
    private PopupWindow mPopupWindow;
    private CheckedChangeListener mListener;
    private View view_shadow;

    /**
     * Leaves context, listener, controls and mPopupWindow unset, so showPop shows nothing and the
     * setters have no views to work on.
     */
    public RoomSettingPop(Context mContext) {
        super(mContext);
    }

    public RoomSettingPop(Activity context, CheckedChangeListener checkedChangeListener) {
        this.context = context;
        mListener = checkedChangeListener;
        init();
    }

    public void showPop(View v) {
        // Shows only when the window exists and is hidden; the alpha call runs either way.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            PopupWindow popupWindow = mPopupWindow;
            // mPopupWindow is declared as a PopupWindow, so this test is false for any non-null
            // value and the VdsAgent branch runs.
            if (!(popupWindow instanceof PopupWindow)) {
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            } else {
                VdsAgent.showAtLocation(popupWindow, v, Gravity.BOTTOM, 0, 0);
            }
        }
        backgroundAlpha(context, 0.3f);
    }

    /**
     * Returns true only when the popup was visible just before the call; dismiss is called
     * whenever the window exists.
     */
    public boolean disMissPop() {
        boolean isShowing = false;
        if (mPopupWindow != null) {
            isShowing = mPopupWindow.isShowing();
            mPopupWindow.dismiss();
        }
        return isShowing;
    }

    private void init() {
        View convertView = LayoutInflater.from(context).inflate(R.layout.pop_setting, null);
        mSbVideo = (Switch) convertView.findViewById(R.id.sb_video);
        mSbAudio = (Switch) convertView.findViewById(R.id.sb_audio);
        mRbFront = (RadioButton) convertView.findViewById(R.id.rb_front);
        mRbAfter = (RadioButton) convertView.findViewById(R.id.rb_after);
        mRgCameraType = (RadioGroup) convertView.findViewById(R.id.rg_camera_type);
        mTvExit = (TextView) convertView.findViewById(R.id.tv_exit);
        view_shadow = convertView.findViewById(R.id.view_shadow);
        // Listeners are attached after every view is looked up and before the window exists. The
        // shadow handler only reaches mPopupWindow at click time, through disMissPop.
        setListener();
        // Full screen size from UIUtil, and created focusable.
        mPopupWindow = new PopupWindow(convertView, UIUtil.getWidthAndHeightToSize(context)[0],
                UIUtil.getWidthAndHeightToSize(context)[1], true);
        mPopupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style_center);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Resets the background alpha however the popup is closed.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
    }

    private void setListener() {
        // A shadow tap closes the popup without notifying mListener.
        view_shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                disMissPop();
            }
        });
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
                // A checked button gets white text and an unchecked one gets #16a7e9, matching the
                // colours setCameraNum sets.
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
                // The listener hears of the exit before the popup is dismissed.
                mListener.onExitClick();
                disMissPop();
            }
        });
    }
    /**
     * A count of 0 turns video off and locks the video and camera controls. A count of 1 fixes the
     * camera choice to the flag and locks it. Any other value unlocks all of them.
     */
    public void setCameraNum(int num, boolean isFrontkCamera) {
        switch (num) {
            case 0:
                // If video was on, this uncheck fires the video listener, so mListener hears of
                // it.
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
                    // Colours are set here too, because the radio listeners only recolour a button
                    // when its checked state changes.
                    mRbFront.setTextColor(Color.parseColor("#ffffff"));
                    mRbAfter.setTextColor(Color.parseColor("#16a7e9"));
                } else {
                    mRbFront.setChecked(false);
                    mRbAfter.setChecked(true);
                    mRbFront.setTextColor(Color.parseColor("#16a7e9"));
                    mRbAfter.setTextColor(Color.parseColor("#ffffff"));
                }
                // The video switch's enabled state is left untouched, so it stays disabled after
                // an earlier call with 0.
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
     * 1 turns both on, 2 is video only, 3 is audio only, and any other value turns both on. Each
     * switch whose state flips fires its listener.
     */
    public void setViewType(int viewType) {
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
     * Has no body here, so the dimming in showPop and the reset on dismiss change nothing unless a
     * subclass overrides it.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
    }


    /**
     * v is the switch or radio button that changed; onExitClick fires before the popup is
     * dismissed.
     */
    public interface CheckedChangeListener {
        public void onCheckedChangeView(View v, boolean isChecked);

        public void onExitClick();
    }
}
