/*
 * Stand-in for the live room's REST service (BukaRoomSDK.BASE_UPLOAD_URL) and its H5 pages:
 * HTTP on 127.0.0.1:18082, answered from the courses and users in stubs/buka/rooms.json and
 * from what the app has sent (room and user properties, comments, images). Errors come as
 * {"errorcode", "errormsg"}; a paid course that the user has not bought answers -100.
 */
package stubs.buka;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.school.SchoolData;

public class BukaServer {

	public static final int PORT = 18082;

	private static HttpServer server;
	private static JSONObject data;
	/** Room properties by room id, user properties by room id and user id. */
	private static final Map<String, JSONObject> roomProperties = new HashMap<>();
	private static final Map<String, JSONObject> userProperties = new HashMap<>();
	/** The ratings that students left, in order. */
	public static final List<JSONObject> comments = new ArrayList<>();
	private static final Map<String, byte[]> images = new LinkedHashMap<>();

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		InputStream in = BukaServer.class.getClassLoader().getResourceAsStream("stubs/buka/rooms.json");
		data = (JSONObject) SchoolData.shifted(JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8)));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/buka/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				handleApi(exchange);
			}
		});
		server.createContext("/amals_cdn/hb/Whiteboard.html", page("<body style='background:#f4f4f4'>"
				+ "<script>function bukaAction(d){}function bukaPen(){}function bukaWipe(){}function bukaEdit(){}"
				+ "function bukaClose(){}function bukaClear(){}function bukaColor(c){}function bukaLineWidth(w){}"
				+ "function bukaAddImg(u){var i=document.createElement('img');i.src=u;document.body.appendChild(i);}"
				+ "function bukaJump(p,s){}function bukaPageCount(c){}</script></body>"));
		server.createContext("/client_cdn/h5/document_list.m.html", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				documentList(exchange);
			}
		});
		server.createContext("/BKembed/Maya_pop", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String sta = query(exchange).get("sta");
				String text = "0".equals(sta) ? "课程未开始" : "1".equals(sta) ? "老师还未进入教室" : "课程已结束";
				send(exchange, 200, "text/html; charset=utf-8", "<body style='background:transparent'><h3>" + text + "</h3></body>");
			}
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
			roomProperties.clear();
			userProperties.clear();
			comments.clear();
			images.clear();
		}
	}

	private static HttpHandler page(final String html) {
		return new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				send(exchange, 200, "text/html; charset=utf-8", html);
			}
		};
	}

	private static void handleApi(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/buka/".length());
		if (path.startsWith("images/") && "GET".equals(exchange.getRequestMethod())) {
			byte[] image;
			synchronized (BukaServer.class) {
				image = images.get(path.substring("images/".length()));
			}
			if (image == null) {
				send(exchange, 404, "application/json", error(-1, "no such image"));
			} else {
				exchange.getResponseHeaders().set("Content-Type", "image/*");
				exchange.sendResponseHeaders(200, image.length);
				OutputStream out = exchange.getResponseBody();
				out.write(image);
				out.close();
			}
			return;
		}
		if (!"POST".equals(exchange.getRequestMethod())) {
			send(exchange, 405, "application/json", error(-1, "POST only"));
			return;
		}
		byte[] body = readAll(exchange.getRequestBody());
		String answer;
		synchronized (BukaServer.class) {
			if ("uploadImage".equals(path)) {
				answer = uploadImage(exchange, body);
			} else {
				Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
				if ("searchAlias".equals(path)) {
					answer = searchAlias(form);
				} else if ("chapterValidateUri".equals(path)) {
					answer = chapterValidate(form, user(form.get("login_id"), form.get("token")));
				} else if ("chapterValidate".equals(path)) {
					answer = chapterValidate(form, userByToken(form.get("token")));
				} else if ("roomAuthorityQuery".equals(path)) {
					answer = roomAuthorityQuery(form);
				} else if ("roomAuthorityManage".equals(path)) {
					answer = roomAuthorityManage(form);
				} else if ("courseComment".equals(path)) {
					answer = courseComment(form);
				} else {
					send(exchange, 404, "application/json", error(-1, "no such call " + path));
					return;
				}
			}
		}
		send(exchange, 200, answer.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8", answer);
	}

	private static String error(int code, String message) {
		JSONObject object = new JSONObject();
		object.put("errorcode", code);
		object.put("errormsg", message);
		return object.toJSONString();
	}

	private static String ok() {
		return error(0, "ok");
	}

	private static JSONObject course(String idOrAlias, boolean byAlias) {
		JSONArray courses = data.getJSONArray("courses");
		for (int i = 0; i < courses.size(); i++) {
			JSONObject course = courses.getJSONObject(i);
			String key = byAlias ? course.getString("course_chapter_alias") : course.getString("course_chapter_id");
			if (key.equals(idOrAlias)) {
				return course;
			}
		}
		return null;
	}

	private static JSONObject user(String loginId, String token) {
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.size(); i++) {
			JSONObject user = users.getJSONObject(i);
			if (user.getString("login_id").equals(loginId) && user.getString("token").equals(token)) {
				return user;
			}
		}
		return null;
	}

	private static JSONObject userByToken(String token) {
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.size(); i++) {
			if (users.getJSONObject(i).getString("token").equals(token)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	/** The course as the app reads it: without its price, buyers and documents. */
	private static String searchAlias(Map<String, String> form) {
		String idOrAlias = form.get("id_or_alias");
		if (idOrAlias == null || idOrAlias.isEmpty()) {
			return error(-1, "id_or_alias is empty");
		}
		JSONObject course = course(idOrAlias, "1".equals(form.get("flag")));
		if (course == null) {
			return error(-3, "课程不存在");
		}
		JSONObject shown = new JSONObject(new LinkedHashMap<String, Object>(course));
		shown.remove("price");
		shown.remove("buyers");
		return shown.toJSONString();
	}

	private static String chapterValidate(Map<String, String> form, JSONObject user) {
		if (user == null) {
			return error(-2, "登录已失效");
		}
		JSONObject course = course(form.get("course_chapter_id"), false);
		if (course == null) {
			return error(-3, "课程不存在");
		}
		if (!String.valueOf(course.getIntValue("course_chapter_encryption")).equals(form.get("encryption"))) {
			return error(-1, "encryption does not match the course");
		}
		if (course.containsKey("pwd") && !course.getString("pwd").equals(form.get("pwd"))) {
			return error(-5, "房间密码错误");
		}
		if (course.getIntValue("price") > 0 && !user.getBooleanValue("teacher")
				&& !course.getJSONArray("buyers").contains(user.getString("login_id"))) {
			return error(-100, "收费课程");
		}
		return ok();
	}

	private static JSONObject properties(Map<String, JSONObject> map, String key, String... defaults) {
		JSONObject properties = map.get(key);
		if (properties == null) {
			properties = new JSONObject(new LinkedHashMap<String, Object>());
			for (String name : defaults) {
				properties.put(name, 0);
			}
			map.put(key, properties);
		}
		return properties;
	}

	private static String roomAuthorityQuery(Map<String, String> form) {
		String roomId = form.get("room_id");
		if (course(roomId, false) == null) {
			return error(-3, "课程不存在");
		}
		if (form.get("user_id") == null || form.get("user_id").isEmpty()) {
			return error(-1, "user_id is empty");
		}
		JSONObject answer = new JSONObject(new LinkedHashMap<String, Object>());
		answer.put("courseproperty", each(properties(roomProperties, roomId, "room_speak", "room_mute")));
		answer.put("userproperty", each(properties(userProperties, roomId + "/" + form.get("user_id"), "person_cup", "person_speak")));
		return answer.toJSONString();
	}

	/** Each property as its own JSON text, as the app reads them. */
	private static JSONArray each(JSONObject properties) {
		JSONArray array = new JSONArray();
		for (Map.Entry<String, Object> entry : properties.entrySet()) {
			JSONObject one = new JSONObject();
			one.put(entry.getKey(), entry.getValue());
			array.add(one.toJSONString());
		}
		return array;
	}

	private static String roomAuthorityManage(Map<String, String> form) {
		String roomId = form.get("room_id");
		if (course(roomId, false) == null) {
			return error(-3, "课程不存在");
		}
		JSONObject operator = null;
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.size(); i++) {
			if (users.getJSONObject(i).getString("login_id").equals(form.get("operator_id"))) {
				operator = users.getJSONObject(i);
			}
		}
		if (operator == null || !operator.getBooleanValue("teacher")) {
			return error(-4, "没有操作权限");
		}
		String key = form.get("key");
		int value;
		try {
			value = Integer.parseInt(form.get("value"));
		} catch (NumberFormatException e) {
			return error(-1, "value is not a number");
		}
		if ("0".equals(form.get("scope")) && ("room_speak".equals(key) || "room_mute".equals(key))) {
			properties(roomProperties, roomId, "room_speak", "room_mute").put(key, value);
		} else if ("1".equals(form.get("scope")) && key != null && key.startsWith("person_")) {
			properties(userProperties, roomId + "/" + form.get("user_id"), "person_cup", "person_speak").put(key, value);
		} else {
			return error(-1, "no such property " + key);
		}
		return ok();
	}

	private static String courseComment(Map<String, String> form) {
		int score;
		try {
			score = Integer.parseInt(form.get("score"));
		} catch (NumberFormatException e) {
			return error(-1, "score is not a number");
		}
		if (score < 1 || score > 5 || form.get("user_id") == null || form.get("user_id").isEmpty()) {
			return error(-1, "a user and a score of 1 to 5 are needed");
		}
		if (course(form.get("room_id"), false) == null) {
			return error(-3, "课程不存在");
		}
		comments.add(new JSONObject(new LinkedHashMap<String, Object>(form)));
		return ok();
	}

	/** Keeps the multipart part "file" and answers the url where it can be read. */
	private static String uploadImage(HttpExchange exchange, byte[] body) {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b < 0) {
			return error(-1, "multipart form expected");
		}
		String boundary = "--" + type.substring(b + "boundary=".length());
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) {
				continue;
			}
			String headers = part.substring(0, head);
			int f = headers.indexOf("filename=\"");
			String fileName = f < 0 ? "image" : headers.substring(f + 10, headers.indexOf('"', f + 10));
			String content = part.substring(head + 4, part.length() - 2);
			if (content.isEmpty()) {
				return error(-1, "the file is empty");
			}
			String name = (images.size() + 1) + "_" + fileName;
			images.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
			return "http://" + exchange.getLocalAddress().getHostString() + ":" + PORT + "/buka/images/" + name;
		}
		return error(-1, "no part named file");
	}

	/** The document list page of the room: the pictures sent so far; a tap hands one to buka.bukaOpenFile. */
	private static void documentList(HttpExchange exchange) throws IOException {
		if (course(query(exchange).get("course_chapter_id"), false) == null) {
			send(exchange, 404, "text/html; charset=utf-8", "<body>课程不存在</body>");
			return;
		}
		StringBuilder html = new StringBuilder("<body><ul>");
		String host = "http://" + exchange.getLocalAddress().getHostString() + ":" + PORT;
		synchronized (BukaServer.class) {
			for (String name : images.keySet()) {
				JSONObject document = new JSONObject(new LinkedHashMap<String, Object>());
				document.put("type", "img");
				document.put("name", name);
				document.put("url", host + "/buka/images/" + name);
				html.append("<li onclick='buka.bukaOpenFile(JSON.stringify(").append(document.toJSONString())
						.append("))'>").append(name).append("</li>");
			}
		}
		send(exchange, 200, "text/html; charset=utf-8", html.append("</ul></body>").toString());
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		return parseForm(query == null ? "" : query);
	}

	private static Map<String, String> parseForm(String text) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		if (status == 404) {
			System.out.println("  404: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
		}
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
