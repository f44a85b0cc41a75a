/*
 * Carries a drawing-change payload as an untyped object together with the id of the page it
 * belongs to; pageID can be set but has no getter here.
 */
package com.dramevel.koo_main.module.vod;

/**
 * 涂鸦数据操作
 */
public class ShapesChangeOperationVo extends OperationVo {
    private Object shapesObj;
    private String pageID;

    public Object getShapesObj() {
        return shapesObj;
    }

    public void setShapesObj(Object shapesObj) {
        this.shapesObj = shapesObj;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }
}
