/*
 * Paints a small red dot at the laser pen position, placed from fractional coordinates relative to
 * the displayed image size held in PublicData.
 */
package com.example.whiteboard.drawPaint;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.module.LaserPenLocation;
import com.example.whiteboard.utils.DrawPaintImageUtil;

public class DrawLaserPen {
    private boolean isPPT;
    private DrawPaintImageUtil drawPaintImageUtil;

    public DrawLaserPen(boolean isPPT) {
        this.isPPT = isPPT;
        drawPaintImageUtil = new DrawPaintImageUtil();
    }

    public void drawLaserPen(Canvas canvas, LaserPenLocation laserPenLocation) {
        // Skips drawing when either coordinate string is empty or either displayed image dimension
        // is still 0.
        if (TextUtils.isEmpty(laserPenLocation.getLaserPenX()) || TextUtils.isEmpty(laserPenLocation.getLaserPenY()) || PublicData.imageHeight * PublicData.imageWidth == 0) {
            return;
        }
        float newLaserPenLocationX;
        float newLaserPenLocationY;
        float laserPenLocationX = drawPaintImageUtil.getStrToFloat(laserPenLocation.getLaserPenX());
        float laserPenLocationY = drawPaintImageUtil.getStrToFloat(laserPenLocation.getLaserPenY());
        //相对图片的比例 * 图片的宽高得到绝对位置；ppt在view里纵向居中，否则横向居中，需加上居中的偏移量
        if (isPPT) {
            float edgeY = (canvas.getHeight() - PublicData.imageHeight) / 2;
            // Example: imageWidth 800 and x 0.25 give 200.
            newLaserPenLocationX = PublicData.imageWidth * laserPenLocationX;
            newLaserPenLocationY = PublicData.imageHeight * laserPenLocationY + edgeY;
        } else {
            float edgeX = (canvas.getWidth() - PublicData.imageWidth) / 2;
            newLaserPenLocationX = PublicData.imageWidth * laserPenLocationX + edgeX;
            newLaserPenLocationY = laserPenLocationY * PublicData.imageHeight;
        }
        // A new anti-aliased Paint on each call keeps the dot independent of any shared stroke
        // Paint.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        // The centre is shifted by the radius, so the circle's bounding box starts at the computed
        // point.
        canvas.drawCircle(newLaserPenLocationX + 8.0f, newLaserPenLocationY + 8.0f, 8.0f, paint);
    }
}
