/*
 * Stand-in for the GoKuai upload SDK's UploadRunnable: one upload to the stand-in server's file
 * store (POST 1/file/create_file, multipart, see FileDataManager), reporting progress as the
 * file's bytes go out and the file's hash on success.
 */
package com.yunkuent.sdk;

import com.gokuai.yunkuandroidsdk.FileDataManager;
import com.yunkuent.sdk.upload.UploadCallBack;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class UploadRunnable implements Runnable {

	private final long mTaskId;
	private final String mUrl;
	private final Map<String, String> mFields;
	private final File mFile;
	private final UploadCallBack mCallBack;
	private final OkHttpClient mClient;

	public UploadRunnable(long taskId, String url, Map<String, String> fields, File file, UploadCallBack callBack,
			OkHttpClient client) {
		mTaskId = taskId;
		mUrl = url;
		mFields = fields;
		mFile = file;
		mCallBack = callBack;
		mClient = client;
	}

	@Override
	public void run() {
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		for (Map.Entry<String, String> entry : mFields.entrySet()) {
			body.addFormDataPart(entry.getKey(), entry.getValue());
		}
		body.addFormDataPart("file", mFile.getName(), new ProgressBody());
		try {
			Response response = mClient.newCall(new Request.Builder().url(mUrl).post(body.build()).build()).execute();
			String text = response.body().string();
			if (response.code() >= 400) {
				mCallBack.onFail(mTaskId, new FileDataManager.ServerError(text).getMessage());
			} else {
				mCallBack.onSuccess(mTaskId, new JSONObject(text).optString("hash"));
			}
		} catch (Exception e) {
			mCallBack.onFail(mTaskId, String.valueOf(e.getMessage()));
		}
	}

	private class ProgressBody extends RequestBody {

		@Override
		public MediaType contentType() {
			return MediaType.parse("application/octet-stream");
		}

		@Override
		public long contentLength() {
			return mFile.length();
		}

		@Override
		public void writeTo(BufferedSink sink) throws IOException {
			long total = mFile.length();
			long sent = 0;
			byte[] buffer = new byte[8192];
			InputStream in = new FileInputStream(mFile);
			try {
				int read;
				while ((read = in.read(buffer)) != -1) {
					sink.write(buffer, 0, read);
					sent += read;
					mCallBack.onProgress(mTaskId, total == 0 ? 1f : (float) sent / total);
				}
			} finally {
				in.close();
			}
		}
	}
}
