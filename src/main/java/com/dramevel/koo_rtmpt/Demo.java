/*
 * Usage sample: chains param and connectMsg with an empty IConnectChatMsg callback, builds the
 * client and casts the result to ChatConnectClient.
 */
package com.dramevel.koo_rtmpt;

import com.dramevel.koo_rtmpt.callback.IConnectChatMsg;

@SuppressWarnings("ALL")
public class Demo {

    private void main() {
        ChatConnectClient chatConnectClient = (ChatConnectClient) ChatConnectClient.builder().param("", "").connectMsg(new IConnectChatMsg() {
            @Override
            public void chatMsg(String userName, String userId, String userType, String chatMsg, int userIdType, String sendTime) {

            }

            @Override
            public void chatLoginSuccess() {

            }

            @Override
            public void chatLoginError() {

            }
        }).build();
        // getConnectMethodMap is protected, and it can be called here because Demo is in the same
        // package.
        chatConnectClient.getConnectMethodMap();
    }
}
