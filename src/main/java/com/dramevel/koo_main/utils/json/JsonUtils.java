/*
 * Reads JSON from the server into AddrListManager address lists and pulls the title out of room
 * info. Each address is an "ip:port" string split on ':', with the first piece used as the ip and
 * the second parsed as the port.
 */
package com.dramevel.koo_main.utils.json;

import com.dramevel.koo_main.manager.AddrListManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 关于视频直播等需要解析json数据的相关转变，公共类
 */
public class JsonUtils {

    /**
     *  解析回放服务器地址列表
     *
     * @param jsonArray 含 addr 字段的对象数组
     * @return 地址列表
     * @throws Exception 解析失败
     */
    public static AddrListManager getPlayBackServer(JSONArray jsonArray) throws Exception{
        AddrListManager addrListManager = new AddrListManager();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tempJsonObj = (JSONObject)jsonArray.get(i);
                String addr = String.valueOf(tempJsonObj.get("addr"));
                String ip = addr.split(":")[0];
                int port = Integer.parseInt(addr.split(":")[1]);
                addrListManager.addAddr(ip, port, 0);
            }

            return addrListManager;
        } catch (Exception ex) {
            // Any element error is rethrown unchanged, so the caller gets no partial list.
            throw ex;
        }
    }

    /**
     * 解析json中的 addr 地址列表
     *
     * @param rtmpStreamName json字符串
     * @return 地址列表，解析不出对象时为null
     * @throws Exception 解析失败
     */
    public static AddrListManager getChatListByJson (String rtmpStreamName) throws Exception {
        JSONTokener jsonParser = new JSONTokener(rtmpStreamName);
        JSONObject proxyObject = null;
        AddrListManager addrListManager = new AddrListManager();

        try {
            // A top-level value that is not a JSONObject, or text that does not parse, is caught
            // here and turned into null, so null means unreadable input while errors in the "addr"
            // part below are thrown.
            proxyObject = (JSONObject) jsonParser.nextValue();
            if (proxyObject == null) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try {
            JSONArray objArray;
            // "addr" must be an array whose items are strings; any other shape throws a
            // ClassCastException that is rethrown.
            objArray = (JSONArray)proxyObject.get("addr");
            for (int i=0;i < objArray.length();i++) {
                String jobj;
                jobj = (String)objArray.get(i);
                Map<String, Object> map = new HashMap<String, Object>();
                String addr = jobj;
                String ip = addr.split(":")[0];
                int port = Integer.parseInt(addr.split(":")[1]);

                addrListManager.addAddr(ip, port, 0);
            }
            return addrListManager;
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * 读取房间信息中的 title，没有时返回""
     */
    public static String getTitle(String roominfoStr) {
        JSONObject proxyObject = null;
        try {
            JSONTokener jsonParser = new JSONTokener(roominfoStr);
            proxyObject = (JSONObject) jsonParser.nextValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (proxyObject != null) {
            try {
                if (proxyObject.has("title")) {
                    // A title that is not a String throws a ClassCastException, which is caught so
                    // the method falls through to "".
                    return (String) proxyObject.get("title");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
