/*
 * Holds the class and user details through plain getters and setters. Every field except userType
 * starts null and can be set. userType has a fixed value and only a getter.
 */
package com.dramevel.koo_main.module;

/**
 * The class and the user taken from RoomParams.p; encryKey is the sign-in string sent to the
 * servers. The user is always a student (user type "0").
 */
public class ClassModule {
    private String webId;
    private String classId;
    private String classKey;
    private String userName;
    private String timeStamp;
    private String webType;
    private String encryKey;
    /**
     * With no setter, every instance reports "0".
     */
    private String userType = "0";

    public String getWebId() {
        return webId;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassKey() {
        return classKey;
    }

    public void setClassKey(String classKey) {
        this.classKey = classKey;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getWebType() {
        return webType;
    }

    public void setWebType(String webType) {
        this.webType = webType;
    }

    public String getEncryKey() {
        return encryKey;
    }

    public void setEncryKey(String encryKey) {
        this.encryKey = encryKey;
    }

    public String getUserType() {
        return userType;
    }
}
