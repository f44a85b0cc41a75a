/*
 * Downloads an audio file over HTTP into a local directory and reports progress through a
 * VoiceDownLoadListener, with ChartPreference entries acting as the cache index. mp3Download first
 * checks whether an earlier download already left the file on disk and, if so, answers with
 * onSuccess at once. Otherwise it passes a URL to okHttpDown, which fetches asynchronously.
 * okHttpDown writes into a temporary "t.cache" file, renames it to the final name and records that
 * name in ChartPreference, so later mp3Download calls find it. onSuccess receives only the file
 * name, relative to savePath.
 */
package com.dramevel.chat.voicemodule.okhttputils;

import android.text.TextUtils;

import com.dramevel.chat.voicemodule.utils.ChartPreference;
import com.dramevel.chat.voicemodule.utils.DataUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtil {


    /** 
     * @param  urlPath :下载路径
     * @param  savePath ：保存路径
     * @param  fileName ：文件名称
     */    
    public void mp3Download(final String urlPath, final String savePath, String fileName, final VoiceDownLoadListener voiceDownLoadListener) {



        if (voiceDownLoadListener != null) {
            voiceDownLoadListener.onStart();
        }
        // The entry keyed by MD5(urlPath) holds the name that a URL-only download saved, which
        // okHttpDown sets to that same MD5 string. A hit that still exists on disk skips the
        // network.
        String share_md5 = ChartPreference.getCustomAppProfile(DataUtil.MD5(urlPath));

        if(null != share_md5 && !share_md5.trim().equals("")){
            File file = new File(savePath, share_md5);
            if(file.exists()){
                if (voiceDownLoadListener != null) {
                    voiceDownLoadListener.onSuccess(share_md5);
                }
                return;
            }
        }
        // When a file name is given, urlPath is not used: the URL comes from the entry keyed by
        // MD5(fileName + fileName), the key VoiceXmlFactory.buildRecordXml writes. If nothing is
        // stored there, no download starts and the listener gets no further callback.
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(savePath, fileName );

            if (file.exists()) {
                if (voiceDownLoadListener != null) {
                    voiceDownLoadListener.onSuccess(fileName);
                }

            } else {
                String newurl = ChartPreference.getCustomAppProfile(DataUtil.MD5(fileName + fileName));
                if (!TextUtils.isEmpty(newurl)) {
                    okHttpDown(newurl,savePath,voiceDownLoadListener,fileName);
                }

            }
        }else{
            // Without a file name, the saved file is named after MD5(urlPath).
            okHttpDown(urlPath,savePath,voiceDownLoadListener,null);
        }
    }

    private void okHttpDown(final String urlPath, final String savePath,final  VoiceDownLoadListener voiceDownLoadListener,final String fileName){

        File file = null;
        // Bytes go to a temporary name with a "t.cache" suffix, e.g. "abc" becomes "abct.cache",
        // so a partly written file never sits under the final name that mp3Download checks.
        if (fileName != null){
            file = new File(savePath, fileName + "t.cache");
        }else{
            file = new File(savePath, DataUtil.MD5(urlPath) + "t.cache");
        }


        if (file != null) {
            if (file.exists()){
                // A temporary file left by an earlier attempt is removed before writing starts.
                file.delete();
            }

            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url(urlPath).get().build();
            final File finalFile = file;
            Call call = okHttpClient.newCall(request);

            // enqueue returns at once; these callbacks run on an OkHttp worker thread, so listener
            // methods are not invoked on the caller's thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // 回调监听的失败方法
                    if (voiceDownLoadListener != null) {
                        voiceDownLoadListener.onFailed(e);
                    }
                }
                @Override
                public void onResponse(Call call, Response response) {
                    // A non-2xx status is reported as an IOException carrying the code, and
                    // nothing is written to disk.
                    if (!response.isSuccessful()) {
                        response.close();
                        if (voiceDownLoadListener != null) {
                            voiceDownLoadListener.onFailed(new IOException("HTTP " + response.code()));
                        }
                        return;
                    }
                    // ResponseBody反应数据的用实体类
                    ResponseBody body = response.body();
                    InputStream inputStream = body.byteStream();
                    byte[] bytes = new byte[1024];
                    int len = -1;
                    FileOutputStream outputStream = null;
                    // completed turns true only after the whole body has been copied, so a read or
                    // write error leaves the temporary file unrenamed and unrecorded.
                    boolean completed = false;
                    try {
                        outputStream = new FileOutputStream(finalFile);
                        while ((len = inputStream.read(bytes)) != -1) {
                            outputStream.write(bytes, 0, len);
                            outputStream.flush();
                        }
                        completed = true;
                    } catch (IOException e) {
                        if (voiceDownLoadListener != null) {
                            voiceDownLoadListener.onFailed(e);
                        }
                    } finally {
                        // Closing the response releases the connection whether or not copying
                        // succeeded.
                        response.close();
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                                // On success the temporary file takes its final name, and that
                                // name is stored as both key and value. For a URL-only download
                                // this is MD5(urlPath) under MD5(urlPath), exactly what
                                // mp3Download reads back first.
                                if (completed && fileName != null) {
                                    finalFile.renameTo(new File(savePath, fileName));
                                    ChartPreference.addCustomAppProfile(fileName, fileName);
                                    if (voiceDownLoadListener != null) {
                                        voiceDownLoadListener.onSuccess(fileName);
                                    }

                                } else if (completed) {
                                    finalFile.renameTo(new File(savePath, DataUtil.MD5(urlPath)));
                                    ChartPreference.addCustomAppProfile(DataUtil.MD5(urlPath), DataUtil.MD5(urlPath));
                                    if (voiceDownLoadListener != null) {
                                        voiceDownLoadListener.onSuccess(DataUtil.MD5(urlPath));
                                    }
                                }

                            } catch (IOException e) {
                                if (voiceDownLoadListener != null) {
                                    voiceDownLoadListener.onFailed(e);
                                }

                            }
                        }
                    }
                }
            });
        }

    }
}
