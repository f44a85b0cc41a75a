/*
 * Draws an animated circular score gauge: a gray full ring, a coloured arc growing clockwise from
 * the top, and, when built from a ClassBean, the subject, score, test-type label, "%" or "/full
 * mark" and a ranking-improvement line. The constructors set colour, full mark and size as given,
 * then init builds the paints and the two arc bounds, sizes the view to a minHW square and
 * registers a one-shot pre-draw listener. That listener starts the inner thread, which steps
 * score_text and arc_y upward and calls postInvalidate each tick, so onDraw repaints from fields
 * the worker thread keeps changing.
 */
package cn.drasato.vps.parents.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.Utils;

/**
 * 成绩弧形view
 *
 */
public class HomeArc extends View {
    
    private Paint paint_black;
    private Paint paint_white;
    private Paint paint_white_text_bottom;
    private Paint bigScorePaint, smallScorePaint, advancePaint;
    private Paint subjectPaint, testTypePaint;
    private RectF rectf, rectf2;
    /**
     * Target the animation counts up to.
     */
    private int score;
    /**
     * Number shown in the centre, stepped by the animation thread from 0 toward score.
     */
    private int score_text;
    /**
     * Tick counter of the animation thread; the loop ends once it reaches scoreTotal, whatever
     * score is.
     */
    private int score_total;
    /**
     * Sweep of the coloured arc in degrees, written by the animation thread and read by onDraw.
     */
    private float arc_y = 0;
    private int arcColor = 0xdd00bbf0;
    /**
     * Value that fills the whole circle; the first two constructors leave it at 0.
     */
    private float scoreTotal;
    private int bottomTextColor = R.color.black_text_color;
    private String bottomText;
    /**
     * Side of the square the view draws into, the smaller of the host view's height and width; it
     * stays 0 unless a constructor taking a View sets it.
     */
    private float minHW;
    private ClassBean classBean;
    private String type;
    private String subjectName;
    private String rankingChange;

    public HomeArc(Context context, int score) {
        super(context);
        init(score);
    }

    public HomeArc(Context context, int score, String bottomText,int arcColor) {
        super(context);
        this.arcColor = arcColor;
        this.bottomText = bottomText;
        init(score);
    }
    
    public HomeArc(Context context, View view, int score,float total,String bottomText, int arcColor) {
        super(context);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        
        
        // Params of 0 or below (match or wrap) fall back to the measured size, which is 0 until
        // the host view has been laid out; the host view must already have layout params.
        float h = params.height <= 0 ? view.getHeight() : params.height;
        float w = params.width <= 0 ? view.getWidth() : params.width;
        minHW = h > w ? w : h;
       
        this.arcColor = arcColor;
        this.bottomText = bottomText;
        this.scoreTotal = total;
        LogUtil.d("CCC", "total"+total+"   scoreTotal = "+scoreTotal);
        init(score);
    }
    
    public HomeArc(Context context, View view,ClassBean classBean) {
        super(context);
        this.classBean = classBean;
        this.type = classBean.getTestType();
        this.subjectName = classBean.getSubjectName();
        this.rankingChange = classBean.getRankingChange();
       
        // Test type "0" is a percentage, so the full circle is 100; other types parse fullmark,
        // and a non-numeric value makes Float.valueOf throw.
        this.scoreTotal = "0".equals(classBean.getTestType())?100 : Float.valueOf(classBean.getFullmark());
       
        ViewGroup.LayoutParams params = view.getLayoutParams();
        float h = params.height <= 0 ? view.getHeight() : params.height;
        float w = params.width <= 0 ? view.getWidth() : params.width;
        minHW = h > w ? w : h;
       
        this.arcColor = Utils.getArcColor(context, classBean);
        // A missing score counts as 0; a value such as "85.5" is not an integer and makes
        // Integer.valueOf throw.
        int scoreInt = TextUtils.isEmpty(classBean.getScore())?0:Integer.valueOf(classBean.getScore());
        init(scoreInt);
    }

    public void init(int score) {
        this.score = score;
        paint_black = new Paint();
        paint_black.setAntiAlias(true);
        paint_black.setColor(getResources().getColor(R.color.gray_text_color));
        paint_black.setStrokeWidth(2);
        paint_black.setStyle(Paint.Style.STROKE);
        paint_white = new Paint();
        paint_white.setAntiAlias(true);
        paint_white.setColor(arcColor);
        paint_white.setStrokeWidth(4);
        paint_white.setStyle(Paint.Style.STROKE);

        rectf = new RectF();
        // The ring (stroke 2) is inset 4 and the progress arc (stroke 4) inset 2, so each stroke
        // stays inside the bounds; for minHW 200 the arc's stroke reaches from 0 to 200.
        rectf.set(4, 4, minHW - 4, minHW - 4);

        rectf2 = new RectF();
        rectf2.set(2, 2, minHW - 2, minHW - 2);
        
        bigScorePaint = new Paint();
        bigScorePaint.setAntiAlias(true);
        bigScorePaint.setColor(arcColor);
        bigScorePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp60));
        bigScorePaint.setTextAlign(Paint.Align.CENTER);
        bigScorePaint.setStyle(Paint.Style.FILL);
        
        smallScorePaint = new Paint();
        smallScorePaint.setAntiAlias(true);
        smallScorePaint.setColor(arcColor);
        smallScorePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp24));
        smallScorePaint.setTextAlign(Paint.Align.CENTER);
        smallScorePaint.setStyle(Paint.Style.FILL);
        
        advancePaint = new Paint();
        advancePaint.setAntiAlias(true);
        advancePaint.setColor(arcColor);
        advancePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp13));
        advancePaint.setTextAlign(Paint.Align.CENTER);
        advancePaint.setStyle(Paint.Style.FILL);
        
        paint_white_text_bottom = new Paint();
        paint_white_text_bottom.setAntiAlias(true);
        paint_white_text_bottom.setColor(bottomTextColor);
        paint_white_text_bottom.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp18));
        paint_white_text_bottom.setTextAlign(Paint.Align.CENTER);
        paint_white_text_bottom.setStyle(Paint.Style.FILL);
        
        subjectPaint = new Paint();
        subjectPaint.setAntiAlias(true);
        subjectPaint.setColor(getResources().getColor(R.color.black_text_color));
        subjectPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp24));
        subjectPaint.setTextAlign(Paint.Align.CENTER);
        subjectPaint.setStyle(Paint.Style.FILL);
        
        testTypePaint = new Paint();
        testTypePaint.setAntiAlias(true);
        testTypePaint.setColor(getResources().getColor(R.color.test_type_color));
        testTypePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp13));
        testTypePaint.setTextAlign(Paint.Align.CENTER);
        testTypePaint.setStyle(Paint.Style.FILL);
        
        // Forces a minHW by minHW square, replacing any params the caller set.
        setLayoutParams(new ViewGroup.LayoutParams((int)minHW, (int)minHW));
        // The listener removes itself so only one animation thread starts; returning false cancels
        // this first frame, and later frames draw while the thread runs.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                new thread(); // 启动线程
                HomeArc.this.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Arcs start at -90 degrees, the 12 o'clock position, and sweep clockwise by arc_y; score
        // 90 of 150 adds 2.4 degrees per step and ends at 216.
        super.onDraw(canvas);
        //绘制背景圆
        canvas.drawArc(rectf, -90, 360, false, paint_black);
        //绘制进度弧
        canvas.drawArc(rectf2, -90, 1 * arc_y, false, paint_white);
        // Without a ClassBean only the two rings are drawn.
        if (classBean == null) {
            return;
        }
        canvas.drawText(subjectName, minHW*(0.5f), minHW*(0.28f), subjectPaint);
        if(TextUtils.isEmpty(classBean.getScore())){
            canvas.drawText("", minHW*(0.3f), minHW*(0.66f), bigScorePaint);
        }else{
            canvas.drawText(String.valueOf(score_text), minHW*(0.3f), minHW*(0.66f), bigScorePaint);
        }
        canvas.drawText(Utils.getArcTestName(type), minHW*(0.73f), minHW*(0.46f), testTypePaint);
        // Percentage tests show "%"; others show "/" and the full mark cut to an int, so 120.5
        // prints as /120.
        if("0".equals(type)){
            canvas.drawText("%", minHW*(0.6f), minHW*(0.65f), smallScorePaint);
        }else{
            canvas.drawText("/"+(int)scoreTotal, minHW*(0.7f), minHW*(0.65f), smallScorePaint);
        }
  
        // rankingChange must be an integer string; the improvement line appears only when it is
        // positive.
        if(Integer.valueOf(rankingChange)>0){
            canvas.drawText("进步 "+rankingChange+" 名", minHW*(0.5f), minHW*(0.84f), advancePaint);
        }
    }

    /**
     * Starts its own thread in its constructor, so creating it is enough to run the animation.
     */
    class thread implements Runnable {
        private Thread thread;
        private int statek;

        public thread() {
            thread = new Thread(this);
            thread.start();
        }

        @Override
        public void run() {
            // State 0 waits 200 ms before counting, and an interrupt there leaves statek at 0, so
            // the wait repeats; state 1 ticks every 15 ms. With scoreTotal 0 the loop ends after
            // its first pass, so the arc and number never move.
            do {
                switch (statek) {
                case 0:
                    try {
                        Thread.sleep(200); // 开始动画前的等待
                        statek = 1;
                    } catch (InterruptedException e) {
                    }
                    break;
                case 1:
                    try {
                        Thread.sleep(15);
                        // The number and arc stop at score while score_total keeps counting, so
                        // the thread runs about scoreTotal ticks, roughly 1.5 s for a total of
                        // 100; a score above scoreTotal shows only scoreTotal.
                        if (score_text < score){
                            score_text++;
                            arc_y += 360.0 / scoreTotal;
                            LogUtil.d("CCC", "arcy = "+arc_y +"   scoreTotal = "+ scoreTotal);
                        }
                        score_total++;
                        // postInvalidate is needed because this runs off the UI thread; onDraw
                        // then reads the new values on the UI thread.
                        HomeArc.this.postInvalidate();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            } while (score_total < scoreTotal);
           
        }

    }
}
