/*
 * Holds the laser pen's position as the x and y texts it arrived with; both start empty, which
 * counts as hidden until they are set.
 */
package com.example.whiteboard.module;

/**
 * 激光笔当前在画板上的位置；空字符串表示激光笔隐藏
 */
public class LaserPenLocation {
    private String laserPenX = "";
    private String laserPenY = "";

    public String getLaserPenX() {
        return laserPenX;
    }

    public void setLaserPenX(String laserPenX) {
        this.laserPenX = laserPenX;
    }

    public String getLaserPenY() {
        return laserPenY;
    }

    public void setLaserPenY(String laserPenY) {
        this.laserPenY = laserPenY;
    }
}
