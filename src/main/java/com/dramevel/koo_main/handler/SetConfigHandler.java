/*
 * Fetches a remote switch list and uses it to decide whether each of three log kinds is on.
 * loadSetConfig requests the configured seturl address, pulls one value out of the reply with
 * XMLUtils, and splits it on "|" into the shared static tagArr. The three isOpen checks then read
 * that array. Before a reply arrives, or if none ever does, every check returns true.
 */
package com.dramevel.koo_main.handler;

import com.dramevel.koo_core.utils.StringUtils;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.net.HttpRequest;
import com.dramevel.koo_main.utils.xml.XMLUtils;

/**
 * 远程规则控制处理类：
 * 比如是否打开日志分析，是否打开分配法服务器切线开关
 */
public class SetConfigHandler {



    private final String enableTag[] = {"switchLine","notMedia","playSpeed"};
    /**
     * Starts empty, so every check defaults to true. It is replaced wholesale on each successful
     * load and is never cleared.
     */
    public static String tagArr[] = new String[0];

    public static void loadSetConfig(){
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIResponseCallBack(new HttpRequest.IResponseListener() {
            @Override
            public void onSuccess(String info) {
                String result = XMLUtils.getLogEnableVal(info);
                // An empty value, like a failed request, keeps the previous tags rather than
                // wiping them.
                if(!StringUtils.isEmpty(result)){
                    tagArr = result.split("\\|");
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
        httpRequest.requestGet(GK.getConfiguration(ConfigType.seturl.name())+""); // 请求数据项
    }

    /**
     * Only the first tag beginning with "switchLine" counts. "switchLine_1" gives true, any other
     * form such as "switchLine_0" gives false, and no such tag leaves true. With
     * "notMedia_1|switchLine_0" this returns false.
     */
    public static boolean isOpenSwitchLineLog(){
        boolean result = true;
        if(tagArr!=null){
            for(String tag : tagArr){
                if(tag!=null&&tag.indexOf("switchLine")==0){
                    if(!"switchLine_1".equals(tag)){
                        result=false;
                    }
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Follows the same rule for the "playSpeed" prefix. With "notMedia_1|switchLine_0" no tag
     * matches, so it returns true.
     */
    public static boolean isOpenPlaySpeedLog(){
        boolean result = true;
        if(tagArr!=null){
            for(String tag : tagArr){
                if(tag!=null&&tag.indexOf("playSpeed")==0){
                    if(!"playSpeed_1".equals(tag)){
                        result=false;
                    }
                    break;
                }
            }
        }
        return result;
    }

    public static boolean isOpenNotMediaLog(){
        boolean result = true;
        if(tagArr!=null){
            for(String tag : tagArr){
                if(tag!=null&&tag.indexOf("notMedia")==0){
                    if(!"notMedia_1".equals(tag)){
                        result=false;
                    }
                    break;
                }
            }
        }
        return result;
    }

}
