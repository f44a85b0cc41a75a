/*
 * Holds the whiteboard version strings; getFullVersion joins the release and update versions with
 * one space.
 */
package com.example.whiteboard;

public class WhiteBoardVersion {
    public static final String updateVersion = "whiteboard_update_V2018091901";

    public static final String releaseVersion = "whiteboard_release_V1.0.0";

    public static String getFullVersion() {
        return releaseVersion + " " + updateVersion ;
    }
}
