/*
 * Strokes a rectangle from two corner points. Add-paint shapes use the first two stored points
 * scaled by getChangeSize. Other shapes are rebuilt from the base rectangle, already scaled, and
 * the LineInfo's point list is replaced with the two computed corners. The centring offset goes on
 * y for PPT and on x otherwise, and the shared Paint is restyled on each call.
 */
package com.example.whiteboard.drawPaint;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.module.LineInfo;
import com.example.whiteboard.utils.DrawPaintImageUtil;

public class DrawRect {
    private Paint normalPaint;
    private Boolean isPPT;
    private DrawPaintImageUtil drawPaintImageUtil;

    public DrawRect(Paint normalPaint, boolean isPPT) {
        this.normalPaint = normalPaint;
        this.isPPT = isPPT;
        drawPaintImageUtil = new DrawPaintImageUtil();
    }


    public void drawRect(Canvas canvas, LineInfo lineInfo) {
        normalPaint.setColor(lineInfo.getColor());
        normalPaint.setStrokeWidth(lineInfo.getLineWidth());
        normalPaint.setStyle(Paint.Style.STROKE);
        float edgeX;
        float edgeY;
        float startx;
        float starty;
        float endx;
        float endy;
        double pointPercent = drawPaintImageUtil.getChangeSize();
        // This branch needs at least two stored points; any beyond the second are ignored.
        if (lineInfo.getIsAddPaint()) {
            LineInfo.PointInfo startPoint = lineInfo.getPointInfoList().get(0);
            LineInfo.PointInfo endPoint = lineInfo.getPointInfoList().get(1);
            if (isPPT) {
                // Offset example: a canvas 1920 tall with an image 1080 tall gives edgeY 420.
                edgeY = (canvas.getHeight() - PublicData.imageHeight) / 2;
                canvas.drawRect((float) (startPoint.x * pointPercent), (float) (startPoint.y * pointPercent + edgeY), (float) (endPoint.x * pointPercent), (float) (endPoint.y * pointPercent + edgeY), normalPaint);
            } else {
                edgeX = (canvas.getWidth() - PublicData.imageWidth) / 2;
                canvas.drawRect((float) (startPoint.x * pointPercent + edgeX), (float) (startPoint.y * pointPercent), (float) (endPoint.x * pointPercent + edgeX), (float) (endPoint.y * pointPercent), normalPaint);
            }

        } else {
            // The rectangle is scaled here, before conversion, so the points computed below are
            // already in canvas units.
            float SY = (float) (lineInfo.getBaseRectY() * pointPercent);
            float SX = (float) (lineInfo.getBaseRectX() * pointPercent);
            float width = (float) (lineInfo.getBaseRectWidth() * pointPercent);
            float height = (float) (lineInfo.getBaseRectHeight() * pointPercent);
            // The percent strings "0" and "1" are passed for the two opposite corners.
            startx = drawPaintImageUtil.getPointX(SX, "0", width);
            starty = drawPaintImageUtil.getPointY(SY, "0", height);
            endx = drawPaintImageUtil.getPointX(SX, "1", width);
            endy = drawPaintImageUtil.getPointY(SY, "1", height);
            // The list now holds scaled coordinates, unlike the add-paint branch, whose points are
            // scaled at draw time.
            lineInfo.getPointInfoList().clear();
            lineInfo.addPoint(new LineInfo.PointInfo(startx, starty));
            lineInfo.addPoint(new LineInfo.PointInfo(endx, endy));
            LineInfo.PointInfo startPoint = lineInfo.getPointInfoList().get(0);
            LineInfo.PointInfo endPoint = lineInfo.getPointInfoList().get(1);
            if (isPPT) {
                edgeY = (canvas.getHeight() - PublicData.imageHeight) / 2;
                // No further getChangeSize multiply here, since the stored points already carry
                // it.
                canvas.drawRect(startPoint.x, startPoint.y + edgeY, endPoint.x, endPoint.y + edgeY, normalPaint);
            } else {
                edgeX = (canvas.getWidth() - PublicData.imageWidth) / 2;
                canvas.drawRect(startPoint.x + edgeX, startPoint.y, endPoint.x + edgeX, endPoint.y, normalPaint);
            }

        }
    }
}
