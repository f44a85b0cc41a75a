/*
 * Maps animation progress through a tangent curve, so motion is fastest at both ends and slowest
 * mid-way.
 */
package com.dramevel.chat.BarrageModule.ThreadUtils;

import android.view.animation.Interpolator;

public class DecelerateAccelerateInterpolator implements Interpolator {
    //input取值范围是0~1，经过getInterpolation后，返回0~1。前一半getInterpolation是在0~0.5（开区间）范围内
    // 也就是说，前一半的动画都不会走完全程，只是走了一个开区间而已。
    // 当input=1的时候，getInterpolation要返回1
    public float getInterpolation(float input) {
        // Input 0 gives tan(-π/4)/2+0.5 = 0, input 0.5 gives 0.5 and input 1 gives 1.
        return (float) Math.tan((2.0f * input - 1.0f) / 4.0f * Math.PI) /2.0f+0.5f;
    }
}
