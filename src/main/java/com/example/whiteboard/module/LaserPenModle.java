/*
 * A plain holder for one laser pen message, filled through its setters. x, y and type stay as the
 * received text, and cursor and info have setters only.
 */
package com.example.whiteboard.module;

/**
 * 服务器发来的一条激光笔数据：type 为 "0" 时激光笔移到 x、y，其它值时隐藏
 */
public class LaserPenModle {
    private String cursor;
    private String x;
    private String y;
    private String info;
    private String type;

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
