/*
 * Stand-in for the GoKuai cloud-disk SDK's Config: the organisation's client id and secret that
 * sign each request (see FileDataManager). Our own values; the stand-in server uses the same.
 */
package com.gokuai.yunkuandroidsdk;

public class Config {

	public static final String ORG_CLIENT_ID = "vps-parents-yunku";
	public static final String ORG_CLIENT_SECRET = "vps-parents-yunku-secret";
}
