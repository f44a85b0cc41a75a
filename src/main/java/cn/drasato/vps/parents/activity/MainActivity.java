/*
 * Hosts four main tabs in a pager driven by a bottom bar, plus the jobs run from it: a one-time
 * location report, a red-dot broadcast, the photo pick, crop and save flow for the head icon, an
 * exit dialog and a blurred screenshot for the search screen. onCreate sets the refresh flags,
 * starts location updates, then builds the pager, whose listener restyles the bar and refreshes
 * tabs lazily. Location updates stop once the first fix has been posted or has failed, and
 * onDestroy unregisters the receiver from initView. myShot writes screenH and blur reads it, so
 * nextLayout calls them in that order.
 */
package cn.drasato.vps.parents.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.Fragment.AllMesssgeFragment2;
import cn.drasato.vps.parents.Fragment.ClassFragment;
import cn.drasato.vps.parents.Fragment.MyFragment;
import cn.drasato.vps.parents.Fragment.SignupClassFragment;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.VPSApp;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.FastBlur;
import cn.drasato.vps.parents.ui.NoScrollViewPager2;
import cn.drasato.vps.parents.utils.FileDirUtil;
import cn.drasato.vps.parents.utils.ImageUp;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.UpdateManager;
import cn.drasato.vps.parents.utils.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

public class MainActivity extends BaseActivity implements View.OnClickListener, TencentLocationListener
{
    /**
     * The four tab fragments are created once in initView and kept here so the page listener and
     * onActivityResult can call them directly.
     */
    AllMesssgeFragment2 allMesssgeFragment;
    ClassFragment classFragment;
    SignupClassFragment signupClassFragment;
    MyFragment myFragment;
    @Bind(R.id.iv_bottom1)
    ImageView iv_bottom1;
    @Bind(R.id.iv_bottom2)
    ImageView iv_bottom2;
    @Bind(R.id.iv_bottom3)
    ImageView iv_bottom3;
    @Bind(R.id.iv_bottom4)
    ImageView iv_bottom4;
    @Bind(R.id.tv_bottom1)
    TextView tv_bottom1;
    @Bind(R.id.tv_bottom2)
    TextView tv_bottom2;
    @Bind(R.id.tv_bottom3)
    TextView tv_bottom3;
    @Bind(R.id.tv_bottom4)
    TextView tv_bottom4;
    @Bind(R.id.ll_bottom1)
    FrameLayout ll_bottom1;
    @Bind(R.id.ll_bottom2)
    LinearLayout ll_bottom2;
    @Bind(R.id.ll_bottom3)
    LinearLayout ll_bottom3;
    @Bind(R.id.ll_bottom4)
    LinearLayout ll_bottom4;
    @Bind(R.id.vp_main)
    NoScrollViewPager2 mVp;
    /**
     * Pager contents in tab order: 0 AllMesssgeFragment2, 1 ClassFragment, 2 SignupClassFragment,
     * 3 MyFragment; the positions in onPageSelected and onClick follow this order.
     */
    private List<Fragment> mFragments;
    //通知
    @Bind(R.id.iv_dot)
    ImageView iv_dot;
    /**
     * Last fix as decimal strings, set only on a successful location callback and sent as request
     * parameters.
     */
    private String mLongitude, mLatitude;
    private TencentLocationManager mLocationManager;
    private Handler mHandler = new Handler();
    private String iconUrl;//上传的用户的头像地址


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_main);

        // All three flags start true on each launch. The class and sign-up tabs read and clear
        // theirs on first selection, so each tab refreshes once until some other code sets its
        // flag again.
        SharePrefUtil.setBoolean("refreshClass", true);
        SharePrefUtil.setBoolean("isUpdate", true);
        SharePrefUtil.setBoolean("refreshSignUpClass", true);

        // initView reads the bound view fields, so it must run after the content layout is set.
        initLocation();
        initView();
    }

    /**
     * 初始化定位
     */
    private void initLocation()
    {
        // Asks for a fix every 3 * 1000 = 3000 ms with GPS off and indoor location on; updates go
        // to onLocationChanged on this activity until removeUpdates is called.
        TencentLocationRequest request = TencentLocationRequest.create().setInterval(3 * 1000).setAllowGPS(false)
                .setAllowIndoorLocation(true);
        mLocationManager = TencentLocationManager.getInstance(this);
        mLocationManager.setCoordinateType(0);
        mLocationManager.requestLocationUpdates(request, this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Called on every resume, including returns from screens this activity starts, such as the
        // photo picker and the crop screen.
        UpdateManager.getInstance().forceUpdate(this, false);
    }

    private void initView()
    {
        // The receiver only toggles iv_dot. It stays registered until onDestroy, so the dot
        // follows broadcasts even while the activity is in the background.
        IntentFilter filter = new IntentFilter();
        filter.addAction(SHOW_MAINRED);
        filter.addAction(HIDE_MAINRED);
        broadcastReceiver = new UpdateUIBroadcastReceiver();
        registerReceiver(broadcastReceiver, filter);

        allMesssgeFragment = new AllMesssgeFragment2();
        classFragment = new ClassFragment();
        signupClassFragment = new SignupClassFragment();
        myFragment = new MyFragment();

        mFragments = new ArrayList<>();
        mFragments.add(allMesssgeFragment);
        mFragments.add(classFragment);
        mFragments.add(signupClassFragment);
        mFragments.add(myFragment);

        // The adapter serves the prebuilt fragments from mFragments by position, so pager position
        // i is mFragments.get(i).
        mVp.setAdapter(new MyAdapter(getSupportFragmentManager()));
        mVp.setScroll(false);
        mVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Each case marks one tab as pressed and the other three as normal, both icons and
                // text colors, then logs a MobclickAgent event named for that tab.
                switch (position)
                {
                    case 0:
                        iv_bottom1.setImageResource(R.drawable.message_press);
                        iv_bottom2.setImageResource(R.drawable.class1);
                        iv_bottom3.setImageResource(R.drawable.signup_class);
                        iv_bottom4.setImageResource(R.drawable.me);
                        tv_bottom1.setTextColor(getResources().getColor(R.color.color_maintab_press));
                        tv_bottom2.setTextColor(getResources().getColor(R.color.gray_text_color));
                        tv_bottom3.setTextColor(getResources().getColor(R.color.gray_text_color));
                        tv_bottom4.setTextColor(getResources().getColor(R.color.gray_text_color));

                        //友盟统计-消息
                        MobclickAgent.onEvent(MainActivity.this, "mainMessage");
                        break;
                    case 1:
                        iv_bottom1.setImageResource(R.drawable.message);
                        iv_bottom2.setImageResource(R.drawable.class_press);
                        iv_bottom3.setImageResource(R.drawable.signup_class);
                        iv_bottom4.setImageResource(R.drawable.me);
                        // The refresh is skipped while the fragment is not added. The flag then
                        // stays true, so the next selection after it is added tries again.
                        // Clearing the flag before refresh() means a second selection does not
                        // refresh a second time.
                        if (classFragment.isAdded())
                        {
                            if (SharePrefUtil.getBoolean("refreshClass"))
                            {
                                SharePrefUtil.setBoolean("refreshClass", false);
                                classFragment.refresh();
                            }
                        }

                        tv_bottom1.setTextColor(getResources().getColor(R.color.gray_text_color));
                        tv_bottom2.setTextColor(getResources().getColor(R.color.color_maintab_press));
                        tv_bottom3.setTextColor(getResources().getColor(R.color.gray_text_color));
                        tv_bottom4.setTextColor(getResources().getColor(R.color.gray_text_color));

                        //友盟统计-学习信息
                        MobclickAgent.onEvent(MainActivity.this, "mainStudyInfo");
                        break;
                    case 2://报名课
                        iv_bottom1.setImageResource(R.drawable.message);
                        iv_bottom2.setImageResource(R.drawable.class1);
                        iv_bottom3.setImageResource(R.drawable.signup_class_press);
                        iv_bottom4.setImageResource(R.drawable.me);
                        // Same once-per-flag rule as tab 1, using refreshSignUpClass and
                        // rerefresh().
                        if (signupClassFragment.isAdded())
                        {
                            if (SharePrefUtil.getBoolean("refreshSignUpClass"))
                            {
                                SharePrefUtil.setBoolean("refreshSignUpClass", false);
                                signupClassFragment.rerefresh();
                            }
                        }

                        tv_bottom1.setTextColor(getResources().getColor(R.color.gray_text_color));
                        tv_bottom2.setTextColor(getResources().getColor(R.color.gray_text_color));
                        tv_bottom3.setTextColor(getResources().getColor(R.color.color_maintab_press));
                        tv_bottom4.setTextColor(getResources().getColor(R.color.gray_text_color));

                        //友盟统计-报名课
                        MobclickAgent.onEvent(MainActivity.this, "mainSignupClass");
                        break;
                    case 3:
                        iv_bottom1.setImageResource(R.drawable.message);
                        iv_bottom2.setImageResource(R.drawable.class1);
                        iv_bottom3.setImageResource(R.drawable.signup_class);
                        iv_bottom4.setImageResource(R.drawable.me_press);
                        tv_bottom1.setTextColor(getResources().getColor(R.color.gray_text_color));
                        tv_bottom2.setTextColor(getResources().getColor(R.color.gray_text_color));
                        tv_bottom3.setTextColor(getResources().getColor(R.color.gray_text_color));
                        tv_bottom4.setTextColor(getResources().getColor(R.color.color_maintab_press));

                        //友盟统计-我
                        MobclickAgent.onEvent(MainActivity.this, "mainMe");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
        // With four pages, a limit of 3 keeps every other page alive, so switching tabs never
        // tears down a fragment's view.
        mVp.setOffscreenPageLimit(3);
        ll_bottom1.setOnClickListener(this);
        ll_bottom2.setOnClickListener(this);
        ll_bottom3.setOnClickListener(this);
        ll_bottom4.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v)
    {
        VdsAgent.onClick(this, v);
        // Maps the four bottom-bar containers to pages 0 to 3. setCurrentItem triggers
        // onPageSelected when the page changes, and that listener does the restyling, so this
        // method never touches the bar itself.
        switch (v.getId())
        {
            case R.id.ll_bottom1:
                mVp.setCurrentItem(0);
                break;
            case R.id.ll_bottom2:
                mVp.setCurrentItem(1);
                break;
            case R.id.ll_bottom3:
                mVp.setCurrentItem(2);
                break;
            case R.id.ll_bottom4:
                mVp.setCurrentItem(3);
                break;
        }
    }

    /**
     * Serves a fixed list: getCount is 4, and getItem hands back the existing instance instead of
     * creating a new one.
     */
    private class MyAdapter extends FragmentPagerAdapter
    {
        public MyAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            return mFragments.get(position);
        }

        @Override
        public int getCount()
        {
            return mFragments.size();
        }
    }

    /**
     * Lets other code switch tabs by position, 0 to 3; the bar updates through onPageSelected just
     * as it does for a tap.
     */
    public void setCurrent(int position)
    {
        mVp.setCurrentItem(position);
    }

    public void makePhoto()
    {
        // This request code sends the result to the picker branch of onActivityResult. Only one
        // photo can be chosen.
        PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setShowGif(true).setPreviewEnabled(false).start(this, PhotoPicker.REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            // Code 1 passes the returned intent to MyFragment, but only when the intent has data
            // and the fragment is attached.
            if (1 == requestCode)
            {
                if (null != data)
                {
                    if (myFragment.isAdded())
                    {
                        myFragment.refreshStu(data);
                    }
                }
            }
        }
        // The chain runs the picker request, which starts the crop with code 7, and 7
        // saves the result.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE)
        {
            List<String> photos = null;
            if (data != null)
            {
                // Only the first selected path is used, since makePhoto limits the picker to one
                // photo.
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            String path = photos.get(0);
            if (!TextUtils.isEmpty(path))
            {
                // Utils.cropImage builds the crop intent, and its result comes back here with code
                // 7.
                startActivityForResult(Utils.cropImage(path), 7);
            }

        }
        if (resultCode == RESULT_OK && requestCode == 7)
        {
            if (data != null)
            {
                Bundle extras = data.getExtras();

                if (extras != null)
                {
                    // The cropped image arrives as a Bitmap under the "data" extra rather than as
                    // a file.
                    Bitmap bitmap = extras.getParcelable("data");

                    try
                    {
                        //压缩方法
                        saveMyBitmap("img" + Utils.getFileName(), bitmap);
                        // saveMyBitmap sets iconUrl to the saved file's path, so iconUrl is read
                        // here only after the save. When netWorkCrimpAlert() returns false, the
                        // file is deleted instead of uploaded.
                        if (netWorkCrimpAlert())
                            myFragment.uploadHeadIcon(iconUrl);
                        else
                            Utils.deleteFile(iconUrl);//不上传直接将裁剪的图片删除
                    }
                    catch (IOException e)
                    {
                        // A failed save skips both the upload and the delete; the error is only
                        // logged.
                        LogUtil.d("error", "保存时出错");
                    }
                }
            }
        }
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s)
    {
        VdsAgent.onLocationChanged(this, tencentLocation, i, s);
        // On a good fix, the coordinates are posted with version and device details, and updates
        // stop as soon as the request finishes, whichever of the three callbacks fires.
        if (i == TencentLocation.ERROR_OK)
        {
            //定位成功
            mLongitude = String.valueOf(tencentLocation.getLongitude());
            mLatitude = String.valueOf(tencentLocation.getLatitude());

            Map<String, String> params = new HashMap<String, String>();
            params.put("version", getVersionName());
            // The device value is the text android followed by getDeviceId_2(), while deviceType
            // carries the bare platform name.
            params.put("device", "android" + getDeviceId_2());

            params.put("deviceType", "android");
            params.put("systemVersion", getSysVerstion());
            params.put("longitude", mLongitude);
            params.put("latitude", mLatitude);

            HttpUtil.post(MainActivity.this, null,
                    Constant.USER_LOCATE, params,
                    new IDataCallBack()
                    {
                        @Override
                        public void onDBDataCallBack(Object o)
                        {
                            mLocationManager.removeUpdates(MainActivity.this);
                        }

                        @Override
                        public void onServerDataCallBack(int i, String s, Object o)
                        {
                            mLocationManager.removeUpdates(MainActivity.this);
                        }

                        @Override
                        public void onServerDataErrorCallBack(int i, String s)
                        {
                            mLocationManager.removeUpdates(MainActivity.this);
                        }
                    }
            );
        }
        else
        {
            //定位失败
            LogUtil.d("loc--fail", s);
            // A failed fix stops updates right away, so no retry happens until the activity is
            // created again.
            mLocationManager.removeUpdates(this);
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1)
    {

    }

    @Override
    public void onBackPressed()
    {
        // Replaces the default back behaviour: nothing finishes unless the user confirms, and
        // setCancelable(false) means the dialog can only close through its two buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否退出？")
                .setCancelable(false)
                .setPositiveButton("是", new DialogInterface.OnClickListener()
                {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        VdsAgent.onClick(this, dialogInterface, i);
                        // Confirming logs a backExit event and hands the exit to
                        // VPSApp.closeAllActivity().
                        MobclickAgent.onEvent(MainActivity.this, "backExit");
                        VPSApp.closeAllActivity();
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener()
                {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        VdsAgent.onClick(this, dialogInterface, i);
                        dialogInterface.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        // builder.create() returns an AlertDialog, so the dialog is shown through
        // VdsAgent.showDialog.
        if (dialog instanceof AlertDialog)
        {
            VdsAgent.showDialog(dialog);//影子埋点代码
        }
        else
        {
            dialog.show();
        }
    }

    /**
     * Captures the screen, blurs it into a file and opens SearchActivity. layout_set is passed
     * only for its window frame and its position.
     */
    public void nextLayout()
    {
        MobclickAgent.onEvent(this, "search");
        Bitmap bm = myShot(this);
        blur(bm, layout_set);
    }

    @Bind(R.id.activity_main2)
    RelativeLayout layout_set;

    /**
     * Copies the window's drawing cache below the status bar: rect.top is the status-bar height
     * and rect.bottom is the visible bottom, which is stored in screenH. With top 60 and bottom
     * 1920, the result is screenW wide and 1920 - 60 = 1860 pixels tall, starting at y = 60.
     */
    public Bitmap myShot(Activity activity)
    {
        // 获取windows中最顶层的view
        View view = activity.getWindow().getDecorView();
        view.buildDrawingCache();
        // 获取状态栏高度
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int statusBarHeights = rect.top;
        int screenW = ((BaseActivity) activity).getWindowMaxW();
        // Written to the field, not a local, because blur reads it for the overlay height.
        screenH = rect.bottom;
        // 允许当前窗口保存缓存信息
        view.setDrawingCacheEnabled(true);
        // 去掉状态栏
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(),
                0, statusBarHeights, screenW, screenH - statusBarHeights);
        // 销毁缓存信息
        view.destroyDrawingCache();
        return bmp;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void blur(Bitmap background, View view)
    {
        // 获取状态栏高度
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int statusBarHeights = rect.top;
        // Drawing at 1/20 scale makes the blur cheap. With width 1080 and 1860 pixels below the
        // status bar, the overlay is 1080 / 20 = 54 by 1860 / 20 = 93, and a radius of 3 on that
        // small bitmap spreads over about 60 screen pixels once it is enlarged.
        float scaleFactor = 20;
        float radius = 3;
        // 创建一个模糊处理后的图片
        Bitmap overlay = Bitmap.createBitmap(
                (int) (getWindowMaxW() / scaleFactor),
                (int) ((screenH - statusBarHeights) / scaleFactor),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // The translate shifts by the view's offset in its parent, scaled the same way, and the
        // scale maps the full screenshot onto the small overlay; FILTER_BITMAP_FLAG smooths the
        // downscale.
        canvas.translate(-view.getLeft() / scaleFactor, -view.getTop()
                / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(background, 0, 0, paint);
        // 开启模糊效果
        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        // 保存已处理的图片至本地
        ImageUp.bitmap2file(overlay, new FileDirUtil().getImagesDir()
                + "searchbg.jpg");
        // SearchActivity starts after the blurred image has been handed to ImageUp.bitmap2file as
        // searchbg.jpg, and the two animations replace the default transition.
        pullInActivity(SearchActivity.class);
        overridePendingTransition(R.anim.button_in, R.anim.button_out);
    }

    /**
     * Visible window bottom from the last myShot call; it is 0 until nextLayout first runs.
     */
    private int screenH;

    //获取状态栏的高度
    private int statusBarHeights;

    /**
     * Shows iv_dot on SHOW_MAINRED and hides it with GONE on HIDE_MAINRED. Other actions are
     * ignored, and the filter admits only these two anyway.
     */
    private class UpdateUIBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {

            String action = intent.getAction();
            if (SHOW_MAINRED.equals(action))
            {
                iv_dot.setVisibility(View.VISIBLE);
            }
            else if (HIDE_MAINRED.equals(action))
            {
                iv_dot.setVisibility(View.GONE);
            }
        }
    }

    private UpdateUIBroadcastReceiver broadcastReceiver;
    /**
     * Public action names, so other screens can broadcast them to toggle the red dot.
     */
    public static final String SHOW_MAINRED = "showmainred";
    public static final String HIDE_MAINRED = "hidemainred";

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops location updates in case no fix has arrived yet, and undoes the registration that
        // initView made.
        mLocationManager.removeUpdates(this);
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Writes the bitmap as PNG to the images directory as bitName + ".png" and records its
     * absolute path in iconUrl before opening the file, so iconUrl is set even when opening fails.
     * Only an open failure is rethrown, to the caller's IOException handler; flush and close
     * errors are printed and swallowed. PNG is lossless, so the quality value 100 has no effect.
     */
    public void saveMyBitmap(String bitName, Bitmap mBitmap) throws IOException
    {
        File image = new File(fd.getImagesDir() + bitName + ".png");
        iconUrl = image.getAbsolutePath().toString();
        FileOutputStream fOut = null;
        try
        {
            fOut = new FileOutputStream(image);
        }
        catch (FileNotFoundException e1)
        {
            e1.printStackTrace();
            throw e1;
        }

        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

        try
        {
            fOut.flush();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        try
        {
            fOut.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

    }
}
