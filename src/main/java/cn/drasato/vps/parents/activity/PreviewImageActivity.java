/*
 * Shows a list of image paths or URLs in a swipeable, zoomable pager with an "n/total" title, and
 * returns the possibly edited list to the caller when it closes. initData reads the bundle, fills
 * mPhotos and hands that same list to the adapter, so deletions made from the title bar show up
 * once the adapter is notified. mGrowth switches the whole screen between local-file entries with
 * delete enabled and growth-record entries, which may carry comma-separated extras and cannot be
 * deleted. Saving decodes the current image on a worker thread, writes it to the download
 * directory, then posts to MyHandler so the toast and scan run on the main thread.
 */
package cn.drasato.vps.parents.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.VPSApp;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.ui.HackyViewPager;
import cn.drasato.vps.parents.ui.LoadingDialog;
import cn.drasato.vps.parents.utils.FileDirUtil;
import cn.drasato.vps.parents.utils.ImageUp;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.ShareUtil;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class PreviewImageActivity extends BaseActivity{

	public static final String KEY_BACK_PICS="backPics";
	@Bind(R.id.vp)
	HackyViewPager mVp;
	@Bind(R.id.tv_save)
	TextView tv_save;
	@Bind(R.id.rl_bottom)
	RelativeLayout rl_bottom;
	private SamplePagerAdapter mAdapter;
	/**
	 * The adapter holds this same list object rather than a copy, so removing an entry here
	 * changes the pager's contents once notifyDataSetChanged runs.
	 */
	private ArrayList<String> mPhotos=new ArrayList<String>(); //记录传递过来的值
	private CommonTitleBar mTitleBar;
	/**
	 * Static and reassigned from the bundle on every initData; null or empty selects local-file
	 * mode, and anything else selects growth-record mode, which also hides the delete action.
	 */
	public static String mGrowth;
	private boolean isRemove;//是否移除了本地占位图
	private LoadingDialog mLoadingDialog;
	private FileDirUtil fd;
	private static final int SAVE = 2;
	/**
	 * Created with the activity on the main thread, so messages sent from the save threads are
	 * handled on the UI thread.
	 */
	private MyHandler myHandler = new MyHandler();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_preview_image);
		// initData must run first: initTitle reads the pager's current item and the list size, and
		// the page listener added in initiAction writes to the title bar that initTitle creates.
		initData();
		initTitle();
		initiAction();
	}

	private void initiAction() {
		mVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {	
				// Position is zero-based, so the first of five pages shows "1/5".
				mTitleBar.setMidTitle(String.valueOf(position+1)+"/"+mPhotos.size());	
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String currentUrl = mPhotos.get(mVp.getCurrentItem());
				String currentUrlTemp[] = currentUrl.split("/");
				String temp[] = currentUrlTemp[currentUrlTemp.length - 1].split(",");
				String currentUrlTemp1;
				if(TextUtils.isEmpty(mGrowth)){
					currentUrlTemp1 = "file://"+currentUrl;
				}else{
					String currentUrlTemp2[] = currentUrl.split(",");
					currentUrlTemp1 = currentUrlTemp2[0];
					if (temp[0].contains("mnt")||temp[0].contains("storage")) {
						currentUrlTemp1 = "file://"+temp[0].replace(Constant.BASE_URL, "");
					}
				}
				final String url = currentUrlTemp1;
				LogUtil.d("tag","currentUrl=="+url);
				LogUtil.d("tag",temp[0]);
				final String fileName = temp[0];
				// A download file with the same name triggers the replace prompt; otherwise saving
				// starts at once.
				final File[] files =fd.getDownloadFiles();
				boolean isHas = false;
				for (File file : files) {
					LogUtil.d("tag",file.getName());
					if (file.getName().equals(fileName)) {
						isHas = true;
						break;
					}
				}

				if (isHas) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(PreviewImageActivity.this).setMessage("该图片已经存在，是否替换？").setTitle("保存图片");
					alertDialog.setPositiveButton("替换",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Picasso's get() loads synchronously, so it runs off the UI thread.
							// If writing fails, the thread returns before posting SAVE, and a
							// failed load is only printed, so neither failure produces a toast.
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										Bitmap bitmap = Picasso.with(PreviewImageActivity.this).load(url).get();
										try {
											// Choosing replace overwrites the existing file at the
											// same path; the output is always PNG, whose encoder
											// ignores the quality value of 100.
											FileOutputStream ostream = new FileOutputStream(fd.getDownloadDir()+fileName);
											bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
											ostream.close();
										} catch (Exception e) {
											e.printStackTrace();
											return;
										}
										// The file name travels in msg.obj so the handler can
										// build the same download path for the toast and the scan.
										Message message = myHandler.obtainMessage();
										message.what = SAVE;
										message.obj = fileName;
										// 发送消息
										myHandler.sendMessage(message);
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}).start();
						}
					});
					alertDialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alertDialog.create().show();
				}else{
					// Same load-and-write sequence as the replace path, run without asking because
					// no file of that name exists.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Bitmap bitmap = Picasso.with(PreviewImageActivity.this).load(url).get();
								try {
									FileOutputStream ostream = new FileOutputStream(fd.getDownloadDir()+fileName);
									bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
									ostream.close();
								} catch (Exception e) {
									e.printStackTrace();
									return;
								}
								Message message = myHandler.obtainMessage();
								message.what = SAVE;
								message.obj = fileName;
								// 发送消息
								myHandler.sendMessage(message);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}

			}
		});

	}

	private void initData() {
		fd = new FileDirUtil();
		mPhotos.clear();
		// Reads "pics", "growth", "isSavePic" and "postion" from receiveBundle; "postion" keeps
		// its spelling, and a missing int reads as 0.
		ArrayList<String> pics=receiveBundle.getStringArrayList("pics");
		mGrowth = receiveBundle.getString("growth"); //是否是成长记录中的参数
		int isSavePic = receiveBundle.getInt("isSavePic");
		// A value of 0, which includes an absent key, hides the save bar.
		if(isSavePic==0){
			rl_bottom.setVisibility(View.GONE);
		}else{
			rl_bottom.setVisibility(View.VISIBLE);
		}
		isRemove = pics.remove("drawable://");
		mPhotos.addAll(pics);
		mAdapter = new SamplePagerAdapter(mPhotos,PreviewImageActivity.this);
		mVp.setAdapter(mAdapter);
		//设置起始的页码
		mVp.setCurrentItem(receiveBundle.getInt("postion"));
	}

	private void initTitle() {
		mTitleBar = new CommonTitleBar(this)
				.setMidTitle(String.valueOf(mVp.getCurrentItem()+1)+"/"+mPhotos.size())
				.setLeftText("取消")
				.setLeftTextOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				})
				.setRightText(!TextUtils.isEmpty(mGrowth)?"":"删除")
				.setRightTextOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(TextUtils.isEmpty(mGrowth)){
							//1.删除指定的数据 2.更新视图
							mPhotos.remove(mVp.getCurrentItem());
							if(mPhotos.size()==0){
								/**
								 * 如果删除干净了，需要返回数据
								 */
								mPhotos.add("drawable://");
								Intent intent=new Intent();
								intent.putStringArrayListExtra(KEY_BACK_PICS, mPhotos);
								setResult(RESULT_OK, intent);
								pullOutActivity();
							}
							mAdapter.notifyDataSetChanged();
							mTitleBar.setMidTitle(String.valueOf(mVp.getCurrentItem()+1)+"/"+mPhotos.size());
						}
					}
				});
	}
	
	@Override
	public void onBackPressed() {
		//不足9张且没有本地占位图时补上占位图，再返回数据
		if(mPhotos.size()<9&&!mPhotos.contains("drawable://")){
			mPhotos.add("drawable://");
		}
		Intent intent=new Intent();
		intent.putStringArrayListExtra(KEY_BACK_PICS,mPhotos);
		setResult(RESULT_OK, intent);
		pullOutActivity();
	}

	/**
	 * 加载界面
	 *
	 */
	public void showDialog(boolean isShow){
		// Both branches post to the UI thread, so Picasso callbacks and any other thread can call
		// this; a single LoadingDialog is created lazily, reused, and shown only when it is not
		// already visible.
		if(isShow){
			runOnUiThread(new Runnable() {
				public void run() {
					// 显示加载对话框
					if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
						if (mLoadingDialog == null) {
							mLoadingDialog = new LoadingDialog(PreviewImageActivity.this);
						}
						mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
					}
				}
			});
		}else{
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// 关闭加载对话框
					if (mLoadingDialog != null&& mLoadingDialog.isShowing()) {
						mLoadingDialog.dismiss();
					}
				}
			});
		}
	}

	class SamplePagerAdapter extends PagerAdapter {

		private ArrayList<String> photos=new ArrayList<String>();
		private Context context;

		public SamplePagerAdapter(ArrayList<String> photos, Context context) {
			// Keeps the caller's list reference, which replaces the empty list from the field
			// initializer.
			this.photos=photos;
			this.context = context;
		}

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public View instantiateItem(ViewGroup container,final int position) {
			// Each page is a PhotoView filling a RelativeLayout, with a white centered description
			// looked up in VPSApp.instance.mDescriptionMap by the raw entry and pinned to the
			// bottom.
			final RelativeLayout rl_total=new RelativeLayout(container.getContext());
			final PhotoView photoView = new PhotoView(container.getContext());

			rl_total.addView(photoView ,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			TextView tv_description = new TextView(container.getContext());
			tv_description.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			tv_description.setText(VPSApp.instance.mDescriptionMap.get(photos.get(position)));
			tv_description.setTextColor(container.getResources().getColor(android.R.color.white));
			tv_description.setGravity(Gravity.CENTER);
			tv_description.setMovementMethod(ScrollingMovementMethod.getInstance());
			// Height 200 px, with 32 px margins at the bottom, left and right.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.bottomMargin = 32;
			layoutParams.leftMargin = 32;
			layoutParams.rightMargin = 32;
			rl_total.addView(tv_description, layoutParams);

			if(!TextUtils.isEmpty(mGrowth)){
				// 成长记录中的地址可能带有逗号分隔的附加内容，只取第一段作为图片地址
				String imageUrl = photos.get(position);
				String[] url = imageUrl.split(",");
				if (!imageUrl.contains(",")) {
					// Picasso loads the page only when ImageUp.loadImg returns true for the path
					// stripped of Constant.BASE_URL and its read rotation degree.
					int degree = ImageUp.readPictureDegree(imageUrl.replace(Constant.BASE_URL, ""));
					if(ImageUp.loadImg(photoView,imageUrl.replace(Constant.BASE_URL, ""),degree)){
						// Entries containing "mnt" or "storage" are treated as local and loaded as
						// file URLs; other entries are loaded as they stand.
						if (imageUrl.contains("mnt")||imageUrl.contains("storage")) {
							imageUrl =  "file://"+imageUrl.replace(Constant.BASE_URL, "");
						}
						LogUtil.d("JML","imageUrl = "+imageUrl);
						// The loading dialog is dismissed by whichever Picasso callback fires;
						// NO_CACHE and NO_STORE skip both reading and writing Picasso's memory
						// cache, so each rebuilt page decodes its image again.
						showDialog(true);
						if(TextUtils.isEmpty(imageUrl)){
							Picasso.with(context).load(R.drawable.noraml_logo).into(photoView);
						}else {
							Picasso.with(context).load(imageUrl).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).placeholder(R.drawable.noraml_logo).error(R.drawable.noraml_logo).into(photoView, new com.squareup.picasso.Callback() {
								@Override
								public void onSuccess() {
									showDialog(false);
								}

								@Override
								public void onError() {
									showDialog(false);
								}
							});
						}
					}
				}else{
					// Same flow as the branch without commas, but using only the part before the
					// first comma.
					imageUrl = url[0];
					int degree = ImageUp.readPictureDegree(imageUrl.replace(Constant.BASE_URL, ""));
					if(ImageUp.loadImg(photoView, imageUrl.replace(Constant.BASE_URL, ""),degree)){
						if (url[0].contains("mnt")||url[0].contains("storage")) {
							imageUrl = "file://"+url[0].replace(Constant.BASE_URL, "");
						}
						LogUtil.d("JML","imageUrl = "+imageUrl);
						showDialog(true);
						if(TextUtils.isEmpty(imageUrl)){
							Picasso.with(context).load(R.drawable.noraml_logo).into(photoView);
						}else {
							Picasso.with(context).load(imageUrl).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).placeholder(R.drawable.noraml_logo).error(R.drawable.noraml_logo).into(photoView, new com.squareup.picasso.Callback() {
								@Override
								public void onSuccess() {
									showDialog(false);
								}

								@Override
								public void onError() {
									showDialog(false);
								}
							});
						}
					}
				}
			}else{
				// Local mode loads the path as a file URL only if the file exists, falls back to
				// the logo otherwise, and shows no loading dialog.
				int degree = ImageUp.readPictureDegree(photos.get(position));
				if(ImageUp.loadImg(photoView, photos.get(position),degree)){
					if (new File(photos.get(position)).exists()) {
						Picasso.with(context).load("file://" + photos.get(position)).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).placeholder(R.drawable.noraml_logo).error(R.drawable.noraml_logo).into(photoView);
					}else {
						Picasso.with(context).load(R.drawable.noraml_logo).into(photoView);
					}

				}
			}
			// The page view itself is returned as the key object, which isViewFromObject matches
			// by identity.
			container.addView(rl_total, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return rl_total;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone makes notifyDataSetChanged destroy and recreate all
			// pages, which is how a deletion becomes visible.
			return POSITION_NONE;    
		}

	}

	class MyHandler extends Handler {
		/**
		 * Runs on the main thread for SAVE: it shows the full saved path and passes that same path
		 * to ShareUtil.fileScan; any other message code is ignored.
		 */
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case SAVE:
					final String fileName = (String) msg.obj;
					Toast.makeText(PreviewImageActivity.this,"图片成功保存至路径"+fd.getDownloadDir()+fileName, Toast.LENGTH_LONG).show();

					//通知图库更新
					ShareUtil.fileScan(PreviewImageActivity.this, fd.getDownloadDir()+fileName);
					break;

				default:
					break;
			}

		};
	};

}
