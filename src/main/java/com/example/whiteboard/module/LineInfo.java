/*
 * Holds the data for one drawn item on a whiteboard page: its draw type, an ordered point list,
 * pen color and width, circle radius and draw position, center, percentage coordinates, a base
 * rectangle and lists of text entries. Fields are set and read through plain accessors with no
 * validation, and the list getters return the live lists rather than copies.
 */
package com.example.whiteboard.module;

import java.util.ArrayList;
import java.util.List;

public class LineInfo {

    private int type;

    /**
     * A mutable pair of float coordinates; its fields are public, so callers may read or write
     * them directly or through the accessors.
     */
    public static class PointInfo {
        public float x;
        public float y;

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public PointInfo() {}

        public PointInfo(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Starts empty; points keep their insertion order, which is the order addPoint was called.
     */
    private List<PointInfo> pointInfoList = new ArrayList<>();

    //画笔颜色
    private int color;
    //画笔宽度
    private float lineWidth;
    //圆的半径
    private float drawR;
    //画图方法的X
    private float drawX;
    //画图方法的Y
    private float drawY;
    //画笔id
    private String lineId;

    private float centerX;//中心点坐标
    private float centerY;//中心点坐标

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    private String pageId;

    public float getHeadPercentY() {
        return headPercentY;
    }

    public void setHeadPercentY(float headPercentY) {
        this.headPercentY = headPercentY;
    }

    private float headPercentY;

    public float getHeadPercentX() {
        return headPercentX;
    }

    public void setHeadPercentX(float headPercentX) {
        this.headPercentX = headPercentX;
    }

    private float headPercentX;
    private float basePercentY;
    private float basePercentX;

    public float getBasePercentY() {
        return basePercentY;
    }

    public void setBasePercentY(float basePercentY) {
        this.basePercentY = basePercentY;
    }

    public float getBasePercentX() {
        return basePercentX;
    }

    public void setBasePercentX(float basePercentX) {
        this.basePercentX = basePercentX;
    }

    //是否已经在drawInfoList中
    private Boolean isAddPaint;

    /**
     * Returns null until setIsAddPaint is called, because the field is a boxed Boolean with no
     * initial value; unboxing that null into a boolean throws NullPointerException.
     */
    public Boolean getIsAddPaint() {
        return isAddPaint;
    }

    public void setIsAddPaint(Boolean addPaint) {
        isAddPaint = addPaint;
    }

    public float getBaseRectX() {
        return baseRectX;
    }

    public void setBaseRectX(float baseRectX) {
        this.baseRectX = baseRectX;
    }

    public float getBaseRectY() {
        return baseRectY;
    }

    public void setBaseRectY(float baseRectY) {
        this.baseRectY = baseRectY;
    }

    public float getBaseRectWidth() {
        return baseRectWidth;
    }

    public void setBaseRectWidth(float baseRectWidth) {
        this.baseRectWidth = baseRectWidth;
    }

    public float getBaseRectHeight() {
        return baseRectHeight;
    }

    public void setBaseRectHeight(float baseRectHeight) {
        this.baseRectHeight = baseRectHeight;
    }

    //基准矩形的X，Y
    private float baseRectX, baseRectY;
    //基准矩形的宽和高
    private float baseRectWidth, baseRectHeight;

    public String getLineId() {
        return lineId;
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    /**
     * The only accessors for the type field, despite their different names.
     */
    public int getDrawType() {
        return type;
    }

    public void setDrawType(int type) {
        this.type = type;
    }

    /**
     * Appends to whichever list is current, including one passed in through setPointInfoList.
     */
    public void addPoint(PointInfo p) {
        pointInfoList.add(p);
    }

    /**
     * Returns the backing list itself, so changes made by the caller change this item.
     */
    public List<PointInfo> getPointInfoList() {
        return pointInfoList;
    }

    /**
     * Replaces the list reference without copying; passing null makes later addPoint calls throw
     * NullPointerException.
     */
    public void setPointInfoList(List<PointInfo> pointInfoList) {
        this.pointInfoList = pointInfoList;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getDrawR() {
        return drawR;
    }

    public void setDrawR(float drawR) {
        this.drawR = drawR;
    }

    public float getDrawX() {
        return drawX;
    }

    public void setDrawX(float drawX) {
        this.drawX = drawX;
    }

    public float getDrawY() {
        return drawY;
    }

    public void setDrawY(float drawY) {
        this.drawY = drawY;
    }

    //文字数组
    public List<String> textList = new ArrayList<>();
    //文字颜色
    public List<String> textColorList = new ArrayList<>();
    //文字大小
    public List<String> textSizeList = new ArrayList<>();

    /**
     * The three text lists are public and returned live; callers may change them directly.
     */
    public List<String> getTextList() {
        return textList;
    }

    /**
     * Each of the three add methods appends only to its own list, so nothing keeps the text, color
     * and size lists the same length.
     */
    public void addTextList(String textStr) {
        this.textList.add(textStr);
    }

    public List<String> getTextColorList() {
        return textColorList;
    }

    public void addTextColorList(String textColorStr) {
        this.textColorList.add(textColorStr);
    }

    public List<String> getTextSizeList() {
        return textSizeList;
    }

    public void addTextSizeList(String textSizeStr) {
        this.textSizeList.add(textSizeStr);
    }
}
