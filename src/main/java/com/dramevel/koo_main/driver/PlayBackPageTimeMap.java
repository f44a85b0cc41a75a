/*
 * Keeps one process-wide map from playback second, stored as a decimal string, to page id. Callers
 * clear it with initData, record each page change with formatePageTimeData, then call
 * formateOtherData with the total time so that every second from 0 to the total holds the page in
 * effect. getPageId and getPrePageId then look up pages. Map access locks on the shared instance,
 * while alltime is a plain static field.
 */
package com.dramevel.koo_main.driver;

import java.util.HashMap;

public class PlayBackPageTimeMap extends HashMap<String, String> {
    
    private static final long serialVersionUID = 1L;

    private static PlayBackPageTimeMap mInstance;

    private static long alltime = 0;

    private PlayBackPageTimeMap() {
        super();
    }

    /**
     * Creates the instance on the first call; the null check is repeated inside the class lock so
     * two threads cannot both create one.
     */
    public static PlayBackPageTimeMap getInstance() {
        if (mInstance == null) {
            synchronized (PlayBackPageTimeMap.class) {
                if (mInstance == null) {
                    mInstance = new PlayBackPageTimeMap();
                }
            }
        }
        return mInstance;
    }

    public static void initData() {
        PlayBackPageTimeMap playBackPageTime = PlayBackPageTimeMap.getInstance();
        // Removes all page entries but leaves alltime at its previous value.
        synchronized (playBackPageTime) { playBackPageTime.clear(); }
    }

    /**
     * 存储时间和页码路径关系
     * 
     * @param sidTime
     * @param pagePath
     */
    public static void formatePageTimeData(long sidTime, String pagePath) {
        PlayBackPageTimeMap playBackPageTime = PlayBackPageTimeMap.getInstance();
        // The key is the decimal form of sidTime; recording the same time again replaces the
        // earlier page.
        synchronized (playBackPageTime) { playBackPageTime.put(String.valueOf(sidTime), pagePath); }
    }

    /**
     * 添加无用时间的页码数据
     * 
     * @param totalTime
     */
    public static void formateOtherData(long totalTime) {
        alltime = totalTime;
        PlayBackPageTimeMap playBackPageTime = PlayBackPageTimeMap.getInstance();
        // Page id given to every second before the first recorded change.
        String curPage = "00010001";
        // Runs totalTime + 1 times. A recorded second updates curPage, and an unrecorded one takes
        // the current value. Example: records 0→A and 3→B with totalTime 4 fill 1 and 2 with A and
        // 4 with B.
        for (long i = 0; i <= totalTime; i++) {
            String stri = String.valueOf(i);
            synchronized (playBackPageTime) {
                if (playBackPageTime.containsKey(stri)) {
                    curPage = playBackPageTime.get(stri);
                } else {
                    playBackPageTime.put(stri, curPage);
                }
            }
        }
    }
    
    /**
     * 该时间段下，对应的页码id
     * @param indexTime
     * @return
     */
    public static String getPageId(String indexTime) {
        long pageTime = Long.parseLong(indexTime);
        // Clamps times past the end: with alltime 100, "150" looks up "100". An unclamped string
        // is used as the key unchanged, so "07" finds nothing while "7" does; a non-numeric string
        // makes parseLong throw NumberFormatException.
        if (pageTime > alltime) {
            indexTime = String.valueOf(alltime);
        }
        PlayBackPageTimeMap playBackPageTime = PlayBackPageTimeMap.getInstance();
        synchronized (playBackPageTime) {
            if (playBackPageTime.containsKey(indexTime)) {
                return playBackPageTime.get(indexTime);
            } else {
                return null;
            }
        }
    }

    /**
     * 获取上一页码Id
     * 
     * @param indexTime
     * @return
     */
    public static String getPrePageId(String indexTime) {
        // Scans backward from the second before indexTime to the nearest key, returning null for 0
        // or below or when nothing is found. Once formateOtherData has filled the map, "5" returns
        // the page at "4".
        long time = Long.parseLong(indexTime);
        if (time > 0) {
            PlayBackPageTimeMap playBackPageTime = PlayBackPageTimeMap.getInstance();
            time--;
            while(time >= 0)
            {
                synchronized (playBackPageTime) {
                    if (playBackPageTime.containsKey(String.valueOf(time))) {
                        return playBackPageTime.get(String.valueOf(time));
                    }
                }
                time--;
            }
            return null;
        } else {
            return null;
        }
    }
}
