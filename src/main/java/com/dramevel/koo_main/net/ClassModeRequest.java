/*
 * Asks the server which classroom mode a class uses and reports the answer through a three-way
 * callback. requestClassModel builds the GetRoomMode address and sends it through HttpRequest with
 * decryption key 81. It then reads the "code" field of the decrypted JSON and calls
 * normalClassModel, bigclassModel or error.
 */
package com.dramevel.koo_main.net;

import com.alibaba.fastjson.JSONObject;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;

/**
 * 请求教室的模式
 */
public class ClassModeRequest {
    private static String classModelUrl = "";//教室模式请求url
    public static final String normalClassType = "0";//普通课堂模式
    private static final String bigClasstype = "1";//超级课堂模式

    /**
     * 请求服务器，获取教室模式参数
     */

    public static void requestClassModel(String classId, final OnClassModeRequestListener classModeRequestListener) {
        // Rebuilt on every call and kept in a static field. The id comes from
        // the classId parameter.
        classModelUrl = GK.getConfiguration(ConfigType.vmsurl.name()) + "/GetRoomMode?id=" + classId;

        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIResponseCallBack(new HttpRequest.IResponseListener() {
            @Override
            public void onSuccess(String info) {
                JSONObject jsonObject = JSONObject.parseObject(info);
                // String.valueOf turns a missing code into "null" and a number 1 into "1". Only a
                // code equal to "1" picks the large class mode; every other value, including a
                // missing one, picks normal mode.
                String code = String.valueOf(jsonObject.get("code"));
                // The request is sent even when no listener is given; the reply is then simply
                // dropped.
                if (classModeRequestListener != null) {
                    if (bigClasstype.equals(code)) {
                        classModeRequestListener.bigclassModel();
                    } else {
                        classModeRequestListener.normalClassModel();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (classModeRequestListener != null) {
                    classModeRequestListener.error();
                }
            }
        });
        httpRequest.requestGet(classModelUrl, 81); // 请求数据项

    }


    /**
     * 教室模式请求的回调
     */
    public interface OnClassModeRequestListener {
        void normalClassModel();//普通课堂模式

        void bigclassModel();//超级课堂模式

        void error();

    }
}
