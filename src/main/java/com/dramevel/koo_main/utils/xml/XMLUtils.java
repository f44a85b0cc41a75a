/*
 * Parses XML strings with Android's pull parser: one method collects every <cut> element into
 * MediaCutVo objects, the other reads the text of <postLogEnable>. Both walk the event stream
 * until END_DOCUMENT.
 */
package com.dramevel.koo_main.utils.xml;

import android.util.Xml;

import com.dramevel.koo_main.module.vod.MediaCutVo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 关于解析xml相关的公共类（没有具体业务关系）
 */
public class XMLUtils {
    /**
     * 解析xml信息，得到视频切片的信息
     * @param cutXMLStr xml的字符串
     */
    public  static List<MediaCutVo> resolveMediaCutInfo(String cutXMLStr){
        List<MediaCutVo> mediaCutVoList = new ArrayList<MediaCutVo>();

        // Null or blank input returns null, not an empty list.
        if(cutXMLStr != null && !cutXMLStr.trim().isEmpty()) {
            try {
                XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
                InputStream inputStream = new ByteArrayInputStream(cutXMLStr.getBytes());
                int eventType = parser.getEventType();
                parser.setInput(inputStream, "UTF-8");
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if (parser.getName().equals("cut")) {
                                MediaCutVo mediaCutVo = new MediaCutVo();
                                mediaCutVo.setCutId(parser.getAttributeValue(null, "id"));
                                // e.g. <cut id="a" startTime="0" endTime="5000"/> yields one
                                // entry; a missing or non-numeric time throws, is caught below,
                                // and the cuts read so far are returned.
                                mediaCutVo.setStartTime(Long.parseLong(parser.getAttributeValue(null, "startTime")));
                                mediaCutVo.setEndTime(Long.parseLong(parser.getAttributeValue(null, "endTime")));
                                mediaCutVoList.add(mediaCutVo);
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                    }
                    eventType = parser.next();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mediaCutVoList = null;
        }
        return mediaCutVoList;
    }

    /**
     * 服务器返回数据 <postLogEnable> 解析是否需要日志上传
     *
     * @param returnString xml字符串
     * @return postLogEnable 的值，解析失败为""
     */
    public static String getLogEnableVal(String returnString) {
        String resultcode;
        try {
            XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
            InputStream inputStream = new ByteArrayInputStream(returnString.getBytes());
            parser.setInput(inputStream, "utf-8");
            int eventType = parser.getEventType();
            // Stays null when no <postLogEnable> tag appears.
            resultcode = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("postLogEnable")) {
                            // Steps once into the element to read its text, e.g. "1" for
                            // <postLogEnable>1</postLogEnable>; a later occurrence overwrites an
                            // earlier one.
                            eventType = parser.next();
                            resultcode = parser.getText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Any failure, including null input, gives "" rather than null.
            resultcode = "";
        }
        return resultcode;
    }

}
