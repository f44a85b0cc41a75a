package tv.buka.roomSdk.view.multiple;

/**
 * A pen stroke on a board (RPC 4010): the board's id and the stroke data of the page.
 */
public class BrushBean {

    private String id;
    private String data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
