package cn.drasato.vps.parents.upoc.utils;

import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Where downloaded materials are kept, and the MIME type a file is opened with.
 */
public class FileUtils {

    /** The materials folder on external storage (made when missing), or "" without storage. */
    public static String getDownloadDir() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "UPOC" + File.separator + "Download");
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        return dir.getAbsolutePath();
    }

    /** The MIME type of the file's extension, or the wildcard type when it has none or it is unknown. */
    public static String getMIMEType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return "*/*";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return type == null ? "*/*" : type;
    }
}
