/*
 * Touches on the button drive a MediaRecorder. ACTION_DOWN starts recording unless sending is
 * closed, and ACTION_UP stops and sends. ACTION_CANCEL stops and deletes the file. A delayed
 * runnable stops and sends once maxRecordTime seconds pass. startRecord and stopRecord share
 * isRecording, mediaRecorder, recordFile and startTime, and isRecording makes a second start or
 * stop do nothing. setfilePath must be called first, since a null folder makes startRecord return
 * at once.
 */
package com.dramevel.chat.voicemodule;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import com.dramevel.cha.R;

import java.io.File;
import java.util.UUID;

/**
 * 按住录音: recording runs while the button is held and is sent when it is let go, or when the
 * longest allowed time is reached. The file is saved as filePath/recordId.
 */
public class AudioRecorderButton extends Button {
    private static final String TEXT_NORMAL = "按住 说话";
    private static final String TEXT_RECORDING = "松开 发送";

    private VoiceListener voiceListener;
    /**
     * Checked only on ACTION_DOWN; closing sending during a recording goes through
     * setUserCanSendRecord.
     */
    private boolean isCanSendRecord = true;
    private int maxRecordTime = 60; //秒
    private String filePath;
    private MediaRecorder mediaRecorder;
    private boolean isRecording = false;
    private long startTime;
    private String recordId;
    private String recordFile;
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs the
     * button.
     */
    private Handler handler = new Handler();

    private Runnable maxTimeRunnable = new Runnable() {
        @Override
        public void run() {
            stopRecord(true);
        }
    };

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(TEXT_NORMAL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isCanSendRecord) {
                    Toast.makeText(getContext(), R.string.closeRecord, Toast.LENGTH_SHORT).show();
                    // Returning true still claims the gesture, so the later UP or CANCEL reaches
                    // stopRecord, which does nothing because nothing is recording.
                    return true;
                }
                startRecord();
                break;
            case MotionEvent.ACTION_UP:
                stopRecord(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopRecord(false);
                break;
        }
        // Always true, so the button keeps receiving the whole gesture, including the UP that
        // stops the recording.
        return true;
    }

    private void startRecord() {
        if (isRecording || filePath == null) {
            return;
        }
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The dash-free UUID, 32 hex characters, serves as both the file name and the id handed to
        // the listener.
        recordId = UUID.randomUUID().toString().replace("-", "");
        recordFile = new File(dir, recordId).getPath();
        mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(recordFile);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            mediaRecorder.release();
            mediaRecorder = null;
            Toast.makeText(getContext(), R.string.sendRecordFaild, Toast.LENGTH_SHORT).show();
            return;
        }
        isRecording = true;
        startTime = SystemClock.elapsedRealtime();
        setText(TEXT_RECORDING);
        // A limit of 60 seconds gives 60000 ms; stopRecord removes this callback, so a release
        // before the limit means it never fires.
        handler.postDelayed(maxTimeRunnable, maxRecordTime * 1000L);
        if (voiceListener != null) {
            voiceListener.onStartRecord();
        }
    }

    /**
     * @param send false throws the recording away
     */
    private void stopRecord(boolean send) {
        if (!isRecording) {
            return;
        }
        // Cleared first, so the timeout, setUserCanSendRecord or a later touch cannot stop the
        // same recording a second time.
        isRecording = false;
        handler.removeCallbacks(maxTimeRunnable);
        setText(TEXT_NORMAL);
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // MediaRecorder.stop throws when no valid data was recorded, as with a press released
            // at once, so such a file is deleted instead of sent.
            send = false;
        }
        mediaRecorder.release();
        mediaRecorder = null;
        if (!send) {
            new File(recordFile).delete();
            return;
        }
        // Rounds elapsed milliseconds up to whole seconds: 1 ms gives 1, 1000 gives 1 and 1001
        // gives 2. The cap keeps a timeout that fires at 60003 ms reporting 60 rather than 61.
        long seconds = (SystemClock.elapsedRealtime() - startTime + 999) / 1000;
        if (voiceListener != null) {
            voiceListener.onStopRecord(Math.min(seconds, maxRecordTime), recordFile, recordId);
        }
    }

    public void setVoiceListener(VoiceListener voiceListener) {
        this.voiceListener = voiceListener;
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * Closing recording while it runs stops it without sending and tells the listener.
     */
    public void setUserCanSendRecord(boolean isCanSendRecord) {
        this.isCanSendRecord = isCanSendRecord;
        if (!isCanSendRecord && isRecording) {
            stopRecord(false);
            if (voiceListener != null) {
                voiceListener.onTeacherStop();
            }
        }
    }

    /**
     * A recording already running keeps the timeout posted with the old value, though stopRecord's
     * cap uses the new one.
     */
    public void setMaxRecordTime(int maxSec) {
        this.maxRecordTime = maxSec;
    }

    public void setfilePath(String filePath) {
        this.filePath = filePath;
    }
}
