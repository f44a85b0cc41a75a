/*
 * Serializable bean for a room record: id, creation time, like count, a raw JSON sign string,
 * owner user id, alias, screen type, name, type and two encryption fields, each with a getter and
 * setter. The field names use snake_case, so a mapper that fills fields by name, such as Gson,
 * matches keys of the same spelling.
 */
package tv.buka.roomSdk.entity;

import java.io.Serializable;
import java.util.List;

public class AddRoomResp implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized copies readable while fields stay
     * compatible; changing it makes them fail to deserialize.
     */
    private static final long serialVersionUID = -1716123515820703387L;

    private int room_id;
    /**
     * Stored as a long, so values beyond the int range fit without overflow.
     */
    private long room_create_time;
    private int room_like_num;
    /**
     * Kept as unparsed JSON text; callers that need its contents must parse it themselves.
     */
    private String room_sign_json;
    private int user_id;
    private String room_alias;
    private int room_screen_type;
    private String room_name;
    private int room_type;
    /**
     * The element type is left open, so callers must check and cast each element before use; the
     * list is null if never set.
     */
    private List<?> room_role_encryption;
    /**
     * Its numeric codes are not defined here, so callers compare raw values.
     */
    private int room_encryption;
    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public long getRoom_create_time() {
        return room_create_time;
    }

    public void setRoom_create_time(long room_create_time) {
        this.room_create_time = room_create_time;
    }

    public int getRoom_like_num() {
        return room_like_num;
    }

    public void setRoom_like_num(int room_like_num) {
        this.room_like_num = room_like_num;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getRoom_alias() {
        return room_alias;
    }

    public void setRoom_alias(String room_alias) {
        this.room_alias = room_alias;
    }

    public int getRoom_screen_type() {
        return room_screen_type;
    }

    public void setRoom_screen_type(int room_screen_type) {
        this.room_screen_type = room_screen_type;
    }

    public String getRoom_sign_json() {
        return room_sign_json;
    }

    public void setRoom_sign_json(String room_sign_json) {
        this.room_sign_json = room_sign_json;
    }

    public int getRoom_encryption() {
        return room_encryption;
    }

    public void setRoom_encryption(int room_encryption) {
        this.room_encryption = room_encryption;
    }

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public List<?> getRoom_role_encryption() {
        return room_role_encryption;
    }

    public void setRoom_role_encryption(List<?> room_role_encryption) {
        this.room_role_encryption = room_role_encryption;
    }

}
