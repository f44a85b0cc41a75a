package com.dramevel.chat.voicemodule.okhttputils;

/** 
 * @ClassName: VoiceDownLoadListener 
 * @Description: 下载回调 接口
 */
 
public interface VoiceDownLoadListener {
	 void onStart();
	 /**
	  * Receives a bare file name inside savePath, not a full path.
	  */
	 void onSuccess(String path);
	 void onFailed(Exception e);
}
