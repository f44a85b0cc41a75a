/*
 * Checks the server for a newer app version and shows a forced or optional update dialog. It then
 * fetches the download URL, downloads the APK on a background thread behind a progress dialog,
 * verifies it and hands it to the system installer. Control runs forceUpdate, then
 * updateMustDialog or updateDialog, then getUpgradeInfo2, downLoadApk, getFileFromServer and
 * installApk, with each HTTP step continuing inside an IDataCallBack. One shared instance comes
 * from getInstance. Its isDown flag, set while getFileFromServer writes the file, stops
 * forceUpdate from opening another dialog during a download.
 */
package cn.drasato.vps.parents.utils;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.bean.DownloadInfo;
import cn.drasato.vps.parents.bean.UpdateGrade;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UpdateManager {


    /**
     * True while getFileFromServer is downloading. It is written on the thread started by
     * downLoadApk and read from forceUpdate's callback, hence volatile.
     */
    private volatile boolean isDown = false;


    /**
     * The holder class is only loaded on the first call, which gives one lazily created instance
     * without explicit locking.
     */
    public static final UpdateManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final UpdateManager INSTANCE = new UpdateManager();
    }


    /**
     * Posts an empty parameter map to the version-check endpoint. When b is true, an optional
     * update always shows its dialog and a no-upgrade reply is toasted. When b is false, the
     * optional dialog appears only if the "isUpdate" preference is true, and that preference is
     * cleared first so later calls stay quiet until it is set again. A forced update ignores b.
     */
    public void forceUpdate(final Context context,final boolean b) {
        final Map<String, String> params = new HashMap<>();
        HttpUtil.post(context, null, Constant.CHECKVERSION, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object o) {

            }

            @Override
            public void onServerDataCallBack(int code, String msg, Object o) {
                // Code 0 only shows the server message. Any other code has its payload read as an
                // UpdateGrade.
                if (code == 0) {
                    ToastUtil.getInstance().showMyToast(msg);
                } else {
                    UpdateGrade updateGrade = (UpdateGrade)o;
                    if (updateGrade != null) {
                        if("1".equals(updateGrade.getNeedUpgrade())) {
                            // No dialog is shown while a download is running, so a second download
                            // cannot be started from here.
                            if(!isDown){
                                if("1".equals(updateGrade.getMustUpgrade())){
                                    updateMustDialog(context,updateGrade.getContent(),updateGrade.getVersion(),updateGrade.getUrl(),updateGrade.getUpdateBtn(),updateGrade.getUpgradeTitle());
                                }else{
                                    if(b){
                                        updateDialog(context,updateGrade.getContent(),updateGrade.getVersion(),updateGrade.getUrl(),updateGrade.getUpdateBtn(),updateGrade.getCancelBtn(),updateGrade.getUpgradeTitle());
                                    }else{
                                        if( SharePrefUtil.getBoolean("isUpdate")){
                                            SharePrefUtil.setBoolean("isUpdate",false);
                                            updateDialog(context,updateGrade.getContent(),updateGrade.getVersion(),updateGrade.getUrl(),updateGrade.getUpdateBtn(),updateGrade.getCancelBtn(),updateGrade.getUpgradeTitle());
                                        }
                                    }

                                }
                            }

                        } else {
                            // Reached when the server reports that no upgrade is needed.
                            LogUtil.e("TAD","b:"+b);
                            if(b){
                                ToastUtil.getInstance().showMyToast(msg);
                            }
                            if(!b){
                            }
                        }
                    }

                }

            }

            @Override
            public void onServerDataErrorCallBack(int code, String msg) {
                if(!b){
                }
            }
        });
    }


    //强制更新
    public void updateMustDialog(final Context mContext, String content, String version, String url, String updateBtn, String updateTitle) {
        // Empty button text or title fall back to fixed defaults.
        if (TextUtils.isEmpty(updateBtn)) {
            updateBtn = "立即更新";
        }

        if (TextUtils.isEmpty(updateTitle)) {
            updateTitle = "版本更新提醒";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Not cancelable and with a single button, so back presses and outside taps do not close
        // it and the only way on is starting the download.
        builder.setMessage(content)
                .setCancelable(false)
                .setTitle(updateTitle)
                .setNegativeButton(updateBtn, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialogInterface, int i) {
                        VdsAgent.onClick(this, dialogInterface, i);
                        getUpgradeInfo2(mContext);

                    }
                });
        AlertDialog alertDialog = builder.create();
        // The instanceof test is true for any non-null dialog, so display goes through
        // VdsAgent.showDialog. The same holds for the identical checks in updateDialog and
        // downLoadApk.
        if( !(alertDialog instanceof AlertDialog) ){
            alertDialog.show();
        }else{
            VdsAgent.showDialog(alertDialog);
        }
    }

    //普通更新
    public void updateDialog(final Context mContext,String content,String version,String url,String updateBtn,String cancelBtn,String updateTitle){
        // If either button label is empty, both are reset to the defaults, so a custom label is
        // never paired with a default one.
        if(TextUtils.isEmpty(updateBtn)||TextUtils.isEmpty(cancelBtn)){
            updateBtn = "立即更新";
            cancelBtn = "以后再说";
        }

        if(TextUtils.isEmpty(updateTitle)){
            updateTitle = "版本更新提醒";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(content)
                .setCancelable(false)
                .setTitle(updateTitle)
                .setNegativeButton(cancelBtn, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialogInterface, int i) {
                        VdsAgent.onClick(this, dialogInterface, i);
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(updateBtn, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialogInterface, int i) {
                        VdsAgent.onClick(this, dialogInterface, i);
                        // Either result of idDownloadManagerAvailable leads to getUpgradeInfo2 and
                        // its in-app download.
                        if(idDownloadManagerAvailable(mContext)){
                            getUpgradeInfo2(mContext);
                        }else{
                            getUpgradeInfo2(mContext);
                        }
                       dialogInterface.dismiss();

                    }
                });
        AlertDialog alertDialog = builder.create();
        if( !(alertDialog instanceof AlertDialog) ){
            alertDialog.show();
        }else{
            VdsAgent.showDialog(alertDialog);
        }
    }

    /**
     * True only when the system downloads provider package is in none of the three disabled
     * states: disabled by user, disabled, or disabled until used. The state is read again before
     * each test. An exception, such as the package not being installed, gives false, and so does
     * an SDK level below 9.
     */
    private boolean idDownloadManagerAvailable(Context mContext) {
        try {
            if (Build.VERSION.SDK_INT >= 9) {//关闭系统自带下载管理器的时候为2(COMPONENT_ENABLED_STATE_DISABLED)，开启的时候为0(COMPONENT_ENABLED_STATE_DEFAULT)
                int state = mContext.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
                if (state != mContext.getPackageManager().COMPONENT_ENABLED_STATE_DISABLED_USER) {
                    state = mContext.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
                    if (state != mContext.getPackageManager().COMPONENT_ENABLED_STATE_DISABLED) {
                        state = mContext.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
                        if (state != mContext.getPackageManager().COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;

    }


    /**
     * Accepts a URL only if its host, lowercased with Locale.ROOT, equals the fixed domain or ends
     * with a dot followed by that domain. Subdomains pass, while a host that merely ends in the
     * same letters without the dot is rejected. Null or malformed URLs give false.
     */
    private static boolean isUpdateHost(String url) {
        if (url == null) {
            return false;
        }
        try {
            String host = new URL(url).getHost();
            if (host == null) {
                return false;
            }
            host = host.toLowerCase(Locale.ROOT);
            return host.equals("drasato.cn") || host.endsWith(".drasato.cn");
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * context must be a BaseActivity, since it is cast to show a notice before the request. The
     * upgrade-info endpoint is asked with appType "1". On code 1 the payload is read as
     * DownloadInfo, its URL must pass isUpdateHost, and its package name becomes the local file
     * name in downLoadApk. Other codes and error replies do nothing.
     */
    private void getUpgradeInfo2(final Context context) {
        ((BaseActivity) context).alert("准备下载");
        final Map<String, String> params = new HashMap<>();
        params.put("appType", "1");
        HttpUtil.post(context, null, Constant.UPGRADEINFO, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object o) {

            }

            @Override
            public void onServerDataCallBack(int code, String msg, Object o) {
                if (code == 1) {
                    final String url = ((DownloadInfo) o).getDownloadUrl();
                    String packageName = ((DownloadInfo) o).getPackageName();
                    if(!isUpdateHost(url)){
                        ToastUtil.getInstance().showMyToast("下载地址有错误，请重新升级！");
                        return;
                    }
                    downLoadApk(url,context,packageName);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int hcode, String errorStr) {

            }
        });
    }



    /**
     * Sends the same request as getUpgradeInfo2 but hands a host-checked URL to the system
     * DownloadManager. The file is stored under the public download directory, named after
     * packageName, and this method does not verify or install it itself.
     */
    private void getUpgradeInfo(final Context context) {
        ((BaseActivity) context).alert("准备下载");
        final Map<String, String> params = new HashMap<>();
        params.put("appType", "1");
        HttpUtil.post(context, null, Constant.UPGRADEINFO, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object o) {

            }

            @Override
            public void onServerDataCallBack(int code, String msg, Object o) {
                if (code == 1) {
                    final String url = ((DownloadInfo) o).getDownloadUrl();
                    String packageName = ((DownloadInfo) o).getPackageName();
                    if(isUpdateHost(url)){
                        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        Uri uri = Uri.parse(url);
                        DownloadManager.Request request = new DownloadManager.Request(uri);

                        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                        // The MIME type is derived from the URL's file extension and is null when
                        // the extension is unknown.
                        String mime = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
                        request.setMimeType(mime);
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                        request.setShowRunningNotification(true);
                        request.setVisibleInDownloadsUi(true);
                        request.setDestinationInExternalPublicDir("/download/", packageName);
                        downloadManager.enqueue(request);
                    }
                    else{
                        ToastUtil.getInstance().showMyToast("下载地址有错误，请重新升级！");
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int hcode, String errorStr) {

            }
        });
    }

    /**
     * 下载最新的apk
     */
    public void downLoadApk(final String url,final Context context,final String packageName) {

        // The dialog is created and shown on the caller's thread, then updated and dismissed from
        // the worker thread below.
        final ProgressDialog pd;
        pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); //设置进度条风格，风格为条形

        pd.setMessage("正在下载更新");

        pd.setProgressNumberFormat(null);// 不显示进度条中的状态数字
        if( !(pd instanceof ProgressDialog) ){
            pd.show();
        }else{
            VdsAgent.showDialog(pd);
        }

        // Set after showing, so back presses cannot close the dialog while the download runs.
        pd.setCancelable(false);

        new Thread() {
            @Override
            public void run() {
                try {
                    // Returns only after the download, the checks and any install launch are done.
                    // The 3000 ms sleep then keeps the dialog up a little longer before it is
                    // dismissed.
                    getFileFromServer(url,pd,context,packageName);
                    sleep(3000);
                    pd.dismiss(); //结束掉进度条对话框
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public File getFileFromServer(String path, ProgressDialog pd, Context context, String fileName) {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        File file = null;
        // Runs only when external storage is mounted. Otherwise file stays null and a toast is
        // shown.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Set before connecting so forceUpdate skips its dialogs for the whole transfer. It is
            // cleared after the copy and again before returning, so exceptions and non-200 replies
            // also reset it.
            isDown = true;
            URL url = null;
            try {
                url = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                int resultCode = conn.getResponseCode();
                // Any status other than 200 skips the write and returns null. The progress maximum
                // comes from the content length, which is -1 when the server does not send one.
                if (200 == resultCode) {
                    //获取到文件的大小
                    pd.setMax(conn.getContentLength());
                    InputStream is = conn.getInputStream();
                    File sd_dir = new File(Environment.getExternalStorageDirectory(), "/download/");
                    if (!sd_dir.exists()) {
                        sd_dir.mkdirs();
                    }
                    // Written to the download directory under the name passed in, and
                    // FileOutputStream replaces any file already there.
                    file = new File(sd_dir.getAbsolutePath(), fileName);
                    FileOutputStream fos = null;
                    BufferedInputStream bis = new BufferedInputStream(is);
                    try {
                        fos = new FileOutputStream(file);

                        byte[] buffer = new byte[1024];
                        int len;
                        int total = 0;
                        // Copies in 1024-byte chunks, reporting the running byte total as
                        // progress.
                        while ((len = bis.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            total += len;
                            // 获取当前下载量
                            pd.setProgress(total);
                        }
                    } finally {
                        // The nested finally blocks make each later close and the disconnect run
                        // even if an earlier close throws.
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } finally {
                            try {
                                bis.close();
                                is.close();
                            } finally {
                                conn.disconnect();
                            }
                        }
                    }
                    isDown = false;

                    if (file != null) {
                        // Installs only when all three checks pass: the file's uppercased MD5
                        // equals the trimmed "packageHash" preference, the trimmed "vpsupdatekey"
                        // preference equals Constant.VPSUPDATEKEY, and
                        // SafetyUtils.checkPagakgeName accepts the file. A hash or key mismatch
                        // ends without any toast.
                        String s = MD5.getFileMD5(file);
                        if (SharePrefUtil.getStr("packageHash").trim().equals(s.toUpperCase()) && SharePrefUtil.getStr("vpsupdatekey").trim().equals(Constant.VPSUPDATEKEY)) {
                            boolean b1 = SafetyUtils.checkPagakgeName(context, file.getAbsolutePath());
                            if (b1) {
                                ToastUtil.getInstance().showMyToast("下载完成了....");
                                installApk(file, context);
                            } else {
                                ToastUtil.getInstance().showMyToast("升级包为盗版应用 请重新升级");
                            }
                        }

                    }

                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Every failure type shows the same retry toast, and a partly written file is left
                // where it is.
                ToastUtil.getInstance().showMyToast("更新失败！请重试！");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtil.getInstance().showMyToast("更新失败！请重试！");
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.getInstance().showMyToast("更新失败！请重试！");
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.getInstance().showMyToast("更新失败！请重试！");
            }
        } else {
            //如果sdcard不存在或者现在不可用
            ToastUtil.getInstance().showMyToast("SD卡不可用！");
        }
        isDown = false;
        return file;
    }

    //安装apk的方法
    protected void installApk(File file, Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets the install screen start even when context is not an
        // Activity. The APK is passed as a file URI with the package-archive MIME type so the
        // system installer handles it.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        //根据文件的地址和类型来打开文件
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
