/*
 * Static helpers for an Android client that turn server codes and names into display text, pick
 * colors, icons and default avatars, read the network type and IP address, check for updates, show
 * a daily ad dialog, post analytics, handle bitmap, audio and temporary files, and copy text to
 * the clipboard. Several helpers chain: getIp goes through getCurrentNetType to getGPSIp or
 * getLocalIpAddress, getExtensionIcon goes through getExtension and getExtensionWithDot, and
 * setHead and setHeadImg both pick fallbacks through getDefaultFace. The static fields
 * lastClickTime and mLoadingDialog are shared by every caller in the process. showDialog(activity,
 * true) has to run before showDialog(activity, false), because hiding dismisses whatever dialog
 * the static field holds.
 */
package cn.drasato.vps.parents.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.activity.ClassActivity;
import cn.drasato.vps.parents.activity.SettingActivity;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.StatisticBean;
import cn.drasato.vps.parents.http.ApiService;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.RetrofitManager;
import cn.drasato.vps.parents.ui.CircleImageView;
import cn.drasato.vps.parents.ui.LoadingDialog;
import cn.drasato.vps.parents.upoc.utils.ImageLoaderUtil;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.umeng.analytics.MobclickAgent;

import im.fir.sdk.FIR;
import im.fir.sdk.VersionCheckCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 工具类
 */
public class Utils {

    /**
     * Image extensions checked first by getExtensionIcon; entries are lowercase because
     * getExtensionWithDot lowercases the suffix before comparison.
     */
    public static final String IMG[] = {"png", "gif", "jpeg", "jpg", "bmp", "psd", "ai"};
    /**
     * Video extensions, checked after IMG and MUSIC; the repeated entries do not change the result
     * since the first match returns.
     */
    public static final String VIDEO[] = {"3gp", "asf", "avi", "m4v", "mpg", "flv", "mkv", "mov", "mp4", "mpeg", "mpg", "rm", "rmvb", "ts", "wmv", "3gp", "avi"};
    public static final String MUSIC[] = {"flac", "m4a", "mp3", "ogg", "aac", "ape", "wma", "wav"};
    /**
     * The one loading dialog shared by all showDialog calls, so at most one is tracked at a time
     * across activities.
     */
    private static LoadingDialog mLoadingDialog;
    /**
     * Package-private list of office-document and PDF extensions.
     */
    static final String[] PREVIEW_FILES_TYPE = new String[]{"doc", "docm", "docx", "dot", "dotm", "dotx", "odt", "ods", "xls", "xlsb", "xlsm", "xlsx", "odp", "pot", "potm", "potx", "pps", "ppsm", "ppsx", "ppt", "pptm", "pptx", "pdf"};
    /**
     * Eight background color strings in "#rrggbb" form, the same length as tcarr.
     */
    public static final String[] bgarr = new String[]{"#c6ba67", "#66c6a1", "#64bf6a", "#b972bd", "#70c2c7", "#ce8493", "#8181d1", "#e19c6b"};
    public static final String[] tcarr = new String[]{"#e7ecb4", "#c3ecdc", "#c4f5c7", "#f3c6f6", "#caf8fb", "#fdd9e1", "#dbdbff", "#f7e2d3"};
    /**
     * Time in milliseconds of the last click that isFastDoubleClick accepted; it is shared by
     * every caller.
     */
    private static long lastClickTime;

    /**
     * Maps the code "1" or "2" to a test label, and gives "" for anything else, null included.
     */
    public static String getTestType(String str) {
        if ("1".equals(str)) {
            return "入门测";
        }
        if ("2".equals(str)) {
            return "出门测";
        }
        return "";
    }

    /**
     * Same as getTestType but with spaced-out characters and an extra label for code "0", for
     * display on the arc view.
     */
    public static String getArcTestName(String str) {
        if ("1".equals(str)) {
            return "入 门 测 试";
        }
        if ("2".equals(str)) {
            return "出 门 测 试";
        }
        if ("0".equals(str)) {
            return "过 关 练 习";
        }
        return "";
    }

    /**
     * Reverse of getTestType by substring: text holding "入门" gives "1" before "出门" is checked, so
     * text holding both gives "1". A null argument throws.
     */
    public static String getTestTypeInt(String str) {
        if (str.contains("入门")) {
            return "1";
        }
        return str.contains("出门") ? "2" : "";
    }

    /**
     * True only when every character is an ASCII letter; spaces, digits or CJK characters give
     * false, and an empty string gives true because the loop never runs.
     */
    public static boolean english(String name) {
        for (int i = 0; i < name.length(); i++) {
            if ((name.charAt(i) < 'A' || name.charAt(i) > 'Z') && (name.charAt(i) < 'a' || name.charAt(i) > 'z')) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shortens a name to two characters: all-letter ASCII names keep the first two, e.g. "Alice"
     * gives "Al", while others keep the last two, e.g. "张小明" gives "小明". Names of two characters
     * or fewer come back unchanged.
     */
    public static String getShortName(String studentName) {
        if (TextUtils.isEmpty(studentName)) {
            return "";
        }
        if (studentName.length() <= 2) {
            return studentName;
        }
        if (english(studentName)) {
            return studentName.substring(0, 2);
        }
        return studentName.substring(studentName.length() - 2, studentName.length());
    }

    /**
     * Reports whether this call is within 2000 ms of the last accepted one. Only accepted calls
     * move lastClickTime, so repeated taps do not extend the window: accepted at 10000, a call at
     * 11500 returns true, and a call at 12100 returns false and becomes the new base.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A difference of zero or less, for example after the clock moved backwards, is treated as
        // a new click rather than a double click.
        if (0 >= timeD || timeD >= 2000) {
            lastClickTime = time;
            return false;
        }
        return true;
    }

    /**
     * Breaks text of four or more characters into lines of two for vertical display: "ABCD"
     * becomes "AB\nCD" and "ABCDE" becomes "AB\nCD\nE". Shorter text is returned as is.
     */
    public static String initName(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (str.length() >= 4) {
            StringBuffer sb = new StringBuffer();
            char[] charArray = str.toCharArray();
            for (int i = 0; i < charArray.length; i++) {
                // A newline goes before every even index after the first, so each line holds two
                // characters.
                if (i % 2 == 0 && i > 0) {
                    sb.append("\n" + charArray[i]);
                } else {
                    sb.append(charArray[i]);
                }
            }
            str = sb.toString();
        }
        return str;
    }

    /**
     * Returns the first character, except that a single character or an all-digit string such as
     * "123" is returned whole.
     */
    public static String getFirstName(String studentName) {
        if (TextUtils.isEmpty(studentName)) {
            return "";
        }
        if (studentName.length() == 1) {
            return studentName;
        }
        if (Pattern.compile("[0-9]*").matcher(studentName).matches()) {
            return studentName;
        }
        return studentName.substring(0, 1);
    }

    /**
     * Accepts digits with any number of dots. All dots are removed before matching, so "1.5",
     * "1.2.3" and "." all pass, and "-1" or "1e3" fail.
     */
    public static boolean isNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (str.contains(".")) {
            str = str.replace(".", "");
        }
        if (!Pattern.compile("[0-9]*").matcher(str).matches()) {
            return false;
        }
        return true;
    }

    /**
     * Defaults to "1". "2" is returned only when the text contains "出门测" and not "入门测", because
     * the 入门测 check runs last and wins. A null argument throws.
     */
    public static String testType(String testName) {
        String type = "1";
        if (testName.contains("出门测")) {
            type = "2";
        }
        if (testName.contains("入门测")) {
            return "1";
        }
        return type;
    }

    /**
     * Cuts the text at the first dot without rounding, so "12.9" gives "12" and ".5" gives "";
     * text without a dot is returned unchanged.
     */
    public static String getInteger(String interger) {
        if (!interger.contains(".")) {
            return interger;
        }
        return interger.substring(0, interger.indexOf("."));
    }

    /**
     * Joins the base URL, the path and the size as "BASE_URL + path,width,height". For example,
     * path "a.jpg" with 100 and 200 gives BASE_URL + "a.jpg,100,200".
     */
    public static String getPicPath(String path, String width, String heigth) {
        StringBuilder sb = new StringBuilder();
        sb.append(Constant.BASE_URL + path).append(",").append(width).append(",").append(heigth);
        return sb.toString();
    }

    /**
     * Strips one leading zero, so "05" gives "5" and "12" stays "12". The input must be non-empty
     * and, when it starts with '0', at least two characters long, or indexing throws.
     */
    public static String getDay(String time) {
        char[] timeChars = time.toCharArray();
        if (!"0".equals(String.valueOf(timeChars[0]))) {
            return time;
        }
        return String.valueOf(timeChars[1]);
    }

    /**
     * Converts each character in the CJK range below to lowercase pinyin without tone marks,
     * writing ü as v and using the first reading pinyin4j returns. Other characters are copied, so
     * "张a" gives "zhanga".
     */
    public static String getPinYin(String src) {
        char[] t1 = src.toCharArray();
        String[] t2 = new String[t1.length];
        HanyuPinyinOutputFormat t3 = new HanyuPinyinOutputFormat();
        t3.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        t3.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        t3.setVCharType(HanyuPinyinVCharType.WITH_V);
        String t4 = "";
        for (char c : t1) {
            try {
                // The regex is applied to a single character, so "+" only allows that one
                // character to match.
                if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
                    t4 = t4 + PinyinHelper.toHanyuPinyinStringArray(c, t3)[0];
                } else {
                    t4 = t4 + Character.toString(c);
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // On a format error the pinyin built so far is returned, and the rest of the input
                // is dropped.
                e.printStackTrace();
                return t4;
            }
        }
        return t4;
    }

    /**
     * Splits "a-b-c" on '-' and returns "b月c日", keeping any leading zeros. The input needs at
     * least three dash-separated parts.
     */
    public static String getPublicDate(String reportdate) {
        if (TextUtils.isEmpty(reportdate)) {
            return "";
        }
        String[] date = reportdate.split("-");
        return date[1] + "月" + date[2] + "日";
    }

    /**
     * Returns the largest integer value in the map, counting empty values as 0. Because max starts
     * at 0, a map of only negative values gives 0. Any non-empty value that is not an integer
     * throws NumberFormatException.
     */
    public static int getMaxScore(Map<String, String> s) {
        // The "add" entry is taken out so its non-numeric value is not parsed during the scan.
        s.remove("add");
        Set<String> key = s.keySet();
        int max = 0;
        int y = 0;
        for (String stringKey : key) {
            String x = s.get(stringKey);
            if (TextUtils.isEmpty(x)) {
                y = 0;
            } else {
                y = Integer.valueOf(x).intValue();
            }
            if (y > max) {
                max = y;
            }
        }
        // After the scan the map always holds "add" mapped to "add", whether or not it was there
        // before, so the caller's map is changed.
        s.put("add", "add");
        return max;
    }

    /**
     * Converts printable ASCII to full-width characters so mixed text lines up in fixed-width
     * layouts.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                // Space (32) is outside the shifted range below, so it is mapped on its own to
                // 12288.
                c[i] = 12288;
            } else if (c[i] > 32 && c[i] < 127) {
                // Other printable characters below 127 move up by 65248 into the full-width
                // block. For example, 'A' (65) becomes 65313, which is U+FF21.
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /**
     * True when there is no previous time, or when the new time is strictly later than the old one
     * once both are parsed as "yyyy-MM-dd HH:mm:ss".
     */
    public static boolean hasNewGroth(String newTime, String oldTime) {
        if (!TextUtils.isEmpty(oldTime) && DateStrUtil.getLongDate(newTime, "yyyy-MM-dd HH:mm:ss") <= DateStrUtil.getLongDate(oldTime, "yyyy-MM-dd HH:mm:ss")) {
            return false;
        }
        return true;
    }

    /**
     * Treats null and a size of zero alike, so callers can skip a separate null check.
     */
    public static boolean collectionIsEmpty(Collection collection) {
        return collection == null || collection.size() == 0;
    }

    /**
     * For test type "0" the raw score is compared with 80. For other types the score is taken as a
     * percentage of fullmark, truncated, e.g. 40 of 50 gives 80 and 39 of 50 gives 78. A score of
     * 80 or more picks color_2bc7c8, a lower score picks color_ff5a00, and an empty score picks
     * color_c5c5c5.
     */
    public static int getArcColor(Context mContext, ClassBean mClassBean) {
        int arcColor;
        if ("0".equals(mClassBean.getTestType())) {
            if (TextUtils.isEmpty(mClassBean.getScore())) {
                arcColor = mContext.getResources().getColor(R.color.color_c5c5c5);
            } else if (Integer.valueOf(mClassBean.getScore()).intValue() >= 80) {
                arcColor = mContext.getResources().getColor(R.color.color_2bc7c8);
            } else {
                arcColor = mContext.getResources().getColor(R.color.color_ff5a00);
            }
        } else if (TextUtils.isEmpty(mClassBean.getScore())) {
            arcColor = mContext.getResources().getColor(R.color.color_c5c5c5);
        } else {
            // The float division makes fullmark "0" give Infinity or NaN instead of throwing; the
            // int cast then gives a large value for Infinity and 0 for NaN.
            int rate = (int) ((Float.valueOf("" + mClassBean.getScore()).floatValue() / Float.valueOf("" + mClassBean.getFullmark()).floatValue()) * 100.0f);
            if (rate >= 80) {
                arcColor = mContext.getResources().getColor(R.color.color_2bc7c8);
            } else {
                arcColor = mContext.getResources().getColor(R.color.color_ff5a00);
            }
        }
        return arcColor;
    }

    /**
     * Picks the green background only when the first item passes the same 80 threshold as
     * getArcColor. Later items are never examined, and an empty list, a failing score or an empty
     * score all give the red background.
     */
    public static int getIndicatorColor(Context mContext, List<ClassBean> mList) {
        Iterator it = mList.iterator();
        if (it.hasNext()) {
            ClassBean bean = (ClassBean) it.next();
            if ("0".equals(bean.getTestType())) {
                if (!TextUtils.isEmpty(bean.getScore()) && Integer.valueOf(bean.getScore()).intValue() >= 80) {
                    return R.drawable.green_select_bg;
                }
            } else if (!TextUtils.isEmpty(bean.getScore())) {
                int rate = (int) ((Float.valueOf("" + bean.getScore()).floatValue() / Float.valueOf("" + bean.getFullmark()).floatValue()) * 100.0f);
                if (rate >= 80) {
                    return R.drawable.green_select_bg;
                }
            }
        }
        return R.drawable.red_select_bg;
    }

    /**
     * Builds the sender label: user type "1" appends "的家长", "2" appends "老师", and any other type
     * gives "".
     */
    public static String getFromName(String ownerName, String userType) {
        LogUtil.d("JML", "ownerName = " + ownerName + "    userType = " + userType);
        if ("1".equals(userType)) {
            return ownerName + "的家长";
        } else if ("2".equals(userType)) {
            return ownerName + "老师";
        } else {
            return "";
        }
    }

    public static String int2ip(int i) {
        StringBuilder sb = new StringBuilder();
        sb.append(i & 255).append(".");
        sb.append((i >> 8) & 255).append(".");
        sb.append((i >> 16) & 255).append(".");
        sb.append((i >> 24) & 255);
        return sb.toString();
    }

    /**
     * Any failure, such as a missing WiFi service, returns a readable error message instead of an
     * address, so callers can get non-IP text back.
     */
    public static String getLocalIpAddress(Context mContext) {
        try {
            int i = ((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
            return int2ip(i);
        } catch (Exception e) {
            return " 获取IP出错鸟!!!!请保证是WIFI,或者请重新打开网络!\n" + e.getMessage();
        }
    }

    /**
     * Returns "wifi", "2g", "3g", "4g" or "", sorting mobile subtypes by the TelephonyManager
     * constants listed below; no active network gives "".
     */
    public static String getCurrentNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String type = "";
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return "";
        }
        // Any other subtype returns "".
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            int subType = info.getSubtype();
            if (subType == TelephonyManager.NETWORK_TYPE_CDMA || subType == TelephonyManager.NETWORK_TYPE_GPRS || subType == TelephonyManager.NETWORK_TYPE_EDGE) {
                return "2g";
            }
            if (subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_HSDPA || subType == TelephonyManager.NETWORK_TYPE_EVDO_A || subType == TelephonyManager.NETWORK_TYPE_EVDO_0 || subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                return "3g";
            }
            if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
                return "4g";
            }
        }
        return type;
    }

    /**
     * Mobile connections read the address from the network interfaces and WiFi reads it from
     * WifiManager; any other result of getCurrentNetType gives "".
     */
    public static String getIp(Context mContext) {
        String type = getCurrentNetType(mContext);
        if ("2g".equals(type)) {
            return getGPSIp();
        }
        if ("3g".equals(type)) {
            return getGPSIp();
        }
        if ("4g".equals(type)) {
            return getGPSIp();
        }
        if ("wifi".equals(type)) {
            return getLocalIpAddress(mContext);
        }
        return "";
    }


    /**
     * Walks every network interface in enumeration order and returns the first address that is not
     * loopback. The address family is not filtered, so IPv6 text can be returned. It gives "" when
     * nothing matches or enumeration throws.
     */
    public static String getGPSIp() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Asks fir.im for the latest release with the configured API token and compares it with the
     * running app. mContext must be a BaseActivity, because onSuccess casts it to read the version
     * code and name.
     */
    public static void update(final Context mContext) {
        FIR.checkForUpdateInFIR(Constant.FIR_API_TOKEN, new VersionCheckCallback() {
            public void onStart() {
            }

            public void onFinish() {
            }

            public void onSuccess(String versionJson) {
                LogUtil.e("fir", "check from fir.im success! \n" + versionJson);
                try {
                    JSONObject object = new JSONObject(versionJson);
                    // The app counts as current when its version code is at least the remote
                    // "version" or its version name equals "versionShort"; only SettingActivity
                    // then shows the up-to-date toast.
                    if (((BaseActivity) mContext).getVersionCode() >= Integer.parseInt(object.getString("version")) || ((BaseActivity) mContext).getVersionName().equals(object.getString("versionShort"))) {
                        if (mContext instanceof SettingActivity) {
                            ToastUtil.getInstance().showMyToast("已是最新版本！");
                        }
                        if (mContext instanceof ClassActivity) {
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Every failed check shows a toast, whichever screen started it.
            public void onFail(Exception exception) {
                LogUtil.e("fir", "check fir.im fail! \n" + exception.getMessage());
                ToastUtil.getInstance().showMyToast("检查更新失败！");
                if (mContext instanceof ClassActivity) {
                }
            }
        });
    }

    /**
     * Shows the ad dialog at most once every 86400000 ms (24 hours), measured from the timestamp
     * saved in preferences under "ad_time"; a missing timestamp counts as 0, so the first call
     * always shows it.
     */
    public static void showAd(final Context mContext) {
        String time = SharePrefUtil.getStr("ad_time");
        long currentTime = System.currentTimeMillis();
        long lastTime = TextUtils.isEmpty(time) ? 0 : Long.valueOf(time).longValue();
        LogUtil.d("JML", "lastTime = " + lastTime + "    currentTime = " + currentTime);
        // Both the image and the close icon only dismiss the dialog; the button also records the
        // analytics event and opens the download page.
        if (currentTime - lastTime > 86400000) {
            View mView = View.inflate(mContext, R.layout.ad, null);
            ImageView ad = (ImageView) mView.findViewById(R.id.ad_iv);
            ImageView adClose = (ImageView) mView.findViewById(R.id.ad_close_iv);
            Button enter = (Button) mView.findViewById(R.id.ad_btn);
            final Dialog dialog = new Dialog(mContext, R.style.dialog);
            dialog.setContentView(mView);
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog(dialog);
            }
            ad.setOnClickListener(new View.OnClickListener() {
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dialog.dismiss();
                }
            });
            adClose.setOnClickListener(new View.OnClickListener() {
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dialog.dismiss();
                }
            });
            enter.setOnClickListener(new View.OnClickListener() {
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    MobclickAgent.onEvent(mContext, "jingdiaoxike_ad");
                    Utils.startView(mContext, "https://touch.app-download.example/download");
                    dialog.dismiss();
                }
            });
            // The timestamp is saved as soon as the dialog is shown, whatever the user does next,
            // so closing it still suppresses it for a day.
            SharePrefUtil.setStr("ad_time", String.valueOf(currentTime));
        }
    }

    public static void startView(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start the view.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Serializes the bean with fastjson into the "data" form field and posts it to the statistics
     * endpoint on a background call. The response body is only logged, and failures are ignored.
     */
    public static void statistics(Context context, StatisticBean mBean) {
        Map<String, String> params = new HashMap<>();
        params.put("data", JSON.toJSONString(mBean));
        LogUtil.d("JML", "data = " + JSON.toJSONString(mBean));
        RetrofitManager mRetrofitManager = RetrofitManager.getInstance(10);
        mRetrofitManager.createReq(ApiService.class).doPost(Constant.STATISTICS, params).enqueue(new Callback<ResponseBody>() {
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A response without a body, such as an error status, is dropped silently.
                if (response.body() == null) {
                    return;
                }
                try {
                    LogUtil.d("JML", "response = " + new String(response.body().bytes()).toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Same as getExtensionWithDot but with the dot removed, e.g. "a/B.PNG" gives "png". A null
     * path throws here, because the null from getExtensionWithDot is dereferenced.
     */
    public static String getExtension(String filePath) {
        return getExtensionWithDot(filePath).replace(".", "");
    }

    /**
     * Returns the lowercased text from the last dot onward, dot included, e.g. "x.tar.GZ" gives
     * ".gz". No dot gives "" and null gives null.
     */
    public static String getExtensionWithDot(String filePath) {
        if (filePath == null) {
            return null;
        }
        int extensionPosition = filePath.lastIndexOf(".");
        return extensionPosition >= 0 ? filePath.substring(extensionPosition).toLowerCase() : "";
    }

    /**
     * Tries images, then music, then video, then the named office and PDF types, then a drawable
     * named "ic_" + suffix. For example, "report.PPTX" resolves to ic_ppt_g, and an unknown suffix
     * or a path without one falls back to ic_other_g.
     */
    public static int getExtensionIcon(Context mContext, String path) {
        int icon;
        String suffix = getExtension(path);
        if (suffix.length() > 0) {
            for (String s : IMG) {
                if (suffix.equals(s)) {
                    return mContext.getResources().getIdentifier("ic_img_g", "drawable", mContext.getPackageName());
                }
            }
            for (String s : MUSIC) {
                if (suffix.equals(s)) {
                    return mContext.getResources().getIdentifier("ic_music_g", "drawable", mContext.getPackageName());
                }
            }
            for (String s : VIDEO) {
                if (suffix.equals(s)) {
                    return mContext.getResources().getIdentifier("ic_video_g", "drawable", mContext.getPackageName());
                }
            }
            if (suffix.equals("ppt") || suffix.equals("pptx")) {
                return mContext.getResources().getIdentifier("ic_ppt_g", "drawable", mContext.getPackageName());
            } else if (suffix.equals("doc") || suffix.equals("docx")) {
                return mContext.getResources().getIdentifier("ic_doc_g", "drawable", mContext.getPackageName());
            } else if (suffix.equals("xls") || suffix.equals("xlsx")) {
                return mContext.getResources().getIdentifier("ic_xls_g", "drawable", mContext.getPackageName());
            } else if (suffix.equals("pdf")) {
                return mContext.getResources().getIdentifier("ic_pdf_g", "drawable", mContext.getPackageName());
            } else {
                // getIdentifier returns 0 when no such drawable exists, which is why only a
                // positive id is used.
                int iconId = mContext.getResources().getIdentifier("ic_" + suffix, "drawable", mContext.getPackageName());
                if (iconId > 0) {
                    return iconId;
                }
                icon = R.drawable.ic_other_g;
            }
        } else {
            icon = R.drawable.ic_other_g;
        }
        return icon;
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel: density 2.0 and
     * 10.3 dp give 20.6 + 0.5 = 21.1, so 21.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) ((context.getResources().getDisplayMetrics().density * dpValue) + 0.5f);
    }

    /**
     * Like getShortName, except that spaces count as English and names shorter than three
     * characters, null included, are returned unchanged; "Al Bo" gives "Al" here but "Bo" from
     * getShortName.
     */
    public static String getStudentNameShort(String studentName) {
        if (TextUtils.isEmpty(studentName) || studentName.length() < 3) {
            return studentName;
        }
        if (isEnglish(studentName)) {
            return studentName.substring(0, 2);
        }
        return studentName.substring(studentName.length() - 2);
    }

    private static boolean isEnglish(String charaString) {
        return charaString.matches("^[a-zA-Z\\s]*");
    }

    /**
     * Loads a non-empty URL with Picasso, showing default_avatar while loading and the computed
     * default face on error. An empty path, or one equal to the bare base URL (no file appended),
     * shows the default face directly after clearing the text and making the background
     * transparent.
     */
    public static void setHead(Context context, CircleImageView imageView, String imagePath, String userName, int type) {
        int facellId = getDefaultFace(type, userName);
        if (TextUtils.isEmpty(imagePath) || !imagePath.equals(Constant.BASE_URL)) {
            if (!TextUtils.isEmpty(imagePath)) {
                Picasso.with(context).load(imagePath).placeholder(R.drawable.default_avatar).error(facellId).into(imageView);
            } else {
                imageView.setText(null);
                imageView.setBackgroundColor(Color.parseColor("#00000000"));
                imageView.setImageResource(facellId);
            }
        } else {
            imageView.setText(null);
            imageView.setBackgroundColor(Color.parseColor("#00000000"));
            imageView.setImageResource(facellId);
        }
    }

    /**
     * Picks a stable default avatar from the name's hash, so the same name always gets the same
     * face. Type 0 uses the student set and any other type the teacher set; an empty name gets
     * face 1 of its set.
     */
    public static int getDefaultFace(int type, String userName) {
        int face;
        if (type == 0) {
            if (TextUtils.isEmpty(userName)) {
                face = R.drawable.defaultface_stu_1;
            } else {
                // Java's % keeps the sign, so data ranges from -4 to 6, and every value outside 1
                // to 5 lands on face 6; a hash of 7 gives 7 % 6 + 1 = 2, so face 2.
                int data = (userName.hashCode() % 6) + 1;
                if (data == 1) {
                    face = R.drawable.defaultface_stu_1;
                } else if (data == 2) {
                    face = R.drawable.defaultface_stu_2;
                } else if (data == 3) {
                    face = R.drawable.defaultface_stu_3;
                } else if (data == 4) {
                    face = R.drawable.defaultface_stu_4;
                } else if (data == 5) {
                    face = R.drawable.defaultface_stu_5;
                } else {
                    face = R.drawable.defaultface_stu_6;
                }
            }
        } else if (TextUtils.isEmpty(userName)) {
            face = R.drawable.defaultface_tea_1;
        } else {
            // Uses the last decimal digit of the hash, which is a digit even for negative hashes:
            // digits 1-2, 3-4, 5-6 and 7-8 map to faces 1 to 4, 9 maps to face 5 and 0 maps to
            // face 6.
            String sI = String.valueOf(userName.hashCode());
            int data = Integer.parseInt(sI.substring(sI.length() - 1));
            if (data == 1 || data == 2) {
                face = R.drawable.defaultface_tea_1;
            } else if (data == 3 || data == 4) {
                face = R.drawable.defaultface_tea_2;
            } else if (data == 5 || data == 6) {
                face = R.drawable.defaultface_tea_3;
            } else if (data == 7 || data == 8) {
                face = R.drawable.defaultface_tea_4;
            } else if (data == 9) {
                face = R.drawable.defaultface_tea_5;
            } else {
                face = R.drawable.defaultface_tea_6;
            }
        }
        return face;
    }

    /**
     * Unlike setHead, an empty path still goes to ImageLoaderUtil with the default face; only a
     * path equal to the bare base URL sets the default face directly.
     */
    public static void setHeadImg(CircleImageView head, String path, int type, String userName) {
        int defaultFace = getDefaultFace(type, userName);
        if (TextUtils.isEmpty(path) || !path.equals(Constant.BASE_URL)) {
            ImageLoaderUtil.Load(path, head, defaultFace);
        } else {
            head.setImageResource(defaultFace);
        }
    }

    /**
     * Deletes the file only when it exists and ignores whether deletion succeeded.
     */
    public static void deleteFile(String compressPath) {
        LogUtil.d("JML", "compressPath = " + compressPath);
        File file = new File(compressPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Estimates the duration of an AMR file by walking its frames from offset 6. It returns
     * ceil(duration / 1000), where duration is built from the frame count and, once a read fails,
     * a term based on file length. The file is opened in "rw" mode, so it must be writable.
     */
    public static int getAmrDuration(File file) throws IOException {
        long duration = -1;
        int[] packedSize = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            long length = file.length();
            int pos = 6;
            int frameCount = 0;
            int packedPos = -1;
            byte[] datas = new byte[1];
            // Each frame's header byte selects its size in packedSize, and the walk jumps that
            // size plus one to the next header. For example, a 38-byte file whose byte at offset 6
            // indexes 7 (size 31) moves pos to 38, counts one frame, then fails to read at 38.
            while (((long) pos) <= length) {
                randomAccessFile.seek((long) pos);
                if (randomAccessFile.read(datas, 0, 1) == 1) {
                    // Masking with 15 keeps the index within the 16-entry table even when the
                    // signed byte sign-extends.
                    packedPos = (datas[0] >> 3) & 15;
                    pos += packedSize[packedPos] + 1;
                    frameCount++;
                } else {
                    // This adds (length - 6) / 650 only when a read fails. In the 38-byte example
                    // that gives 32 / 650 = 0, and the frame term below adds 20, so the result is
                    // ceil(20 / 1000) = 1.
                    if (length > 0) {
                        duration = (length - 6) / 650;
                    } else {
                        duration = 0;
                    }
                    break;
                }
            }
            // When the jumps overshoot the end without a failed read, duration still holds its
            // starting -1 before the frame term is added; a file with no frames skips this term.
            if (packedPos != -1) {
                duration += (long) (frameCount * 20);
            }

            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
            return (int) Math.ceil(((double) duration) / 1000.0d);
        } catch (Throwable th) {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
            throw th;
        }
    }

    /**
     * Writes the bitmap as PNG to fd + bitName + ".png"; fd is joined directly, so it must end
     * with a path separator. A failure to open the file is rethrown, while flush and close
     * failures are only printed.
     */
    public static void saveMyBitmap(String bitName, Bitmap mBitmap, String fd, final String imageUrl) throws IOException {
        File f = new File(fd + bitName + ".png");
        String absolutePath = f.getAbsolutePath();
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        }
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Formats the current time as "yyyyMMddHHmmss" in the default time zone, so two calls within
     * the same second return the same text.
     */
    public static String getCharacterAndNumber() {
        Date curDate = new Date(System.currentTimeMillis());
        return new SimpleDateFormat("yyyyMMddHHmmss").format(curDate);
    }

    /**
     * Timestamp-based name from getCharacterAndNumber, with the same one-second resolution.
     */
    public static String getFileName() {
        return getCharacterAndNumber();
    }

    public static Intent cropImage(String path) {
        Uri uri = Uri.parse("file://" + path);
        LogUtil.d("iamhepath", path);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data set, the cropped bitmap is asked for in the result intent rather than
        // written to a file.
        intent.putExtra("return-data", true);
        return intent;
    }

    /**
     * Re-encodes an image as JPEG at quality 100 into filePath and returns that File. It returns
     * null when the source is missing or cannot be decoded; write errors are only printed and the
     * File is still returned.
     */
    public static File file2file(String file, String filePath) {
        File f = null;
        String buff = file.replace("file://", "");
        File check = new File(buff);
        if (check.exists()) {
            Bitmap bitmap = null;
            try {
                BitmapFactory.Options newOpts = new BitmapFactory.Options();
                newOpts.inJustDecodeBounds = false;
                // RGB_565 uses two bytes per pixel and drops alpha, halving memory compared with
                // ARGB_8888.
                newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                newOpts.inInputShareable = true;
                newOpts.inPurgeable = true;
                bitmap = BitmapFactory.decodeFile(buff, newOpts);
            } catch (Exception e) {
                e.printStackTrace();
                return f;
            }
            if (bitmap == null) {
                return f;
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            f = new File(filePath);
            // An existing target is deleted, and the FileOutputStream below creates it again, so
            // old content never remains.
            if (f.exists()) {
                f.delete();
            } else {
                try {
                    f.createNewFile();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            FileOutputStream fStream = null;
            try {
                fStream = new FileOutputStream(f);
                fStream.write(stream.toByteArray());
                fStream.flush();
                fStream.close();
            } catch (Exception e3) {
                e3.printStackTrace();
            } finally {
                if (fStream != null) {
                    try {
                        fStream.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
            }
            // The decoded bitmap is recycled once its bytes are written, because nothing else
            // holds it.
            bitmap.recycle();
        }
        return f;
    }

    /**
     * Returns "" when the package info cannot be read.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            versionName = manager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns 0 when the package info cannot be read, which BaseActivity-style version comparisons
     * would treat as the oldest version.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            versionCode = manager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Height of the default display in pixels, or 0 when the window service is unavailable.
     */
    public static Integer getWindowMaxH(Context ctx) {
        int heightPixels = 0;
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            heightPixels = wm.getDefaultDisplay().getHeight();
        }
        return Integer.valueOf(heightPixels);
    }

    /**
     * Reads the "data" array from the org.json object, turns it back into text and lets fastjson
     * map each element to clazz. A missing or non-array "data" gives an empty list instead of
     * throwing.
     */
    public static List parseJson2List(JSONObject jsonObject, Class clazz) {
        List beanList;
        try {
            return JSON.parseArray(jsonObject.getJSONArray("data").toString(), clazz);
        } catch (JSONException e) {
            e.printStackTrace();
            beanList = new ArrayList();
        }
        return beanList;
    }

    /**
     * Returns a Picasso transformation that shrinks images to the view's current width while
     * keeping their aspect ratio. For example, a 1000x500 source in a 300-wide view gives 300x150,
     * and sources narrower than the view are left unchanged.
     */
    public static Transformation getTransformation(final ImageView view) {
        return new Transformation() {
            public Bitmap transform(Bitmap source) {
                int targetWidth = view.getWidth();
                if (source.getWidth() != 0 && source.getWidth() >= targetWidth) {
                    double aspectRatio = ((double) source.getHeight()) / ((double) source.getWidth());
                    int targetHeight = (int) (((double) targetWidth) * aspectRatio);
                    // A view not yet laid out has width 0, so the source is returned unscaled
                    // instead of creating an empty bitmap.
                    if (targetHeight == 0 || targetWidth == 0) {
                        return source;
                    }
                    Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                    // Picasso expects the input to be recycled whenever a new bitmap is returned,
                    // but not when the same one is passed back.
                    if (result != source) {
                        source.recycle();
                    }
                    return result;
                }
                return source;
            }

            // The key includes the view width, so cached results for different widths stay apart.
            public String key() {
                return "transformation desiredWidth" + view.getWidth();
            }
        };
    }

    /**
     * Shows a copy popup anchored to the text view, shifted 220 px up, and copies the view's
     * current text when tapped.
     */
    public static void showCopy(final Context mContext, final TextView textView) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.copy_item, null, false);
        // Passing true makes the popup focusable, so outside touches can dismiss it.
        final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background keeps the popup from drawing its own frame around the copy_item
        // layout.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        if (!(window instanceof PopupWindow)) {
            window.showAsDropDown(textView, 0, -220);
        } else {
            VdsAgent.showAsDropDown(window, textView, 0, -220);
        }
        contentView.findViewById(R.id.copy_tv).setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", textView.getText().toString());
                cm.setPrimaryClip(mClipData);
                ToastUtil.getInstance().showMyToast("复制成功");
                window.dismiss();
            }
        });
    }

    /**
     * Copies the text view's current text to the clipboard with the label "Label" and confirms
     * with a toast, without the popup step of showCopy.
     */
    public static void CopyText(Context mContext, TextView textView) {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", textView.getText().toString());
        cm.setPrimaryClip(mClipData);
        ToastUtil.getInstance().showMyToast("复制成功");
    }

    /**
     * Shows or hides the shared loading dialog on the activity's UI thread. Showing while one is
     * already visible does nothing, so repeated shows do not stack dialogs.
     */
    public static void showDialog(final Activity activity, boolean isShow) {
        if (isShow) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // A dialog that exists but is no longer showing is replaced, so the new one
                    // belongs to the activity passed in.
                    if (Utils.mLoadingDialog == null || !Utils.mLoadingDialog.isShowing()) {
                        Utils.mLoadingDialog = new LoadingDialog(activity);
                        Utils.mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
                    }
                }
            });
        } else {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Dismisses whichever dialog is stored, even if another activity created it,
                    // and requires that a show happened first so the field is set.
                    Utils.mLoadingDialog.dismiss();
                }
            });
        }
    }
}
