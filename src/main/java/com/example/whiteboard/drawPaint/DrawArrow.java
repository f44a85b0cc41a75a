/*
 * Draws a straight arrow for one LineInfo. It resolves the start and end points, scales them by
 * the getChangeSize factor, and offsets them to centre the image on the canvas. It then strokes
 * the shaft and both wings as one Path. Shapes without the add-paint flag are first rebuilt from
 * base-rectangle percentages, which overwrites the LineInfo's point list. The shared Paint keeps
 * the colour, width and style set here.
 */
package com.example.whiteboard.drawPaint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.module.LineInfo;
import com.example.whiteboard.utils.DrawPaintImageUtil;

public class DrawArrow {
    private Paint normalPaint;
    private Boolean isPPT;
    private DrawPaintImageUtil drawPaintImageUtil;

    public DrawArrow(Paint normalPaint, boolean isPPT) {
        this.normalPaint = normalPaint;
        this.isPPT = isPPT;
        drawPaintImageUtil = new DrawPaintImageUtil();
    }

    public void drawArrow(Canvas canvas, LineInfo lineInfo) {
        //画箭头  导入参考点集合
        float sx, sy, ex, ey;
        // Distance from the wing base point out to each wing tip, measured perpendicular to the
        // shaft.
        int dirnect = 22;
        // Length of the head, measured back from the tip along the shaft.
        int lenthth = 40;
        float x, y;
        float necx, necy;
        if (!lineInfo.getIsAddPaint()) {
            //收到的是前端的页面比例相关数值
            float SY = lineInfo.getBaseRectY();
            float SX = lineInfo.getBaseRectX();
            float width = lineInfo.getBaseRectWidth();
            float height = lineInfo.getBaseRectHeight();
            float headPointYper = lineInfo.getHeadPercentY();
            float headPointXper = lineInfo.getHeadPercentX();
            float basePointYper = lineInfo.getBasePercentY();
            float basePointXper = lineInfo.getBasePercentX();
            float newHeadX = drawPaintImageUtil.getPointX(SX, String.valueOf(headPointXper), width);
            float newHeadY = drawPaintImageUtil.getPointY(SY, String.valueOf(headPointYper), height);
            float newBaseX = drawPaintImageUtil.getPointX(SX, String.valueOf(basePointXper), width);
            float newBaseY = drawPaintImageUtil.getPointY(SY, String.valueOf(basePointYper), height);
            // Stores the base first and the head last, matching how sx/sy and ex/ey are read
            // below.
            lineInfo.getPointInfoList().clear();
            lineInfo.addPoint(new LineInfo.PointInfo(newBaseX, newBaseY));
            lineInfo.addPoint(new LineInfo.PointInfo(newHeadX, newHeadY));
        }
        float edgeX;
        float edgeY;
        // Integer division: a canvas 1081 wide with an image 1000 wide gives edgeX 40.
        if (isPPT) {
            edgeX = 0;
            edgeY = (canvas.getHeight() - PublicData.imageHeight) / 2;
        } else {
            edgeX = (canvas.getWidth() - PublicData.imageWidth) / 2;
            edgeY = 0;
        }

        sx = (float) (lineInfo.getPointInfoList().get(0).x * drawPaintImageUtil.getChangeSize() + edgeX);
        sy = (float) (lineInfo.getPointInfoList().get(0).y * drawPaintImageUtil.getChangeSize() + edgeY);
        ey = (float) (lineInfo.getPointInfoList().get(lineInfo.getPointInfoList().size() - 1).y * drawPaintImageUtil.getChangeSize() + edgeY);
        ex = (float) (lineInfo.getPointInfoList().get(lineInfo.getPointInfoList().size() - 1).x * drawPaintImageUtil.getChangeSize() + edgeX);
        x = ex - sx;
        y = ey - sy;
        double l = Math.sqrt(x * x + y * y);
        // A vector of length lenthth along the shaft, so start and end must differ or l is 0.
        // Example: (0,0) to (100,0) gives cosB 40 and sinB 0, so the wing base is (60,0).
        double cosB = (lenthth * x) / l;
        double sinB = (lenthth * y) / l;
        //箭头两翼在线段上的基点
        float necx1, necy1;
        necx1 = (float) (ex - cosB);
        necy1 = (float) (ey - sinB);
        necx = necx1 - sx;
        necy = necy1 - sy;
        double pp = necx * necx + necy * necy;
        double l1 = Math.sqrt(pp);
        // Continuing the example, necx 60 gives cosB1 22 and sinB1 0, so the wings land at
        // (60,-22) and (60,22), one on each side of the shaft.
        double cosB1 = (dirnect * necx) / l1;
        double sinB1 = (dirnect * necy) / l1;
        //画直线
        Path oath = new Path();//总路径
        oath.moveTo(sx, sy);
        oath.lineTo(ex, ey);
        //画箭头
        oath.lineTo((float) (necx1 + sinB1), (float) (necy1 - cosB1));
        oath.lineTo(ex, ey);
        oath.lineTo((float) (necx1 - sinB1), (float) (necy1 + cosB1));
        normalPaint.setColor(lineInfo.getColor());
        normalPaint.setStrokeWidth(lineInfo.getLineWidth());
        normalPaint.setStyle(Paint.Style.STROKE);
        //绘制画笔
        canvas.drawPath(oath, normalPaint);
    }
}
