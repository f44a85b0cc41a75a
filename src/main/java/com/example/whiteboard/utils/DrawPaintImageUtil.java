/*
 * Drives the whiteboard's shape and laser-pointer animations, and holds the size arithmetic used
 * to place drawings over a background image. myMoveTo and xyMoveTo start parallel ValueAnimators.
 * Their listeners write each interpolated value into a shared LineInfo or LaserPenLocation and
 * invalidate the DrawImageView, so the view repaints from those objects on every frame. The
 * measure helpers, isWidthFull and getChangeSize read image sizes from PublicData's static fields,
 * so those fields must be filled first. Shape coordinates arrive as strings and are parsed with
 * Double.valueOf, which throws on non-numeric text.
 */
package com.example.whiteboard.utils;

import android.animation.ValueAnimator;
import android.view.View;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.module.LaserPenLocation;
import com.example.whiteboard.module.LaserPenModle;
import com.example.whiteboard.module.LineInfo;
import com.example.whiteboard.module.PaintDataModle;
import com.example.whiteboard.view.DrawImageView;

import java.util.List;

public class DrawPaintImageUtil {
    /**
     * Duration in milliseconds of each shape move. Every animator in myMoveTo uses it, so all
     * properties reach their targets together.
     */
    private static int ANIMATIONTIME = 2000;
    /**
     * Duration in milliseconds of the laser pointer slide in xyMoveTo.
     */
    private static int ANIMATIONTIME_LASERPEN = 1000;

    /**
     * Animates a shape from what lineInfo currently stores to the target in paintDataModle's shape
     * bean. Each property gets its own animator, and they are started back to back with the same
     * duration, so they run in parallel and each frame invalidates the view. The circle factory is
     * matched by substring on the factory ID, and every other factory takes the rectangle path.
     */
    public void myMoveTo(PaintDataModle paintDataModle, final LineInfo lineInfo, final com.example.whiteboard.view.DrawImageView drawImageView) {
        if (!paintDataModle.getSharpBean().getFactoryID().contains("WBCircleShapeFactory")) {

            final float startXf = lineInfo.getBaseRectX();
            final float startYf = lineInfo.getBaseRectY();
            final float startWidthf = lineInfo.getBaseRectWidth();
            final float startHeightf = lineInfo.getBaseRectHeight();

            float endXf = getStrToFloat(paintDataModle.getSharpBean().getX());
            float endYf = getStrToFloat(paintDataModle.getSharpBean().getY());
            float endWidthf = getStrToFloat(paintDataModle.getSharpBean().getWidth());
            float endHeightf = getStrToFloat(paintDataModle.getSharpBean().getHeight());

            // Start values are whatever lineInfo holds at call time, including values already
            // changed by an earlier move that is still running.
            ValueAnimator animator = ValueAnimator.ofFloat(startXf, endXf);
            animator.setDuration(ANIMATIONTIME);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float nowX = (Float) animation.getAnimatedValue();
                    lineInfo.setBaseRectX(nowX);
                    drawImageView.invalidate();

                }
            });

            ValueAnimator animator11 = ValueAnimator.ofFloat(startYf, endYf);
            animator11.setDuration(ANIMATIONTIME);
            animator11.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float nowY = (Float) animation.getAnimatedValue();
                    lineInfo.setBaseRectY(nowY);
                    drawImageView.invalidate();
                }
            });


            ValueAnimator animator21 = ValueAnimator.ofFloat(startWidthf, endWidthf);
            animator21.setDuration(ANIMATIONTIME);
            animator21.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float nowW = (Float) animation.getAnimatedValue();
                    lineInfo.setBaseRectWidth(nowW);
                    drawImageView.invalidate();
                }
            });

            ValueAnimator animator31 = ValueAnimator.ofFloat(startHeightf, endHeightf);
            animator31.setDuration(ANIMATIONTIME);
            animator31.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float nowH = (Float) animation.getAnimatedValue();
                    lineInfo.setBaseRectHeight(nowH);
                    drawImageView.invalidate();
                }
            });
            animator.start();
            animator11.start();
            animator21.start();
            animator31.start();
        } else {
            //圆moveTo动画
            double startRD=Double.valueOf(lineInfo.getDrawR());
            double startRXD=Double.valueOf(lineInfo.getDrawX());
            double startRYD=Double.valueOf(lineInfo.getDrawY());
            float startR  =(float) startRD;
            float startRx =(float)startRXD;
            float startRy =(float) startRYD;


            Double DX = Double.valueOf(paintDataModle.getSharpBean().getX());
            Double DY = Double.valueOf(paintDataModle.getSharpBean().getY());
            Double DWidth = Double.valueOf(paintDataModle.getSharpBean().getWidth());
            Double DHeight = Double.valueOf(paintDataModle.getSharpBean().getHeight());

            // The target bounding box is turned into a centre and radius: the radius is half the
            // width and the centre is the box midpoint. Example: x=10, y=20, width=40, height=30
            // gives r=20 and centre (30, 35). Height only moves the centre, so the size follows
            // the width alone.
            float endR = (float) (DWidth / 2.0);
            float endRx = (float) (DX + DWidth / 2.0);
            float endRy = (float) (DY + DHeight / 2.0);


            ValueAnimator animator = ValueAnimator.ofFloat(startR, endR);
            animator.setDuration(ANIMATIONTIME);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float nowX = (Float) animation.getAnimatedValue();
                    lineInfo.setDrawR(nowX);
                    drawImageView.invalidate();

                }
            });

            ValueAnimator animator11 = ValueAnimator.ofFloat(startRx, endRx);
            animator11.setDuration(ANIMATIONTIME);
            animator11.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float nowX = (Float) animation.getAnimatedValue();
                    lineInfo.setDrawX(nowX);
                    drawImageView.invalidate();
                }
            });


            ValueAnimator animator21 = ValueAnimator.ofFloat(startRy, endRy);
            animator21.setDuration(ANIMATIONTIME);
            animator21.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float nowY = (Float) animation.getAnimatedValue();
                    lineInfo.setDrawY(nowY);
                    drawImageView.invalidate();
                }
            });

            animator.start();
            animator11.start();
            animator21.start();
        }

    }

    /**
     * 激光笔xymoveTo动画
     */

    public void xyMoveTo(final LaserPenLocation laserPenLocation, List<LaserPenModle> laserPenModleList, final DrawImageView drawImageView) {
        // An empty list does nothing. A single entry places the pointer at once, with its
        // coordinate strings copied unparsed. With two or more entries only the first two are
        // used, sliding from entry 0 to entry 1, and later entries are ignored.
        if (laserPenModleList.size() != 0) {
            if (laserPenModleList.size() == 1) {
                laserPenLocation.setLaserPenX(laserPenModleList.get(0).getX());
                laserPenLocation.setLaserPenY(laserPenModleList.get(0).getY());
                drawImageView.invalidate();
            } else {

                float startXf = getStrToFloat(laserPenModleList.get(0).getX());
                float startYf = getStrToFloat(laserPenModleList.get(0).getY());
                float endXf = getStrToFloat(laserPenModleList.get(1).getX());
                float endYf = getStrToFloat(laserPenModleList.get(1).getY());

                ValueAnimator animator = ValueAnimator.ofFloat(startXf, endXf);
                animator.setDuration(ANIMATIONTIME_LASERPEN);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float nowX = (Float) animation.getAnimatedValue();
                        // The position is stored back as the float's text, so a start of "10"
                        // reads "10.0" after the first frame.
                        laserPenLocation.setLaserPenX(String.valueOf(nowX));
                        drawImageView.invalidate();

                    }
                });

                ValueAnimator animator11 = ValueAnimator.ofFloat(startYf, endYf);
                animator11.setDuration(ANIMATIONTIME_LASERPEN);
                animator11.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float nowY = (Float) animation.getAnimatedValue();
                        laserPenLocation.setLaserPenY(String.valueOf(nowY));
                        drawImageView.invalidate();
                    }
                });

                animator.start();
                animator11.start();
            }
        }
    }

    /**
     * Returns the spec size for AT_MOST and EXACTLY, and 0 for UNSPECIFIED, so an unconstrained
     * parent gets a zero width.
     */
    public static int measureWidth(int pWidthMeasureSpec) {
        int result = 0;
        int widthMode = View.MeasureSpec.getMode(pWidthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(pWidthMeasureSpec);
        switch (widthMode) {
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.EXACTLY:
                result = widthSize;
                break;
        }
        return result;
    }

    /**
     * Applies the same rule as measureWidth to height: the spec size for AT_MOST and EXACTLY,
     * otherwise 0.
     */
    public static int measureHeight(int pHeightMeasureSpec) {
        int result = 0;
        int heightMode = View.MeasureSpec.getMode(pHeightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(pHeightMeasureSpec);
        switch (heightMode) {
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.EXACTLY:
                result = heightSize;
                break;
        }
        return result;
    }

    /**
     * Takes its parameters as (height, width). Returns true when the canvas width/height ratio is
     * below the true image's width/height ratio from PublicData. Example: width 800 and height 600
     * give 1.33, and a 1920x1080 image gives 1.78, so the result is true.
     */
    public static boolean isWidthFull(int height, int width) {
        double aHeight = width;
        double aWidth = height;
        double bHeight = PublicData.imageTrueWidth;
        double bWidth = PublicData.imageTrueHeight;


        double trueImageSize = bHeight / bWidth;
        double canvasSize = aHeight / aWidth;

        return canvasSize < trueImageSize;
    }

    /**
     * Parses through double and then narrows to float. Non-numeric text throws
     * NumberFormatException, which the animation methods do not catch.
     */
    public float getStrToFloat(String str) {
        return (float) Double.valueOf(str).doubleValue();
    }

    //定位坐标
    public float getPointX(float gridX, String definitionX, float widthData) {
        // Computes origin plus fraction times extent. Example: gridX 100, definitionX "0.25" and
        // widthData 400 give 200.
        return (float) (gridX + (Double.valueOf(definitionX)) * (widthData));
    }

    public float getPointY(float gridY, String definitionY, float heightData) {
        // This is the vertical counterpart of getPointX: gridY plus definitionY times heightData.
        return (float) (gridY + (Double.valueOf(definitionY)) * (heightData));
    }

    public double getChangeSize() {//底图显示尺寸与真实尺寸的缩放比例
        double smSize;
        // Scales along the image's longer true side, and a square image takes the height branch.
        // Example: true size 2000x1000 shown 1000 wide gives 0.5. The division is done in double,
        // so a zero true size yields infinity or NaN rather than an exception.
        if (PublicData.imageTrueWidth > PublicData.imageTrueHeight) {

            smSize = (double) PublicData.imageWidth / (PublicData.imageTrueWidth);
        } else {
            smSize = (double) PublicData.imageHeight / PublicData.imageTrueHeight;
        }
        return smSize;
    }
}
