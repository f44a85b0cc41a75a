package cn.drasato.vps.parents.upoc.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a photo with the camera for a screen and hands back the path of the saved picture. The
 * screen forwards its onActivityResult here.
 */
public class SelectPhotoTool {

    private static final int REQUEST_TAKE_PHOTO = 3001;
    /** Pictures are read at most this many pixels wide or high. */
    private static final int MAX_SIDE = 1280;

    private final Activity activity;
    /** Whether a taken photo is cut to a centred square. */
    private boolean userCrop;
    /** Whether one picture at most is chosen at a time. */
    private boolean oneSelect;

    public SelectPhotoTool(Activity activity) {
        this.activity = activity;
    }

    public void setUserCrop(boolean userCrop) {
        this.userCrop = userCrop;
    }

    public void setOneSelect(boolean oneSelect) {
        this.oneSelect = oneSelect;
    }

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (Exception e) {
            Toast.makeText(activity, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The path of the photo the camera returned, saved as a JPEG file, or "" when the result is
     * not a taken photo.
     */
    public String onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_TAKE_PHOTO || resultCode != Activity.RESULT_OK || data == null) {
            return "";
        }
        Bitmap bitmap = null;
        Bundle extras = data.getExtras();
        if (extras != null && extras.get("data") instanceof Bitmap) {
            bitmap = (Bitmap) extras.get("data");
        }
        if (bitmap == null) {
            return "";
        }
        if (userCrop) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        }
        File dir = activity.getExternalFilesDir("photo");
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return file.getAbsolutePath();
    }

    /** The picture at path, scaled down to at most MAX_SIDE pixels a side, or null if unreadable. */
    public static Bitmap file2bitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
