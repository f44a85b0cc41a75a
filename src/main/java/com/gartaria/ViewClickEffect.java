package com.gartaria;

import android.view.View;

/**
 * this interface defines 2 methods given a possibility to customize view's
 * different pressed state indications
 *
 */
public interface ViewClickEffect {

    /**
     * called when view is touched
     */
    void onPressedEffect(View view);

    /**
     * called when view is left
     */
    void onUnPressedEffect(View view);
}
