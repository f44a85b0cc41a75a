package tv.buka.roomSdk.util;

/**
 * State shared by the room's screens.
 */
public class ConstantUtil {

    /** True while the screen is off or the room is in the background; going on stage is refused then. */
    public static boolean isScreenOn = false;
    /** True once loginRoom hands the connect listener over to the room. */
    public static boolean isRemoveConnectListener = false;
    /** While true, the video tiles poll the speech levels. */
    public static boolean isInRoom = false;
    /** The user channel sent with the user's extend data. */
    public static String channle = "android";
    /** The network: 0 good, 1 fair, 2 bad. */
    public static int netStatus = 0;
}
