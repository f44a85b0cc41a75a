/*
 * Carries one replay entry as plain strings with no ORM mapping, so it is never written to a table
 * directly. No field is parsed or checked, so times and URLs reach callers exactly as supplied,
 * and unset fields stay null.
 */
package cn.drasato.vps.parents.bean;

public class PlayBackBean {
    private String id;
    private String add_time;
    private String lesson_id;
    /**
     * Kept separate from replay_url; each getter hands back its value as stored, so choosing
     * between the two is left to the caller.
     */
    private String m_replay_url;
    private String replay_url;
    private String room_id;
    private String start_record;
    private String stop_record;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getM_replay_url() {
        return m_replay_url;
    }

    public void setM_replay_url(String m_replay_url) {
        this.m_replay_url = m_replay_url;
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

    public String getStart_record() {
        return start_record;
    }

    public void setStart_record(String start_record) {
        this.start_record = start_record;
    }

    public String getStop_record() {
        return stop_record;
    }

    public void setStop_record(String stop_record) {
        this.stop_record = stop_record;
    }
}
