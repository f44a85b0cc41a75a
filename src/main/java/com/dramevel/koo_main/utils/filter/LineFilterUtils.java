/*
 * Narrows a list of AddrModule lines by their isp value: to an inclusive range, away from an
 * excluded set, or both, with isExitArray doing the membership test. Each filter removes entries
 * from the list it is given and returns that same list, so the caller's list is changed in place.
 * Looping over a CopyOnWriteArrayList walks a snapshot, which is why calling remove inside the
 * for-each loop still visits every original entry without a ConcurrentModificationException.
 */
package com.dramevel.koo_main.utils.filter;

import com.dramevel.koo_main.module.AddrModule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 线路过滤公共类
 */
public class LineFilterUtils {

    /**
     * 线路过滤过滤掉查询不需要的线路
     *
     * @param serverlist   需要筛选的数据
     * @param expIspArr    不查询的运营商
     * @param minIsp       运营商最小值
     * @param maxIsp       运营商最大值
     * @return 过滤后的线路
     */
    public static  List<AddrModule> filterByIsp(CopyOnWriteArrayList<AddrModule> serverlist, int[] expIspArr, int minIsp, int maxIsp) {
        // Keeps only lines with minIsp <= isp <= maxIsp that are not listed in expIspArr; e.g.
        // isps 1, 2, 3, 5 with range 1..3 and excluded {2} leave 1 and 3.
        for (AddrModule item : serverlist) {
            if (item.getIsp() <= maxIsp && item.getIsp() >= minIsp) {
                if(isExitArray(expIspArr, item.getIsp())){
                    serverlist.remove(item);
                }
            } else{
                serverlist.remove(item);
            }
        }
        return serverlist;
    }

    /**
     * 线路过滤过滤掉查询不需要的线路
     *
     * @param serverlist   需要筛选的数据
     * @param expIspArr    不查询的运营商
     * @return 过滤后的线路
     */
    public static List<AddrModule> filterByExpIsp(CopyOnWriteArrayList<AddrModule> serverlist, int[] expIspArr) {
        // A null or empty expIspArr makes isExitArray false for every line, so nothing is removed.
        for (AddrModule item : serverlist) {
            if(isExitArray(expIspArr, item.getIsp())){
                serverlist.remove(item);
            }
        }
        return serverlist;
    }

    /**
     * 线路过滤过滤掉查询不需要的线路
     *
     * @param serverlist   需要筛选的数据
     * @param minIsp       运营商最小值
     * @param maxIsp       运营商最大值
     * @return 过滤后的线路
     */
    public static List<AddrModule> filterByMinAndMaxIsp(CopyOnWriteArrayList<AddrModule> serverlist, int minIsp, int maxIsp) {
        for (AddrModule item : serverlist) {
            // Both bounds are inclusive; if minIsp > maxIsp no isp can match and every line is
            // removed.
            if (item.getIsp() <= maxIsp && item.getIsp() >= minIsp) {
            } else{
                serverlist.remove(item);
            }
        }
        return serverlist;
    }

    /**
     * 判断isp值是否在数组中存在
     */
    public static boolean isExitArray(int[] arr, int isp) {
        boolean isExit = false;
        // Linear scan that stops at the first match; a null or empty array always yields false.
        if (arr == null || arr.length == 0) {
        } else {
            for (int arrIsp : arr) {
                if (arrIsp == isp) {
                    isExit = true;
                    break;
                }
            }
        }
        return isExit;
    }
}
