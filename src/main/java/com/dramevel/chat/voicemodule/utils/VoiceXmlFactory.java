/*
 * Builds the small XML document describing a recorded voice clip: a TextFlow root holding a p
 * element with one mp3 element, whose duration and source attributes carry the clip length and
 * path. The public overload may first record that path in ChartPreference.
 */
package com.dramevel.chat.voicemodule.utils;

import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/** 
 * @ClassName: VoiceXmlFactory 
 * @Description: 录音xml 生成工具
 */
 
public class VoiceXmlFactory {
	/**
	 * 录音 生成录音xml
	 * @param recordTime 录音时长
	 * @param voiceid  录音id
	 * @return 返回录音 字符 
	 */
	public static String buildRecordXml(long recordTime,String MP3Path , String voiceid){

		// The path is stored under MD5(voiceid + voiceid) only when a non-empty entry already
		// exists under voiceid. That key is the one HttpUtil.mp3Download reads to find a URL for a
		// file name.
		if(!ChartPreference.getCustomAppProfile(voiceid).equals("")){
			ChartPreference.addCustomAppProfile(DataUtil.MD5(voiceid + voiceid), MP3Path);
		}
        return buildRecordXml(recordTime,MP3Path);
	}
	private static String  buildRecordXml(long recordTime,String MP3Path){
		String xml = null;
		StringWriter sw = new StringWriter();
		XmlSerializer serializer = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			serializer = factory.newSerializer();
			serializer.setOutput(sw);
			serializer.startDocument("utf-8", true);// 最后的true 表示当前xml独立文档。
			serializer.startTag(null, "TextFlow");
			serializer.attribute("", " whiteSpaceCollapse", "preserve");
			serializer.attribute("", " version", "3.0.0");
			serializer.attribute("", " xmlns", "http://ns.adobe.com/textLayout/2008");
			serializer.startTag(null,"p");
			serializer.startTag(null,"mp3");
			serializer.attribute("", "duration", String.valueOf(recordTime));
			serializer.attribute("", "source", MP3Path);
			serializer.endTag(null, "mp3");
			serializer.endTag(null, "p");
			serializer.endTag(null, "TextFlow");
			serializer.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If serialization throws partway, the text written so far is returned rather than null.
		xml =  sw.toString();
		return xml;
	}
}
