/*
 * Records one canvas video or audio playback operation: which stream, its start and total time,
 * the span of it that plays, who started it, and its size. Every time value is kept as the string
 * it was given, so callers must parse it themselves. streamTotalTime, userId, width and height
 * have setters only, so they are written but never read back through this class.
 */
package com.dramevel.koo_main.module.vod;

/**
 * 画布视频或音频操作: the stream and the span of it that plays.
 */
public class PlayStreamOperationVo extends OperationVo {
    private String streamName;
    /**
     * Times are strings, not numbers; no format or unit is fixed here, and an unset one is null.
     */
    private String streamStartTime;
    private String streamTotalTime;
    private String playBeginTime;
    private String playTotalTime;
    private String userId;
    private String userName;
    private int userType;
    /**
     * width and height are doubles that stay 0.0 until set.
     */
    private double width;
    private double height;

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public String getStreamStartTime() {
        return streamStartTime;
    }

    public void setStreamStartTime(String streamStartTime) {
        this.streamStartTime = streamStartTime;
    }

    public void setStreamTotalTime(String streamTotalTime) {
        this.streamTotalTime = streamTotalTime;
    }

    public String getPlayBeginTime() {
        return playBeginTime;
    }

    public void setPlayBeginTime(String playBeginTime) {
        this.playBeginTime = playBeginTime;
    }

    public String getPlayTotalTime() {
        return playTotalTime;
    }

    public void setPlayTotalTime(String playTotalTime) {
        this.playTotalTime = playTotalTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public void setHeight(double height) {
        this.height = height;
    }
}
