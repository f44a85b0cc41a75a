/* Stand-in for the Red5 Android client's connection object: it only tells whether the link is up. */
package org.red5.server.net.rtmp;

public class RTMPConnection {
	private volatile boolean connected;

	void setConnected(boolean connected) {
		this.connected = connected;
	}

	public boolean isConnected() {
		return connected;
	}
}
