/*
 * Renders one live stream area by stacking a video player, a no-video background, a loading
 * animation, an audio wave, a rotating music disc with its background, and a logo, showing one
 * content mode at a time. Each show method first calls hidAllView and then reveals its own views,
 * and showViewByStatus picks the mode from whether the player is playing, the live type, whether
 * the stream has video, and the isMusicPlay flag. Player callbacks are forwarded to
 * ILiveViewListener and then switch the mode and stop the loading animation. Background music
 * plays through a separate AudioPlayer alongside the stream.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dramevel.koo_core.utils.image.ImgUtils;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.media.AudioPlayer;

public class LiveVideoView extends RelativeLayout {

    private ImageView mAudioWareImageView;//音波
    private AnimationDrawable mAudioWareAnimationDrawable;//音波动画
    private VideoPlayerView mVideoPlayerView;//播放器ui

    private ImageView noVideoBKImageView;//无视频背景

    private ImageView mLoadingImageView;//等待
    private AnimationDrawable mLoadingAnimationDrawable;//加载动画

    private ImageView mMusicAnimImageView;//音乐动画IV
    private RotateAnimation mMusicRotateAnimation;//旋转动画
    private ImageView mMusicBKImageView;//音乐动画背景

    private AudioPlayer mMusicPlayer = null;//音乐播放器
    private ImageView mLogoImageView;//logo

    /**
     * Read by onSuccess and showViewByStatus; AUDIO shows the wave instead of the video even when
     * the stream has a picture.
     */
    private LiveTypeEnum mLiveTypeEnum = LiveTypeEnum.VIDEO;//默认视频
    /**
     * True while music is playing; cleared by stop, pause and release, and consulted only when the
     * video player is not playing.
     */
    private boolean isMusicPlay = false;//记录音乐播放状态
    /**
     * Measured start-up delay in milliseconds, set in onSuccess and read through getPlayDelayTime;
     * 0 until the first success.
     */
    private long playDelayTime = 0;

    private Context mContext;

    private ILiveViewListener mILiveViewListener;//回调

    public void setILiveViewListener(ILiveViewListener mILiveViewListener) {
        this.mILiveViewListener = mILiveViewListener;
    }

    public LiveVideoView(Context context) {
        super(context);
        init(context);
    }

    public LiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_live_video, this);
        //初始化播放器
        mVideoPlayerView = (VideoPlayerView) findViewById(R.id.videoplayer_view);
        // Hidden until onSuccess or showViewByStatus decides the stream has video to show.
        mVideoPlayerView.setVisibility(INVISIBLE);
        //无视频背景
        noVideoBKImageView = (ImageView) findViewById(R.id.no_videobk_iv);
        loadImage(R.drawable.videouserbk, noVideoBKImageView);

        //初始化加载
        mLoadingImageView = (ImageView) findViewById(R.id.loading_iv);
        mLoadingImageView.setBackgroundResource(R.drawable.load_anim);
        // The animation is the background drawable itself, so it is fetched only after
        // setBackgroundResource has assigned it.
        mLoadingAnimationDrawable = (AnimationDrawable) mLoadingImageView.getBackground();
        mLoadingImageView.setVisibility(INVISIBLE);

        //初始化音波
        mAudioWareImageView = (ImageView) findViewById(R.id.audio_ware_iv);
        mAudioWareImageView.setBackgroundResource(R.drawable.audio_anim);
        mAudioWareAnimationDrawable = (AnimationDrawable) mAudioWareImageView.getBackground();

        //音乐
        mMusicBKImageView = (ImageView) findViewById(R.id.musicbk_iv);
        loadImage(R.drawable.videonormalbk, mMusicBKImageView);

        mMusicAnimImageView = (ImageView) findViewById(R.id.music_anim_iv);
        mMusicAnimImageView.setBackgroundResource(R.drawable.musicplay);
        // One full turn about the disc's center every 3000 ms at constant speed, repeating without
        // end (-1) and keeping its last frame.
        mMusicRotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mMusicRotateAnimation.setInterpolator(new LinearInterpolator());

        mMusicRotateAnimation.setStartOffset(0);
        mMusicRotateAnimation.setDuration(3000);
        mMusicRotateAnimation.setFillAfter(true);
        mMusicRotateAnimation.setRepeatCount(-1);

        //logo
        mLogoImageView = (ImageView) findViewById(R.id.videologo_image);
        mLogoImageView.setVisibility(GONE);

        // Created before the setLiveType call below, which runs showViewByStatus and, through
        // hidAllView, touches every view bound above; with nothing playing and no music that first
        // pass shows the no-video background.
        mMusicPlayer = new AudioPlayer();

        //默认视频播放
        setLiveType(LiveTypeEnum.VIDEO);
        initEvent();


    }

    private void initEvent() {
        mVideoPlayerView.setIVideoPlayerListener(new VideoPlayerView.IVideoPlayerListener() {
            @Override
            public void onSuccess() {
                if (mILiveViewListener != null) {
                    mILiveViewListener.onSuccess();
                }
                long end_time = System.currentTimeMillis();
                playDelayTime = end_time - start_time;
                // Worked example: elapsed 10000 ms is capped to 8000 and then reduced to 6700;
                // 5000 becomes 3700; 3000 stays 3000. If start_time is still 0 the huge elapsed
                // value is capped the same way.
                if (playDelayTime > 1000 * 8) {
                    playDelayTime = 1000 * 8;
                }
                //修正时延
                if (playDelayTime > 4 * 1000) {
                    playDelayTime = playDelayTime - 1300;
                }
                // Chooses the mode directly instead of via showViewByStatus, so a video-type
                // stream without video shows the no-video background here.
                if (mLiveTypeEnum == LiveTypeEnum.AUDIO) {
                    showAudioMode();
                } else {
                    if (mVideoPlayerView.hasVideo()) {//视频
                        showVideoMode();
                    } else {
                        showNoVideoMode();
                    }

                }
                stopLoading();
            }

            @Override
            public void onLoading() {
                if (mILiveViewListener != null) {
                    mILiveViewListener.onLoading();
                }
                startLoading();
            }

            @Override
            public void onError(int code, String msg) {
                if (mILiveViewListener != null) {
                    mILiveViewListener.onError(code, msg);
                }
                // Any error drops to the no-video background, which also hides the music views if
                // music is playing.
                showNoVideoMode();
                stopLoading();
            }
        });
    }

    /**
     * 等待
     */
    private void startLoading() {
        mLoadingAnimationDrawable.start();
        mLoadingImageView.setVisibility(VISIBLE);
    }

    /**
     * 停止等待
     */
    private void stopLoading() {
        if (mLoadingAnimationDrawable.isRunning()) {
            mLoadingAnimationDrawable.stop();
        }
        mLoadingImageView.setVisibility(INVISIBLE);
    }

    /**
     * 播放音乐
     *
     * @param url
     */
    public void startPlayMusic(String url) {
        // The mode is chosen before isMusicPlay is set, so with video stopped the music view is
        // shown directly, while with video playing showViewByStatus keeps the video or audio mode.
        if (!mVideoPlayerView.isPlaying()) {
            showMusicMode();
        } else {
            showViewByStatus();
        }
        // A paused track is resumed and url is ignored; otherwise any playing track is stopped
        // before the new url starts.
        if (mMusicPlayer.isPause()) {
            mMusicPlayer.goon();
        } else {
            if (mMusicPlayer.isPlay()) {
                mMusicPlayer.stop();
            }
            mMusicPlayer.Player(url);
        }
        isMusicPlay = true;
    }


    public void stopPlayMusic() {
        mMusicBKImageView.setVisibility(INVISIBLE);
        mMusicAnimImageView.setVisibility(INVISIBLE);
        mMusicAnimImageView.clearAnimation();
        //停止音乐播放
        if (mMusicPlayer != null) {
            mMusicPlayer.stop();
        }
        // Cleared before showViewByStatus so it falls back to video, audio or the no-video
        // background rather than picking music mode again.
        isMusicPlay = false;
        showViewByStatus();
    }

    /**
     * 暂停播放音乐
     */
    public void pausePlayMusic() {
        // Same steps as stopPlayMusic except the player is paused, so a later startPlayMusic
        // resumes the same track.
        mMusicBKImageView.setVisibility(INVISIBLE);
        mMusicAnimImageView.setVisibility(INVISIBLE);
        mMusicAnimImageView.clearAnimation();
        //暂停音乐播放
        if (mMusicPlayer != null) {
            mMusicPlayer.pause();
        }
        isMusicPlay = false;
        showViewByStatus();
    }

    /**
     * 显示/隐藏logo
     *
     * @param showLogo
     */
    public void showLogo(boolean showLogo) {
        if (showLogo) {
            mLogoImageView.setVisibility(VISIBLE);
        } else {
            mLogoImageView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Set by startPlay and read in onSuccess to measure how long the stream took to start.
     */
    private long start_time = 0;

    /**
     * 开始播放
     *
     * @param rtmpUrl
     */
    public void startPlay(String rtmpUrl) throws Exception {
        // Taken before start so the measured delay covers the whole connection.
        start_time = System.currentTimeMillis();
        mVideoPlayerView.start(rtmpUrl);
    }

    /**
     * 结束播放
     */
    public void stopPlay() {
        mVideoPlayerView.stop();
        // Re-evaluates the mode after stopping, so music mode can take over the area when music is
        // playing.
        showViewByStatus();
        //结束等待
        stopLoading();
    }

    /**
     * 设置直播状态
     *
     * @param liveStatus
     */
    public void setLiveStatus(LiveStatusEnum liveStatus) {
    }

    /**
     * 设置直播类型
     */
    public void setLiveType(LiveTypeEnum type) {
        // Stored before the refresh because showViewByStatus reads it.
        this.mLiveTypeEnum = type;
        //根据类型更新ui
        showViewByStatus();
    }

    private void loadImage(int resId, ImageView imageView) {
        // Loads a drawable resource into the view through the core image helper.
        ImgUtils.load(mContext, resId, imageView);
    }

    public int getVideoWidth() {
        // Size of the player view in pixels, not of the video frame; getVideoScale uses the frame
        // size instead.
        return mVideoPlayerView.getWidth();
    }

    public int getVideoHeight() {
        return mVideoPlayerView.getHeight();
    }

    public double getVideoScale() {
        // Returns height over width of the video frame, for example 1280x720 gives 0.5625. While
        // the frame has no size yet, it falls back to 0.75, a 4:3 frame.
        if (mVideoPlayerView.getVideoWidth() == 0 || mVideoPlayerView.getVideoHeight() == 0) {
            return 0.75;
        } else {
            return (mVideoPlayerView.getVideoHeight() * 1.0) / (mVideoPlayerView.getVideoWidth() * 1.0);
        }
    }

    public boolean isPlaying() {
        // Returns false when the player view is null.
        return mVideoPlayerView == null ? false : mVideoPlayerView.isPlaying();
    }

    public boolean isMusicPlay() {
        return isMusicPlay;
    }

    /**
     * 释放对象
     */
    public void release() {
        // Only the music side is stopped here; the video player is left as it is.
        if (mMusicAnimImageView != null) {//清除动画
            mMusicAnimImageView.clearAnimation();
        }
        if (mMusicPlayer != null) {//停止播放
            mMusicPlayer.stop();
        }
        isMusicPlay = false;
    }

    public void onWHChange(int width, int height) {
        LayoutParams musicLayoutParams = (LayoutParams) mMusicAnimImageView.getLayoutParams();
        // The disc becomes a square one third of the given height, for example height 600 gives
        // 200 by 200.
        musicLayoutParams.width = height / 3;
        musicLayoutParams.height = height / 3;
        mMusicAnimImageView.setLayoutParams(musicLayoutParams);

        // Restarts the rotation so it runs again after the size change.
        updateMusicView();
    }

    /**
     * 更新音乐布局
     */
    private void updateMusicView() {
        // Does nothing while the disc is INVISIBLE; otherwise the rotation restarts from the
        // beginning when music is playing and is cleared when it is not.
        if (mMusicAnimImageView.getVisibility() != INVISIBLE) {
            // Rebuilt with the same settings as in init if the animation is ever missing.
            if (mMusicRotateAnimation == null) {
                mMusicRotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                mMusicRotateAnimation.setInterpolator(new LinearInterpolator());

                mMusicRotateAnimation.setStartOffset(0);
                mMusicRotateAnimation.setDuration(3000);
                mMusicRotateAnimation.setFillAfter(true);
                mMusicRotateAnimation.setRepeatCount(-1);
            }
            if (isMusicPlay) {
                mMusicAnimImageView.clearAnimation();
                mMusicAnimImageView.startAnimation(mMusicRotateAnimation);
            } else {
                mMusicAnimImageView.clearAnimation();
            }
        }
    }

    public void showAudioMode() {
        hidAllView();
        mAudioWareImageView.setVisibility(VISIBLE);
        // Starts the wave after hidAllView has stopped it, so each entry to audio mode restarts
        // the frames.
        mAudioWareAnimationDrawable.start();
    }

    public void showNoVideoMode() {
        hidAllView();
        noVideoBKImageView.setVisibility(VISIBLE);
    }

    public void showVideoMode() {
        hidAllView();
        mVideoPlayerView.setVisibility(VISIBLE);
        updateMusicView();
    }

    public void showMusicMode() {
        hidAllView();
        mMusicAnimImageView.setVisibility(VISIBLE);
        mMusicBKImageView.setVisibility(VISIBLE);
        mMusicAnimImageView.clearAnimation();
        // Restarts the rotation from the beginning each time music mode is entered.
        mMusicAnimImageView.startAnimation(mMusicRotateAnimation);
    }

    public void hidAllView() {
        // Stops both animations as well as hiding every content view; the logo and loading image
        // are left alone so they can overlay any mode.
        mMusicAnimImageView.clearAnimation();
        mAudioWareAnimationDrawable.stop();
        mAudioWareImageView.setVisibility(INVISIBLE);
        noVideoBKImageView.setVisibility(INVISIBLE);
        mVideoPlayerView.setVisibility(INVISIBLE);
        mMusicAnimImageView.setVisibility(INVISIBLE);
        mMusicBKImageView.setVisibility(INVISIBLE);
    }

    public void showViewByStatus() {
        // Playing stream: AUDIO shows the wave, and VIDEO shows the player only if the stream has
        // video, otherwise leaving the current views unchanged. Not playing: music mode when
        // isMusicPlay is set, else the no-video background.
        if (mVideoPlayerView.isPlaying()) {//有播放
            if (mLiveTypeEnum == LiveTypeEnum.AUDIO) {
                showAudioMode();
            } else {
                if (mVideoPlayerView.hasVideo()) {//视频
                    showVideoMode();
                }
            }
        } else {
            if(isMusicPlay){//音乐播放中
                showMusicMode();
            }else{
                showNoVideoMode();
            }
        }
    }

    public int getPlayDelayTime() {
        // Narrowed to int; after a success the stored value is at most 8000.
        return (int) playDelayTime;
    }

    /**
     * 视频播放监听器
     */
    public interface ILiveViewListener {
        public void onSuccess();// 获取成功

        public void onLoading();// 缓冲

        public void onError(int errorCode, String errorReason);
    }
}
