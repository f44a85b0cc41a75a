/*
 * Stand-in for the vendor real-time SDK's Stream (tv.buka.sdk): the audio and video ids of a
 * media stream and the renderer it shows on.
 */
package tv.buka.sdk.entity;

import org.webrtc.SurfaceViewRenderer;

public class Stream {

	private long aid;
	private long vid;
	private int contentType;
	private boolean hasAudio;
	private boolean hasVideo;
	private SurfaceViewRenderer svr;

	public Stream(long aid, long vid, int contentType, boolean hasAudio, boolean hasVideo, SurfaceViewRenderer svr) {
		this.aid = aid;
		this.vid = vid;
		this.contentType = contentType;
		this.hasAudio = hasAudio;
		this.hasVideo = hasVideo;
		this.svr = svr;
	}

	public long getAid() {
		return aid;
	}

	public long getVid() {
		return vid;
	}

	public int getContentType() {
		return contentType;
	}

	public boolean isHasAudio() {
		return hasAudio;
	}

	public boolean isHasVideo() {
		return hasVideo;
	}

	public SurfaceViewRenderer getSvr() {
		return svr;
	}
}
