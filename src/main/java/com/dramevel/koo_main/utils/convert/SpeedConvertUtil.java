/*
 * Converts playback-speed menu labels such as "1.25X" into float rates, and treats "1.0X" as the
 * default label.
 */
package com.dramevel.koo_main.utils.convert;

import com.dramevel.koo_core.utils.StringUtils;

public class SpeedConvertUtil {

    /**
     * 根据菜单选择的播放速度获取到真实的播放速度值
     * @param menuSpeedName
     * @return
     */
    public static float getSpeedValue(String menuSpeedName) {

        // Empty or unknown labels keep this rate, so "3.0X" gives 1f.
        float speedValue = 1f;
        if(!StringUtils.isEmpty(menuSpeedName)){
            if(menuSpeedName.equals("0.8X")){
                speedValue = 0.8f;
            } else if(menuSpeedName.equals("1.0X")){
                speedValue = 1.0f;
            } else if(menuSpeedName.equals("1.25X")){
                speedValue = 1.25f;
            }else if(menuSpeedName.equals("1.5X")){
                speedValue = 1.5f;
            }else if(menuSpeedName.equals("2.0X")){
                speedValue = 2.0f;
            }
        }

        return speedValue;
    }

    /**
     * 是否为默认的播放速度
     * @param speedName 倍速点击名称
     * @return
     */
    public static boolean isDefaultSpeed(String speedName) {
        // Needs an exact match, so "1X" is not the default, and a null name throws.
        return speedName.equals("1.0X");
    }

    /**
     * 当前选择的倍速名称
     * @param speedName 倍速点击名称
     * @return
     */
    public static String getSpeedName(String speedName) {
        // Maps null or empty names to the default label, so the result can safely go to
        // isDefaultSpeed.
        return StringUtils.isEmpty(speedName)?"1.0X":speedName;
    }
}
