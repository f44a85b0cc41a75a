/*
 * Pulls single fields out of a '|'-separated parameter string by position: 0 is K, 1 the
 * timestamp, 2 the web id, 3 the user name and 4 the web type.
 */
package com.dramevel.koo_core.crypto;

public class ParamsDecode {
    public static String getExStrParames(String paramStr, int nIndex) throws Exception
    {
        // The pipe is escaped because split takes a regex; split also drops trailing empty fields,
        // so "a|b||" gives length 2.
        String [] datay = paramStr.split("\\|");
        // For example, "k|t|w" with index 3 throws, and with index 2 returns "w".
        if((nIndex < 0 || nIndex >= datay.length))
        {
            throw new Exception("参数解析错误");
        }

        return datay[nIndex];
    }

    public static String getWebIdByParams(String paramStr) throws Exception
    {
        return getExStrParames(paramStr,2);
    }

    public static String getKByParams(String paramStr) throws Exception
    {
        return getExStrParames(paramStr,0);
    }

    public static String getTimeStampByParams(String paramStr) throws Exception
    {
        return getExStrParames(paramStr,1);
    }

    public static String getUserNameByParams(String paramStr) throws Exception
    {
        return getExStrParames(paramStr,3);
    }

    public static String getUserWebType(String paramStr) throws Exception
    {
        return getExStrParames(paramStr,4);
    }
}
