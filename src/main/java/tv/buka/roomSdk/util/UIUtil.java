package tv.buka.roomSdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes of the room.
 */
public class UIUtil {

    /**
     * The largest 16:9 area that fits the screen in landscape, as {width, height}.
     */
    public static int[] getWidthAndHeightToSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = Math.max(dm.widthPixels, dm.heightPixels);
        int height = Math.min(dm.widthPixels, dm.heightPixels);
        if (width * 9 > height * 16) {
            width = height * 16 / 9;
        } else {
            height = width * 9 / 16;
        }
        return new int[]{width, height};
    }
}
