/*
 * Stand-in for the vendor's native live (RTMP) player, com.talrebex.jmedia.JMediaPlayer, whose
 * FFmpeg/SDL libraries can't be had. It hands the work to android.media.MediaPlayer: prepare,
 * start, seek, stop and errors reach the caller's listeners as the vendor player reports them, on
 * the main thread. A source the platform player refuses is reported through onError.
 */
package com.talrebex.jmedia;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

/**
 * Hands every call to one platform MediaPlayer that is reused through reset, and wraps its
 * callbacks in this class's listener interfaces. A source that setDataSource refuses is only
 * recorded, and the error comes later from prepareAsync through a main-thread post. stop resets
 * the player and posts onStopComplete. The frozen check compares the current position with the one
 * saved when it was armed.
 */
public class JMediaPlayer {
    private final MediaPlayer mPlayer = new MediaPlayer();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isPreparing = false;
    private boolean isUsed = false;
    private boolean isSourceRefused = false;
    private boolean isFrozenState = false;
    private int mFrozenPosition = 0;
    private OnPreparedListener mOnPreparedListener;
    private OnErrorListener mOnErrorListener;
    private OnStopCompleteListener mOnStopCompleteListener;

    public JMediaPlayer(Context context) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isPreparing = false;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(JMediaPlayer.this);
                }
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                listener.onSeekComplete(JMediaPlayer.this);
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(JMediaPlayer.this);
            }
        });
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return reportError(what, extra);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener.onInfo(JMediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnStopCompleteListener(OnStopCompleteListener listener) {
        mOnStopCompleteListener = listener;
    }

    private boolean reportError(int what, int extra) {
        isPreparing = false;
        return mOnErrorListener != null && mOnErrorListener.onError(this, what, extra);
    }

    /**
     * A new source resets the player first, as the vendor player reloads on each address.
     */
    public void setDataSource(String path) {
        if (isUsed) {
            mPlayer.reset();
        }
        isUsed = true;
        isSourceRefused = false;
        try {
            mPlayer.setDataSource(path);
        } catch (Exception e) {
            isSourceRefused = true;
        }
    }

    public void prepareAsync() {
        isPreparing = true;
        if (isSourceRefused) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    reportError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                }
            });
            return;
        }
        mPlayer.prepareAsync();
    }

    public boolean isPreparing() {
        return isPreparing;
    }

    public void start() {
        try {
            mPlayer.start();
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Stopping is reported to OnStopCompleteListener once it is done.
     */
    public void stop() {
        isPreparing = false;
        if (isUsed) {
            mPlayer.reset();
            isUsed = false;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnStopCompleteListener != null) {
                    mOnStopCompleteListener.onStopComplete();
                }
            }
        });
    }

    public void seekTo(long msec) {
        try {
            mPlayer.seekTo((int) msec);
        } catch (IllegalStateException e) {
        }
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

    public void setPlaybackSpeed(float speed) {
        try {
            mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        } catch (RuntimeException e) {
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        mPlayer.setDisplay(holder);
    }

    /**
     * Arms the frozen check: the picture counts as frozen until playback moves on.
     */
    public void setFrozenState(boolean frozen) {
        isFrozenState = frozen;
        mFrozenPosition = currentPosition();
    }

    /**
     * True when the check is armed and playback hasn't moved since.
     */
    public boolean monitorFrozen() {
        return isFrozenState && currentPosition() == mFrozenPosition;
    }

    private int currentPosition() {
        try {
            return mPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public interface OnPreparedListener {
        void onPrepared(JMediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(JMediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(JMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(JMediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(JMediaPlayer mp, int what, int extra);
    }

    public interface OnStopCompleteListener {
        void onStopComplete();
    }
}
