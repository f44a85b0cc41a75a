package com.talrebex.jmedia.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    /**
     * Windows系统下文件名中不允许出现的特殊字符串
     */
    private static final String FILE_NAME_RESERVED = "|\\?*<\":>+[]/'";


    /**
     * 获取文件的规范路径，失败时返回绝对路径
     *
     * @param path 文件
     * @return 规范路径，文件为null时返回null
     */
    public static String getCanonical(File path) {
        String canonicalPath = null;

        if (null == path) {
            canonicalPath = null;
        } else {
            try {
                // getCanonicalPath resolves links and "." or ".." parts, and can throw
                // IOException.
                canonicalPath = path.getCanonicalPath();
            } catch (IOException e) {
                canonicalPath = path.getAbsolutePath();
            }
        }
        return canonicalPath;
    }

    /**
     * 去掉"file://"前缀并解码路径
     *
     * @param path 路径
     * @return 解码后路径
     */
    public static String getPath(String path) {
        return TextUtils.isEmpty(path) ? null : (path.startsWith("file://") && path.length() > 7) ? Uri.decode(path.substring(7)) : Uri.decode(path);
    }
}
