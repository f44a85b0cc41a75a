/*
 * Stand-in for the vendor real-time SDK's BukaSDKVersion (tv.buka.sdk).
 */
package tv.buka.sdk;

public enum BukaSDKVersion {
	BukaSDKVersion3
}
