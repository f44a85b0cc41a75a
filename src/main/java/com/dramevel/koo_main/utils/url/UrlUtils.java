/*
 * Builds RTMP play URLs and "/mediaserver/" stream names from server address parts, and picks
 * local paths for MP4 playback and downloads. The stream-name methods return the path that the
 * three-argument GetMediaUrl appends after ip and port.
 */
package com.dramevel.koo_main.utils.url;

import android.app.ActivityManager;
import android.content.Context;

import com.dramevel.koo_core.utils.StringUtils;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.constant.SysConstant;
import com.dramevel.koo_main.utils.StatusUtils;

/**
 * url获取公共类
 */
public class UrlUtils {
    /*
    * 拼接成rtmp的Url
    */
    public static String GetMediaUrl(String ip, int port, String uid, String index, String live, String params) {
        return "rtmp://" + ip + ":" + port + "/mediaserver/" + live + uid + index + params;

    }

    public static String GetMediaUrl(String ip, int port, String streamName) {
        String url;
        // streamName is expected to start with "/", as GetStreamName and getStreamName produce.
        url ="rtmp://" + ip + ":" +  port + streamName;
        if(StatusUtils.isNeedFreePlay() == true){
            //免流地址
            url = "rtmp://freeplay.live.example" +streamName;
        }

        return url;
    }

    /**
     * 获得当前播放视频流的name
     * @param uid
     * @param index
     * @param live
     * @return streamName  返回视频的流
     */
    public static  String GetStreamName(String uid , String index , String live, String params) {
        return "/mediaserver/" + live + uid + index + params;
    }

    /**
     * 获得当前播放视频流的name
     * @param name
     * @return /mediaserver/(name)
     */
    public static  String getStreamName(String name) {
        return "/mediaserver/" + name;
    }

    /**
     * 获取mp4播放地址
     * @param classid
     * @param address
     * @param isLocal 是否本地视频缓存
     * @return 播放地址
     */
    public static  String getMp4PlayPath(String classid, String address, boolean isLocal){
        // A local play path is the cache root passed through StringUtils.getForLastSlashPath with
        // classid appended; otherwise address is returned as given.
        return  isLocal ? StringUtils.getForLastSlashPath(SysConstant.localCacheFileRoomPath) + classid:address;
    }

     /**
     * 获取文件下载路径
     * @param context
     * @param localFilePath
     * @return 文件路径
     */
    public static String getFilePath(Context context, String localFilePath){
        String packetName = getAppProcessName(context);
        String customerName = AppManager.getParamModule().getCustomer();

        // Only for the one customer name checked here is the app's external files Download
        // directory built, with the placeholder replaced by the process name; any other customer
        // gets localFilePath back.
        if(customerName.equals("koo")) {
            //应用外部存储下的下载目录
            String fixedPath = "/storage/emulated/0/Android/data/******/files/Download/";
            fixedPath = fixedPath.replace("******", packetName);
            return fixedPath;
        } else {
            return localFilePath;
        }
    }

    /**
    * 获取所在应用程序
    * */
    public static String getAppProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches the current pid; for the main process the name is normally the package name, and
        // "" is returned when no entry matches.
        for(ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()){
            if(info.pid == pid){
                return info.processName;
            }
        }
        return "";
    }

    /**
     * path加上文件夹最后一个"/"
     *
     * @param path 文件夹
     * @return 最终的包路径
     */
    public static String getForLastSlashPath(String path) {
        //如果不为空且文件夹不以"/"结束就加上"/"
        if (!StringUtils.isEmpty(path) && !path.endsWith("/")) {
            // E.g. "a/b" becomes "a/b/"; a path StringUtils.isEmpty reports as empty is returned
            // unchanged.
            path = path + "/";
        }
        return path;
    }
}
