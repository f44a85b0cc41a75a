/*
 * Builds horizontal slide animations whose length in time grows with the distance moved.
 */
package com.dramevel.chat.BarrageModule.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.dramevel.chat.BarrageModule.ThreadUtils.DecelerateAccelerateInterpolator;

public class AnimationHelper {

    public static Animation createTranslateAnim(Context context , int startX, int endX) {


        TranslateAnimation tlAnim = new TranslateAnimation(startX,
                endX, 0, 0);
        // Takes 3500 ms per full screen width: on a 1080-pixel screen, 1080 to 0 lasts 3500 ms and
        // a 540-pixel move lasts 1750 ms.
        long duration = (long) (Math.abs(endX - startX) * 1.0f / ScreenUtils.getScreenWidth(context) * 3500);
        tlAnim.setDuration(duration);
        tlAnim.setInterpolator(new DecelerateAccelerateInterpolator());
        // Keeps the view at endX once the animation ends.
        tlAnim.setFillAfter(true);

        return tlAnim;
    }

}
