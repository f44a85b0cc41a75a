package com.dramevel.chat.iminterface;

import com.dramevel.chat.modle.ChatWebModle;

/**
 * 聊天内容列表接口
 */
public interface ImContentInterface {
	/**
	 * 增加聊天项
	 * @param modle
	 */
	public void addChatData(ChatWebModle modle);
	/**
	 * 删除所有
	 */
	public void removeChatData();
}
