/*
 * Holds the drawable ids and the selected and enabled state for one toolbar button, so the view
 * can choose between its normal, selected and disabled images.
 */
package com.dramevel.koo_main.module;

/**
 * 直播工具条按钮数据实体类
 */
public class LiveToolsModule {
    private int id; // 全局唯一id，标记
    private int btnId; // 正常样式背景
    private int iconId; // 正常样式图标
    private int btnSelectId;// 选中样式背景
    private int iconSelectId; // 选中样式图标
    private int iconEnableId;// 不可用样式图片
    private boolean isSelect = false; //标记是否选中
    private boolean isEnable = true; //标记是否可选中

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBtnId() {
        return btnId;
    }

    public int getIconId() {
        return iconId;
    }

    /**
     * Also sets the selected background to the same id. A distinct selected style therefore needs
     * setBtnSelectId called after this, not before.
     */
    public void setBtnId(int btnId) {
        this.btnId = btnId;
        this.btnSelectId=btnId;
    }
    /**
     * Likewise copies the icon into iconSelectId. Call setIconSelectId afterwards to get a
     * different selected icon.
     */
    public void setIconId(int iconId) {
        this.iconId = iconId;
        this.iconSelectId=iconId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getBtnSelectId() {
        return btnSelectId;
    }

    public void setBtnSelectId(int btnSelectId) {
        this.btnSelectId = btnSelectId;
    }

    public int getIconSelectId() {
        return iconSelectId;
    }

    public void setIconSelectId(int iconSelectId) {
        this.iconSelectId = iconSelectId;
    }

    public boolean isEnable() {
        return isEnable;
    }

    /**
     * Despite its name, this is the setter for isEnable: it takes the new value and returns
     * nothing.
     */
    public void isEnable(boolean enable) {
        isEnable = enable;
    }
    public void setIconEnableId(int iconDisableId) {
        this.iconEnableId=iconDisableId;
    }
    public int getIconEnableId() {
        return this.iconEnableId;
    }
}
