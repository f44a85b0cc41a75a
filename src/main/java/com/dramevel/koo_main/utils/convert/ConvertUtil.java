/*
 * Resolves a string resource id through AppManager's shared context, returning an empty string
 * when that context is null.
 */
package com.dramevel.koo_main.utils.convert;

import com.dramevel.koo_main.AppManager;

public class ConvertUtil {

    /**
     * 根据字串资源id获取字串
     * @param resId
     * @return
     */
    public static String getStrByResId(int resId){
        return AppManager.mContext!=null? AppManager.mContext.getString(resId):"";
    }
}
