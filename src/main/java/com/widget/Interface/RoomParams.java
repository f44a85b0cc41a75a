/*
 * Serializable set of settings for entering a live or playback classroom. RoomUtils puts the whole
 * object into an Intent under SERIAL_KEY, and the classroom activity reads it back from there. The
 * static ints are the allowed values for clientType, playMode, netWorkType and liveType. Their
 * defaults are KOO client, normal play, normal network and normal class.
 */
package com.widget.Interface;

import java.io.Serializable;

public class RoomParams implements Serializable {
    public static final String SERIAL_KEY = "RoomParams";
    public static final String GKReveiverActionName = "com.koolearn.android.receiver.gk";

    public static final int GK_BROADCAST_TYPE_NET = 0;
    public static final int GK_BROADCAST_TYPE_KICKOUT = 1;

    /**
     * Fixed at 1, so a serialized instance still reads back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    // 客户类型
    public static final int CLIENT_TYPE_KOO = 0;
    public static final int CLIENT_TYPE_XDF = 1;
    public static final int CLIENT_TYPE_K12 = 2;

    /*
     * playMode = 1 ：正常播放模式
     * playMode = 2 ：本地回放模式
     */
    // 播放模式 默认为正常播放模式
    public static final int PLAY_MODE_NORMAL = 1;

    // 回放模式
    public static final int PLAY_MODE_LOCAL = 2;

    // 正常网络
    public static final int NETWORK_NORMAL = 0;

    // 联通网络模式
    public static final int NETWORK_UNICOM = 1;

    /**
     * These two are not final; liveType copies LIVETYPE_NORMALCLASS when each instance is created.
     */
    public static int LIVETYPE_NORMALCLASS = 0;

    public static int LIVETYPE_BIGCLASS = 1;
    // 课程Id String
    public String classId;
    public String p;
    public String exStr;
    // 是否是调试模式
    public boolean isDebug = false;
    // 是否是其他模块进入后退出时，返回到直播间
    public boolean isLocal = false;
    public String customer = "koo";

    public boolean isSuportDomainName = true;

    /**
     * liveType 教室类型（有两种类型，RoomParams.LIVETYPE_NORMALCLASS普通直播，
     * RoomParams
     * .LIVETYPE_BIGCLASS大班直播，通过 这个参数，来区分是普通直播还是大班直播）
     */
    public int liveType = LIVETYPE_NORMALCLASS;

    // 播放模式 默认为正常播放模式
    public int playMode = PLAY_MODE_NORMAL;
    // 本地回放路径
    public String loaclPlayPath = null;

    // 是否只允许wifi
    public boolean isOnlyWifiPlay = false;

    // 开发浏览器生产路径
    public String makeUrl = null;
    // 下载区域是否支持页面旋转
    public boolean isRotate = true;
    // 客户类型
    public int clientType = CLIENT_TYPE_KOO;

    // 渠道名称
    public String exparam;
    // 网络类型
    public int netWorkType = NETWORK_NORMAL;

    // 是否支持评测
    public boolean isSupportEvaluate = true;

    // 分隔符及评测地址
    public String sep = null;

    /**
     * Class objects are serializable, so this field survives transport in the Intent.
     */
    public Class<?> shareActivity;

    // 进班超时时间(单位是：分钟)
    public int proDataInterval = 60;

    public boolean isForeEnter = false;// 是否前台进入

    public String url = null;
    /**
     * These Object fields must hold serializable values, or serializing the Bundle fails.
     */
    public Object proObj;
    public Object evaluteObj;

}
