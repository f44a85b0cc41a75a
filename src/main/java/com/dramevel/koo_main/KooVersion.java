/*
 * Holds the release and update version labels; getFullVersion joins them with one space, release
 * first.
 */
package com.dramevel.koo_main;

public class KooVersion {
    public static final String releaseVersion  = "V1.0.1";         //def default version
    //Main updateVersion
    public static final String updateVersion = "VMain2018111502";

    public static String getFullVersion()
    {
        return releaseVersion + " "+ updateVersion;
    }

}
