/*
 * Stand-in for the live-class servers' room store (shared by KooSignalServer and KooHttpServer).
 * Rooms come from stubs/koo/rooms.json; what users send (chat, praise, voice files) is kept here.
 * A room's raw id is its id encoded as EncryptUtils.decodingClassId decodes it (UTF-8 bytes XOR
 * key, lowercase hex); replies marked encrypted are encoded the same way with key 81.
 */
package stubs.koo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KooRooms {
	static final int CLASS_ID_KEY = 0x51;
	static final int REPLY_KEY = 81;
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static JSONObject data;
	private static final Map<String, JSONObject> rooms = new LinkedHashMap<String, JSONObject>();
	private static final Map<String, List<Map<String, Object>>> chatHistory = new LinkedHashMap<String, List<Map<String, Object>>>();
	private static final Map<String, Integer> praiseCount = new LinkedHashMap<String, Integer>();
	private static final Map<String, List<Map<String, Object>>> evaluations = new LinkedHashMap<String, List<Map<String, Object>>>();

	static synchronized void load() {
		if (data != null) {
			return;
		}
		try {
			InputStream in = KooRooms.class.getClassLoader().getResourceAsStream("stubs/koo/rooms.json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			data = JSON.parseObject(new String(out.toByteArray(), UTF8));
		} catch (Exception e) {
			throw new IllegalStateException("stubs/koo/rooms.json unreadable", e);
		}
		JSONArray list = data.getJSONArray("rooms");
		for (int i = 0; i < list.size(); i++) {
			JSONObject room = list.getJSONObject(i);
			rooms.put(room.getString("id"), room);
			List<Map<String, Object>> history = new ArrayList<Map<String, Object>>();
			JSONArray seeded = room.getJSONArray("history");
			if (seeded != null) {
				for (int j = 0; j < seeded.size(); j++) {
					history.add(new LinkedHashMap<String, Object>(seeded.getJSONObject(j)));
				}
			}
			chatHistory.put(room.getString("id"), history);
			praiseCount.put(room.getString("id"), 0);
		}
	}

	static String customer() {
		load();
		return data.getString("customer");
	}

	/** A value of the seed's top level (server settings). */
	static Object data(String key) {
		load();
		return data.get(key);
	}

	static int dataInt(String key) {
		load();
		return data.getIntValue(key);
	}

	/** The record whose stream is named so, or null. */
	static JSONObject recordByStream(String stream) {
		load();
		for (JSONObject room : rooms.values()) {
			JSONObject record = room.getJSONObject("record");
			if (record != null && "recorded".equals(record.getString("state")) && stream.equals(record.getString("stream"))) {
				return record;
			}
		}
		return null;
	}

	/** A room by its decoded id. */
	static JSONObject room(String id) {
		load();
		return id == null ? null : rooms.get(id);
	}

	/** A room by its raw (encoded) id. */
	static JSONObject roomByRawId(String rawId) {
		return room(decode(rawId, CLASS_ID_KEY));
	}

	/**
	 * Checks a sign-in key "classKey|customer|timeStamp|webId|rawClassId" and returns its room,
	 * or null when the room is unknown or the key or customer is wrong.
	 */
	static JSONObject checkLogin(String userInfo) {
		if (userInfo == null) {
			return null;
		}
		String[] parts = userInfo.split("\\|", -1);
		if (parts.length != 5 || parts[3].length() == 0) {
			return null;
		}
		JSONObject room = roomByRawId(parts[4]);
		if (room == null || !parts[0].equals(room.getString("classKey")) || !parts[1].equals(customer())) {
			return null;
		}
		return room;
	}

	static String webIdOf(String userInfo) {
		return userInfo.split("\\|", -1)[3];
	}

	static synchronized List<Map<String, Object>> history(String roomId) {
		return new ArrayList<Map<String, Object>>(chatHistory.get(roomId));
	}

	static synchronized void addHistory(String roomId, String userName, String userType, String message, String sendTime) {
		Map<String, Object> entry = new LinkedHashMap<String, Object>();
		entry.put("userName", userName);
		entry.put("userType", userType);
		entry.put("message", message);
		entry.put("sendTime", sendTime);
		chatHistory.get(roomId).add(entry);
	}

	static synchronized int addPraise(String roomId) {
		int count = praiseCount.get(roomId) + 1;
		praiseCount.put(roomId, count);
		return count;
	}

	/** Keeps an evaluation of a room's class and returns how many the room has. */
	static synchronized int addEvaluation(String roomId, String score, String comment) {
		List<Map<String, Object>> list = evaluations.get(roomId);
		if (list == null) {
			list = new ArrayList<Map<String, Object>>();
			evaluations.put(roomId, list);
		}
		Map<String, Object> entry = new LinkedHashMap<String, Object>();
		entry.put("score", score);
		entry.put("comment", comment);
		list.add(entry);
		return list.size();
	}

	static String encode(String text, int key) {
		StringBuilder hex = new StringBuilder();
		for (byte b : text.getBytes(UTF8)) {
			hex.append(String.format("%02x", (b ^ key) & 0xff));
		}
		return hex.toString();
	}

	static String decode(String hex, int key) {
		if (hex == null || hex.length() % 2 != 0) {
			return null;
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(hex.charAt(i * 2), 16);
			int low = Character.digit(hex.charAt(i * 2 + 1), 16);
			if (high < 0 || low < 0) {
				return null;
			}
			bytes[i] = (byte) (((high << 4) | low) ^ key);
		}
		return new String(bytes, UTF8);
	}
}
