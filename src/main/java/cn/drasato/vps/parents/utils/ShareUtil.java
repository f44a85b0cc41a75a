/*
 * Shares links and images to QQ, WeChat friends and WeChat Moments through the Umeng share SDK,
 * and records each share in analytics, and it also saves bitmaps into the phone's gallery. The
 * constructor checks once which of the two apps are installed. Each share method reads those flags
 * and shows a toast if the app is missing. Otherwise it logs a social event and an app statistics
 * record, then either opens a share panel (setShareURL) or shares straight to one platform. The
 * link shares all reuse a cached default thumbnail file, while saveImageToGallery and fileScan are
 * static and need no instance.
 */
package cn.drasato.vps.parents.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.StatisticBean;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class ShareUtil {

    /**
     * Every share call casts this to Activity, so the constructor must be given an Activity, not
     * an application context.
     */
    private Context mContext;
    /**
     * Thumbnail file of the most recent link share; setShareURL and each shareUrlby method
     * overwrite it before use.
     */
    private File thumbFile;
    /**
     * The defaults of true are replaced in the constructor, so these flags reflect the install
     * state at construction time, not at share time.
     */
    private Boolean showQQ = true;
    private Boolean showWeixin = true;

    /**
     * Queries the SDK for both apps once; a later install or uninstall is not seen until a new
     * ShareUtil is made.
     */
    public ShareUtil(Context context) {
        mContext = context;
        showQQ = UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.QQ);
        showWeixin = UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.WEIXIN);
    }

    /**
     * Builds a web link card and opens a panel with three platforms; draw is a drawable resource
     * id for the thumbnail, or -1 for the default icon.
     */
    public void setShareURL(String title, String content, String url, int draw, final String classCode, final String type){
        // With -1 the default icon is cached under the same fixed file name that the shareUrlby
        // methods use, so all of them share one file.
        if (draw == -1) {
            thumbFile = new File(new FileDirUtil().getImagesDir2() + "222" + ".jpg");
            // The file is written only once; later calls reuse it, so changing the drawable's
            // image has no effect while the old file exists.
            if (!thumbFile.exists()) {
                ImageUp.bitmap2file(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_iconwhite), thumbFile.getAbsolutePath());
            }
        } else {
            // The resource id becomes the file name, e.g. draw 2131165300 gives "<images
            // dir>2131165300.jpg", one cached file per drawable.
            thumbFile = new File(new FileDirUtil().getImagesDir2() + draw + ".jpg");
            if (!thumbFile.exists()) {
                ImageUp.bitmap2file(BitmapFactory.decodeResource(mContext.getResources(), draw), thumbFile.getAbsolutePath());
            }
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(mContext, thumbFile));  //缩略图
        web.setDescription(content);//描述
        // Only WeChat, WeChat Moments and QQ are offered; analytics happen in onStart, once the
        // user has picked one.
        new ShareAction((Activity) mContext).setDisplayList(SHARE_MEDIA.WEIXIN
                , SHARE_MEDIA.WEIXIN_CIRCLE
                , SHARE_MEDIA.QQ
        )
                .withMedia(web)
                .setCallback(new UMShareListener() {
                                 @Override
                                 public void onStart(SHARE_MEDIA share_media) {
                                     // A missing app only raises a toast here and records nothing;
                                     // the install flags come from the constructor.
                                     if (!showQQ && share_media == SHARE_MEDIA.QQ) {
                                         alert("你还没有安装QQ");
                                     } else if (!showWeixin && (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN)) {
                                         alert("你还没有安装微信");
                                     } else {
                                         UMPlatformData mPlatformData = null;
                                         if (share_media == SHARE_MEDIA.QQ) {
                                             mPlatformData = new UMPlatformData(UMPlatformData.UMedia.TENCENT_QQ, "YOUR_QQ_APP_ID");
                                             // Event and statistics are sent only for a non-empty
                                             // type, e.g. type "video" gives event "qqvideo" and
                                             // statistics tag "qq|video"; the social event below
                                             // is sent either way.
                                             if (!TextUtils.isEmpty(type)) {
                                                 MobclickAgent.onEvent(mContext, "qq" + type);
                                                 Utils.statistics(mContext, new StatisticBean("APshare", SharePrefUtil.getStr("user_id"),
                                                         classCode, "qq|" + type));
                                             }
                                         } else if (share_media == SHARE_MEDIA.WEIXIN) {
                                             mPlatformData = new UMPlatformData(UMPlatformData.UMedia.WEIXIN_FRIENDS, "YOUR_WEIXIN_APP_ID");
                                             if (!TextUtils.isEmpty(type)) {
                                                 MobclickAgent.onEvent(mContext, "weixin" + type);
                                                 Utils.statistics(mContext, new StatisticBean("APshare", SharePrefUtil.getStr("user_id"),
                                                         classCode, "weixin|" + type));
                                             }
                                         } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                             mPlatformData = new UMPlatformData(UMPlatformData.UMedia.WEIXIN_CIRCLE, "YOUR_WEIXIN_APP_ID");
                                             if (!TextUtils.isEmpty(type)) {
                                                 MobclickAgent.onEvent(mContext, "peng_you_quan" + type);
                                                 Utils.statistics(mContext, new StatisticBean("APshare", SharePrefUtil.getStr("user_id"),
                                                         classCode, "peng_you_quan|" + type));
                                             }
                                         }
                                         // The panel offers only the three platforms handled
                                         // above, so one branch has set mPlatformData before it is
                                         // used here.
                                         mPlatformData.setGender(UMPlatformData.GENDER.MALE);
                                         mPlatformData.setWeiboId("weiboId");
                                         MobclickAgent.onSocialEvent(mContext, mPlatformData);
                                     }
                                 }

                                 // Results, errors and cancels are ignored, so analytics count
                                 // started shares, not completed ones.
                                 @Override
                                 public void onResult(SHARE_MEDIA share_media) {

                                 }

                                 @Override
                                 public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                 }

                                 @Override
                                 public void onCancel(SHARE_MEDIA share_media) {

                                 }
                             }
                ).open();
    }

    /**
     * Toasts go through the shared ToastUtil singleton, which skips blank text.
     */
    public void alert(String text) {
        ToastUtil.getInstance().showMyToast(text);
    }


    /**
     * Shares an image file straight to QQ with the fixed text "VPS" and no panel; the analytics
     * are recorded before the share starts, whatever its outcome.
     */
    public void shareImagebyQQ(File file, String classCode, String type) {
        if (!showQQ) {
            alert("你还没有安装QQ");
        } else {
            UMPlatformData mPlatformData = new UMPlatformData(UMPlatformData.UMedia.TENCENT_QQ, "YOUR_QQ_APP_ID");
            mPlatformData.setGender(UMPlatformData.GENDER.MALE);
            mPlatformData.setWeiboId("weiboId");
            MobclickAgent.onSocialEvent(mContext, mPlatformData);
            // Unlike setShareURL, type is not checked, so a null type is concatenated as "null",
            // giving event "qqnull".
            MobclickAgent.onEvent(mContext, "qq" + type);
            Utils.statistics(mContext, new StatisticBean("APshare", SharePrefUtil.getStr("user_id"),
                    classCode, "qq|" + type));
            // share() sends straight to the set platform, whereas open() in setShareURL shows the
            // chooser.
            new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.QQ).withText("VPS").withMedia(new UMImage(mContext, file)).setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {

                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {

                }
            }).share();
        }
    }

    /**
     * Same flow as shareImagebyQQ, with WeChat friends and the "weixin" prefix; it uses the WeChat
     * install flag.
     */
    public void shareImagebyWeiXin(File file, String classCode, String type) {
        if (!showWeixin) {
            alert("你还没有安装微信");
        } else {
            UMPlatformData mPlatformData = new UMPlatformData(UMPlatformData.UMedia.WEIXIN_FRIENDS, "YOUR_WEIXIN_APP_ID");
            mPlatformData.setGender(UMPlatformData.GENDER.MALE);
            mPlatformData.setWeiboId("weiboId");
            MobclickAgent.onSocialEvent(mContext, mPlatformData);
            MobclickAgent.onEvent(mContext, "weixin" + type);
            Utils.statistics(mContext, new StatisticBean("APshare", SharePrefUtil.getStr("user_id"),
                    classCode, "weixin|" + type));
            new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.WEIXIN).withText("VPS").withMedia(new UMImage(mContext, file)).setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {

                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {

                }
            }).share();
        }
    }

    /**
     * Same flow for WeChat Moments, using the WeChat install flag, since Moments runs inside
     * WeChat, and the "peng_you_quan" prefix.
     */
    public void shareImagebyCircle(File file, String classCode, String type) {
        if (!showWeixin) {
            alert("你还没有安装微信");
        } else {
            UMPlatformData mPlatformData = new UMPlatformData(UMPlatformData.UMedia.WEIXIN_CIRCLE, "YOUR_WEIXIN_APP_ID");
            mPlatformData.setGender(UMPlatformData.GENDER.MALE);
            mPlatformData.setWeiboId("weiboId");
            MobclickAgent.onSocialEvent(mContext, mPlatformData);
            MobclickAgent.onEvent(mContext, "peng_you_quan" + type);
            Utils.statistics(mContext, new StatisticBean("APshare", SharePrefUtil.getStr("user_id"),
                    classCode, "peng_you_quan|" + type));
            new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withText("VPS").withMedia(new UMImage(mContext, file)).setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {

                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {

                }
            }).share();
        }
    }

    /**
     * Shares a link card straight to QQ; only the social event and statistics record are sent, no
     * MobclickAgent.onEvent as in the image shares.
     */
    public void shareUrlbyQQ(String urlStr, String text, String classCode, String type) {
        if (!showQQ) {
            alert("你还没有安装QQ");
        } else {
            UMPlatformData mPlatformData = new UMPlatformData(UMPlatformData.UMedia.TENCENT_QQ, "YOUR_QQ_APP_ID");
            mPlatformData.setGender(UMPlatformData.GENDER.MALE);
            mPlatformData.setWeiboId("weiboId");
            MobclickAgent.onSocialEvent(mContext, mPlatformData);
            Utils.statistics(mContext, new StatisticBean("APshare", SharePrefUtil.getStr("user_id"),
                    classCode, "qq|" + type));

            // Always uses the cached default icon; there is no parameter to pick another
            // thumbnail.
            thumbFile = new File(new FileDirUtil().getImagesDir2() + "222" + ".jpg");
            if (!thumbFile.exists()) {
                ImageUp.bitmap2file(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_iconwhite), thumbFile.getAbsolutePath());
            }
            UMWeb web = new UMWeb(urlStr);
            // The same text serves as both title and description.
            web.setTitle(text);//标题
            web.setThumb(new UMImage(mContext, thumbFile));  //缩略图
            web.setDescription(text);//描述
            // No callback is set, so the outcome of the share is not observed.
            new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.QQ).withMedia(web).share();
        }
    }

    /**
     * Same as shareUrlbyQQ, targeting WeChat friends with the "weixin|" statistics tag.
     */
    public void shareUrlbyWeiXin(String urlStr, String text, String classCode, String type) {
        if (!showWeixin) {
            alert("你还没有安装微信");
        } else {
            UMPlatformData mPlatformData = new UMPlatformData(UMPlatformData.UMedia.WEIXIN_FRIENDS, "YOUR_WEIXIN_APP_ID");
            mPlatformData.setGender(UMPlatformData.GENDER.MALE);
            mPlatformData.setWeiboId("weiboId");
            MobclickAgent.onSocialEvent(mContext, mPlatformData);
            Utils.statistics(mContext, new StatisticBean("APshare", SharePrefUtil.getStr("user_id"),
                    classCode, "weixin|" + type));

            thumbFile = new File(new FileDirUtil().getImagesDir2() + "222" + ".jpg");
            if (!thumbFile.exists()) {
                ImageUp.bitmap2file(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_iconwhite), thumbFile.getAbsolutePath());
            }
            UMWeb web = new UMWeb(urlStr);
            web.setTitle(text);//标题
            web.setThumb(new UMImage(mContext, thumbFile));  //缩略图
            web.setDescription(text);//描述

            new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).share();
        }
    }

    /**
     * Same as shareUrlbyQQ, targeting WeChat Moments with the "peng_you_quan|" statistics tag.
     */
    public void shareUrlbyCircle(String urlStr, String text, String classCode, String type) {
        if (!showWeixin) {
            alert("你还没有安装微信");
        } else {
            UMPlatformData mPlatformData = new UMPlatformData(UMPlatformData.UMedia.WEIXIN_CIRCLE, "YOUR_WEIXIN_APP_ID");
            mPlatformData.setGender(UMPlatformData.GENDER.MALE);
            mPlatformData.setWeiboId("weiboId");
            MobclickAgent.onSocialEvent(mContext, mPlatformData);
            Utils.statistics(mContext, new StatisticBean("APshare", SharePrefUtil.getStr("user_id"),
                    classCode, "peng_you_quan|" + type));

            thumbFile = new File(new FileDirUtil().getImagesDir2() + "222" + ".jpg");
            if (!thumbFile.exists()) {
                ImageUp.bitmap2file(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_iconwhite), thumbFile.getAbsolutePath());
            }
            UMWeb web = new UMWeb(urlStr);
            web.setTitle(text);//标题
            web.setThumb(new UMImage(mContext, thumbFile));  //缩略图
            web.setDescription(text);//描述
            new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).share();
        }
    }

    /**
     * 保存图片至照相机目录
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // The capacity matches the nine values put below.
        ContentValues values = new ContentValues(9);
        // Current time in milliseconds names the image, e.g. 1700000000000 gives
        // "1700000000000.jpg"; two saves in one millisecond would get the same name.
        String filename = System.currentTimeMillis() + "";
        values.put(MediaStore.Images.Media.TITLE, filename);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.Media.DESCRIPTION, "test");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.ORIENTATION, 0);
        String CAMERA_IMAGE_BUCKET_NAME = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/";
        // A DCIM path without "Camera" gets "Camera/" appended, e.g. ".../DCIM/" becomes
        // ".../DCIM/Camera/".
        if (!CAMERA_IMAGE_BUCKET_NAME.contains("Camera")) {
            CAMERA_IMAGE_BUCKET_NAME = CAMERA_IMAGE_BUCKET_NAME + "Camera/";
        }
        File cameraFile = new File(CAMERA_IMAGE_BUCKET_NAME);
        // If the Camera folder does not exist, it falls back to the DCIM root, creating it when
        // needed; the Camera folder itself is never created.
        if (!cameraFile.exists()) {
            CAMERA_IMAGE_BUCKET_NAME = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/";
            cameraFile = new File(CAMERA_IMAGE_BUCKET_NAME);
            if (!cameraFile.exists()) {
                cameraFile.mkdirs();
            }
        }
        // The bucket id is the hash code of the chosen directory path string, trailing slash
        // included.
        String CAMERA_IMAGE_BUCKET_ID = String.valueOf(CAMERA_IMAGE_BUCKET_NAME.hashCode());
        cameraFile.getName().toLowerCase();
        // The file path recorded here must match the path passed to fileScan at the end.
        values.put("_data", CAMERA_IMAGE_BUCKET_NAME + filename + ".jpg");
        values.put("bucket_id", CAMERA_IMAGE_BUCKET_ID);
        values.put("bucket_display_name", cameraFile.getName().toLowerCase());
        // The MediaStore insert creates the row; the image bytes are written through the returned
        // URI.
        Uri url = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream imageOut = context.getContentResolver().openOutputStream(url);
            // Quality 100 is the highest JPEG quality.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, imageOut);
            imageOut.close();
            // The bitmap is recycled after saving, so callers must not draw or reuse it
            // afterwards.
            bmp.recycle();
            ToastUtil.getInstance().showMyToast("保存成功！");
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e("TAG", "exception while writing image");
            ToastUtil.getInstance().showMyToast("保存失败！");
        }
        // The scan is requested after the try block, so it runs even when writing failed.
        fileScan(context, CAMERA_IMAGE_BUCKET_NAME + filename + ".jpg");
    }

    public static void fileScan(Context context, String fileName) {
        Uri data = Uri.parse("file://" + fileName);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
    }
}
