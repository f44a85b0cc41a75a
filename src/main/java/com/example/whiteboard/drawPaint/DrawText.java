/*
 * Draws a LineInfo's text lines with a StaticLayout at the base rectangle's origin, scaled by
 * getChangeSize and centred like the other shapes. The font size is one line's share of the
 * rectangle height, unless a saved size exists, which is rescaled to the displayed image height.
 * Only the first size and colour entries are used.
 */
package com.example.whiteboard.drawPaint;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.example.whiteboard.PublicData;
import com.example.whiteboard.module.LineInfo;
import com.example.whiteboard.utils.DrawPaintImageUtil;

public class DrawText {
    private Paint normalPaint;
    private Boolean isPPT;
    private DrawPaintImageUtil drawPaintImageUtil;

    public DrawText(Paint normalPaint, boolean isPPT) {
        this.normalPaint = normalPaint;
        this.isPPT = isPPT;
        drawPaintImageUtil = new DrawPaintImageUtil();
    }

    public void drawText(Canvas canvas, LineInfo lineinfo) {
        double pointPercent = drawPaintImageUtil.getChangeSize();
        //真实文字尺寸
        float rectTextHeight = (float) (lineinfo.getBaseRectHeight() * pointPercent);
        int listTextSize = lineinfo.getTextList().size();
        // Default size is 90% of one line's share of the height; a scaled height of 100 with 2
        // lines gives 45.
        float textSize = (float) (rectTextHeight / listTextSize * 0.9);
        if (lineinfo.getTextSizeList().get(0) != null) {
            //按图片显示高度与真实高度的比例换算保存的文字大小
            int imageHeight = PublicData.imageHeight;
            int textSizea = Integer.valueOf(lineinfo.getTextSizeList().get(0));
            // Example: saved size 30, displayed height 540 and true height 1080 give 15. The saved
            // entry must parse as an integer, and imageTrueHeight must hold the real height rather
            // than its initial -1.
            textSize = (float) (textSizea * imageHeight) / PublicData.imageTrueHeight;
        }
        TextPaint textpaint = new TextPaint();
        textpaint.setColor(Color.parseColor(lineinfo.getTextColorList().get(0)));
        textpaint.setTextSize(textSize);
        textpaint.setAntiAlias(true);
        //自动换行
        canvas.save();
        float X = lineinfo.getBaseRectX();
        float Y = lineinfo.getBaseRectY();
        StringBuffer stringBuffer = new StringBuffer();
        for (int strindex = 0; strindex < lineinfo.getTextList().size(); strindex++) {
            stringBuffer.append(lineinfo.getTextList().get(strindex));
            if (strindex < lineinfo.getTextList().size() - 1) {
                stringBuffer.append("\r\n");
            }
        }
        StaticLayout layout = new StaticLayout(stringBuffer.toString(), textpaint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 0.9f, 0.0f, true);
        if (isPPT) {
            float edgeY = (canvas.getHeight() - PublicData.imageHeight) / 2;
            // Moves the text up by a tenth of one line's height, the part that the 0.9 sizing
            // leaves unused.
            canvas.translate((float) (X * pointPercent), (float) ((float) (Y * pointPercent) + edgeY - rectTextHeight / listTextSize * 0.1));
        } else {
            float edgeX = (canvas.getWidth() - PublicData.imageWidth) / 2;
            canvas.translate((float) (X * pointPercent) + edgeX, (float) ((float) (Y * pointPercent) - rectTextHeight / listTextSize * 0.1));
        }
        layout.draw(canvas);
        canvas.restore();
    }
}
