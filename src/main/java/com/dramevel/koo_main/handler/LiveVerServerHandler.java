/*
 * Resolves where to play a live class from, trying a direct stream lookup first and falling back
 * to server discovery. InvokeStream asks for the class's stream name and CDN address. When both
 * are usable, it builds a one-entry media list, sets isLastPlan and calls onLastPlan. Otherwise it
 * requests the proxy list, then the media list, and calls onHandlerOver once both succeed. Any
 * HTTP or parse failure along the way calls onHandlerError and ends the chain, and every callback
 * is skipped when no listener is set.
 */
package com.dramevel.koo_main.handler;

import com.alibaba.fastjson.JSONArray;
import com.dramevel.koo_log.KLog;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.constant.SysConstant;
import com.dramevel.koo_main.manager.AddrListManager;
import com.dramevel.koo_main.net.HttpRequest;
import com.dramevel.koo_main.utils.filter.LineFilterUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

//直播流及服务器地址处理类
public class LiveVerServerHandler {
    private String mClassId;

    private AddrListManager mMediaListManager;

    //rtmp代理服务器地址
    private AddrListManager mProxyAddrListManager;

    //流名称
    private String streamName = null;

    private IServerHandlerListener mIServerHandlerListener;

    //是否已获取到流地址
    private boolean isLastPlan = false;

    public LiveVerServerHandler() {

    }

    public interface IServerHandlerListener {
        void onHandlerOver();

        void onHandlerError(int code, String msg);

        void onLastPlan();//已获取到流地址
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

    public String getStreamName() {
        return streamName;
    }

    /**
     * The flag is set only on the direct-stream path and is never cleared in this class, so it
     * tells callers which of the two outcomes produced the current lists.
     */
    public boolean isLastPlan() {
        return isLastPlan;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    /**
     * The stored id is used by the proxy and media URLs. The stream lookup in InvokeStream takes
     * its id from AppManager's parameter module instead.
     */
    public void initServer(String classId) {
        this.mClassId = classId;

        //首先调用获取流地址的接口，若流地址为空，则调用代理服务器接口
        InvokeStream();
    }

    private void initProxyServer() {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIResponseCallBack(new HttpRequest.IResponseListener() {

            @Override
            public void onSuccess(String info) {
                try {
                    // Parse errors surface as a RuntimeException from the fastjson or integer
                    // parsing and are reported as code -1 before the media step can start.
                    parseJsonForAddressList(info);
                } catch (RuntimeException e) {
                    if (mIServerHandlerListener != null) {
                        mIServerHandlerListener.onHandlerError(-1, "proxy list parse failed");
                    }
                    return;
                }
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
        httpRequest.requestGet(GK.getConfiguration(ConfigType.livevarproxyurl.name()) + "?roomid=" + mClassId, 81);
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
                // The parsed media servers are filtered with the live media ISP array and the
                // fixed arguments 3 and 100 before completion is reported.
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
        httpRequest.requestGet(GK.getConfiguration(ConfigType.mgurl.name()) + "?roomid=" + mClassId + "&isp=4", 81);
    }

    //根据classid请求流信息
    public void InvokeStream() {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIResponseCallBack(new HttpRequest.IResponseListener() {
            @Override
            public void onSuccess(String info) {
                Map<String, String> map = getStreamByJson(info);

                //逻辑处理
                for (boolean flag = true; flag; flag = false) {
                    // The enclosing loop runs once and serves as a breakable block. Any missing
                    // piece breaks out and leaves isLastPlan false, so the proxy fallback runs
                    // below.
                    if (map == null) {
                        break;
                    }
                    // The stream name is stored even when a later check breaks, so getStreamName
                    // can be non-null on the fallback path.
                    streamName = map.get("stream");
                    if (streamName == null) {
                        break;
                    }
                    String cdn = map.get("cdn");
                    if (cdn == null) {
                        break;
                    }
                    String cndArray[] = cdn.split(":");
                    if (cndArray.length == 0) {
                        break;
                    }
                    String ip = cndArray[0];
                    String port = "1935";
                    if (cndArray.length == 2) {
                        port = cndArray[1];
                    }
                    if (ip == null || port == null) {
                        break;
                    }

                    //模拟服务器地址数据
                    Map<String, String> cndMap = new HashMap<String, String>();
                    cndMap.put("ip", ip);
                    cndMap.put("port", port);
                    cndMap.put("averageSpeed", "1000000");

                    // This replaces any media list with a single entry for the CDN host, so this
                    // path skips the proxy and media requests entirely.
                    mMediaListManager = new AddrListManager();
                    mMediaListManager.addAddr(ip, Integer.parseInt(port), 0);

                    //整套流程结束，进入最后一条路线
                    isLastPlan = true;
                }

                //若有流信息，进入最后一条路线
                if (isLastPlan) {
                    if (mIServerHandlerListener != null) {
                        mIServerHandlerListener.onLastPlan();
                    }
                } else {//若无流信息，则调用代理服务器接口
                    initProxyServer();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mIServerHandlerListener != null) {
                    mIServerHandlerListener.onHandlerError(code, msg);
                }
            }
        });
        httpRequest.requestGet(GK.getConfiguration(ConfigType.streamurl.name()) + "?id=" + AppManager.getParamModule().getClassid(), 81);
    }

    //解析流信息, code=1 时返回stream和cdn
    public static Map<String, String> getStreamByJson(String json) {
        // Returns a map with "stream" and "cdn" only when the top-level object's code is 1. The
        // code is compared through String.valueOf, so the number 1 and the string "1" both match;
        // any other code gives null. Text that is not a JSON object, a missing key or a non-string
        // value makes the method print the stack trace and return null.
        Map<String, String> map = null;
        JSONTokener jsonParser = new JSONTokener(json);
        JSONObject chatObject = null;

        try {
            //此时是{开始的所以要强制转换成JSONObject类型，
            // 而如果是[则是JSONArray
            chatObject = (JSONObject) jsonParser.nextValue();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try {
            String code = String.valueOf(chatObject.get("code"));
            if ("1".equals(code)) {
                String stream = (String) chatObject.get("stream");
                String cdn = (String) chatObject.get("cdn");

                map = new HashMap<>();
                map.put("stream", stream);
                map.put("cdn", cdn);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return map;
    }

    private void parseJsonForAddressList(String json) {
        JSONArray jsonArray = com.alibaba.fastjson.JSONObject.parseObject(json).getJSONArray("addrs");
        // The field is replaced before the loop, so a throw partway through leaves it holding the
        // entries added up to that point.
        mProxyAddrListManager = new AddrListManager();
        for (int i = 0; i < jsonArray.size(); i++) {
            String address = String.valueOf(jsonArray.get(i));
            String ip = address.split(":")[0];
            String port = address.split(":")[1];
            mProxyAddrListManager.addAddr(ip, Integer.parseInt(port), 0);
        }
    }
}
