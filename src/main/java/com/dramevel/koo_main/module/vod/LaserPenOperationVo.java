/*
 * Carries the untyped laser-pen payload of a recorded operation; the object is stored and returned
 * unchanged, with no type check.
 */
package com.dramevel.koo_main.module.vod;

/**
 * 镭射笔
 */
public class LaserPenOperationVo extends OperationVo {
    private Object laserPenInfo;

    public Object getLaserPenInfo() {
        return laserPenInfo;
    }

    public void setLaserPenInfo(Object laserPenInfo) {
        this.laserPenInfo = laserPenInfo;
    }
}
