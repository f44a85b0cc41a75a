/*
 * Stand-in for fir.im's FIR version check. It asks the school's stand-in server, at the same
 * host setting as the app's other calls: GET "http://" + System.getProperty("stub.host",
 * "127.0.0.1") + ":18080/fir/latest?api_token=" + the app's token. The server answers the latest
 * version as JSON, at least {"version": version code, "versionShort": version name}, and that
 * text is handed to onSuccess. onStart runs on the calling thread; onSuccess or onFail, then
 * onFinish, on the main thread.
 */
package im.fir.sdk;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FIR {

	private static final OkHttpClient CLIENT = new OkHttpClient();

	public static void checkForUpdateInFIR(String apiToken, final VersionCheckCallback callback) {
		callback.onStart();
		final Handler main = new Handler(Looper.getMainLooper());
		HttpUrl url = HttpUrl.parse("http://" + System.getProperty("stub.host", "127.0.0.1") + ":18080/fir/latest")
				.newBuilder().addQueryParameter("api_token", apiToken).build();
		CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				finish(e, null);
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					String body = response.body().string();
					if (response.isSuccessful()) {
						finish(null, body);
					} else {
						finish(new IOException("HTTP " + response.code() + ": " + body), null);
					}
				} catch (IOException e) {
					finish(e, null);
				}
			}

			private void finish(final Exception error, final String versionJson) {
				main.post(new Runnable() {
					@Override
					public void run() {
						if (error == null) {
							callback.onSuccess(versionJson);
						} else {
							callback.onFail(error);
						}
						callback.onFinish();
					}
				});
			}
		});
	}
}
