/*
 * Keeps one MediaPlayer for the service's life and exposes it through a binder whose calls are
 * guarded by the prepared flag. openFile resets the player and prepares the new address in the
 * background. The prepared callback sets the flag, starts playback and broadcasts completion 0,
 * and playing to the end broadcasts 1. A throwing setDataSource or prepareAsync also broadcasts 1,
 * so listeners see an end either way.
 */
package cn.drasato.vps.parents.upoc.material;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.IOException;

/**
 * Plays a material's audio over android.media.MediaPlayer for MaterialActivity, which binds with
 * the action "cn.drasato.vps.parents.upoc.material.MusicPlayerService". When a file has started
 * (completion 0) or played to its end (completion 1) it broadcasts OPENFILE_COMPLETION.
 */
public class MusicPlayerService extends Service {

    public static final String OPENFILE_COMPLETION = "com.drasato.ucan.ui.material.OPENFILE_COMPLETION";

    private MediaPlayer mediaPlayer;
    /** Whether the player holds a prepared file, so that position and duration can be read. */
    private boolean prepared;

    /**
     * The binder that clients receive. Until a file is prepared its reads return false or 0 and
     * its controls do nothing, while reset always clears the player.
     */
    private final IMusicPlayerService.Stub binder = new IMusicPlayerService.Stub() {

        @Override
        public void openFile(String path) {
            MusicPlayerService.this.openFile(path);
        }

        @Override
        public boolean isPlaying() {
            return prepared && mediaPlayer.isPlaying();
        }

        @Override
        public void start() {
            if (prepared) {
                mediaPlayer.start();
            }
        }

        @Override
        public void pasue() {
            if (prepared && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        @Override
        public void reset() {
            prepared = false;
            mediaPlayer.reset();
        }

        @Override
        public void seekTo(int position) {
            if (prepared) {
                mediaPlayer.seekTo(position);
            }
        }

        @Override
        public int getCurrentPosition() {
            return prepared ? mediaPlayer.getCurrentPosition() : 0;
        }

        @Override
        public int getDuration() {
            return prepared ? mediaPlayer.getDuration() : 0;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
                sendCompletion(0);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Fires on reaching the end. prepared stays true, so the clip can still be started
                // or sought.
                sendCompletion(1);
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void openFile(String path) {
        // Clearing the flag before reset keeps the binder's calls away from the player while it
        // holds no prepared file.
        prepared = false;
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            sendCompletion(1);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendCompletion(1);
        }
    }

    private void sendCompletion(int completion) {
        Intent intent = new Intent(OPENFILE_COMPLETION);
        // Limiting the broadcast to this app's package keeps the playback events from reaching
        // other apps.
        intent.setPackage(getPackageName());
        intent.putExtra("completion", completion);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // Frees the player's native resources when the service ends.
        mediaPlayer.release();
        super.onDestroy();
    }
}
