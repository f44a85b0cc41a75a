/*
 * Stand-in for the Red5 Android client (a custom port no registry serves). It speaks the plain
 * framing of RTMPCodec over TCP to the stand-in signalling server, not RTMP. As the live-class
 * clients expect, the connect callback receives the "connect" result, every call the server
 * makes, and an "Exception" call when the connection is refused, rejected or lost.
 */
package org.red5.server.net.rtmp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.red5.io.utils.ObjectMap;
import org.red5.server.net.rtmp.codec.RTMPCodec;
import org.red5.server.service.IPendingServiceCallback;
import org.red5.server.service.PendingCall;

public class RTMPClient {
	private static final int CONNECT_ID = 1;

	private final AtomicInteger nextId = new AtomicInteger(CONNECT_ID + 1);
	private final Map<Integer, IPendingServiceCallback> pendingCalls = new ConcurrentHashMap<Integer, IPendingServiceCallback>();
	private boolean encrypted;
	private volatile Socket socket;
	private volatile DataOutputStream out;
	private volatile boolean closedByClient;
	private RTMPConnection connection;

	public Map<String, Object> makeDefaultConnectionParams(String server, int port, String application, String protocol) {
		Map<String, Object> params = new ObjectMap<String, Object>();
		params.put("app", application);
		params.put("tcUrl", protocol + "://" + server + ":" + port + "/" + application);
		params.put("objectEncoding", 3);
		return params;
	}

	public void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
	}

	public void connect(String server, int port, Map<String, Object> connectionParams,
			final IPendingServiceCallback connectCallback, Object[] connectCallArguments) {
		final RTMPConnection conn = new RTMPConnection();
		connection = conn;
		try {
			Socket s = new Socket();
			s.connect(new InetSocketAddress(server, port), 5000);
			socket = s;
			out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
			final DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			Map<String, Object> params = new ObjectMap<String, Object>();
			params.putAll(connectionParams);
			params.put("encrypted", encrypted);
			Object[] args = new Object[1 + (connectCallArguments == null ? 0 : connectCallArguments.length)];
			args[0] = params;
			if (connectCallArguments != null) {
				System.arraycopy(connectCallArguments, 0, args, 1, connectCallArguments.length);
			}
			RTMPCodec.write(out, new RTMPCodec.Frame(RTMPCodec.CALL, CONNECT_ID, "connect", args));
			Thread reader = new Thread(new Runnable() {
				public void run() {
					readLoop(in, conn, connectCallback);
				}
			}, "RTMPClient-" + server + ":" + port);
			reader.setDaemon(true);
			reader.start();
		} catch (IOException e) {
			closeSocket();
			connectCallback.resultReceived(new PendingCall("Exception", new Object[] { e.toString() }));
		}
	}

	private void readLoop(DataInputStream in, RTMPConnection conn, IPendingServiceCallback connectCallback) {
		try {
			while (true) {
				RTMPCodec.Frame frame = RTMPCodec.read(in);
				if (frame.kind == RTMPCodec.CALL) {
					connectCallback.resultReceived(new PendingCall(frame.method, frame.args));
				} else if (frame.id == CONNECT_ID) {
					if (frame.kind == RTMPCodec.ERROR) {
						throw new IOException("connect rejected: " + (frame.args.length > 0 ? frame.args[0] : ""));
					}
					conn.setConnected(true);
					connectCallback.resultReceived(new PendingCall("connect", frame.args));
				} else {
					IPendingServiceCallback callback = pendingCalls.remove(frame.id);
					if (callback != null) {
						callback.resultReceived(new PendingCall(frame.method, frame.args));
					}
				}
			}
		} catch (IOException e) {
			conn.setConnected(false);
			closeSocket();
			if (!closedByClient) {
				connectCallback.resultReceived(new PendingCall("Exception", new Object[] { e.toString() }));
			}
		}
	}

	public void invoke(String method, Object[] params, IPendingServiceCallback callback) {
		DataOutputStream stream = out;
		if (stream == null) {
			return;
		}
		int id = nextId.getAndIncrement();
		if (callback != null) {
			pendingCalls.put(id, callback);
		}
		try {
			RTMPCodec.write(stream, new RTMPCodec.Frame(RTMPCodec.CALL, id, method, params));
		} catch (IOException e) {
			pendingCalls.remove(id);
			closeSocket();
		}
	}

	public void disconnect() {
		closedByClient = true;
		if (connection != null) {
			connection.setConnected(false);
		}
		closeSocket();
	}

	public RTMPConnection getConnection() {
		return connection;
	}

	private void closeSocket() {
		Socket s = socket;
		socket = null;
		out = null;
		if (s != null) {
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}
}
