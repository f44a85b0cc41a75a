/*
 * Fetches the replay server information for one class in a single HTTP request and turns it into a
 * proxy address list and, when present, a cloud replay URL. The response object carries either a
 * top-level serverlist, or a cloud-replay object whose location becomes playUrl and whose service
 * array supplies the servers. Success ends in onHandlerOver after the list is built. Malformed
 * JSON, a null list or a status string of 0, 1 or 2 ends in onHandlerError instead.
 */
package com.dramevel.koo_main.handler;

import com.dramevel.koo_core.utils.StringUtils;
import com.dramevel.koo_log.KLog;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.manager.AddrListManager;
import com.dramevel.koo_main.net.HttpRequest;
import com.dramevel.koo_main.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 回放服务类，主要获取回放服务器代理信息，云回放地址
 */
public class PlayBackServerHandler {
    private String mClassId;

    //rtmp代理服务器地址
    private AddrListManager mProxyAddrListManager;
    /**
     * Only startTestSpeed creates and uses this.
     */
    private ProxyTestSpeed mProxyTestSpeed;
    /**
     * Set from cloud-replay's location. Its value also decides which key the server list is read
     * from.
     */
    private String playUrl;

    private IServerHandlerListener mIServerHandlerListener;

    public PlayBackServerHandler() {

    }

    public interface IServerHandlerListener {
        void onHandlerOver();

        void onHandlerError(int code, String msg);
    }

    public void setIServerHandlerListener(IServerHandlerListener mIServerHandlerListener) {
        this.mIServerHandlerListener = mIServerHandlerListener;
    }

    public AddrListManager getmProxyAddrListManager() {
        return mProxyAddrListManager;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * Saves the id that the request URL reads, then starts the only request.
     */
    public void initServer(String classId) {
        this.mClassId = classId;
        initProxyServer();
    }

    /**
     * 初始化代理服务器地址
     */
    private void initProxyServer() {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIResponseCallBack(new HttpRequest.IResponseListener() {

            @Override
            public void onSuccess(String info) {
                //json对象
                JSONTokener jsonParser = null;
                try {
                    jsonParser = new JSONTokener(info);
                } catch (Exception e) {
                    if (mIServerHandlerListener != null) {
                        mIServerHandlerListener.onHandlerError(-1, e.getMessage());
                    }
                    return;
                }
                //json数组
                JSONArray personArray = null;
                List<List<String>> proxyList = new ArrayList<>();

                JSONObject proxyObject = null;
                try {
                    //此时是{开始的所以要强制转换成JSONObject类型，
                    // 而如果是[则是JSONArray
                    proxyObject = (JSONObject) jsonParser.nextValue();
                } catch (Exception e) {
                    if (mIServerHandlerListener != null) {
                        mIServerHandlerListener.onHandlerError(-1, e.getMessage());
                    }
                    return;
                }

                // A null object is reported as "proxy is null". All further parsing sits in the
                // else branch, so nothing else runs.
                if (proxyObject == null) {
                    if (mIServerHandlerListener != null) {
                        mIServerHandlerListener.onHandlerError(-1, "proxy is null");
                    }
                } else {
                    try {
                        JSONObject jsonObject = null;
                        // playUrl is assigned only when cloud-replay exists, so without that key
                        // the field keeps whatever value it held before this response.
                        if (proxyObject.has("cloud-replay")) {//使用云地址
                            jsonObject = (JSONObject) proxyObject.get("cloud-replay");
                            playUrl = (String) jsonObject.get("location");
                        }

                        Object objArray;
                        // With a non-empty playUrl, the list comes from cloud-replay's service
                        // key. Otherwise it comes from the top-level serverlist.
                        String serverKey = "serverlist";

                        //有playUrl时从cloud-replay的service中取地址
                        if (!StringUtils.isEmpty(playUrl)) {
                            serverKey = "service";
                            objArray = jsonObject.get(serverKey);
                        } else {
                            objArray = proxyObject.get(serverKey);
                        }

                        //地址列表为空
                        if (objArray == null || objArray.equals("null")) {
                            // Reached for a null value or for the literal string "null", both of
                            // which count as no list.
                            if (mIServerHandlerListener != null) {
                                mIServerHandlerListener.onHandlerError(-1, "proxy is null");
                            }
                        } else if ("0".equals(objArray) || "1".equals(objArray) || "2".equals(objArray)) {
                            // A status string in place of an array is passed on as the error code,
                            // so "2" gives onHandlerError(2, "enter error").
                            if (mIServerHandlerListener != null) {
                                mIServerHandlerListener.onHandlerError(Integer.parseInt(String.valueOf(objArray)), "enter error");
                            }
                        } else {
                            // Anything else must be a JSONArray. Any other type throws a
                            // ClassCastException, which is caught below and reported as -1 with
                            // its message.
                            personArray = (JSONArray) objArray;
                            mProxyAddrListManager = JsonUtils.getPlayBackServer(personArray);
                            if (mIServerHandlerListener != null) {
                                mIServerHandlerListener.onHandlerOver();
                            }
                        }

                    } catch (Exception e) {
                        if (mIServerHandlerListener != null) {
                            mIServerHandlerListener.onHandlerError(-1, e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mIServerHandlerListener != null) {
                    mIServerHandlerListener.onHandlerError(code, msg);
                }
            }
        });
        // This request uses the one-argument requestGet, unlike the other handlers in this
        // package.
        httpRequest.requestGet(GK.getConfiguration(ConfigType.playbackmcuurl.name()) + "?roomid=" + mClassId);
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
        // Requires mProxyAddrListManager to have been set by a successful initProxyServer. Tests
        // run unencrypted under the vod app name, and onHandlerOver fires at the first speed
        // result.
        mProxyTestSpeed.beginTestSpeed(mProxyAddrListManager.getServerlist(), false, "vod");
    }
}
