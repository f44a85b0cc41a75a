package tv.buka.roomSdk.entity;

/**
 * An id listed in the zs field of RPC 4020.
 */
public class SnapshotZs {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
