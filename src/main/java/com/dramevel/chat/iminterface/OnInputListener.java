/*
 * Receives events from a chat input bar: the text watcher stages, clicks and focus on the text
 * field, emoji and audio buttons, message sends and send error codes.
 */
package com.dramevel.chat.iminterface;

import android.text.Editable;
import android.view.View;

public interface OnInputListener {
	public void onTextChangedAfter(Editable s);
	public void onEmojClick(View v);
	public void onAudioClick(View v);
	public void onSendMsgClick(String msg);
	public void onSendError(int errorCode);
	public void onTextClick(View v);
	public void onTextFocusChange(View v,boolean hasFocus);
	public void onTextChanged(CharSequence s, int start, int before, int count);
	public void onTextChangedBefore(CharSequence s, int start, int count,
			int after);

}
