/*
 * Shows one student's study information as three swipeable pages: growth track, knowledge analysis
 * and score curve. The pages get the class code, student number, name and class bean read from the
 * launch bundle. The share icon reloads the student's recent growth records and shows a progress
 * dialog. getShareBitmap then snapshots a header, a date block, one card per record and a vertical
 * line, and stitches them into one tall image, scaled down past 12000 pixels. setShareContent
 * opens a share board for that image, with an extra button that saves it to the gallery through
 * the media store. growthBeans, shareDialog and mHandler carry state between these steps, so
 * getShareBitmap only makes an image after growthBeans has been filled.
 */
package cn.drasato.vps.parents.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.Fragment.CurveFragment2;
import cn.drasato.vps.parents.Fragment.GrowthFragment2;
import cn.drasato.vps.parents.Fragment.KnowledgeFragment;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.GrowthBean;
import cn.drasato.vps.parents.bean.PublishBean;
import cn.drasato.vps.parents.bean.StatisticBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.ui.LoadingDialog;
import cn.drasato.vps.parents.ui.PagerSlidingTabStrip;
import cn.drasato.vps.parents.utils.ImageUp;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 学情
 */
public class StudyInfoActivity extends BaseActivity {

    /**
     * Filled from R.id.tab and R.id.vp by the generated view binder; null before binding and after
     * unbind.
     */
    @Bind(R.id.tab)
    PagerSlidingTabStrip mTab;
    @Bind(R.id.vp)
    ViewPager mVp;
    /**
     * The titles also fix the page count: getCount returns this array's length, and getItem maps
     * indices 0, 1 and 2 to the growth, knowledge and curve pages in that order.
     */
    private String[] mTitle = {"成长轨迹", "知识点分析", "成绩曲线"};
    private MyAdapter mAdapter;
    /**
     * Each fragment made by getItem is appended here, so pages that are created again add further
     * entries.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * These four values are read from the launch bundle in initData and copied into every page's
     * arguments; mClassBean also supplies the subject code for loading growth records and the
     * grade, subject and teacher shown in the share header.
     */
    public String mClassCode;
    public String mStudentNum;
    public String mStudentName;

    public ClassBean mClassBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData uses mTab and mVp, so the content layout has to be set before it runs.
        setContentLayout(R.layout.activity_study_info);
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A missing key leaves its field null; a null mClassBean makes the share tap fail when it
        // reads the subject code.
        mClassCode = receiveBundle.getString("classCode");
        mStudentNum = receiveBundle.getString("studentNumber");
        mStudentName = receiveBundle.getString("studentName");
        mClassBean = (ClassBean) receiveBundle.getSerializable("classBean");

        mAdapter = new MyAdapter(getSupportFragmentManager(), this);
        mVp.setAdapter(mAdapter);
        // A limit of 3 exceeds the two neighbours any page has among three, so all pages are
        // created up front and kept while swiping.
        mVp.setOffscreenPageLimit(3);
        mTab.setViewPager(mVp);
        // getDimension returns dp15 already converted to pixels, truncated to int before it
        // becomes the tab text size.
        mTab.setTextSize((int) getResources().getDimension(R.dimen.dp15));
        mTab.setTextColorResource(R.color.full_name_color);
        mTab.updateTabStyles(0);
        mTab.setShouldExpand(true);
    }

    /**
     * 初始化无标题栏
     */
    public void initNoTitle() {
        // Same bar as initTitle, but it passes 0 for the right icon and no click listener, so no
        // share action is attached.
        new CommonTitleBar(this)
                .setMidTitle(mStudentName)
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pullOutActivity();
                    }
                })
                .setRightIcon(0,0)
                .setRightIconOnClickListener(null);
    }

    /**
     * Builds the title bar with the student's name, a back button that calls pullOutActivity, and
     * a share icon whose handler starts the growth-track share.
     */
    public void initTitle() {
        new CommonTitleBar(this)
                .setMidTitle(mStudentName)
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pullOutActivity();
                    }
                })
                .setRightIcon(R.drawable.share, 0)
                .setRightIconOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Returns early when Utils.isFastDoubleClick reports a repeat tap, so a
                        // burst of taps starts one share run.
                        if (Utils.isFastDoubleClick()) return;
                        MobclickAgent.onEvent(StudyInfoActivity.this, "shareGrowth");
                            //分享
                            BeanDao dao = new BeanDao(StudyInfoActivity.this, PublishBean.class);
                            // The list is cleared and refilled on each tap, so the image reflects
                            // the current result of getGrowthLater for this student and subject.
                            growthBeans.clear();
                            growthBeans.addAll(dao.getGrowthLater(mStudentNum, mClassBean.getSubjectCode()));
                            // An empty result skips the dialog and all rendering and only shows a
                            // notice.
                            if (growthBeans != null && growthBeans.size() > 0) {
                            // The dialog is created once and reused; later taps reshow it only
                            // when it is hidden.
                            if(shareDialog!=null){
                                if(!shareDialog.isShowing())shareDialog.show();
                            }else {
                                shareDialog = new LoadingDialog(StudyInfoActivity.this);
                                shareDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
                            }
                            // The thread renders nothing: it only posts runnableUi to mHandler,
                            // whose looper is the thread the activity was built on, so
                            // getShareBitmap and the views it inflates run there.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    mHandler.post(runnableUi);
                                }
                            }).start();
                        } else {
                            alert("暂无分享内容！");
                        }
                    }
                });
    }

    /**
     * Progress dialog shown while the share image is built; setShareContent dismisses it on both
     * the null and non-null outcomes.
     */
    private LoadingDialog shareDialog;

    /**
     * Receives the rendered bitmap in msg.obj, null when rendering produced nothing, and passes it
     * on with cheng_zhang_gui_ji as the label appended to share statistics.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setShareContent((Bitmap) msg.obj,"cheng_zhang_gui_ji");
        }
    };

    /**
     * Runs on mHandler's thread; the bitmap goes back through a message rather than a direct call,
     * so setShareContent runs in a later pass of that handler.
     */
    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            Message message = new Message();
            message.obj = getShareBitmap();
            mHandler.sendMessage(message);
        }
    };

    /**** 成长轨迹分享******/
    private List<GrowthBean> growthBeans = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share library sees every result before the growth-page refresh check below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK refreshes the growth page, which is looked up in the
        // fragment manager so that restored fragments are found too.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment f : fragments) {
                    if (f instanceof GrowthFragment2) ((GrowthFragment2) f).refresh();
                }
            }
        }
    }

    /**
     * Inserts a media store row pointing at DCIM/Camera/<millis>.jpg, writes the bitmap into it as
     * a quality-100 JPEG through the row's URI, then asks the media scanner to index the same
     * path.
     */
    public void saveImageToGallery(Bitmap bmp) {

        ContentValues values = new ContentValues(9);
        // The current time in milliseconds serves as title, display name and file name.
        String newname = "" + System.currentTimeMillis();
        values.put(MediaStore.Images.Media.TITLE, newname);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, newname);
        values.put(MediaStore.Images.Media.DESCRIPTION, "test");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.ORIENTATION, 0);
        // The public DCIM path gets a trailing slash and, unless it already contains Camera, a
        // Camera/ folder; for example /storage/emulated/0/DCIM becomes
        // /storage/emulated/0/DCIM/Camera/.
        String CAMERA_IMAGE_BUCKET_NAME = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getPath() + "/";
        if (!CAMERA_IMAGE_BUCKET_NAME.contains("Camera")) {
            CAMERA_IMAGE_BUCKET_NAME += "Camera/";
        }
        // The bucket id is the hash of the folder path string, and the folder's own name is
        // stored as the bucket name.
        String CAMERA_IMAGE_BUCKET_ID = String.valueOf(CAMERA_IMAGE_BUCKET_NAME
                .hashCode());

        File tempFile = new File(CAMERA_IMAGE_BUCKET_NAME);


        tempFile.getName().toLowerCase();

        // File path, bucket id and bucket name all derive from the same folder string, so the
        // three stay consistent.
        values.put(MediaStore.Images.Media.DATA, CAMERA_IMAGE_BUCKET_NAME + newname + ".jpg");
        values.put(MediaStore.Images.Media.BUCKET_ID, CAMERA_IMAGE_BUCKET_ID);
        // The bucket name is the folder's last segment in lower case, e.g. camera.
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, tempFile.getName().toLowerCase());

        ContentResolver resolver = this.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            // An IOException while writing shows the failure notice, but the scan broadcast below
            // is sent in either case.
            OutputStream outStream = this.getContentResolver().openOutputStream(uri);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.close();
            // The bitmap is recycled after a successful write, so it cannot be drawn again
            // afterwards.
            bmp.recycle();
            alert("保存成功！");
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e("TAG", "exception while writing image");
            alert("保存失败！");
        }
        fileScan(CAMERA_IMAGE_BUCKET_NAME + newname + ".jpg");
    }

    //扫描单个文件，加入相册
    public void fileScan(String file) {
        Uri data = Uri.parse("file://" + file);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
    }

    /**
     * Returns true only when a bitmap was given and the board was opened. A null bitmap, which
     * getShareBitmap returns for an empty record list or an unallocatable scaled canvas, just
     * closes the progress dialog and shows a notice.
     */
    public boolean setShareContent(final Bitmap bitmap,final String shareContent) {
        boolean toShare = false;
        if (bitmap == null) {
            if(shareDialog!=null && shareDialog.isShowing()){
                shareDialog.dismiss();
            }
            alert("内容太多！无法分享!");
        } else {
            toShare = true;
            if(shareDialog!=null && shareDialog.isShowing()){
                shareDialog.dismiss();
            }
            // A fresh LoadingDialog is handed to the share library's Config before each board
            // opens.
            Config.dialog = new LoadingDialog(this);
            // The board lists the WEIXIN, WEIXIN_CIRCLE and QQ platforms plus a custom button
            // whose show word copy_ablum is tested in the click callback.
            new ShareAction(this)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ).addButton("copy_ablum", "copy_ablum", "ablum", "ablum")
                    .setShareboardclickCallback(new ShareBoardlistener() {
                        @Override
                        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                            // The custom button saves the image to the gallery instead of sharing
                            // it.
                            if (snsPlatform.mShowWord.equals("copy_ablum")) {
                                MobclickAgent.onEvent(StudyInfoActivity.this, "shareablum");
                                if (bitmap == null) {
                                    alert("图片生成失败！");
                                } else {
                                    saveImageToGallery(bitmap);
                                }
                            } else {
                                // A platform whose app is not installed gets a notice and no share
                                // attempt.
                                if (!UMShareAPI.get(StudyInfoActivity.this).isInstall(StudyInfoActivity.this, share_media)) {
                                    alert("你还没有安装" + share_media.name());
                                    return;
                                }
                                // The image is shared with the title VPS and a fixed target URL;
                                // outcomes arrive in the listener below.
                                new ShareAction(StudyInfoActivity.this).setPlatform(share_media).withTitle("VPS")
                                        .withTargetUrl("http://home.example")
                                        .withMedia(new UMImage(StudyInfoActivity.this, bitmap))
                                        .setCallback(new UMShareListener() {
                                            @Override
                                            public void onResult(SHARE_MEDIA platform) {
                                                // On success a statistics record is sent with event
                                                // APshare, the stored user_id, the class code and a
                                                // platform prefix joined to shareContent, e.g.
                                                // weixin|cheng_zhang_gui_ji, and a social event is
                                                // logged for the matching platform.
                                                alert(platform + " 分享成功啦");
                                                UMPlatformData umPlatformData = null;
                                                if (platform == SHARE_MEDIA.QQ) {
                                                    Utils.statistics(StudyInfoActivity.this, new StatisticBean("APshare", SharePrefUtil.getStr("user_id"), mClassCode, "qq|"+shareContent));
                                                    umPlatformData = new UMPlatformData(UMPlatformData.UMedia.TENCENT_QQ, "YOUR_QQ_APP_ID");
                                                } else if (platform == SHARE_MEDIA.WEIXIN) {
                                                    Utils.statistics(StudyInfoActivity.this, new StatisticBean("APshare", SharePrefUtil.getStr("user_id"), mClassCode, "weixin|"+shareContent));
                                                    umPlatformData = new UMPlatformData(UMPlatformData.UMedia.WEIXIN_FRIENDS, "YOUR_WEIXIN_APP_ID");
                                                } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                                    Utils.statistics(StudyInfoActivity.this, new StatisticBean("APshare", SharePrefUtil.getStr("user_id"), mClassCode, "peng_you_quan|"+shareContent));
                                                    umPlatformData = new UMPlatformData(UMPlatformData.UMedia.WEIXIN_CIRCLE, "YOUR_WEIXIN_APP_ID");
                                                }

                                                umPlatformData.setGender(UMPlatformData.GENDER.MALE); //性别
                                                umPlatformData.setWeiboId("weiboId");
                                                MobclickAgent.onSocialEvent(StudyInfoActivity.this, umPlatformData);
                                            }

                                            @Override
                                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                                alert(platform + " 分享失败啦");
                                            }

                                            @Override
                                            public void onCancel(SHARE_MEDIA platform) {
                                                alert(platform + " 分享取消了");
                                            }
                                        }).share();
                            }
                        }
                    }).open();
        }

        return toShare;
    }

    /**
     * Rebuilt on each getShareBitmap call and passed to initDay and initPhotos; images are cached
     * in memory and on disk, with noraml_logo shown while they load.
     */
    private DisplayImageOptions options;

    /**
     * Renders the share image on the calling thread. Each section is measured off-screen and
     * snapshotted into bmps in a fixed order: title, subject row, divider, date block at index 3,
     * one bitmap per growth record, and last the vertical line. The canvas is sized from the
     * summed heights and the snapshots are drawn top to bottom, the date block and line overlaid
     * rather than stacked. Returns null when growthBeans is empty or a scaled canvas cannot be
     * allocated.
     */
    public Bitmap getShareBitmap() {
        Bitmap bigbitmap = null;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int ScrWidth = dm.widthPixels;
        float density = dm.density;
        // Density is floored at 2, and the (int) density casts below also drop fractions, so 2.75
        // counts as 2 and a 50-unit row becomes 100 px.
        if (density < 2.0f) {
            density = 2.0f;
        }
        int allitemsheight = 0;
        int listheight = 0;

        List<Bitmap> bmps = new ArrayList<>();
        // Checked before any inflation, so an empty list returns null and setShareContent reports
        // it.
        if (growthBeans.size() <= 0) return bigbitmap;
        options = new DisplayImageOptions.Builder()
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(R.drawable.noraml_logo)
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .build(); // 创建配置过得DisplayImageOption对象

        // One growth_item layout supplies every header part; each part gets explicit params and
        // its own snapshot instead of the whole tree being drawn at once.
        View growthShare = LayoutInflater.from(this).inflate(R.layout.growth_item, null);
        growthShare.setBackgroundResource(R.color.f5_bg);
        TextView titleName = (TextView) growthShare.findViewById(R.id.title_name);
        titleName.setText(mStudentName+"的成长轨迹");
        titleName.setVisibility(View.VISIBLE);
        titleName.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleNameParams = new RelativeLayout.LayoutParams(
                ScrWidth, ((int) density * 50));
        titleName.setLayoutParams(titleNameParams);
        // Header rows are forced to exact heights, so allitemsheight ends as 50 + 50 + 2 units,
        // e.g. 204 px at density 2; the date block is not counted because it is drawn over the
        // records.
        allitemsheight += measureView(ScrWidth, titleName, bmps, growthShare, 50 * (int) density);
        TextView subject = (TextView) growthShare.findViewById(R.id.subject);
        subject.setText(mClassBean.getGradeName() + mClassBean.getSubjectName());
        TextView teacherName = (TextView) growthShare.findViewById(R.id.teacher_name);
        String teacherNameStr = "";
        // The teacher suffix appears only when the owner name is non-empty and not the literal
        // text null; otherwise the field is cleared.
        if (!TextUtils.isEmpty(mClassBean.getOwnerName()) && !"null".equals(mClassBean.getOwnerName().toString().trim())) {
            teacherNameStr = mClassBean.getOwnerName() + "老师";
            teacherName.setText("（" + teacherNameStr + "）");
        } else {
            teacherName.setText(teacherNameStr);
        }
        LinearLayout contentName = (LinearLayout) growthShare.findViewById(R.id.content_name);
        contentName.setGravity(Gravity.CENTER_VERTICAL);
        contentName.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams contentNameParams = new RelativeLayout.LayoutParams(
                ScrWidth, 50 * (int) density);
        contentNameParams.bottomMargin = 10 * (int) density;
        contentName.setLayoutParams(contentNameParams);
        allitemsheight += measureView(ScrWidth, contentName, bmps, growthShare, 50 * (int) density);
        View divide = growthShare.findViewById(R.id.divide);
        divide.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams divideNameParams = new RelativeLayout.LayoutParams(
                ScrWidth, ((int) density) * 2);
        divide.setLayoutParams(divideNameParams);
        allitemsheight += measureView(ScrWidth, divide, bmps, divide, 2 * (int) density);
        TextView weekTv = (TextView) growthShare.findViewById(R.id.week_tv);
        // The date block shows the first record's week day, day and month only.
        weekTv.setText(growthBeans.get(0).getWeekOfDay());
        TextView dayTv = (TextView) growthShare.findViewById(R.id.day_tv);
        dayTv.setText(growthBeans.get(0).getDay());
        TextView monthTv = (TextView) growthShare.findViewById(R.id.month_tv);
        monthTv.setText(growthBeans.get(0).getMonth());

        LinearLayout date_layout = (LinearLayout) growthShare.findViewById(R.id.date_layout);
        // Measured 60 units wide with free height; its snapshot is the fourth entry in bmps, which
        // the drawing loops treat as the overlaid calendar.
        measureView((int) density * 60, date_layout, bmps, growthShare);

        LinearLayout inLayout = (LinearLayout) growthShare.findViewById(R.id.in_layout);
        // Removes whatever the layout file placed here before the record cards are added.
        inLayout.removeAllViews();
        for (int i = 0; i < growthBeans.size(); i++) {
            View view = initDay(growthBeans.get(i), inLayout, this, imageLoader, options);
            inLayout.addView(view);
            // Cards are measured 100 units narrower than the screen, and their heights sum into
            // listheight, which sizes both the canvas and the line.
            listheight += measureView(ScrWidth - ((int) density) * 100, view, bmps, view);

        }
        LinearLayout line_layout = (LinearLayout) growthShare.findViewById(R.id.line);
        final View greenLine = growthShare.findViewById(R.id.green_line);
        // The total adds a 10-unit bottom gap, e.g. 204 + 300 + 20 = 524 px at density 2.
        long height = allitemsheight + listheight + (int)density * 10;
        // height/12000L is long division, so scale steps through 1, 1/2, 1/3 and so on: 30000 px
        // gives 0.5, while anything from 12001 to 23999 gives 1.0, which the branch below turns
        // into 0.7.
        double scale = 1.0/(height/12000L);
        if(height > 12000L){//最大高度 12000
            if(scale==0)scale = 0.7f;
            if(scale==1.0)scale = 0.7f;
            LogUtil.e("TAD","scale: "+scale);
            for(int i=0;i<bmps.size();i++){
                Bitmap bitmap = bmps.get(i);
                // Every snapshot taken so far is replaced by a copy zoomed by scale through
                // ImageUp.zoomImg.
                bmps.set(i, ImageUp.zoomImg(bitmap, scale));
            }
            // Width and height shrink by the same factor, with 10 unscaled units added to the
            // height; 1080 x 30000 at scale 0.5 and density 2 gives 540 x 15020.
            int scaledWidth = (int)(ScrWidth*scale);
            int scaledHeight = (int)(height*scale)+(int)density*10;
            try{
                bigbitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.RGB_565);
                // The line and its dot are resized by scale before line_layout is snapshotted, so
                // the last bitmap is taken at the scaled size rather than zoomed.
                LinearLayout.LayoutParams greenLineParams = new LinearLayout.LayoutParams(
                        (int)(density*scale*2), (int)(listheight*scale));
                final View dot = growthShare.findViewById(R.id.dot);
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
                        (int)(density*scale*15), (int)(density*scale*15));
                dot.setLayoutParams(dotParams);
                greenLineParams.gravity = Gravity.CENTER;
                greenLine.setLayoutParams(greenLineParams);
                measureView((int) (17 * density * scale), line_layout, bmps, line_layout);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }else {
            LinearLayout.LayoutParams greenLineParams;
            // Short content gets a canvas three header heights tall, with the line stretched to
            // match; a 524 px total against 3 x 204 = 612 px yields a 612 px canvas.
            if (allitemsheight + listheight + (int) density * 10 < allitemsheight * 3) {
                bigbitmap = Bitmap.createBitmap(ScrWidth, allitemsheight * 3, Bitmap.Config.RGB_565);
                greenLineParams = new LinearLayout.LayoutParams(
                        (int) density * 2, allitemsheight * 3);
            } else {
                // Otherwise the canvas is exactly the total height and the line spans only the
                // record list.
                bigbitmap = Bitmap.createBitmap(ScrWidth, allitemsheight + listheight + (int) density * 10, Bitmap.Config.RGB_565);
                greenLineParams = new LinearLayout.LayoutParams(
                        (int) density * 2, listheight);
            }

            greenLineParams.gravity = Gravity.CENTER;
            greenLine.setLayoutParams(greenLineParams);

            measureView((int) density * 17, line_layout, bmps, line_layout);
        }

        Canvas bigcanvas = new Canvas(bigbitmap);
        // The background fill covers areas no snapshot reaches, such as the bottom gap.
        bigcanvas.drawColor(getResources().getColor(R.color.f5_bg));
        Paint paint = new Paint();
        // iHeight is the next free row; only the header pieces and the record cards advance it.
        int iHeight = 0;

        if(height > 12000L){
            for (int i = 0; i < bmps.size(); i++) {
                Bitmap bmp = bmps.get(i);
                // The date block is drawn 10 units right and 10 units below the current row
                // without advancing it, so it overlaps the first record card.
                if(i == 3){//月历
                    bigcanvas.drawBitmap(bmp, (int) (10 * density * scale), (int) density * 10+iHeight, paint);
                }
                else if(i == bmps.size()-1){//弧线
                    bigcanvas.drawBitmap(bmp, (int) (70 * density * scale), (int)(iHeight - listheight*scale + 10 * (int) density), paint);
                }
                else if(i > 3){
                    bigcanvas.drawBitmap(bmp, (int)(87 * density * scale), (int) density * 10+iHeight, paint);
                    iHeight += bmp.getHeight();
                }else {
                    bigcanvas.drawBitmap(bmp, 0, iHeight, paint);
                    iHeight += bmp.getHeight();
                }
                // Each snapshot is recycled once drawn onto the big canvas.
                bmp.recycle();
            }
        }else {
            for (int i = 0; i < bmps.size(); i++) {
                Bitmap bmp = bmps.get(i);
                if(i == 3){//月历
                    bigcanvas.drawBitmap(bmp, 10 * (int) density, (int) density * 10+iHeight, paint);
                }
                else if(i == bmps.size()-1){//弧线
                    bigcanvas.drawBitmap(bmp, 70 * (int) density, iHeight - listheight + 10 * (int) density, paint);
                }
                else if(i > 3){
                    bigcanvas.drawBitmap(bmp, 87 * (int) density, (int) density * 10 + iHeight, paint);
                    iHeight += bmp.getHeight();
                }else {
                    bigcanvas.drawBitmap(bmp, 0, iHeight, paint);
                    iHeight += bmp.getHeight();
                }
                bmp.recycle();
            }
        }
        return bigbitmap;
    }

    /**
     * Measures the view at an exact width with unbounded height, lays it out and snapshots it,
     * preferring the drawing cache and otherwise drawing listView onto a bitmap of its laid-out
     * height. Returns the measured height, or 0 when the fallback cannot allocate, in which case
     * nothing is added to bmps.
     */
    private int measureView(int ScrWidth, View view, List<Bitmap> bmps, View listView) {
        int specSize = ScrWidth;
        int vheight = 0;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(specSize,
                View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The old cache is destroyed before rebuilding so the snapshot matches the layout just
        // done.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        try{
            view.buildDrawingCache();
            if (view.getDrawingCache() != null) {
                bmps.add(view.getDrawingCache());
            } else {
                try{
                    // A zero-height listView makes createBitmap throw IllegalArgumentException,
                    // caught here to return 0.
                    Bitmap screenshot = Bitmap.createBitmap(ScrWidth, listView.getHeight(), Bitmap.Config.RGB_565);
                    Canvas c = new Canvas(screenshot);
                    c.drawColor(getResources().getColor(R.color.f5_bg));
                    c.drawBitmap(screenshot, 0, listView.getHeight(), new Paint());
                    listView.draw(c);
                    bmps.add(screenshot);
                } catch (OutOfMemoryError|IllegalArgumentException e2) {
                    return vheight;
                }

            }
        }catch (IllegalArgumentException e){
            try{
                Bitmap screenshot = Bitmap.createBitmap(ScrWidth, listView.getHeight(), Bitmap.Config.RGB_565);
                Canvas c = new Canvas(screenshot);
                c.drawColor(getResources().getColor(R.color.f5_bg));
                c.drawBitmap(screenshot, 0, listView.getHeight(), new Paint());
                listView.draw(c);
                bmps.add(screenshot);
            } catch (OutOfMemoryError|IllegalArgumentException e2) {
                return vheight;
            }
        }

        return view.getMeasuredHeight();
    }

    /**
     * Same snapshot steps with both width and height exact, used for the fixed-height header rows.
     * It catches nothing, its fallback bitmap uses the given height, and the returned height is
     * normally the forced one, e.g. 100 for a 50-unit row at density 2.
     */
    private int measureView(int ScrWidth, View view, List<Bitmap> bmps, View listView, int height) {
        int specModeW = View.MeasureSpec.EXACTLY;
        int specSizeW = ScrWidth;
        int specModeH = View.MeasureSpec.EXACTLY;
        int specSizeH = height;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(specSizeW,
                specModeW);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(specSizeH,
                specModeH);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        if (view.getDrawingCache() != null) {
            bmps.add(view.getDrawingCache());
        } else {
            Bitmap screenshot = Bitmap.createBitmap(ScrWidth, height, Bitmap.Config.RGB_565);
            Canvas c = new Canvas(screenshot);
            c.drawColor(getResources().getColor(R.color.f5_bg));
            c.drawBitmap(screenshot, 0, height, new Paint());
            listView.draw(c);
            bmps.add(screenshot);
        }
        return view.getMeasuredHeight();
    }

    /**
     * Index of the photo last requested by initPhotos; it starts at 3 and carries over between
     * calls and records.
     */
    private int lastIndex = 3;

    /**
     * Builds one record's card. Status type 2 gives an optional text line followed by a single
     * file or folder row; other types give the photos followed by the text. Either kind adds a
     * right-aligned sender line when an owner name is present.
     */
    private View initDay(GrowthBean bean, LinearLayout rootLayout, Context context, ImageLoader imageLoader, DisplayImageOptions options) {

        LinearLayout itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setBackgroundResource(R.drawable.in_item_bg);


        //状态类型(2.网盘)
        if ("2".equals(bean.getStatusType())) {
            //优先显示文字
            if (!TextUtils.isEmpty(bean.getContent())) {
                TextView content = new TextView(context);
                LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                content.setLayoutParams(contentParams);
                content.setTextColor(context.getResources().getColor(R.color.grow_tv_color));
                content.setText(bean.getContent());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = 32;
                lp.leftMargin = 32;
                lp.topMargin = 16;
                itemLayout.addView(content, lp);
            }

            TextView yupanTv = new TextView(context);
            // Only the first photo entry is used and it must contain |, since the text before it
            // is the path; an entry docs/report.pdf|x shows report.pdf with the icon from
            // Utils.getExtensionIcon, and a path with no dot gets the folder icon.
            String path = bean.getPhotos().get(0);
            String title = path.substring(0, path.indexOf("|"));
            yupanTv.setText(title.substring(title.lastIndexOf("/") + 1, title.length()));
            if (!title.contains(".")) {
                //文件夹
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_dir_g);
                // Bounds of 80 x 80 px are set because setCompoundDrawables draws each drawable
                // with the bounds it already has.
                drawable.setBounds(0, 0, 80, 80);
                yupanTv.setCompoundDrawables(drawable, null, null, null);

            } else {
                //文件
                int drawableid = Utils.getExtensionIcon(context, title);
                Drawable drawable = context.getResources().getDrawable(drawableid);
                drawable.setBounds(0, 0, 80, 80);
                yupanTv.setCompoundDrawables(drawable, null, null, null);

            }

            yupanTv.setCompoundDrawablePadding(20);
            yupanTv.setBackgroundColor(context.getResources().getColor(R.color.color_ea));
            yupanTv.setTextColor(context.getResources().getColor(R.color.grow_tv_color));
            yupanTv.setPadding(0, 8, 0, 8);
            yupanTv.setGravity(Gravity.CENTER_VERTICAL);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 32;
            params.leftMargin = 32;
            params.topMargin = 16;
            itemLayout.addView(yupanTv, params);
        } else {
            // Photos come before the text here, the reverse of the status type 2 order.
            if (bean.getPhotos().size() > 0) {
                initPhotos(context, bean, itemLayout, imageLoader, options);
            }

            if (!TextUtils.isEmpty(bean.getContent())) {
                TextView content = new TextView(context);
                LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                content.setLayoutParams(contentParams);
                content.setTextColor(context.getResources().getColor(R.color.grow_tv_color));
                content.setText(bean.getContent());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = 32;
                lp.leftMargin = 32;
                lp.topMargin = 16;
                itemLayout.addView(content, lp);
            }

        }

        //来自谁
        if (!TextUtils.isEmpty(bean.getOwnerName())) {
            TextView fromTv = new TextView(context);
            LinearLayout.LayoutParams fromTvParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            fromTv.setLayoutParams(fromTvParams);
            // The sender text joins 来自 with the name Utils.getFromName gives for this owner and
            // user type.
            fromTv.setText("来自 " + Utils.getFromName(bean.getOwnerName(), bean.getUserType()));
            fromTv.setPadding(8, 8, 16, 8);
            fromTv.setTextColor(context.getResources().getColor(R.color.color_b3b3b3));

            LinearLayout.LayoutParams fromTvParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            fromTvParams2.gravity = Gravity.RIGHT;
            fromTvParams2.rightMargin = 32;
            fromTvParams2.topMargin = 8;
            itemLayout.addView(fromTv, fromTvParams2);

        }

        return itemLayout;
    }


    /**
     * Adds one ImageView per photo entry to container, in list order, each sized to the entry's
     * aspect ratio; each entry is comma-separated as url,width,height.
     */
    public void initPhotos(final Context context, final GrowthBean growthBean, final LinearLayout container, ImageLoader imageLoader, DisplayImageOptions options) {
        List<String> path = growthBean.getPhotos();
        // An empty list hides the container; the call in initDay passes only lists with at least
        // one photo.
        if (path.size() == 0) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
        }
        final int[] i = {0};
        // i[0] only advances inside the loader callbacks. Each photo is loaded synchronously first,
        // so displayImage finds it in the memory cache (or gets no URI when it failed) and calls
        // back before it returns. Each index is then requested once; one equal to the lastIndex
        // left by the call before still sleeps 50 ms first.
        while (i[0] < path.size()) {
            LogUtil.e("TAD","耗时:"+(lastIndex == i[0]));
            if(lastIndex == i[0]){
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }else{
                lastIndex = i[0];
            }
                    String[] item = path.get(i[0]).split(",");
                    String imageUrl = item[0];
                    if (item[0].contains("mnt") || item[0].contains("storage")) {
                        imageUrl = "file://" + item[0].replace(Constant.BASE_URL, "");
                    }
                    String imageWith = item[1];
                    String imageHeight = item[2];
                    // Height follows the stated aspect ratio at 73% of the window width; 1080 px
                    // gives 788.4, and an 800 x 600 entry gives 788.4 / 1.333 = 591 px.
                    double width = (((BaseActivity) context).getWindowMaxW() * 0.73);
                    int viewHeight = (int) (width / (Float.valueOf(imageWith) / Float.valueOf(imageHeight)));
                    final ImageView iv = new ImageView(context);
                    final LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, viewHeight);
                    layoutParam.topMargin = 16;
                    layoutParam.rightMargin = 16;
                    layoutParam.leftMargin = 16;
                    layoutParam.bottomMargin = 8;

                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The loop waits on the main thread, where no callback can come, so load here.
                    if (imageLoader.loadImageSync(imageUrl, options) == null) imageUrl = null;
            imageLoader.displayImage(imageUrl, iv, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            LogUtil.e("TAD","onLoadingFailed");
                            // The view is added only from a callback, so a failed entry still
                            // takes its slot at the computed height and the loop moves on.
                            container.addView(iv, layoutParam);
                            i[0]++;
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            LogUtil.e("TAD","onLoadingComplete");
                            container.addView(iv, layoutParam);
                            i[0]++;
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    } );
        }
    }

    /**
     * Creates each page on demand, with a fresh argument bundle built from the activity's current
     * values.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {

        private Context context;

        public MyAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            // The student number goes in under studentNum, not the studentNumber key read from the
            // launch bundle.
            bundle.putString("classCode", mClassCode);
            bundle.putString("studentNum", mStudentNum);
            bundle.putString("studentName", mStudentName);
            bundle.putSerializable("classBean",mClassBean);
            // getCount ties positions to the three titles, so only 0, 1 and 2 arrive; any other
            // position would leave fragment null.
            if (position == 0) {
                fragment = Fragment.instantiate(context, GrowthFragment2.class.getName(), bundle);
            } else if (1 == position) {
                fragment = Fragment.instantiate(context, KnowledgeFragment.class.getName(), bundle);
            } else if (2 == position) {
                fragment = Fragment.instantiate(context, CurveFragment2.class.getName(), bundle);
            }

            LogUtil.d("JML", "fragment = " + fragment.toString());
            mFragments.add(fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count is the title count, 3.
            return mTitle.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle[position];
        }
    }
}
