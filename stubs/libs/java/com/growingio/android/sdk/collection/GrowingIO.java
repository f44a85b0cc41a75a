/* Stand-in for GrowingIO's collector (analytics): it tracks nothing. */
package com.growingio.android.sdk.collection;

public class GrowingIO {
	private static final GrowingIO INSTANCE = new GrowingIO();

	public static GrowingIO getInstance() {
		return INSTANCE;
	}

	public GrowingIO setCS1(String key, String value) {
		return this;
	}
}
