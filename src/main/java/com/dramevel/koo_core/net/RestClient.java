package com.dramevel.koo_core.net;

import com.dramevel.koo_core.net.calback.IError;
import com.dramevel.koo_core.net.calback.IFailure;
import com.dramevel.koo_core.net.calback.ISuccess;

import java.io.File;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One request, made by RestClientBuilder. The reply reaches the callbacks on the main thread:
 * success with the body of a 2xx answer, error with the code and message of any other answer,
 * failure when no answer came.
 */
public class RestClient {

    private final String URL;
    private final WeakHashMap<String, Object> PARAMS;
    private final ISuccess SUCCESS;
    private final IFailure FAILURE;
    private final IError ERROR;
    private final File FILE;

    RestClient(String url, WeakHashMap<String, Object> params, ISuccess success, IFailure failure, IError error, File file) {
        this.URL = url;
        this.PARAMS = params;
        this.SUCCESS = success;
        this.FAILURE = failure;
        this.ERROR = error;
        this.FILE = file;
    }

    public static RestClientBuilder builder() {
        return new RestClientBuilder();
    }

    public final void get() {
        request(RestCreator.getRestService().get(URL, PARAMS));
    }

    /**
     * With a file the post is a multipart upload of it as the part "file"; else a form post.
     */
    public final void post() {
        if (FILE == null) {
            request(RestCreator.getRestService().post(URL, PARAMS));
        } else {
            RequestBody requestBody = RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()), FILE);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", FILE.getName(), requestBody);
            request(RestCreator.getRestService().upload(URL, body));
        }
    }

    private void request(Call<String> call) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    if (SUCCESS != null) {
                        SUCCESS.onSuccess(response.body());
                    }
                } else if (ERROR != null) {
                    ERROR.onError(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (FAILURE != null) {
                    FAILURE.onFailure();
                }
            }
        });
    }
}
