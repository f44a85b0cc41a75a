/*
 * The school stand-in's files: the H5 pages, images, study resources and videos it hands out
 * (under stubs/server/data/school/files), and what the app uploads. A study video is asked for by
 * its video service id (GET vps/upoc/ccPlay.do?ccId=…), as the app's player does; a material's
 * preview by its resource id (GET vps/Resource/iframePreviewUrl?id=…), as the material screen does.
 * The student's QR page, coupons and orders are drawn from the data into their page's {…} marks;
 * the JDXK hand-in page keeps the hand-in (HomeworkEndpoints.handIn).
 */
package stubs.school;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Files {
	static final String HOST = "http://" + System.getProperty("stub.host", "127.0.0.1") + ":" + SchoolServer.PORT + "/";
	static final String H5 = HOST + "h5/";
	static final String CC_PLAY = "vps/upoc/ccPlay.do";
	/** A study material's preview page, asked for by its resourceId (id=…). */
	static final String PREVIEW = "vps/Resource/iframePreviewUrl";
	static final Map<String, byte[]> UPLOADED = new ConcurrentHashMap<>();
	static final String QR_CODE = "SkyData/h5/qrCode/studentCode.html";
	static final String COUPONS = "h5/myCoupon.html";
	static final String ORDERS = "h5/studentOrderList.html";
	static final String JDXK_HAND_IN = "h5/jdxkHandIn.html";

	/** The file at the request's path, or null. */
	static byte[] serve(SchoolData data, SchoolServer.Request request) throws Exception {
		String path = request.url.substring(HOST.length());
		String drawn = null;
		synchronized (data) {
			if (path.equals(QR_CODE)) {
				drawn = HomeEndpoints.qrCode(data, request);
			} else if (path.equals(COUPONS)) {
				drawn = ShopEndpoints.coupons(data, request);
			} else if (path.equals(ORDERS)) {
				drawn = ShopEndpoints.orders(data, request);
			} else if (path.equals(JDXK_HAND_IN)) {
				drawn = HomeworkEndpoints.handIn(data, request);
			}
		}
		if (drawn != null) {
			return drawn.getBytes(StandardCharsets.UTF_8);
		}
		if (path.equals(CC_PLAY)) {
			JSONObject video;
			synchronized (data) {
				video = data.video(request.get("ccId", ""));
			}
			if (video == null) {
				return null;
			}
			path = video.getString("file");
		}
		if (path.equals(PREVIEW)) {
			JSONObject resource = null;
			synchronized (data) {
				for (JSONObject item : data.resources) {
					resource = item.getString("resourceId").equals(request.get("id")) ? item : resource;
				}
			}
			if (resource == null) {
				return null;
			}
			path = resource.getString("file");
		}
		if (UPLOADED.containsKey(path)) {
			return UPLOADED.get(path);
		}
		if (path.contains("..")) {
			return null;
		}
		InputStream in = Files.class.getResourceAsStream("/stubs/school/files/" + path);
		return in == null ? null : SchoolServer.readAll(in);
	}

	/** The page's text, to be drawn into. */
	static String page(String path) throws IOException {
		return new String(SchoolServer.readAll(Files.class.getResourceAsStream("/stubs/school/files/" + path)), StandardCharsets.UTF_8);
	}

	/** A page that only says why nothing is shown. */
	static String notice(String message) {
		return "<html><head><meta charset=\"utf-8\"></head><body><p>" + message + "</p></body></html>";
	}

	static String type(String url) {
		if (url.endsWith(".png")) {
			return "image/png";
		}
		if (url.endsWith(".jpg")) {
			return "image/jpeg";
		}
		if (url.endsWith(".txt")) {
			return "text/plain;charset=UTF-8";
		}
		if (url.endsWith(".mp4") || url.endsWith(CC_PLAY)) {
			return "video/mp4";
		}
		return "text/html;charset=UTF-8";
	}
}
