/*
 * Composes a VideoVodPlayerView with a background image and a logo, tracking a PlayStatus for
 * on-demand playback. The player surface stays invisible until the player reports success for a
 * stream with video; audio-only streams keep it hidden and show an audio image instead. Player
 * events are forwarded to the IVodViewListener while visibility and status are updated. A start
 * for the same path while paused resumes in place, and any other start loads the path afresh.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dramevel.koo_core.utils.image.ImgUtils;
import com.dramevel.koo_log.KLog;
import com.dramevel.koo_main.R;

/**
 * 点播视频显示界面
 */

public class VodVideoView extends RelativeLayout {
    private Context mContext;
    private VideoVodPlayerView mVideoPlayerView;
    private ImageView noVideoBKImageView;//无视频图片
    private ImageView mLogoImageView;//logo图片
    private String mCurPath = null;
    /**
     * STARTED is set by the player's success callback or a resume in start, PREPERA by a fresh
     * load, PAUSE by pause, and STOP by stop or an error.
     */
    private PlayStatus mPlayStatus = PlayStatus.STOP;
    public enum PlayStatus {
        STOP, PAUSE, STARTED, PREPERA
    }
    private boolean isPauseActivity = false;
    private IVodViewListener mILiveViewListener;
    //当前播放时间
    private long mCurSeek = 0L;
    public void setIVodViewListener(IVodViewListener IVodViewListener) {
        mILiveViewListener = IVodViewListener;
    }

    public interface IVodViewListener {
        void onSuccess();

        void onLoading();

        void onError(int code,String msg);

        void onBufferListener(int time);
    }

    public VodVideoView(Context context) {
        super(context);
        init(context);
    }

    public VodVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VodVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_vod_video, this);
        noVideoBKImageView = (ImageView) findViewById(R.id.videobk_iv);
        loadImage(R.drawable.videouserbk, noVideoBKImageView);
        mLogoImageView=  (ImageView)findViewById(R.id.videologo_image);
        // The logo starts GONE and the surface INVISIBLE, so only the background image shows until
        // playback succeeds.
        mLogoImageView.setVisibility(GONE);
        mVideoPlayerView = (VideoVodPlayerView) findViewById(R.id.videoplayer_view);
        mVideoPlayerView.setVisibility(View.INVISIBLE);
        initEvent();
        mPlayStatus = PlayStatus.STOP;
    }

    private void initEvent() {
        if (mVideoPlayerView != null) {
            mVideoPlayerView.setIVideoPlayerListener(new VideoVodPlayerView.IVideoPlayerListener() {
                @Override
                public void onSuccess() {
                    if (mILiveViewListener != null) {
                        mILiveViewListener.onSuccess();
                    }
                    // hasVideo is true only when both stream dimensions are nonzero; otherwise the
                    // surface is hidden and the audio-only image fills the background.
                    if (mVideoPlayerView.hasVideo()) {
                        mVideoPlayerView.setVisibility(View.VISIBLE);
                        loadImage(R.drawable.videouserbk, noVideoBKImageView);
                    } else {
                        mVideoPlayerView.setVisibility(View.INVISIBLE);
                        loadImage(R.drawable.audioonly, noVideoBKImageView);
                    }
                    mPlayStatus = PlayStatus.STARTED;
                }

                @Override
                public void onLoading() {
                    if (mILiveViewListener != null) {
                        mILiveViewListener.onLoading();
                    }
                }

                @Override
                public void onError(int code,String msg) {
                    if (mILiveViewListener != null) {
                        mILiveViewListener.onError(code,msg);
                    }
                    // An error hides the surface and resets the status, so the next start loads
                    // the path again rather than resuming.
                    mVideoPlayerView.setVisibility(View.INVISIBLE);
                    mPlayStatus = PlayStatus.STOP;
                }

                @Override
                public void onBufferListener(int times) {
                    if (mILiveViewListener != null) {
                        mILiveViewListener.onBufferListener(times);
                    }
                }
            });
        }
    }

    public void showLogo(boolean isShow){
        if(isShow){
            mLogoImageView.setVisibility(VISIBLE);
        }else{
            // Hiding uses INVISIBLE, which keeps the logo's layout space, unlike the GONE set at
            // init.
            mLogoImageView.setVisibility(INVISIBLE);
        }
    }

    public void start(String path, long seek, float speed) throws Exception {
        try {
            mCurSeek = seek;
            String result = path;
            // Example: after a pause on path "a", start("a", 40, 1.0f) seeks to 40 s and resumes
            // without reloading, and onSuccess fires directly because no prepare happens; a
            // different path, or any other state, loads afresh.
            if (result.equals(mCurPath) && mPlayStatus == PlayStatus.PAUSE) {
                mVideoPlayerView.setSpeed(speed);
                mVideoPlayerView.seekToAndStart(seek);
                mPlayStatus = PlayStatus.STARTED;
                if (mILiveViewListener != null) {
                    mILiveViewListener.onSuccess();
                }
            } else {
                // mCurPath is set before the player call, so if that call throws, the path is
                // recorded while the status stays unchanged; the exception is logged and rethrown.
                mCurPath = result;
                mVideoPlayerView.start(result, seek, speed);
                // PREPERA lasts until the player's onSuccess callback sets STARTED.
                mPlayStatus = PlayStatus.PREPERA;
            }
        }catch (Exception e){
            KLog.e(e.getMessage());
            throw e;
        }
    }

    public void stop() {
        // The player is stopped only when not already stopped; the surface is hidden in every
        // case.
        if (mPlayStatus != PlayStatus.STOP) {
            mVideoPlayerView.stop();
        }
        mVideoPlayerView.setVisibility(View.INVISIBLE);
        mPlayStatus = PlayStatus.STOP;
    }

    public void pause() {
        // A pause during PREPERA pauses the player, but onPrepared still starts it and onSuccess
        // then sets STARTED.
        if (mPlayStatus == PlayStatus.STARTED || mPlayStatus == PlayStatus.PREPERA) {
            mVideoPlayerView.pause();
            mPlayStatus = PlayStatus.PAUSE;
        }
    }

    private void loadImage(int id, ImageView imageView) {
        ImgUtils.load(mContext, id, imageView);
    }

    public int getVideoWidth() {
        // These return the player view's laid-out size in pixels, not the stream's dimensions.
        return mVideoPlayerView.getWidth();
    }

    public int getVideoHeight() {
        return mVideoPlayerView.getHeight();
    }

    /**
     * Before the view is measured, or while the stream width is zero, 0.75 is returned. After that, the result is the stream's height
     * over width, for example 720 / 1280 = 0.5625.
     */
    public double getVideoScale() {
        // A zero view height also gives 0.75.
        if(mVideoPlayerView.getWidth()==0||mVideoPlayerView.getHeight()==0||mVideoPlayerView.getVideoWidth()==0){
            return 0.75;
        }else {
            return mVideoPlayerView.getVideoHeight() * 1.0 / (mVideoPlayerView.getVideoWidth() * 1.0);
        }
    }

    public boolean isPlaying() {
        // After release the player view is null, and this returns false.
        if (mVideoPlayerView == null) {
            return false;
        }
        return mVideoPlayerView.isPlaying();
    }

    public void release(){
        mVideoPlayerView.releaseAll();
        mVideoPlayerView=null;
    }

    public void setPauseActivity(boolean pauseActivity) {
        mVideoPlayerView.setPauseActivity(pauseActivity);
    }

}
