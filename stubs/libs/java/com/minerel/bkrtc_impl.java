/*
 * Stand-in for the vendor's native real-time engine (bkrtc_impl): no audio device, so the
 * speech levels are 0, and an EGL context for renderers that draw nothing.
 */
package com.minerel;

import org.webrtc.EglBase;

public class bkrtc_impl {

	private static bkrtc_impl instance;
	private final EglBase egl = new EglBase();

	public static synchronized bkrtc_impl GetInstance() {
		if (instance == null) {
			instance = new bkrtc_impl();
		}
		return instance;
	}

	public EglBase Egl() {
		return egl;
	}

	public int AveGetSpeechInputLevel() {
		return 0;
	}

	public int AveGetSpeechOutputLevel(int layer) {
		return 0;
	}
}
