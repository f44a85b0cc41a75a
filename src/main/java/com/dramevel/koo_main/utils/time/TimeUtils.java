/*
 * Converts a start timestamp and a count of played seconds into a total "minutes:seconds" string.
 */
package com.dramevel.koo_main.utils.time;

/**
 * 视频回看相关时间的关系公共类
 */
public class TimeUtils {

    /**
     * 根据直播开始时间及已播放的秒数得出当前时间
     * @param start_time 开始时间，格式 "yyyy-MM-dd HH:mm:ss"
     * @param seconds 已经播放的秒数
     * @return "分钟:秒"
     */
    public static String getTimeByStartTimeAndSeconds(String start_time, long seconds) {
        int  newstartSeconds= 0;
        int  newstartMinute = 0;
        int  newstartHours = 0;
        if(start_time == null){
            // A null start_time falls back to a fixed default whose time part is midnight.
            start_time = "2015-08-25 00:00:00";
        }
        String[] startTimeNor = start_time.split(" ");
        // Only the time after the first space is used; a start_time with no space makes
        // startTimeNor[1] throw ArrayIndexOutOfBoundsException.
        String[] startTimeArr = startTimeNor[1].split(":");
        if(startTimeArr.length == 3){
            float startHours = Float.parseFloat(startTimeArr[0]);
            float startMinute = Float.parseFloat(startTimeArr[1]);
            float startSeconds = Float.parseFloat(startTimeArr[2]);

            //开始时间加上已播放秒数，进位换算为时、分、秒
            newstartSeconds = (int) ((startSeconds + seconds) % 60);
            newstartMinute = (int) (((startMinute + Math.floor((startSeconds + seconds) / 60)) % 60));
            // E.g. start 10:05:30 plus 100 seconds: 130 s gives 10 s and carries 2 minutes, 5 + 2
            // = 7 minutes, no hour carry, hours 10.
            newstartHours = (int) ((startHours + Math.floor(( Math.floor((startSeconds + seconds) / 60) + startMinute) / 60)) );
        }
        // Hours are folded into minutes, so the example returns "607:10"; a time part without
        // three pieces leaves all zeros and returns "0:00".
        int  startminutes = newstartMinute + newstartHours * 60 ;
        String newstartSecondsStr = newstartSeconds + "";
        // Pads seconds to two digits.
        if(newstartSecondsStr.length() == 1){
            newstartSecondsStr = "0"+newstartSecondsStr;
        }
        return  startminutes + ":" + newstartSecondsStr;
    }
}
