/*
 * Plain holder for one emoji group. ImEmojView uses groupId as the tab's image resource id and
 * groupText as the tab's content description, and splits groupEmojList into grid pages.
 */
package com.dramevel.chat.modle;

import java.util.List;

/**
 * One tab of the emoji panel: its icon resource, its label and its emoji.
 */
public class ChatEmojGroupModel {
    private int groupId;
    private String groupText;
    private List<EmojModle> groupEmojList;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupText() {
        return groupText;
    }

    public void setGroupText(String groupText) {
        this.groupText = groupText;
    }

    public List<EmojModle> getGroupEmojList() {
        return groupEmojList;
    }

    public void setGroupEmojList(List<EmojModle> groupEmojList) {
        this.groupEmojList = groupEmojList;
    }
}
