/*
 * Plays audio files through one shared static MediaPlayer, reached through a lazily created
 * singleton. startPlay resets the player and begins a new file. pausePlay toggles between pausing
 * and resuming, using currentPosition as both the saved offset and the paused flag. stopPlay halts
 * playback; a later startPlay resets the player before it plays again.
 */
package cn.drasato.vps.parents.utils;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class PlayerManager {
    private static MediaPlayer mPlayer = new MediaPlayer();
    private static PlayerManager mPlayManager = null;
    private int currentPosition = 0;

    private PlayerManager() {

    }

    public static PlayerManager getInstance() {
        // The instance is created on first use, with no locking.
        if (mPlayManager == null) {
            mPlayManager = new PlayerManager();
        }
        return mPlayManager;
    }


    public void startPlay(String path) {
        // Reset first, so that setDataSource is accepted whatever state the previous track left
        // the player in.
        mPlayer.reset();
        currentPosition = 0;
        try {
            //数据源
            mPlayer.setDataSource(path);
            //同步准备
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            // A file that cannot be opened or prepared shows a toast instead of propagating the
            // error.
            ToastUtil.getInstance().showMyToast("文件格式已损坏");
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public MediaPlayer getmPlayer() {
        if (mPlayer != null) {
            return mPlayer;
        } else {
            mPlayer = new MediaPlayer();
            mPlayer.setOnErrorListener(null);
            return mPlayer;

        }
    }

    public void pausePlay() {
        if (mPlayer != null) {
            // A zero position means the player is running, so its offset is saved and playback
            // pauses. A nonzero position means it is paused, so it seeks there, resumes and clears
            // the saved offset.
            if (currentPosition == 0) {
                currentPosition = mPlayer.getCurrentPosition();
                mPlayer.pause();
            } else {
                Log.i("tag", "position==" + currentPosition);
                mPlayer.seekTo(currentPosition);
                mPlayer.start();
                currentPosition = 0;
            }
        }
    }

    public void stopPlay() {
        if (mPlayer != null) {
            mPlayer.setOnErrorListener(null);
            mPlayer.stop();//停止播放
            // Clearing the saved offset makes the next pausePlay treat the player as running.
            currentPosition = 0;
        }
    }

}
