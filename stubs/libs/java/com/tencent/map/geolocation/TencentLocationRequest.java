/*
 * Stand-in for Tencent location's TencentLocationRequest: how often and by what means to locate.
 * The stand-in manager reports one fix whatever is asked, so these are only kept.
 */
package com.tencent.map.geolocation;

public class TencentLocationRequest {

	private long mInterval = 10000;
	private boolean mAllowGPS = true;
	private boolean mAllowIndoorLocation;

	public static TencentLocationRequest create() {
		return new TencentLocationRequest();
	}

	public TencentLocationRequest setInterval(long interval) {
		mInterval = interval;
		return this;
	}

	public TencentLocationRequest setAllowGPS(boolean allowGPS) {
		mAllowGPS = allowGPS;
		return this;
	}

	public TencentLocationRequest setAllowIndoorLocation(boolean allowIndoorLocation) {
		mAllowIndoorLocation = allowIndoorLocation;
		return this;
	}
}
