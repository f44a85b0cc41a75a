/*
 * Carries the options the front end supplies for one playback session. Every value is set once
 * through the single constructor. After that, only the network type and the Wi-Fi-only flag can
 * change through setters, and all other values are read-only.
 */
package com.dramevel.koo_main.module;

/**
 * 前端传过来的参数的实体类
 */
public final class ParamModule {
    /**
     * The 60 here and the true on isSupportEvaluate are always overwritten, since the only
     * constructor assigns both from its arguments.
     */
    private int proDataInterval = 60;
    /**
     * One of the two fields with a setter, so its value can differ from what the constructor was
     * given.
     */
    private int netWorkType = 0;
    private final int playMode;// 0表示直接输入流地址进行直播，1表示直接输入流地址进行点播，2表示直接输入流ID进行直播
    private boolean isSupportEvaluate = true;
    private final boolean isNeibu;
    private final String evaluateUrl;
    private final boolean isDebug;
    private final String specifyUrl;
    /**
     * Not final, so setOnlyWifyPlay can change it after construction.
     */
    private boolean isOnlyWifyPlay;
    private final String localPlayPath;
    private final String customer;
    private final String classid;
    private final String exp;
    private final String sep;
    private final Object evaluteObj;
    private final boolean isForeEnter;
    private final String p;
    private final Object proObj;

    /**
     * Takes eighteen arguments, with several of the same type next to each other, such as
     * localPlayPath, customer, classid and exp, which are all Strings. A swapped argument
     * therefore compiles without error, so calls must match this order exactly.
     */
    public ParamModule(boolean isNeibu, String evaluateUrl, boolean isDebug, String specifyUrl, boolean isOnlyWifyPlay, String localPlayPath, String customer, String classid, String exp, int playMode, String sep, Object evaluteObj, int proDataInterval, int netWorkType, boolean isForeEnter, boolean isSupportEvaluate, String p, Object proObj) {
        this.isNeibu = isNeibu;
        this.evaluateUrl = evaluateUrl;
        this.isDebug = isDebug;
        this.specifyUrl = specifyUrl;
        this.isOnlyWifyPlay = isOnlyWifyPlay;
        this.localPlayPath = localPlayPath;
        this.customer = customer;
        this.classid = classid;
        // A null exp is stored as "", so getExp never returns null. The other String fields are
        // stored as given and may be null.
        this.exp = exp==null?"":exp;
        this.playMode = playMode;
        this.sep = sep;
        this.evaluteObj=evaluteObj;
        this.proDataInterval = proDataInterval;
        this.netWorkType = netWorkType;
        this.isForeEnter = isForeEnter;
        this.isSupportEvaluate = isSupportEvaluate;
        this.p = p;
        this.proObj = proObj;
    }

    public boolean isNeibu() {
        return isNeibu;
    }

    public String getEvaluateUrl() {
        return evaluateUrl;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public String getSpecifyUrl() {
        return specifyUrl;
    }

    public boolean isOnlyWifyPlay() {
        return isOnlyWifyPlay;
    }

    public String getLocalPlayPath() {
        return localPlayPath;
    }

    public String getCustomer() {
        return customer;
    }

    public String getClassid() {
        return classid;
    }

    public String getExp() {
        return exp;
    }

    public int getPlayMode() {
        return playMode;
    }

    public String getSep() {
        return this.sep;
    }
    public Object getEvaluteObj(){
        return this.evaluteObj;
    }

    public int getProDataInterval(){
        return this.proDataInterval;
    }

    public int getNetWorkType(){
        return this.netWorkType;
    }

    public void setNetWorkType(int netWorkType){
        this.netWorkType = netWorkType;
    }

    public void setOnlyWifyPlay(boolean isOnlyWifyPlay){
        this.isOnlyWifyPlay = isOnlyWifyPlay;
    }

    public boolean isForeEnter(){
        return this.isForeEnter;
    }

    public boolean isSupportEvaluate(){
        return this.isSupportEvaluate;
    }

    public String getP(){
        return this.p;
    }

    public Object getProObj(){
        return this.proObj;
    }
}
