/*
 * Drifting watermark: it adds a hidden FloatingView to the activity's content view. A
 * self-rescheduling task on a main-thread Handler then runs every 50 to 60 seconds. Each run picks
 * random start and end points inside rootView's window bounds and plays an 18-second slide that
 * fades in and out. A global layout listener keeps rootView's position and size in the four view
 * fields that start() reads.
 */
package com.dramevel.koo_common.Floating;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import java.util.Random;

/**
 * 全局水印浮层管理类
 * 功能：实现水印浮层
 */
public class FloatingWidget {
    private Context context;

    private ViewGroup decorView;
    private ViewGroup rootView;
    private FloatingView floatingView;
    private Activity activity;

    /**
     * Window position and size of rootView, refreshed on each layout pass; they stay 0 before the
     * first one.
     */
    private int viewX;
    private int viewY;
    private int viewHeight;
    private int viewWidth;

    private Random random;
    private String stuName;
    private String stuId;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable = null;
    private int MAX_TIME_NMUBER = 60000;
    private int MIN_TIME_NMUBER = 50000;

    public FloatingWidget(Context context, ViewGroup rootView, String stuName, String stuId) {
        this.context = context;
        this.rootView = rootView;
        this.stuName = stuName;
        this.stuId = stuId;
        random = new Random();
        initListener(rootView);
        init(context);
    }

    /**
     * 初始化布局 显示学号 名字随机无规则飘动水印
     */
    private void init(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        decorView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        floatingView = new FloatingView(context, stuName, stuId);
        // Stays hidden until the first run, which is itself delayed 50 to 60 seconds.
        floatingView.setVisibility(View.GONE);
        decorView.addView(floatingView);
        // The timer stops when the overlay leaves the window, which happens when the activity is destroyed.
        floatingView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(runnable);
                floatingView.clearAnimation();
            }
        });
        //开始定时器和浮层
        runnable = new Runnable() {
            @Override
            public void run() {
                start();
                //递归调用本runable对象，实现每隔一段时间执行一次
                handler.postDelayed(runnable, getRandomNum(MAX_TIME_NMUBER, MIN_TIME_NMUBER));
            }
        };

        handler.postDelayed(runnable, getRandomNum(MAX_TIME_NMUBER, MIN_TIME_NMUBER));
    }

    /**
     * Runs on every global layout of rootView, so the bounds follow later size or position
     * changes.
     */
    private void initListener(ViewGroup rootView){
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2]; //获取在当前窗口内的绝对坐标
                rootView.getLocationInWindow(location);
                viewX = location[0];
                viewY = location[1];
                viewHeight = rootView.getHeight();
                viewWidth = rootView.getWidth();
            }
        });
    }

    /**
     * 水印飘动过程
     * */
    private void start() {
        // Points run from rootView's left or top edge to 350 px short of its right edge and 240 px
        // short of its bottom. Example: viewX 0 and viewWidth 1080 call getRandomNum(730, 0),
        // giving 0 to 729. They serve as translation offsets from the overlay's laid-out position.
        int fromX = getRandomNum(viewX + viewWidth - 350, viewX);
        int fromY = getRandomNum(viewY + viewHeight - 240, viewY);
        int toX = getRandomNum(viewX + viewWidth - 350, viewX);
        int toY = getRandomNum(viewY + viewHeight - 240, viewY);


        floatingView.setVisibility(View.VISIBLE);
        floatingView.startAnimation(creatAnimation(fromX, toX, fromY, toY));
    }

    /**
     * 生成随机数
     *
     * @param maxNum 最大值
     * @param minNum 最小值
     */
    public int getRandomNum(int maxNum, int minNum) {
        // maxNum must be positive, as Random.nextInt requires. The modulus folds the draw into 0
        // to maxNum minus minNum: getRandomNum(60000, 50000) draws 0 to 59999, % 10001 gives 0 to
        // 10000, so the delay is 50000 to 60000 ms.
        return random.nextInt(maxNum) % (maxNum - minNum + 1) + minNum;
    }


    private Animation creatAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        AnimationSet animationSet = new AnimationSet(true); //支持多种形式的组合

        //平移动画效果，起始x，终点x，起始y，终点y
        TranslateAnimation tlAnim = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        // Over the 18-second slide the view fades in during 0 to 4 s, stays fully opaque from 4 to
        // 14 s, then fades out from 14 s to the end at 18 s.
        tlAnim.setDuration(18000);
        tlAnim.setRepeatCount(0);
        animationSet.addAnimation(tlAnim);

        //alpha
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f,1f);
        alphaAnimation.setDuration(4000);
        animationSet.addAnimation(alphaAnimation);

        AlphaAnimation alphaAnimation1 = new AlphaAnimation(1f,0f);
        alphaAnimation1.setDuration(4000);
        alphaAnimation1.setStartOffset(14000);
        animationSet.addAnimation(alphaAnimation1);


        // Holds the final state until onAnimationEnd clears the animation and hides the view.
        animationSet.setFillAfter(true);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                floatingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                floatingView.clearAnimation();
                floatingView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animationSet;
    }
}
