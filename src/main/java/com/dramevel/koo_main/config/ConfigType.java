/*
 * Keys of the shared configuration map; each constant's name() string is the key that Configurater
 * writes and GK reads.
 */
package com.dramevel.koo_main.config;

public enum ConfigType {
    API_HOST, APPLICATION_CONTEXT, CONFIG_READY,
    ICON,
    proxyurl,
    mgurl,
    assertsurl,
    playbackmcuurl,
    livevarproxyurl,
    roominfourl,
    streamurl,
    chatproxyurl,
    seturl,// 设置相关的
    classmodeurl,
    logurl,//日志上传接口
    advertisInfoUrl,//广告接口
    vmsurl,
    voiceupload
}
