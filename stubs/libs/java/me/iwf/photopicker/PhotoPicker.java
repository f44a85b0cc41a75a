/* Stand-in for PhotoPicker's builder (me.iwf.photopicker): starts PhotoPickerActivity with the options. */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PhotoPicker {
	public static final int REQUEST_CODE = 233;
	public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
	public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
	public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
	public static final String EXTRA_SHOW_GIF = "SHOW_GIF";
	public static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";

	public static PhotoPickerBuilder builder() {
		return new PhotoPickerBuilder();
	}

	public static class PhotoPickerBuilder {
		private Bundle options = new Bundle();

		public PhotoPickerBuilder setPhotoCount(int photoCount) {
			options.putInt(EXTRA_MAX_COUNT, photoCount);
			return this;
		}

		public PhotoPickerBuilder setShowCamera(boolean showCamera) {
			options.putBoolean(EXTRA_SHOW_CAMERA, showCamera);
			return this;
		}

		public PhotoPickerBuilder setShowGif(boolean showGif) {
			options.putBoolean(EXTRA_SHOW_GIF, showGif);
			return this;
		}

		public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
			options.putBoolean(EXTRA_PREVIEW_ENABLED, previewEnabled);
			return this;
		}

		public void start(Activity activity, int requestCode) {
			Intent intent = new Intent(activity, PhotoPickerActivity.class);
			intent.putExtras(options);
			activity.startActivityForResult(intent, requestCode);
		}
	}
}
