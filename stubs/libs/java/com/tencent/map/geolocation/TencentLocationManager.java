/*
 * Stand-in for Tencent location's TencentLocationManager (a device: there is no positioning
 * here). requestLocationUpdates calls the listener back once, on the main thread, with the
 * position in the system properties "stub.latitude" and "stub.longitude" (by default a point in
 * Beijing); removeUpdates drops a call that has not run yet.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {

	private static TencentLocationManager sInstance;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Map<TencentLocationListener, Runnable> mPending = new HashMap<TencentLocationListener, Runnable>();
	private int mCoordinateType;

	public static synchronized TencentLocationManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new TencentLocationManager();
		}
		return sInstance;
	}

	public void setCoordinateType(int coordinateType) {
		mCoordinateType = coordinateType;
	}

	/** Returns 0: the request is accepted. */
	public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
		removeUpdates(listener);
		final Fix fix = new Fix(Double.parseDouble(System.getProperty("stub.latitude", "39.9087")),
				Double.parseDouble(System.getProperty("stub.longitude", "116.3975")));
		Runnable report = new Runnable() {
			@Override
			public void run() {
				mPending.remove(listener);
				listener.onLocationChanged(fix, TencentLocation.ERROR_OK, "OK");
			}
		};
		mPending.put(listener, report);
		mHandler.post(report);
		return 0;
	}

	public void removeUpdates(TencentLocationListener listener) {
		Runnable report = mPending.remove(listener);
		if (report != null) {
			mHandler.removeCallbacks(report);
		}
	}

	private static class Fix implements TencentLocation {

		private final double mLatitude;
		private final double mLongitude;

		Fix(double latitude, double longitude) {
			mLatitude = latitude;
			mLongitude = longitude;
		}

		@Override
		public double getLatitude() {
			return mLatitude;
		}

		@Override
		public double getLongitude() {
			return mLongitude;
		}
	}
}
