/*
 * Stand-in for Vitamio's MediaPlayer (an FFmpeg player whose native libraries can't be had). It
 * hands the work to android.media.MediaPlayer: prepare, start, pause, seek, duration, buffering,
 * completion and errors reach the caller's listeners, on the main thread. A source the platform
 * player refuses is reported through onError. Chroma and buffer size have no platform
 * counterpart and change nothing.
 */
package io.vov.vitamio;

import android.content.Context;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.util.Map;

public class MediaPlayer {
    private final android.media.MediaPlayer mPlayer = new android.media.MediaPlayer();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isSourceRefused = false;
    private OnErrorListener mOnErrorListener;

    /**
     * Both arguments are ignored and the platform player picks its decoder itself, where Vitamio
     * would use preferHWDecoder to favour hardware decoding.
     */
    public MediaPlayer(Context context, boolean preferHWDecoder) {
    }

    public void setVideoChroma(int chroma) {
    }

    public void setBufferSize(long bufSize) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        mPlayer.setOnPreparedListener(listener == null ? null : new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                listener.onPrepared(MediaPlayer.this);
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mPlayer.setOnSeekCompleteListener(listener == null ? null : new android.media.MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(android.media.MediaPlayer mp) {
                listener.onSeekComplete(MediaPlayer.this);
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(listener == null ? null : new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                listener.onCompletion(MediaPlayer.this);
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        mOnErrorListener = listener;
        mPlayer.setOnErrorListener(listener == null ? null : new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                return listener.onError(MediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        mPlayer.setOnInfoListener(listener == null ? null : new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                return listener.onInfo(MediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        mPlayer.setOnBufferingUpdateListener(listener == null ? null : new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(MediaPlayer.this, percent);
            }
        });
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        try {
            mPlayer.setDataSource(context, uri, headers);
        } catch (Exception e) {
            isSourceRefused = true;
        }
    }

    public void prepareAsync() {
        if (isSourceRefused) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(MediaPlayer.this, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, android.media.MediaPlayer.MEDIA_ERROR_IO);
                    }
                }
            });
            return;
        }
        mPlayer.prepareAsync();
    }

    public long getDuration() {
        try {
            return mPlayer.getDuration();
        } catch (IllegalStateException e) {
            return -1;
        }
    }

    /**
     * Here, as in pause, stop and seekTo, an IllegalStateException from a wrong player state is
     * dropped, while Vitamio's own methods throw it to the caller.
     */
    public void start() {
        try {
            mPlayer.start();
        } catch (IllegalStateException e) {
        }
    }

    public void pause() {
        try {
            mPlayer.pause();
        } catch (IllegalStateException e) {
        }
    }

    public void stop() {
        try {
            mPlayer.stop();
        } catch (IllegalStateException e) {
        }
    }

    public void reset() {
        mPlayer.reset();
    }

    public void release() {
        mPlayer.release();
    }

    public void seekTo(long msec) {
        try {
            mPlayer.seekTo((int) msec);
        } catch (IllegalStateException e) {
        }
    }

    public void setPlaybackSpeed(float speed) {
        try {
            mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        } catch (RuntimeException e) {
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        mPlayer.setDisplay(holder);
    }

    public boolean isPlaying() {
        try {
            return mPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }
}
