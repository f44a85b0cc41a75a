/*
 * Pairs a command type, a long, with its message text. Both stay at 0 and null until they are set.
 */
package tv.buka.roomSdk.entity;

/**
 * One command kept in the room snapshot.
 */
public class SnapshotBean {

    private long type;
    private String message;

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
