/*
 * Pairs a recorded operation's numeric type with its OperationVo payload; the type is a plain int,
 * and nothing here checks that it matches the payload's subclass.
 */
package com.dramevel.koo_main.module;

import com.dramevel.koo_main.module.vod.OperationVo;

/**
 * One recorded operation: its type and its data.
 */
public class PlayBackDataVo {
    private int dataType;
    private OperationVo dataObj;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public OperationVo getDataObj() {
        return dataObj;
    }

    public void setDataObj(OperationVo dataObj) {
        this.dataObj = dataObj;
    }
}
