/*
 * Works out barrage line layout: font height from Paint metrics, how many lines fit a view, each
 * line's Y offset, and the width of a text.
 */
package com.dramevel.chat.BarrageModule.utils;

import android.graphics.Paint;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/*
 * 弹幕工具相关类
 */
public class BarrageUtils {
    /**
     * Share of viewHeight that showBarrageLineNum lets lines fill.
     */
    public double barragePercentage=1;//占整个屏幕的百分比
    /**
     * 0 leaves the count to what fits; a value at or above what fits is ignored.
     */
    public int showLineNum=0;//自定义设置一篇可以展示几行

    //得到字体高度
    public int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Height from top to descent, plus 2 pixels of spacing.
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    //设置弹幕所在Y轴坐标以及Y轴坐标是否正在使用
    public void addBarrageY(String textSize,List barrageYList,Map<Integer,Boolean> barrageLineMap,int viewHeight){
        barrageYList.clear();
        barrageLineMap.clear();
        // Both here and in showBarrageLineNum an empty textSize falls back to size 50.
        int barrageLineNum=showBarrageLineNum(textSize,viewHeight);
        float fontSize=TextUtils.isEmpty(textSize)?50:Float.valueOf(textSize);
        for(int i=0;i<barrageLineNum;i++){
            // 间隔大小设置成比字体稍微大点
            int Y= (int) (getFontHeight(fontSize) * (1.5 * i + 0.25));
            barrageYList.add(Y);
            // Each line index starts marked true.
            barrageLineMap.put(i,true);
        }
    }

    //得到弹幕显示行数
    private int showBarrageLineNum(String textSize,int viewHeight) {

        int textSizeInt=50;
        if(!TextUtils.isEmpty(textSize)){
            textSizeInt=Integer.valueOf(textSize);
        }
        float textHeight=getFontHeight(Float.valueOf(textSizeInt));
        // Example: height 600, percentage 1, font height 60 gives 600/90 = 6.67, cut to 6 lines.
        int maxLineNum= (int) ((viewHeight*barragePercentage)/(textHeight*1.5));
        if(showLineNum!=0&&showLineNum<maxLineNum){
            maxLineNum=showLineNum;
        }
        return maxLineNum;
    }

    //获取弹幕文字所占宽度
    public float getCharacterWidth(String text, float size){
        // Null or empty text measures as 0 without creating a Paint.
        if (null == text || "".equals(text)) return 0;
        float text_width = 0;
        Paint paint = new Paint();
        paint.setTextSize(size);
        text_width = paint.measureText(text);
        float aver_width = text_width/text.length();       //平均值，粗略计算字符宽度
        return text_width;
    }


}
