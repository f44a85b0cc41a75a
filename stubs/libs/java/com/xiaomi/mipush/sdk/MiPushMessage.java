/*
 * Stand-in for Xiaomi push's MiPushMessage: one pushed message, handed between screens as a
 * Serializable extra.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Keeps only these five fields; the SDK's message also has extras, alias, topic and notify id.
 */
public class MiPushMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String messageId;
	private String title;
	private String description;
	private String content;
	private int passThrough;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getPassThrough() {
		return passThrough;
	}

	public void setPassThrough(int passThrough) {
		this.passThrough = passThrough;
	}
}
