/*
 * Stand-in for the live-class signalling servers (TCP 127.0.0.1:18935), spoken to by the Red5
 * client stand-in (org.red5.server.net.rtmp.RTMPClient) in its plain framing. Applications:
 * "roomproxy" (normal class: LiveConnectClient; big class: LiveVerConnectClient), "ChatServer"
 * (ChatConnectClient) and "vod" (PlayBackConnectClient), plus the "proxyTest" speed probe.
 * It checks each sign-in key against the rooms of KooRooms, keeps who is in which room,
 * announces users in and out, relays chat and praise, and hands out the class status, the
 * whiteboard documents, pages and shapes, and the recorded timeline of a class.
 * The teacher's actions (remove a user, open or close voice messages) come in through kick()
 * and setVoiceChatOpen().
 */
package stubs.koo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.red5.server.net.rtmp.codec.RTMPCodec;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class KooSignalServer {
	public static final int PORT = 18935;

	private static ServerSocket serverSocket;
	private static final List<Session> sessions = new CopyOnWriteArrayList<Session>();
	private static final AtomicInteger nextUserId = new AtomicInteger(10001);

	public static synchronized void start() {
		if (serverSocket != null) {
			return;
		}
		KooRooms.load();
		try {
			serverSocket = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
			serverSocket.setReuseAddress(true);
		} catch (IOException e) {
			throw new IllegalStateException("signalling port " + PORT + " busy", e);
		}
		final ServerSocket listening = serverSocket;
		Thread acceptor = new Thread(new Runnable() {
			public void run() {
				while (!listening.isClosed()) {
					try {
						Session session = new Session(listening.accept());
						sessions.add(session);
						Thread reader = new Thread(session, "koo-signal-session");
						reader.setDaemon(true);
						reader.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "koo-signal-accept");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public static synchronized void stop() {
		if (serverSocket == null) {
			return;
		}
		try {
			serverSocket.close();
		} catch (IOException ignored) {
		}
		serverSocket = null;
		for (Session session : sessions) {
			session.close();
		}
		sessions.clear();
	}

	/** The teacher removes a user (by web id) from a live room. */
	public static void kick(String roomId, String webId) {
		JSONObject room = KooRooms.room(roomId);
		for (Session session : sessions) {
			if ("live".equals(session.kind) && session.room == room && webId.equals(session.webId)) {
				Map<String, Object> kick = new LinkedHashMap<String, Object>();
				kick.put("srcnick", room.getJSONObject("teacher").getString("name"));
				kick.put("desc", "kicked");
				session.call("KickUserRs", kick);
			}
		}
	}

	/** The teacher opens or closes voice messages for a normal-class room. */
	public static void setVoiceChatOpen(String roomId, boolean open) {
		JSONObject room = KooRooms.room(roomId);
		room.put("voiceChat", open);
		for (Session session : inRoom(room, "live")) {
			if (session.entered) {
				session.call(open ? "OpenVoiceChatBC" : "CloseVoiceChatBC");
			}
		}
	}

	private static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	private static List<Session> inRoom(JSONObject room, String kind) {
		List<Session> list = new ArrayList<Session>();
		for (Session session : sessions) {
			if (session.room == room && session.authed && kind.equals(session.kind)) {
				list.add(session);
			}
		}
		return list;
	}

	private static boolean chatAllowed(Session session) {
		if (!session.room.getBooleanValue("chatEnable")) {
			return false;
		}
		JSONArray disabled = session.room.getJSONArray("chatDisabledUsers");
		return disabled == null || !disabled.contains(session.webId);
	}

	private static class Session implements Runnable {
		private final Socket socket;
		private final DataOutputStream out;
		String app;
		String kind;
		Map<?, ?> login = new LinkedHashMap<String, Object>();
		JSONObject room;
		boolean authed;
		boolean entered;
		String webId;
		String userId;
		String userName;
		String userType;
		long lastPraise;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		}

		public void run() {
			try {
				DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				while (true) {
					RTMPCodec.Frame frame = RTMPCodec.read(in);
					if (frame.kind == RTMPCodec.CALL) {
						handle(frame);
					}
				}
			} catch (IOException e) {
				close();
				sessions.remove(this);
				left();
			} catch (RuntimeException e) {
				e.printStackTrace();
				close();
				sessions.remove(this);
				left();
			}
		}

		void call(String method, Object... args) {
			send(new RTMPCodec.Frame(RTMPCodec.CALL, 0, method, args));
		}

		private void send(RTMPCodec.Frame frame) {
			try {
				RTMPCodec.write(out, frame);
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}

		private String arg(Object[] args, String key) {
			if (args.length == 0 || !(args[0] instanceof Map)) {
				return null;
			}
			Object value = ((Map<?, ?>) args[0]).get(key);
			return value == null ? null : String.valueOf(value);
		}

		private void handle(RTMPCodec.Frame frame) {
			String method = frame.method;
			Object[] args = frame.args;
			if ("connect".equals(method)) {
				app = String.valueOf(((Map<?, ?>) args[0]).get("app"));
				if (!"roomproxy".equals(app) && !"ChatServer".equals(app) && !"vod".equals(app)) {
					send(new RTMPCodec.Frame(RTMPCodec.ERROR, frame.id, "_error", new Object[] { "unknown application " + app }));
					return;
				}
				if (args.length > 1 && args[1] instanceof Map) {
					login = (Map<?, ?>) args[1];
				}
				send(new RTMPCodec.Frame(RTMPCodec.RESULT, frame.id, "_result", new Object[] { "NetConnection.Connect.Success" }));
			} else if ("proxyTest".equals(method)) {
				send(new RTMPCodec.Frame(RTMPCodec.RESULT, frame.id, "_result", args));
			} else if ("roomproxy".equals(app)) {
				if ("UserInfo".equals(method)) {
					bigClassLogin(args);
				} else {
					live(method, args);
				}
			} else if ("ChatServer".equals(app)) {
				chat(method, args);
			} else if ("vod".equals(app)) {
				vod(method, args);
			}
		}

		private boolean signIn(String newKind, Map<?, ?> params) {
			kind = newKind;
			if (params != null) {
				login = params;
			}
			Object userInfo = login.get("UserInfo");
			room = KooRooms.checkLogin(userInfo == null ? null : String.valueOf(userInfo));
			Object classId = login.get("ClassID");
			if (room != null && classId != null && !room.getString("id").equals(String.valueOf(classId))) {
				room = null;
			}
			if (room == null) {
				return false;
			}
			webId = KooRooms.webIdOf(String.valueOf(userInfo));
			userName = String.valueOf(login.get("UserName"));
			userType = login.get("UserType") != null ? String.valueOf(login.get("UserType")) : "0";
			for (Session other : sessions) {
				if (other != this && other.authed && other.room == room && newKind.equals(other.kind) && webId.equals(other.webId)) {
					other.authed = false;
					if ("live".equals(newKind)) {
						other.call("AdminKickOut", "repeat");
					} else if ("livever".equals(newKind)) {
						other.call("RepeatLogin");
					} else if ("chat".equals(newKind)) {
						other.call("ChatRepeatLogin");
					} else {
						other.call("KickoutNotify", room.getString("id"));
					}
				}
			}
			authed = true;
			return true;
		}

		// ---------------- roomproxy, normal class ----------------
		private void live(String method, Object[] args) {
			if ("GetFlexVerRq".equals(method)) {
				if (signIn("live", null)) {
					call("GetFlexVersion", "1.0");
				} else {
					call("Loginblock", "2");
				}
				return;
			}
			if (!authed) {
				return;
			}
			if ("UserRq".equals(method)) {
				userId = String.valueOf(nextUserId.getAndIncrement());
				call("GetUserRs", userId, socket.getInetAddress().getHostAddress());
			} else if ("UserEnterRq".equals(method)) {
				enterLiveRoom();
			} else if ("DocsAllRq".equals(method)) {
				call("GetDocs", room.getJSONArray("docs"));
				if (room.getString("page") != null) {
					call("ShowPage", room.getString("page"));
				}
			} else if ("GetChatMsgRq".equals(method)) {
				call("GetHistoryChatMsgACK", KooRooms.history(room.getString("id")));
			} else if ("GetRoomInfoRq".equals(method)) {
				call("GetRoomInfoRs", map("title", room.getString("title")));
			} else if ("GetShapesRQ".equals(method)) {
				String pageId = arg(args, "PageID");
				JSONArray shapes = room.getJSONObject("shapes").getJSONArray(pageId);
				call("GetShapesRS", map("PageID", pageId, "ShapeArray", shapes == null ? new ArrayList<Object>() : shapes));
			} else if ("SendChat".equals(method) || "SendChatVoice".equals(method)) {
				if (!chatAllowed(this)) {
					return;
				}
				String sendTime = new SimpleDateFormat("HH:mm:ss").format(new Date());
				String chatMsg = arg(args, "chatMsg");
				KooRooms.addHistory(room.getString("id"), userName, userType, chatMsg, sendTime);
				Map<String, Object> chat = map("chatMsg", chatMsg, "userName", userName, "sendTime", sendTime, "userType", userType,
						"userId", userId, "userAccount", map("vip", "0", "dev", "android"));
				for (Session session : inRoom(room, "live")) {
					session.call("SendChat".equals(method) ? "GetChat" : "ChatVoiceBC", chat);
				}
			} else if ("SetPraise".equals(method)) {
				long now = System.currentTimeMillis();
				if (now - lastPraise < 3000) {
					call("SetPraiseRs", map("result", "0"));
					return;
				}
				lastPraise = now;
				int count = KooRooms.addPraise(room.getString("id"));
				call("SetPraiseRs", map("result", "1"));
				for (Session session : inRoom(room, "live")) {
					session.call("PraiseBc", userName, String.valueOf(count), userName);
				}
			}
		}

		private void enterLiveRoom() {
			entered = true;
			JSONObject teacher = room.getJSONObject("teacher");
			if (teacher != null) {
				call("UserIn", map("mediaIndex", teacher.getString("mediaIndex"), "UserID", teacher.getString("userId"),
						"UserName", teacher.getString("name"), "UserDBID", teacher.getString("webId"), "AudioDeviceStatus", "1",
						"OpenCameraStatus", teacher.getString("camera"), "VideoDeviceStatus", "1",
						"SpeakStatus", teacher.getString("speak"), "UserType", teacher.getString("userType")));
			}
			// Only the speaking teacher is announced through UserIn (the app plays the media of the
			// user it names); pupils coming and going show in UserNum and UserOut.
			call("GetClassStatus", map("ClassMode", room.getString("classMode"), "classMediaType", room.getString("classMediaType")));
			call("EnableChat", room.getBooleanValue("chatEnable"));
			if (room.getBooleanValue("voiceChat")) {
				call("OpenVoiceChatBC");
			}
			JSONArray disabled = room.getJSONArray("chatDisabledUsers");
			if (disabled != null && disabled.contains(webId)) {
				call("DisableSendMsgRS", userId, "1");
			}
			announceUserNum();
		}

		private void announceUserNum() {
			List<Session> present = inRoom(room, "live");
			for (Session session : present) {
				if (session.entered) {
					session.call("UserNum", present.size());
				}
			}
		}

		private void left() {
			if (!authed || room == null) {
				return;
			}
			authed = false;
			if ("live".equals(kind) && entered) {
				for (Session session : inRoom(room, "live")) {
					session.call("UserOut", userId);
				}
				announceUserNum();
			} else if ("livever".equals(kind)) {
				for (Session session : inRoom(room, "livever")) {
					session.call("UserNumBC", map("userNum", String.valueOf(inRoom(room, "livever").size())));
				}
			}
		}

		// ---------------- roomproxy, big class ----------------
		private void bigClassLogin(Object[] args) {
			if (!signIn("livever", args.length > 0 ? (Map<?, ?>) args[0] : null)) {
				call("LoginRs", map("result", "refused", "type", "2"));
				return;
			}
			call("LoginRs", map("result", "OK", "type", "0"));
			call("ClassStatusBC", map("classStatus", room.getString("classMode")));
			call("ChatEnableBC", map("chatEnable", room.getBooleanValue("chatEnable") ? "1" : "0"));
			if ("1".equals(room.getString("classMode"))) {
				call("PublishStreamBC", map("type", "0", "width", "640", "height", "360", "streamname", room.getString("stream")));
			}
			if (room.getJSONObject("notice") != null) {
				call("PublishNoticeBC", room.getJSONObject("notice"));
			}
			List<Session> present = inRoom(room, "livever");
			for (Session session : present) {
				session.call("UserNumBC", map("userNum", String.valueOf(present.size())));
			}
		}

		// ---------------- ChatServer ----------------
		private void chat(String method, Object[] args) {
			if ("UserInfo".equals(method)) {
				boolean ok = signIn("chat", args.length > 0 ? (Map<?, ?>) args[0] : null);
				call("ChatLoginRs", map("type", ok ? "1" : "0"));
			} else if (authed && ("SendChatEx".equals(method) || "SendChatVoiceEx".equals(method))) {
				if (!chatAllowed(this)) {
					return;
				}
				String chatMsg = arg(args, "chatMsg");
				String name = arg(args, "userName");
				String type = arg(args, "userType");
				KooRooms.addHistory(room.getString("id"), name, type, chatMsg, new SimpleDateFormat("HH:mm:ss").format(new Date()));
				Map<String, Object> chat = map("chatMsg", chatMsg, "userName", name, "sendTime", String.valueOf(System.currentTimeMillis() / 1000),
						"userIdType", arg(args, "userIdType"), "userType", type, "userId", arg(args, "userId"));
				for (Session session : inRoom(room, "chat")) {
					session.call("SendChatEx".equals(method) ? "ChatBCEx" : "ChatBCVoiceEx", chat);
				}
			}
		}

		// ---------------- vod ----------------
		private void vod(String method, Object[] args) {
			if ("playNew".equals(method)) {
				String classId = args.length > 0 ? String.valueOf(args[0]) : "";
				if (!signIn("vod", null) || room.getJSONObject("record") == null
						|| !"recorded".equals(room.getJSONObject("record").getString("state"))) {
					call("PlayError", classId, "refused");
					return;
				}
				JSONObject record = room.getJSONObject("record");
				JSONObject shapes = record.getJSONObject("shapes");
				call("InitRecord", classId, room.getString("title"), record.getInteger("totalTime"));
				call("SendRoomInfo", classId, map("title", room.getString("title")));
				call("DocsAll", classId, record.getJSONArray("docs"));
				call("ShapeIndex", classId, map("pageId", new ArrayList<Object>(shapes.keySet())));
				call("PlayBackInfo", classId, record.getJSONArray("timeline"));
				call("PlaybackCutData", classId, record.getString("cuts"));
			} else if (authed && "shapesRq".equals(method)) {
				String pageId = String.valueOf(args[0]);
				JSONArray shapes = room.getJSONObject("record").getJSONObject("shapes").getJSONArray(pageId);
				call("ShapesRs", room.getString("id"), pageId, shapes == null ? new ArrayList<Object>() : shapes);
			}
		}
	}
}
