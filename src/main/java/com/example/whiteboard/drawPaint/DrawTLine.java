/*
 * Draws straight line segments for a LineInfo. Add-paint shapes join each consecutive pair of
 * stored points, so n points give n-1 segments, each scaled by getChangeSize and shifted to centre
 * the image. Other shapes are rebuilt from head and base percentages of the unscaled base
 * rectangle. They overwrite the point list with head then base and are drawn by the same per-pair
 * loop. The passed Paint is shared and restyled on each call.
 */
package com.example.whiteboard.drawPaint;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.module.LineInfo;
import com.example.whiteboard.utils.DrawPaintImageUtil;

public class DrawTLine {
    private Paint normalPaint;
    private Boolean isPPT;
    private DrawPaintImageUtil drawPaintImageUtil;

    public DrawTLine(Paint normalPaint, boolean isPPT) {
        this.normalPaint = normalPaint;
        this.isPPT = isPPT;
        drawPaintImageUtil = new DrawPaintImageUtil();
    }

    public void drawTLine(Canvas canvas, LineInfo lineInfo) {
        //画直线
        normalPaint.setColor(lineInfo.getColor());
        normalPaint.setStrokeWidth(lineInfo.getLineWidth());
        normalPaint.setStyle(Paint.Style.STROKE);
        float edgeX;
        float edgeY;
        double pointPercent = drawPaintImageUtil.getChangeSize();
        if (lineInfo.getIsAddPaint()) {
            // Fewer than two points draw nothing, because the loop bound is the size minus one.
            for (int i = 0; i < lineInfo.getPointInfoList().size() - 1; i++) {
                LineInfo.PointInfo startPoint = lineInfo.getPointInfoList().get(i);
                LineInfo.PointInfo endPoint = lineInfo.getPointInfoList().get(i + 1);
                if (isPPT) {
                    // PPT content is centred vertically, so only y is offset; the other branch
                    // offsets only x.
                    edgeY = (canvas.getHeight() - PublicData.imageHeight) / 2;
                    // Example: point (100,50), factor 0.5 and edgeY 60 draw at (50,85).
                    canvas.drawLine((float) (startPoint.x * pointPercent), (float) (startPoint.y * pointPercent + edgeY), (float) (endPoint.x * pointPercent), (float) (endPoint.y * pointPercent + edgeY), normalPaint);
                } else {
                    edgeX = (canvas.getWidth() - PublicData.imageWidth) / 2;
                    canvas.drawLine((float) (startPoint.x * pointPercent + edgeX), (float) (startPoint.y * pointPercent), (float) (endPoint.x * pointPercent + edgeX), (float) (endPoint.y * pointPercent), normalPaint);
                }

            }
        } else {
            // The base rectangle stays unscaled here; the getChangeSize factor is applied once,
            // when each segment is drawn.
            float SY = lineInfo.getBaseRectY();
            float SX = lineInfo.getBaseRectX();
            float width = lineInfo.getBaseRectWidth();
            float height = lineInfo.getBaseRectHeight();

            float headPointYper = lineInfo.getHeadPercentY();
            float headPointXper = lineInfo.getHeadPercentX();
            float basePointYper = lineInfo.getBasePercentY();
            float basePointXper = lineInfo.getBasePercentX();

            // Each percent is passed as a string along with the rectangle's origin and extent on
            // that axis.
            float newHeadX = drawPaintImageUtil.getPointX(SX, String.valueOf(headPointXper), width);
            float newHeadY = drawPaintImageUtil.getPointY(SY, String.valueOf(headPointYper), height);

            float newBaseX = drawPaintImageUtil.getPointX(SX, String.valueOf(basePointXper), width);
            float newBaseY = drawPaintImageUtil.getPointY(SY, String.valueOf(basePointYper), height);
            // Mutates the LineInfo: the head is stored first and the base second, the reverse of
            // the order DrawArrow uses.
            lineInfo.getPointInfoList().clear();
            lineInfo.addPoint(new LineInfo.PointInfo(newHeadX, newHeadY));
            lineInfo.addPoint(new LineInfo.PointInfo(newBaseX, newBaseY));
            // With exactly two points this loop runs once, drawing a single segment.
            for (int i = 0; i < lineInfo.getPointInfoList().size() - 1; i++) {
                LineInfo.PointInfo startPoint = lineInfo.getPointInfoList().get(i);
                LineInfo.PointInfo endPoint = lineInfo.getPointInfoList().get(i + 1);
                if (isPPT) {
                    edgeY = (canvas.getHeight() - PublicData.imageHeight) / 2;
                    canvas.drawLine((float) (startPoint.x * pointPercent), (float) (startPoint.y * pointPercent + edgeY), (float) (endPoint.x * pointPercent), (float) (endPoint.y * pointPercent + edgeY), normalPaint);
                } else {
                    edgeX = (canvas.getWidth() - PublicData.imageWidth) / 2;
                    canvas.drawLine((float) (startPoint.x * pointPercent + edgeX), (float) (startPoint.y * pointPercent), (float) (endPoint.x * pointPercent + edgeX), (float) (endPoint.y * pointPercent), normalPaint);
                }

            }
        }
    }
}
