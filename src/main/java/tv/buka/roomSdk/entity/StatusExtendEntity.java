/*
 * Plain holder with getters and setters for five fields, set partly by the server and partly by
 * the SDK. room_id is a String here while LoginRoomBean keeps it as an int, so matching the two
 * needs a conversion. role is an int that defaults to 0.
 */
package tv.buka.roomSdk.entity;

/**
 * Extend data of a stream status: the publisher and, filled by the SDK, the stream.
 */
public class StatusExtendEntity {

    private String room_id;
    private String user_extend;
    private String stream_info;
    private int role;
    private String user_id;

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getUser_extend() {
        return user_extend;
    }

    public void setUser_extend(String user_extend) {
        this.user_extend = user_extend;
    }

    public String getStream_info() {
        return stream_info;
    }

    public void setStream_info(String stream_info) {
        this.stream_info = stream_info;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
