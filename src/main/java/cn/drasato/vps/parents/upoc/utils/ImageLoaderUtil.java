package cn.drasato.vps.parents.upoc.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads pictures into image views through Universal Image Loader, with a picture of our own
 * while loading and when the address is empty or fails.
 */
public class ImageLoaderUtil {

    /** Loads a server picture; defRes shows while loading and on failure. */
    public static void Load(String url, ImageView imageView, int defRes) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defRes)
                .showImageForEmptyUri(defRes)
                .showImageOnFail(defRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        getLoader().displayImage(url, imageView, options);
    }

    /** Loads a local file ("file:/..." uri); failRes shows when it can't be read. */
    public static void LoadLocal(String uri, ImageView imageView, int failRes) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(failRes)
                .showImageOnFail(failRes)
                .cacheInMemory(true)
                .considerExifParams(true)
                .build();
        getLoader().displayImage(uri, imageView, options);
    }

    private static ImageLoader getLoader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(UIUtils.getContext()));
        }
        return loader;
    }
}
