package tv.buka.roomSdk.entity;

/**
 * Message of the countdown command: when it started (server seconds) and how long it runs
 * (seconds).
 */
public class TimeCountBean {

    private int currentTime;
    private int time;

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
