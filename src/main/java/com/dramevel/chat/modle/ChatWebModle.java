/*
 * Plain data holder with getters and setters only. The voice details are grouped in the nested
 * RecordData, whose values are set only by its constructor.
 */
package com.dramevel.chat.modle;

/**
 * A chat message as it comes from the server or the sender: the text is TextFlow XML; a voice
 * message has no text and carries RecordData instead.
 */
public class ChatWebModle {
    private String name;
    private int msgSource; //0 别人的消息, 1 自己的消息, 2 系统消息
    private long time;
    private int type; //0 普通, 1 老师, 2 机器人, -1 系统, -2 小喇叭
    private int accountType;
    private String msg;
    private RecordData recordData;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMsgSource() {
        return msgSource;
    }

    public void setMsgSource(int msgSource) {
        this.msgSource = msgSource;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public RecordData getRecordData() {
        return recordData;
    }

    public void setRecordData(RecordData recordData) {
        this.recordData = recordData;
    }

    /**
     * Has no setters, so changing any voice detail means building a new RecordData and passing it
     * to setRecordData.
     */
    public static class RecordData {
        /**
         * Kept as text, unlike the long count of seconds that VoiceListener.onStopRecord reports.
         */
        private String duration;
        private String recordId;
        /**
         * If this is built from AudioRecorderButton's onStopRecord arguments, the path ends with
         * recordId as its file name.
         */
        private String fileSavePath;

        public RecordData(String duration, String recordId, String fileSavePath) {
            this.duration = duration;
            this.recordId = recordId;
            this.fileSavePath = fileSavePath;
        }

        public String getDuration() {
            return duration;
        }

        public String getRecordId() {
            return recordId;
        }

        public String getFileSavePath() {
            return fileSavePath;
        }
    }
}
