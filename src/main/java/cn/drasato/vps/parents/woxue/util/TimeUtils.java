package cn.drasato.vps.parents.woxue.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the shop: request times for signatures and the dates of orders.
 */
public class TimeUtils {

    /** The shop server's time format, e.g. "2017-03-20 10:30:00". */
    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** The time in milliseconds as text in the pattern, e.g. "yyyy/MM/dd HH:mm:ss". */
    public static String longToString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** The day of a server time, e.g. "2017-03-20 10:30:00" gives "2017-03-20". */
    public static String getyear(String time) throws ParseException {
        Date date = new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA).parse(time);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
