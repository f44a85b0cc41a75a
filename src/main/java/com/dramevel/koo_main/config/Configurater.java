/*
 * Holds app-wide settings in one static WeakHashMap keyed by ConfigType names. The with* methods
 * each store one URL and return this, so calls can be chained; configure() then sets CONFIG_READY
 * to true. getConfiguration(Enum) refuses to read until that flag is true, whereas GK's string
 * lookup reads the map without this check. cleanConfigurater empties the whole map, including the
 * flag.
 */
package com.dramevel.koo_main.config;

import java.util.WeakHashMap;

public class Configurater {
    private static final WeakHashMap<String, Object> GK_CONFIG = new WeakHashMap<>();

    private Configurater() {
        // Runs once, when Holder is first initialised, so the flag starts out false.
        GK_CONFIG.put(ConfigType.CONFIG_READY.name(), false);
    }

    /**
     * JVM class initialisation creates INSTANCE only on the first getInstance call.
     */
    private static class Holder{
        private static final Configurater INSTANCE = new Configurater();
    }

    public static Configurater getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Package-private, so only classes in this package such as GK reach the map directly.
     */
    final WeakHashMap<String, Object> getGKConfigs() {
        return GK_CONFIG;
    }

    public static void cleanConfigurater(){
        GK_CONFIG.clear();
    }

    /**
     * Only sets the flag; nothing checks that any URL was stored beforehand.
     */
    public final void configure() {
        GK_CONFIG.put(ConfigType.CONFIG_READY.name(), true);
    }

    public final Configurater withApiHost(String host) {
        GK_CONFIG.put(ConfigType.API_HOST.name(), host);
        return this;
    }

    public final Configurater withProxyUrl(String url) {
        GK_CONFIG.put(ConfigType.proxyurl.name(), url);
        return this;
    }

    public final Configurater withMGUrl(String url) {
        GK_CONFIG.put(ConfigType.mgurl.name(), url);
        return this;
    }

    public final Configurater withAssetsUrl(String url) {
        GK_CONFIG.put(ConfigType.assertsurl.name(), url);
        return this;
    }

    public final Configurater withPlayBackMcuUrl(String url) {
        GK_CONFIG.put(ConfigType.playbackmcuurl.name(), url);
        return this;
    }

    public final Configurater withLiveVarProxyUrl(String url) {
        GK_CONFIG.put(ConfigType.livevarproxyurl.name(), url);
        return this;
    }

    public final Configurater witchClassModeUrl(String url) {
        GK_CONFIG.put(ConfigType.classmodeurl.name(), url);
        return this;
    }

    public  final Configurater withRoomInfoUrl(String url) {
        GK_CONFIG.put(ConfigType.roominfourl.name(),url);
        return this;
    }

    public  final Configurater withStreamUrl(String url) {
        GK_CONFIG.put(ConfigType.streamurl.name(),url);
        return this;
    }

    public final Configurater witChatProxyUrl(String url) {
        GK_CONFIG.put(ConfigType.chatproxyurl.name(), url);
        return this;
    }

    public final Configurater withSetUrl(String url) {
        GK_CONFIG.put(ConfigType.seturl.name(),url);
        return this;
    }

    public final Configurater withAdvertUrl(String url) {
        GK_CONFIG.put(ConfigType.advertisInfoUrl.name(),url);
        return this;
    }

    public final Configurater withVmsUrl(String url) {
        GK_CONFIG.put(ConfigType.vmsurl.name(),url);
        return this;
    }

    public final Configurater withVoiceupload(String url) {
        GK_CONFIG.put(ConfigType.voiceupload.name(),url);
        return this;
    }

    public final Configurater withLogUrl(String url) {
        GK_CONFIG.put(ConfigType.logurl.name(),url);
        return this;
    }

    private void checkConfiguration(){
        // After cleanConfigurater the flag entry is gone, so get returns null and unboxing it
        // throws NullPointerException instead of this RuntimeException.
        final boolean isReady= (boolean) GK_CONFIG.get(ConfigType.CONFIG_READY.name());
        if(!isReady){
            throw new RuntimeException("Configuration is not ready,cal configure");
        }
    }

    @SuppressWarnings("unchecked")
    final <T> T getConfiguration(Enum<ConfigType> key){
        checkConfiguration();
        return (T)GK_CONFIG.get(key.name());
    }

}
