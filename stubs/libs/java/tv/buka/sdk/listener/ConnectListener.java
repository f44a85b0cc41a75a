/*
 * Stand-in for the vendor real-time SDK's ConnectListener (tv.buka.sdk).
 */
package tv.buka.sdk.listener;

public interface ConnectListener {

	void onSessionDisconnected();

	void onSessionConnected();

	void onSessionOff();

	void onSessionPackageLost();

	void onServerArrChanged();
}
