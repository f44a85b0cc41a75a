/*
 * Prepares local pictures for display and upload. decodeSampled picks a power-of-two sample size
 * from getBitmapSize's bounds-only read. revitionImageSizeHD then turns the picture upright by
 * readPictureDegree, scales its longest side to 1280 with zoomImg and writes a JPEG through
 * bitmap2file. loadImg shows a rotated copy itself and keeps it in the shared bitmaps list until
 * recycle() frees every kept bitmap, so a screen using loadImg calls recycle() when it closes.
 */
package cn.drasato.vps.parents.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片的压缩、旋转、缩放和保存
 */
public class ImageUp {

    /** 最长边，上传前压缩到这个尺寸以内 */
    private static final int MAX_SIZE_HD = 1280;

    /** loadImg 生成的位图，页面关闭时 recycle() 释放 */
    private static final List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    /**
     * 把位图保存为 JPEG 文件，失败时返回 null
     */
    public static File bitmap2file(Bitmap bitmap, String path) {
        File file = new File(path);
        // A bare file name has no parent, so there is no folder to create.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 图片的 [宽, 高]，不解码像素
     */
    public static List<Integer> getBitmapSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        List<Integer> sizes = new ArrayList<Integer>();
        // When the file can't be decoded, BitmapFactory leaves both values at -1.
        sizes.add(options.outWidth);
        sizes.add(options.outHeight);
        return sizes;
    }

    /**
     * 本地图片需要旋转时在这里旋转后显示，返回 false；其他情况返回 true，由调用方加载
     */
    public static boolean loadImg(ImageView imageView, String path, int degree) {
        // A zero degree, a null path or a missing file return true, so the caller loads the path
        // the usual way.
        if (degree == 0 || path == null || !new File(path).exists()) {
            return true;
        }
        Bitmap bitmap = decodeSampled(path, MAX_SIZE_HD);
        if (bitmap == null) {
            return true;
        }
        Bitmap rotated = rotate(bitmap, degree);
        // Kept so that recycle() can free it later.
        bitmaps.add(rotated);
        imageView.setImageBitmap(rotated);
        return false;
    }

    /**
     * EXIF 中记录的旋转角度，读不到时为 0
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Only the three plain rotations map to degrees; mirrored or unknown orientations give
            // 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static void recycle() {
        for (Bitmap bitmap : bitmaps) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmaps.clear();
    }

    /**
     * 把 src 压缩到最长边 1280 以内、按 EXIF 转正后存为 dst
     */
    public static File revitionImageSizeHD(String src, String dst) throws IOException {
        Bitmap bitmap = decodeSampled(src, MAX_SIZE_HD);
        if (bitmap == null) {
            throw new IOException("cannot decode " + src);
        }
        // EXIF is read from src because the decoded bitmap carries no orientation, and rotating
        // after sampling works on the smaller bitmap.
        int degree = readPictureDegree(src);
        if (degree != 0) {
            bitmap = rotate(bitmap, degree);
        }
        // Sampling only halves, so the result can still exceed 1280. A 3000-wide picture decodes
        // at sample 2 to 1500 pixels, then scales by 1280/1500 to 1280.
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (max > MAX_SIZE_HD) {
            bitmap = zoomImg(bitmap, (float) MAX_SIZE_HD / max);
        }
        File file = bitmap2file(bitmap, dst);
        bitmap.recycle();
        if (file == null) {
            throw new IOException("cannot write " + dst);
        }
        return file;
    }

    public static Bitmap zoomImg(Bitmap bitmap, double scale) {
        Matrix matrix = new Matrix();
        matrix.postScale((float) scale, (float) scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static Bitmap rotate(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static Bitmap decodeSampled(String path, int maxSize) {
        List<Integer> sizes = getBitmapSize(path);
        int sample = 1;
        // The sample doubles only while the next halving still leaves the longest side at least
        // maxSize. For 3000: 3000/2=1500 ≥ 1280 gives sample 2, and 3000/4=750 stops. Unreadable
        // bounds of -1 keep sample 1.
        while (Math.max(sizes.get(0), sizes.get(1)) / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
