/*
 * Helpers for the school list's index letters, readable file sizes and opening a downloaded file
 * in another app.
 */
package cn.drasato.vps.parents.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 学校列表的索引字母、文件大小和打开本地文件
 */
public class Util {

    /**
     * 拼音的索引字母：A-Z 大写，"@" 原样返回，其他（包括 null 和空串）为 "#"
     */
    public static String getFirst(String pinyin) {
        if (pinyin == null || pinyin.length() == 0) {
            return "#";
        }
        String first = pinyin.substring(0, 1).toUpperCase();
        // The letter is uppercased first, so "beijing" gives "B". A digit or a Chinese character
        // gives "#".
        if (first.matches("[A-Z]") || first.equals("@")) {
            return first;
        }
        return "#";
    }

    public static String formatFileSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    /**
     * 用系统中能打开该类型的应用打开文件，没有时提示
     *
     * @param fileId 文件的编号，这里不用
     */
    public static void openLocalFile(Context context, String path, long fileId) {
        File file = new File(path);
        // The extension comes from the file URI string. A name without an extension gives "",
        // whose lookup yields null and then the wildcard type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a context that is not an activity start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(file), mimeType == null ? "*/*" : mimeType);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.getInstance().showMyToast("没有可以打开该文件的应用");
        }
    }
}
