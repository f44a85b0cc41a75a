/*
 * Stand-in for xUtils 2's BitmapUtils, handed on to Picasso: display loads the picture at the
 * URI into the view, showing the loading image meanwhile and the failed image when it can't be
 * had (an empty URI fails at once).
 */
package com.lidroid.xutils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class BitmapUtils {

	private final Context mContext;
	private int mLoadingImage;
	private int mLoadFailedImage;

	public BitmapUtils(Context context) {
		mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		mLoadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		mLoadFailedImage = resId;
		return this;
	}

	public void display(ImageView container, String uri) {
		if (TextUtils.isEmpty(uri)) {
			if (mLoadFailedImage != 0) {
				container.setImageResource(mLoadFailedImage);
			}
			return;
		}
		RequestCreator request = Picasso.with(mContext).load(uri);
		if (mLoadingImage != 0) {
			request.placeholder(mLoadingImage);
		}
		if (mLoadFailedImage != 0) {
			request.error(mLoadFailedImage);
		}
		request.into(container);
	}
}
