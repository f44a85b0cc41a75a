/*
 * Stand-in for the GoKuai cloud-disk SDK's FileDataManager. Its calls go over HTTP to the file
 * store of the school's stand-in server, BASE = "http://" + System.getProperty("stub.host",
 * "127.0.0.1") + ":18080/".
 *
 * Every request carries, besides its own parameters:
 *   org_client_id  Config.ORG_CLIENT_ID
 *   dateline       the time in whole seconds
 *   sign           Base64 (no line breaks) of HMAC-SHA1 keyed with Config.ORG_CLIENT_SECRET
 *                  (UTF-8) over the values of all the other parameters, org_client_id and
 *                  dateline included, sorted by parameter name and joined with "\n".
 * The paths (the server answers JSON; an error is a status of 400 or more with
 * {"error_code", "error_msg"}):
 *   GET  1/file/ls           fullpath, start, size    -> {"list": [file, ...]}
 *   GET  1/file/info         fullpath                 -> file
 *   POST 1/file/del          fullpaths (form)         -> {}
 *   POST 1/file/create_file  fullpath, filesize and the part "file" (multipart)
 *                                                     -> {"fullpath", "hash"}
 * where a file is {"fullpath", "filename", "filehash", "filesize", "thumbSmall", "uuidHash"} and
 * thumbSmall is a URL the app can load the picture from. The app itself also posts fullpath to
 * 1/file/download_url, signed the same way, and reads {"urls": [url]}.
 *
 * Listeners hear back on the main thread; an unreachable server gives onNetUnable, a refusal
 * onError with error_msg.
 */
package com.gokuai.yunkuandroidsdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.gokuai.yunkuandroidsdk.data.FileData;
import com.yunkuent.sdk.UploadRunnable;
import com.yunkuent.sdk.upload.UploadCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDataManager {

	private static final int PAGE_SIZE = 100;

	public interface DataListener {

		void onReceiveHttpResponse(int httpCode);

		void onError(String errorMsg);

		void onHookError(HookCallback.HookType type);

		void onNetUnable();
	}

	public interface FileInfoListener extends DataListener {

		void onReceiveData(Object fileData);
	}

	public interface FileDataListener extends DataListener {

		void onReceiveData(List<FileData> list, int start);
	}

	private static FileDataManager sInstance;

	private final OkHttpClient mClient = new OkHttpClient();
	private final ExecutorService mExecutor = Executors.newCachedThreadPool();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final AtomicLong mTaskIds = new AtomicLong();

	public static synchronized FileDataManager getInstance() {
		if (sInstance == null) {
			sInstance = new FileDataManager();
		}
		return sInstance;
	}

	public static String baseUrl() {
		return "http://" + System.getProperty("stub.host", "127.0.0.1") + ":18080/";
	}

	/** Adds org_client_id, dateline and sign to params, as the class comment says. */
	public static Map<String, String> sign(Map<String, String> params) {
		TreeMap<String, String> signed = new TreeMap<String, String>(params);
		signed.put("org_client_id", Config.ORG_CLIENT_ID);
		signed.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
		StringBuilder text = new StringBuilder();
		for (String value : signed.values()) {
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append(value);
		}
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(Config.ORG_CLIENT_SECRET.getBytes("UTF-8"), "HmacSHA1"));
			signed.put("sign", Base64.encodeToString(mac.doFinal(text.toString().getBytes("UTF-8")), Base64.NO_WRAP));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return signed;
	}

	public void getFileList(final String fullPath, final FileDataListener listener, final int start) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new TreeMap<String, String>();
				params.put("fullpath", fullPath);
				params.put("start", String.valueOf(start));
				params.put("size", String.valueOf(PAGE_SIZE));
				try {
					JSONArray array = get("1/file/ls", params).getJSONArray("list");
					final List<FileData> list = new ArrayList<FileData>();
					for (int i = 0; i < array.length(); i++) {
						list.add(FileData.create(array.getJSONObject(i)));
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onReceiveData(list, start);
						}
					});
				} catch (Exception e) {
					postFailure(listener, e);
				}
			}
		});
	}

	/** Blocks: call it off the main thread. Null when the file can't be had. */
	public FileData getFileInfoSync(String fullPath) {
		try {
			return FileData.create(get("1/file/info", fullPathParam(fullPath)));
		} catch (Exception e) {
			return null;
		}
	}

	public void getFileInfoAsync(final String fullPath, final FileInfoListener listener) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final FileData data = FileData.create(get("1/file/info", fullPathParam(fullPath)));
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onReceiveData(data);
						}
					});
				} catch (Exception e) {
					postFailure(listener, e);
				}
			}
		});
	}

	public void del(final String fullPath, final DataListener listener) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new TreeMap<String, String>();
				params.put("fullpaths", fullPath);
				FormBody.Builder form = new FormBody.Builder();
				for (Map.Entry<String, String> entry : sign(params).entrySet()) {
					form.add(entry.getKey(), entry.getValue());
				}
				try {
					Response response = mClient.newCall(new Request.Builder().url(baseUrl() + "1/file/del").post(form.build()).build()).execute();
					final int code = response.code();
					String body = response.body().string();
					if (code >= 400) {
						throw new ServerError(body);
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onReceiveHttpResponse(code);
						}
					});
				} catch (Exception e) {
					postFailure(listener, e);
				}
			}
		});
	}

	/** Uploads localPath to fullPath on a thread of its own; the callback hears back on it. */
	public UploadRunnable addFile(String fullPath, String localPath, UploadCallBack callBack) {
		File file = new File(localPath);
		Map<String, String> params = new TreeMap<String, String>();
		params.put("fullpath", fullPath);
		params.put("filesize", String.valueOf(file.length()));
		UploadRunnable upload = new UploadRunnable(mTaskIds.incrementAndGet(), baseUrl() + "1/file/create_file",
				sign(params), file, callBack, mClient);
		mExecutor.execute(upload);
		return upload;
	}

	private static Map<String, String> fullPathParam(String fullPath) {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("fullpath", fullPath);
		return params;
	}

	private JSONObject get(String path, Map<String, String> params) throws IOException, JSONException {
		HttpUrl.Builder url = HttpUrl.parse(baseUrl() + path).newBuilder();
		for (Map.Entry<String, String> entry : sign(params).entrySet()) {
			url.addQueryParameter(entry.getKey(), entry.getValue());
		}
		Response response = mClient.newCall(new Request.Builder().url(url.build()).build()).execute();
		String body = response.body().string();
		if (response.code() >= 400) {
			throw new ServerError(body);
		}
		return new JSONObject(body);
	}

	private void postFailure(final DataListener listener, final Exception e) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (e instanceof ServerError || e instanceof JSONException) {
					listener.onError(e.getMessage());
				} else {
					listener.onNetUnable();
				}
			}
		});
	}

	/** A refusal from the server; its message is the error_msg it sent, or the body itself. */
	public static class ServerError extends IOException {

		public ServerError(String body) {
			super(errorMessage(body));
		}

		private static String errorMessage(String body) {
			try {
				return new JSONObject(body).optString("error_msg", body);
			} catch (JSONException e) {
				return body;
			}
		}
	}
}
