/*
 * Connects to a live class and turns the server's ServerInvoke* calls into callbacks on an
 * IConnectLiveVerMsg listener. Once the base connection succeeds, it sends "UserInfo" with the
 * login parameters. Each handler reads a map from the argument array and converts string fields to
 * ints or booleans. It then forwards the values only if the callback given to the constructor
 * implements the live interface. The method-name map is static and shared by every instance; the
 * first constructor to find it null loads it from ConnectParams.
 */
package com.dramevel.koo_rtmpt;

import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectCallBack;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectLiveVerMsg;
import com.dramevel.koo_rtmpt.callback.IConnectSuccess;
import com.dramevel.koo_rtmpt.utils.ConnectParams;

import java.text.SimpleDateFormat;
import java.util.Map;

public class LiveVerConnectClient extends BaseConnectClient {

	private final IConnectSuccess mIConnectSuccess;
	private final IConnectError mIConnectError;
	private final IConnectFailure mIConnectFailure;
	/**
	 * Null when the supplied callback is not an IConnectLiveVerMsg (a null callback also fails
	 * instanceof), so every handler checks it before use.
	 */
	private final IConnectLiveVerMsg mIConnectCallBack;

	/**
	 * Static, so every instance returns the same map from getConnectMethodMap; only the first
	 * construction fills it.
	 */
	public static Map<String, String> rtmptMethohMap = null;

	public LiveVerConnectClient(final Map<String, String> params, String ip,
									 int port, String domain, boolean encrypted,
									 final IConnectSuccess iConnectSuccess,
									 final IConnectFailure iConnectFailure,
									 final IConnectError iConnectError, IConnectCallBack iConnectCallBack) {
		super(params, ip, port, domain, encrypted);
		this.mIConnectSuccess = iConnectSuccess;
		this.mIConnectError = iConnectError;
		this.mIConnectFailure = iConnectFailure;
		if ( iConnectCallBack instanceof IConnectLiveVerMsg) {
			this.mIConnectCallBack = (IConnectLiveVerMsg) iConnectCallBack;
		} else {
			mIConnectCallBack = null;
		}
		if ( rtmptMethohMap == null ) {
			rtmptMethohMap = ConnectParams.getLiveVerMethodNameMap();
		}
	}

	@Override
	protected void connectSuccess() {
		// The whole loginParams map is sent as the single argument of the "UserInfo" call.
		Object[] args = new Object[] { loginParams };
		sendRtmptMsg("UserInfo", args);
	}

	@Override
	protected void connectException(String exceptionName) {
		if (mIConnectError != null) {
			// Connection exceptions always reach the error callback with code -1 and the exception
			// name as the message.
			mIConnectError.onError(-1, exceptionName);
		}
	}

	@Override
	protected Map<String, String> getConnectMethodMap() {
		return rtmptMethohMap;
	}


	public void ServerInvokeClassStatusBC(Object[] paramObj) {
		// Expects "classStatus" as numeric text, for example "2" becomes 2. A non-numeric value
		// throws NumberFormatException before any callback is made.
		Map<String, Object> map = (Map<String, Object>) paramObj[0];
		String strClassStatus = (String) map.get("classStatus");
		int classStatus = Integer.parseInt(strClassStatus);
		if ( mIConnectCallBack != null ) {
			mIConnectCallBack.classStatusBc(classStatus);
		}
	}

	public void ServerInvokeGetUserBaseInfoRq(Object[] paramObj) {

	}

	public void ServerInvokeRepeatLogin(Object[] paramObj) {
		if (mIConnectCallBack != null) {
			mIConnectCallBack.repeatLogin();
		}
	}

	public void ServerInvokeLoginRs(Object[] paramObj) {
		Map map = (Map) paramObj[0];
		String result = (String) map.get("result");
		String type = (String) map.get("type");

		// "OK" means success; any other result is passed as the message, with "type" parsed as the
		// error code, e.g. type "3" and result "FAIL" give loginError(3, "FAIL").
		if (result.equals("OK")) {
			if ( mIConnectCallBack != null ) {
				mIConnectCallBack.loginSuccess();
			}
		} else {
			if (mIConnectCallBack != null) {
				mIConnectCallBack.loginError(Integer.parseInt(type),result);
			}
		};
	}

	public void ServerInvokeChatEnableBC(Object[] paramObj) {
		Map<String, Object> map = (Map<String, Object>) paramObj[0];
		String strClassStatus = (String) map.get("chatEnable");
		final int status = Integer.parseInt(strClassStatus);
		if ( mIConnectCallBack != null ) {
			// Only the value 1 enables chat; 0 or any other number disables it.
			mIConnectCallBack.enableChat((status == 1));
		}
	}

	public void ServerInvokePublishStreamBC(Object[] paramObj) {
		Map map = (Map) paramObj[0];
		String type = (String) map.get("type");
		String width = (String) map.get("width");
		String height = (String) map.get("height");
		String stream = (String) map.get("streamname");
		// Only the stream name is forwarded; type, width and height are read but not passed on.
		if (mIConnectCallBack != null ) {
			mIConnectCallBack.publishStreamBC(stream);
		}
	}

	public void ServerInvokeMasterchatBCEx(Object[] paramObj) {
		// Unlike most handlers here, the chat payload is the second element of the argument array.
		Map<String, Object> params = (Map<String, Object>)paramObj[1];
		String text = String.valueOf(params.get("chatMsg"));
		String strRole = String.valueOf(params.get("userName"));
		// A missing "sendTime" becomes "", which skips the conversion below.
		String strClientID = params.containsKey("sendTime") ? String.valueOf(params.get("sendTime")) : "";
		// a numeric send time is in seconds; turn it into a clock time
		if (strClientID != null && !strClientID.isEmpty() && !strClientID.contains(":")) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

			Long ltimer = new Long(Long.parseLong(strClientID));

			// Seconds are multiplied by 1000 to get milliseconds, and the time is formatted in the
			// default time zone. In a UTC zone, "3600" gives "01:00:00". A value that already
			// contains ':' is passed on unchanged.
			String timesub = sdf.format(ltimer * 1000);

			try {
				sdf.parse(timesub);
			} catch (Exception e) {
			}
			strClientID = timesub;
		}
		String strDevType = String.valueOf(params.get("dev"));
		String strType = String.valueOf(params.get("userType"));
		String strPartnerId = String.valueOf(params.get("userId"));
		if (mIConnectCallBack != null ) {
			// The listener receives the user name, userId, userType, the text, a fixed 0 and the
			// time string.
			mIConnectCallBack.chatMsg(strRole,strPartnerId,strType,text,0,strClientID);
		}
	}


	public void ServerInvokeGetMGTestSpeedInfoRq(Object[] paramObj) {

	}

	public void ServerInvokeGetUserConnectInfoRq(Object[] paramObj) {

	}

	public void ServerInvokeUserIn(Object[] paramObj) {

	}

	public void ServerInvokeUserNumBC(Object[] paramObj) {
		Map map = (Map) paramObj[0];
		String num = (String) map.get("userNum");
		if (mIConnectCallBack != null) {
			// "userNum" must be numeric text, such as "25", or parseInt throws.
			mIConnectCallBack.userNum(Integer.parseInt(num));
		}
	}

	public void ServerInvokePublishNoticeBC(Object[] paramObj) {
		Map<String, Object> msg = (Map<String, Object>) paramObj[0];
		// Keys map to listener arguments in this order: "username" first, then "type", "message"
		// and "txt".
		String strNickname = String.valueOf(msg.get("message"));
		String strDevType = String.valueOf(msg.get("username"));
		String txt = String.valueOf(msg.get("txt"));
		String strType = String.valueOf(msg.get("type"));
		if (mIConnectCallBack != null) {
			mIConnectCallBack.publishNotice(strDevType,strType,strNickname,txt);
		}
	}

	public void ServerInvokePlayMusic(Object[] paramObj) {
		Map<String, Object> map = (Map<String, Object>)paramObj[1];
		// Status is compared as a String, so it must arrive as the text "1" or "0"; a numeric
		// Integer matches neither branch.
		Object url = map.containsKey("url") ? map.get("url"):null;
		Object status = map.containsKey("status") ? map.get("status") : null;

		// "1" plays the given url and "0" stops playback; any other or missing status is ignored.
		if ("1".equals(status)) {
			if ( mIConnectCallBack != null ) {
				mIConnectCallBack.playMusic((String) url);
			}
		} else if ( "0".equals(status) ) {
			if ( mIConnectCallBack != null ) {
				mIConnectCallBack.stopMusic();
			}
		}
	}

	public void ServerInvokeStopPlayMusic(Object[] paramObj) {
		if ( mIConnectCallBack != null ) {
			mIConnectCallBack.stopMusic();
		}
	}
}
