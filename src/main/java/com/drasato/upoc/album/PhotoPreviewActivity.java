/*
 * Shows a swipeable full-screen gallery of PhotoInfo items taken from the launching intent's
 * extras, with a top bar that reads "n/total". init picks the list from one of the extra keys.
 * bindData then attaches the pager adapter and jumps to the start index, and onPageSelected keeps
 * current and the counter in step while swiping. Tapping a page slides the top bar up or back
 * down, toggled through isUp. The save label copies the current photo's cached big image into the
 * external DCIM/Camera folder and passes the copy to BaseUtils.updateGallery.
 */
package com.drasato.upoc.album;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlenix.utils.BaseUtils;
import com.mylibrary.utils.AppLog;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.AnimationUtil;
import com.photoselector.util.CommonUtils;
import com.drasato.upoc.album.bean.PhotoInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 图片预览类
 */
public class PhotoPreviewActivity extends BaseActivity implements
        OnPageChangeListener, OnClickListener {
    /**
     * Zero-based index of the page on screen; updatePercent shows it plus one.
     */
    protected int current;
    protected ArrayList<PhotoInfo> photos;
    protected ArrayList<PhotoInfo> selected;
    /**
     * True while the top bar is slid up; photoItemClickListener reads and flips it, so successive
     * taps alternate the two animations.
     */
    protected boolean isUp;
    private RelativeLayout layoutTop;
    private ImageButton btnBack;
    private TextView tvPercent;
    private TextView tv_saveLocal;
    private ViewPager mViewPager;
    /**
     * Each page is a new PhotoPreview that loads photos.get(position) and shares the save label
     * and tap listener; getCount returns 0 while photos is null, so an adapter bound without data
     * shows no pages.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return null == photos ? 0 : photos.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoPreview photoPreview = new PhotoPreview(
                    getApplicationContext());
            // Every page receives the same save label view, which onCreate leaves invisible.
            photoPreview.setSavaBtn(tv_saveLocal);
            ((ViewPager) container).addView(photoPreview);
            photoPreview.loadImage(photos.get(position));
            photoPreview.setOnClickListener(photoItemClickListener);
            return photoPreview;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object returned by instantiateItem is the page view itself, so identity
            // comparison matches a page to its key.
            return view == object;
        }
    };
    /**
     * Toggles the top bar on each tap of any page, choosing the animation from isUp.
     */
    private OnClickListener photoItemClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!isUp) {
                new AnimationUtil(getApplicationContext(),
                        com.photoselector.R.anim.translate_up).setInterpolator(
                        new LinearInterpolator()).setFillAfter(true)
                        .startAnimation(layoutTop);;

                isUp = true;
            } else {
                new AnimationUtil(getApplicationContext(),
                        com.photoselector.R.anim.translate_down_current).setInterpolator(
                        new LinearInterpolator()).setFillAfter(true)
                        .startAnimation(layoutTop);;
                isUp = false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Android framework requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo_preview);
        layoutTop = (RelativeLayout) findViewById(R.id.layout_top_app);

        btnBack = (ImageButton) findViewById(R.id.btn_back_app);
        tvPercent = (TextView) findViewById(R.id.tv_percent_app);
        tv_saveLocal = (TextView) findViewById(R.id.tv_saveLocal);
        mViewPager = (ViewPager) findViewById(R.id.vp_base_app);
        tv_saveLocal.setOnClickListener(this);
        // The save label starts invisible.
        tv_saveLocal.setVisibility(View.INVISIBLE);
        btnBack.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(this);

        overridePendingTransition(R.anim.activity_alpha_action_in, 0);

        // init runs last because updatePercent and bindData use tvPercent and mViewPager found
        // above.
        init(getIntent().getExtras());
    }


    /**
     * Extras are checked in order "photos", "album", "selected3"; only the "photos" branch (which
     * also reads "selected") and the "selected3" branch fill photos, update the counter and bind
     * the pager. A null bundle leaves the pager empty.
     */
    protected void init(Bundle bundle) {
        if (null != bundle) {
            if (bundle.containsKey("photos")) {
                photos = (ArrayList<PhotoInfo>) bundle
                        .getSerializable("photos");
                selected = (ArrayList<PhotoInfo>) bundle
                        .getSerializable("selected");
                // A missing "position" falls back to the first photo.
                current = bundle.getInt("position", 0);
                updatePercent();
                bindData();
            } else if (bundle.containsKey("album")) {
                String album = bundle.getString("album");
                current = bundle.getInt("position");

                if (!CommonUtils.isNull(album) && album.equals(PhotoSelectorActivity.RECCENT_PHOTO)) {
                }

            } else if (bundle.containsKey("selected3")) {
                photos = (ArrayList<PhotoInfo>) bundle
                        .getSerializable("selected3");
                current = bundle.getInt("position", 0);
                updatePercent();
                bindData();
            }
        }
    }

    protected void bindData() {
        mViewPager.setAdapter(mPagerAdapter);
        // The adapter must be set before moving the pager; e.g. position 3 of 10 opens on the
        // fourth photo.
        mViewPager.setCurrentItem(current);
    }

    @Override
    public void onClick(View v) {
        // Back finishes the screen; the save label copies the current photo to the gallery folder.
        int id = v.getId();
        if (id == com.photoselector.R.id.btn_back_app) {
            onback();
        } else if (id == R.id.tv_saveLocal) {
            savaToPhotos();
        }
    }

    /**
     * 保存图片
     */
    private void savaToPhotos() {
        // Target is <external storage>/DCIM/Camera, created with its parents when absent; the file
        // is named by the current time in milliseconds, as "<millis>.jpg".
        File cachePath = Environment.getExternalStorageDirectory();// 取得手机外部存储器的根路径
        File file = new File(cachePath, "DCIM/Camera");// 存入Camera文件夹下以便图库访问
        if (!file.exists()) {// 目录不存在时创建
            file.mkdirs();
        }
        String name = System.currentTimeMillis() + ".jpg";
        File file2 = new File(file.getAbsolutePath(), name);
        if (file2.exists()) {
            Toast.makeText(this, "文件保存到相册成功！", Toast.LENGTH_SHORT).show();
        } else {
            // The source is the image loader's disk-cache file for the current page's getBig()
            // value, so it is found only if that image was cached while loading.
            DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
            File img = diskCache.get(photos.get(mViewPager.getCurrentItem()).getBig());
            String path = img.getPath();
            copyFile(path, file2.getAbsolutePath());
            if (file2.exists()) {
                // Only once the copied file exists is its path passed to BaseUtils.updateGallery.
                BaseUtils.updateGallery(context, file2.getAbsolutePath());
            }

        }
    }

    /**
     * 复制文件到手机相册
     */
    public void copyFile(String oldPath, String newPath) {
        // Copies oldPath to newPath in 1444-byte chunks. It shows a success toast after both
        // streams close, or an error toast when the source file is missing or any exception is
        // thrown; the finally block closes whichever stream was opened.
        AppLog.d("jdoe", "oldPath:" + oldPath);
        AppLog.d("jdoe", "newPath:" + newPath);
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { // 文件存在时
                inStream = new FileInputStream(oldPath); // 读入原文件
                fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                // read returns -1 at end of stream; each pass writes only byteread bytes, so a
                // last short chunk, e.g. 500 of 1444, carries no stale buffer bytes.
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; // 字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
                Toast.makeText(this, "文件保存到相册成功！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "文件保存出错！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "文件保存出错！", Toast.LENGTH_SHORT).show();
            e.printStackTrace();

        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (fs != null) {
                    fs.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Called by the pager when a new page settles, keeping current and the counter in step
        // with swipes.
        current = arg0;
        updatePercent();
    }

    protected void updatePercent() {
        // The integer sum runs before the string concatenation, so current 0 with 5 photos shows
        // "1/5"; photos must already be set.
        tvPercent.setText(current + 1 + "/" + photos.size());

    }

    /**
     * Linear search returning the first model whose original path equals url, or null when none
     * matches or the list is empty.
     */
    private PhotoModel findPhotoModelByUrl(ArrayList<PhotoModel> list,
                                           String url) {
        for (PhotoModel photoModel : list) {
            if (photoModel.getOriginalPath().equals(url)) {
                return photoModel;
            }
        }
        return null;
    }

    /**
     * Single exit path used by both the back button and the system back key.
     */
    protected void onback() {
        finish();
    }

    @Override
    public void onBackPressed() {
        onback();
    }
}
