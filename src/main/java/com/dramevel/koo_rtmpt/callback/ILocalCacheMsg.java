/*
 * Serves a recording read from local cache; it does not extend IConnectPlayBackMsg, so a class
 * that handles both sources must implement both interfaces.
 */
package com.dramevel.koo_rtmpt.callback;

import java.util.ArrayList;

/**
 * 本地缓存回放消息回调，成员与 IConnectPlayBackMsg 相同
 */
public interface ILocalCacheMsg extends IConnectCallBack {
    void initRecord(long totalTime, String beginTime);

    void roomInfo(String title);

    void getDocsAll(ArrayList array);

    void playError(int code, String msg);

    void shapeIndex(ArrayList<Object> arrayList);

    void onShapeRs(String pageId, ArrayList<Object> arrayList);

    void kickOut();

    void playBackInfo(ArrayList<Object> arrayList);

    void playbackCutData(String cutStr);
}
