/*
 * Static helpers for the UI: they pick a default avatar drawable from a user id, open an http(s)
 * link, enqueue an apk download, mask and check phone numbers, build android.resource URIs, and
 * format audio lengths and timestamps. The methods do not depend on each other and share only the
 * two URI-building constants.
 */
package com.zenlenix.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.example.baselibry.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

	public static final String ANDROID_RESOURCE = "android.resource://";
	public static final String FOREWARD_SLASH = "/";

	public static void CustomEvent(Context context, String id) {
	}

	/**
	 * Identity 1 selects the student set and any other value the teacher set. Within a set, the
	 * last decimal digit of userId.hashCode() picks one of six faces (1-2, 3-4, 5-6, 7-8, 9, 0),
	 * so a given id always maps to the same face. Example: "a".hashCode() is 97, which ends in 7,
	 * so the result is defaultface_stu_4.
	 */
	public static int getDefaultFace(int identity, String userId) {
		int result = 0;
		if (identity == 1) {
			if (TextUtils.isEmpty(userId))
				return R.drawable.defaultface_stu_1;
			int id = userId.hashCode();
			String idString = String.valueOf(id);
			// A negative hash has its minus sign only at the front, so the last character is still
			// a digit.
			int lastDigit = Integer.parseInt(idString.substring(idString.length() - 1));
			switch (lastDigit) {
			case 1:
			case 2:
				result = R.drawable.defaultface_stu_1;
				break;
			case 3:
			case 4:
				result = R.drawable.defaultface_stu_2;
				break;
			case 5:
			case 6:
				result = R.drawable.defaultface_stu_3;
				break;
			case 7:
			case 8:
				result = R.drawable.defaultface_stu_4;
				break;
			case 9:
				result = R.drawable.defaultface_stu_5;
				break;
			default:
				result = R.drawable.defaultface_stu_6;
				break;
			}
		} else {
			if (TextUtils.isEmpty(userId))
				return R.drawable.defaultface_tea_1;
			int id = userId.hashCode();
			String idString = String.valueOf(id);
			int lastDigit = Integer.parseInt(idString.substring(idString.length() - 1));
			switch (lastDigit) {
			case 1:
			case 2:
				result = R.drawable.defaultface_tea_1;
				break;
			case 3:
			case 4:
				result = R.drawable.defaultface_tea_2;
				break;
			case 5:
			case 6:
				result = R.drawable.defaultface_tea_3;
				break;
			case 7:
			case 8:
				result = R.drawable.defaultface_tea_4;
				break;
			case 9:
				result = R.drawable.defaultface_tea_5;
				break;
			default:
				result = R.drawable.defaultface_tea_6;
				break;
			}
		}
		return result;
	}

	public static void openSystemDowload(Context context) {
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

		String url = "https://openbox.mobilem.360.cn/index/d/sid/2583300";

		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		// Saves to upoc/upoc.apk in public external storage, and the notification stays visible
		// after the download completes.
		request.setDestinationInExternalPublicDir("upoc", "upoc.apk");
        request.setTitle("优播课");
        request.setDescription("优播课更新");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		manager.enqueue(request);
	}

	public static void startBrows(Context context, String url) {
		if (TextUtils.isEmpty(url) || (!url.startsWith("http://") && !url.startsWith("https://"))) {
			return;
		}
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	}

	/**
	 * 格式化电话号码， 中间4位数字替换成*号
	 * 
	 * @param pNumber
	 */
	public static String getPhoneReplaceStar(String pNumber) {
		if (TextUtils.isEmpty(pNumber)) {
			return "";
		} else {
			// A digit is starred when three digits come before it and four come after it. An
			// 11-digit number such as 12345678901 becomes 123****8901, and longer runs of digits
			// get more stars.
			return pNumber.replaceAll("(?<=[\\d]{3})\\d(?=[\\d]{4})", "*");
		}
	}
	
	/*
	 * 判断是否为手机号
	 */
	public static boolean isMobileNO(String mobiles) {
		boolean flag = false;
		if (TextUtils.isEmpty(mobiles)) {
			return flag;
		}
		// matches() requires the whole string to fit: 11 digits, starting with 1 and then 3, 4, 5,
		// 7 or 8.
		String regex = "[1][34578]\\d{9}";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(mobiles);
		flag = m.matches();
		return flag;
	}

	public static Uri resourceIdToUri(Context context, int resourceId) {
		return Uri.parse(ANDROID_RESOURCE + context.getPackageName() + FOREWARD_SLASH + resourceId);
	}

	/**
	 * 对秒数进行显示的格式化
	 * 
	 * @param time
	 * @return
	 */
	public static String showAudioTime(int time) {
		String strTime;

		// Under a minute shows seconds only, so 45 gives 45''. Otherwise minutes are not capped
		// and seconds are zero-padded, so 125 gives 2'05''.
		if (time < 60) {
			strTime = time + "''";
		} else {
			int sec = time % 60; // 求出秒数
			if (sec < 10) {
				strTime = time / 60 + "'0" + sec + "''";
			} else {
				strTime = time / 60 + "'" + sec + "''";
			}
		}

		return strTime;

	}

	public static String showTime3(String times) {
		if (times == null) {
			return "";
		}
		String timeStr = "";
		// 将 2015-08-28 10:30:56 转化成日期类型
		SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date ctime = formatter1.parse(times);
			if (ctime != null) {
				// 本条信息的发送时间
				long ctimelong = ctime.getTime();
				SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
				Date ctime2 = new Date(ctimelong);
				timeStr = format.format(ctime2);
			}
		} catch (ParseException e) {
			e.printStackTrace();
			timeStr = times;
		}
		return timeStr;
	}

	public static String showTime(String times) {

		if (times == null) {
			return "";
		}
		String timeStr = "";
		// 将 2015-08-28 10:30:56 转化成日期类型
		SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date ctime = formatter1.parse(times);
			if (ctime != null) {
				// 当前时间
				long nowtimelong = System.currentTimeMillis();
				// 本条信息的发送时间
				long ctimelong = ctime.getTime();
				// 差多少时间
				long result = Math.abs(nowtimelong - ctimelong);
				// Buckets: under 1 s gives 0秒钟内 and under a minute gives N秒钟前, then whole minutes,
				// hours, and days below 30 days. Example: 90 minutes is 5,400,000 ms, which falls
				// in the hours bucket; 5,400,000 / 3,600,000 = 1, so the result is 1小时前.
				if (result < 60 * 1000) {// 一分钟内
					result = result / 1000;
					if (result == 0) {
						timeStr = result + "秒钟内";
					} else {
						timeStr = result + "秒钟前";
					}
				} else if (result >= 60 * 1000 && result < 60 * 1000 * 60) {// 一小时内
					result = result / (60 * 1000);
					timeStr = result + "分钟前";

				} else if (result >= 60 * 1000 * 60 && result < 60 * 1000 * 60 * 24) {// 一天内
					result = result / (60 * 1000 * 60);
					timeStr = result + "小时前";

				} else if (result >= 60 * 1000 * 60 * 24 && result < ((long) 60 * 1000 * 60 * 24 * 30)) {// 一个月内
					result = result / (60 * 1000 * 60 * 24);
					timeStr = result + "天前";

				} else if (result >= ((long) 60 * 1000 * 60 * 24 * 30)) {// 否则直接显示时间
					// Parsing succeeded, so the first 10 characters are the yyyy-MM-dd part.
					timeStr = times.substring(0, 10);
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
			timeStr = times;
		}
		return timeStr;
	}
}
