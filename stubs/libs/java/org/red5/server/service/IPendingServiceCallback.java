/* Stand-in for the Red5 Android client's IPendingServiceCallback. */
package org.red5.server.service;

public interface IPendingServiceCallback {
	void resultReceived(IPendingServiceCall call);
}
