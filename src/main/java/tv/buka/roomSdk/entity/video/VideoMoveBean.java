/*
 * Plain holder with getters and setters. id names the window, and the four ints use thousandths of
 * the video area. For example, left 250 with width 500 spans from a quarter to three quarters of
 * the area's width.
 */
package tv.buka.roomSdk.entity.video;

/**
 * Position and size of a moved video window, in thousandths of the video area.
 */
public class VideoMoveBean {

    private String id;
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
}
