package com.dramevel.koo_main.enums;

/**
 * 直播状态: 未开始, 直播中, 已结束, 暂停
 */
public enum LiveStatusEnum {
    NOLIVE, LIVING, OVER, PAUSE
}
