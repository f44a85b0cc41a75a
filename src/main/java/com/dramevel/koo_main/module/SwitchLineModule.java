/*
 * Holds one line's index, display name and selected flag as plain mutable state; index has only a
 * setter, so this class never reads it back.
 */
package com.dramevel.koo_main.module;

/**
 * One media line in the switch-line list.
 */
public class SwitchLineModule {
    private int index;
    private String lineName;
    private boolean select;

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
