/*
 * Stand-in for the live-class HTTP services (HTTP 127.0.0.1:18081), answered from the rooms of
 * KooRooms and the request. Paths, as the app's raw config (config.json / config_lan.json) names them:
 *   vmsurl          http://127.0.0.1:18081               GET /GetRoomMode?id=RAW   enc {"code"} ("1" big class)
 *   proxyurl        http://127.0.0.1:18081/proxy         GET ?roomid=ID            enc {"serverlist":[{ip,port,isp}]}
 *   mgurl           http://127.0.0.1:18081/mg            GET ?roomid=ID&isp=N      enc {"serverlist":[{ip,port,isp}]}
 *   streamurl       http://127.0.0.1:18081/stream        GET ?id=RAW               enc {"code","stream","cdn"}
 *   livevarproxyurl http://127.0.0.1:18081/livevarproxy  GET ?roomid=ID            enc {"addrs":["ip:port"]}
 *   chatproxyurl    http://127.0.0.1:18081/chatproxy     GET ?id=RAW               enc {"addr":["ip:port"]}
 *   roominfourl     http://127.0.0.1:18081/roominfo      GET ?id=RAW               {"title"}
 *   advertisInfoUrl http://127.0.0.1:18081               GET /RoomAd?roomid=ID     {"ads":[{url,img,tips,position}]}
 *   seturl          http://127.0.0.1:18081/set           GET                       <config><postLogEnable>…</postLogEnable></config>
 *   logurl          http://127.0.0.1:18081/log           POST JSON {level,userId,info,model}
 *   voiceupload     http://127.0.0.1:18081               POST /upload?p=KEY&sep=&exp=  {"status":200,"path","bucket"}; GET /voice/NAME.mp3
 *   playbackmcuurl  http://127.0.0.1:18081/playbackmcu   GET ?roomid=ID            {"cloud-replay":{location,service:[{addr}]}} or {"serverlist":"0"|"1"|"2"}
 *   cloud-replay location http://HOST:18081/replay       GET /STREAM.mp4 (a tiny MP4 made here, as long as the record)
 *   ads' images and pages: /ad/img/ROOM-N.png, /ad/page/ROOM-N
 *   the evaluation page a teacher's notice links to: GET /evaluate?roomid=ID, POST it (score, comment)
 * "enc" replies are encoded as koo_core.crypto.EncryptUtils.decryptByEncryKey(…, 81) decodes.
 * ID is a room's id, RAW its encoded id. The signalling address handed out is the request's host
 * with KooSignalServer.PORT; media lines carry the seed's mediaPort (no media server runs).
 * It speaks plain HTTP/1.1 itself (one request per connection) because the app sends raw '|'
 * in query strings, which the JDK's HttpServer refuses.
 */
package stubs.koo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class KooHttpServer {
	public static final int PORT = 18081;

	private static ServerSocket server;
	private static final Map<String, byte[]> voiceFiles = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());
	private static final List<JSONObject> logs = Collections.synchronizedList(new ArrayList<JSONObject>());

	public static synchronized void start() {
		if (server != null) {
			return;
		}
		KooRooms.load();
		try {
			server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
		} catch (IOException e) {
			throw new IllegalStateException("koo HTTP port " + PORT + " busy", e);
		}
		final ServerSocket listening = server;
		Thread acceptor = new Thread(new Runnable() {
			public void run() {
				while (!listening.isClosed()) {
					try {
						final Socket socket = listening.accept();
						Thread worker = new Thread(new Runnable() {
							public void run() {
								serve(socket);
							}
						}, "koo-http");
						worker.setDaemon(true);
						worker.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "koo-http-accept");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			try {
				server.close();
			} catch (IOException ignored) {
			}
			server = null;
		}
	}

	private static void serve(Socket socket) {
		try {
			Exchange exchange = Exchange.read(socket);
			if (exchange != null) {
				try {
					route(exchange);
				} catch (RuntimeException e) {
					e.printStackTrace();
					send(exchange, 500, "text/plain", String.valueOf(e));
				}
			}
		} catch (IOException ignored) {
		} finally {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** One HTTP request read from a connection, and the way back. */
	private static class Exchange {
		String method;
		String path;
		String rawQuery;
		String host;
		byte[] body;
		OutputStream out;

		static Exchange read(Socket socket) throws IOException {
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			String requestLine = line(in);
			if (requestLine == null) {
				return null;
			}
			String[] parts = requestLine.split(" ");
			Exchange exchange = new Exchange();
			exchange.method = parts[0];
			String target = parts.length > 1 ? parts[1] : "/";
			int question = target.indexOf('?');
			exchange.path = question < 0 ? target : target.substring(0, question);
			exchange.rawQuery = question < 0 ? null : target.substring(question + 1);
			int length = 0;
			String header;
			while ((header = line(in)) != null && header.length() > 0) {
				int colon = header.indexOf(':');
				if (colon < 0) {
					continue;
				}
				String name = header.substring(0, colon).trim().toLowerCase();
				String value = header.substring(colon + 1).trim();
				if ("content-length".equals(name)) {
					// Only Content-Length sizes the body, so a request sent with
					// Transfer-Encoding: chunked is read here as having an empty body, whereas an
					// HTTP/1.1 server has to decode chunked bodies.
					length = Integer.parseInt(value);
				} else if ("host".equals(name)) {
					exchange.host = value;
				}
			}
			exchange.body = new byte[length];
			in.readFully(exchange.body);
			exchange.out = socket.getOutputStream();
			return exchange;
		}

		private static String line(InputStream in) throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			int c;
			while ((c = in.read()) >= 0 && c != '\n') {
				if (c != '\r') {
					bytes.write(c);
				}
			}
			return c < 0 && bytes.size() == 0 ? null : new String(bytes.toByteArray(), "UTF-8");
		}
	}

	/** The log records the app has posted, oldest first. */
	public static List<JSONObject> receivedLogs() {
		synchronized (logs) {
			return new ArrayList<JSONObject>(logs);
		}
	}

	private static void route(Exchange exchange) throws IOException {
		String path = exchange.path;
		Map<String, String> query = query(exchange.rawQuery);
		String host = hostOf(exchange);
		if (path.equals("/GetRoomMode")) {
			JSONObject room = KooRooms.roomByRawId(query.get("id"));
			if (room == null) {
				notFound(exchange);
				return;
			}
			encrypted(exchange, map("code", room.getString("mode")));
		} else if (path.equals("/proxy")) {
			if (KooRooms.room(query.get("roomid")) == null) {
				notFound(exchange);
				return;
			}
			encrypted(exchange, map("serverlist", lines(KooRooms.data("proxyLines"), host, KooSignalServer.PORT)));
		} else if (path.equals("/mg")) {
			if (KooRooms.room(query.get("roomid")) == null) {
				notFound(exchange);
				return;
			}
			encrypted(exchange, map("serverlist", lines(KooRooms.data("mediaLines"), host, KooRooms.dataInt("mediaPort"))));
		} else if (path.equals("/stream")) {
			JSONObject room = KooRooms.roomByRawId(query.get("id"));
			if (room == null) {
				notFound(exchange);
				return;
			}
			if (room.getString("cdn") != null && "1".equals(room.getString("classMode"))) {
				encrypted(exchange, map("code", "1", "stream", room.getString("stream"), "cdn", room.getString("cdn")));
			} else {
				encrypted(exchange, map("code", "0"));
			}
		} else if (path.equals("/livevarproxy")) {
			JSONObject room = KooRooms.room(query.get("roomid"));
			if (room == null || !"1".equals(room.getString("mode"))) {
				notFound(exchange);
				return;
			}
			encrypted(exchange, map("addrs", Collections.singletonList(host + ":" + KooSignalServer.PORT)));
		} else if (path.equals("/chatproxy")) {
			if (KooRooms.roomByRawId(query.get("id")) == null) {
				notFound(exchange);
				return;
			}
			encrypted(exchange, map("addr", Collections.singletonList(host + ":" + KooSignalServer.PORT)));
		} else if (path.equals("/roominfo")) {
			JSONObject room = KooRooms.roomByRawId(query.get("id"));
			if (room == null) {
				notFound(exchange);
				return;
			}
			json(exchange, map("title", room.getString("title")));
		} else if (path.equals("/RoomAd")) {
			roomAds(exchange, KooRooms.room(query.get("roomid")), host);
		} else if (path.startsWith("/ad/img/")) {
			adImage(exchange, path.substring("/ad/img/".length()));
		} else if (path.startsWith("/ad/page/")) {
			adPage(exchange, path.substring("/ad/page/".length()));
		} else if (path.equals("/set")) {
			send(exchange, 200, "text/xml; charset=utf-8",
					"<config><postLogEnable>" + KooRooms.data("postLogEnable") + "</postLogEnable></config>");
		} else if (path.equals("/log") && "POST".equals(exchange.method)) {
			JSONObject record;
			try {
				record = JSON.parseObject(new String(body(exchange), "UTF-8"));
			} catch (com.alibaba.fastjson.JSONException e) {
				record = null;
			}
			if (record == null || record.getString("level") == null) {
				send(exchange, 400, "text/plain", "level missing");
				return;
			}
			logs.add(record);
			json(exchange, map("status", 200));
		} else if (path.equals("/upload") && "POST".equals(exchange.method)) {
			voiceUpload(exchange, query, host);
		} else if (path.startsWith("/voice/")) {
			byte[] file = voiceFiles.get(path.substring("/voice/".length()));
			if (file == null) {
				notFound(exchange);
				return;
			}
			send(exchange, 200, "audio/mpeg", file);
		} else if (path.equals("/evaluate")) {
			evaluate(exchange, KooRooms.room(query.get("roomid")));
		} else if (path.equals("/playbackmcu")) {
			playbackProxy(exchange, KooRooms.room(query.get("roomid")), host);
		} else if (path.startsWith("/replay/") && path.endsWith(".mp4")) {
			String stream = path.substring("/replay/".length(), path.length() - 4);
			JSONObject record = KooRooms.recordByStream(stream);
			if (record == null) {
				notFound(exchange);
				return;
			}
			send(exchange, 200, "video/mp4", emptyMp4(record.getIntValue("totalTime")));
		} else {
			notFound(exchange);
		}
	}

	private static void roomAds(Exchange exchange, JSONObject room, String host) throws IOException {
		if (room == null) {
			notFound(exchange);
			return;
		}
		List<Object> ads = new ArrayList<Object>();
		JSONArray seeded = room.getJSONArray("ads");
		for (int i = 0; seeded != null && i < seeded.size(); i++) {
			JSONObject ad = seeded.getJSONObject(i);
			String base = "http://" + host + ":" + PORT + "/ad/";
			ads.add(map("url", base + "page/" + room.getString("id") + "-" + i, "img", base + "img/" + room.getString("id") + "-" + i + ".png",
					"tips", ad.getString("tips"), "position", ad.getString("position")));
		}
		json(exchange, map("ads", ads));
	}

	private static JSONObject ad(String name) {
		int dash = name.lastIndexOf('-');
		if (dash < 0) {
			return null;
		}
		JSONObject room = KooRooms.room(name.substring(0, dash));
		JSONArray ads = room == null ? null : room.getJSONArray("ads");
		try {
			int index = Integer.parseInt(name.substring(dash + 1));
			return ads == null || index >= ads.size() ? null : ads.getJSONObject(index);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static void adImage(Exchange exchange, String name) throws IOException {
		JSONObject ad = name.endsWith(".png") ? ad(name.substring(0, name.length() - 4)) : null;
		if (ad == null) {
			notFound(exchange);
			return;
		}
		// A plain banner: orange for the whiteboard position, teal for the chat position.
		BufferedImage image = new BufferedImage(64, 16, BufferedImage.TYPE_INT_RGB);
		Color color = "1".equals(ad.getString("position")) ? new Color(0xF5, 0x8A, 0x1F) : new Color(0x1F, 0x9E, 0x8A);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 16; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		send(exchange, 200, "image/png", out.toByteArray());
	}

	private static void adPage(Exchange exchange, String name) throws IOException {
		JSONObject ad = ad(name);
		if (ad == null) {
			notFound(exchange);
			return;
		}
		send(exchange, 200, "text/html; charset=utf-8", "<html><body><h3>" + ad.getString("tips") + "</h3></body></html>");
	}

	/** The class evaluation page, and the evaluations it sends back, kept per room. */
	private static void evaluate(Exchange exchange, JSONObject room) throws IOException {
		if (room == null) {
			notFound(exchange);
			return;
		}
		String html;
		if ("POST".equals(exchange.method)) {
			Map<String, String> form = query(new String(body(exchange), "UTF-8"));
			String score = form.get("score");
			if (score == null || !score.matches("[1-5]")) {
				send(exchange, 400, "text/html; charset=utf-8", "<html><body><p>请选择评分</p></body></html>");
				return;
			}
			int count = KooRooms.addEvaluation(room.getString("id"), score, form.get("comment"));
			html = "<p>谢谢你的评价，本课已有" + count + "份评价</p>";
		} else {
			StringBuilder form = new StringBuilder("<form method=\"post\" action=\"/evaluate?roomid=" + room.getString("id") + "\">");
			for (int score = 5; score >= 1; score--) {
				form.append("<label><input type=\"radio\" name=\"score\" value=\"").append(score).append("\">").append(score).append("分</label>");
			}
			form.append("<textarea name=\"comment\"></textarea><button type=\"submit\">提交</button></form>");
			html = "<h3>" + room.getString("title") + " 课后评价</h3>" + form;
		}
		send(exchange, 200, "text/html; charset=utf-8", "<html><body>" + html + "</body></html>");
	}

	private static void voiceUpload(Exchange exchange, Map<String, String> query, String host) throws IOException {
		JSONObject room = KooRooms.checkLogin(query.get("p"));
		byte[] file = body(exchange);
		if (room == null) {
			send(exchange, 403, "text/plain", "sign-in key refused");
			return;
		}
		if (file.length == 0) {
			json(exchange, map("status", 400, "message", "empty file"));
			return;
		}
		String name;
		synchronized (voiceFiles) {
			name = room.getString("id") + "-" + (voiceFiles.size() + 1) + ".mp3";
			voiceFiles.put(name, file);
		}
		json(exchange, map("status", 200, "path", "/voice/" + name, "bucket", host + ":" + PORT));
	}

	private static void playbackProxy(Exchange exchange, JSONObject room, String host) throws IOException {
		JSONObject record = room == null ? null : room.getJSONObject("record");
		if (record == null) {
			json(exchange, map("serverlist", null));
			return;
		}
		String state = record.getString("state");
		if ("notrecorded".equals(state)) {
			json(exchange, map("serverlist", "0"));
		} else if ("expired".equals(state)) {
			json(exchange, map("serverlist", "1"));
		} else if ("recording".equals(state)) {
			json(exchange, map("serverlist", "2"));
		} else {
			List<Object> service = new ArrayList<Object>();
			service.add(map("addr", host + ":" + KooSignalServer.PORT));
			json(exchange, map("cloud-replay", map("location", "http://" + host + ":" + PORT + "/replay", "service", service)));
		}
	}

	/** Lines of the seed, each on the request's host: [{ip, port, isp}]. */
	private static List<Object> lines(Object seeded, String host, int port) {
		List<Object> list = new ArrayList<Object>();
		JSONArray array = (JSONArray) seeded;
		for (int i = 0; i < array.size(); i++) {
			list.add(map("ip", host, "port", port, "isp", array.getJSONObject(i).getIntValue("isp")));
		}
		return list;
	}

	/**
	 * An MP4 with a file-type box and a movie header that states the duration, and no tracks:
	 * enough for a player to open the recording and report its length.
	 */
	static byte[] emptyMp4(int seconds) throws IOException {
		ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
		DataOutputStream m = new DataOutputStream(mvhd);
		m.writeInt(0); // version, flags
		m.writeInt(0); // creation time
		m.writeInt(0); // modification time
		m.writeInt(1000); // time scale
		m.writeInt(seconds * 1000); // duration
		m.writeInt(0x00010000); // rate 1.0
		m.writeShort(0x0100); // volume 1.0
		m.write(new byte[10]);
		int[] matrix = { 0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000 };
		for (int value : matrix) {
			m.writeInt(value);
		}
		m.write(new byte[24]);
		m.writeInt(1); // next track id
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(file);
		out.writeInt(24);
		out.writeBytes("ftypisom");
		out.writeInt(0x200);
		out.writeBytes("isommp41");
		out.writeInt(8 + 8 + mvhd.size());
		out.writeBytes("moov");
		out.writeInt(8 + mvhd.size());
		out.writeBytes("mvhd");
		out.write(mvhd.toByteArray());
		return file.toByteArray();
	}

	private static String hostOf(Exchange exchange) {
		String host = exchange.host;
		if (host == null) {
			return "127.0.0.1";
		}
		int colon = host.lastIndexOf(':');
		return colon > 0 ? host.substring(0, colon) : host;
	}

	private static Map<String, String> query(String rawQuery) throws IOException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (rawQuery == null) {
			return map;
		}
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	private static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	private static byte[] body(Exchange exchange) {
		return exchange.body;
	}

	private static void encrypted(Exchange exchange, Object reply) throws IOException {
		send(exchange, 200, "text/plain; charset=utf-8", KooRooms.encode(JSON.toJSONString(reply), KooRooms.REPLY_KEY));
	}

	private static void json(Exchange exchange, Object reply) throws IOException {
		send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(reply, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue));
	}

	private static void notFound(Exchange exchange) throws IOException {
		send(exchange, 404, "text/plain", "not found");
	}

	private static void send(Exchange exchange, int status, String type, String text) throws IOException {
		send(exchange, status, type, text.getBytes("UTF-8"));
	}

	private static void send(Exchange exchange, int status, String type, byte[] body) throws IOException {
		if (status == 404) {
			System.out.println("  404: " + exchange.method + " " + exchange.path);
		}
		// Every status other than 200 goes out with the reason phrase "Error" (for example
		// "HTTP/1.1 404 Error") instead of the standard phrases such as "Not Found"; HTTP clients
		// act on the numeric code, and the reason phrase carries no meaning for them.
		String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
				+ "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
		exchange.out.write(head.getBytes("UTF-8"));
		exchange.out.write(body);
		exchange.out.flush();
	}
}
