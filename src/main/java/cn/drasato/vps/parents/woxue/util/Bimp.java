package cn.drasato.vps.parents.woxue.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Pictures of a homework answer: the paths waiting to be sent, and shrinking a photo before it
 * is uploaded.
 */
public class Bimp {

    /** Paths of the pictures waiting to be sent to the teacher. */
    public static List<String> drr = new ArrayList<String>();

    /** The picture at path, halved until neither side exceeds maxSide pixels. */
    public static Bitmap revitionImageSize(String path, int maxSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + path);
        }
        int sample = 1;
        while (options.outWidth / sample > maxSide || options.outHeight / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Writes the picture to path as a JPEG, in place of what was there. */
    public static void saveBitmap2file(Bitmap bitmap, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }
}
