/*
 * Resolves the servers for an RTMP live session through two chained HTTP requests: first the proxy
 * address list, then the media server list, both keyed by the class id stored in initServer. The
 * media request starts only from the proxy request's success path, so onHandlerOver fires once
 * both lists are parsed and filtered. A failure in either step reports onHandlerError and stops
 * the chain. Both getters return null until their step succeeds.
 */
package com.dramevel.koo_main.handler;

import com.dramevel.koo_log.KLog;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.constant.SysConstant;
import com.dramevel.koo_main.manager.AddrListManager;
import com.dramevel.koo_main.net.HttpRequest;
import com.dramevel.koo_main.utils.filter.LineFilterUtils;

/**
 * 直播服务类，包括rtmp直播连接的直播服务器，rtmp代理服务器地址
 */
public class LiveServerHandler {
    private String mClassId;

    //媒体服务器地址列表
    private AddrListManager mMediaListManager;

    //rtmp代理服务器地址
    private AddrListManager mProxyAddrListManager;
    /**
     * Only startTestSpeed creates and uses this.
     */
    private ProxyTestSpeed mProxyTestSpeed;

    private IServerHandlerListener mIServerHandlerListener;

    public LiveServerHandler() {

    }

    public interface IServerHandlerListener {
        void onHandlerOver();

        void onHandlerError(int code, String msg);
    }

    public void setIServerHandlerListener(IServerHandlerListener mIServerHandlerListener) {
        this.mIServerHandlerListener = mIServerHandlerListener;
    }

    public AddrListManager getMediaListManager() {
        return mMediaListManager;
    }

    public AddrListManager getProxyAddrListManager() {
        return mProxyAddrListManager;
    }

    /**
     * Entry point. The id is saved before the first request because both request URLs read the
     * field.
     */
    public void initServer(String classId) {
        this.mClassId = classId;
        initProxyServer();
    }
    /**
     * 请求代理服务器地址列表，成功后请求媒体服务器地址
     */
    private void initProxyServer() {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIResponseCallBack(new HttpRequest.IResponseListener() {

            @Override
            public void onSuccess(String info) {
                // A null result from parse counts as a parse failure: it is reported with code -1
                // and the media step never starts.
                AddrListManager proxyList = AddrListManager.parse(info);
                if (proxyList == null) {
                    if (mIServerHandlerListener != null) {
                        mIServerHandlerListener.onHandlerError(-1, "proxy list parse failed");
                    }
                    return;
                }
                mProxyAddrListManager = proxyList;
                // The proxy list is filtered with SysConstant.expIspArrForLiveProxy before the
                // media step begins, so callers only ever see the filtered list.
                mProxyAddrListManager.filterByIsp(SysConstant.expIspArrForLiveProxy);
                KLog.d("initProxyServer over...");
                initMediaServer();
            }

            @Override
            public void onError(int code, String msg) {
                if (mIServerHandlerListener != null) {
                    mIServerHandlerListener.onHandlerError(code, msg);
                }
            }
        });
        httpRequest.requestGet(GK.getConfiguration(ConfigType.proxyurl.name())+ "?roomid=" + mClassId, 81);
    }

    private void initMediaServer() {
        KLog.d("initMediaServer start...");

        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIResponseCallBack(new HttpRequest.IResponseListener() {
            @Override
            public void onSuccess(String info) {
                AddrListManager mediaList = AddrListManager.parse(info);
                if (mediaList == null) {
                    if (mIServerHandlerListener != null) {
                        mIServerHandlerListener.onHandlerError(-1, "media list parse failed");
                    }
                    return;
                }
                mMediaListManager = mediaList;
                // The parsed media servers are filtered with SysConstant.expIspArrForLiveMg and
                // the fixed arguments 3 and 100 before the listener is told the work is done.
                LineFilterUtils.filterByIsp(mMediaListManager.getServerlist(),
                        SysConstant.expIspArrForLiveMg, 3, 100);
                KLog.d("initMediaServer over...");
                if (mIServerHandlerListener != null) {
                    mIServerHandlerListener.onHandlerOver();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mIServerHandlerListener != null) {
                    mIServerHandlerListener.onHandlerError(code, msg);
                }
            }
        });
        // Besides the room id, the media query always carries isp=4.
        httpRequest.requestGet(GK.getConfiguration(ConfigType.mgurl.name()) + "?roomid=" + mClassId + "&isp=4", 81);
    }

    /**
     * 测试代理服务器连接速度
     */
    private void startTestSpeed() {
        KLog.d("开始测速...");
        mProxyTestSpeed = new ProxyTestSpeed();
        mProxyTestSpeed.setOnProxyTestSpeedListener(new ProxyTestSpeed.OnProxyTestSpeedListener() {
            @Override
            public void onTestSpeedResult() {
                if (mIServerHandlerListener != null) {
                    mIServerHandlerListener.onHandlerOver();
                }
            }
        });
        // Requires mProxyAddrListManager to have been set by a successful initProxyServer, or
        // getServerlist is called on null. Tests run encrypted under the roomproxy app name, and
        // onHandlerOver fires at the first speed result, not after all servers reply.
        mProxyTestSpeed.beginTestSpeed(mProxyAddrListManager.getServerlist(), true, "roomproxy");
    }
}
