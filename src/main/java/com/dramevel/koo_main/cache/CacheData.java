/*
 * Keeps player settings in GKPreference: a speed name shared by all classes and a playback
 * progress stored under the class id itself as a decimal string. loadCacheData must run first,
 * because it sets classId, which addProgressCacheData uses as its key, and it fills the in-memory
 * copies that the getters return. The boolean flags are read from and written to the preference
 * store directly.
 */
package com.dramevel.koo_main.cache;

import android.content.Context;

import com.dramevel.koo_core.utils.StringUtils;
import com.dramevel.koo_core.utils.storage.GKPreference;

public class CacheData {
    private static CacheData INSTANCE = new CacheData();
    private String classId;
    private String speedName;
    private long progress;
    public static final String KEY_SPEED = "speedName";
    public static final String KEY_PROGRESS = "progress";
    public static final String KEY_BACKPLAY = "backplay";
    public static final String KEY_MESSAGE = "messageshow";

    public static CacheData getInstance() {
        return INSTANCE;
    }

    public String getSpeedName() {
        return speedName;
    }

    public long getProgress() {
        return progress;
    }

    public void loadCacheData(String classId){
        this.classId = classId;
        speedName = GKPreference.getCustomAppProfile(KEY_SPEED);
        // An empty stored value is normalised to null so that callers test a single "unset" case.
        if(StringUtils.isEmpty(speedName)){
            speedName = null;
        }
        String progressStr = GKPreference.getCustomAppProfile(classId);
        if (StringUtils.isEmpty(progressStr)){
            progress = 0;
        }else{
            // A stored value that is not a decimal number makes parseLong throw
            // NumberFormatException.
            progress = Long.parseLong(progressStr);
        }
    }

    public void addCacheData(String key,String value){
        GKPreference.addCustomAppProfile(key,value);
    }

    public void addSpeedCacheData(String value){
        speedName = value;
        addCacheData(KEY_SPEED,value);
    }

    public void addProgressCacheData(Long progress){
        // Writes under the classId from the last loadCacheData call.
        addCacheData(classId,progress+"");
        this.progress = progress;
    }

    public void cleanAllCache(){
        GKPreference.clearAppPreferences();
    }

    public void cleanAllCache(Context context){
        // Initialises the store with the given context before clearing it.
        GKPreference.init(context);
        GKPreference.clearAppPreferences();
    }

    public void setNotSupportBackPlay(boolean isBackPlay){
        GKPreference.setAppFlag(KEY_BACKPLAY,isBackPlay);
    }

    public boolean isNotSupportBackPlay(){
       return GKPreference.getAppFlag(KEY_BACKPLAY);
    }

    public boolean isMessageShow(){
        return GKPreference.getAppFlag(KEY_MESSAGE);
    }

    public void setMessageShow(){
        GKPreference.setAppFlag(KEY_MESSAGE,true);
    }

}
