/*
 * Bundles a user's web id, name, user id and two integer kind codes as plain getter and setter
 * state, with no checks or defaults beyond Java's null for strings and 0 for ints.
 */
package com.dramevel.koo_main.module;

public class UserProfile {
    private String webId;
    private String name;
    private String userId;
    /**
     * userType and accountType stay 0 until set; what each number means is not defined here.
     */
    private int userType;
    private int accountType;

    public String getWebId() {
        return webId;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }
}
