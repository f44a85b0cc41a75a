/* Stand-in for the Red5 Android client's PendingCall, the one IPendingServiceCall it hands out. */
package org.red5.server.service;

public class PendingCall implements IPendingServiceCall {
	private final String serviceMethodName;
	private final Object[] arguments;

	public PendingCall(String serviceMethodName, Object[] arguments) {
		this.serviceMethodName = serviceMethodName;
		this.arguments = arguments;
	}

	public String getServiceMethodName() {
		return serviceMethodName;
	}

	public Object[] getArguments() {
		return arguments;
	}
}
