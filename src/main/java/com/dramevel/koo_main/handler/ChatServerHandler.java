/*
 * Fetches the chat server address list for one class over HTTP and reports the outcome through a
 * listener. Callers set the listener, call initServer with the class id, and read
 * getChatAddrListManager only after onHandlerOver, because the field is null before then.
 */
package com.dramevel.koo_main.handler;

import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.manager.AddrListManager;
import com.dramevel.koo_main.net.HttpRequest;
import com.dramevel.koo_main.utils.json.JsonUtils;

/**
 * 聊天初始化服务类,主要是获取多级聊天服务器IP
 */
public class ChatServerHandler {
    //classid
    private String mClassId;

    /**
     * Optional. Every callback checks it for null, so results are dropped when it is unset.
     */
    private IServerHandlerListener mIServerHandlerListener;

    private AddrListManager mChatAddrListManager;

    public ChatServerHandler() {

    }

    public AddrListManager getChatAddrListManager() {
        return mChatAddrListManager;
    }

    public void setIServerHandlerListener(IServerHandlerListener mIServerHandlerListener) {
        this.mIServerHandlerListener = mIServerHandlerListener;
    }

    /**
     * The id is stored first because initChatServer builds the query string from the field.
     */
    public void initServer(String classId) {
        this.mClassId = classId;
        initChatServer();
    }

    /**
     * 初始化聊天服务器地址
     */
    private void initChatServer() {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIResponseCallBack(new HttpRequest.IResponseListener() {
            @Override
            public void onSuccess(String info) {
                try{
                    // Any exception from parsing becomes error code -1 with an empty message, and
                    // the return skips onHandlerOver.
                    mChatAddrListManager = JsonUtils.getChatListByJson(info);
                }catch (Exception e){
                    if (mIServerHandlerListener != null) {
                        mIServerHandlerListener.onHandlerError(-1, "");
                    }
                    return;
                }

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
        // The request URL is the configured chat proxy address plus ?id= and the class id, so id
        // 123 gives ...?id=123.
        httpRequest.requestGet(GK.getConfiguration(ConfigType.chatproxyurl.name())+"?id="+mClassId, 81);
    }

    public interface IServerHandlerListener {
        void onHandlerOver();

        void onHandlerError(int code, String msg);
    }
}
