package tv.buka.roomSdk.entity.video;

/**
 * Message of RPC 4020, an operation on video windows. id is "aid_vid" or "0" for all;
 * type 0 resets, 1 moves and sizes (left, top, width, height in thousandths of the video area),
 * 2 camera off, 3 mute, 4 unmute, 5 full; zs lists the full windows, lastLayout the layout.
 */
public class VideoHandleBean {

    private String id;
    private int type;
    private String zs;
    private int lastLayout;
    private int left;
    private int top;
    private int width;
    private int height;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getZs() {
        return zs;
    }

    public void setZs(String zs) {
        this.zs = zs;
    }

    public int getLastLayout() {
        return lastLayout;
    }

    public void setLastLayout(int lastLayout) {
        this.lastLayout = lastLayout;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * A window operation needs the window's id.
     */
    public boolean isValid() {
        return id != null && id.length() > 0;
    }

}
