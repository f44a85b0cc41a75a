/*
 * Keeps at most one MediaPlayer. Player releases the current one, prepares the URL in the
 * background and starts when it is prepared. pause and goon switch playback using the isPause
 * flag. stop, a source error or a playback error each release the player and reset that flag.
 */
package com.dramevel.koo_main.media;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays the teacher's music from a URL.
 */
public class AudioPlayer {
    private MediaPlayer mMediaPlayer;
    private boolean isPause = false;

    public void Player(String url) {
        // Releasing first means only one track plays at a time.
        stop();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts once prepared; a pause before that point is ignored, because isPlaying is
                // still false.
                mp.start();
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stop();
                // Returning true marks the error as handled, so MediaPlayer does not also call an
                // OnCompletionListener.
                return true;
            }
        });
        try {
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad source releases the player at once, so isPlay reports false.
            stop();
        }
    }

    public void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
        }
    }

    public void goon() {
        // Resumes only a player that this class paused, not one that was stopped or is still
        // preparing.
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.start();
            isPause = false;
        }
    }

    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isPause = false;
    }

    public boolean isPlay() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public boolean isPause() {
        return isPause;
    }
}
