/*
 * Collects the fields of one log record for LogToServer, which reads them directly within the
 * package. post() sends at once, because constructing LogToServer performs the send.
 */
package com.dramevel.koo_common.LogModule;

/**
 * 构造器模式：发送log到后台的配置项参数
 * */
public class ServerParamBuilder {
    String info = "";
    String model = "";
    String url = "";
    int level;//log级别 0-info 1-debug 2-warn 3-error 4-fatal 5-notice
    /**
     * Null unless set; it then reaches the JSON as the text null.
     */
    String userId;

    /**
     * Defaults url to the shared post URL at creation time; url() overrides it for this record
     * only.
     */
    public ServerParamBuilder(String postUrl) {
        url = postUrl;
    }

    public ServerParamBuilder url(String url) {
        this.url = url;
        return this;
    }

    public ServerParamBuilder level(int level) {
        this.level = level;
        return this;
    }

    public ServerParamBuilder userId(String userId) {
        this.userId = userId;
        return this;
    }

    public ServerParamBuilder info(String info) {
        this.info = info;
        return this;
    }

    public ServerParamBuilder model(String model) {
        this.model = model;
        return this;
    }

    public LogToServer post(final OkHttpCallBack okHttpCallBack) {
        return new LogToServer(this,okHttpCallBack);
    }

    public LogToServer post() {
        return new LogToServer(this, null);
    }
}
