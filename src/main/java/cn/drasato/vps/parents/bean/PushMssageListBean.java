/*
 * Holds one entry of a message list as plain text fields with getters and setters and no logic.
 * Every value, including the read flag, is a String, so callers compare or parse it themselves.
 */
package cn.drasato.vps.parents.bean;

import java.io.Serializable;

/**
 * 消息列表的一项，data 为消息内容的 JSON
 */
public class PushMssageListBean implements Serializable {

	private String messageId;
	private String messageType;
	private String className;
	private String content;
	private String isRead;
	/**
	 * Raw JSON text of the message body; nothing here parses it, so readers must decode it
	 * themselves.
	 */
	private String data;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
