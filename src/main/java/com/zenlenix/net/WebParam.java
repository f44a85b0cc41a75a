package com.zenlenix.net;

/**
 * The address of a web request.
 */
public class WebParam {

	private String url;

	public WebParam(String url) {
		this.url = url;
	}
}
