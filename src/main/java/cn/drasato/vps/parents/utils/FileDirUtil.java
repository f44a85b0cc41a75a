/*
 * Hands out the app's named folders under VPSApp.ROOT_DIR through getDir, which makes a folder
 * when it is missing and returns its absolute path ending in "/", so callers can append a file
 * name directly.
 */
package cn.drasato.vps.parents.utils;

import java.io.File;

import cn.drasato.vps.parents.VPSApp;

/**
 * 应用的文件目录，都在 VPSApp.ROOT_DIR 下，返回的目录以 "/" 结尾，不存在时创建
 */
public class FileDirUtil {

    private String getDir(String name) {
        File dir = new File(VPSApp.ROOT_DIR, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }

    /** 压缩、截图等临时图片 */
    public String getImagesDir() {
        return getDir("images");
    }

    /** 分享用的缩略图和拍照图片 */
    public String getImagesDir2() {
        return getDir("images2");
    }

    /** 录音和下载的语音 */
    public String getSoundsDir() {
        return getDir("sounds");
    }

    /** 保存的图片和云盘文件 */
    public String getDownloadDir() {
        return getDir("download");
    }

    public File[] getDownloadFiles() {
        File[] files = new File(getDownloadDir()).listFiles();
        // listFiles gives null when the folder can't be listed, so callers get an empty array and
        // can loop without a null check.
        return files == null ? new File[0] : files;
    }
}
