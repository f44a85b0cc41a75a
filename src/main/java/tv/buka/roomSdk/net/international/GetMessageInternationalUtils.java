/*
 * Turns the room server's error codes into text in the user's language. getErrorList parses the
 * raw error table into SaxBeans, and getMessage searches BukaRoomSDK.errorList for a result's
 * code, falling back to the result's errormsg when the list is null or holds no match.
 */
package tv.buka.roomSdk.net.international;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import tv.buka.roomSdk.BukaRoomSDK;
import tv.buka.roomSdk.R;
import tv.buka.roomSdk.entity.BaseResult;
import tv.buka.roomSdk.util.SPUtil;

/**
 * The room server's error codes in the user's language, from the error table res/raw/buka_error.xml
 * (entries &lt;error code="" zh="" en=""/&gt;).
 */
public class GetMessageInternationalUtils {

    public static List<SaxBean> getErrorList(Context context) throws Exception {
        final List<SaxBean> list = new ArrayList<>();
        InputStream in = context.getResources().openRawResource(R.raw.buka_error);
        try {
            // Only start tags named error count. A missing or non-numeric code attribute makes
            // parseInt throw, which ends the parse and leaves this method through its throws
            // clause.
            SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    if ("error".equals(qName)) {
                        SaxBean bean = new SaxBean();
                        bean.setCode(Integer.parseInt(attributes.getValue("code")));
                        bean.setZh(attributes.getValue("zh"));
                        bean.setEn(attributes.getValue("en"));
                        list.add(bean);
                    }
                }
            });
        } finally {
            // The stream is closed here even when parsing fails.
            in.close();
        }
        return list;
    }

    /**
     * The table's text for the result's code, else the server's own message.
     */
    public static String getMessage(Context context, BaseResult result) {
        if (BukaRoomSDK.errorList != null) {
            // Only the saved value language_english selects English. No saved value, or any other
            // value, gives Chinese.
            boolean english = "language_english".equals(SPUtil.get(context, "language_type", "language_chinese"));
            for (SaxBean bean : BukaRoomSDK.errorList) {
                // The first entry with the code wins, so a duplicate code later in the table is
                // never used.
                if (bean.getCode() == result.getErrorcode()) {
                    return english ? bean.getEn() : bean.getZh();
                }
            }
        }
        return result.getErrormsg();
    }
}
