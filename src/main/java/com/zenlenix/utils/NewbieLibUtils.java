/*
 * Keeps the local patch folder, the patch config file path and the remote config URL, chosen by
 * initConfig from the app's package name. The paths start under a hidden folder on external
 * storage, and initConfig moves them into a role subfolder.
 */
package com.zenlenix.utils;

import android.content.Context;
import android.os.Environment;

/**
 * 
 * 新人类底层相关的常用方法。
 * 
 */
public class NewbieLibUtils {

	private static String APATCH_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/.update";

	// 补丁配置文件路径
	private static String APATCH_NAME = APATCH_PATH + "/default.config";

	private static String packageName;

	/** 区分教师 还是学生 加载不同的配置地址 **/
	private static String apatchUrl;

	/**
	 * 初始化地址，用包名作来判断是教师还是学生端
	 * 
	 * @param context
	 */
	public static void initConfig(Context context) {
		packageName = context.getPackageName();
		// Any other package name leaves apatchUrl null and the default paths unchanged.
		if (packageName.equals("com.drasato.ucan")) {
			apatchUrl = "https://config.example/Android/Student/student.config";

			// The folder is extended first so that the config file path is built inside it, giving
			// <storage>/.update/student/student.config.
			NewbieLibUtils.APATCH_PATH = NewbieLibUtils.APATCH_PATH + "/student";
			NewbieLibUtils.APATCH_NAME = NewbieLibUtils.APATCH_PATH + "/student.config";
		} else if (packageName.equals("com.drasato.upoc.teacher")) {
			apatchUrl = "https://config.example/Android/Teacher/teacher.config";

			NewbieLibUtils.APATCH_PATH = NewbieLibUtils.APATCH_PATH + "/teacher";
			NewbieLibUtils.APATCH_NAME = NewbieLibUtils.APATCH_PATH + "/teacher.config";
		}
	}

}
