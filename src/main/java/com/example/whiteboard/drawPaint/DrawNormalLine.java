/*
 * Strokes a freehand line as one Path through all of a LineInfo's points. Each point is converted
 * through getPointX/getPointY against the base rectangle scaled by getChangeSize, then shifted to
 * centre the image.
 */
package com.example.whiteboard.drawPaint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.module.LineInfo;
import com.example.whiteboard.utils.DrawPaintImageUtil;

public class DrawNormalLine {
    private Paint normalPaint;
    private Boolean isPPT;
    private DrawPaintImageUtil drawPaintImageUtil;

    public DrawNormalLine(Paint normalPaint, boolean isPPT) {
        this.normalPaint = normalPaint;
        this.isPPT = isPPT;
        drawPaintImageUtil = new DrawPaintImageUtil();
    }


    public void drawNormalLine(Canvas canvas, LineInfo lineinfo) {
        // A single point or an empty list draws nothing.
        if (lineinfo.getPointInfoList().size() <= 1) {
            return;
        }
        // Clears any transfer mode that an earlier user of the shared Paint left set, so this
        // stroke uses the default compositing.
        normalPaint.setXfermode(null);
        normalPaint.setColor(lineinfo.getColor());
        normalPaint.setStrokeWidth(lineinfo.getLineWidth());

        float edgeX;
        float edgeY;
        float startx;
        float starty;
        double pointPercent = drawPaintImageUtil.getChangeSize();
        Path path = new Path();
        for (int i = 0; i < lineinfo.getPointInfoList().size(); i++) {
            LineInfo.PointInfo startPoint = lineinfo.getPointInfoList().get(i);
            // The point's x is passed as a string together with the scaled rectangle origin and
            // width; y likewise uses the rectangle's y and height.
            startx = drawPaintImageUtil.getPointX((float) (lineinfo.getBaseRectX() * pointPercent), String.valueOf(startPoint.x), (float) (lineinfo.getBaseRectWidth() * pointPercent));
            starty = drawPaintImageUtil.getPointY((float) (lineinfo.getBaseRectY() * pointPercent), String.valueOf(startPoint.y), (float) (lineinfo.getBaseRectHeight() * pointPercent));
            if (isPPT) {
                edgeY = (canvas.getHeight() - PublicData.imageHeight) / 2;
                // The first point starts the path and each later one extends it, giving connected
                // segments.
                if (i == 0) {
                    path.moveTo(startx, starty + edgeY);
                } else {
                    path.lineTo(startx, starty + edgeY);
                }
            } else {
                edgeX = (canvas.getWidth() - PublicData.imageWidth) / 2;
                if (i == 0) {
                    path.moveTo(startx + edgeX, starty);
                } else {
                    path.lineTo(startx + edgeX, starty);
                }
            }

        }
        normalPaint.setStyle(Paint.Style.STROKE);
        path.setFillType(Path.FillType.WINDING);
        canvas.drawPath(path, normalPaint);
    }
}
