/*
 * Stand-in for the GoKuai cloud-disk SDK's FileData: one file of the file store, read from the
 * JSON object the stand-in server returns for it.
 */
package com.gokuai.yunkuandroidsdk.data;

import org.json.JSONObject;

public class FileData {

	private String thumbSmall;
	private String uuidHash;

	public static FileData create(JSONObject json) {
		FileData data = new FileData();
		data.thumbSmall = json.optString("thumbSmall");
		data.uuidHash = json.optString("uuidHash");
		return data;
	}

	public String getThumbSmall() {
		return thumbSmall;
	}

	public String getUuidHash() {
		return uuidHash;
	}
}
