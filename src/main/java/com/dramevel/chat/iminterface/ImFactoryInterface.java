/*
 * Converts chat messages between formats: incoming web messages become display models or lists of
 * lines, and typed text becomes outgoing XML or JSON markup.
 */
package com.dramevel.chat.iminterface;

import android.content.Context;

import com.dramevel.chat.modle.ChatMessageModle;
import com.dramevel.chat.modle.ChatWebModle;

import java.util.List;

/**
 * 聊天数据转换接口类
 */
public interface ImFactoryInterface {
	/**
	 * 聊天数据Json转换
	 * @return
	 */
	public ChatMessageModle jsonToModle(ChatWebModle mes);
	/***
	 * 聊天数据xml转换
	 * @return
	 */
	public ChatMessageModle xmlToModle(ChatWebModle mes);
	/***
	 * 网络xml转换
	 * @param xml
	 * @return
	 */
	public List<List<String>> webMsgToList(String xml);

	public String modleToXml(String str, Context mCon);
	
	public String modleToJson(List<List<String>> list);

}
