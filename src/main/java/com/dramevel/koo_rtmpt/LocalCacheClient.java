/*
 * Plays a class back from files cached on disk instead of from a server. connect() builds a
 * LocalObject from the "Localpath" parameter and loads the class named by "ClassId" on a worker
 * thread. On success, initPlayBackData rewrites document background paths and reads record, room,
 * shape-index and playback info plus cut.xml. It then hands one Runnable to Poster that calls the
 * ServerInvoke* methods in a fixed order, feeding an ILocalCacheMsg listener. Shapes for a page
 * are loaded on demand by getShapeByPage on another thread, and the result is posted back the same
 * way.
 */
package com.dramevel.koo_rtmpt;

import com.dramevel.koo_core.task.Poster;
import com.dramevel.koo_core.utils.StringUtils;
import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.cache.LocalCacheUtils;
import com.dramevel.koo_rtmpt.cache.LocalObject;
import com.dramevel.koo_rtmpt.callback.IConnectCallBack;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectSuccess;
import com.dramevel.koo_rtmpt.callback.ILocalCacheMsg;
import com.dramevel.koo_rtmpt.task.ThreadTask;
import com.dramevel.koo_rtmpt.utils.ConnectParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LocalCacheClient extends BaseConnectClient {

	private final IConnectSuccess mIConnectSuccess;
	private final IConnectError mIConnectError;
	private final IConnectFailure mIConnectFailure;
	/**
	 * Null unless the supplied callback implements ILocalCacheMsg; every delivery checks it.
	 */
	private final ILocalCacheMsg mIConnectCallBack;

	/**
	 * Created in connect(); getShapeByPage dereferences it, so connect must run first.
	 */
	private LocalObject mLocalObject;
	private String mLocalCacheFileRoomPath;
	private String classId;
	private Object playBackDicData;
	public static Map<String, String> rtmptMethohMap = null;

	public LocalCacheClient(final Map<String, String> params, String ip,
									 int port, String domain, boolean encrypted,
									 final IConnectSuccess iConnectSuccess,
									 final IConnectFailure iConnectFailure,
									 final IConnectError iConnectError, IConnectCallBack iConnectCallBack) {
		super(params, ip, port, domain, encrypted);
		if ( rtmptMethohMap == null ) {
			rtmptMethohMap = ConnectParams.getPlayBackMethodNameMap();
		}
		this.mIConnectSuccess = iConnectSuccess;
		this.mIConnectError = iConnectError;
		this.mIConnectFailure = iConnectFailure;
		if ( iConnectCallBack instanceof ILocalCacheMsg) {
			this.mIConnectCallBack = (ILocalCacheMsg) iConnectCallBack;
		} else {
			mIConnectCallBack = null;
		}

		// "Localpath" is the cache root and "ClassId" selects the class directory under it.
		mLocalCacheFileRoomPath = params.get("Localpath");
		classId = params.get("ClassId");
	}

	@Override
	public void connect() {
		// Each connect call replaces the LocalObject, so any earlier loaded data is dropped.
		mLocalObject = new LocalObject(mLocalCacheFileRoomPath);
		ThreadTask.execute(new Runnable() {
			@Override
			public void run() {
				try {
					mLocalObject.loadData(classId);
				} catch (Exception e) {
					if ( mIConnectCallBack != null ) {
						mIConnectCallBack.playError(-1, e.getMessage());
					}
					return;
				}
				// Runs on the same worker thread, after loadData has succeeded.
				initPlayBackData();
			}
		});
	}

	@Override
	protected void connectSuccess() {
	}

	@Override
	protected void connectException(String exceptionName) {
	}

	@Override
	protected Map<String, String> getConnectMethodMap() {
		// Returns no method map; connectSuccess and connectException above are empty.
		return null;
	}

	private void initPlayBackData() {
		playBackDicData = mLocalObject.loadPlayBackInfo();
		final ArrayList<Object> docList = mLocalObject.getDocsInfo();
		// Rewrites each non-empty "BKFile" in place to the directory part of Localpath plus
		// classId/docId/xxxx.png. Entries with an empty BKFile keep their value.
		if ( docList != null && docList.size() > 0 ) {
			for (Object doc : docList) {
				HashMap<String, String> map = (HashMap<String, String>)doc;
				String docFile = map.get("BKFile");
				if (!StringUtils.isEmpty(docFile)) {
					String docId = map.get("DocID");
					String path = StringUtils.getForLastSlashPath(mLocalCacheFileRoomPath) + classId + "/" + docId + "/xxxx.png";
					map.put("BKFile", path);
				}
			}
		}

		HashMap<String, Object> recordinfo = mLocalObject.getRecordinfo();

		// "totalTime" must be numeric text; a missing key becomes "null" and throws. That
		// exception is outside the try in connect, so it is not reported through playError.
		final long totalTime = Long.parseLong(String.valueOf(recordinfo.get("totalTime")));
		HashMap<String, Object> roomInfo = mLocalObject.getRoomInfo();
		final String title = String.valueOf(roomInfo.get("title"));
		final ArrayList<Object> shapePageIndexDict = mLocalObject.getShapeIndexInfo();
		final ArrayList<Object> playBackDicData = mLocalObject.loadPlayBackInfo();

		// cut.xml is expected directly under the class directory, beside the document folders.
		String cutFile = StringUtils.getForLastSlashPath(mLocalCacheFileRoomPath) + classId + "/cut.xml";
		final String cutInfo = getCutInfoFromStr(cutFile);
		// Everything is read on the worker thread first, then delivered in one posted Runnable in
		// this order: docs, record, room title, shape index, cut data, playback info.
		Poster.getInstance().post(new Runnable() {
			@Override
			public void run() {
				ServerInvokeDocsAll(docList);
				ServerInvokeInitRecord(totalTime);
				ServerInvokeSendRoomInfo(title);
				ServerInvokeShapeIndex(shapePageIndexDict);
				ServerInvokePlaybackCutData(cutInfo);
				ServerInvokePlayBackInfo(playBackDicData);
			}
		});
	}
	/**
	 * Joins all lines of the file with no separators. It returns "" if the file does not exist,
	 * and also on a read error, in which case partial content is discarded. The reader is closed
	 * in finally in both cases.
	 */
	private String getCutInfoFromStr(String pathName)
	{
		StringBuilder sb = new StringBuilder();
		String line;
		String strCutInfo ="";
		BufferedReader in = null;
		try {
			if(isFileExists(pathName))
			{
				in = new BufferedReader(new FileReader(pathName));
				while((line=in.readLine())!=null)
				{
					sb.append(line);
				}
			}
		} catch (Exception e) {
			return strCutInfo;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
		strCutInfo = sb.toString();
		return strCutInfo;
	}
	public static boolean isFileExists(String strFolder)
	{
		File file = new File(strFolder);
		return file.exists();
	}
	/*****************************回调函数 ***************************************/
	public void ServerInvokeDocsAll(ArrayList array) {
		if (mIConnectCallBack != null) {
			mIConnectCallBack.getDocsAll(array);
		}
	}

	public void ServerInvokeInitRecord(long totalTime) {
		// Every initRecord call gets this same fixed start time string, whatever the recording
		// holds.
		String startTime = "2015-08-25 00:00:00";

		if (mIConnectCallBack != null) {
			mIConnectCallBack.initRecord(totalTime,startTime);
		}
	}

	public void ServerInvokeSendRoomInfo(String title) {
		if (mIConnectCallBack != null ) {
			mIConnectCallBack.roomInfo(title);
		}
	}

	public void ServerInvokeShapeIndex(ArrayList<Object> arry) {
		// A null or empty shape index is not delivered.
		if ( arry != null ) {
			if (!arry.isEmpty()) {
				if (mIConnectCallBack != null) {
					mIConnectCallBack.shapeIndex(arry);
				}
			}
		}
	}

	public void ServerInvokeShapesRs(String pageID,ArrayList<Object> arry) {
		if (mIConnectCallBack != null) {
			mIConnectCallBack.onShapeRs(pageID,arry);
		}
	}

	public void ServerInvokeKickoutNotify(Object[] paramObj) {
		if (mIConnectCallBack != null) {
			mIConnectCallBack.kickOut();
		}
	}

	public void ServerInvokePlayBackInfo(final ArrayList<Object> playBackDicData) {
		if (mIConnectCallBack != null) {
			mIConnectCallBack.playBackInfo(playBackDicData);
		}
	}

	public void ServerInvokePlaybackCutData(String playbackCutData) {
		// Empty cut data, as when cut.xml is missing, is not delivered.
		if (!StringUtils.isEmpty(playbackCutData)) {
			if (mIConnectCallBack != null)
				mIConnectCallBack.playbackCutData(playbackCutData);
		}
	}

	/**
	 * Loads one page's data from the cache on a background task. A null result is reported as
	 * onShapeRs(pageId, null). Otherwise the entry stored under pageId is formatted by
	 * LocalCacheUtils and delivered through Poster.
	 */
	public void getShapeByPage(final String pageId) {
		ThreadTask.excuteCahce(new Runnable() {
			@Override
			public void run() {
				Object[] args = new Object[]{pageId};

				HashMap<String, Object> playDate = (HashMap<String, Object>)mLocalObject.loadDataByPageId(classId, pageId);
				if ( playDate == null ) {
					Poster.getInstance().post(new Runnable() {
						@Override
						public void run() {
							if ( mIConnectCallBack != null ) {
								mIConnectCallBack.onShapeRs(pageId,null);
							}
						}
					});
				} else {
					// The loaded map is keyed by page id; only the inner map for the requested
					// page is formatted.
					HashMap<String, Object> playDate1 = (HashMap<String, Object>)playDate.get(pageId);
					final ArrayList<Object> arrayList = LocalCacheUtils.formatPlayBackData(playDate1);
				    Poster.getInstance().post(new Runnable() {
					    @Override
					    public void run() {
						    if ( mIConnectCallBack != null ) {
							    mIConnectCallBack.onShapeRs(pageId, arrayList);
						    }
					    }
				    });
				}
			}
		});
	}
}
