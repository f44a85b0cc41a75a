/*
 * Finds the true pixel size of a whiteboard's background page and publishes it.
 * setImageTrueSizeListener first calls getSize, which registers an ImageIsLocatListener that loads
 * the page with Glide. It then settles the page number, scanning local files on a worker thread,
 * and fires that listener; the registration therefore has to come first. On success the size goes
 * into PublicData and then to the caller's listener; on failure the caller gets onLoadFailed.
 */
package com.example.whiteboard.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.whiteboard.PublicData;
import com.example.whiteboard.module.WhiteBoardModle;

import java.io.File;

public class ImageInfo {
    private ImageTrueSizeListener imageTrueSizeListener = null;
    private ImageIsLocatListener imageIsLocatListener;
    /**
     * The handler is bound to the looper of the thread that builds this object, and the worker
     * thread posts isDone through it.
     */
    private Handler handler = new Handler();
    /**
     * Page index substituted into the URL pattern. It stays 1 for remote URLs or when no local
     * page file exists.
     */
    private int pagerNum = 1;

    public String getPageNum(String url, int i) {
        // Left-pads the index to four digits and puts it in place of "xxxx". Example:
        // "page_xxxx.png" with i=7 gives "page_0007.png". Indexes of four or more digits go in
        // unpadded, and a URL without the placeholder is returned unchanged.
        String num = String.valueOf(i);
        if (num.length() == 1) {
            num = "000" + num;
        } else if (num.length() == 2) {
            num = "00" + num;
        } else if (num.length() == 3) {
            num = "0" + num;
        }
        if (url.contains("xxxx")) {
            return url.replace("xxxx", num);
        } else {
            return url;
        }
    }

    public void setImageTrueSizeListener(final ImageTrueSizeListener imageTrueSizeListener, final Context context
            , final WhiteBoardModle nowWhiteBoardModle) {
        this.imageTrueSizeListener = imageTrueSizeListener;
        getSize(imageTrueSizeListener, context, nowWhiteBoardModle.getBKFile());
        final String url = nowWhiteBoardModle.getBKFile();
        if (!url.contains("http://")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final int allPagerNum = Integer.valueOf(nowWhiteBoardModle.getPageCount());
                    for (int i = 0; i < allPagerNum; i++) {
                        if (new File(getPageNum(url, i)).exists()) {
                            pagerNum = i;
                            break;
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageIsLocatListener.isDone();
                        }
                    });
                }
            }).start();
        } else {
            imageIsLocatListener.isDone();
        }
    }

    private void getSize(final ImageTrueSizeListener imageTrueSizeListener, final Context context
            , final String url) {
        setImageIsLocatListener(new ImageIsLocatListener() {
            @Override
            public void isDone() {
                Glide.with(context).load(getPageNum(url, pagerNum)).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        if (imageTrueSizeListener != null) {
                            imageTrueSizeListener.onLoadFailed(e, errorDrawable);
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        int Pagewidth = bitmap.getWidth();
                        int Pageheight = bitmap.getHeight();
                        // The sizes are stored before the listener runs, so its getImageTrueSize,
                        // called as (height, width), can already read them from PublicData.
                        PublicData.imageTrueHeight = Pageheight;

                        PublicData.imageTrueWidth = Pagewidth;
                        if (imageTrueSizeListener != null) {
                            imageTrueSizeListener.getImageTrueSize(Pageheight, Pagewidth);
                        }
                    }
                });
            }
        });
    }

    public void setImageIsLocatListener(ImageIsLocatListener imageIsLocatListener) {
        this.imageIsLocatListener = imageIsLocatListener;
    }

    public interface ImageTrueSizeListener {
        void getImageTrueSize(int height, int width);

        void onLoadFailed(Exception e, Drawable errorDrawable);
    }

    public interface ImageIsLocatListener {
        void isDone();
    }

}
