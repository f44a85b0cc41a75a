/*
 * Groups FACE and COLOR strings with a list of TextContentData items, each holding one text
 * string; unlike the other models here, it is not Serializable.
 */
package com.example.whiteboard.module;

import java.util.List;

public class TextFONT {

    private String FACE;
    private String COLOR;
    private List<TextContentData> textContentDataList;

    public String getFACE() {
        return FACE;
    }

    public void setFACE(String FACE) {
        this.FACE = FACE;
    }

    public String getCOLOR() {
        return COLOR;
    }

    public void setCOLOR(String COLOR) {
        this.COLOR = COLOR;
    }

    public List<TextContentData> getTextContentDataList() {
        return textContentDataList;
    }

    public void setTextContentDataList(List<TextContentData> textContentDataList) {
        this.textContentDataList = textContentDataList;
    }

    /**
     * This is an inner, non-static class, so each instance needs an enclosing TextFONT and is
     * created as font.new TextContentData().
     */
    public class TextContentData {

        private String TextContent;

        public String getTextContent() {
            return TextContent;
        }

        public void setTextContent(String TextContent) {
            this.TextContent = TextContent;
        }
    }
}
