/*
 * Fluent builder that collects connection parameters, the server address, an encryption flag and
 * callbacks, then picks the client class from the interface that the message callback implements.
 * Every setter returns the builder so calls chain, and nothing is checked until build.
 */
package com.dramevel.koo_rtmpt;

import com.dramevel.koo_core.utils.StringUtils;
import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectCallBack;
import com.dramevel.koo_rtmpt.callback.IConnectChatMsg;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectLiveMsg;
import com.dramevel.koo_rtmpt.callback.IConnectLiveVerMsg;
import com.dramevel.koo_rtmpt.callback.IConnectPlayBackMsg;
import com.dramevel.koo_rtmpt.callback.IConnectSuccess;
import com.dramevel.koo_rtmpt.callback.ILocalCacheMsg;

import java.util.Map;

import org.red5.io.utils.ObjectMap;

@SuppressWarnings("ALL")
public class ConnectClientBuilder {

    private Map<String, String> params;
    private String ip;
    private int port;
    private String domain;
    private boolean encrypted;

    private IConnectCallBack mIConnectCallBack;
    private IConnectError mIConnectError;
    private IConnectFailure mIConnectFailure;
    private IConnectSuccess mIConnectSuccess;

    public ConnectClientBuilder() {
        // Starts empty and unencrypted; ip, domain and the callbacks stay null and port stays 0
        // unless set.
        params = new ObjectMap<>();
        encrypted = false;
    }

    public final ConnectClientBuilder param(String key, String value) {
        Boolean isLegal = true;
        // An empty UserInfoSEx value is dropped, so an earlier non-empty one is kept; any other
        // key, including an empty key, is stored and replaces a previous value.
        if ("UserInfoSEx".equals(key) && StringUtils.isEmpty(value)) isLegal = false;
        if (isLegal) {
            params.put(key, value);
        }
        return this;
    }

    public final ConnectClientBuilder params(Map<String, String> params) {
        // Bypasses the UserInfoSEx check in param and overwrites keys that are already present.
        this.params.putAll(params);
        return this;
    }

    public final ConnectClientBuilder address(String ip, int port, String domain) {
        this.ip = ip;
        this.port = port;
        // domain is handed to the client constructors as their path argument.
        this.domain = domain;
        return this;
    }

    public final ConnectClientBuilder encrypted(boolean encrypted) {
        this.encrypted = encrypted;
        return this;
    }

    public final ConnectClientBuilder success(IConnectSuccess iConnectSuccess) {
        this.mIConnectSuccess = iConnectSuccess;
        return this;
    }

    public final ConnectClientBuilder error(IConnectError iConnectError) {
        this.mIConnectError = iConnectError;
        return this;
    }

    public final ConnectClientBuilder failure(IConnectFailure iConnectFailure) {
        this.mIConnectFailure = iConnectFailure;
        return this;
    }

    public final ConnectClientBuilder connectMsg(IConnectCallBack iConnectCallBack) {
        this.mIConnectCallBack = iConnectCallBack;
        return this;
    }

    public final BaseConnectClient build() {
        // Checks run in this order and the first match wins, so a callback implementing several
        // interfaces, such as both IConnectLiveMsg and IConnectChatMsg, yields a
        // LiveConnectClient.
        if (mIConnectCallBack instanceof IConnectLiveMsg) {
            return new LiveConnectClient(params, ip, port, domain, encrypted, mIConnectSuccess, mIConnectFailure, mIConnectError, mIConnectCallBack);
        } else if (mIConnectCallBack instanceof IConnectPlayBackMsg) {
            return new PlayBackConnectClient(params, ip, port, domain, encrypted, mIConnectSuccess, mIConnectFailure, mIConnectError, mIConnectCallBack);
        } else if (mIConnectCallBack instanceof IConnectChatMsg) {
            return new ChatConnectClient(params, ip, port, domain, encrypted, mIConnectSuccess, mIConnectFailure, mIConnectError, mIConnectCallBack);
        } else if (mIConnectCallBack instanceof ILocalCacheMsg) {
            return new LocalCacheClient(params, ip, port, domain, encrypted, mIConnectSuccess, mIConnectFailure, mIConnectError, mIConnectCallBack);
        }
        else if (mIConnectCallBack instanceof IConnectLiveVerMsg) {
            return new LiveVerConnectClient(params, ip, port, domain, encrypted, mIConnectSuccess, mIConnectFailure, mIConnectError, mIConnectCallBack);
        }
        else{
            // Reached when no callback was set, since instanceof is false for null, or when the
            // callback implements none of the five interfaces.
            return null;
        }
    }
}
