/*
 * Stand-in for WebRTC's EglBase (the vendor's real-time media library): a renderer stand-in
 * draws nothing, so its context carries nothing.
 */
package org.webrtc;

public class EglBase {

	public static class Context {
	}

	private final Context context = new Context();

	public Context getEglBaseContext() {
		return context;
	}
}
