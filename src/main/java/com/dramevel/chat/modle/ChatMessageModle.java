/*
 * Plain data holder with no logic; every field is written through a setter and starts at Java's
 * default (null, 0 or false) until set.
 */
package com.dramevel.chat.modle;

import java.util.List;

/**
 * A chat message as the views show it: its lines cut into text and emoji tokens, or a voice
 * record (msgType 1) with its duration in seconds and its path or URL.
 */
public class ChatMessageModle {
    private String name;
    private int accountType;
    private int msgSource;
    private long time;
    private int type;
    /**
     * Null until setMsgList is called, because no empty list is made by default, so readers must
     * check for null.
     */
    private List<List<String>> msgList;
    private int msgType; //0 文字, 1 语音
    /**
     * Held as a String, while VoiceListener.onStopRecord reports seconds as a long, so that value
     * must be turned into text before it is stored here.
     */
    private String recordDuration;
    private String recordUrl;
    /**
     * When it comes from AudioRecorderButton, this is a random UUID with its dashes removed, which
     * is also the audio file's name inside its folder.
     */
    private String recordId;
    private boolean recorded;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getMsgSource() {
        return msgSource;
    }

    public void setMsgSource(int msgSource) {
        this.msgSource = msgSource;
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

    public List<List<String>> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<List<String>> msgList) {
        this.msgList = msgList;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getRecordDuration() {
        return recordDuration;
    }

    public void setRecordDuration(String recordDuration) {
        this.recordDuration = recordDuration;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public boolean isRecorded() {
        return recorded;
    }

    public void setRecorded(boolean recorded) {
        this.recorded = recorded;
    }
}
