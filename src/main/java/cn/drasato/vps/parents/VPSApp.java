/*
 * When the process starts, onCreate stores the singleton and, when possible, points ROOT_DIR at
 * the app's own external files directory. It then sets up the image loader, installs a crash
 * recorder chained to the previous handler, starts the live room SDK and registers a connectivity
 * receiver. The static fields are plain process-wide globals that any screen can read or change.
 * activities is a registry that addActivity and removeActivity keep, and that closeAllActivity and
 * onlyLoginActivity use to finish screens in bulk.
 */
package cn.drasato.vps.parents;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;

import cn.drasato.vps.parents.Receiver.MyReceiver;
import cn.drasato.vps.parents.activity.LoginActivity;
import cn.drasato.vps.parents.activity.LoginV2Activity;
import cn.drasato.vps.parents.bean.ExcepBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.LogInterceptor;
import cn.drasato.vps.parents.woxue.bean.ClassesContinueItem;
import cn.drasato.vps.parents.woxue.bean.DeliverAddressItem;
import cn.drasato.vps.parents.woxue.bean.DeliverWayItem;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import tv.buka.roomSdk.BukaRoomSDK;

/**
 * 应用入口：保存实例和打开的页面，初始化图片加载和直播 SDK，并把崩溃记录为 ExcepBean，
 * 由 TabHostActivity 下次启动时上传
 */
public class VPSApp extends Application {

    /** 直播教室 SDK 的应用密钥 */
    private static final String BUKA_APP_KEY = "vps-parents-buka";

    /**
     * Set in onCreate, and null until then.
     */
    public static VPSApp instance;
    /** 应用的文件根目录 */
    public static String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "vps_parents";
    /** 成长记录图片地址对应的文字 */
    public static Map<String, String> mDescriptionMap = new HashMap<String, String>();

    /** 报班：购物车数量、配送方式、收货地址、选中的优惠券、续班列表 */
    public static int shoppingcar;
    public static DeliverWayItem deliverWayItem;
    public static DeliverAddressItem deliverAddress;
    public static Map<String, String> isSelectMap = new HashMap<String, String>();
    public static boolean hasAddCoupon;
    public static List<ClassesContinueItem> classesItems;

    /**
     * Each added activity stays referenced here until removeActivity or one of the close methods
     * drops it.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();

    public static VPSApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // getExternalFilesDir can return null when external storage is unavailable. ROOT_DIR then
        // keeps the shared-storage path set when the class loads.
        File externalDir = getExternalFilesDir(null);
        if (externalDir != null) {
            ROOT_DIR = externalDir.getAbsolutePath();
        }
        // Must run before any screen uses ImageLoader, which refuses to display images until it
        // has been initialized.
        initImageLoader();
        // Installed only after the image loader, so an exception thrown earlier in onCreate is not
        // recorded.
        initCrashHandler();
        // 第一步 初始化SDK
        BukaRoomSDK.initSDK(BUKA_APP_KEY, false, this);
        // 网络恢复时补传未上传的状态（Android 7 起清单里的接收者收不到这个广播）
        registerReceiver(new MyReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void initImageLoader() {
        // Unless a call overrides these options, every image is cached in memory and on disk, and
        // noraml_logo shows while loading and on failure.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.noraml_logo)
                .showImageOnFail(R.drawable.noraml_logo)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 未捕获的异常先存为 ExcepBean，再交给系统原来的处理
     */
    private void initCrashHandler() {
        // The previous handler is captured before it is replaced so the new one can delegate to
        // it. Without that, the platform's normal crash handling would be skipped.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // Written synchronously before delegating, because the default handler normally
                // ends the process.
                saveException(ex);
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, ex);
                }
            }
        });
    }

    private void saveException(Throwable ex) {
        // Everything is wrapped so that a failure while recording cannot throw from inside the
        // crash handler and hide the original exception.
        try {
            StringWriter writer = new StringWriter();
            ex.printStackTrace(new PrintWriter(writer));
            String version = "";
            try {
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                // If the lookup fails, version stays "" and the record is still written.
                version = info.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each crash gets a random UUID. The time is formatted as local time in the form
            // shown, for example 2000-01-01 08:05:09.
            ExcepBean bean = new ExcepBean()
                    .setUuid(UUID.randomUUID().toString())
                    .setExceptionStack(writer.toString())
                    .setUri(LogInterceptor.preUrl)
                    .setVersion(version)
                    .setDevice(Build.MODEL)
                    .setDeviceType("android")
                    .setSystemVersion(Build.VERSION.RELEASE)
                    .setAppType("parents")
                    .setExceptionTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            new BeanDao<ExcepBean>(this, ExcepBean.class).create(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addActivity(Activity activity) {
        // Repeated adds are ignored, so each activity appears at most once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有打开过的页面（退出登录、被挤下线）
     */
    public static void closeAllActivity() {
        // finish only schedules each close. The list is cleared after the loop because removing
        // entries while iterating would throw ConcurrentModificationException.
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * 只留下登录页，关闭其他页面
     */
    public static void onlyLoginActivity() {
        // Others are collected first and removed after the loop for the same reason. Login screens
        // stay both open and registered.
        List<Activity> others = new ArrayList<Activity>();
        for (Activity activity : activities) {
            if (!(activity instanceof LoginV2Activity) && !(activity instanceof LoginActivity)) {
                others.add(activity);
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
        activities.removeAll(others);
    }
}
