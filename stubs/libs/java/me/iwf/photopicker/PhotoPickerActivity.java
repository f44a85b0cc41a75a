/*
 * Stand-in for PhotoPicker's PhotoPickerActivity (me.iwf.photopicker): a grid of the device's
 * images (the media store, or the Pictures and DCIM folders when it has none) from which the user
 * picks up to MAX_COUNT; "完成" returns their paths under SELECTED_PHOTOS, or cancels when none is
 * chosen. The camera tile and the preview are left out.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class PhotoPickerActivity extends Activity {
	private int maxCount;
	private boolean showGif;
	private final ArrayList<String> photos = new ArrayList<String>();
	private final ArrayList<String> selected = new ArrayList<String>();
	private TextView titleView;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		maxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
		showGif = getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false);
		float density = getResources().getDisplayMetrics().density;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);

		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(Color.rgb(49, 173, 255));
		int pad = (int) (8 * density);
		bar.setPadding(pad, pad, pad, pad);
		titleView = new TextView(this);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(18);
		bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		Button done = new Button(this);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent result = new Intent();
				result.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<String>(selected));
				setResult(selected.isEmpty() ? RESULT_CANCELED : RESULT_OK, result);
				finish();
			}
		});
		bar.addView(done);
		root.addView(bar);

		TextView empty = new TextView(this);
		empty.setText("没有图片");
		empty.setTextColor(Color.WHITE);
		empty.setGravity(Gravity.CENTER);
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setHorizontalSpacing((int) (2 * density));
		grid.setVerticalSpacing((int) (2 * density));
		FrameLayout gridBox = new FrameLayout(this);
		gridBox.addView(grid);
		gridBox.addView(empty);
		grid.setEmptyView(empty);
		root.addView(gridBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);

		loadPhotos();
		final int size = getResources().getDisplayMetrics().widthPixels / 3;
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return photos.size();
			}

			@Override
			public Object getItem(int position) {
				return photos.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = (ImageView) convertView;
				if (image == null) {
					image = new ImageView(PhotoPickerActivity.this);
					image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					image.setLayoutParams(new AbsListView.LayoutParams(size, size));
				}
				String path = photos.get(position);
				boolean checked = selected.contains(path);
				// a picked photo is dimmed and framed in blue
				image.setAlpha(checked ? 0.5f : 1f);
				image.setBackgroundColor(checked ? Color.rgb(49, 173, 255) : Color.DKGRAY);
				image.setPadding(checked ? 6 : 0, checked ? 6 : 0, checked ? 6 : 0, checked ? 6 : 0);
				Glide.with(PhotoPickerActivity.this).load(new File(path)).centerCrop().into(image);
				return image;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = photos.get(position);
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() >= maxCount) {
					Toast.makeText(PhotoPickerActivity.this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
					return;
				} else {
					selected.add(path);
				}
				updateTitle();
				adapter.notifyDataSetChanged();
			}
		});
		updateTitle();
	}

	private void updateTitle() {
		titleView.setText("选择图片 " + selected.size() + "/" + maxCount);
	}

	private void loadPhotos() {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Images.Media.DATA}, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				addPhoto(new File(cursor.getString(0)));
			}
		} catch (RuntimeException e) {
			// no media store: the folders below are read instead
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (photos.isEmpty()) {
			addFolder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
			addFolder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		}
	}

	private void addFolder(File folder) {
		File[] files = folder == null ? null : folder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				addFolder(file);
			} else {
				addPhoto(file);
			}
		}
	}

	private void addPhoto(File file) {
		String name = file.getName().toLowerCase(Locale.US);
		boolean image = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
				|| name.endsWith(".webp") || name.endsWith(".bmp") || (showGif && name.endsWith(".gif"));
		if (image && file.isFile() && !photos.contains(file.getAbsolutePath())) {
			photos.add(file.getAbsolutePath());
		}
	}
}
