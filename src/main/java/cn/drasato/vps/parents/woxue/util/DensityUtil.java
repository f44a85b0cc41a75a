package cn.drasato.vps.parents.woxue.util;

import android.content.Context;

/**
 * Screen unit conversion of the shop screens.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return cn.drasato.vps.parents.utils.Utils.dip2px(context, dpValue);
    }
}
