/*
 * Stand-in for WebRTC's SurfaceViewRenderer (a device and renderer): a plain SurfaceView that
 * keeps its settings and draws no video.
 */
package org.webrtc;

import android.content.Context;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView {

	private RendererCommon.ScalingType scalingType;
	private boolean mirror;

	public SurfaceViewRenderer(Context context) {
		super(context);
	}

	public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events) {
	}

	public void setScalingType(RendererCommon.ScalingType scalingType) {
		this.scalingType = scalingType;
	}

	public void setMirror(boolean mirror) {
		this.mirror = mirror;
	}
}
