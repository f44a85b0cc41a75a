/*
 * Stand-in for xUtils 2's HttpHandler: one request under way, run by OkHttp off the main thread.
 * Its callback hears everything on the main thread, as with the library: onStart, onLoading for
 * the bytes sent and received, then onSuccess with the body text (or, for a download, the
 * written file) or onFailure. A status outside 200-299 is a failure whose message is the
 * status line; an error's message names it and the errors beneath it (so a refused connection
 * says "refused", a timeout "SocketTimeoutException", which callers look for).
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class HttpHandler<T> implements Callback {

	private final Handler mMain = new Handler(Looper.getMainLooper());
	private final RequestCallBack<T> mCallBack;
	private final File mTarget;

	/**
	 * Starts the request: params go in the body of a POST and in the query of a GET; target is
	 * the file a download is written to, null to read the body as text.
	 */
	public HttpHandler(OkHttpClient client, String method, String url, RequestParams params,
			RequestCallBack<T> callBack, File target) {
		mCallBack = callBack;
		mTarget = target;
		mMain.post(new Runnable() {
			@Override
			public void run() {
				mCallBack.onStart();
			}
		});
		Request request;
		try {
			HttpUrl httpUrl = HttpUrl.get(url);
			RequestBody body = null;
			if ("POST".equals(method)) {
				body = new CountingBody((params == null ? new RequestParams() : params).toBody());
			} else if (params != null) {
				httpUrl = params.addToQuery(httpUrl);
			}
			request = new Request.Builder().url(httpUrl).method(method, body).build();
		} catch (RuntimeException e) {
			// A malformed or missing URL fails like an unreachable one.
			postFailure(new HttpException(e), e.toString());
			return;
		}
		client.newCall(request).enqueue(this);
	}

	@Override
	public void onFailure(Call call, IOException e) {
		postFailure(new HttpException(e), describe(e));
	}

	/** The error and the errors beneath it, each as "class: message", joined with ": ". */
	private static String describe(Throwable e) {
		StringBuilder text = new StringBuilder(e.toString());
		for (Throwable cause = e.getCause(); cause != null && cause != cause.getCause(); cause = cause.getCause()) {
			text.append(": ").append(cause);
		}
		return text.toString();
	}

	@Override
	public void onResponse(Call call, Response response) {
		try {
			if (!response.isSuccessful()) {
				String status = response.code() + " " + response.message();
				response.close();
				postFailure(new HttpException(status), status);
			} else if (mTarget == null) {
				postSuccess(response.body().string());
			} else {
				postSuccess(download(response));
			}
		} catch (IOException e) {
			postFailure(new HttpException(e), describe(e));
		}
	}

	private File download(Response response) throws IOException {
		long total = response.body().contentLength();
		File parent = mTarget.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		InputStream in = response.body().byteStream();
		OutputStream out = new FileOutputStream(mTarget);
		try {
			byte[] buffer = new byte[8192];
			long current = 0;
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				current += read;
				postLoading(total, current, false);
			}
		} finally {
			out.close();
			in.close();
		}
		return mTarget;
	}

	@SuppressWarnings("unchecked")
	private void postSuccess(Object result) {
		final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
		mMain.post(new Runnable() {
			@Override
			public void run() {
				mCallBack.onSuccess(info);
			}
		});
	}

	private void postFailure(final HttpException error, final String msg) {
		mMain.post(new Runnable() {
			@Override
			public void run() {
				mCallBack.onFailure(error, msg);
			}
		});
	}

	private void postLoading(final long total, final long current, final boolean isUploading) {
		mMain.post(new Runnable() {
			@Override
			public void run() {
				mCallBack.onLoading(total, current, isUploading);
			}
		});
	}

	/** Hands the body on and reports the bytes written as upload progress. */
	private class CountingBody extends RequestBody {

		private final RequestBody mBody;

		CountingBody(RequestBody body) {
			mBody = body;
		}

		@Override
		public MediaType contentType() {
			return mBody.contentType();
		}

		@Override
		public long contentLength() throws IOException {
			return mBody.contentLength();
		}

		@Override
		public void writeTo(BufferedSink sink) throws IOException {
			final long total = contentLength();
			BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
				private long mCurrent;

				@Override
				public void write(Buffer source, long byteCount) throws IOException {
					super.write(source, byteCount);
					mCurrent += byteCount;
					postLoading(total, mCurrent, true);
				}
			});
			mBody.writeTo(counting);
			counting.flush();
		}
	}
}
