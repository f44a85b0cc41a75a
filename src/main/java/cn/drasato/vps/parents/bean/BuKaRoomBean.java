/*
 * Holds one lesson room as a plain serializable record: schedule strings, course, lesson and
 * teacher names, several replay and join URLs, and further session values such as client, role,
 * token and login id. Every field is a String, including times, status and the overtime flag, so
 * callers do any parsing or comparison themselves. Nothing is defaulted or validated: each getter
 * returns exactly what its setter last stored, or null. Instances can be written with Java
 * serialization because every field is a String.
 */
package cn.drasato.vps.parents.bean;

import java.io.Serializable;

public class BuKaRoomBean implements Serializable{

    /**
     * The twelve fields from here to teacher_name have no initial value and stay null until set.
     */
    private String _id;
    private String begin_time;
    private String course_name;
    private String end_time;
    private String h5_replay_url;
    private String lesson_name;
    /**
     * Kept as a string, so a status check must compare string values rather than numbers or
     * booleans.
     */
    private String live_status;
    private String m_replay_url;
    private String m_student_join_url;
    private String replay_url;
    private String room_id;
    private String teacher_name;

    /**
     * These ten fields, declared apart from the twelve above, follow the same rule: plain strings,
     * no defaults, no checks.
     */
    private String client;
    private String role;
    private String token;
    private String login_id;
    private String lesson_id;
    private String consumerType;
    private String video_type;
    private String lose_time;
    /**
     * Also a string rather than a boolean, so callers decide what text means overtime; null means
     * it was never set.
     */
    private String isOverTime;
    private String subject;

    /**
     * Accessor names copy the field names exactly (get_id, getM_replay_url), so renaming a field
     * changes every caller.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * The three replay URL fields are separate values; nothing here picks one over another or
     * falls back between them.
     */
    public String getH5_replay_url() {
        return h5_replay_url;
    }

    public void setH5_replay_url(String h5_replay_url) {
        this.h5_replay_url = h5_replay_url;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getM_replay_url() {
        return m_replay_url;
    }

    public void setM_replay_url(String m_replay_url) {
        this.m_replay_url = m_replay_url;
    }

    public String getM_student_join_url() {
        return m_student_join_url;
    }

    public void setM_student_join_url(String m_student_join_url) {
        this.m_student_join_url = m_student_join_url;
    }

    public String getReplay_url() {
        return replay_url;
    }

    public void setReplay_url(String replay_url) {
        this.replay_url = replay_url;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLogin_id() {
        return login_id;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getConsumerType() {
        return consumerType;
    }

    public void setConsumerType(String consumerType) {
        this.consumerType = consumerType;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String getLose_time() {
        return lose_time;
    }

    public void setLose_time(String lose_time) {
        this.lose_time = lose_time;
    }

    public String getIsOverTime() {
        return isOverTime;
    }

    public void setIsOverTime(String isOverTime) {
        this.isOverTime = isOverTime;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
