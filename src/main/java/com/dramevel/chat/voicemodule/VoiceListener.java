package com.dramevel.chat.voicemodule;

/**
 * 录音监听
 */
public interface VoiceListener {
    void onStartRecord();

    /**
     * @param spend_time_recoder 录音时长, in seconds
     * @param filePath           录音文件
     * @param recordId           录音id
     */
    void onStopRecord(long spend_time_recoder, String filePath, String recordId);

    /**
     * The recording was cut off because recording was closed by the teacher.
     */
    void onTeacherStop();
}
