/*
 * Shows a swipeable full-screen gallery of the PhotoModel list passed in the launching intent. It
 * opens at the requested position and shows "n/total" in the title bar. Local photos render
 * through PhotoPreview and can be deleted with a title-bar button; network photos load into plain
 * ImageViews. The photos list is shared by the adapter, the delete handler and onBackPressed,
 * which hands the remaining list back to the caller as the activity result.
 */
package cn.drasato.vps.parents.upoc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.upoc.utils.ImageLoaderUtil;

import com.zenlenix.views.CommonTitleBar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreview;

import java.util.ArrayList;

/**
 * @注释：打开多张照片
 */
public class PunchPictureGalleryActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;
	private CommonTitleBar commonTitleBar;
	/**
	 * Backs the pager and is shortened by deletions; whatever remains is returned to the caller.
	 */
	private ArrayList<PhotoModel> photos;
	/**
	 * Index of the page on screen, kept in step by onPageSelected and used by the delete button
	 * and the title.
	 */
	private int current;
	private boolean isNetUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_punch_gallery);
		// Views must be looked up first, since both setListener and initData use the title bar and
		// pager.
		initViews();
		setListener();
		initData();
	}

	private void initData() {
		photos = (ArrayList<PhotoModel>) getIntent().getExtras()
				.getSerializable("punchpicture");
		current = getIntent().getIntExtra("pictureposition", 0);
		isNetUrl = getIntent().getBooleanExtra("isNetUrl", false);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setCurrentItem(current);
		updatePercent();
		// Only local photos get a delete button; network photos are view-only.
		if (!isNetUrl) {
			commonTitleBar.setRigheButtonVisable();
			commonTitleBar.setRightButtonText("删除");
		}
	}

	private void initViews() {
		setScorl2back(false);
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		mViewPager = (ViewPager) findViewById(R.id.punch_gallery_viewpager);
	}

	private PagerAdapter mPagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return photos == null ? 0 : photos.size();
		}

		@Override
		public boolean isViewFromObject(View contentView, Object object) {
			return contentView == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone makes notifyDataSetChanged rebuild all pages after a
			// delete, so a removed photo does not stay on screen.
			return POSITION_NONE;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			View view;
			if (!isNetUrl) {
				PhotoPreview preview = new PhotoPreview(getApplicationContext());
				container.addView(preview);
				preview.loadImage(photos.get(position));
				view = preview;
			} else {

				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				container.addView(imageView);
				// Network mode requests the image at originalPath with "&big=1" appended, falling
				// back to the load-failed drawable.
				ImageLoaderUtil.Load(photos.get(position).getOriginalPath()
						+ "&big=1", imageView,
						R.drawable.ic_picture_loadfailed);
				view = imageView;
			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	};

	private void setListener() {
		mViewPager.setOnPageChangeListener(this);
		commonTitleBar.setRightButtonListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Removes the photo on the current page; when the list empties, the activity
				// closes through onBackPressed so the empty list is still reported back.
				photos.remove(current);
				if (photos.size() > 0) {
					updatePercent();
					mPagerAdapter.notifyDataSetChanged();

				} else {
					onBackPressed();
				}
			}
		});
		commonTitleBar.setLeftButtonListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				onBackPressed();
			}
		});

	}

	/**
	 * @注释：按返回键之前复制数据
	 */
	@Override
	public void onBackPressed() {
		Intent resultIntent = new Intent();
		Bundle b = new Bundle();
		// The back key, the left title button and deleting the last photo all end here, returning
		// RESULT_OK with the possibly shortened list under "photos".
		b.putSerializable("photos", photos);
		resultIntent.putExtras(b);
		setResult(RESULT_OK, resultIntent);
		super.onBackPressed();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		updatePercent();
	}

	private void updatePercent() {
		// Shows a one-based position, e.g. current 0 with 3 photos gives "1/3".
		commonTitleBar.setTitleText((current + 1) + "/" + photos.size());
	}
}
