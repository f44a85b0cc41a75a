/*
 * Strokes a circle from the LineInfo's centre and radius, scaled by the getChangeSize factor,
 * using the shared Paint restyled on each call.
 */
package com.example.whiteboard.drawPaint;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.module.LineInfo;
import com.example.whiteboard.utils.DrawPaintImageUtil;

public class DrawCircle {
    private Paint normalPaint;
    private Boolean isPPT;
    private DrawPaintImageUtil drawPaintImageUtil;

    public DrawCircle(Paint normalPaint, boolean isPPT) {
        this.normalPaint = normalPaint;
        this.isPPT = isPPT;
        drawPaintImageUtil = new DrawPaintImageUtil();
    }

    public void drawCircle(Canvas canvas, LineInfo lineInfo) {
        // One factor scales the centre and the radius alike, so the circle keeps its shape.
        double pointPercent = drawPaintImageUtil.getChangeSize();
        normalPaint.setColor(lineInfo.getColor());
        normalPaint.setStrokeWidth(lineInfo.getLineWidth());
        normalPaint.setStyle(Paint.Style.STROKE);
        //画圆圈
        if (isPPT) {
            float edgeY = (canvas.getHeight() - PublicData.imageHeight) / 2;
            canvas.drawCircle((float) (lineInfo.getDrawX() * pointPercent), (float) (lineInfo.getDrawY() * pointPercent + edgeY),
                    (float) (lineInfo.getDrawR() * pointPercent), normalPaint);
        } else {
            float edgeX = (canvas.getWidth() - PublicData.imageWidth) / 2;
            canvas.drawCircle((float) (lineInfo.getDrawX() * pointPercent + edgeX), (float) (lineInfo.getDrawY() * pointPercent), (float) (lineInfo.getDrawR() * pointPercent),
                    normalPaint);
        }

    }

}
