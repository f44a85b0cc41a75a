/*
 * Converts between chat message XML and display models through one shared instance. xmlToModle
 * copies a web message's header fields and hands its body to webMsgToList. That parse returns
 * lines of text and emoji tokens and also stores any audio clip in three instance fields.
 * xmlToModle reads those fields straight afterwards, so the parse must run before that read.
 * modleToXml goes the other way: it splits typed text with ImEmojUtil.stringToList and writes each
 * line as a paragraph of spans and images, while the JSON methods return null.
 */
package com.dramevel.chat.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.dramevel.chat.Constant;
import com.dramevel.chat.iminterface.ImFactoryInterface;
import com.dramevel.chat.modle.ChatMessageModle;
import com.dramevel.chat.modle.ChatWebModle;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class ChatMsgFactory implements ImFactoryInterface{
	private static ChatMsgFactory INSTANCE = new ChatMsgFactory();
	/**
	 * Set by webMsgToList and read back by xmlToModle; all three are reset at the start of each
	 * parse, so they describe only the last body parsed.
	 */
	private boolean isRecord = false;//是否为音频
	private String recordUrl;//音频下载地址
	private String recordDuration;//音频播放时间
	private ChatMsgFactory() {
	}
	public static ChatMsgFactory getInstance(){
		return INSTANCE;
	}

	@Override
	public ChatMessageModle jsonToModle(ChatWebModle mes) {
		return null;
	}

	@Override
	public ChatMessageModle xmlToModle(ChatWebModle webMsg) {
		ChatMessageModle modle = null;
		if(webMsg == null){
			return modle;
		}else{
			modle = new ChatMessageModle();
		}
		modle.setName(webMsg.getName());
		modle.setAccountType(webMsg.getAccountType());
		modle.setMsgSource(webMsg.getMsgSource());
		modle.setTime(webMsg.getTime());
		modle.setType(webMsg.getType());
		// A non-empty body is parsed; the model becomes type 1 (audio) only when that parse met an
		// mp3 tag carrying both source and duration, otherwise type 0.
		if(!TextUtils.isEmpty(webMsg.getMsg())){
			modle.setMsgList(webMsgToList(webMsg.getMsg()));
			if(isRecord&&recordUrl!=null&recordDuration!=null){
				modle.setMsgType(1);
				modle.setRecordDuration(recordDuration);
				modle.setRecordUrl(recordUrl);
			}else{
				modle.setMsgType(0);
			}
		}else{
			// An empty body means the audio comes from record data; if that lookup throws, for
			// example on a null record data object, the result is null rather than a half-filled
			// model.
			modle.setMsgType(1);
			try{
				modle.setRecordDuration(webMsg.getRecordData().getDuration());
				modle.setRecordUrl(webMsg.getRecordData().getFileSavePath());
				modle.setRecordId(webMsg.getRecordData().getRecordId());
			}catch(Exception e){
				modle = null;
			}
		}
		return modle;
	}

	@Override
	public String modleToXml(String sourceStr, Context mCon) {
		List<List<String>> list = null;
		list = ImEmojUtil.stringToList(sourceStr);
		Toast toast;
		XmlPullParserFactory pullParserFactory;
		StringWriter xmlStr = new StringWriter();
		try {
			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlSerializer serializer = pullParserFactory.newSerializer();
			serializer.setOutput(xmlStr);
			serializer.startDocument("utf-8", true);
			serializer.startTag(null, "TextFlow");
			serializer.attribute("", " whiteSpaceCollapse", "preserve");
			serializer.attribute("", " version", "3.0.0");
			serializer.attribute("", " xmlns", "http://ns.adobe.com/textLayout/2008");
			String pic = "";
			// Each line becomes a p element; a segment such as "[smile.png]" becomes an img whose
			// source is Constant.EMOJ_URL + "smile.png?v=1.0", and any other segment becomes a
			// span of text.
			for(int i=0;i<list.size();i++){
				serializer.startTag(null, "p");
				List<String> lineList = list.get(i);
				for(int j=0;j<lineList.size();j++){
					pic = lineList.get(j);
					if(pic.startsWith("[")&&pic.endsWith(".png]")){
						serializer.startTag(null, "img");
						if(pic.length()>1){
							pic = pic.substring(1, pic.length()-1);
						}
						serializer.attribute("", "source", Constant.EMOJ_URL+pic+"?v=1.0");
						serializer.endTag(null, "img");
					}else{
						serializer.startTag(null, "span");
						serializer.text(lineList.get(j));
						serializer.endTag(null, "span");
					}
				}
				serializer.endTag(null, "p");
			}
			serializer.endTag(null, "TextFlow");
			serializer.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String reMsg = xmlStr.toString();
		// An empty result warns the user with a short toast, but the empty string is still
		// returned.
		if(TextUtils.isEmpty(reMsg)){
			toast = Toast.makeText(mCon, "非法字符，请重新输入", Toast.LENGTH_SHORT);
			if(!(toast instanceof Toast)){
				toast.show();
			}else{
				VdsAgent.showToast(toast);
			}
		}
		return reMsg;
	}
	
	public String modleToJson(List<List<String>> list){
		return null;
	}

	@Override
	public List<List<String>> webMsgToList(String webMsg) {
		List<List<String>> list = new ArrayList<List<String>>();
		List<String> lineList = null;	
		// webMsg must be non-null: getBytes runs before the try, so a null throws to the caller.
		InputStream inStream = new ByteArrayInputStream(webMsg.getBytes());
		XmlPullParser pullParser=Xml.newPullParser();
		this.isRecord = false;//是否为音频
		this.recordUrl = null;//音频下载地址
		this.recordDuration = null;//音频播放时间
		try {
			pullParser.setInput(inStream, "UTF-8");
			int event = pullParser.getEventType();
			// Segments are collected only between a p start tag and its end tag; the end tag
			// appends the line and clears lineList, so tags outside any p are ignored.
			while(event !=XmlPullParser.END_DOCUMENT){
				switch(event){
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if("p".equals(pullParser.getName())){
						lineList = new ArrayList<String>();
					}
					if(lineList!=null){
						if("span".equals(pullParser.getName())){
							String line = pullParser.nextText();
							lineList.add(line);
						}
						if("img".equals(pullParser.getName())){
							String imgUrl = pullParser.getAttributeValue(null, "source");							
							// Keeps the file name between the last slash and any query:
							// ".../smile.png?v=1.0" gives "[smile.png]", the same token form that
							// modleToXml and ImEmojUtil use.
							int indexStart = imgUrl.lastIndexOf("/");
							int indexEnd = imgUrl.length();
							if(imgUrl.contains("?")){
								indexEnd = imgUrl.indexOf("?");
							}
							String iconName = imgUrl.substring(indexStart+1, indexEnd);
							lineList.add("["+iconName+"]");
						}
						// An mp3 tag stores the audio source and duration for xmlToModle and adds
						// an empty segment as the line's placeholder.
						if("mp3".equals(pullParser.getName())){
							isRecord = true;//是否为音频
							recordUrl = pullParser.getAttributeValue(null, "source");//音频下载地址
							recordDuration = pullParser.getAttributeValue(null, "duration");//音频播放时间
							lineList.add("");
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if("p".equals(pullParser.getName())){
						list.add(lineList);
						lineList = null;
					}
					break;
				}
				event = pullParser.next();//下一个元素
			}
		} catch (Exception e) {
			// A parse error is printed, and the lines completed so far are returned.
			e.printStackTrace();
		}
		return list;
	}
}
