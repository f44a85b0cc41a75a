/*
 * Plain holder for the parameters of one media stream session: user and room ids, a live flag, a
 * namespace, a signalling key and address, and a client type. All values are strings except the
 * boolean flag. It can be built empty and filled by setters, or filled at once by the full
 * constructor.
 */
package tv.buka.roomSdk.entity;

public class MediaStreamEntity {
    private String user_id;
    private String room_id;
    private boolean live;
    private String namespace;
    private String signalling_key;
    private String signalling_address;
    private String client_type;

    /**
     * Leaves every string null and live false; a mapper that creates objects before filling fields
     * needs this form.
     */
    public MediaStreamEntity() {
    }

    /**
     * The parameter isLive is stored in the field live, which the accessors read as isLive and
     * write as setLive.
     */
    public MediaStreamEntity(String user_id, String room_id, boolean isLive, String namespace, String signalling_key, String signalling_address, String client_type) {
        this.user_id = user_id;
        this.room_id = room_id;
        this.live = isLive;
        this.namespace = namespace;
        this.signalling_key = signalling_key;
        this.signalling_address = signalling_address;
        this.client_type = client_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getSignalling_key() {
        return signalling_key;
    }

    public void setSignalling_key(String signalling_key) {
        this.signalling_key = signalling_key;
    }

    public String getSignalling_address() {
        return signalling_address;
    }

    public void setSignalling_address(String signalling_address) {
        this.signalling_address = signalling_address;
    }

    public String getClient_type() {
        return client_type;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    /**
     * String fields are wrapped in single quotes while live is not, and a null field prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "MediaStreamEntity{" +
                "user_id='" + user_id + '\'' +
                ", room_id='" + room_id + '\'' +
                ", live=" + live +
                ", namespace='" + namespace + '\'' +
                ", signalling_key='" + signalling_key + '\'' +
                ", signalling_address='" + signalling_address + '\'' +
                ", client_type='" + client_type + '\'' +
                '}';
    }
}
