/*
 * Shows an image in an ImageView, either a local resource set directly or a URL loaded through
 * Glide.
 */
package com.dramevel.koo_core.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImgUtils {

    public static void load(Context context, int resId, ImageView imageView) {
        imageView.setImageResource(resId);
    }

    public static void disPlayImage(String url, ImageView imageView) {
        // Glide ties the request to the view's context and follows that context's lifecycle.
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
