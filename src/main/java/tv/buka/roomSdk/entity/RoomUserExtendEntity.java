/*
 * Data holder for one room participant: identity (channel, user and login ids, avatar, nickname,
 * role, privileges, session token and id), client details (version code, OS, SDK level, device)
 * and room state (mute-all, speak ban, raised hand, audio, hand-up audio status, hand-up time).
 * The full constructor fills identity and client details only. session_id and all state values are
 * left at their defaults and must be set afterwards through setters. toString reports identity,
 * client details and session_id but no state.
 */
package tv.buka.roomSdk.entity;

public class RoomUserExtendEntity {

    private boolean allMuteStatus;//全体是否禁音/开麦
    private boolean allSpeakStatus;//全体是否禁言
    private String session_id;
    private boolean isHansUp;
    private boolean audioStatus;
    private String channel;
    private String user_id;
    private String user_avatar;
    /**
     * Stored as a plain int; this class attaches no meaning to its values.
     */
    private int role;
    private String user_nickname;
    private String login_id;
    /**
     * Nested privileges object; toString prints it through the object's own toString, so null
     * prints as "null".
     */
    private PrivilegeEntity privilege;
    private String session_token;
    private String version_code;
    private String os;
    /**
     * The one numeric client detail, unlike the string fields os, version_code and device.
     */
    private int sdk;
    private String device;

    /**
     * Leaves strings and privilege null, role and sdk 0 and all flags false.
     */
    public RoomUserExtendEntity() {
    }

    /**
     * Sets neither session_id nor any state value; they keep their defaults until setters run.
     */
    public RoomUserExtendEntity(String channel, String user_id, String user_avatar, int role, String user_nickname, String login_id, PrivilegeEntity privilege, String session_token, String version_code, String os, int sdk, String device) {
        this.channel = channel;
        this.user_id = user_id;
        this.user_avatar = user_avatar;
        this.role = role;
        this.user_nickname = user_nickname;
        this.login_id = login_id;
        this.privilege = privilege;
        this.session_token = session_token;
        this.version_code = version_code;
        this.os = os;
        this.sdk = sdk;
        this.device = device;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Separate from audioStatus; the two flags are stored independently and nothing here syncs
     * them.
     */
    private boolean mHandUpAudioStatus;

    public boolean isHandUpAudioStatus() {
        return mHandUpAudioStatus;
    }

    public void setHandUpAudioStatus(boolean handUpAudioStatus) {
        mHandUpAudioStatus = handUpAudioStatus;
    }

    /**
     * Zero until set; this class defines no unit or clock for the value.
     */
    private long mHansUpTime;

    public long getHansUpTime() {
        return mHansUpTime;
    }

    public void setHansUpTime(long hansUpTime) {
        mHansUpTime = hansUpTime;
    }

    public boolean isAllMuteStatus() {
        return allMuteStatus;
    }

    public void setAllMuteStatus(boolean allMuteStatus) {
        this.allMuteStatus = allMuteStatus;
    }

    public boolean isAllSpeakStatus() {
        return allSpeakStatus;
    }

    public void setAllSpeakStatus(boolean allSpeakStatus) {
        this.allSpeakStatus = allSpeakStatus;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public boolean isHansUp() {
        return isHansUp;
    }

    /**
     * Writes the field isHansUp; the parameter name differs only to avoid shadowing.
     */
    public void setHansUp(boolean hansUp) {
        isHansUp = hansUp;
    }

    public boolean isAudioStatus() {
        return audioStatus;
    }

    public void setAudioStatus(boolean audioStatus) {
        this.audioStatus = audioStatus;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getLogin_id() {
        return login_id;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public PrivilegeEntity getPrivilege() {
        return privilege;
    }

    public void setPrivilege(PrivilegeEntity privilege) {
        this.privilege = privilege;
    }

    public String getSession_token() {
        return session_token;
    }

    public void setSession_token(String session_token) {
        this.session_token = session_token;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public int getSdk() {
        return sdk;
    }

    public void setSdk(int sdk) {
        this.sdk = sdk;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    /**
     * session_id is printed last, and the state fields (mute-all, speak ban, raised hand, both
     * audio flags, hand-up time) are not printed.
     */
    @Override
    public String toString() {
        return "RoomUserExtendEntity{" +
                "channel='" + channel + '\''+
                ", user_id='" + user_id + '\'' +
                ", user_avatar='" + user_avatar + '\'' +
                ", role=" + role +
                ", user_nickname='" + user_nickname + '\'' +
                ", login_id='" + login_id + '\'' +
                ", privilege=" + privilege +
                ", session_token='" + session_token + '\'' +
                ", version_code='" + version_code + '\'' +
                ", os='" + os + '\'' +
                ", sdk=" + sdk +
                ", device='" + device + '\'' +
                ", session_id='" + session_id + '\'' +
                '}';
    }
}
