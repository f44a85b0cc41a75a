/*
 * Draws a list of LineInfo records onto one Canvas, in list order, so later entries paint over
 * earlier ones. The constructor builds one drawer per shape type, and all of them share the same
 * Paint and PPT flag. drawPaint then routes each record to a drawer by its PaintDataFactory
 * draw-type code. The canvas and list are fixed at construction, so drawPaint can be called again
 * to redraw whatever the list currently holds.
 */
package com.example.whiteboard.drawPaint;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.example.whiteboard.module.LineInfo;

import java.util.List;

public class PaintDrawFactory {

    private Canvas canvas;
    private List<LineInfo> lineList;
    private Paint normalPaint;
    /**
     * Passed unchanged to every drawer. Changing it after construction has no effect because the
     * drawers are built only once.
     */
    private Boolean isPPT;

    private DrawNormalLine drawNormalLine;          //画线工具类
    private DrawArrow drawArrow;                    //画箭头
    private DrawText drawText;                      //画文字
    private DrawCircle drawCircle;                  //画圆
    private DrawRect drawRect;                      //画矩形
    private DrawTLine drawTLine;                    //画直线
    /**
     * 画笔构造工厂
     */
    public PaintDrawFactory(Canvas canvas, List<LineInfo> lineList, Paint normalPaint, boolean isPPT) {
        this.lineList = lineList;
        this.canvas = canvas;
        this.normalPaint = normalPaint;
        this.isPPT = isPPT;
        init();
    }

    /**
     * Each drawer receives the same normalPaint instance, so any setting one drawer makes on the
     * Paint can carry over to the next shape drawn.
     */
    private void init() {
        drawNormalLine = new DrawNormalLine(normalPaint, isPPT);
        drawArrow = new DrawArrow(normalPaint, isPPT);
        drawCircle = new DrawCircle(normalPaint, isPPT);
        drawRect = new DrawRect(normalPaint, isPPT);
        drawText = new DrawText(normalPaint, isPPT);
        drawTLine = new DrawTLine(normalPaint, isPPT);
    }

    public void drawPaint() {

        // Iterates the live list. Adding to or removing from it while drawPaint runs would make
        // the for-each iterator throw ConcurrentModificationException.
        for (LineInfo lineinfo : lineList) {
            // Any type other than the PaintDataFactory constants is skipped without drawing.
            switch (lineinfo.getDrawType()) {
                //画线
                case PaintDataFactory.MARKER:
                    drawNormalLine.drawNormalLine(canvas, lineinfo);
                    break;

                //画矩形
                case PaintDataFactory.RECT:
                    drawRect.drawRect(canvas, lineinfo);
                    break;

                //画圆
                case PaintDataFactory.OVAL:
                    drawCircle.drawCircle(canvas, lineinfo);
                    break;

                //画箭头
                case PaintDataFactory.ARROW:
                    drawArrow.drawArrow(canvas, lineinfo);
                    break;

                //画直线
                case PaintDataFactory.LINE:
                    drawTLine.drawTLine(canvas, lineinfo);
                    break;

                //画文字
                case PaintDataFactory.TEXT:
                    drawText.drawText(canvas, lineinfo);
                    break;
            }
        }
    }
}
