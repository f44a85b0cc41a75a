/*
 * Lazily builds, inside a holder class, one OkHttpClient with 60-second connect and read timeouts
 * and the Retrofit RestService on top of it. getRestService hands every caller that same instance.
 */
package com.dramevel.koo_core.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Makes the one Retrofit service that every RestClient shares. Requests carry absolute URLs, so
 * the base URL is never reached.
 */
public class RestCreator {

    private static final String BASE_URL = "http://localhost/";
    private static final int TIME_OUT = 60;

    /**
     * The JVM initialises this nested class on the first getRestService call, so creation is lazy
     * and happens once, even when callers arrive at the same time.
     */
    private static final class ServiceHolder {
        private static final OkHttpClient OK_HTTP_CLIENT = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .build();
        /**
         * The scalars converter turns replies into plain strings, matching the Call<String> that
         * RestClient enqueues.
         */
        private static final RestService REST_SERVICE = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(OK_HTTP_CLIENT)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(RestService.class);
    }

    public static RestService getRestService() {
        return ServiceHolder.REST_SERVICE;
    }
}
