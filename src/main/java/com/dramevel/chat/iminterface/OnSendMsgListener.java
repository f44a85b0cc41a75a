/*
 * Receives an outgoing message as an XML string, or an error code.
 */
package com.dramevel.chat.iminterface;

public interface OnSendMsgListener {
		void sendMessage(String xmlStr);
		void sendError(int errorCode);
}
