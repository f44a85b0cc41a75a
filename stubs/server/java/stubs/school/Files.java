/*
 * The school stand-in's files: the H5 pages, images, study resources and videos it hands out
 * (under stubs/server/data/school/files), and what the app uploads. A study video is asked for by
 * its video service id (GET vps/upoc/ccPlay.do?ccId=…), as the app's player does; a material's
 * preview by its resource id (GET vps/Resource/iframePreviewUrl?id=…), as the material screen does.
 */
package stubs.school;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Files {
	static final String HOST = "http://" + System.getProperty("stub.host", "127.0.0.1") + ":" + SchoolServer.PORT + "/";
	static final String H5 = HOST + "h5/";
	static final String CC_PLAY = "vps/upoc/ccPlay.do";
	/** A study material's preview page, asked for by its resourceId (id=…). */
	static final String PREVIEW = "vps/Resource/iframePreviewUrl";
	static final Map<String, byte[]> UPLOADED = new ConcurrentHashMap<>();

	/** The file at the request's path, or null. */
	static byte[] serve(SchoolData data, SchoolServer.Request request) throws IOException {
		String path = request.url.substring(HOST.length());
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

	static String type(String url) {
		if (url.endsWith(".png")) {
			return "image/png";
		}
		if (url.endsWith(".jpg")) {
			return "image/jpeg";
		}
		if (url.endsWith(".mp4") || url.endsWith(CC_PLAY)) {
			return "video/mp4";
		}
		return "text/html;charset=UTF-8";
	}
}
