/*
 * Stand-in for xUtils 2's RequestParams: the body parameters of a request. With a file among
 * them the body is multipart, else a URL-encoded form; a GET sends them in the query instead.
 * A null value is sent as empty text.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestParams {

	private final List<String> mNames = new ArrayList<String>();
	private final List<String> mValues = new ArrayList<String>();
	private final List<String> mFileNames = new ArrayList<String>();
	private final List<File> mFiles = new ArrayList<File>();
	private final List<String> mMimeTypes = new ArrayList<String>();

	public void addBodyParameter(String name, String value) {
		mNames.add(name);
		mValues.add(value == null ? "" : value);
	}

	public void addBodyParameter(String name, File file, String mimeType) {
		mFileNames.add(name);
		mFiles.add(file);
		mMimeTypes.add(mimeType);
	}

	RequestBody toBody() {
		if (mFiles.isEmpty()) {
			FormBody.Builder form = new FormBody.Builder();
			for (int i = 0; i < mNames.size(); i++) {
				form.add(mNames.get(i), mValues.get(i));
			}
			return form.build();
		}
		MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
		for (int i = 0; i < mNames.size(); i++) {
			multipart.addFormDataPart(mNames.get(i), mValues.get(i));
		}
		for (int i = 0; i < mFiles.size(); i++) {
			File file = mFiles.get(i);
			multipart.addFormDataPart(mFileNames.get(i), file.getName(),
					RequestBody.create(MediaType.parse(mMimeTypes.get(i)), file));
		}
		return multipart.build();
	}

	HttpUrl addToQuery(HttpUrl url) {
		HttpUrl.Builder builder = url.newBuilder();
		for (int i = 0; i < mNames.size(); i++) {
			builder.addQueryParameter(mNames.get(i), mValues.get(i));
		}
		return builder.build();
	}
}
