/*
 * A FragmentActivity base class that puts every screen's own layout inside a shared gloabal_main
 * frame. The frame holds an empty-data panel and guide overlays. The class also offers helpers for
 * navigation, local broadcasts, toasts, the soft keyboard, bitmaps, files, and device and display
 * info. onCreate installs the frame, calls VPSApp.addActivity, and runs initBase to set up the
 * bundles and the shared static handler. A subclass then calls setContentLayout or setContentView.
 * That call fills the panel fields that showNoData reads, so it must come first. Data moves in
 * through receiveBundle and out through sendBundle, which the navigation methods copy into each
 * Intent.
 */
package cn.drasato.vps.parents;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.drasato.vps.parents.utils.FileDirUtil;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.StatusBarUtil;
import cn.drasato.vps.parents.utils.ToastUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Activity基类
 *
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Static cache for deviceUUID(). It is computed once per process and then returned to every
     * activity instance.
     */
    private static String deviceUUID;

    /**
     * 界面回调信息
     */
    private static Handler servletHandler;
    protected Context me_2;
    private static Toast alert;
    /**
     * Static WindowManager cache filled lazily by getWindowMaxH or getWindowMaxW. It is taken from
     * whichever activity calls first and then shared by all instances.
     */
    private static WindowManager wm;
    /**
     * 通过Activity传递过来的数据对象
     */
    public Bundle receiveBundle;

    /**
     * Outgoing extras, created empty in initBase. Callers fill it before shiftActivity,
     * pullInActivity or pullOutActivity(int) copy it into an Intent. It is never cleared, so keys
     * stay set for later navigations from the same activity.
     */
    public Bundle sendBundle;

    public FileDirUtil fd;

    /**
     * 图片加载（VPSApp 中初始化），StudyInfoActivity 和 GrowthFragment2 使用
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Text of the empty-data panel. It is found in setContentView and written by showNoData.
     */
    public TextView mEmptyTv;
    /**
     * Also assigned by findViewById in setContentView. ButterKnife.bind in setContentLayout then
     * binds it again to the same linearlayout_nodata view.
     */
    @Bind(R.id.linearlayout_nodata)
    public RelativeLayout nodata;
    public ImageView iv_nodata;
    /**
     * Container in gloabal_main that receives the subclass layout. setContentView adds each layout
     * to it.
     */
    public RelativeLayout relativeLayout_ui_content;
    private ImageView mEntryGuiderIv;
    public RelativeLayout mEntryGuiderLayout;
    private ImageView mClassGuiderIv;
    public RelativeLayout mClassGuiderLayout;
    /**
     * This pair and the all-students pair below are looked up in setContentView and passed to
     * showGuide by initGuide.
     */
    private ImageView mStudentListGuiderIv;
    public RelativeLayout mStudentListGuiderLayout;
    private ImageView mAllStudentGuiderIv;
    public RelativeLayout mAllStudentGuiderLayout;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass setContentView directly to install the shared frame. The overridden
        // setContentView below expects this frame to exist already.
        super.setContentView(R.layout.gloabal_main);
        //添加全局变量app
        VPSApp.addActivity(this);
        initBase();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null root drops the layout root's own layout params. The MATCH_PARENT
        // params built below replace them.
        View v = LayoutInflater.from(this).inflate(layoutResID, null);
        // These lookups only succeed after onCreate has installed gloabal_main. Without it,
        // relativeLayout_ui_content is null and addView throws. Each call adds one more child, so
        // calling twice stacks two layouts.
        relativeLayout_ui_content = (RelativeLayout) findViewById(R.id.relativeLayout_ui_content);
        nodata = (RelativeLayout) findViewById(R.id.linearlayout_nodata);
        mEmptyTv = (TextView) findViewById(R.id.empty_tv);
        iv_nodata = (ImageView) findViewById(R.id.iv_nodata);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout_ui_content.addView(v, params);

        mAllStudentGuiderLayout = (RelativeLayout) findViewById(R.id.all_student_guid);
        mStudentListGuiderLayout = (RelativeLayout) findViewById(R.id.student_guid);

        mAllStudentGuiderIv = (ImageView) findViewById(R.id.all_student_iv);
        mStudentListGuiderIv = (ImageView) findViewById(R.id.student_iv);
    }

    public void setContentLayout(int id) {
        setContentView(id);
        // Binding runs after the subclass layout is added, so @Bind fields in subclasses can
        // resolve against the combined hierarchy.
        ButterKnife.bind(this);
        // On API 20 and above, recolors the status bar to common_title_bg_color, passing 0 as the
        // third argument.
        if (Build.VERSION.SDK_INT > 19) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.common_title_bg_color), 0);
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only the translucent-status bit changes. |= sets it, &= ~bits clears it, and every other
        // window flag keeps its value.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    private void initGuide() {

        // The preference key is toString() cut before '@'. For example,
        // "cn.drasato.vps.parents.StudentsListActivity@1a2b" gives
        // "cn.drasato.vps.parents.StudentsListActivity". The ClassActivity branch is tested first,
        // so a name matching it never reaches the other two branches.
        String activityName = this.toString().split("@")[0];
        Boolean isGone = SharePrefUtil.getBoolean(activityName);
        if (this.toString().contains("ClassActivity")) {
            showGuide(mClassGuiderIv, isGone, mClassGuiderLayout, activityName);
        } else
            if (activityName.contains("StudentsListActivity")) {
                showGuide(mStudentListGuiderIv, isGone, mStudentListGuiderLayout, activityName);
            } else if (activityName.contains("AllStudentsActivity")) {
                showGuide(mAllStudentGuiderIv, isGone, mAllStudentGuiderLayout, activityName);
            }
    }

    private void showGuide(ImageView iv, Boolean isGone, final RelativeLayout layout, String activityName) {
        // Shows the overlay only while the stored flag is false. The flag is set to true at once,
        // so the guide appears on one visit only, even if the user never taps it away.
        if (!isGone) {
            LogUtil.d("TTT", "activityName = " + activityName);
            layout.setVisibility(View.VISIBLE);
            SharePrefUtil.setBoolean(activityName, true);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    // Reports the click to the GrowingIO agent before the overlay fades out and is
                    // hidden.
                    VdsAgent.onClick(this, view);
                    layout.setAnimation(AnimationUtils.loadAnimation(BaseActivity.this, R.anim.fade_out));
                    layout.setVisibility(View.GONE);
                }
            });
            // Tapping the overlay itself does nothing except report the click. Because the tap is
            // consumed, views underneath get no touches while the guide shows.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    //全屏点击拦截
                }
            });
        }
    }

    private void initBase() {
        // Uses an empty Bundle when there is no intent or no extras, so receiveBundle is never
        // null.
        receiveBundle = (this.getIntent() != null && this.getIntent().getExtras() != null) ? this.getIntent().getExtras() : new Bundle();
        sendBundle = new Bundle();
        // The handler is static and is created only by the first activity to run initBase. Every
        // later alert() call goes through it and is handled on the thread that created it.
        if (servletHandler == null) {
            servletHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    Bundle b = msg.getData();
                    String actionStr = b.getString("action");
                    String msgStr = b.getString("msg");

                    // Only messages whose "action" is "msg" become a toast. All other messages are
                    // ignored.
                    if ("msg".equals(actionStr)) {
                        ToastUtil.getInstance().showMyToast(msgStr);
                    }
                }
            };
        }
        me_2 = this;
        fd = new FileDirUtil();
    }

    /**
     * 隐藏键盘事件
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs only for touches that no child view consumed, that is, taps on the background. The
        // keyboard is hidden before normal handling.
        this.hideKeyboard();
        return super.onTouchEvent(event);
    }


    /**
     * 隐藏键盘的方法
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the decor view's window token, so the keyboard is hidden whichever view holds
            // focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }


    }

    /**
     * Created on first use and reused by every showSoftInput call. Its tasks run on the timer's
     * own background thread.
     */
    private Timer timer;

    /**
     * 显示键盘的方法
     */
    public void showSoftInput(final View view) {
        view.requestFocus();
        if (timer == null) {
            timer = new Timer();
        }
        // Focus is requested right away, but the input method is asked to show 300 ms later. Both
        // showSoftInput and toggleSoftInput are called with SHOW_FORCED.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) BaseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 300);

    }

    public void initBroadcast(String action, BroadcastReceiver broadcastReceiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        // Registered with the app's local broadcast manager, so only this app's broadcasts reach
        // it; it stays registered after this activity is destroyed until the caller unregisters it.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(broadcastReceiver, filter);
    }

    public void doBroadcast(String action) {
        // The String form sends through LocalBroadcastManager, so receivers registered with
        // initBroadcast get it. The Intent form below sends a system-wide broadcast through the
        // application context, which those local receivers do not see.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(action));
    }

    public void doBroadcast(Intent action) {
        getApplicationContext().sendBroadcast(action);
    }

    /**
     * 关闭页面并，退出消息
     */
    protected void closeApp() {
        // Only sends the local "finish" action. Any closing is done by receivers registered for
        // that action through initBroadcast, not by this method.
        doBroadcast("finish");
    }

    /**
     * 关闭当前应用中使用pullInActivity产生的页面
     */
    public void closeAllPullIn() {
        // Uses the same "finishPullIn" string that pullInActivity sets as a boolean in sendBundle.
        doBroadcast("finishPullIn");
    }

    /**
     * 返回当前设备的SDK版本号.
     *
     * @return int
     */
    public static int getSDKVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }


    /**
     * Resolves the ID in this order: static cache, then device_id.xml, then a UUID built from
     * ANDROID_ID, then the telephony device ID, then a random UUID. The first stored value keeps
     * being returned across launches. A malformed stored string makes UUID.fromString throw
     * IllegalArgumentException.
     */
    protected String deviceUUID() {
        if (deviceUUID == null) {
            final String PREFS_FILE = "device_id.xml";
            final String PREFS_DEVICE_ID = "device_id";

            SharedPreferences prefs = getSharedPreferences(PREFS_FILE, MODE_PRIVATE);
            String id = prefs.getString(PREFS_DEVICE_ID, null);

            UUID uuid = null;
            if (id != null) {
                //Use the ids previously computed and stored in the prefs file
                uuid = UUID.fromString(id);
            } else {
                final String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                //Use the Android ID unless it's broken, in which case fallback on deviceId,
                //unless it's not available, then fallback on a random number which we store
                //to a prefs file
                try {
                    // A null ANDROID_ID, or the one excluded value, falls through to the telephony
                    // branch. nameUUIDFromBytes is deterministic, so the same input string always
                    // yields the same UUID.
                    if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                        uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                    } else {
                        final String deviceId =
                                ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
                        uuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
                    }
                } catch (UnsupportedEncodingException e) {
                    // An unsupported "utf8" charset is rethrown unchecked, so callers never
                    // receive a null ID from that path.
                    throw new RuntimeException(e);
                }

                //Write the value out to the prefs file
                prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
            }

            if (uuid != null) {
                deviceUUID = uuid.toString();
            }
        }
        return deviceUUID;
    }

    public String getVersionName() {
        //获取packagemanager的实例
        String versionName = "";
        // Any failure, such as a missing package, is logged, and the method returns an empty
        // string.
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo info = null;
            //getPackageName()是你当前类的包名，0代表是获取版本信息
            info = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public int getVersionCode() {
        //获取packagemanager的实例
        int versionName = 0;
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo info = null;
            //getPackageName()是你当前类的包名，0代表是获取版本信息
            info = packageManager.getPackageInfo(getPackageName(), 0);
            // Returns 0 if the lookup fails.
            versionName = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public String getRes(int res) {
        return getResources().getString(res);
    }


    private void successHandler(Handler success, Bundle b) {
        // A null handler silently drops the bundle. Otherwise the bundle is sent as the message
        // data.
        if (success != null) {
            Message msg = success.obtainMessage();
            msg.setData(b);
            success.sendMessage(msg);
        }
    }

    /**
     * 弹出警告窗
     *
     * @param message
     */
    public void alert(String message) {
        Bundle b = new Bundle();
        b.putString("action", "msg");
        b.putString("msg", message);
        // Goes through the static handler instead of toasting directly, so it can be called from
        // any thread. initBase must have run at least once first, or servletHandler is null.
        Message msg = servletHandler.obtainMessage();
        msg.setData(b);
        servletHandler.sendMessage(msg);
    }

    /**
     * 分享成功后弹出的警告窗
     *
     * @param message
     */
    public void UmAlert(SHARE_MEDIA platform, String message) {
        // Only SHARE_MEDIA.QQ gets the "QQ" prefix. Every other platform, including null, gets the
        // 微信 prefix.
        if (platform == SHARE_MEDIA.QQ) {
            ToastUtil.getInstance().showMyToast("QQ" + message);
        } else
            ToastUtil.getInstance().showMyToast("微信" + message);
    }

    /**
     * 检测网络状态
     *
     * @return
     */
    protected boolean netWorkStatue() {
        boolean netStatus = false;
        ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        cwjManager.getActiveNetworkInfo();
        // Returns true only when an active network exists and reports itself available. With no
        // active network, it returns false.
        if (cwjManager.getActiveNetworkInfo() != null) {
            netStatus = cwjManager.getActiveNetworkInfo().isAvailable();
        }
        return netStatus;
    }

    public boolean netWorkCrimpAlert() {
        boolean netStatus = netWorkStatue();
        if (!netStatus) {
            // On failure, also queues an alert through the static handler. The same status is
            // still returned to the caller.
            alert("网络不通！");
        }
        return netStatus;
    }

    public <TO> void shiftActivity(Class<TO> to) {
        Intent intent = new Intent(this, to);
        intent.putExtras(sendBundle);
        // Starts the target with sendBundle as extras, then finishes this activity, so Back does
        // not return here.
        BaseActivity.this.startActivity(intent);
        this.finish();
    }

    /**
     * 拉入一页
     *
     * @param to
     */
    public <TO> void pullInActivity(Class<TO> to) {
        Intent intent = new Intent(this, to);
        // Unlike shiftActivity, this activity stays on the back stack. The target receives
        // finishPullIn=true in its receiveBundle, and the flag also stays in sendBundle.
        sendBundle.putBoolean("finishPullIn", true);
        intent.putExtras(sendBundle);
        this.startActivity(intent);
    }

    /**
     * 拉出一页
     */
    public void pullOutActivity() {
        this.finish();
        // The keyboard is hidden after finish() has been requested.
        hideKeyboard();
    }

    /**
     * 拉入一页
     *
     * @param to
     */
    public <TO> void pullInActivity(Class<TO> to, int pullInCode) {
        Intent intent = new Intent(this, to);
        sendBundle.putBoolean("finishPullIn", true);
        intent.putExtras(sendBundle);
        // The result comes back to onActivityResult with pullInCode as the request code.
        startActivityForResult(intent, pullInCode);
    }

    /**
     * 拉出一页
     */
    protected void pullOutActivity(int pullOutCode) {
        Intent intent = new Intent();
        intent.putExtras(sendBundle);
        // pullOutCode is sent as the result code, not a request code, and sendBundle is returned
        // as the result data.
        setResult(pullOutCode, intent);
        this.finish();
    }

    /**
     * Searches the whole window, so ids from the shared gloabal_main frame are found as well as
     * the subclass's own ids.
     */
    @SuppressWarnings("unchecked")
    /**
     * 根据id获取页面控件
     */
    public View getView(int id) {
        return findViewById(id);
    }

    @SuppressWarnings("unchecked")
    /**
     * 得到页面编辑框
     */
    protected EditText getEdit(int id) {
        // This and the typed getters below cast without checking. A view of another type throws
        // ClassCastException, and an unknown id returns null.
        return (EditText) getView(id);
    }

    @SuppressWarnings("unchecked")
    /**
     * 得到页面显示框接口
     */
    protected TextView getTextView(int id) {
        return (TextView) getView(id);
    }

    @SuppressWarnings("unchecked")
    /**
     * 得到页面图片框接口
     */
    public ImageView getImage(int id) {
        return (ImageView) getView(id);
    }

    @SuppressWarnings("unchecked")
    /**
     * 得到页面按钮
     */
    protected Button getButton(int id) {
        return (Button) getView(id);
    }

    @SuppressWarnings("unchecked")
    /**
     * 得到页面多选框
     */
    protected CheckBox getCheckbox(int id) {
        return (CheckBox) getView(id);
    }

    @SuppressWarnings("unchecked")
    /**
     * 得到页面评分条
     */
    protected RatingBar getRating(int id) {
        return (RatingBar) getView(id);
    }

    @SuppressWarnings("unchecked")
    /**
     * 得到页面单选按钮
     */
    protected RadioButton getRadioButton(int id) {
        return (RadioButton) getView(id);
    }

    @SuppressWarnings("unchecked")
    /**
     * 得到页面单选组
     */
    protected RadioGroup getRadioGroup(int id) {
        return (RadioGroup) getView(id);
    }

    @SuppressWarnings("unchecked")
    /**
     * 得到页面ViewPager
     */
    protected ViewPager getViewPager(int id) {
        return (ViewPager) getView(id);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard on leaving, then ends the Umeng page under the simple class name.
        // This pairs with onPageStart in onResume, so overrides must call super to keep the pairs
        // matched.
        hideKeyboard();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    /**
     * 得到图片对象
     *
     * @param resId
     * @return
     */
    protected Bitmap decodeResource(int resId) {
        // Decodes at full resolution with no sampling, and returns a new Bitmap on every call.
        return BitmapFactory.decodeResource(getResources(), resId);
    }

    /**
     * 得到Drawable类型图片
     *
     * @param resId
     * @return
     */
    protected Drawable decodeDrawable(int resId) {
        return new BitmapDrawable(getResources(), decodeResource(resId));
    }

    /**
     * Bitmp装载
     *
     * @param id
     * @param bitmap
     */
    protected void bitmapToImageView(int id, Bitmap bitmap) {
        ImageView view = getImage(id);
        // Throws a NullPointerException if no view has that id.
        view.setImageBitmap(bitmap);
    }

    /**
     * Drawable装载
     *
     * @param id
     * @param resId
     */
    protected void drawableToImageView(int id, int resId) {
        // Decodes resId to a Bitmap and sets it with setImageBitmap, not as a Drawable.
        getImage(id).setImageBitmap(decodeResource(resId));
    }

    public Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    // Errors while closing are ignored, so the decoded bitmap is still returned.
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    /**
     * View转Bitmap
     *
     * @param id
     * @return
     */
    protected Bitmap bitmapFromView(int id) {
        View view = getView(id);
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // The cache is copied to an immutable ARGB_8888 bitmap before it is turned off, so the
        // result does not depend on the cache. A view with no size yields no cache, and then the
        // copy call throws.
        Bitmap bitmap = view.getDrawingCache().copy(
                Bitmap.Config.ARGB_8888, false);
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    protected Bitmap bitmapFromView(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // Same steps as the id version, for a view that is already in hand.
        Bitmap bitmap = view.getDrawingCache().copy(
                Bitmap.Config.ARGB_8888, false);
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * @param bitmap
     * @return
     */
    protected File bitmapSaveAsFile(Bitmap bitmap) {
        // Writes a JPEG at quality 100 to a random "<uuid>.jpg" in the initFile directory. If
        // initFile returns null or the write fails, the method returns null. A file that was
        // already created stays on disk.
        File outTemp = this.initFile(UUID.randomUUID().toString() + ".jpg");
        BufferedOutputStream bis = null;
        try {
            bis = new BufferedOutputStream(new FileOutputStream(outTemp));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bis);
            bis.flush();
        } catch (Exception e) {
            outTemp = null;
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                }
            }
        }
        return outTemp;
    }

    /**
     * 得到自定义的progressDialog
     *
     * @param context
     * @param msg
     * @return
     */
    public Dialog createLoadingDialog(Context context, String msg) {

        // Uses the given context, not this activity, and only builds the dialog; the caller must
        // call show().
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);

        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);// 设置加载信息
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(true);// 可以用“返回键”取消
        // The content size is a fixed 300×300 pixels, not dp, so its physical size varies with
        // screen density.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                300,
                300));// 设置布局，布局也可以用代码写
        Window w = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;// 新位置X坐标
        // Moves the window 250 pixels along y from its gravity position, with no horizontal shift.
        lp.y = 250;// 新位置Y坐标
        w.setAttributes(lp);
        return loadingDialog;
    }

    protected File initFile(String picName) {
        File tempFile = null;
        // The directory is zq/tx/CustomCamera under external storage. The mkdirs result is not
        // checked.
        File uploadFileDir = new File(Environment.getExternalStorageDirectory(),
                "/zq" + "/tx/CustomCamera");

        if (!uploadFileDir.exists()) {
            uploadFileDir.mkdirs();
        }
        if (picName == null) {
            // A null name becomes a bare UUID with no extension.
            picName = UUID.randomUUID().toString();
        }
        try {
            tempFile = new File(uploadFileDir, picName);
            // An existing file is reused as it is and not truncated here. Any exception during
            // creation makes the method return null.
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            }
        } catch (Exception ex) {
            tempFile = null;
        }
        return tempFile;
    }

    public Integer getWindowMaxH() {
        if (wm == null)
            wm = getWindowManager();
        // Height in pixels of the default display, from the cached static WindowManager.
        @SuppressWarnings("deprecation")
        int height = wm.getDefaultDisplay().getHeight();
        return height;
    }

    public Integer getWindowMaxW() {
        if (wm == null)
            wm = getWindowManager();
        @SuppressWarnings("deprecation")
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    /**
     * Density is the scale against 160 dpi, for example 1.5 on a 240 dpi screen.
     */
    public float getDensity() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.density;
    }

    /**
     * @param dpValue
     * @return
     */
    public int dpToPx(int dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adds 0.5 and truncates to round. For example, 3 dp at 1.5 gives 4.5 + 0.5 = 5.
        // Truncation goes toward zero, so -3 dp gives -4.5 + 0.5 = -4.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 控制没有数据时候显示空页面
     *
     * @param list 判断对象
     */
    public void showNoData(List list, String content) {
        // Shows the panel for a null or empty list and hides it otherwise. The text is set in both
        // cases. setContentView must already have run, or nodata is null.
        nodata.setVisibility(list != null && list.size() > 0 ? View.GONE : View.VISIBLE);
        mEmptyTv.setText(content);
    }

    /**
     * 控制没有数据时候显示空页面
     *
     * @param list 判断对象
     */
    public void showNoData(List list, String content, int imageId) {
        nodata.setVisibility(list != null && list.size() > 0 ? View.GONE : View.VISIBLE);
        mEmptyTv.setText(content);
        // The image is replaced on every call, even when the panel ends up hidden.
        iv_nodata.setImageResource(imageId);
    }

    /**
     *
     * 获取手机的版本的，如4.4.
     * @return android 系统版本号
     */
    public String getSysVerstion() {
        // Returns Build.VERSION.RELEASE, for example "4.4".
        return android.os.Build.VERSION.RELEASE;
    }
    
    /**
    *
    * 手机型号.
    * @return android deviceid 名称
    */
   public String getDeviceId_2() {
       // Returns Build.MODEL, the device model name. This is not the value from deviceUUID().
       return android.os.Build.MODEL;
   }

   @Override
   protected void onDestroy() {
       // Removed from VPSApp before the superclass destroy runs.
       VPSApp.removeActivity(this);
       super.onDestroy();
   }

}
