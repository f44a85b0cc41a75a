/*
 * Passed whole to the room screen through Java serialization, which suits an Intent or Bundle
 * extra. Every field is a primitive or a String, so default serialization needs no extra code.
 * Unset ints and longs read as 0 and unset strings as null, so a bean built without setIsAutoVideo
 * holds 0 rather than 2.
 */
package tv.buka.roomSdk.entity;

import java.io.Serializable;

/**
 * What the room screen needs to enter a room: who, in which role, and the room's state.
 */
public class LoginRoomBean implements Serializable {

    private int isAutoVideo;//2: go on stage on entering
    /**
     * role is kept as a bare int. UserManagerAdapter treats role 1 as the one that gets the user
     * controls.
     */
    private int role;
    private String name;
    private String room_alias;
    /**
     * room_id is an int here, while StatusExtendEntity keeps the room id as a String.
     */
    private int room_id;
    private String userId;
    private int roomsStatus;
    private long countDownTime;
    private long course_chapter_start_time;

    public int getIsAutoVideo() {
        return isAutoVideo;
    }

    public void setIsAutoVideo(int isAutoVideo) {
        this.isAutoVideo = isAutoVideo;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoom_alias() {
        return room_alias;
    }

    public void setRoom_alias(String room_alias) {
        this.room_alias = room_alias;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getRoomsStatus() {
        return roomsStatus;
    }

    public void setRoomsStatus(int roomsStatus) {
        this.roomsStatus = roomsStatus;
    }

    public long getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(long countDownTime) {
        this.countDownTime = countDownTime;
    }

    public long getCourse_chapter_start_time() {
        return course_chapter_start_time;
    }

    public void setCourse_chapter_start_time(long course_chapter_start_time) {
        this.course_chapter_start_time = course_chapter_start_time;
    }
}
