/*
 * Wraps one Red5 RTMPClient per session. connect() checks ip and port, then opens the connection
 * on a ThreadTask worker, and the callback routes each reply by its service method name. A
 * "connect" reply calls connectSuccess and starts a heartbeat Timer. Names listed in
 * getConnectMethodMap go to connectMsg, which posts a reflective call to the mapped method of the
 * subclass. An "Exception" reply is reported and then release() tears the session down. Callbacks,
 * sends and connection checks test rtmpClient for null, because release() clears it.
 */
package com.dramevel.koo_rtmpt.base;

import android.util.Log;

import com.dramevel.koo_core.task.Poster;
import com.dramevel.koo_core.utils.StringUtils;
import com.dramevel.koo_core.utils.timer.BaseTimerTask;
import com.dramevel.koo_core.utils.timer.ITimerListener;
import com.dramevel.koo_rtmpt.ConnectClientBuilder;
import com.dramevel.koo_rtmpt.task.ThreadTask;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Timer;

import org.red5.server.net.rtmp.RTMPClient;
import org.red5.server.service.IPendingServiceCall;
import org.red5.server.service.IPendingServiceCallback;

public abstract class BaseConnectClient implements ITimerListener {
	private final String ip;
	private final int port;
	private final String domain;
	private final boolean encrypted;
	
	/**
	 * Sent as the single argument of the RTMP connect call; subclasses can also read it.
	 */
	protected final Map<String, String> loginParams;
	/**
	 * Created in the constructor and set to null only by release(); once it is null, connect,
	 * sends and callbacks all return without effect.
	 */
	private RTMPClient rtmpClient = null;
	
	public BaseConnectClient(Map<String, String> params, String ip, int port, String domain, boolean encrypted){
		this.ip = ip;
		this.port = port;
		this.domain = domain;
		this.encrypted = encrypted;
		this.loginParams = params;
		rtmpClient = new RTMPClient();
	}

	/**
	 * Connection parameters are built on the calling thread, but the connect call itself runs on
	 * ThreadTask, so rtmpClient is checked again there in case release() ran in between.
	 */
	private final void connect(String ip, int port, String proxyName, boolean encrypted) {
		if (rtmpClient == null)
			return;

		final Map<String, Object> defParams = rtmpClient.makeDefaultConnectionParams(ip, port, proxyName, "rtmp");
		rtmpClient.setEncrypted(encrypted);
		// The whole login map is wrapped as one element, so the server receives it as a single
		// connect argument.
		final Object[] args = new Object[] { loginParams };

		ThreadTask.execute(new Runnable() {
					@Override
					public void run() {
						if (rtmpClient == null)
							return;

						rtmpClient.connect(ip, port, defParams,
								new IPendingServiceCallback() {

									@Override
									public void resultReceived(IPendingServiceCall call) {
										if (rtmpClient == null)
											return ;
										
										String method = call.getServiceMethodName();
										Log.d("BaseConnectClient", "connect:"+method);
										// Reply names are tested in order: "connect", then any
										// mapped name, then "Exception"; other names are only
										// logged.
										if ("connect".equals(method)) {
											connectSuccess();
											startHeartTime();
										}
										else if (getConnectMethodMap().containsKey(method)) {
											connectMsg(method,
													call.getArguments());
										}
										else if ("Exception".equals(method)){
											connectException(method);
											// The subclass is told about the failure before
											// release() disconnects and clears the client.
											release();
										}
									}
								}, args);
					}
				});
	}
	
	/**
	 * With an empty ip or a port of zero or less, nothing is attempted, and connectException
	 * receives a message text instead of a method name.
	 */
	public void connect(){
		if(!StringUtils.isEmpty(ip) && port>0)
			connect(ip, port, domain, encrypted);
		else
			connectException("连接参数未准备好");
	}

	protected abstract void connectException(String method);
	
	protected abstract void connectSuccess();
	
	// 连接信息第二级处理：通过反射调用映射表中对应的方法
	protected void connectMsg(final String methodName, final Object params) {
		// The call is posted through Poster, and the map and rtmpClient are checked again when it
		// runs. getMethod only finds public methods, so a mapping "msgA" -> "handleA" needs a
		// public handleA(Object[]) on the concrete class. Any lookup or invoke failure is printed
		// and dropped.
		final BaseConnectClient client = this;
		Poster.getInstance().post(new Runnable() {

			@Override
			public void run() {
				try {
					if (rtmpClient != null && getConnectMethodMap().containsKey(methodName)) {
						String invokeMethodName = getConnectMethodMap().get(methodName);
						Method method = client.getClass().getMethod(invokeMethodName, Object[].class);
						method.invoke(client, params);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Non-null only from a successful connect reply until release().
	 */
	private Timer mTimer;

	private void startHeartTime() {
		mTimer = new Timer();
		BaseTimerTask task = new BaseTimerTask(this);
		// Timer periods are in milliseconds, so the first "HB" goes out 20000 ms (0x4e20) after
		// connect and then every 20000 ms.
		mTimer.schedule(task, 0x4e20, 0x4e20);
	}

	private void cleanHeartTime() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public void onTimer() {
		// Goes through sendRtmptMsg, so a heartbeat is silently skipped while the link is down;
		// the timer keeps running until release().
		sendRtmptMsg("HB", null);
	}

	public void release() {
		// The timer is cancelled before disconnecting. Both steps check for null, so calling
		// release twice does no harm.
		cleanHeartTime();
		if(rtmpClient != null)
			rtmpClient.disconnect();
		
		rtmpClient = null;
		System.gc();
	}

	public static ConnectClientBuilder builder(){
		return new ConnectClientBuilder();
	}
	
	public boolean checkRtmptConnect() {
		// True only when the client exists, has a connection object, and that connection reports
		// being connected.
		return rtmpClient != null && rtmpClient.getConnection() != null
				&& rtmpClient.getConnection().isConnected();
	}

	protected abstract Map<String, String> getConnectMethodMap();

	// 发送消息入口
	protected void sendRtmptMsg(String invokeMethod, Object[] params) {
		if (checkRtmptConnect()) {
			if (rtmpClient != null) {
				// Messages are dropped, not queued, when not connected; the null third argument
				// means no reply callback is registered.
				rtmpClient.invoke(invokeMethod, params, null);
			}
		}
	}

	public boolean isConnected() {
		return checkRtmptConnect();
	}
}
