/*
 * Carries the untyped payload of a clear-drawings operation as a recorded-operation subclass; the
 * object is stored and returned as given.
 */
package com.dramevel.koo_main.module.vod;

/**
 * 清除课件中涂鸦
 */
public class ClearShapesVo extends OperationVo {
    private Object clearShpaesObj;

    public Object getClearShpaesObj() {
        return clearShpaesObj;
    }

    public void setClearShpaesObj(Object clearShpaesObj) {
        this.clearShpaesObj = clearShpaesObj;
    }
}
