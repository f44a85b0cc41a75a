/*
 * Holds one int flag per privilege, with plain getters and setters. A fresh instance has every
 * flag 0, or off, which is why UserManagerAdapter can use new PrivilegeEntity() as an all-off
 * default for a user who has none. Nothing checks the range, so values other than 0 and 1 pass
 * through unchanged.
 */
package tv.buka.roomSdk.entity;

/**
 * A user's privileges in the room; each is 1 (on) or 0 (off).
 */
public class PrivilegeEntity {

    private int person_mute;//是否静音
    private int person_speak;//是否禁言
    private int person_authorization;//是否授权
    private int person_video_hide;//是否禁画面
    private int person_cup;//奖杯

    public int getPerson_mute() {
        return person_mute;
    }

    public void setPerson_mute(int person_mute) {
        this.person_mute = person_mute;
    }

    public int getPerson_speak() {
        return person_speak;
    }

    public void setPerson_speak(int person_speak) {
        this.person_speak = person_speak;
    }

    public int getPerson_authorization() {
        return person_authorization;
    }

    public void setPerson_authorization(int person_authorization) {
        this.person_authorization = person_authorization;
    }

    public int getPerson_video_hide() {
        return person_video_hide;
    }

    public void setPerson_video_hide(int person_video_hide) {
        this.person_video_hide = person_video_hide;
    }

    public int getPerson_cup() {
        return person_cup;
    }

    public void setPerson_cup(int person_cup) {
        this.person_cup = person_cup;
    }
}
