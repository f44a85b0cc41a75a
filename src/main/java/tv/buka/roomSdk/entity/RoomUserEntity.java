/*
 * Wraps an SDK User with per-room state for that participant: a cup count and flags for raised
 * hand, audio, video, grant, mute-all, video reset, stream presence and gag-all. The only
 * constructor takes the User; all other values start at false or 0 and change through setters.
 * Nothing here links the flags to one another, so callers keep them consistent.
 */
package tv.buka.roomSdk.entity;

import tv.buka.sdk.entity.User;

public class RoomUserEntity {
    private User user;
    private int cupCount;
    private boolean isHansUp;
    private boolean audioStatus;
    private boolean videoStatus;
    private boolean grantStatus;
    private boolean allMuteStatus;
    private boolean videoResetStatus;
    private boolean hasStream;
    /**
     * Not included in toString, unlike every other field.
     */
    private boolean allGagStatus;

    /**
     * Requires the wrapped User; cupCount starts at 0 and every flag at false.
     */
    public RoomUserEntity(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getCupCount() {
        return cupCount;
    }

    public void setCupCount(int cupCount) {
        this.cupCount = cupCount;
    }

    /**
     * Reads the field isHansUp; the setter is named setHansUp, matching the usual bean naming for
     * a boolean.
     */
    public boolean isHansUp() {
        return isHansUp;
    }

    public void setHansUp(boolean hansUp) {
        isHansUp = hansUp;
    }

    public boolean isAudioStatus() {
        return audioStatus;
    }

    public void setAudioStatus(boolean audioStatus) {
        this.audioStatus = audioStatus;
    }

    public boolean isVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(boolean videoStatus) {
        this.videoStatus = videoStatus;
    }

    public boolean isGrantStatus() {
        return grantStatus;
    }

    public void setGrantStatus(boolean grantStatus) {
        this.grantStatus = grantStatus;
    }

    public boolean isAllMuteStatus() {
        return allMuteStatus;
    }

    public void setAllMuteStatus(boolean allMuteStatus) {
        this.allMuteStatus = allMuteStatus;
    }

    public boolean isVideoResetStatus() {
        return videoResetStatus;
    }

    public void setVideoResetStatus(boolean videoResetStatus) {
        this.videoResetStatus = videoResetStatus;
    }

    public boolean isHasStream() {
        return hasStream;
    }

    public void setHasStream(boolean hasStream) {
        this.hasStream = hasStream;
    }

    public boolean isAllGagStatus() {
        return allGagStatus;
    }

    public void setAllGagStatus(boolean allGagStatus) {
        this.allGagStatus = allGagStatus;
    }

    /**
     * Lists every field except allGagStatus, and prints user through the User's own toString.
     */
    @Override
    public String toString() {
        return "RoomUserEntity{" +
                "user=" + user +
                ", cupCount=" + cupCount +
                ", isHansUp=" + isHansUp +
                ", audioStatus=" + audioStatus +
                ", videoStatus=" + videoStatus +
                ", grantStatus=" + grantStatus +
                ", allMuteStatus=" + allMuteStatus +
                ", videoResetStatus=" + videoResetStatus +
                ", hasStream=" + hasStream +
                '}';
    }
}
