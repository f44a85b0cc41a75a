/*
 * Receives the events of a large-class live connection: login result, class status, user count,
 * streams, chat, notices and music. It is a smaller set than IConnectLiveMsg, and its playMusic
 * takes only a URL.
 */
package com.dramevel.koo_rtmpt.callback;

/**
 * 大班课直播消息回调
 */
public interface IConnectLiveVerMsg extends IConnectCallBack {
    void classStatusBc(int classStatus);

    void loginSuccess();

    void loginError(int errorCode, String info);

    void userNum(int num);

    void publishStreamBC(String streamName);

    void repeatLogin();

    void chatMsg(String userName, String userId, String userType, String msg, int userAccountType, String time);

    void enableChat(boolean enable);

    void publishNotice(String userName, String type, String message, String txt);

    void playMusic(String url);

    void stopMusic();
}
