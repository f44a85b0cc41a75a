/*
 * Holds one shared Retrofit instance whose OkHttp client runs every call through LogInterceptor,
 * rebuilding it when a caller asks for a different connect timeout.
 */
package cn.drasato.vps.parents.http;

import cn.drasato.vps.parents.utils.LogUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class RetrofitManager {
    private static RetrofitManager mRetrofitManager;
    private Retrofit mRetrofit;
    private OkHttpClient mClient;
    private RetrofitManager(int timeOut) {
        initRetrofit(timeOut);
    }

    /**
     * Timeouts are compared in milliseconds: after getInstance(10), getInstance(30) sees 10000 !=
     * 30000 and builds a new manager, while getInstance(10) again reuses it.
     */
    public synchronized static RetrofitManager getInstance(int timeOut) {
        if (mRetrofitManager == null) {
            mRetrofitManager = new RetrofitManager(timeOut);
        }else {
            if (mRetrofitManager.mClient != null){
                LogUtil.d("DEVLOG", "mRetrofitManager.mClient.connectTimeoutMillis() = " + mRetrofitManager.mClient.connectTimeoutMillis());
                if (mRetrofitManager.mClient.connectTimeoutMillis() != timeOut * 1000){
                    mRetrofitManager = new RetrofitManager(timeOut);
                }
            }
        }
        return mRetrofitManager;
    }

    private void initRetrofit(int timeOut) {
        mClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .addInterceptor(new LogInterceptor())
                .connectTimeout(timeOut, TimeUnit.SECONDS)
                .build();

        mRetrofit = new Retrofit.Builder()
                .client(mClient)
                .baseUrl(Constant.BASE_URL)
                .build();
    }


    /**
     * Creates a Retrofit proxy for the given service interface bound to the current client and
     * base URL.
     */
    public <T> T createReq(Class<T> reqServer) {
        return mRetrofit.create(reqServer);
    }
}
