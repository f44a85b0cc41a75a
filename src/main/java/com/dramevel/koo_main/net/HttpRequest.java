/*
 * Wraps RestClient GET calls and maps their three outcomes onto the two methods of one
 * IResponseListener. A listener must be set with setIResponseCallBack before requestGet is called;
 * with none, neither overload sends anything. Success goes to onSuccess, while both failure and
 * error go to onError.
 */
package com.dramevel.koo_main.net;

import com.dramevel.koo_core.crypto.EncryptUtils;
import com.dramevel.koo_core.net.RestClient;
import com.dramevel.koo_core.net.calback.IError;
import com.dramevel.koo_core.net.calback.IFailure;
import com.dramevel.koo_core.net.calback.ISuccess;
import com.dramevel.koo_main.AppManager;

/**
 * Http 请求类
 */
public class HttpRequest{
    private IResponseListener mIResponseListener;

    /**
     * 请求回调接口
     */
    public interface IResponseListener{
        void onSuccess(String info);
        void onError(int errorCode, String info);
    }

    public void setIResponseCallBack(IResponseListener listener){
        mIResponseListener = listener;
    }

    /**
     * Same as the one-argument form, except that EncryptUtils decrypts the body with encryKey
     * before it reaches onSuccess. Callers such as ClassModeRequest then parse the decrypted text.
     */
    public void requestGet(String url,final int encryKey){
        if(mIResponseListener != null){
            RestClient.builder()
                    .url(url)
                    .loader(AppManager.getContext())
                    .success(new ISuccess() {
                        @Override
                        public void onSuccess(String response) {
                            String result = EncryptUtils.decryptByEncryKey(response,encryKey);
                            // The field is read when the reply arrives, so a listener set after
                            // requestGet but before the reply is the one that receives it.
                            mIResponseListener.onSuccess(result);
                        }
                    })
                    .failure(new IFailure() {
                        @Override
                        public void onFailure() {
                            // A failure carries no code of its own, so it is reported as -1 with
                            // the text "onFailure". The error path below, by contrast, passes the
                            // server's code and message through unchanged.
                            mIResponseListener.onError(-1,"onFailure");
                        }
                    })
                    .error(new IError() {
                        @Override
                        public void onError(int code, String msg) {
                            mIResponseListener.onError(code,msg);
                        }
                    })
                    .build()
                    .get();
        }
    }

    public void requestGet(String url){
        if(mIResponseListener != null){
            RestClient.builder()
                    .url(url)
                    .loader(AppManager.getContext())
                    .success(new ISuccess() {
                        @Override
                        public void onSuccess(String response) {
                            // The raw body is passed on without decryption. SetConfigHandler uses
                            // this form and hands the body to XMLUtils.
                            mIResponseListener.onSuccess(response);
                        }
                    })
                    .failure(new IFailure() {
                        @Override
                        public void onFailure() {
                            mIResponseListener.onError(-1,"onFailure");
                        }
                    })
                    .error(new IError() {
                        @Override
                        public void onError(int code, String msg) {
                            mIResponseListener.onError(code,msg);
                        }
                    })
                    .build()
                    .get();
        }
    }
}
