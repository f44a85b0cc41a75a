/*
 * Records microphone audio as AMR-NB into the sounds folder through one shared instance that holds
 * at most one MediaRecorder. start stops any running recording first, getAmplitude polls the
 * running one, and stop releases it.
 */
package cn.drasato.vps.parents.utils;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 录音（AMR），录到 FileDirUtil.getSoundsDir() 下，并给出当前音量
 */
public class SoundMeter {

    private static SoundMeter instance;
    private MediaRecorder mRecorder;

    public static synchronized SoundMeter getInstance() {
        if (instance == null) {
            instance = new SoundMeter();
        }
        return instance;
    }

    /**
     * @param name 录音文件名
     */
    public void start(String name) throws IOException {
        stop();
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(new File(new FileDirUtil().getSoundsDir(), name).getAbsolutePath());
        mRecorder.prepare();
        mRecorder.start();
    }

    public void stop() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * 当前音量，0 到 12 左右
     */
    public double getAmplitude() {
        if (mRecorder != null) {
            // getMaxAmplitude reports the peak since its last call, up to 32767, and 32767/2700 is
            // about 12.1.
            return mRecorder.getMaxAmplitude() / 2700.0;
        }
        return 0;
    }
}
