/*
 * Plays back a recorded class served over the RTMPT connection of the base client. After
 * connecting, it sends "playNew" with the login "ClassID". The server answers through
 * ServerInvoke* methods whose payload is usually the second array element, and these forward to an
 * IConnectPlayBackMsg listener. getShapeByPage sends "shapesRq", and the reply arrives through
 * ServerInvokeShapesRs. release clears the listener, so handlers that use it do nothing after
 * that.
 */
package com.dramevel.koo_rtmpt;

import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectCallBack;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectPlayBackMsg;
import com.dramevel.koo_rtmpt.callback.IConnectSuccess;
import com.dramevel.koo_rtmpt.utils.ConnectParams;

import java.util.ArrayList;
import java.util.Map;

public class PlayBackConnectClient extends BaseConnectClient {

	private final IConnectSuccess mIConnectSuccess;
	private final IConnectError mIConnectError;
	private final IConnectFailure mIConnectFailure;
	/**
	 * Not final so that release can clear it.
	 */
	private IConnectPlayBackMsg mIConnectCallBack;

	/**
	 * Filled once by the first constructor; getConnectMethodMap reads ConnectParams directly
	 * rather than this field.
	 */
	public static Map<String, String> rtmptMethohMap = null;

	public PlayBackConnectClient(final Map<String, String> params, String ip,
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
		if ( iConnectCallBack instanceof IConnectPlayBackMsg ) {
			this.mIConnectCallBack = (IConnectPlayBackMsg)iConnectCallBack;
		} else {
			mIConnectCallBack = null;
		}
	}

	@Override
	protected void connectSuccess() {
		// Only the ClassID value is sent, not the whole login map.
		Object[] args = new Object[] { loginParams.get("ClassID") };
		sendRtmptMsg("playNew", args);
	}

	@Override
	protected void connectException(String exceptionName) {
		if (mIConnectError != null) {
			mIConnectError.onError(-1, exceptionName);
		}
	}

	@Override
	protected Map<String, String> getConnectMethodMap() {
		return ConnectParams.getPlayBackMethodNameMap();
	}


	/*****************************回调函数 ***************************************/
	public void ServerInvokeInitRecord(Object[] paramObj) {
		// The third element holds the total time and is parsed from its string form, e.g. Integer
		// 3600 gives "3600" and then 3600L.
		long totalTime = Long.parseLong(String.valueOf(paramObj[2]));
		String startTime =  "2015-08-25 00:00:00";
		if ( mIConnectCallBack != null ) {
			mIConnectCallBack.initRecord(totalTime,startTime);
		}
	}

	public void ServerInvokeSendRoomInfo(Object[] paramObj)
	{
		Map<String, Object> param = (Map<String, Object>) paramObj[1];
		// A null room map produces no callback.
		if (param != null) {
			String title = String.valueOf(param.get("title"));
			if (mIConnectCallBack != null ) {
				mIConnectCallBack.roomInfo(title);
			}
		}
	}


	public void ServerInvokeDocsAll(Object[] paramObj) {
		ArrayList array = (ArrayList)paramObj[1];
		if ( mIConnectCallBack != null ) {
			mIConnectCallBack.getDocsAll(array);
		}
	}
	
	public void ServerInvokeShapesAll(Object[] paramObj) {
		
	}

	public void ServerInvokeAddFileAttachList(Object[] paramObj) {

	}

	public void ServerInvokePlayBackData(Object[] paramObj) {

	}

	public void ServerInvokePlayError(Object[] paramObj) {
		if (mIConnectError != null) {
			// Play errors go to the error callback with -1 and "playerr", not to the playback
			// listener.
			mIConnectError.onError(-1,"playerr");
		}
	}

	public void ServerInvokeShapeIndex(Object[] paramObj) {
		if (paramObj != null ) {
			Map<String,Object> param = (Map<String,Object>)paramObj[1];
			// The list stored under the key "pageId" in the second element is forwarded as the
			// shape index.
			ArrayList<Object> array = (ArrayList<Object>)param.get("pageId");
			if ( mIConnectCallBack != null ) {
				mIConnectCallBack.shapeIndex(array);
			}
		}
	}

	public void ServerInvokeShapesRs(Object[] paramObj) {
		// The page id is the second element and its shape list the third.
		String pageId = (String)paramObj[1];
		ArrayList<Object> array = (ArrayList<Object>)paramObj[2];
		if ( mIConnectCallBack != null ) {
			mIConnectCallBack.onShapeRs(pageId,array);
		}
	}

	public void ServerInvokeKickoutNotify(Object[] paramObj) {
		if (mIConnectCallBack != null ) {
			mIConnectCallBack.kickOut();
		}
	}

	public void ServerInvokePlayBackInfo(Object[] paramObj) {
		ArrayList<Object> array = (ArrayList<Object>)paramObj[1];
		if (mIConnectCallBack != null ) {
			mIConnectCallBack.playBackInfo(array);
		}
	}

	public void ServerInvokePlaybackCutData(Object[] paramObj) {
		// The cut string is forwarded as is, even when null or empty.
		final String  cuts = (String)paramObj[1];
		if ( mIConnectCallBack != null ) {
			mIConnectCallBack.playbackCutData(cuts);
		}
	}

	/*****************************回调函数 ***************************************/

	/*****************************主动请求 ***************************************/
	public void getShapeByPage(String page){
		// The server's reply comes back through ServerInvokeShapesRs.
		Object[] args = new Object[]{page};
		sendRtmptMsg("shapesRq", args);
	}

	@Override
	public void release() {
		// The base is released first; clearing the listener afterwards makes later playback
		// handlers no-ops, while ServerInvokePlayError still uses the error callback.
		super.release();
		mIConnectCallBack = null;
	}
}
