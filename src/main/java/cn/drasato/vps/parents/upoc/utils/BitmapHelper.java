package cn.drasato.vps.parents.upoc.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * One shared xUtils BitmapUtils for the study screens, so they share one image cache.
 */
public class BitmapHelper {

    private static BitmapUtils bitmapUtils;

    public static synchronized BitmapUtils getBitmapUtils(Context context) {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(context.getApplicationContext());
        }
        return bitmapUtils;
    }
}
