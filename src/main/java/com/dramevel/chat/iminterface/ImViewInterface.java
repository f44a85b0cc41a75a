package com.dramevel.chat.iminterface;

import com.dramevel.chat.modle.ChatWebModle;

/**
 * 聊天内容视图接口
 *
 */
public interface ImViewInterface {
	/**
	 * 添加一项聊天
	 * @param modle
	 */
	public void addChatData(ChatWebModle modle);
	
	/**
	 * 删除所有聊天
	 */
	public void removeChatData();

}
