package tv.buka.roomSdk.entity;

/**
 * Message of RPC 1016: the room-wide speak switch.
 */
public class RoomSpeakInfo {

    private int room_speak;

    public int getRoom_speak() {
        return room_speak;
    }

    public void setRoom_speak(int room_speak) {
        this.room_speak = room_speak;
    }
}
