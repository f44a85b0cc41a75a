/*
 * A single callback fired when a popup toggle button is clicked.
 */
package com.dramevel.chat.iminterface;

public interface OnShowViewClickListener {
	/**
	 * 弹出按钮视图点击(文字,录音切换,表情，附件)
	 */
	public void onShowViewClick();
}
