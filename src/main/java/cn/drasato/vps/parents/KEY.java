/*
 * Holds the string keys and a few values shared across the app. Changing a string changes the key
 * under which data is stored or looked up.
 */
package cn.drasato.vps.parents;

/**
 * All fields are compile-time constants, so classes that use them copy the values in when
 * compiled. Those classes must be recompiled after a value changes.
 */
public class KEY {
    public static final String STUDENT_NUM = "student_num";

    /**
     * 用户ID
     */
    public static final String USER_ID = "user_id";
    /**
     * 用户名(手机号)
     */
    public static final String USER_NAME = "user_name";
    /**
     * 用户密码
     */
    public static final String USER_PWD = "user_pwd";
    /**
     * 是否自动登录
     */
    public static final String AUTO_LOGIN = "auto_login";
    public static final String DESCRIPTOR = "com.umeng.share";
    public static final String SELECTORNUMBER = "isSelectorNumber";
    public static final String SELECTORSCHOOLID = "isSelectorSchoolId";
    public static final String SHOWCLASSCODE = "ShowClassCode";
    public static final String APP_TOKEN = "appToken";

    public static final String ENCODE_PWD = "encode_pwd";
    public static final String ENCODE_USER = "encode_user";
    public static final String SHOW_ALERT = "show_alert";

    //全批score
    public static final String FULL_MARK = "full_mark";

    public static final String VPS_TOKEN = "vpsToken";
    public static final String SIGN = "sign";
    //growth uniqueCode
    public static final String GUID = "guid";

    /**
     * The only int constant in this class, with value 5.
     */
    public static final int PAGE_SIZE = 5;

    public static final String GROWTH_TIMESTAMP = "growth_timestamp";

    public static final String RED = "red";
    public static final String GREEN = "green";


}
