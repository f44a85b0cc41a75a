/*
 * Records, per user and homework, a voice entry's name, read flag, student and length as an
 * ORMLite row keyed by id. userId is copied from the user_id preference at construction; every
 * other field stays null until its setter or a database read fills it.
 */
package cn.drasato.vps.parents.bean;

import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.j256.ormlite.field.DatabaseField;

public class VoiceisreadBean {
    @DatabaseField
    private String voiceName;
    @DatabaseField
    private String isread;
    @DatabaseField
    private String homeworkId;// 作业Id
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");


    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setStudentNum(String studentNum) {
        this.studentNum = studentNum;
    }

    @DatabaseField
    private String studentNum;
    @DatabaseField
    private String timeSize;

    public String getUserId() {
        return userId;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public String getIsread() {
        return isread;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public String getStudentNum() {
        return studentNum;
    }

    public String getTimeSize() {
        return timeSize;
    }

    public void setTimeSize(String timeSize) {
        this.timeSize = timeSize;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * As primary key, id decides row identity, so objects sharing an id map to one row. It has no
     * default and stays null until setId runs.
     */
    @DatabaseField(id = true)
    private String id;

}
