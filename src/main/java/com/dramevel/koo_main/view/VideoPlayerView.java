/*
 * Wraps a JMediaPlayer in a layout holding a SurfaceView and drives one stream at a time from a
 * path. A start call does nothing beyond stopping the monitor when the path equals the one already
 * loaded. While the player is still preparing, a new path is parked in lastMediaName, and the
 * prepared, error and stop-complete callbacks start that parked path before anything else. Once
 * prepared, playback starts with the stored speed and seek, the listener hears onSuccess and
 * MonitorMedia begins watching. Errors and stops halt the monitor, and the surface callbacks hand
 * each holder to the player.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.talrebex.jmedia.JMediaPlayer;
import com.dramevel.koo_core.utils.StringUtils;
import com.dramevel.koo_log.KLog;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.handler.SetConfigHandler;
import com.dramevel.koo_main.monitor.MonitorMedia;
import com.dramevel.koo_main.utils.log.ReportLogUtils;

public class VideoPlayerView extends RelativeLayout implements SurfaceHolder.Callback {
    private Context mContext;
    private SurfaceView mSurfaceView;
    private JMediaPlayer mediaPlayer;
    /**
     * Start position applied by seekTo once preparation ends; it is passed through unchanged, with
     * no unit conversion.
     */
    private long mCurSeek = 0;
    private float mCurSpeed = 1.0f;
    /**
     * Path queued while the player was preparing; null means nothing is waiting. Only the path is
     * kept, so a queued request later runs through start(path) at position 0 and speed 1.0.
     */
    private String lastMediaName = null;
    private MonitorMedia monitorMedia;
    public final int PLAY_STATUS_STOP = 0;
    public final int PLAY_STATUS_PREPARE = 1;
    public final int PLAY_STATUS_PLAYING = 2;
    public final int PLAY_STATUS_PAUSE = 3;
    private int playStatus = PLAY_STATUS_STOP;//默认为停止
    /**
     * Path of the stream now loaded or loading; start skips any path equal to it, and stop clears
     * it so the same path can be loaded again.
     */
    private String curUrl=null;

    private IVideoPlayerListener mIVideoPlayerListener;

    public void setIVideoPlayerListener(IVideoPlayerListener IVideoPlayerListener) {
        mIVideoPlayerListener = IVideoPlayerListener;
    }

    public VideoPlayerView(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public void init(final Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.view_videoplayer, this);
        mediaPlayer = new JMediaPlayer(mContext);
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
        mSurfaceView.getHolder().addCallback(this);
        monitorMedia = new MonitorMedia();
        monitorMedia.setOnMonitorMediaUpdate(new MonitorMedia.onMonitorMediaUpdate() {
            @Override
            public void onUpdateInfo() {
                // On each monitor update, when monitorFrozen() is true a network-jitter log is
                // reported, but only if SetConfigHandler enables it; otherwise the player's frozen
                // state is set to true.
                if (mediaPlayer.monitorFrozen()) {
                    if (SetConfigHandler.isOpenNotMediaLog()) {
                        ReportLogUtils.reportLog("网络抖动，数据异常");
                    }
                } else {
                    mediaPlayer.setFrozenState(true);
                }
            }
        });
        initEvent();
    }

    private void initEvent() {
        mediaPlayer.setOnPreparedListener(new JMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(JMediaPlayer mp) {
                // A queued path takes priority: isPreParePlay loads it and returns true, so this
                // prepared stream is not started, the listener is not told and the monitor stays
                // off.
                if (!isPreParePlay()) {
                    playStatus = PLAY_STATUS_PLAYING;
                    mediaPlayer.start();
                    // Speed and seek are applied after start, from the values stored by the start
                    // call that began this preparation.
                    mediaPlayer.setPlaybackSpeed(mCurSpeed);
                    mediaPlayer.seekTo(mCurSeek);
                    if (mIVideoPlayerListener != null) {
                        mIVideoPlayerListener.onSuccess();
                    }
                    monitorMedia.start();
                }
            }
        });

        mediaPlayer.setOnSeekCompleteListener(new JMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(JMediaPlayer mp) {

            }
        });

        mediaPlayer.setOnCompletionListener(new JMediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(JMediaPlayer mp) {
                /**
                 * 多媒体播放结束时响应的函数
                 */
            }

        });

        mediaPlayer.setOnErrorListener(new JMediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(JMediaPlayer mp, int what, int extra) {
                // The monitor stops on every error; if a path was queued it is loaded instead, and
                // the error is then not reported to the listener.
                monitorMedia.stop();
                if (isPreParePlay()) {
                } else {
                    if (mIVideoPlayerListener != null) {
                        mIVideoPlayerListener.onError(what, "error");
                    }
                    playStatus = PLAY_STATUS_STOP;
                }
                return false;
            }
        });

        mediaPlayer.setOnInfoListener(new JMediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(JMediaPlayer mp, int what, int extra) {
                return false;
            }

        });

        mediaPlayer.setOnStopCompleteListener(new JMediaPlayer.OnStopCompleteListener() {
            @Override
            public void onStopComplete() {
                monitorMedia.stop();
                // After a stop finishes, any path queued meanwhile is loaded; the boolean result
                // is not needed here.
                isPreParePlay();
            }
        });
    }


    /**
     * 若有等待中的地址则开始播放它，返回是否已开始
     */
    private boolean isPreParePlay() {
        // The queue is cleared and true returned only when start(path) does not throw; on an
        // exception the message is logged, the path stays queued and false is returned.
        boolean result = false;
        if (lastMediaName != null) {
            try {
                try {
                    start(lastMediaName);
                    lastMediaName = null;
                    result = true;
                } catch (Exception e) {
                    KLog.e(e.getMessage());
                }
            } finally {
            }
        }
        return result;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Both creation and change hand the holder to the player, so it renders into whichever
        // surface is current.
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public void start(final String path) throws Exception {
        // Delegates with seek 0 and speed 1.0; a null player raises a bare Exception.
        if (mediaPlayer == null) {
            throw new Exception();
        }
        mCurSpeed = 1.0f;
        start(path, 0);
    }

    public void start(final String path, final long seek) throws Exception {
        mCurSpeed = 1.0f;
        start(path, seek, 1.0f);
    }

    public void start(final String path, final long seek, final float speed) throws Exception {
        // The monitor is stopped first and is restarted only from onPrepared, so it stays off
        // while a new stream loads.
        monitorMedia.stop();
        if (mediaPlayer == null) {
            throw new Exception();
        }
        // Example: with curUrl "a", start("a") has no effect beyond the monitor stop above, not
        // even onLoading; start("b") either queues "b" while the player is preparing or loads it
        // at once.
        if (StringUtils.isEmpty(curUrl) || !curUrl.equals(path)) {
            if (mediaPlayer.isPreparing()) {//播放准备中
                lastMediaName = path;
                if (mIVideoPlayerListener != null) {
                    mIVideoPlayerListener.onLoading();//载入滚动条
                }
            } else {
                // Seek and speed are only stored here, because onPrepared applies them once
                // preparation ends; playStatus moves to PREPARE and curUrl records the path.
                mCurSeek = seek;
                mCurSpeed = speed;
                mediaPlayer.setDataSource(path);
                KLog.d("mediaStart:" + path);
                mediaPlayer.prepareAsync();
                playStatus = PLAY_STATUS_PREPARE;
                if (mIVideoPlayerListener != null) {
                    mIVideoPlayerListener.onLoading();
                }
                curUrl = path;
            }
        }
    }

    public void stop() {
        // Clearing curUrl and the queue lets a later start with the same path load it again
        // instead of being skipped.
        curUrl = null;
        lastMediaName = null;
        mediaPlayer.stop();
        playStatus = PLAY_STATUS_STOP;
        monitorMedia.stop();
    }

    public void seekTo(long seek) {
        // These act on the player directly, without checking playStatus or curUrl, and pass seek
        // without conversion.
        mediaPlayer.seekTo(seek);
    }

    public void seekToAndStart(long seek) {
        mediaPlayer.seekTo(seek);
        mediaPlayer.start();
    }

    public void start() {
        mediaPlayer.start();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public boolean hasVideo() {
        // True only when both reported dimensions are nonzero.
        return mediaPlayer.getVideoWidth() != 0 && mediaPlayer.getVideoHeight() != 0;
    }

    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    public void setSpeed(float speed) {
        if (mediaPlayer != null) {
            mediaPlayer.setPlaybackSpeed(speed);
            // The speed is stored as well, but the next start call overwrites mCurSpeed with its
            // own speed argument.
            mCurSpeed = speed;
        }
    }

    public interface IVideoPlayerListener {
        void onSuccess();

        void onLoading();

        void onError(int code, String msg);
    }

}
