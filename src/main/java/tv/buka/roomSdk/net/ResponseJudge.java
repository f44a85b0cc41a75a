package tv.buka.roomSdk.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Tells an error envelope from an entity in the room server's replies.
 */
public class ResponseJudge {

    /**
     * True when the body is a JSON object with an errorcode.
     */
    public static boolean isIncludeErrcode(String body) {
        try {
            Object object = JSON.parse(body);
            return object instanceof JSONObject && ((JSONObject) object).containsKey("errorcode");
        } catch (Exception e) {
            return false;
        }
    }
}
