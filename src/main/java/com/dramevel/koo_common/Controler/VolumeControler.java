/*
 * Changes the media stream volume by relative steps and shows the level as a percentage in a
 * DialogView. show stores the current volume in volumeNum as a fraction of the stream maximum. If
 * the dialog was not visible, show opens it and reapplies that level. setVolume adds a change to
 * the stored fraction, clamps the result to 0..1, and updates both the dialog progress and the
 * stream volume.
 */
package com.dramevel.koo_common.Controler;

import android.content.Context;
import android.media.AudioManager;

import com.dramevel.koo_common.controlerView.DialogView;

public class VolumeControler {

    private AudioManager mAudioManager;
    private DialogView dialogView;

    private float volumeNum;
    private int mediaMaxVolume;
    private int mediaVolume;

    public VolumeControler(Context context) {
        if (dialogView == null) {
            dialogView = new DialogView(context, "0");
        }
        mAudioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        mediaMaxVolume = getMediaMaxVolume();
    }

    public void setVolume(float changeNum) {
        float voiceNum = volumeNum + changeNum;
        if (voiceNum > 1.0f) {
            voiceNum = 1f;
        } else if (voiceNum < 0.0f) {
            voiceNum = 0.0f;
        }
        // Truncates to whole volume steps. For example, a maximum of 15 at 0.5 gives 7, while the
        // dialog shows 50.
        int setMediaVolumeValue = (int) (mediaMaxVolume * voiceNum);
        int voiceProgress = (int) (voiceNum * 100);
        dialogView.setVolumeOrLuminance(voiceProgress);
        setMediaVolume(setMediaVolumeValue);
    }

    public void show() {
        mediaVolume = getMediaVolume();
        volumeNum = mediaVolume / (float) mediaMaxVolume;
        if (!dialogView.isShowing()) {
            dialogView.show();
            setVolume(0);
        }
    }

    public void cancel() {
        dialogView.cancel();
    }

    public DialogView getDialogView() {
        return dialogView;
    }

    public void setVolumeLocation(int X, int Y) {
        dialogView.setDialogLocation(X, Y);
    }

    public int getMediaMaxVolume() {
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMediaVolume() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setMediaVolume(int volume) {
        // FLAG_PLAY_SOUND plays a feedback sound with each change.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                volume, AudioManager.FLAG_PLAY_SOUND);
    }

}
