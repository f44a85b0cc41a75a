/*
 * Roll-call record with public fields and no accessors: ids, size and time.
 */
package tv.buka.roomSdk.entity;

public class RollCallEntity {
    public int room_rollcall_id;
    public String room_rollcall_login_id;
    public int room_rollcall_room_id;
    public int room_rollcall_size;
    public long room_rollcall_time;
}
