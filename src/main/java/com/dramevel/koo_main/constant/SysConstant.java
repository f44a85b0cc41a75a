/*
 * Holds app-wide constants as public static fields: customer and domain strings, integer codes for
 * layouts, user types, play modes, class states, live types and mic and camera status, and storage
 * paths. The paths are built from the external storage directory once, when the class is first
 * loaded. localCacheFileRoomPath is the only field that is not final, so other code can reassign
 * it and every later reader sees the new value.
 */
package com.dramevel.koo_main.constant;

import android.os.Environment;

/**
 * 用于定义系统的一些常量信息
 */
public class SysConstant {

    public static final String CUSTOMER_XDF_SHARK = "xdf_shark";
    public static final String CUSTOMER_KOO      = "koo";

    public static final String UNICOM_DOMAIN_LIVE = "xindf.live.17wo.cn";
    public static final String UNICOM_DOMAIN_VOD = "cdngslb.17wo.cn";

    // 常用变量定义
    public static final int    WBLAYOUT                  = 1; // 文档模式
    public static final int    VIDELLAYOUT               = 2; // 视频模式

    public static final int    USER_TYPE_STUDENT         = 0; // 学生
    public static final int    USER_TYPE_TEACHER         = 1; // 老师
    public static final int    USER_TYPE_ADMIN           = 2; // 管理员

    public static final int    PLAY_MODE_NORMAL          = 1; // 正常模式
    public static final int    PLAY_MODE_LOCAL           = 2; // 本地模式

    public static final int    MAX_CONNECT               = 20;
    public static final int    DELAY_CONNECT_TIME        = 2 * 1000;  //延迟链接时间
    public static final int    LIVE_MODE_TYPE_NORMAL     = 0;
    public static final int    LIVE_MODE_TYPE_BIGCLASS   = 1;

    /**
     * Both arrays are final but their elements are not, so the contents can still be changed; each
     * currently holds the single ISP code 3.
     */
    public static final int[]    expIspArrForLiveProxy     = new int[]{3}; //直播中异常ISP定义
    public static final int[]    expIspArrForLiveMg        = new int[]{3};

    public static final int    MUSIC_PLAY                = 1;
    public static final int    MUSIC_STOP                = 0;

    /** 课程当前的状态  **/
    public static final int    classMode_OnStart         = 0;
    public static final int    classMode_Live            = 1;
    public static final int    classMode_Over            = 2;
    public static final int    classMode_Pause           = 3;

    public static final int    classLiveType_unkown      = 0;
    public static final int    classLiveType_Audio       = 1;
    public static final int    classLiveType_video       = 2;
    public static final int    classLiveType_ShareDesk   = 3;
    public static final int    classLiveType_BigVideo    = 4;

    public static final int    MINVIDEO_TIME             = 5;

    public static final int    micStatus_Open            = 1;
    public static final int    micStatus_NotOpen         = 0;

    public static final int    cameraStatus_Open         = 1;
    public static final int    cameraStatus_NotOpen      = 0;

    public static final int    encryKey                  = 0x51;

    /**
     * Read once, when the class loads; a later change in the storage location is not reflected
     * here.
     */
    public static final String sdcardPath                = Environment.getExternalStorageDirectory().getPath();
    public static final String localCacheFiledirName     = "gkdownloads";
    /**
     * Built as sdcardPath + "/" + localCacheFiledirName; for example, external storage at
     * /storage/emulated/0 gives /storage/emulated/0/gkdownloads.
     */
    public static String       localCacheFileRoomPath    = sdcardPath + "/" + localCacheFiledirName;

    /**
     * Starts with "?", so it can only be appended as-is to a URL that has no query part yet.
     */
    public static final String DEFAULTONLYAUDIO          = "?only-audio=1";

    //媒体文件存储根目录
    public static final String MEDIA_PATH                = Environment.getExternalStorageDirectory() + "/";

    public static final String EVALUTE_BROADCASTSERVER   = "com.koolearn.android.receiver.livevaluate";

    public static final String CHATAPPNAME = "ChatServer";
    public static final String LIVEVERAPPNAME = "LoginServer";
    public static final String PROXYAPPNAME = "roomproxy";
    public static final String MGAPPNAME = "mediaserver";
    public static final String VODAPPNAME = "vod";

    /** 整个软件默认下载路径  **/
    public static final String DOWNLOAD_DEFAULT_PATH = "/storage/emulated/0/Android/data/******/files/Download/";

}
