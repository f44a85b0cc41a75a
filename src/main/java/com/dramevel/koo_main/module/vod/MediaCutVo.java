package com.dramevel.koo_main.module.vod;

/**
 * A cut out of the recording: playback skips from startTime to endTime.
 */
public class MediaCutVo {
    private String cutId;
    private long startTime;
    private long endTime;

    public void setCutId(String cutId) {
        this.cutId = cutId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
