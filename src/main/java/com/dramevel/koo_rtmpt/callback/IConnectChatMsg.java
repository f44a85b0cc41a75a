/*
 * Callbacks that a chat-server connection reports to: each incoming message, and whether login
 * succeeded or failed.
 */
package com.dramevel.koo_rtmpt.callback;

/**
 * 聊天服务器消息回调
 */
public interface IConnectChatMsg extends IConnectCallBack {
    void chatMsg(String userName, String userId, String userType, String msg, int userIdType, String sendTime);

    void chatLoginSuccess();

    void chatLoginError();
}
