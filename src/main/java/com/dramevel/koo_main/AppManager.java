/*
 * Process-wide static holder, set up by init with the application context. init builds the shared
 * RestClient and UserProfile and initializes GK and the two preference stores; callers set the
 * live-room ParamModule separately. getContext and the helpers built on it read the context from
 * GK rather than from mContext, so they depend on the GK.init call made here. The class also
 * reports whether any network, or Wi-Fi in particular, is usable.
 */
package com.dramevel.koo_main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dramevel.chat.voicemodule.utils.ChartPreference;
import com.dramevel.koo_core.net.RestClient;
import com.dramevel.koo_core.utils.storage.GKPreference;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.module.ParamModule;
import com.dramevel.koo_main.module.UserProfile;

import java.util.Map;

public class AppManager {
    public static Context mContext;
    private static RestClient mRestClient;
    private static ParamModule mParamModule = null;
    private static UserProfile mUserProfile = null;
    public static Map<String,Integer> modulePermisionDic;
    public static int netWorkType;
    public static void init(Context app) {
        // Each call to init builds a new RestClient and UserProfile and replaces the earlier ones.
        mRestClient = RestClient.builder().loader(app).build();
        mUserProfile = new UserProfile();
        GK.init(app);
        GKPreference.init(app);
        ChartPreference.init(app);
        mContext = app;

    }

    /**
     * 直播间相关参数
     * @param paramModule
     */
    public static void setParamModule(ParamModule paramModule)
    {
        mParamModule = paramModule;
    }

    public static ParamModule getParamModule()
    {
        return mParamModule;
    }

    public static Context getContext() {
        return GK.getApplicationContext();
    }

    public static RestClient getRestClient() {
        return mRestClient;
    }

    public static UserProfile getUserProfile() {
        return mUserProfile;
    }

    public static String getString(int id) {
        // Falls back to an empty string instead of throwing when GK has no context.
        return getContext() == null ? "" : getContext().getString(id);
    }

    /**
     * 判断网络连接是否可用。
     * 可用返回true，不可用返回false.
     */
    public static boolean isNetWorkAvailable() {
        // Unlike getString, this uses getContext() without a null check.
        ConnectivityManager connectivity = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isConnected()) return true;
        return false;
    }

    public static boolean isNetWorkWifiAvailable()
    {
        boolean issucc = false;

        ConnectivityManager connMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if(connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null)
        {
            NetworkInfo.State wifiState = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

            // CONNECTING also counts, so true can come back before Wi-Fi is usable; when
            // getNetworkInfo returns null for the Wi-Fi type, the result stays false.
            if(wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING)
            {
                issucc = true;
            }

        }

        return issucc;
    }
}
