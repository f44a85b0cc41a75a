/*
 * Stand-in for the school's backend (every Constant URL under its host, and the shop's pay
 * gateway): a small working server on loopback. It checks each request's sig and vpsToken the way
 * the app's LogInterceptor makes them, keeps what the app sends, and answers from what it keeps, in
 * the envelope JsonUtil reads ({status, message, data}). Its data starts from
 * stubs/server/data/school/seed.json.
 */
package stubs.school;

import com.alibaba.fastjson.JSON;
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
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import cn.drasato.vps.parents.http.Constant;

public class SchoolServer {
	public static final int PORT = 18080;
	private static HttpServer server;
	private static SchoolData data;

	/** Starts the server with fresh seed data; a second call restarts it. */
	public static synchronized void start() throws IOException {
		stop();
		data = SchoolData.seed();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** What the server keeps, for the tests to look at and to arrange. */
	public static SchoolData data() {
		return data;
	}

	/** The full URL a request was made to, as the app's Constant names it. */
	private static String url(HttpExchange exchange) {
		return "http://" + System.getProperty("stub.host", "127.0.0.1") + ":" + PORT + exchange.getRequestURI().getPath();
	}

	private static void answer(HttpExchange exchange) throws IOException {
		Request request;
		JSONObject reply;
		byte[] raw = null;
		try {
			request = Request.read(exchange, url(exchange));
			Endpoint endpoint = Endpoints.find(request.url);
			if (endpoint == null) {
				raw = Files.serve(data, request);
				if (raw == null) {
					send(exchange, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
					return;
				}
				send(exchange, 200, Files.type(request.url), raw);
				return;
			}
			if (endpoint.signed && !request.signatureHolds()) {
				reply = fail("签名错误");
			} else if (endpoint.needsToken && data.userOfToken(request.get("vpsToken")) == null) {
				reply = expired();
			} else {
				synchronized (data) {
					reply = endpoint.answer(data, request, data.userOfToken(request.get("vpsToken")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = fail(String.valueOf(e.getMessage()));
		}
		// A refusal of the cloud-disk stand-in carries its HTTP status in error_code.
		send(exchange, reply.containsKey("error_code") ? reply.getIntValue("error_code") : 200, "application/json;charset=UTF-8",
				reply.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		if (code == 404) {
			System.out.println("  404: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static JSONObject ok(Object payload) {
		JSONObject reply = new JSONObject();
		reply.put("status", 1);
		reply.put("message", "成功");
		if (payload != null) {
			reply.put("data", payload);
		}
		return reply;
	}

	/** Status -1: the session is unknown or has ended; the app goes back to its login screen. */
	static JSONObject expired() {
		JSONObject reply = new JSONObject();
		reply.put("status", -1);
		reply.put("message", "登录过期");
		return reply;
	}

	static JSONObject fail(String message) {
		JSONObject reply = new JSONObject();
		reply.put("status", 0);
		reply.put("message", message);
		return reply;
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** One request: its URL, its fields in the order sent, and the files of a multipart body. */
	static class Request {
		String url;
		final List<String[]> fields = new ArrayList<>();
		final List<String[]> signedFields = new ArrayList<>();
		final Map<String, byte[]> files = new LinkedHashMap<>();

		static Request read(HttpExchange exchange, String url) throws IOException {
			Request request = new Request();
			request.url = url;
			String query = exchange.getRequestURI().getRawQuery();
			if (query != null) {
				request.form(query);
			}
			byte[] body = readAll(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/")) {
				request.multipart(body, type.substring(type.indexOf("boundary=") + 9));
			} else if (body.length > 0) {
				request.form(new String(body, StandardCharsets.UTF_8));
			}
			return request;
		}

		String get(String key) {
			for (String[] field : fields) {
				if (field[0].equals(key)) {
					return field[1];
				}
			}
			return null;
		}

		String get(String key, String otherwise) {
			String value = get(key);
			return value == null ? otherwise : value;
		}

		private void form(String text) throws IOException {
			for (String pair : text.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				fields.add(new String[]{key, value});
				signedFields.add(new String[]{key, value});
			}
		}

		private void multipart(byte[] body, String boundary) {
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : text.split("--" + boundary)) {
				int split = part.indexOf("\r\n\r\n");
				if (split < 0) {
					continue;
				}
				String headers = part.substring(0, split);
				String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
				int nameAt = headers.indexOf("name=\"");
				if (nameAt < 0) {
					continue;
				}
				String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
				byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
				if (headers.contains("filename=") || !headers.contains("text/plain") && headers.contains("Content-Type")) {
					files.put(name, bytes);
				} else {
					String value = new String(bytes, StandardCharsets.UTF_8);
					fields.add(new String[]{name, value});
					if (headers.contains("text/plain") || !headers.contains("Content-Type")) {
						signedFields.add(new String[]{name, value});
					}
				}
			}
		}

		/** sig = md5 of the other signed fields sorted by key, "k=v" joined by "&", then the secret. */
		boolean signatureHolds() {
			String sig = get("sig");
			if (sig == null) {
				return false;
			}
			List<String[]> signed = new ArrayList<>();
			for (String[] field : signedFields) {
				if (!field[0].equals("sig")) {
					signed.add(field);
				}
			}
			Collections.sort(signed, new Comparator<String[]>() {
				@Override
				public int compare(String[] a, String[] b) {
					return a[0].compareTo(b[0]);
				}
			});
			StringBuilder text = new StringBuilder();
			for (String[] field : signed) {
				text.append(text.length() == 0 ? "" : "&").append(field[0]).append('=').append(field[1]);
			}
			return sig.equals(md5(text + Constant.VPSSECRETKEY));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** An endpoint: whether it checks the signature and the session, and how it answers. */
	abstract static class Endpoint {
		final boolean signed;
		final boolean needsToken;

		Endpoint(boolean signed, boolean needsToken) {
			this.signed = signed;
			this.needsToken = needsToken;
		}

		abstract JSONObject answer(SchoolData data, Request request, SchoolData.Parent parent) throws Exception;
	}
}
