/*
 * Image view that shows a slide image and draws overlays on it: letterbox bars around the fitted
 * image, a laser pointer, and the whiteboard shapes held in lineList. onMeasure computes the
 * fitted image size into PublicData and sets isPPT, which onDraw then uses to place the bars and
 * which the drawing helpers receive. onDraw therefore depends on a measure pass having run with a
 * nonzero size. setDrawData applies shape add, change and remove events to lineList.
 * setLaserPenModleData and deleteLaserPen keep the two latest pointer positions and update
 * laserPenLocation before redrawing.
 */
package com.example.whiteboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.drawPaint.DrawLaserPen;
import com.example.whiteboard.drawPaint.PaintDataFactory;
import com.example.whiteboard.drawPaint.PaintDrawFactory;
import com.example.whiteboard.module.LaserPenLocation;
import com.example.whiteboard.module.LaserPenModle;
import com.example.whiteboard.module.LineInfo;
import com.example.whiteboard.module.PaintDataModle;
import com.example.whiteboard.utils.DrawPaintImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 放映PPT时对图片的显示
 */

public class DrawImageView extends AppCompatImageView {

    /**
     * Handed to PaintDataFactory and reassigned to the matched shape when a change event finds its
     * id.
     */
    private LineInfo currentLine;
    private Boolean isFirstInTo=true;
    private Paint backGroundPaint=new Paint();
    /**
     * Holds at most the two most recent laser pointer samples, oldest first.
     */
    private List<LaserPenModle> laserPenModleList=new ArrayList<>();
    /**
     * Emptied to "" coordinates to hide the pointer.
     */
    private LaserPenLocation laserPenLocation=new LaserPenLocation();
    /**
     * Null until onMeasure sees a nonzero size; true means the image was fitted to the view width,
     * so bars go above and below.
     */
    private Boolean isPPT;
    /**
     * A copy-on-write list lets the for-each loops remove elements while iterating, because each
     * iterator walks a snapshot.
     */
    private List<LineInfo> lineList=new CopyOnWriteArrayList<>();
    private Paint normalPaint=new Paint();
    private DrawPaintImageUtil drawPaintImageUtil=new DrawPaintImageUtil();
    /**
     * The color is set on every draw in drawBackGroundLine, so leaving it unset here does not
     * affect output.
     */
    public DrawImageView(Context context) {
        super(context);
        backGroundPaint.setStyle(Paint.Style.FILL);
    }

    public DrawImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backGroundPaint.setColor(Color.parseColor("#ffffff"));
        backGroundPaint.setStyle(Paint.Style.FILL);
    }

    public DrawImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backGroundPaint.setColor(Color.parseColor("#ffffff"));
        backGroundPaint.setStyle(Paint.Style.FILL);

    }

    public void clearShapes() {
        lineList.clear();
        //清理后重绘，否则看到的图片上上次的形状依然在图片上
        invalidate();
    }

    /**
     * Removes every shape whose page id matches; id must be non-null because equals is called on
     * it.
     */
    public void clearShapesFromPage(String id){
        for(LineInfo lineInfo:lineList){
            if(id.equals(lineInfo.getPageId())){
                lineList.remove(lineInfo);
            }
        }
        invalidate();
    }

    public void invalidateView() {
        invalidate();  //重绘制线条
    }

    /**
     * 获取图形处理类
     * @param paintDataModle 图形绘制类
     */
    public void setDrawData(PaintDataModle paintDataModle){
        // Built with currentLine as it is before the loop below, and used only when the event adds
        // a shape.
        PaintDataFactory paintDataFactory=new PaintDataFactory(currentLine,lineList);
        String eventType=paintDataModle.getEventType();
        // Event types other than the three handled here are ignored, and a null type throws.
        if(eventType.equals("shapePositionSizeRotationChange")){      //当要修改某形状数据时，且已经存在
            //循环寻找要修改的数据
            Boolean isHasData=false;
            // The loop does not stop at the first match, so every shape with this id is updated.
            for (int i=0;i<lineList.size();i++) {
                if(lineList.get(i).getLineId().equals(paintDataModle.getSharpID())) {
                    isHasData=true;
                    currentLine=lineList.get(i);
                    // The text, color and size lists are rebuilt in parallel from the same
                    // entries, so index j in each refers to the same text run.
                    if(paintDataModle.getSharpBean().getFactoryID().contains("WBTextShapeFactory")){     //文本
                        currentLine.getTextColorList().clear();
                        currentLine.getTextList().clear();
                        currentLine.getTextSizeList().clear();
                        for (int j=0;j<paintDataModle.getTextContent().size();j++){
                            currentLine.addTextList(paintDataModle.getTextContent().get(j).getTextStr());
                            currentLine.addTextColorList(paintDataModle.getTextContent().get(j).getCOLOR());
                            currentLine.addTextSizeList(paintDataModle.getTextContent().get(j).getSIZE());
                        }
                    }
                    currentLine.setIsAddPaint(false);
                    // The new position, size and rotation are applied by
                    // drawPaintImageUtil.myMoveTo, which also receives this view.
                    drawPaintImageUtil.myMoveTo(paintDataModle,lineList.get(i),DrawImageView.this);
                }
            }   //若是新的形状则添加
            // A change event for an unknown id is treated the same as shapeAdd.
            if(!isHasData){
                paintDataFactory.setPaintData(paintDataModle);
                invalidate();
            }
        }else if (eventType.equals("shapeRemove")){
            // Removes all shapes with the event's id, then redraws once.
            for (LineInfo lineInfo: lineList) {      //删除
                if(paintDataModle.getSharpID().equals(lineInfo.getLineId()))
                    lineList.remove(lineInfo);
            }
            invalidate();
        }else if (eventType.equals("shapeAdd")){
            paintDataFactory.setPaintData(paintDataModle);
            invalidate();
        }
    }
    /**
     * Draw order puts the image first, then the bars, then the laser pointer, with the shapes on
     * top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //通过图片的长宽来实现所对应的图片哪里是黑哪里是白
        super.onDraw(canvas);
        //画背景线（黑或白）
        drawBackGroundLine(canvas);
        if(laserPenLocation!=null){
            //画激光笔
            DrawLaserPen drawLaserPen=new DrawLaserPen(isPPT);
            drawLaserPen.drawLaserPen(canvas,laserPenLocation);
        }

        // A new factory is made each frame from the current shapes and fit mode.
        PaintDrawFactory paintDrawFactory=new PaintDrawFactory(canvas,lineList, normalPaint,isPPT);
        paintDrawFactory.drawPaint();

    }

    /**
     * PPT放映时画背景线
     * @param canvas 画布
     */
    private void drawBackGroundLine(Canvas canvas) {
        // Bars are black for a landscape source image and white otherwise.
        if(PublicData.imageTrueWidth>PublicData.imageTrueHeight){
            backGroundPaint.setColor(Color.parseColor("#000000"));
        }else {
            backGroundPaint.setColor(Color.parseColor("#ffffff"));
        }
        //根据所填充的高与所设置高的差来填充
        if(isPPT){
            //上部
            canvas.drawRect(0, 0, canvas.getWidth(), (canvas.getHeight()-PublicData.imageHeight)/2, backGroundPaint);
            //下部
            canvas.drawRect(0,canvas.getHeight()-(canvas.getHeight()-PublicData.imageHeight)/2, canvas.getWidth(),canvas.getHeight(),backGroundPaint);


        }else {
            //左侧
            canvas.drawRect(0, 0, (canvas.getWidth()-PublicData.imageWidth)/2, canvas.getHeight(), backGroundPaint);
            //右侧
            canvas.drawRect(canvas.getWidth()-(canvas.getWidth()-PublicData.imageWidth)/2,0,canvas.getWidth(),canvas.getHeight(),backGroundPaint);
        }

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //根据每次新的imageview的宽与高来擦除原比例的多余部分
        int w0=DrawPaintImageUtil.measureWidth(widthMeasureSpec);  //imageview实际宽度
        int h0=DrawPaintImageUtil.measureHeight(heightMeasureSpec);

        // PublicData.imageTrueWidth and imageTrueHeight must be nonzero before measuring, or the
        // divisions below throw.
        int iw=PublicData.imageTrueWidth;
        int ih=PublicData.imageTrueHeight;
        // A zero width or height means there is nothing to fit, so PublicData is left as it was.
        if (w0*h0 != 0) {
            // Width-based fit, e.g. w0=1080 with a 1920x1080 image gives
            // imageHeight=1080*1080/1920=607 after integer division. On a 1920-high canvas each
            // bar is then (1920-607)/2=656 pixels.
            if(DrawPaintImageUtil.isWidthFull(h0, w0)){    //以宽为基准
                PublicData.imageWidth=w0;
                PublicData.imageHeight=PublicData.imageWidth*ih / iw;
                isFirstInTo=true;
                isPPT=true;
            }else {
                PublicData.imageHeight=h0;
                // Height-based fit, e.g. h0=1920 with a 1080x1920 image gives
                // imageWidth=1920*1080/1920=1080, and the bars are placed left and right.
                PublicData.imageWidth=PublicData.imageHeight*iw / ih;
                isFirstInTo=true;
                isPPT=false;
            }
        }
    }

    public void setLaserPenModleData(LaserPenModle laserPenModle){
        // Any type other than "0" hides the pointer and forgets past samples.
        if(!laserPenModle.getType().equals("0")){     //当激光笔消失
            laserPenModleList.clear();
            laserPenLocation.setLaserPenY("");
            laserPenLocation.setLaserPenX("");
            invalidate();
        } else {       //当激光笔在屏幕上移动
            // Sliding window of two, so xyMoveTo receives the previous and the current position.
            if(laserPenModleList.size()<2){
                laserPenModleList.add(laserPenModle);
            }else {  //擦除前一个位置
                laserPenModleList.remove(0);
                laserPenModleList.add(laserPenModle);
            }
            drawPaintImageUtil.xyMoveTo(laserPenLocation,laserPenModleList,DrawImageView.this);
            invalidate();
        }
    }


    /**
     * 删除laserPen的时候  对应的删除所画的内容
     */
    public void deleteLaserPen(){
            // Same reset as the hide branch of setLaserPenModleData.
            laserPenModleList.clear();
            laserPenLocation.setLaserPenY("");
            laserPenLocation.setLaserPenX("");
            invalidate();
    }

}
