/*
 * Fetches the ads for one room over HTTP and hands the listener the first whiteboard ad and the
 * first chat ad. requestAd clears the cached list, rereads the base URL from the shared
 * configuration, and starts a GET whose callbacks run only if that request is still
 * currentRequest. A successful response is parsed into advertInfoList, and both position getters
 * then scan that same list. A single shared instance holds the list, the listener and the latest
 * request.
 */
package com.dramevel.koo_main.advert;

import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.net.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertRequest {
    public static String POSITION_NORMAL="1";//白板广告
    public static String POSITION_CHAT="2";//文字聊天展示

    public static AdvertRequest instance=new AdvertRequest();
    private AdvertRequest(){

    }
    private OnAdverRequestListener onAdverRequestListener;
    private List<AdvertInfo> advertInfoList=new ArrayList<>();
    private HttpRequest currentRequest;
    /**
     * String.valueOf turns a missing entry into the text "null", so the URL would then begin with
     * "null".
     */
    private String adUrl=String.valueOf(GK.getConfiguration(ConfigType.advertisInfoUrl.name()));

    public void setOnAdverRequestListener(OnAdverRequestListener onAdverRequestListener){
        this.onAdverRequestListener=onAdverRequestListener;
    }

    public interface OnAdverRequestListener{
        void onSuccess(AdvertInfo whiteADInfo,AdvertInfo chatADInfo);
        void onError(int code,String msg);
    }

    public static AdvertRequest getInstance(){
        return instance;
    }

    /**
     * Linear scan that returns the first entry whose position is "1"; later entries with the same
     * position are ignored, and null means none matched or no response has been parsed yet.
     */
    public AdvertInfo getWhiteBoardAD(){
        for (int i = 0; i <advertInfoList.size() ; i++) {
            AdvertInfo advertInfo = advertInfoList.get(i);
            if(POSITION_NORMAL.equals(advertInfo.getPosition())){
                return advertInfo;
            }
        }
        return null;
    }
    public AdvertInfo getChatAD(){
        for (int i = 0; i <advertInfoList.size() ; i++) {
            AdvertInfo advertInfo = advertInfoList.get(i);
            if(POSITION_CHAT.equals(advertInfo.getPosition())){
                return advertInfo;
            }
        }
        return null;
    }

    public void requestAd(String roomid){
        // Clearing first means both getters return null until the new response has been parsed.
        advertInfoList.clear();
        // Read again on every call, so a URL configured after this class loaded is still used.
        adUrl=String.valueOf(GK.getConfiguration(ConfigType.advertisInfoUrl.name()));
        String url=adUrl+"/RoomAd?roomid="+roomid;
        final HttpRequest httpRequest=new HttpRequest();
        currentRequest=httpRequest;
        httpRequest.setIResponseCallBack(new HttpRequest.IResponseListener() {

            @Override
            public void onSuccess(String info) {
                // A newer requestAd call replaces currentRequest, so a late reply to an older
                // request is dropped here instead of mixing two rooms' ads.
                if(httpRequest!=currentRequest){
                    return;
                }
                try {
                    JSONObject jsonObject=new JSONObject(info);
                    // A missing "ads" array or a missing key in any entry throws and ends in
                    // onError, and entries added before the failure stay in the list.
                    JSONArray adArry=jsonObject.getJSONArray("ads");
                    for (int i = 0; i <adArry.length() ; i++) {
                        JSONObject adJson=adArry.getJSONObject(i);
                        AdvertInfo advertInfo=new AdvertInfo();
                        advertInfo.setAdUrl(adJson.getString("url"));
                        advertInfo.setImgUrl(adJson.getString("img"));
                        advertInfo.setTips(adJson.getString("tips"));
                        advertInfo.setPosition(adJson.getString("position"));
                        advertInfoList.add(advertInfo);
                    }
                    if(onAdverRequestListener!=null){
                        onAdverRequestListener.onSuccess(getWhiteBoardAD(),getChatAD());
                    }
                }catch (Exception e){
                    if(onAdverRequestListener!=null){
                        onAdverRequestListener.onError(-1,"error");
                    }
                }

            }

            @Override
            public void onError(int code, String msg) {
                if(httpRequest!=currentRequest){
                    return;
                }
                if(onAdverRequestListener!=null){
                    // The transport's code and message are not passed on; the listener always gets
                    // -1 and "error".
                    onAdverRequestListener.onError(-1,"error");
                }
            }
        });
        httpRequest.requestGet(url);
    }
}
