/*
 * Stand-in for the GoKuai cloud-disk SDK's HookCallback. The SDK reported a request that a
 * server-side hook refused by its type; the stand-in file store has no hooks, so it names none.
 */
package com.gokuai.yunkuandroidsdk;

public class HookCallback {

	public enum HookType {
	}
}
