/*
 * Stand-in for xUtils 2's HttpException: why a request failed, a refusing status or the error
 * underneath (whose description its message then is).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
