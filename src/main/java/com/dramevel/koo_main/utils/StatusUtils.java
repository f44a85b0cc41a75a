package com.dramevel.koo_main.utils;

import com.dramevel.koo_common.InterNetListening.NetWorkUtils;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.constant.SysConstant;
import com.dramevel.koo_main.enums.LiveStatusEnum;
import com.dramevel.koo_main.enums.LiveTypeEnum;
import com.dramevel.koo_main.module.ModulePermisionData;
import com.widget.Interface.RoomParams;

public class StatusUtils {

    /**
     * 直播的类型
     *
     * @param status
     * @return
     */
    public static LiveTypeEnum getLiveType(int status) {
        LiveTypeEnum lte;
        // The unknown type, video and any other value all map to VIDEO. Only audio, share desk
        // and big video give other types.
        switch (status) {
            case SysConstant.classLiveType_unkown:
                lte = LiveTypeEnum.VIDEO;
                break;
            case SysConstant.classLiveType_Audio:
                lte = LiveTypeEnum.AUDIO;
                break;
            case SysConstant.classLiveType_video:
                lte = LiveTypeEnum.VIDEO;
                break;
            case SysConstant.classLiveType_ShareDesk:
                lte = LiveTypeEnum.SHAREDESK;
                break;
            case SysConstant.classLiveType_BigVideo:
                lte = LiveTypeEnum.BIGVIDEO;
                break;
            default:
                lte = LiveTypeEnum.VIDEO;
                break;
        }
        return lte;
    }

    public static LiveStatusEnum getLiveStatus(int status) {
        LiveStatusEnum lse;
        // Unknown values fall back to NOLIVE, the same as classMode_OnStart.
        switch (status) {
            case SysConstant.classMode_OnStart:
                lse = LiveStatusEnum.NOLIVE;
                break;
            case SysConstant.classMode_Live:
                lse = LiveStatusEnum.LIVING;
                break;
            case SysConstant.classMode_Over:
                lse = LiveStatusEnum.OVER;
                break;
            case SysConstant.classMode_Pause:
                lse = LiveStatusEnum.PAUSE;
                break;
            default:
                lse = LiveStatusEnum.NOLIVE;
                break;
        }
        return lse;
    }

    /**
     * A null argument returns false.
     */
    public static Boolean isVideoType(LiveTypeEnum liveTypeEnum) {
        return liveTypeEnum == LiveTypeEnum.VIDEO;
    }

    public static Boolean isAudioType(LiveTypeEnum liveTypeEnum) {
        return liveTypeEnum == LiveTypeEnum.AUDIO;
    }

    public static Boolean isShareDeskType(LiveTypeEnum liveTypeEnum) {
        return liveTypeEnum == LiveTypeEnum.SHAREDESK;
    }

    public static Boolean isClassLive(LiveStatusEnum statusEnum) {
        return statusEnum == LiveStatusEnum.LIVING;
    }

    public static Boolean isNoStartClassLive(LiveStatusEnum statusEnum) {
        return statusEnum == LiveStatusEnum.NOLIVE;
    }

    public static Boolean isOverClassLive(LiveStatusEnum statusEnum) {
        return statusEnum == LiveStatusEnum.OVER;
    }

    /** 是否本地回放 */
    public static boolean isLocalPlay() {
        // True only for the local play mode.
        if (AppManager.getParamModule().getPlayMode()!=RoomParams.PLAY_MODE_LOCAL) return false;
        return true;
    }

    /** 是否为koo客户 */
    public static boolean isCustomerKoo() {
        if ("koo".equals(AppManager.getParamModule().getCustomer())) return true;
        return false;
    }

    /** 是否为xdf_shark客户 */
    public static boolean isXDF_shark() {
        if ("xdf_shark".equals(AppManager.getParamModule().getCustomer())) return true;
        return false;
    }

    /** 是否需要流量播放 */
    public static boolean isNeedFreePlay() {
        // All three must hold. A free-play user on 4G gets true; on wifi, or with no network, the
        // result is false.
        if (isFreePlayUser() && !isWifi() && isNetOk()) return true;
        return false;
    }

    /** 是否是流量播放用户*/
    public static boolean isFreePlayUser() {
        // Reads the configured network type from the parameter module, not the live
        // AppManager.netWorkType.
        if (AppManager.getParamModule().getNetWorkType() != RoomParams.NETWORK_UNICOM) return false;
        return true;
    }

    public static boolean isWifi() {
        // The live network type decides here. A value that is none of the NetWorkUtils types is
        // neither wifi nor 4G but still passes isNetOk.
        if (AppManager.netWorkType != NetWorkUtils.NETWORK_WIFI) return false;
        return true;
    }

    public static boolean is4G() {
        if (AppManager.netWorkType != NetWorkUtils.NETWORK_MOBILE) return false;
        return true;
    }

    /**
     * 网络是否ok
     * @return
     */
    public static boolean isNetOk() {
        return AppManager.netWorkType != NetWorkUtils.NETWORK_NONE;
    }

    /**
     * 是否仅wifi播放，true是
     * @return
     */
    public static boolean isOnlyWifiPlay() {
        return AppManager.getParamModule().isOnlyWifyPlay();
    }

    /**
     * 是否可以播放
     * @return
     */
    public static boolean isCan4GPlay() {
        // Play is refused only when the device is not on wifi, wifi-only play is on, and the user
        // is not a free-play user. Whether a network is present is not checked.
        if (isWifi()) return true;
        if (!isOnlyWifiPlay()) return true;
        if (isFreePlayUser()) return true;
        return false;
    }

    /**
     * 模块是否关闭（关闭时提示并返回true）
     * @param module
     * @return
     */
    public static boolean isPermisionModule(String module) {
        // Returns true only when the module maps to isClose. The toast shows as a side effect, so
        // even a plain status check shows the message. A null map gives false.
        if (AppManager.modulePermisionDic!=null) {
            if (AppManager.modulePermisionDic.containsKey(module) && AppManager.modulePermisionDic.get(module) == ModulePermisionData.isClose) {
                ToastUtil.showShort(AppManager.getContext(), R.string.tryListenTip);
                return true;
            }
        }
        return false;
    }

}
