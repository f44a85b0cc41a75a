/*
 * Shows the live class info bar: class status text, online user count, and buttons for switching
 * line and for switching between audio and video. Views are bound in initView, which also sets the
 * starting audio/video label and attaches click listeners that forward taps to an
 * OnLiveDetailListener. The public setters only change what the bound views display, so they rely
 * on initView having run. updateLayout shows the two switch buttons only in full screen.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.enums.LiveStatusEnum;

public class LiveDetailView extends BaseLayout {
    /**
     * May be null; both click handlers check it, so taps before a listener is set are dropped.
     */
    private OnLiveDetailListener mOnLiveDetailListener;

    private View mSwitchLineContainer;//切换线路容器
    private View mSwitchAVContainer;//切换音频/视频
    private LinearLayout mClassStatusContainer;//课程状态容器
    private ImageView mLiveIconImageView;//直播状态
    private TextView mClassTypeTextView;//课程状态文字
    private TextView mUserNumTextView;//在线人数
    private ImageView mSwitchAVIconView;//切换音视频图标
    private TextView mSwitchAVTextView;//切换音视频文字

    public void setOnLiveDetailListener(OnLiveDetailListener mOnLiveDetailListener) {
        this.mOnLiveDetailListener = mOnLiveDetailListener;
    }

    public LiveDetailView(Context context) {
        super(context);
    }
    public LiveDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public LiveDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        mSwitchLineContainer = bindViewId(R.id.switchline_ll);
        mSwitchAVContainer = bindViewId(R.id.switchav_ll);
        mClassStatusContainer = (LinearLayout) bindViewId(R.id.classstatus_ll);
        mLiveIconImageView = (ImageView)bindViewId(R.id.liveicon);
        mClassTypeTextView = (TextView)bindViewId(R.id.classtype);
        mUserNumTextView = (TextView)bindViewId(R.id.usernum_tv);
        mSwitchAVIconView = (ImageView)bindViewId(R.id.bottombtn_switchav__icon);
        mSwitchAVTextView = (TextView)bindViewId(R.id.bottombtn_switchav_name);

        //初始化设置
        mSwitchAVIconView.setSelected(false);
        mSwitchAVTextView.setText(R.string.audiobtn);

        // Runs after every view is bound because the listeners are set on the two containers found
        // above.
        initEvent();
    }

    private void initEvent(){
        mSwitchLineContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before forwarding it to the listener.
                VdsAgent.onClick(this, v);
                if(mOnLiveDetailListener!=null){
                    mOnLiveDetailListener.onSwitchLineClick();
                }
            }
        });
        mSwitchAVContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(mOnLiveDetailListener!=null){
                    mOnLiveDetailListener.onSwitchAVClick();
                }
            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.view_livedetail;
    }

    @Override
    protected void initData() {


    }

    public void setClassType(LiveStatusEnum mLiveStatusEnum) {
        // Each status maps to one string resource; any other value leaves the current text
        // unchanged.
        switch (mLiveStatusEnum) {
            case NOLIVE:
                mClassTypeTextView.setText(mContext.getText(R.string.classstatusnostart));
                break;
            case LIVING:
                mClassTypeTextView.setText(mContext.getText(R.string.classstatusliving));
                break;
            case PAUSE:
                mClassTypeTextView.setText(mContext.getText(R.string.classstatuspasue));
                break;
            case OVER:
                mClassTypeTextView.setText(mContext.getText(R.string.classstatusover));
                break;
            default:
                break;
        }
    }

    /**
     * 设置用户数量文字
     *
     * @param num
     */
    public void setUserNum(int num) {
        // Builds the label by concatenation, for example num 25 gives 在线25人.
        mUserNumTextView.setText("在线"+num+"人");
    }

    /**
     * Full screen shows both switch buttons and centers the status row; normal screen hides them
     * with INVISIBLE, so they still take up their space, and centers the status row only
     * vertically.
     */
    public void updateLayout(boolean isNormalScreen) {
        if (!isNormalScreen) {//全屏
            mSwitchLineContainer.setVisibility(View.VISIBLE);
            mSwitchAVContainer.setVisibility(View.VISIBLE);
            mClassStatusContainer.setGravity(Gravity.CENTER);
        } else {
            mSwitchLineContainer.setVisibility(View.INVISIBLE);
            mSwitchAVContainer.setVisibility(View.INVISIBLE);
            mClassStatusContainer.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * 设置音视频状态
     *
     * @param isOnlyAudio
     */
    public void setAVSelect(boolean isOnlyAudio) {
        // The icon is selected while video is shown, and the label names the mode the button
        // switches to, so audio-only shows the video label and video shows the audio label.
        mSwitchAVIconView.setSelected(!isOnlyAudio);
        if (isOnlyAudio) {
            mSwitchAVTextView.setText(R.string.videobtn);
        } else {
            mSwitchAVTextView.setText(R.string.audiobtn);
        }
    }

    /**
     * 回调
     */
    public interface OnLiveDetailListener {
        /**
         * Fired by the line-switch container's click handler; the next method is fired by the
         * audio/video container's handler.
         */
        void onSwitchLineClick();//切换线路

        void onSwitchAVClick();//切换音视频
    }
}
