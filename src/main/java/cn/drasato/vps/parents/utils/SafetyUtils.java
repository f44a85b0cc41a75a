/*
 * Checks a downloaded APK before it is installed. The archive must parse as a package, carry this
 * app's package name, and have signatures equal to those of the installed app.
 */
package cn.drasato.vps.parents.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.Arrays;

/**
 * 升级包校验：包名与本应用相同，且签名与已安装的本应用一致
 */
public class SafetyUtils {

    @SuppressWarnings("deprecation")
    public static boolean checkPagakgeName(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo apkInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (apkInfo == null || !context.getPackageName().equals(apkInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo appInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] apkSignatures = apkInfo.signatures;
            Signature[] appSignatures = appInfo.signatures;
            // Arrays.equals compares element by element in order. An APK with no signatures is
            // refused outright instead of being compared.
            return apkSignatures != null && apkSignatures.length > 0 && Arrays.equals(apkSignatures, appSignatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
