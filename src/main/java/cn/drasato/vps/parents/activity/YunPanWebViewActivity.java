/*
 * Loads the page named by the linkPath extra in a WebView, injects script that removes or rewrites
 * some of the page's elements, and turns any download the page starts into a local download with a
 * progress dialog. onDownloadStart derives the file name from the URL, and downLoadApk shows the
 * dialog and starts a worker thread. getFileFromServer then streams the response into the external
 * download folder, updating the dialog's bar, and opens and media-scans the file. The connection
 * and the target file are kept in fields so the dialog's cancel button can disconnect from the
 * worker and delete what it wrote.
 */
package cn.drasato.vps.parents.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.ShareUtil;
import cn.drasato.vps.parents.utils.ToastUtil;
import cn.drasato.vps.parents.utils.Util;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public class YunPanWebViewActivity extends BaseActivity {
    @Bind(R.id.webView)
    WebView mWebView;

    private String path;
    /**
     * Set by the worker thread in getFileFromServer, and read by the cancel button, which
     * disconnects it from another thread.
     */
    private HttpURLConnection conn;
    private TextView tv_left;
    private TextView tv_right;
    private ProgressBar progressBar;
    /**
     * Starts as the filename extra and is overwritten when onDownloadStart finds a name in the
     * URL; it names the saved file.
     */
    private String filename;
    File file;
    /**
     * Defaults to true when the extra is absent; a value of false only adds a toast before the
     * page loads.
     */
    private boolean isChanged = true;
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_installation);
        initData();
        initTitle();
    }

    private void initData() {
        path = getIntent().getStringExtra("linkPath");
        filename = getIntent().getStringExtra("filename");
        isChanged = getIntent().getBooleanExtra("isChanged", true);
        if (!isChanged) {
            ToastUtil.getInstance().showMyToast(getResources().getString(R.string.deal_video));
        }

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The first loadUrl defines hideOther in the page and the second calls it, so the
                // order matters. The function removes the first mob_back element, the first
                // 'username navbar-toggle' element and the ninth 'btn btn-primary' element. If one
                // of these is missing, the script stops at that removal and skips the rest.
                String javascript = "javascript:function hideOther() {document.getElementsByClassName('mob_back')[0].remove();document.getElementsByClassName('username navbar-toggle')[0].remove();document.getElementsByClassName('btn btn-primary')[8].remove();}";
                view.loadUrl(javascript);
                view.loadUrl("javascript:hideOther();");
            }
        });
        //此方法，可以监听跳转的h5页面的loading过程
        VdsAgent.setWebChromeClient(mWebView, new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    // At full progress, a function with the same name is defined again, replacing
                    // the earlier definition in that page. It rewrites the text of the first
                    // btn-primary and help-block elements inside the nested frame
                    // window.frames[0].frames[0].
                    String javascript = "javascript:function hideOther() {window.frames[0].frames[0].document.getElementsByClassName('btn-primary')[0].innerText='不想等待，我要下载';window.frames[0].frames[0].document.getElementsByClassName('help-block')[0].innerText='文件转码中，请稍后';}";
                    view.loadUrl(javascript);
                    view.loadUrl("javascript:hideOther();");

                }
                super.onProgressChanged(view, newProgress);
            }
        });

        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String path, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    // The URL is decoded as UTF-8 and split at '?'. With a query, the part after
                    // the first '?' is used, otherwise the whole URL, and that part is split on
                    // ';'. When the second segment is longer than 11 characters, its first 11
                    // characters and its last character are dropped and the rest is decoded again
                    // as the name; for example, a 20-character segment keeps characters 11 to 18.
                    // Otherwise filename keeps its earlier value.
                    String[] strings = URLDecoder.decode(path, "UTF-8").split("\\?");
                    if (strings.length > 1) {
                        String[] splits = URLDecoder.decode(path, "UTF-8").split("\\?")[1].split(";");
                        if (splits.length > 1 && splits[1].length() > 11) {
                            String split = splits[1];
                            filename = URLDecoder.decode(split.substring(11, split.length() - 1), "UTF-8");
                        }
                    } else {
                        String[] splits = URLDecoder.decode(path, "UTF-8").split("\\?")[0].split(";");
                        if (splits.length > 1 && splits[1].length() > 11) {
                            String split = splits[1];
                            filename = URLDecoder.decode(split.substring(11, split.length() - 1), "UTF-8");
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String[] split1 = filename.split("/");
                LogUtil.d("tag", "filename===" + filename);
                // The path parameter shadows the field, so the download uses the URL the page
                // requested rather than linkPath.
                downLoadApk(path, YunPanWebViewActivity.this);
            }
        });
        mWebView.loadUrl(path);
    }

    public void downLoadApk(final String path, final Context mContext) {
        // The dialog views are stored in fields before the check below, so they are replaced on
        // every download even when no dialog is shown.
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.progressdialog_layout, null);
        tv_left = (TextView) view.findViewById(R.id.tv_left);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        progressBar = (ProgressBar) view.findViewById(R.id.pb);
        // A null context or a finishing activity shows nothing and starts no download.
        if (mContext == null || isFinishing()) {
        } else {
            builder.setView(view);
            final AlertDialog dialog = VdsAgent.showAlertDialogBuilder(builder);
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    alert("取消下载");
                    // The disconnect runs on its own thread instead of the main thread, while the
                    // dialog is closed and any partly written file is deleted here.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                conn.disconnect();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    dialog.dismiss();
                    if (file != null)
                        file.delete();
                }
            });
            // The left button only hides the dialog; the worker keeps downloading and still opens
            // the file when it finishes.
            tv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dialog.dismiss();
                }
            });
            new Thread() {
                @Override
                public void run() {
                    try {
                        getFileFromServer(path, progressBar, mContext);
                        // The dialog stays up for three seconds after getFileFromServer returns,
                        // whether it succeeded or failed, before the worker dismisses it.
                        sleep(3000);
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    //从服务器中下载文件
    public File getFileFromServer(String path, ProgressBar bar, Context mContext) {
        // Nothing is downloaded unless external storage is mounted; otherwise a toast is shown and
        // the current file value is returned.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Reset so that a failure before the target is chosen does not leave an earlier
            // download's file here.
            file = null;
            try {
                URL url = new URL(path);
                conn = (HttpURLConnection) url.openConnection();
                int resultCode = conn.getResponseCode();
                if (200 == resultCode) {
                    // The bar's maximum is the response length in bytes, and each read below sets
                    // its progress to the running byte total. For example, a 4096-byte body
                    // reaches the maximum after four full 1024-byte reads.
                    bar.setMax(conn.getContentLength());

                    InputStream is = conn.getInputStream();
                    //目标SD卡的路径

                    File targetFile = new File(Environment.getExternalStorageDirectory(), "/download/");
                    //这个判断很重要，使用这个File的时候， 如果out相应的文件夹没创建，那么文件就不可用
                    if (!targetFile.exists()) {
                        //创建文件夹
                        targetFile.mkdirs();
                    }
                    File target = new File(targetFile.getAbsolutePath(), filename);
                    // Comparing canonical paths rejects a name that leads out of the download
                    // folder, such as one containing '../', by raising FileNotFoundException,
                    // which shows the failure toast.
                    if (!target.getCanonicalPath().startsWith(targetFile.getCanonicalPath() + File.separator)) {
                        throw new FileNotFoundException(filename);
                    }
                    file = target;
                    FileOutputStream fos = new FileOutputStream(file);
                    BufferedInputStream bis = new BufferedInputStream(is);

                    try {
                        byte[] buffer = new byte[1024];
                        int len;
                        int total = 0;
                        while ((len = bis.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            total += len;
                            //获取当前下载量
                            bar.setProgress(total);
                        }
                    } finally {
                        fos.close();
                        bis.close();
                        is.close();
                        conn.disconnect();
                    }
                }
                // Only a 200 response sets file. For any other code, file is still null here, so
                // this line throws and the general catch below shows the failure toast.
                Util.openLocalFile(YunPanWebViewActivity.this, file.getAbsolutePath(), 1L);
                ShareUtil.fileScan(YunPanWebViewActivity.this, file.getAbsolutePath());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                ToastUtil.getInstance().showMyToast("下载失败！请重试！");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtil.getInstance().showMyToast("下载失败！请重试！");
            } catch (IOException e) {
                // I/O errors during the transfer remove the partial file and show a toast.
                e.printStackTrace();
                if (file != null) {
                    file.delete();
                    file = null;
                }
                ToastUtil.getInstance().showMyToast("下载失败！请重试！");
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.getInstance().showMyToast("下载失败！请重试！");
            }
        } else {

            ToastUtil.getInstance().showMyToast("SD卡不可用！");
        }
        return file;
    }

    private void initTitle() {
        new CommonTitleBar(this).setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The back button steps back through the WebView history first and leaves the
                // activity only when there is no earlier page.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else
                    pullOutActivity();
            }
        }).setMidTitle("预览");
    }


}
