/*
 * Bean that fastjson fills from the raw JSON configuration through its setters, matching JSON keys
 * to property names, for example "proxyurl" to setProxyurl. Each of its fourteen fields has the
 * same name as a ConfigType constant, and LoadConfig copies each one into the configuration map
 * under that constant. Fields with no matching key in the JSON stay null.
 */
package com.dramevel.koo_main.config;

public class RawConfig {
    private String proxyurl;
    private String mgurl;
    private String logurl;
    /**
     * The spelling here is what sets the expected JSON key and matches ConfigType.assertsurl.
     */
    private String assertsurl;
    private String playbackmcuurl;
    private String livevarproxyurl;
    private String classmodeurl;
    private String roominfourl;
    private String streamurl;
    private String chatproxyurl;
    private String seturl;
    /**
     * Unlike the other fields, this property name is mixed-case, and it matches
     * ConfigType.advertisInfoUrl; AdvertRequest reads this entry to build its request URL.
     */
    private String advertisInfoUrl;
    private String vmsurl;
    private String voiceupload;

    public String getProxyurl() {
        return proxyurl;
    }

    /**
     * A public setter is what lets fastjson write this private field.
     */
    public void setProxyurl(String proxyurl) {
        this.proxyurl = proxyurl;
    }

    public String getMgurl() {
        return mgurl;
    }

    public void setMgurl(String mgurl) {
        this.mgurl = mgurl;
    }

    public String getLogurl() {
        return logurl;
    }

    public void setLogurl(String logurl) {
        this.logurl = logurl;
    }

    public String getAssertsurl() {
        return assertsurl;
    }

    public void setAssertsurl(String assertsurl) {
        this.assertsurl = assertsurl;
    }

    public String getPlaybackmcuurl() {
        return playbackmcuurl;
    }

    public void setPlaybackmcuurl(String playbackmcuurl) {
        this.playbackmcuurl = playbackmcuurl;
    }

    public String getLivevarproxyurl() {
        return livevarproxyurl;
    }

    public void setLivevarproxyurl(String livevarproxyurl) {
        this.livevarproxyurl = livevarproxyurl;
    }

    public String getClassmodeurl() {
        return classmodeurl;
    }

    public void setClassmodeurl(String classmodeurl) {
        this.classmodeurl = classmodeurl;
    }

    public String getRoominfourl() {
        return roominfourl;
    }

    public void setRoominfourl(String roominfourl) {
        this.roominfourl = roominfourl;
    }

    public String getStreamurl() {
        return streamurl;
    }

    public void setStreamurl(String streamurl) {
        this.streamurl = streamurl;
    }

    public String getChatproxyurl() {
        return chatproxyurl;
    }

    public void setChatproxyurl(String chatproxyurl) {
        this.chatproxyurl = chatproxyurl;
    }

    public String getSeturl() {
        return seturl;
    }

    public void setSeturl(String seturl) {
        this.seturl = seturl;
    }

    public String getAdvertisInfoUrl() {
        return advertisInfoUrl;
    }

    /**
     * Its value is joined with "/RoomAd?roomid=" by AdvertRequest, so it is expected to have no
     * trailing slash.
     */
    public void setAdvertisInfoUrl(String advertisInfoUrl) {
        this.advertisInfoUrl = advertisInfoUrl;
    }

    public String getVmsurl() {
        return vmsurl;
    }

    public void setVmsurl(String vmsurl) {
        this.vmsurl = vmsurl;
    }

    public String getVoiceupload() {
        return voiceupload;
    }

    public void setVoiceupload(String voiceupload) {
        this.voiceupload = voiceupload;
    }

    /**
     * Prints all fourteen fields in declaration order; unset fields appear as the text null inside
     * quotes.
     */
    @Override
    public String toString() {
        return "RawConfig{" +
                "proxyurl='" + proxyurl + '\'' +
                ", mgurl='" + mgurl + '\'' +
                ", logurl='" + logurl + '\'' +
                ", assertsurl='" + assertsurl + '\'' +
                ", playbackmcuurl='" + playbackmcuurl + '\'' +
                ", livevarproxyurl='" + livevarproxyurl + '\'' +
                ", classmodeurl='" + classmodeurl + '\'' +
                ", roominfourl='" + roominfourl + '\'' +
                ", streamurl='" + streamurl + '\'' +
                ", chatproxyurl='" + chatproxyurl + '\'' +
                ", seturl='" + seturl + '\'' +
                ", advertisInfoUrl='" + advertisInfoUrl + '\'' +
                ", vmsurl='" + vmsurl + '\'' +
                ", voiceupload='" + voiceupload + '\'' +
                '}';
    }
}
