package tv.buka.roomSdk.entity;

/**
 * A line of the chat list: who sent it, what, and whether it is the user's own or a
 * system line.
 */
public class ChatBaseBean {

    private String nickName;
    private String message;
    private boolean self;
    private boolean system;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }
}
