/*
 * Stand-in for the vendor real-time SDK's StatusListener (tv.buka.sdk).
 */
package tv.buka.sdk.listener;

import tv.buka.sdk.entity.Status;

public interface StatusListener {

	void onStatusAdd(Status status);

	void onStatusChanged(Status oldStatus, Status newStatus);

	void onStatusDelete(Status status);
}
