/*
 * Chat connection client built on BaseConnectClient. The constructor hands the connection settings
 * to the base class and keeps the callbacks. connectSuccess logs in by sending UserInfo with the
 * inherited loginParams. The ServerInvoke methods unpack the server's first argument as a map and
 * forward chat messages and login results to IConnectChatMsg, while the ClientInvoke methods pack
 * a chat message into a map and send it.
 */
package com.dramevel.koo_rtmpt;

import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectCallBack;
import com.dramevel.koo_rtmpt.callback.IConnectChatMsg;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectSuccess;
import com.dramevel.koo_rtmpt.utils.ConnectParams;

import java.text.SimpleDateFormat;
import java.util.Map;

import org.red5.io.utils.ObjectMap;

/**
 * 聊天相关的连接
 */
public class ChatConnectClient extends BaseConnectClient {

    /**
     * Null when the supplied callback is not an IConnectChatMsg; every chat notification is then
     * dropped.
     */
    private final IConnectChatMsg mIConnectCallBack;
    private final IConnectSuccess mIConnectSuccess;
    private final IConnectError mIConnectError;
    private final IConnectFailure mIConnectFailure;

    /**
     * Static and shared by all instances; the first constructor call fills it once and it is left
     * untouched afterwards.
     */
    static public Map<String, String> rtmptMethohMap;

    /**
     * 初始化连接客户端
     */
    public ChatConnectClient(Map<String, String> params, String ip, int port, String stringPath, boolean encrypted, IConnectSuccess iConnectSuccess, IConnectFailure iConnectFailure, IConnectError iConnectError, IConnectCallBack iConnectCallBack) {
        super(params, ip, port, stringPath, encrypted);
        if(rtmptMethohMap==null) rtmptMethohMap = ConnectParams.getPlayBackMethodNameMap();

        mIConnectSuccess = iConnectSuccess;
        mIConnectError = iConnectError;
        mIConnectFailure = iConnectFailure;
        if (iConnectCallBack instanceof IConnectChatMsg) {
            mIConnectCallBack = (IConnectChatMsg) iConnectCallBack;
        } else {
            mIConnectCallBack = null;
        }
    }

    @Override
    protected void connectSuccess() {
        Object[] loginParams = new Object[]{(Object) this.loginParams};
        sendRtmptMsg("UserInfo", loginParams);
    }

    @Override
    protected void connectException(String exceptionName) {
        // Errors are reported with the fixed code -1 and the exception name as the message.
        if (mIConnectError != null) mIConnectError.onError(-1, exceptionName);
    }

    @Override
    protected Map<String, String> getConnectMethodMap() {
        return ConnectParams.getChatMethodNameMap();
    }

    public void ServerInvokeChatBCVoiceEx(Object[] paramObj) {
        // Voice broadcasts carry the same map layout, so they reuse the text parser.
        ServerInvokeChatBCEx(paramObj);
    }

    public void ServerInvokeChatBCEx(Object[] paramObj) {

        // Assumes paramObj[0] is a map; absent keys become the string "null" through
        // String.valueOf.
        Map<String, Object> chatMsgMap = (Map<String, Object>) paramObj[0];

        String chatMsg = String.valueOf(chatMsgMap.get("chatMsg"));
        String userName = String.valueOf(chatMsgMap.get("userName"));

        /* 服务器返回的发言时间若为时间戳（秒），转换为时:分:秒 */
        String tempTime = String.valueOf(chatMsgMap.get("sendTime"));
        // Only non-null values without a colon are treated as seconds. A missing sendTime stays
        // the string "null", and an already formatted "12:30:05" passes through unchanged.
        // Example: "3600" becomes 3600000 ms and formats as 01:00:00 in UTC, shifted by the
        // device's default time zone.
        if ((chatMsgMap.get("sendTime") != null) && !tempTime.contains(":")) {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            Long ltimer = new Long(Long.parseLong(tempTime));
            String getTime = formatter.format(ltimer * 1000);
            try {
                formatter.parse(getTime);
            } catch (Exception err) {
            }
            tempTime = getTime;
        }

        // A missing or non-numeric userIdType throws NumberFormatException here, before the
        // callback runs.
        int userIdType = Integer.parseInt(String.valueOf(String.valueOf(chatMsgMap.get("userIdType"))));
        String sendTime = tempTime;

        String userType = String.valueOf(chatMsgMap.get("userType"));
        String userId = String.valueOf(chatMsgMap.get("userId"));

        if (mIConnectCallBack != null)
            mIConnectCallBack.chatMsg(userName, userId, userType, chatMsg, userIdType, sendTime);
    }

    public void ServerInvokeChatLoginRs(Object[] paramObj) {
        // Malformed replies are ignored silently: a null or empty array, a null map, or a map
        // without a type key.
        if ((paramObj == null) || (paramObj.length == 0)) {
            return;
        }
        Map<String, Object> chatMsgMap = (Map<String, Object>) paramObj[0];
        if ((chatMsgMap == null) || !chatMsgMap.containsKey("type")) {
            return;
        }

        String type = String.valueOf(chatMsgMap.get("type"));
        if (type != null) {
            // Only type "1" counts as success; any other value, such as "0" or "2", reports a
            // login error.
            if (type.equals("1")) {
                if (mIConnectCallBack != null) mIConnectCallBack.chatLoginSuccess();
            } else {
                if (mIConnectCallBack != null) mIConnectCallBack.chatLoginError();
            }
        }
    }

    /**
     * 重复登录回调，暂不处理
     * @param paramObj
     */
    public void ServerInvokeChatRepeatLogin(Object[] paramObj) {
    }

    public void ClientInvokeSend(String paramStr, String userId, String userName, int userType, int userIdType) {
        // Numeric fields are sent as strings and dev is always "android"; the server receives this
        // map as the single argument of SendChatEx.
        Map<String, String> objMap = new ObjectMap<String, String>();
        objMap.put("userId", userId);
        objMap.put("userName", userName);
        objMap.put("userType", "" + userType);
        objMap.put("dev", "android");
        objMap.put("chatMsg", paramStr);
        objMap.put("userIdType", "" + userIdType);
        Object[] objArray = new Object[]{(Object) objMap};
        sendRtmptMsg("SendChatEx", objArray);
    }

    /**
     * 发送语音消息
     */
    public void ClientInvokeVoiceSend(String paramStr, String userId, String userName, int userType, int userIdType) {
        // Same map layout as ClientInvokeSend; only the remote method name differs.
        Map<String, String> objMap = new ObjectMap<String, String>();
        objMap.put("userId", userId);
        objMap.put("userName", userName);
        objMap.put("userType", "" + userType);
        objMap.put("dev", "android");
        objMap.put("chatMsg", paramStr);
        objMap.put("userIdType", "" + userIdType);
        Object[] objArray = new Object[]{(Object) objMap};
        sendRtmptMsg("SendChatVoiceEx", objArray);
    }
}
