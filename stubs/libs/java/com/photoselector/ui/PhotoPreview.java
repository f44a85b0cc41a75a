/* Stand-in for the photoselector library's PhotoPreview: one local photo, zoomable, filling the page. */
package com.photoselector.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.photoselector.model.PhotoModel;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class PhotoPreview extends FrameLayout {
	private PhotoView photoView;

	public PhotoPreview(Context context) {
		this(context, null);
	}

	public PhotoPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		photoView = new PhotoView(context);
		addView(photoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void loadImage(PhotoModel photoModel) {
		Glide.with(getContext()).load(new File(photoModel.getOriginalPath())).into(photoView);
	}
}
