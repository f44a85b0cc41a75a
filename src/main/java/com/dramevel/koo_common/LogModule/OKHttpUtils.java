/*
 * Sends a JSON string as the body of an asynchronous POST on one lazily created OkHttpClient and
 * reports the outcome through an optional OkHttpCallBack. postToServer calls init itself, so
 * calling init beforehand is optional.
 */
package com.dramevel.koo_common.LogModule;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts log JSON to the log server. The callback, if any, runs on OkHttp's thread.
 */
public class OKHttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient mOkHttpClient;

    public static void init() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
    }

    public static void postToServer(String url, String json, final OkHttpCallBack okHttpCallBack) {
        init();
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (okHttpCallBack != null) {
                    // -1 marks a failure with no HTTP answer, such as a network error or timeout,
                    // unlike the real status codes passed on below.
                    okHttpCallBack.onFailure(-1, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the callback runs, on non-2xx answers as well; a missing
                // body becomes "".
                String body = response.body() != null ? response.body().string() : "";
                if (okHttpCallBack != null) {
                    if (response.isSuccessful()) {
                        okHttpCallBack.onSuccess(body);
                    } else {
                        okHttpCallBack.onFailure(response.code(), new IOException(response.message()));
                    }
                }
                // Runs whether or not a callback was given, releasing the connection even when the
                // body was null.
                response.close();
            }
        });
    }
}
