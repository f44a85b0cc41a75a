/*
 * Shrinks a view to 70% of its size over 150 ms on a decelerating curve when pressed, and scales
 * it back to full size on release.
 */
package com.gartaria;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class DefaultClickEffectScaleAnimate implements ViewClickEffect {
    private TimeInterpolator interpolator = new DecelerateInterpolator();
    private static final float scale = 0.7F;
    private static final int duration = 150;

    @Override
    public void onPressedEffect(View view) {
        view.animate().scaleX(scale).scaleY(scale).setDuration(duration)
                .setInterpolator(interpolator);

    }

    @Override
    public void onUnPressedEffect(View view) {
        // No duration is set here, so the release runs with whatever duration the view's animator
        // already holds.
        view.animate().scaleX(1.0f).scaleY(1.0f).setInterpolator(interpolator);
    }

}
