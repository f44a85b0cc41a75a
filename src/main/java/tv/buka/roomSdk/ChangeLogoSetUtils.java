/*
 * Process-wide static flags plus an SMS code string and an update app id, with no behaviour.
 */
package tv.buka.roomSdk;

public class ChangeLogoSetUtils {
    public static boolean isStart = false;
    public static boolean isAuthentication = false;
    public static boolean isCustomizedLogin = false;
    public static final String SMS_CODE = "8";
    public static boolean isCustomizedSms = false;
    public static int UPDATE_VERSION_APPID = 1;
}
