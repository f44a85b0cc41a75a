/*
 * Plays on-demand media through a Vitamio MediaPlayer inside a layout holding a SurfaceView. Each
 * start releases any existing player, builds a fresh one with its listeners, stores seek and speed
 * and prepares asynchronously. The prepared callback then starts playback, applies seek and speed,
 * attaches the surface and reports success. Callers give seek values in seconds, which are
 * multiplied by 1000 before reaching the player, and buffering percentages become buffered seconds
 * using the prepared duration. Control methods do nothing while no player exists.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.dramevel.koo_log.KLog;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import java.util.HashMap;
import java.util.Map;

public class VideoVodPlayerView extends RelativeLayout implements SurfaceHolder.Callback {
    private Context mContext;
    private SurfaceView mSurfaceView;
    private MediaPlayer mediaPlayer;
    /**
     * When a player is created, any nonzero value selects chroma mode 1 and zero selects 0.
     */
    private int mVideoChroma = 1; //视频播放质量
    private long mCurSeek = 0;//起始秒数
    private float mCurSpeed = 1.0f;//播放速度
    /**
     * Milliseconds from getDuration, set on prepare; it is -1 until then and is reset by each
     * start.
     */
    private long duration = -1;//视频总长度
    /**
     * Passed to setBufferSize both when a player is created and again once it is prepared.
     */
    private long cacheSize = 10;//缓冲数
    /**
     * Activity 暂停时为 true，此时 surfaceDestroyed 不做临时暂停
     */
    private boolean isPauseActivity = false;
    /**
     * Set only when surfaceDestroyed paused a playing player, so surfaceChanged resumes only a
     * pause it made itself.
     */
    private boolean isTempPause = false;

    public void setIVideoPlayerListener(IVideoPlayerListener IVideoPlayerListener) {
        mIVideoPlayerListener = IVideoPlayerListener;
    }

    private IVideoPlayerListener mIVideoPlayerListener;

    public VideoVodPlayerView(Context context) {
        super(context);
        init(context);
    }

    public VideoVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(final Context context) {
        mContext = context;
        Vitamio.isInitialized(mContext);
        LayoutInflater.from(mContext).inflate(R.layout.view_videoplayer, this);
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
        mSurfaceView.getHolder().addCallback(this);
    }

    private MediaPlayer createMediaPlayer() {
        /* Create a new media player and set the listeners */
        mediaPlayer = new MediaPlayer(mContext, false);
        mediaPlayer.setVideoChroma(mVideoChroma != 0 ? 1 : 0);
        // 保持屏幕敞亮
        mediaPlayer.setScreenOnWhilePlaying(true);
        //设置缓冲区
        mediaPlayer.setBufferSize(cacheSize);
        initEvent();
        return mediaPlayer;
    }

    private void initEvent() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Duration is read first so that buffering updates can turn percentages into
                // seconds.
                duration = mp.getDuration();
                mediaPlayer.start();
                // mCurSeek holds seconds; for example a start with seek 90 seeks to 90000 ms once
                // the player is running.
                mediaPlayer.seekTo(mCurSeek * 1000);
                mediaPlayer.setPlaybackSpeed(mCurSpeed);
                mediaPlayer.setBufferSize(cacheSize);
                // The display is attached on prepare because each start creates a new player that
                // may not yet have received a holder from surfaceChanged.
                mediaPlayer.setDisplay(mSurfaceView.getHolder());
                if(mIVideoPlayerListener!=null){
                    mIVideoPlayerListener.onSuccess();
                }
            }
        });

        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {

            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                /**
                 * 多媒体播放结束时响应的函数
                 */
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if(mIVideoPlayerListener!=null){
                   mIVideoPlayerListener.onError(what, "error");
                }
                return false;
            }
        });

        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mp != null) {
                    // Example: a 120000 ms duration gives 120 s, and 50 percent gives 60 s
                    // buffered. Before prepare, duration is -1, which integer division turns into
                    // 0, so 0 is reported.
                    int allTime = (int) (duration / 1000);
                    int bufferTime = allTime * percent / 100;
                    KLog.d("bufferTime:" + bufferTime);
                    if (mIVideoPlayerListener != null) {
                        mIVideoPlayerListener.onBufferListener(bufferTime);
                    }

                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // The surface gets an RGBX_8888 pixel format and takes focus; the player is attached
        // later, in surfaceChanged or onPrepared.
        mSurfaceView.getHolder().setFormat(PixelFormat.RGBX_8888);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        }

        // 让surfaceView获取焦点
        mSurfaceView.setFocusable(true);
        mSurfaceView.setFocusableInTouchMode(true);
        mSurfaceView.requestFocus();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
        // Resumes only a pause made by surfaceDestroyed, and only if the player is not already
        // playing; the flag is then cleared.
        if (isTempPause && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            isTempPause = false;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // Skipped when the activity is marked paused or the screen is off, so those pauses are
            // not resumed automatically on the next surface change.
            if (!isPauseActivity && !isActivityLock() && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isTempPause = true;
            }
        }
    }

    private boolean isActivityLock() {
        PowerManager pm = (PowerManager) mContext.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // True when the screen is off; false if the PowerManager service is unavailable.
        return pm != null && !pm.isScreenOn();
    }

    public void start(final String path) throws Exception {
        mCurSpeed = 1.0f;
        start(path, 0);
    }

    public void start(final String path, final long seek) throws Exception {
        mCurSpeed = 1.0f;
        start(path, seek, 1.0f);
    }

    public void start(final String path, final long seek, final float speed) throws Exception {
        // The listener hears onLoading before any work; the old player is then released and
        // duration reset so its values are not used for the new stream.
        if (mIVideoPlayerListener != null) {
            mIVideoPlayerListener.onLoading();//载入滚动条
        }
        if (mediaPlayer != null) {
            releaseMediaPlayer(mediaPlayer);
        }
        duration = -1;
        mediaPlayer = createMediaPlayer();
        mCurSeek = seek;
        // Speed is applied now and again in onPrepared; seek is only stored, in seconds, for
        // onPrepared to use.
        mediaPlayer.setPlaybackSpeed(speed);
        mCurSpeed = speed;
        Map<String, String> headers = new HashMap<String, String>();
        // Each data source is opened with a user_agent header of android, using the context from
        // AppManager rather than this view's context.
        headers.put("user_agent", "android");
        mediaPlayer.setDataSource(AppManager.getContext(), Uri.parse(path),headers);
        // Returns at once; playback begins only in onPrepared.
        mediaPlayer.prepareAsync();
    }

    private void releaseMediaPlayer(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            // The player is stopped, reset and released before its listeners are cleared.
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnInfoListener(null);
        }
    }


    public void stop() {
        // Stop and pause keep the player object; only releaseAll or the next start frees it.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(long seek) {
        if (mediaPlayer != null) {
            // Callers pass seconds; for example seekTo(30) seeks to 30000 ms.
            mediaPlayer.seekTo(seek * 1000);
        }
    }

    public void seekToAndStart(long seek) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(seek * 1000);
            mediaPlayer.start();
        }
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    public boolean hasVideo() {
        if (mediaPlayer != null && mediaPlayer.getVideoWidth() != 0 && mediaPlayer.getVideoHeight() != 0) {
            return true;
        } else {
            return false;
        }
    }

    public int getVideoWidth() {
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoWidth();
        } else {
            return 0;
        }
    }

    public int getVideoHeight() {
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoHeight();
        } else {
            return 0;
        }
    }

    public void setSpeed(float speed) {
        if (mediaPlayer != null) {
            mediaPlayer.setPlaybackSpeed(speed);//设置播放的速度
            mCurSpeed = speed;
        }
    }

    public void releaseAll() {
        if (mediaPlayer != null) {
            stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            // With the field nulled, control methods become no-ops and the next start builds a new
            // player.
            mediaPlayer = null;
        }
    }

    public void setPauseActivity(boolean pauseActivity) {
        // Set true while the hosting activity is paused so that surfaceDestroyed leaves playback
        // alone.
        isPauseActivity = pauseActivity;
    }

    public interface IVideoPlayerListener {
        void onSuccess();
        void onLoading();
        /**
         * Receives buffered seconds as computed in onBufferingUpdate.
         */
        void onBufferListener(int time);
        void onError(int code, String msg);
    }

}
