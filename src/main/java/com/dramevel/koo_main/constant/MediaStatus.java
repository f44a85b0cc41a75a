package com.dramevel.koo_main.constant;

/**
 * Whether playback should start again when the player is free: set when something else (a call,
 * the background) paused it.
 */
public class MediaStatus {
    public static boolean isNeedPlay = false;
}
