/*
 * The school stand-in's files: the H5 pages and images it hands out (under
 * stubs/server/data/school/files), and what the app uploads.
 */
package stubs.school;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class Files {
	static final String HOST = "http://" + System.getProperty("stub.host", "127.0.0.1") + ":" + SchoolServer.PORT + "/";
	static final String H5 = HOST + "h5/";
	static final Map<String, byte[]> UPLOADED = new HashMap<>();

	/** The file at the request's path, or null. */
	static byte[] serve(SchoolData data, SchoolServer.Request request) throws IOException {
		String path = request.url.substring(HOST.length());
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
		return "text/html;charset=UTF-8";
	}
}
