/*
 * Wraps the FileDataManager singleton to list a remote folder page by page, read file info
 * synchronously or through a listener, delete a path and start an upload. Only the listing calls
 * share state: getFileList records the folder and offset it requested, and getListMore reuses that
 * folder with the offset moved on by PAGE_SIZE.
 */
package com.zenlenix.utils;

import com.gokuai.yunkuandroidsdk.FileDataManager;
import com.gokuai.yunkuandroidsdk.data.FileData;
import com.yunkuent.sdk.UploadRunnable;
import com.yunkuent.sdk.upload.UploadCallBack;

public class GouKuaiTools {

	public static final int PAGE_SIZE = 100;
	/**
	 * Empty until getFileList runs, so calling getListMore before any listing requests the empty
	 * path.
	 */
	private String mFullPath = "";
	private int mStart = 0;

	public void getFileList(String fullPath, FileDataManager.FileDataListener dataListener,
			int start) {
		FileDataManager.getInstance().getFileList(fullPath, dataListener, start);
		mFullPath = fullPath;
		mStart = start;
	}

	/**
	 * 获取文件信息
	 * 
	 * @param fullPath
	 * @return
	 */
	public FileData getFileInfoSync(String fullPath) {
		return FileDataManager.getInstance().getFileInfoSync(fullPath);
	}

	/**
	 * 获取文件信息
	 * 
	 * @param fullPath
	 */
	public void getFileInfoAsync(String fullPath, FileDataManager.FileInfoListener dataListener) {
		FileDataManager.getInstance().getFileInfoAsync(fullPath, dataListener);
	}

	public void getListMore(FileDataManager.FileDataListener listener) {
		// The offset grows before the request is made. Example: after getFileList(path, l, 0), two
		// calls ask for offsets 100 and then 200 of the same path.
		mStart += PAGE_SIZE;
		getFileList(mFullPath, listener, mStart);
	}

	/**
	 * 删除
	 * 
	 * @param fullPath
	 * @param listener
	 */
	public void del(String fullPath, FileDataManager.DataListener listener) {
		FileDataManager.getInstance().del(fullPath, listener);
	}

	/**
	 * 添加文件
	 * 
	 * @param fileFullPath
	 * @param localPath
	 */
	public UploadRunnable addFile(String fileFullPath, String localPath,
			UploadCallBack uploadCallBack) {
		return FileDataManager.getInstance().addFile(fileFullPath, localPath,
				uploadCallBack);
	}

}
