/*
 * Stand-in for WebRTC's RendererCommon: the scaling types a renderer is set to.
 */
package org.webrtc;

public class RendererCommon {

	public interface RendererEvents {
	}

	public enum ScalingType {
		SCALE_ASPECT_FIT
	}
}
