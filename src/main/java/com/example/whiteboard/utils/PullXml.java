/*
 * Parses an XML text markup string with an XmlPullParser into a list of TextProperty entries
 * (text, size, color) and stores it on the given PaintDataModle. The mode is chosen once from the
 * raw string: if it contains "TEXTFORMAT" anywhere, each FONT element becomes one entry with its
 * own SIZE and COLOR and its inner text. Otherwise FONT attributes are only remembered, and each
 * later P element's text becomes an entry with the most recently seen size and color. Any
 * exception makes the method return null.
 */
package com.example.whiteboard.utils;

import com.example.whiteboard.module.PaintDataModle;
import com.example.whiteboard.module.PaintDataModle.TextProperty;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 插入获得的xml文字解析
 */
public class PullXml {
    
    /**
     * Returns the same bean it was given, with its text content replaced, or null if anything
     * throws (including a null data string), so callers must check for null.
     */
    public static PaintDataModle PullXml(String data, PaintDataModle textModulebean) {
        // Running style for the non-TEXTFORMAT mode, kept across loop iterations so a FONT tag
        // styles the P tags after it; a P seen before any FONT gets "" for both.
        String COLORNew="";
        String SIZENew="";
        try {
            XmlPullParserFactory factory ;
            factory = XmlPullParserFactory.newInstance();
            XmlPullParser pullParser ;
            pullParser = factory.newPullParser();
            pullParser.setInput(new StringReader(data));
            int event = pullParser.getEventType();
            // One list per call; the bean receives this same list object on every iteration.
            List<TextProperty> textModule = new ArrayList<>();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Tests the whole input, not the current tag, so every start tag in a
                        // document is handled by the same branch.
                        if(data.contains("TEXTFORMAT")){
                            TextProperty textProperty1 = new TextProperty();
                            String size;
                            String col;
                            String id;
                            // Only FONT produces an entry here, e.g. <FONT SIZE="12"
                            // COLOR="#ff0000">Hi</FONT> gives text "Hi", size "12", color
                            // "#ff0000".
                            if ("FONT".equals(pullParser.getName())) {
                                //遍历属性
                                int count = pullParser.getAttributeCount();
                                for (int i = 0; i < count; i++) {
                                    String key = pullParser.getAttributeName(i);
                                    if ("FACE".equals(key)) {
                                        id = pullParser.getAttributeValue(i);
                                    } else if ("SIZE".equals(key)) {
                                        size = pullParser.getAttributeValue(i);
                                        textProperty1.setSIZE(size);
                                    } else if ("COLOR".equals(key)) {
                                        col = pullParser.getAttributeValue(i);
                                        textProperty1.setCOLOR(col);
                                    }

                                }


                                // nextText reads up to the matching end tag; a FONT containing a
                                // child element makes it throw, and the whole parse then returns
                                // null.
                                String strText=pullParser.nextText();  //获取标签之间的文本
                                    textProperty1.setTextStr(strText);
                                    textModule.add(textProperty1);


                            }
                        }else { // 非换行的文本新建时
                            //遍历属性
                            if ("FONT".equals(pullParser.getName())) {
                                String size;
                                String col;
                                String id ;
                                 int count = pullParser.getAttributeCount();
                                for (int i = 0; i < count; i++) {
                                    String key = pullParser.getAttributeName(i);
                                    if ("FACE".equals(key)) {
                                        id = pullParser.getAttributeValue(i);
                                    } else if ("SIZE".equals(key)) {
                                        size = pullParser.getAttributeValue(i);
                                        SIZENew=size;
                                    } else if ("COLOR".equals(key)) {
                                        col = pullParser.getAttributeValue(i);
                                        COLORNew=col;
                                    }

                                }


                            } else if("P".equals(pullParser.getName())){
                                // 标签开始 解析的为标签名称
                                // 标签之间内容
                                TextProperty textProperty=new TextProperty();
                                // The P must hold plain text only; for <FONT SIZE="20"
                                // COLOR="#000000"/><P>abc</P> the entry is "abc" with size "20".
                                String strText=pullParser.nextText();      //获取标签之间的文本
                                textProperty.setCOLOR(COLORNew);
                                textProperty.setSIZE(SIZENew);
                                textProperty.setTextStr(strText);
                                textModule.add(textProperty);

                            }
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }

                //继续循环下一个tag标签
                event = pullParser.next();
                // Runs after every event, so if a later event throws, the bean has already been
                // given a partial list even though null is returned.
                textModulebean.setTextContent(textModule);
            }
        } catch (Exception e ) {
            textModulebean=null;
            e.printStackTrace();
        }
        return textModulebean;
    }


}
