/*
 * Stand-in for Umeng share's UMImage: an image to share, from a file or a bitmap.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {

	private File mFile;
	private Bitmap mBitmap;

	public UMImage(Context context, File file) {
		mFile = file;
	}

	public UMImage(Context context, Bitmap bitmap) {
		mBitmap = bitmap;
	}
}
