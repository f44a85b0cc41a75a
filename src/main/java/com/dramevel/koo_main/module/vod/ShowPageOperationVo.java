/*
 * Records a page-turn operation by the id of the page to show, stored as the string it was given.
 */
package com.dramevel.koo_main.module.vod;

/**
 * 翻页操作
 */
public class ShowPageOperationVo extends OperationVo {
    private String pageID;

    public String getPageID() {
        return pageID;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }
}
