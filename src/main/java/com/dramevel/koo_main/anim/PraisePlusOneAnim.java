/*
 * Shows a "+1" child view that fades in and then fades out, starting from wherever the view
 * currently sits. playAnim first calls stopAnim, places the view at its current coordinates, and
 * starts a new AnimatorSet that runs the two alpha animators in sequence. stopAnim hides the view
 * and cancels the set kept in animatorAllSet.
 */
package com.dramevel.koo_main.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.dramevel.koo_main.R;
import com.dramevel.koo_main.view.BaseLayout;

public class PraisePlusOneAnim extends BaseLayout {
    private View mPlusOnewView;

    private AnimatorSet animatorAllSet= null;

    public PraisePlusOneAnim(Context context) {
        super(context);
    }

    public PraisePlusOneAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PraisePlusOneAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        mPlusOnewView = bindViewId(R.id.plusOne_tv);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_praiseplusoneanim;
    }

    @Override
    protected void initData() {

    }

    /**
     *  飞出的方法
     */
    public void playAnim() {
        // Cancels any running set so that a repeated call restarts the fade from zero instead of
        // overlapping it.
        stopAnim();
        //开始位置的点
        Point startrandomPoint = getStartPoint();
        //结束位置的点
        Point endradomPoint = getEndPoint();
        //设置可视
        setVisibility(View.VISIBLE);
        //初始显示在开始位置
        setX(startrandomPoint.x);
        setY(startrandomPoint.y);

        //属性动画，位移动画
        ObjectAnimator moveX = ObjectAnimator.ofFloat(this, "translationX", startrandomPoint.x,endradomPoint.x);
        ObjectAnimator moveY = ObjectAnimator.ofFloat(this, "translationY", startrandomPoint.y,endradomPoint.y);

        moveX.setDuration(4000);
        moveY.setDuration(4000);

        //明显消失效果
        ObjectAnimator alphaAnimLight = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f, 1f);
        // Three values spread evenly over the duration, so alpha reaches 1 at 500 ms and then
        // holds until 1000 ms.
        alphaAnimLight.setDuration(1000);

        ObjectAnimator alphaAnimDim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f, 0f);
        // Likewise, alpha reaches 0 at 1000 ms and holds there, so one full cycle lasts 3000 ms,
        // and afterwards the view stays VISIBLE with alpha 0.
        alphaAnimDim.setDuration(2000);

        //一起干活
        animatorAllSet = new AnimatorSet();
        // before() runs the fades one after the other on the alpha property: 0→1 over 1000 ms,
        // then 1→0 over 2000 ms.
        animatorAllSet.play(alphaAnimLight).before(alphaAnimDim);

        animatorAllSet.start();
    }

    /**
     *  停止动画并隐藏
     */
    public void stopAnim() {
        // Does nothing before the first playAnim; alpha is reset to 0 so that the next fade-in
        // starts from fully transparent.
        if(animatorAllSet !=null){
            setVisibility(View.INVISIBLE);
            setAlpha(0);
            animatorAllSet.cancel();
        }
    }

    public Point getStartPoint() {
        Point p = new Point();
        // The float position is truncated to whole pixels.
        p.x = (int) this.getX();
        p.y = (int)this.getY();
        return p;
    }

    public Point getEndPoint() {
        Point p = new Point();
        p.x = (int) this.getX();
        // Android's y axis grows downward, so this point is 1000 px below the current position.
        p.y = (int)this.getY()+1000;
        return p;
    }
}
