package com.dramevel.koo_main.enums;

/**
 * 直播类型: 视频, 音频, 桌面共享, 大班视频
 */
public enum LiveTypeEnum {
    VIDEO, AUDIO, SHAREDESK, BIGVIDEO
}
