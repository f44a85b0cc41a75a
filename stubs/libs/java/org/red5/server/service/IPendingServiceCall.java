/* Stand-in for the Red5 Android client's IPendingServiceCall: a call's method name and arguments (a result arrives as the one argument). */
package org.red5.server.service;

public interface IPendingServiceCall {
	String getServiceMethodName();

	Object[] getArguments();
}
