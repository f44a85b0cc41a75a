/*
 * Receives every live-class event from the connection: counts, users joining and leaving, chat and
 * chat history, whiteboard pages and shapes, documents, music and audio/video status, questions,
 * class start, pause and end, desktop share and notices. Payloads arrive in mixed forms: plain
 * strings and ints, untyped maps, and raw or Object lists, so implementers must cast values
 * themselves.
 */
package com.dramevel.koo_rtmpt.callback;

import java.util.ArrayList;
import java.util.Map;

/**
 * 直播课消息回调
 */
public interface IConnectLiveMsg extends IConnectCallBack {
    void userNum(int num);

    void roomInfo(String roomTitle);

    void userInfo(String userId, String userIp);

    void userIn(String mediaIndex, String userID, String userName, String userDBID, int micStatus, int camStatus, int userType);

    void classEnter(int classStatus, int classType);

    void enableChat(boolean enable);

    void showPage(String pageId);

    void chatMsg(String userName, String userId, String userType, String msg, int userAccountType, String time);

    /**
     * Takes the same arguments as chatMsg, letting an implementer treat replayed history apart
     * from new messages.
     */
    void chatHistoryMsg(String userName, String userId, String userType, String msg, int userAccountType, String time);

    void userKickedOut(String srcName, String reason);

    void userOut(String userId);

    void shapeUpdate(Map<String, Object> objMap);

    void loginblock(String type);

    void praseCount(String userName, String praiseCount);

    void sendPraseRs(String result);

    void playMusic(String id, String url, int status);

    void playVideoStatus(String srcId, String srcName, int userType, String mediaIndex, int micStatus, int camStatus);

    void playAudioStatus(String srcId, String srcName, int userType, String mediaIndex, int micStatus, int camStatus);

    void playAVMediaChange(String userId, String mediaIndex);

    void laserPenInfo(Map<String, Object> paramMap);

    void clearShapes(String pageId);

    void updateDoc(Map<Object, Object> objMap);

    /**
     * A raw ArrayList with no element type; the implementer must check or cast each element.
     */
    void getDocsAll(ArrayList array);

    void getShapesRS(ArrayList<Object> array, String pageId);

    void pageListForHasShapes(ArrayList<Object> array);

    void startQuestion();

    void stopQuestion();

    void questionInfo(String userName, String type, String select);

    void deleteDocs(ArrayList<Object> arrayList);

    void classMediaTypeChange(int type);

    void classStatusPauseOrGoOnChange(int status);

    void startClass();

    void endClass();

    void openDeskShare(String streamName);

    void closeDeskShare();

    void disableOneChat(int status);

    void loginOutByOhter();

    void publishNotice(String userName, String type, String message, String txt);

    void wbAddPage(int total);

    void userAllNum(int num, int webNum);

    void userIdType(int userType);

    /**
     * This id arrives as a double, not as a String like the other user ids in this interface.
     */
    void userBaseInfo(double fromId);

    void openVoiceBc();

    void closeVoiceBc();
}
