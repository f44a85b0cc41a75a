/*
 * Holds the module's release and update version strings.
 */
package com.dramevel.chat;

/**
 * 前言：每个module都有自己的版本号。
 * releaseVersion格式：业务名_大版号.中版本号.小版本号
 * updateVersion格式：update_时间(年月日版本号)
 *
 */

public class ChatVersion {

    public static final String releaseVersion="chat_release_V1.0.0";//发布版本

    public static final String updateVersion="chat_update_V2018092701";//更新版本，最后两位数是这一天的第几个版本号


    /**
     * 获取发布版本和更新版本
     *
     * @return
     */
    public static String getFullVersion(){

        // Joins the two with a single space, release first.
        return releaseVersion+" "+updateVersion;
    }

}
