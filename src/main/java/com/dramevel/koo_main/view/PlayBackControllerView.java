/*
 * Builds the playback control bar from view_playback_controller and turns its touches into
 * OnPlayBackControllerListener callbacks, while the host pushes state back through the setters.
 * The play button toggles a private isPlay flag, and the button's selected state mirrors that
 * flag; setPlay and setPause change the flag without calling the listener. Seek bar drags report
 * their start, every progress change and the final progress, and setMaxSeek, setSeekProgress and
 * setBufferUpdate drive the bar from outside. A forbid overlay is shown by disable and hidden by
 * enable, and it answers taps with a no-network tip. setStyleType recolors the labels and
 * backgrounds for dark or light use.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_core.utils.StringUtils;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.utils.StatusUtils;
import com.dramevel.koo_main.utils.UIUtils;

/**
 * 回放视频加载控制View
 */

public class PlayBackControllerView extends RelativeLayout {

    private Context mContext;
    private SeekBar mSeekBar;
    private TextView mStartTimeTextView;
    private TextView mEndTimeTextView;
    private ImageView mPlayButton;
    private TextView mSpeedTextView;
    private View mForbidView;

    private RelativeLayout mContainerView;

    /**
     * Public and settable through setMinVideTime; it holds 5 until changed.
     */
    public int MinVideTime = 5;//最小时间范围
    private boolean isPlay = false;

    public static final int STYLE_TYPE_BLACK = 0;
    public static final int STYLE_TYPE_WHITE = 1;

    private int styleType = STYLE_TYPE_WHITE;

    /**
     * There is a single listener slot, and every callback below checks it for null, so events that
     * happen before registration are dropped.
     */
    private OnPlayBackControllerListener mOnPlayBackControllerListener;

    public void setOnPlayBackControllerListener(OnPlayBackControllerListener listener) {
        this.mOnPlayBackControllerListener = listener;
    }

    public PlayBackControllerView(Context context) {
        super(context);
        init(context);
    }

    public PlayBackControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayBackControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflates with this view as root, so the layout's children join this RelativeLayout and
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_playback_controller, this);
        mPlayButton = (ImageView) findViewById(R.id.play_btn);
        // The view starts in the playing state, so the first tap on the play button sends
        // onStopClick.
        isPlay = true;
        mPlayButton.setSelected(isPlay);
        mStartTimeTextView = (TextView) findViewById(R.id.labStartTime);
        mEndTimeTextView = (TextView) findViewById(R.id.labEndTime);
        mSeekBar = (SeekBar) findViewById(R.id.barSeekCtrl);

        mForbidView = findViewById(R.id.id_forbid_bg);

        mSpeedTextView = (TextView) findViewById(R.id.speed_label);
        mContainerView = (RelativeLayout) findViewById(R.id.container_view);
        initEvent();
    }

    private void initEvent() {
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The callback is chosen from the state before the tap: playing sends onStopClick
                // and flips the flag to false, while paused sends onPlayClick and flips it to
                // true. The listener runs before the flag changes.
                if(isPlay){
                    if (mOnPlayBackControllerListener != null) {
                        mOnPlayBackControllerListener.onStopClick();
                    }
                    isPlay = false;
                } else {
                    if (mOnPlayBackControllerListener != null) {
                        mOnPlayBackControllerListener.onPlayClick();
                    }
                    isPlay = true;
                }
                // Keeps the button's selected state equal to isPlay after every toggle.
                mPlayButton.setSelected(isPlay);
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (mOnPlayBackControllerListener != null) {
                    mOnPlayBackControllerListener.onSeekChange(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mOnPlayBackControllerListener != null) {
                    mOnPlayBackControllerListener.onStartSeek();
                }
            }

            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                VdsAgent.onStopTrackingTouch(this, seekBar);
                if (mOnPlayBackControllerListener != null) {
                    // Reports the bar's progress when the finger lifts, once per drag and after
                    // any onSeekChange calls.
                    mOnPlayBackControllerListener.onEndSeek(seekBar.getProgress());
                }
            }
        });

        mSpeedTextView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mOnPlayBackControllerListener != null){
                    mOnPlayBackControllerListener.onSpeedClick();
                }
            }
        });


        mForbidView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The overlay only shows a tip and sends nothing to the listener; when
                // StatusUtils.isLocalPlay() returns true, the tap does nothing at all.
                if (!StatusUtils.isLocalPlay()) {
                    UIUtils.isNoNetWorkTip();
                }

            }
        });

    }

    public void setMinVideTime(int timeInterval) {
        MinVideTime = timeInterval;
    }

    public void setStartTime(String startTime) {
        mStartTimeTextView.setText(startTime);
    }

    public void setEndTime(String endTime) {
        mEndTimeTextView.setText(endTime);
    }

    public void setSeekProgress(int seekProgress) {
        mSeekBar.setProgress(seekProgress);
    }

    /**
     * Updates the flag and the selected state without calling the listener, so the host can match
     * the button to the player state without triggering a play or stop callback.
     */
    public void setPlay(boolean isPalyer) {
        isPlay = isPalyer;
        mPlayButton.setSelected(isPlay);
    }

    public void setPause() {
        isPlay = false;
        mPlayButton.setSelected(isPlay);
    }

    public void setBufferUpdate(int bufferValue) {
        // Secondary progress is drawn on the same scale as setMaxSeek, so buffer values must use
        // the same units as the progress.
        mSeekBar.setSecondaryProgress(bufferValue);
    }

    public int getSeekValue() {
        return mSeekBar.getProgress();
    }

    public int getMaxSeek() {
        return mSeekBar.getMax();
    }

    /**
     * INVISIBLE keeps the overlay's space in the layout; disable makes it VISIBLE again.
     */
    public void enable() {
        mForbidView.setVisibility(INVISIBLE);
    }

    public void disable() {
        mForbidView.setVisibility(VISIBLE);
    }

    public void setMaxSeek(int maxSeek) {
        mSeekBar.setMax(maxSeek);
    }

    public interface OnPlayBackControllerListener {
        void onStartSeek();

        void onEndSeek(int progress);

        void onSeekChange(int progress);

        void onPlayClick();

        void onStopClick();

        void onSpeedClick();
    }

    public void setSpeedName(String speedName) {

        // Empty names are ignored, which leaves the previous label on screen.
        if (!StringUtils.isEmpty(speedName)) {
            mSpeedTextView.setText(speedName);
        }
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
        // Only STYLE_TYPE_BLACK takes the dark branch with white text. STYLE_TYPE_WHITE and any
        // other value get black time labels, the speecolor speed label and the white backgrounds.
        if (styleType == STYLE_TYPE_BLACK) {
            mStartTimeTextView.setTextColor(mContext.getResources().getColor(R.color.white));
            mEndTimeTextView.setTextColor(mContext.getResources().getColor(R.color.white));
            mSpeedTextView.setTextColor(mContext.getResources().getColor(R.color.white));
            mPlayButton.setBackgroundResource(R.drawable.playbtnwhite);
            mContainerView.setBackgroundResource(R.drawable.playcontrol_bg);
        } else {
            mStartTimeTextView.setTextColor(mContext.getResources().getColor(R.color.black));
            mEndTimeTextView.setTextColor(mContext.getResources().getColor(R.color.black));
            mSpeedTextView.setTextColor(mContext.getResources().getColor(R.color.speecolor));
            mPlayButton.setBackgroundResource(R.drawable.playbtn);
            mContainerView.setBackgroundResource(R.drawable.playcontrol_white_bg);
        }
    }
}
