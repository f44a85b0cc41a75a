/*
 * Stand-in for the vendor's real-time signalling and media service (tv.buka.sdk): an in-process
 * room service. Each BukaClient is one connection (BukaSDKManager holds the app's own); the rooms
 * are shared by every client in the process. Users, chat, commands (RPC), statuses and streams
 * are delivered to the listeners of the other users in the same room, on the main thread.
 * Streams carry no media: their renderers draw nothing.
 */
package tv.buka.sdk;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.SurfaceViewRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import tv.buka.sdk.entity.Chat;
import tv.buka.sdk.entity.Num;
import tv.buka.sdk.entity.Pkg;
import tv.buka.sdk.entity.Room;
import tv.buka.sdk.entity.Rpc;
import tv.buka.sdk.entity.Session;
import tv.buka.sdk.entity.Status;
import tv.buka.sdk.entity.Stream;
import tv.buka.sdk.entity.User;
import tv.buka.sdk.listener.ChatListener;
import tv.buka.sdk.listener.ConnectListener;
import tv.buka.sdk.listener.PkgListener;
import tv.buka.sdk.listener.ReceiptListener;
import tv.buka.sdk.listener.RpcListener;
import tv.buka.sdk.listener.StatusListener;
import tv.buka.sdk.listener.UserListener;
import tv.buka.sdk.listener.manager.MediaManagerListener;

public class BukaClient {

	/** The rooms of the service, by room id. */
	private static final Map<String, RoomState> rooms = new HashMap<>();
	/** The connected clients, by user id: one session per user. */
	private static final Map<String, BukaClient> online = new HashMap<>();
	private static long nextSession = 1;
	private static long nextStreamId = 1;
	private static final Handler main = new Handler(Looper.getMainLooper());

	private static class RoomState {
		final List<BukaClient> users = new ArrayList<>();
		final List<Status> statuses = new ArrayList<>();
		final JSONArray snapshot = new JSONArray();
	}

	private final List<ConnectListener> connectListeners = new ArrayList<>();
	private final List<UserListener> userListeners = new ArrayList<>();
	private final List<ChatListener> chatListeners = new ArrayList<>();
	private final List<RpcListener> rpcListeners = new ArrayList<>();
	private final List<StatusListener> statusListeners = new ArrayList<>();
	private final List<PkgListener> pkgListeners = new ArrayList<>();

	private String userId;
	private Session session;
	private String roomId;
	private String userExtend;
	/** Own streams by audio id. */
	private final Map<Long, Stream> published = new HashMap<>();
	private final Set<String> playing = new HashSet<>();

	private final ConnectManager connectManager = new ConnectManager();
	private final UserManager userManager = new UserManager();
	private final ChatManager chatManager = new ChatManager();
	private final RpcManager rpcManager = new RpcManager();
	private final StatusManager statusManager = new StatusManager();
	private final PkgManager pkgManager = new PkgManager();
	private final MediaManager mediaManager = new MediaManager();

	public ConnectManager getConnectManager() {
		return connectManager;
	}

	public UserManager getUserManager() {
		return userManager;
	}

	public ChatManager getChatManager() {
		return chatManager;
	}

	public RpcManager getRpcManager() {
		return rpcManager;
	}

	public StatusManager getStatusManager() {
		return statusManager;
	}

	public PkgManager getPkgManager() {
		return pkgManager;
	}

	public MediaManagerListener getMediaManager() {
		return mediaManager;
	}

	private static <T> void success(final ReceiptListener<T> listener, final T result) {
		if (listener != null) {
			main.post(new Runnable() {
				@Override
				public void run() {
					listener.onSuccess(result);
				}
			});
		}
	}

	private static void error(final ReceiptListener<?> listener, final Object error) {
		if (listener != null) {
			main.post(new Runnable() {
				@Override
				public void run() {
					listener.onError(error);
				}
			});
		}
	}

	private static <L> List<L> copy(List<L> list) {
		synchronized (rooms) {
			return new ArrayList<>(list);
		}
	}

	private RoomState room() {
		return roomId == null ? null : rooms.get(roomId);
	}

	private User self() {
		return new User(session.getSession_id(), userExtend);
	}

	/** The other users of this client's room, or all of them. */
	private List<BukaClient> members(boolean withSelf) {
		List<BukaClient> list = new ArrayList<>();
		RoomState state = room();
		if (state != null) {
			for (BukaClient c : state.users) {
				if (withSelf || c != this) {
					list.add(c);
				}
			}
		}
		return list;
	}

	private BukaClient member(String sessionId) {
		for (BukaClient c : members(true)) {
			if (c.session.getSession_id().equals(sessionId)) {
				return c;
			}
		}
		return null;
	}

	private void leaveRoom() {
		final RoomState state = room();
		if (state == null) {
			return;
		}
		final User user = self();
		List<Status> gone = new ArrayList<>();
		for (Status s : state.statuses) {
			if (s.getSession_id().equals(session.getSession_id())) {
				gone.add(s);
			}
		}
		state.statuses.removeAll(gone);
		state.users.remove(this);
		published.clear();
		playing.clear();
		final Num num = new Num(state.users.size());
		for (final BukaClient c : new ArrayList<>(state.users)) {
			for (final Status s : gone) {
				for (final StatusListener l : copy(c.statusListeners)) {
					main.post(new Runnable() {
						@Override
						public void run() {
							l.onStatusDelete(s);
						}
					});
				}
			}
			for (final UserListener l : copy(c.userListeners)) {
				main.post(new Runnable() {
					@Override
					public void run() {
						l.onUserOut(user);
						l.onUserNumChanged(num);
					}
				});
			}
		}
		roomId = null;
	}

	private void addStatus(final Status status) {
		room().statuses.add(status);
		for (BukaClient c : members(true)) {
			for (final StatusListener l : copy(c.statusListeners)) {
				main.post(new Runnable() {
					@Override
					public void run() {
						l.onStatusAdd(status);
					}
				});
			}
		}
	}

	private void removeStatus(long aid, long vid) {
		RoomState state = room();
		if (state == null) {
			return;
		}
		for (final Status s : new ArrayList<>(state.statuses)) {
			Stream stream = mediaManager.getStreamByStatus(s);
			if (s.getSession_id().equals(session.getSession_id()) && stream != null
					&& stream.getAid() == aid && stream.getVid() == vid) {
				state.statuses.remove(s);
				for (BukaClient c : members(true)) {
					for (final StatusListener l : copy(c.statusListeners)) {
						main.post(new Runnable() {
							@Override
							public void run() {
								l.onStatusDelete(s);
							}
						});
					}
				}
			}
		}
	}

	public class ConnectManager {

		public void connect(String uid, String token, ReceiptListener listener) {
			synchronized (rooms) {
				if (!BukaSDK.started) {
					error(listener, "BukaSDK is not initialised");
					return;
				}
				if (TextUtils.isEmpty(uid)) {
					error(listener, "user id is empty");
					return;
				}
				final BukaClient old = online.get(uid);
				if (old != null && old != BukaClient.this) {
					old.disconnectLocked();
					for (final ConnectListener l : copy(old.connectListeners)) {
						main.post(new Runnable() {
							@Override
							public void run() {
								l.onSessionOff();
							}
						});
					}
				}
				if (session != null) {
					disconnectLocked();
				}
				userId = uid;
				session = new Session("session" + (nextSession++), UUID.randomUUID().toString());
				online.put(uid, BukaClient.this);
				for (final ConnectListener l : copy(connectListeners)) {
					main.post(new Runnable() {
						@Override
						public void run() {
							l.onSessionConnected();
						}
					});
				}
				success(listener, (Object) session);
			}
		}

		public void disconnect() {
			synchronized (rooms) {
				disconnectLocked();
			}
		}

		public boolean isConnect() {
			return session != null;
		}

		public Session getSession() {
			return session;
		}

		public void addListener(ConnectListener listener) {
			synchronized (rooms) {
				if (!connectListeners.contains(listener)) {
					connectListeners.add(listener);
				}
			}
		}

		public void removeListener(ConnectListener listener) {
			synchronized (rooms) {
				connectListeners.remove(listener);
			}
		}
	}

	private void disconnectLocked() {
		if (session == null) {
			return;
		}
		leaveRoom();
		if (online.get(userId) == this) {
			online.remove(userId);
		}
		session = null;
	}

	public class UserManager {

		public void login(String room, String extend, ReceiptListener<Room> listener) {
			synchronized (rooms) {
				if (session == null) {
					error(listener, "not connected");
					return;
				}
				if (roomId != null) {
					leaveRoom();
				}
				RoomState state = rooms.get(room);
				if (state == null) {
					state = new RoomState();
					rooms.put(room, state);
				}
				roomId = room;
				userExtend = extend;
				state.users.add(BukaClient.this);
				final User user = self();
				final Num num = new Num(state.users.size());
				for (BukaClient c : members(false)) {
					for (final UserListener l : copy(c.userListeners)) {
						main.post(new Runnable() {
							@Override
							public void run() {
								l.onUserIn(user);
								l.onUserNumChanged(num);
							}
						});
					}
				}
				success(listener, new Room(state.snapshot.toString()));
			}
		}

		public void logout(ReceiptListener<Object> listener) {
			synchronized (rooms) {
				if (roomId == null) {
					error(listener, "not in a room");
					return;
				}
				leaveRoom();
				success(listener, null);
			}
		}

		public void getSelfUser(ReceiptListener<User> listener) {
			synchronized (rooms) {
				if (room() == null) {
					error(listener, "not in a room");
				} else {
					success(listener, self());
				}
			}
		}

		public void getUser(String sessionId, ReceiptListener<User> listener) {
			synchronized (rooms) {
				BukaClient c = member(sessionId);
				if (c == null) {
					error(listener, "no user " + sessionId);
				} else {
					success(listener, c.self());
				}
			}
		}

		public List<User> getUserArr() {
			synchronized (rooms) {
				List<User> list = new ArrayList<>();
				for (BukaClient c : members(true)) {
					list.add(c.self());
				}
				return list;
			}
		}

		public void getMoreUsers(ReceiptListener<Integer> listener) {
			synchronized (rooms) {
				success(listener, members(true).size());
			}
		}

		public void update(String sessionId, String extend, ReceiptListener<Object> listener) {
			synchronized (rooms) {
				BukaClient c = member(sessionId);
				if (c == null) {
					error(listener, "no user " + sessionId);
					return;
				}
				final User oldUser = c.self();
				c.userExtend = extend;
				final User newUser = c.self();
				for (BukaClient m : members(true)) {
					for (final UserListener l : copy(m.userListeners)) {
						main.post(new Runnable() {
							@Override
							public void run() {
								l.onUserChanged(oldUser, newUser);
							}
						});
					}
				}
				success(listener, null);
			}
		}

		public void addListener(UserListener listener) {
			synchronized (rooms) {
				if (!userListeners.contains(listener)) {
					userListeners.add(listener);
				}
			}
		}

		public void removeListener(UserListener listener) {
			synchronized (rooms) {
				userListeners.remove(listener);
			}
		}
	}

	public class ChatManager {

		/** A chat message goes to every user of the room, the sender included. */
		public void sendBroadcastChat(String message, ReceiptListener<Object> listener) {
			synchronized (rooms) {
				if (room() == null) {
					error(listener, "not in a room");
					return;
				}
				final Chat chat = new Chat();
				chat.setMessage(message);
				chat.setSend_session_id(session.getSession_id());
				for (BukaClient c : members(true)) {
					for (final ChatListener l : copy(c.chatListeners)) {
						main.post(new Runnable() {
							@Override
							public void run() {
								l.onChatReceive(chat);
							}
						});
					}
				}
				success(listener, null);
			}
		}

		public void addListener(ChatListener listener) {
			synchronized (rooms) {
				if (!chatListeners.contains(listener)) {
					chatListeners.add(listener);
				}
			}
		}

		public void removeListener(ChatListener listener) {
			synchronized (rooms) {
				chatListeners.remove(listener);
			}
		}
	}

	public class RpcManager {

		/**
		 * A command goes to the other users of the room. With save 1 it is also kept in the room's
		 * snapshot, which a user gets on login; it replaces a kept command of the same type and id
		 * (the message's "id", or the message itself). Save 2 drops that kept command and sends
		 * nothing.
		 */
		public void sendBroadcastRpc(String message, long type, int save, ReceiptListener listener) {
			synchronized (rooms) {
				RoomState state = room();
				if (state == null) {
					error(listener, "not in a room");
					return;
				}
				if (save == 1 || save == 2) {
					String key = snapshotKey(type, message);
					for (int i = state.snapshot.length() - 1; i >= 0; i--) {
						JSONObject kept = state.snapshot.optJSONObject(i);
						if (key.equals(snapshotKey(kept.optLong("type"), kept.optString("message")))) {
							state.snapshot.remove(i);
						}
					}
					if (save == 2) {
						success(listener, null);
						return;
					}
					try {
						state.snapshot.put(new JSONObject().put("type", type).put("message", message));
					} catch (JSONException e) {
						error(listener, e.getMessage());
						return;
					}
				}
				for (BukaClient c : members(false)) {
					c.deliver(new Rpc(type, message, session.getSession_id()));
				}
				success(listener, null);
			}
		}

		public void sendUnicastRpc(String message, long type, int save, String sessionId, ReceiptListener listener) {
			synchronized (rooms) {
				BukaClient c = member(sessionId);
				if (c == null) {
					error(listener, "no user " + sessionId);
					return;
				}
				c.deliver(new Rpc(type, message, session.getSession_id()));
				success(listener, null);
			}
		}

		public void addListener(RpcListener listener) {
			synchronized (rooms) {
				if (!rpcListeners.contains(listener)) {
					rpcListeners.add(listener);
				}
			}
		}

		public void removeListener(RpcListener listener) {
			synchronized (rooms) {
				rpcListeners.remove(listener);
			}
		}
	}

	private static String snapshotKey(long type, String message) {
		try {
			JSONObject object = new JSONObject(message);
			if (object.has("id")) {
				return type + ":" + object.getString("id");
			}
		} catch (JSONException e) {
			// not a JSON object: the message itself is the key
		}
		return type + ":" + message;
	}

	private void deliver(final Rpc rpc) {
		for (final RpcListener l : copy(rpcListeners)) {
			main.post(new Runnable() {
				@Override
				public void run() {
					l.onRpcReceive(rpc);
				}
			});
		}
	}

	public class StatusManager {

		public List<Status> getStatusArr(String tag) {
			synchronized (rooms) {
				List<Status> list = new ArrayList<>();
				RoomState state = room();
				if (state != null) {
					for (Status s : state.statuses) {
						if (s.getTag().equals(tag)) {
							list.add(s);
						}
					}
				}
				return list;
			}
		}

		public void addListener(StatusListener listener) {
			synchronized (rooms) {
				if (!statusListeners.contains(listener)) {
					statusListeners.add(listener);
				}
			}
		}

		public void removeListener(StatusListener listener) {
			synchronized (rooms) {
				statusListeners.remove(listener);
			}
		}
	}

	public class PkgManager {

		public void addListener(PkgListener listener) {
			synchronized (rooms) {
				if (!pkgListeners.contains(listener)) {
					pkgListeners.add(listener);
				}
			}
		}

		public void removeListener(PkgListener listener) {
			synchronized (rooms) {
				pkgListeners.remove(listener);
			}
		}
	}

	/** Media: streams are published as "stream" statuses; renderers draw nothing. */
	public class MediaManager implements MediaManagerListener {

		private String roomName;
		private String userName;
		private int speakerVolume;
		private int micVolume;

		private Context context() {
			return BukaSDK.context;
		}

		@Override
		public void setRoomName(String roomName) {
			this.roomName = roomName;
		}

		@Override
		public void setSpeakerVolume(int volume) {
			speakerVolume = volume;
		}

		@Override
		public void loudSpeaker(Activity activity) {
			((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(true);
		}

		@Override
		public void microSpeaker(Activity activity) {
			((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(false);
		}

		@Override
		public void setMicVolume(int volume) {
			micVolume = volume;
		}

		@Override
		public int GetSpeechInputLevel() {
			return 0;
		}

		@Override
		public int getSpeechOutputLevel(long aid, long vid, ReceiptListener<Object> receiptListener) {
			success(receiptListener, (Object) 0);
			return 0;
		}

		@Override
		public void setUserName(String userName) {
			this.userName = userName;
		}

		@Override
		public int GetSpeechInputLevel(long teamid) {
			return 0;
		}

		@Override
		public void addPublishStatus(long aid, long vid, ReceiptListener<String> receiptListener) {
			synchronized (rooms) {
				Stream stream = published.get(aid);
				if (stream == null || stream.getVid() != vid || room() == null) {
					error(receiptListener, "no stream " + aid + "_" + vid);
					return;
				}
				for (Status s : room().statuses) {
					Stream st = getStreamByStatus(s);
					if (st != null && st.getAid() == aid && st.getVid() == vid) {
						success(receiptListener, aid + "_" + vid);
						return;
					}
				}
				error(receiptListener, "status gone " + aid + "_" + vid);
			}
		}

		@Override
		public void startPulish(int mediaType, int width, int height, boolean videoEnabled, boolean audioEnabled, String defaultStreamName, int minFPS, int maxFPS, int minBR, int maxBR, ReceiptListener<Stream> receiptListener) {
			startPulish(mediaType, videoEnabled, audioEnabled, defaultStreamName, receiptListener);
		}

		@Override
		public void startPulish(int mediaType, boolean videoEnabled, boolean audioEnabled, String defaultStreamName, ReceiptListener<Stream> receiptListener) {
			synchronized (rooms) {
				if (room() == null) {
					error(receiptListener, "not in a room");
					return;
				}
				long aid = nextStreamId++;
				long vid = nextStreamId++;
				Stream stream = new Stream(aid, vid, 1, audioEnabled, videoEnabled, new SurfaceViewRenderer(context()));
				String extend;
				try {
					JSONObject info = new JSONObject().put("aid", stream.getAid()).put("vid", stream.getVid())
							.put("content_type", stream.getContentType())
							.put("has_audio", audioEnabled).put("has_video", videoEnabled);
					JSONObject object = TextUtils.isEmpty(defaultStreamName) || !defaultStreamName.trim().startsWith("{")
							? new JSONObject().put("name", defaultStreamName) : new JSONObject(defaultStreamName);
					extend = object.put("stream_info", info.toString()).toString();
				} catch (JSONException e) {
					error(receiptListener, e.getMessage());
					return;
				}
				published.put(stream.getAid(), stream);
				addStatus(new Status(session.getSession_id(), "stream", extend));
				success(receiptListener, stream);
			}
		}

		@Override
		public void startPulish(String defaultStreamName, ReceiptListener<Stream> receiptListener) {
			startPulish(0, true, true, defaultStreamName, receiptListener);
		}

		@Override
		public void stopPulish(long aid, long vid, ReceiptListener<SurfaceViewRenderer> receiptListener) {
			synchronized (rooms) {
				Stream stream = published.remove(aid);
				if (stream == null) {
					error(receiptListener, "no stream " + aid + "_" + vid);
					return;
				}
				removeStatus(aid, vid);
				success(receiptListener, stream.getSvr());
			}
		}

		@Override
		public void stopPublish(ReceiptListener<SurfaceViewRenderer> receiptListener) {
			synchronized (rooms) {
				SurfaceViewRenderer svr = null;
				for (Stream stream : new ArrayList<>(published.values())) {
					removeStatus(stream.getAid(), stream.getVid());
					svr = stream.getSvr();
				}
				published.clear();
				success(receiptListener, svr);
			}
		}

		@Override
		public void startPlay(long aid, long vid, ReceiptListener<SurfaceViewRenderer> receiptListener) {
			startPlay(Long.valueOf(aid), Long.valueOf(vid), true, true, receiptListener);
		}

		@Override
		public void startPlay(Long aid, Long vid, boolean videoEnable, boolean audioEnable, ReceiptListener<SurfaceViewRenderer> receiptListener) {
			synchronized (rooms) {
				if (room() != null) {
					for (Status s : room().statuses) {
						Stream st = getStreamByStatus(s);
						if (st != null && st.getAid() == aid && st.getVid() == vid) {
							playing.add(aid + "_" + vid);
							success(receiptListener, new SurfaceViewRenderer(context()));
							return;
						}
					}
				}
				error(receiptListener, "no stream " + aid + "_" + vid);
			}
		}

		@Override
		public void stopPlay(long aid, long vid, ReceiptListener<SurfaceViewRenderer> receiptListener) {
			synchronized (rooms) {
				if (playing.remove(aid + "_" + vid)) {
					success(receiptListener, null);
				} else {
					error(receiptListener, "not playing " + aid + "_" + vid);
				}
			}
		}

		@Override
		public void setInputMute(Stream stream, boolean isInputMute) {
		}

		@Override
		public Stream getStreamByStatus(Status status) {
			if (status == null || TextUtils.isEmpty(status.getStatus_extend())) {
				return null;
			}
			try {
				JSONObject info = new JSONObject(new JSONObject(status.getStatus_extend()).getString("stream_info"));
				long aid = info.getLong("aid");
				Stream own = published.get(aid);
				return new Stream(aid, info.getLong("vid"), info.getInt("content_type"), info.getBoolean("has_audio"),
						info.getBoolean("has_video"), own != null ? own.getSvr() : null);
			} catch (JSONException e) {
				return null;
			}
		}

		@Override
		public Stream getStreamByStreamId(int streamId) {
			return published.get((long) streamId);
		}

		@Override
		public void markId(int streamId, String id, ReceiptListener<List<Long>> receiptListener) {
			List<Long> ids = new ArrayList<>();
			ids.add((long) streamId);
			success(receiptListener, ids);
		}

		@Override
		public void switchCamera(long teamid, int mCameraType) {
		}

		@Override
		public boolean isPublish() {
			return !published.isEmpty();
		}

		@Override
		public boolean isPublish(long aid, long vid) {
			Stream stream = published.get(aid);
			return stream != null && stream.getVid() == vid;
		}

		@Override
		public boolean isPlay() {
			return !playing.isEmpty();
		}

		@Override
		public boolean isPlay(long aid, long vid) {
			return playing.contains(aid + "_" + vid);
		}

		@Override
		public boolean startAudioPublish(long aid) {
			return published.containsKey(aid);
		}

		@Override
		public boolean stopAudioPublish(long aid) {
			return published.containsKey(aid);
		}

		@Override
		public boolean startVideoPublish(long aid) {
			return published.containsKey(aid);
		}

		@Override
		public boolean stopVideoPublish(long aid) {
			return published.containsKey(aid);
		}
	}
}
