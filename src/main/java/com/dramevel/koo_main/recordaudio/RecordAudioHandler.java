/*
 * Uploads recorded audio files over HTTP, with the query values p, sep and exp fixed when the
 * handler is created. uploadLoad posts the file through OkHttp in the background and reports to
 * OnRecordAudioHandlerListener; on success it builds the file's address from the bucket and path
 * in the JSON reply. uploadLoad1 posts through RestClient and only logs the outcome. Listener
 * callbacks run on OkHttp's background thread.
 */
package com.dramevel.koo_main.recordaudio;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dramevel.koo_core.net.RestClient;
import com.dramevel.koo_core.net.calback.IError;
import com.dramevel.koo_core.net.calback.IFailure;
import com.dramevel.koo_core.net.calback.ISuccess;
import com.dramevel.koo_log.KLog;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RecordAudioHandler {

    //录音文件上传地址
    private String url;
    private final Context context;
    /**
     * Placed into the query as given; a null p appears as the text "null".
     */
    private final String p;
    private final String sep;
    private final String exp;

    public interface OnRecordAudioHandlerListener {
        void onSuccess(String path, long recordLong, String recordId);
        void onError(String recordId, Exception e);
    }

    public static RecordAudioHandler create(Context context, String p, String sep, String exp) {
        return new RecordAudioHandler(context, p, sep, exp);
    }

    private RecordAudioHandler(Context context, String p, String sep, String exp) {
        this.p = p;
        // A null sep or exp becomes empty, so the query reads "sep=" rather than "sep=null".
        this.sep = sep == null ? "" : sep;
        this.exp = exp == null ? "" : exp;
        this.context = context;
        // The voice-upload base comes from GK configuration, and String.valueOf turns a missing
        // value into "null". For example, p "a" with null sep and exp gives base +
        // "/upload?p=a&sep=&exp=". Values are concatenated as given.
        url = String.valueOf(GK.getConfiguration(ConfigType.voiceupload.name())) + "/upload?p=" + p + "&sep=" + this.sep + "&exp=" + this.exp;
    }

    /**
     * Throws FileNotFoundException when the path does not exist. Otherwise it starts the post and
     * returns at once, and the result is only logged.
     */
    public void uploadLoad1(String fileStr) throws Exception {
        File file = new File(fileStr);
        if (file.exists()) {
            RestClient.builder()
                    .url("http://10.155.39.222:8888/upload?p="+p+"&sep="+sep+"&exp="+exp)
                    .file(file)
                    .success(new ISuccess() {
                        @Override
                        public void onSuccess(String res) {
                            KLog.d("上传成功"+res);
                        }
                    })
                    .error(new IError() {
                        @Override
                        public void onError(int code, String msg) {
                            KLog.d("上传error"+code+" "+msg);
                        }
                    })
                    .failure(new IFailure() {
                        @Override
                        public void onFailure() {
                            KLog.d("上传failure");
                        }
                    })
                    .build()
                    .post();
        }else{
            throw new FileNotFoundException("文件不存在");
        }
    }

    /**
     * recordLong and recordId are not sent to the server; they are passed back unchanged through
     * the listener. The file is not checked for existence here.
     */
    public <T> void uploadLoad(String fileStr,final long recordLong, final String recordId, final OnRecordAudioHandlerListener listener) {
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder().build();
        File file = new File(fileStr);
        //主要用于发送请求数据
        MediaType mediaType = MediaType.parse("audio/mp3");
        // The file is read only when the request body is written, so a missing or unreadable file
        // surfaces later as an IOException in onFailure.
        RequestBody requestBody = RequestBody.create(mediaType, file);
        final Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // Derives a client with a 50-second write timeout for large uploads; the other timeouts
        // keep OkHttp's defaults.
        Call call = mOkHttpClient.newBuilder()
                .writeTimeout(50, TimeUnit.SECONDS)
                .build()
                .newCall(request);
        // enqueue returns immediately. Exactly one of onFailure or onResponse runs later on a
        // background thread, so listener code that touches views has to switch threads itself.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                KLog.d("onFailure"+e.getMessage());
                // Covers connection errors, timeouts and file-read errors.
                if (listener!=null) listener.onError(recordId, e);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body and closes it.
                    String res = response.body().string();
                    KLog.d("上传成功"+response);

                    String url = null;
                    JSONObject object = JSON.parseObject(res);
                    // Only a JSON status of 200 reaches onSuccess. Any other status, or none, is
                    // reported to onError.
                    if (object.getIntValue("status")==200) {
                        String path = object.getString("path");
                        String bucket = object.getString("bucket");
                        url = "http://" + bucket + path;
                        if (listener!=null) listener.onSuccess(url, recordLong, recordId);
                    } else if (listener!=null) {
                        listener.onError(recordId, new Exception("status=" + object.getString("status")));
                    }
                } else {
                    KLog.d("上传error"+response.code());
                    // This path does not read the body, so it is closed here to release the
                    // connection.
                    response.body().close();
                    // The message carries the HTTP code; a 500 reply gives "error code=500".
                    if (listener!=null) listener.onError(recordId, new Exception("error code="+response.code()));
                }
            }
        });
    }



}
