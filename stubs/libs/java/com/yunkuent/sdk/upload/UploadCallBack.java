/*
 * Stand-in for the GoKuai upload SDK's UploadCallBack: progress (0 to 1) and the end of one
 * upload, called on the upload's own thread.
 */
package com.yunkuent.sdk.upload;

public interface UploadCallBack {

	void onSuccess(long taskId, String fileHash);

	void onFail(long taskId, String message);

	void onProgress(long taskId, float progress);
}
