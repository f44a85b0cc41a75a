/*
 * Holds the common module's version strings and joins them with one space.
 */
package com.dramevel.koo_common;

/**
 * 版本管理
 */
public class CommonVersion {
    public static final String releaseVersion = "common_release_V1.0.0";
    public static final String updateVersion = "common_update_V2018092102";

    public static String getFullVersion() {
        return releaseVersion + " " + updateVersion;
    }
}
