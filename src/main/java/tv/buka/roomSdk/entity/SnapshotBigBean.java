package tv.buka.roomSdk.entity;

/**
 * A document kept in the room snapshot: its window id and the command that opened it.
 */
public class SnapshotBigBean {

    private String id;
    private DocRpcEntity docRpcEntity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public DocRpcEntity getDocRpcEntity() {
        return docRpcEntity;
    }

    public void setDocRpcEntity(DocRpcEntity docRpcEntity) {
        this.docRpcEntity = docRpcEntity;
    }
}
