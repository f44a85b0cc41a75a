/*
 * Static entry point to Configurater: init stores the Context under APPLICATION_CONTEXT and
 * returns the builder for chaining the with* calls. The getters read the shared map directly and
 * never check CONFIG_READY.
 */
package com.dramevel.koo_main.config;

import android.content.Context;

import java.util.WeakHashMap;

public class GK {
    public static Configurater init(Context context) {
        getConfiguration().put(ConfigType.APPLICATION_CONTEXT.name(), context);
        return Configurater.getInstance();
    }

    public static WeakHashMap<String, Object> getConfiguration() {
        return Configurater.getInstance().getGKConfigs();
    }

    public static Object getConfiguration(String key) {
        return Configurater.getInstance().getGKConfigs().get(key);
    }

    public static Context getApplicationContext() {
        return (Context) getConfiguration().get(ConfigType.APPLICATION_CONTEXT.name());
    }

    public static Configurater getConfigurater(){
        return Configurater.getInstance();
    }
}
