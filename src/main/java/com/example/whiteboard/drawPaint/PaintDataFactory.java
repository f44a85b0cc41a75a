/*
 * Turns one received whiteboard shape record into a LineInfo and appends it to a list that the
 * caller supplies. setPaintData is the entry point: it builds a fresh LineInfo, copies the page
 * ID, shape ID and base rectangle into it, and then picks a type-specific private setter by
 * searching the shape's factory ID for a known name. Each setter fills in the points, colour,
 * width or text and then appends the finished LineInfo to lineList. The currentLine field carries
 * the record between setPaintData and the setter it calls.
 */
package com.example.whiteboard.drawPaint;

import com.example.whiteboard.module.LineInfo;
import com.example.whiteboard.module.PaintDataModle;
import com.example.whiteboard.utils.DrawPaintImageUtil;

import java.util.List;

public class PaintDataFactory {
    /**
     * Replaced by a new LineInfo on every setPaintData call, so the instance passed to the
     * constructor is only held until the first call.
     */
    private LineInfo currentLine;
    /**
     * The caller's list, mutated in place. Each recognised shape appends exactly one entry;
     * unrecognised factory IDs and empty text records append nothing.
     */
    private List<LineInfo> lineList;
    /**
     * Draw-type codes stored on each LineInfo and switched on by PaintDrawFactory, so changing a
     * value here changes which drawer handles a shape.
     */
    public static final int MARKER = 1;
    public static final int RECT = 2;
    public static final int OVAL = 3;
    public static final int ARROW = 4;
    public static final int LINE = 5;
    public static final int TEXT = 6;

    /**
     * Shared helper that maps a base rectangle plus a percent string to a point, used by the line,
     * arrow and rectangle setters.
     */
    private DrawPaintImageUtil drawPaintImageUtil;
    public PaintDataFactory(LineInfo mCurrentLine, List<LineInfo> mlineList) {
        this.currentLine = mCurrentLine;
        this.lineList = mlineList;
        drawPaintImageUtil = new DrawPaintImageUtil();
    }

    public void setPaintData(PaintDataModle paintDataModle) {
        // Each call starts a new record. Earlier entries already in lineList keep their own
        // instances.
        currentLine = new LineInfo();
        // The base-rectangle fields set just below must be filled before dispatch, because the
        // arrow, line and rectangle setters read them back from currentLine.
        currentLine.setPageId(paintDataModle.getPageID());//设置页面ID号
        currentLine.setLineId(paintDataModle.getSharpID());//设置线ID号

        currentLine.setBaseRectHeight(getStrToFloat(paintDataModle.getSharpBean().getHeight()));
        currentLine.setBaseRectWidth(getStrToFloat(paintDataModle.getSharpBean().getWidth()));
        currentLine.setBaseRectX(getStrToFloat(paintDataModle.getSharpBean().getX()));//设置基础线的坐标位置
        currentLine.setBaseRectY(getStrToFloat(paintDataModle.getSharpBean().getY()));
        currentLine.setIsAddPaint(true);
        // Matching uses case-sensitive substring tests in this order, and the first hit wins. If
        // no name matches, the draw type stays unset and the record is never added to lineList.
        if (paintDataModle.getSharpBean().getFactoryID().contains("WBMarkerShapeFactory")) {
            //画线
            currentLine.setDrawType(MARKER);
            setDrawMarkerData(paintDataModle);
        } else if (paintDataModle.getSharpBean().getFactoryID().contains("WBCircleShapeFactory")) {
            //画圆
            currentLine.setDrawType(OVAL);
            setCircleMarkerData(paintDataModle);
        } else if (paintDataModle.getSharpBean().getFactoryID().contains("WBlineArrowShapeFactory")) {
            //画箭头
            currentLine.setDrawType(ARROW);
            //设置坐标百分比
             currentLine.setHeadPercentX(getStrToFloat(paintDataModle.getSharpBean().getArrowShapeDefinitionDataBean().getHeadPercentX()));
             currentLine.setHeadPercentY(getStrToFloat(paintDataModle.getSharpBean().getArrowShapeDefinitionDataBean().getHeadPercentY()));
             currentLine.setBasePercentX(getStrToFloat(paintDataModle.getSharpBean().getArrowShapeDefinitionDataBean().getBasePercentX()));
             currentLine.setBasePercentY(getStrToFloat(paintDataModle.getSharpBean().getArrowShapeDefinitionDataBean().getBasePercentY()));
            setArrowOrLineMarkerData(paintDataModle, true);
        } else if (paintDataModle.getSharpBean().getFactoryID().contains("WBLineShapeFactory")) {
            //画直线
            currentLine.setDrawType(LINE);
             currentLine.setHeadPercentX(getStrToFloat(paintDataModle.getSharpBean().getLineShapeDefinitionDataBean().getHeadPercentX()));
             currentLine.setHeadPercentY(getStrToFloat(paintDataModle.getSharpBean().getLineShapeDefinitionDataBean().getHeadPercentY()));
             currentLine.setBasePercentX(getStrToFloat(paintDataModle.getSharpBean().getLineShapeDefinitionDataBean().getBasePercentX()));
             currentLine.setBasePercentY(getStrToFloat(paintDataModle.getSharpBean().getLineShapeDefinitionDataBean().getBasePercentY()));
            setArrowOrLineMarkerData(paintDataModle, false);
        } else if (paintDataModle.getSharpBean().getFactoryID().contains("WBSimpleShapeFactory")) {
            //画矩形
            currentLine.setDrawType(RECT);
            setRectMarkerData(paintDataModle);
        } else if (paintDataModle.getSharpBean().getFactoryID().contains("WBTextShapeFactory")) {
            //画文字
            currentLine.setDrawType(TEXT);
            setTextData(paintDataModle);
        }
    }

    /**
     * Parses through Double and narrows to float. A null string throws NullPointerException and
     * non-numeric text throws NumberFormatException, and neither is caught here, so one bad field
     * aborts the whole setPaintData call.
     */
    public static float getStrToFloat(String str) {
        double result = Double.valueOf(str);// 字符str的数字类型是double类型
        return (float) result;
    }

    /**
     * Adds one point per marker definition, in list order. With an empty list, the line is still
     * appended, but it has no points and its colour and width are never set.
     */
    private void setDrawMarkerData(PaintDataModle paintDataModle) {
        for (int i = 0; i < paintDataModle.getSharpBean().getMarkerShapeDefinitionDataBeanList().size(); i++) {
            float x = getStrToFloat(paintDataModle.getSharpBean().getMarkerShapeDefinitionDataBeanList().get(i).getX());
            float y = getStrToFloat(paintDataModle.getSharpBean().getMarkerShapeDefinitionDataBeanList().get(i).getY());

            currentLine.addPoint(new LineInfo.PointInfo(x, y));
            // Forcing the top byte to 0xff makes the colour fully opaque. For example, "16711680"
            // becomes 0xFFFF0000. The colour, type and width are reassigned on every pass with the
            // same values.
            currentLine.setColor(0xff000000 | (int) Double.parseDouble(paintDataModle.getSharpBean().getMarkerShapePropertyData().getLineColor()));//设置线的颜色
            currentLine.setDrawType(MARKER);        //设置线的类型为画线
            currentLine.setLineWidth((float) Double.parseDouble(paintDataModle.getSharpBean().getMarkerShapePropertyData().getLineThickness()));//设置线的宽度
        }
        lineList.add(currentLine);
    }

    /**
     * Re-parses the raw strings as Double instead of reusing the base-rect floats already stored
     * on currentLine.
     */
    private void setCircleMarkerData(PaintDataModle paintDataModle) {
        Double DX = Double.valueOf(paintDataModle.getSharpBean().getX());
        Double DY = Double.valueOf(paintDataModle.getSharpBean().getY());
        Double DWidth = Double.valueOf(paintDataModle.getSharpBean().getWidth());
        Double DHeight = Double.valueOf(paintDataModle.getSharpBean().getHeight());

        // The radius comes from the width alone and the centre is the middle of the box. For x=10,
        // y=20, w=40, h=30, R=20 and the centre is (30,35), so a box taller than it is wide is not
        // reflected in the radius.
        float R = (float) (DWidth / 2);
        float Rx = (float) (DX + DWidth / 2);
        float Ry = (float) (DY + DHeight / 2);

        currentLine.setColor(0xff000000 | (int) Double.parseDouble(paintDataModle.getSharpBean().getCircleShapePropertyData().getLineColor()));//设置线的颜色
        currentLine.setLineWidth((float) Double.parseDouble(paintDataModle.getSharpBean().getCircleShapePropertyData().getLineThickness()));//设置线的宽度
        currentLine.setDrawR(R);
        currentLine.setDrawX(Rx);
        currentLine.setDrawY(Ry);
        currentLine.setDrawType(OVAL);        //设置线的类型为圆形
        lineList.add(currentLine);
    }

    /**
     * Shared by arrow and straight line. The isArrow flag picks which definition and property
     * beans supply the percents, colour and width.
     */
    private void setArrowOrLineMarkerData(PaintDataModle paintDataModle, Boolean isArrow) {
        float sX, sY, eX, eY;
        float rectX = currentLine.getBaseRectX();
        float rectY = currentLine.getBaseRectY();
        float rectWidth = currentLine.getBaseRectWidth();
        float rectHeight = currentLine.getBaseRectHeight();

        String basePercentX, basePercentY, headPercentX, headPercentY;
        if (isArrow) {
            headPercentX = paintDataModle.getSharpBean().getArrowShapeDefinitionDataBean().getHeadPercentX();//箭头线结束点百分比X
            headPercentY = paintDataModle.getSharpBean().getArrowShapeDefinitionDataBean().getHeadPercentY();//箭头线结束点百分比Y

            basePercentX = paintDataModle.getSharpBean().getArrowShapeDefinitionDataBean().getBasePercentX();//箭头线开始点百分比X
            basePercentY = paintDataModle.getSharpBean().getArrowShapeDefinitionDataBean().getBasePercentY();//箭头线开始点百分比Y

            currentLine.setColor(0xff000000 | (int) Double.parseDouble(paintDataModle.getSharpBean().getArrowShapePropertyData().getLineColor()));//设置线的颜色
            currentLine.setDrawType(ARROW);//画箭头
            currentLine.setLineWidth((float) Double.parseDouble(paintDataModle.getSharpBean().getArrowShapePropertyData().getLineThickness()));//设置线的宽度
        } else {
            headPercentX = paintDataModle.getSharpBean().getLineShapeDefinitionDataBean().getHeadPercentX();//画线结束点百分比X
            headPercentY = paintDataModle.getSharpBean().getLineShapeDefinitionDataBean().getHeadPercentY();//画线结束点百分比Y

            basePercentX = paintDataModle.getSharpBean().getLineShapeDefinitionDataBean().getBasePercentX();//画线开始点百分比X
            basePercentY = paintDataModle.getSharpBean().getLineShapeDefinitionDataBean().getBasePercentY();//画线开始点百分比Y

            currentLine.setColor(0xff000000 | (int) Double.parseDouble(paintDataModle.getSharpBean().getLineShapePropertyData().getLineColor()));//设置线的颜色
            currentLine.setDrawType(LINE); //画直线
            currentLine.setLineWidth((float) Double.parseDouble(paintDataModle.getSharpBean().getLineShapePropertyData().getLineThickness()));//设置线的宽度
        }

        //获取坐标
        sX = drawPaintImageUtil.getPointX(rectX, basePercentX, rectWidth);
        sY = drawPaintImageUtil.getPointY(rectY, basePercentY, rectHeight);
        eX = drawPaintImageUtil.getPointX(rectX, headPercentX, rectWidth);
        eY = drawPaintImageUtil.getPointY(rectY, headPercentY, rectHeight);

        // The start point from the base percents is added before the end point from the head
        // percents. Drawers read the points in that order, so an arrow would point from the first
        // point toward the second.
        currentLine.addPoint(new LineInfo.PointInfo(sX, sY));
        currentLine.addPoint(new LineInfo.PointInfo(eX, eY));

        lineList.add(currentLine);
    }

    /**
     * Treats a rectangle as a two-point shape whose corners come from the same percent helper used
     * for lines.
     */
    private void setRectMarkerData(PaintDataModle paintDataModle) {
        float sX, sY, eX, eY;
        float SY = currentLine.getBaseRectY();
        float SX = currentLine.getBaseRectX();
        float width = currentLine.getBaseRectWidth();
        float height = currentLine.getBaseRectHeight();
        // Fixed percents of 0 and 1 mean the start point takes the base rectangle's first corner
        // and the end point takes the opposite corner.
        String basePercentX = "0";
        String basePercentY = "0";
        String headPercentX = "1";
        String headPercentY = "1";
        //获取坐标
        sX = drawPaintImageUtil.getPointX(SX, basePercentX, width);
        sY = drawPaintImageUtil.getPointY(SY, basePercentY, height);
        eX = drawPaintImageUtil.getPointX(SX, headPercentX, width);
        eY = drawPaintImageUtil.getPointY(SY, headPercentY, height);
        currentLine.addPoint(new LineInfo.PointInfo(sX, sY));
        currentLine.addPoint(new LineInfo.PointInfo(eX, eY));
        currentLine.setColor(0xff000000 | (int) Double.parseDouble(paintDataModle.getSharpBean().getSimpleShapePropertyData().getLineColor()));//设置线的颜色
        currentLine.setLineWidth((float) Double.parseDouble(paintDataModle.getSharpBean().getSimpleShapePropertyData().getLineThickness()));//设置线的宽度
        currentLine.setDrawType(RECT);        //设置线的类型为矩形
        lineList.add(currentLine);
    }

    /**
     * Fills three parallel lists so that index i in the text, colour and size lists describes the
     * same text run.
     */
    private void setTextData(PaintDataModle paintDataModle) {
        currentLine.setDrawType(TEXT); //设置类型为画文字
        for (int i = 0; i < paintDataModle.getTextContent().size(); i++) {
            currentLine.addTextList(paintDataModle.getTextContent().get(i).getTextStr());
            currentLine.addTextColorList(paintDataModle.getTextContent().get(i).getCOLOR());
            currentLine.addTextSizeList(paintDataModle.getTextContent().get(i).getSIZE());
        }
        // An empty text list leaves the record out of lineList, so no blank text entry is ever
        // drawn.
        if (paintDataModle.getTextContent().size() != 0) {
            lineList.add(currentLine);
        }
    }
}
