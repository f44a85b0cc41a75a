/*
 * Stand-in for Vitamio's library loader. The stand-in MediaPlayer needs no native libraries, so
 * there is nothing to load.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
