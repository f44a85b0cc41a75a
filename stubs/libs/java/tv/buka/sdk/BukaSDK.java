/*
 * Stand-in for the vendor real-time SDK's BukaSDK (tv.buka.sdk): init keeps the app key and the
 * context; the signalling and media servers are the in-process room service of BukaClient.
 */
package tv.buka.sdk;

import android.content.Context;
import android.text.TextUtils;

public class BukaSDK {

	static String appKey;
	static Context context;
	static boolean started;
	static boolean debug;
	static String singalServerGroupUrl;
	static String mediaServerGroupUrl;

	public static void debug(boolean isDebug) {
		debug = isDebug;
	}

	public static void init(String key, Context ctx, BukaSDKVersion version) {
		appKey = key;
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	public static void start() {
		started = !TextUtils.isEmpty(appKey);
	}

	public static void setSingalServerGroupUrl(String url) {
		singalServerGroupUrl = url;
	}

	public static void setMediaServerGroupUrl(String url) {
		mediaServerGroupUrl = url;
	}
}
