/*
 * Stand-in for xUtils 2's HttpUtils, done over OkHttp: send a GET or POST, or download to a file,
 * with the callback on the main thread (see HttpHandler). The timeout, 15 s unless given, bounds
 * connecting, reading and writing alike. download's autoResume and autoRename are not done: every
 * caller passes false.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpUtils {

	private static final OkHttpClient SHARED = new OkHttpClient();
	private static final int DEFAULT_TIMEOUT = 15 * 1000;

	private OkHttpClient mClient;

	public HttpUtils() {
		this(DEFAULT_TIMEOUT);
	}

	public HttpUtils(int connTimeout) {
		configTimeout(connTimeout);
	}

	public HttpUtils configTimeout(int timeout) {
		mClient = SHARED.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
				.readTimeout(timeout, TimeUnit.MILLISECONDS).writeTimeout(timeout, TimeUnit.MILLISECONDS).build();
		return this;
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		return new HttpHandler<T>(mClient, method.name(), url, params, callBack, null);
	}

	public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
		return download(url, target, false, false, callBack);
	}

	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		return new HttpHandler<File>(mClient, "GET", url, null, callBack, new File(target));
	}
}
