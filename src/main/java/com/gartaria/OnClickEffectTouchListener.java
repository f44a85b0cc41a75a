/*
 * Forwards touch presses and releases to a replaceable ViewClickEffect, which is the scale
 * animation by default. Up and cancel both restore the view, so a gesture the system cancels still
 * returns the view to normal.
 */
package com.gartaria;

import android.view.MotionEvent;
import android.view.View;

public class OnClickEffectTouchListener implements View.OnTouchListener {
    private ViewClickEffect mViewClickEffect = new DefaultClickEffectScaleAnimate();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mViewClickEffect.onPressedEffect(v);
            break;
        case MotionEvent.ACTION_UP:
            mViewClickEffect.onUnPressedEffect(v);
            break;
        case MotionEvent.ACTION_CANCEL:
            mViewClickEffect.onUnPressedEffect(v);
            break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;// 返回false，不处理onTouch事件
    }

    /**
     * 获取点击效果
     */
    public ViewClickEffect getViewClickEffect() {
        return mViewClickEffect;
    }

    /**
     * 设置点击效果
     */
    public void setViewClickEffect(ViewClickEffect viewClickEffect) {
        // The effect must be non-null, because onTouch calls it without a check.
        this.mViewClickEffect = viewClickEffect;
    }

}
