package com.dramevel.koo_main.module;

/**
 * Module names in RoomParams.exparam ("chat_0|evaluation_1"), and the value that closes one.
 */
public class ModulePermisionData {
    public static String CHAT_MODULE = "chat";
    public static String EVALUATION_MODULE = "evaluation";
    public static int isClose = 0;
}
