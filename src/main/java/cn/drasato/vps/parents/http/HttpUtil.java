/*
 * Sends form and multipart POST requests through Retrofit and turns each outcome into calls on an
 * IDataCallBack. post and postWait first check connectivity (skipped for heartbeat URLs), then ask
 * DBCacheUtil for cached data before enqueuing the network request; postfile skips the cache.
 * Every response handler follows the same path: a non-200 code or a body read error goes to the
 * error callback, a parsed status of -1 on a non-heartbeat URL opens the login screen, and
 * otherwise JsonUtil.parseBean builds the object handed to onServerDataCallBack. One static
 * loadingDialog is shared by all requests, and closeDialogAndRefreshLayout stops the refresh
 * indicator and dismisses it on each response or failure.
 */
package cn.drasato.vps.parents.http;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.activity.LoginActivity;
import cn.drasato.vps.parents.activity.LoginV2Activity;
import cn.drasato.vps.parents.ui.LoadingDialog;
import cn.drasato.vps.parents.utils.DBCacheUtil;
import cn.drasato.vps.parents.utils.JsonUtil;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.NetWorkUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * desc   : http请求类
 */
public class HttpUtil {

    /**
     * 默认超时时间为10秒
     */
    public static final int TIMEOUT_10 = 10;
    /**
     * Timeout used by the short postfile overload, in the same unit as TIMEOUT_10.
     */
    public static final int TIMEOUT_30 = 30;
    public static final int TIMEOUT_60 = 60;
    /**
     * Shared by every request. The callbacks read this field when they run, not when the request
     * was sent, so they dismiss whichever dialog is current at that moment.
     */
    private static LoadingDialog loadingDialog;
    private static String baseUrl = Constant.BASE_URL;

    /**
     * 发送post请求，使用指定的超时时间
     * @param context
     * @param pullLayout
     * @param baseUrl
     * @param map
     * @param iDataCallBack
     * @param outTime 超时时间
     */
    public static void post(final Context context, final SwipeRefreshLayout pullLayout, final String baseUrl,
                            final Map<String, String> map, final IDataCallBack iDataCallBack, int outTime) {
        // netError has already stopped the refresh indicator and called the error callback when it
        // returns true, so returning here skips both the cache lookup and the request.
        if (netError(context, pullLayout, iDataCallBack, baseUrl)) return;
        //从缓存中获取数据，立即反馈
        DBCacheUtil.getCacheData(context,baseUrl,map, iDataCallBack);
        // Here checkParam runs after the cache lookup, so DBCacheUtil still receives userId and
        // any null values; postWait cleans the map first. The map is changed in place, so it must
        // be mutable and the caller sees the changes.
        checkParam(map);
        //使用网络请求数据
        Call<ResponseBody> call = RetrofitManager.getInstance(outTime).createReq(ApiService.class).doPost(baseUrl, map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
             public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only this variant logs the raw response; postWait and postfile start directly
                // with the code check.
                LogUtil.d("JML","response = "+response.toString());
                 // Only exactly 200 counts as success, so a 201 or 204 also takes this error
                 // branch, with the HTTP code passed on as the error code.
                 if(response.code()!=200){
                     closeDialogAndRefreshLayout(loadingDialog, pullLayout,context);
                     showExceptionError(response.code(), context, baseUrl);
                     failureResponse2Activity( response.code(),response.message(),iDataCallBack);
                 }else{
                     String responseString = null;
                     try {
                         // The bytes are decoded with the platform default charset. On a read
                         // failure the error callback is called and parsing is skipped.
                         responseString = new String(response.body().bytes());
                     } catch (IOException e) {
                         e.printStackTrace();
                         closeDialogAndRefreshLayout(loadingDialog, pullLayout,context);
                         showExceptionError(-1, context, baseUrl);
                         failureResponse2Activity(-1,e.getMessage(),iDataCallBack);
                         return;
                     }
                     // Exact match, unlike the substring checks used for other URLs. OkHttp's
                     // Headers.get returns null when a header is missing, and that null is passed
                     // to setStr unchanged.
                     if(baseUrl.equals(Constant.UPGRADEINFO)){
                         //在这里做检测，如果是获取升级信息，就则保存升级信息
                         Headers headers = response.headers();
                         String vpskey=headers.get("vpskey");
                         SharePrefUtil.setStr("vpsupdatekey", vpskey);
                         String packageHash=headers.get("packageHash");
                         SharePrefUtil.setStr("packageHash", packageHash);
                     }
                     LogUtil.d("NHTTP","url = " + baseUrl + "     数据返回：" + responseString);
                     // The returned list holds the status as a string at index 0 and the message
                     // at index 1; all later code reads it by these positions.
                     List<String> statusMessage = JsonUtil.parseStatusMessage(responseString);
                     // Status -1 means the session expired, except for heartbeat calls. This
                     // branch closes the dialog and refresh indicator and calls the error
                     // callback. Integer.valueOf throws NumberFormatException if the status is not
                     // numeric.
                     if(Integer.valueOf(statusMessage.get(0))==-1&&!baseUrl.contains(Constant.SYSTEM_HEART)){
                         closeDialogAndRefreshLayout(loadingDialog, pullLayout,context);
                         failureResponse2Activity(-1,statusMessage.get(1),iDataCallBack);
                         //登录过期跳到登陆界面
                         ToastUtil.getInstance().showMyToast("登录过期，请重新登陆");
                         Intent intent=new Intent(context,LoginV2Activity.class);
                         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                         context.startActivity(intent);
                         return;
                     }
                     // The status string is parsed again here and on the next callback; parseBean
                     // also receives the cleaned request parameters.
                     Object object = JsonUtil.parseBean(context, Integer.valueOf(statusMessage.get(0)), baseUrl, responseString, map);
                     closeDialogAndRefreshLayout(loadingDialog, pullLayout,context);
                     // Every status other than -1, and -1 itself on heartbeat URLs, ends up here,
                     // so callers must check the code: a business status of 0 or 1 arrives through
                     // the success callback.
                     iDataCallBack.onServerDataCallBack(Integer.valueOf(statusMessage.get(0)), statusMessage.get(1), object);
                 }

            }
            @Override
            public void onFailure(final Call<ResponseBody> call,final Throwable t) {
                // Reached when the call fails without an HTTP response, such as a timeout or lost
                // connection; this is reported with code -1, the same code used for a body read
                // error.
                LogUtil.d("NHTTP","httputil2 Throwable" + t.toString());
                closeDialogAndRefreshLayout(loadingDialog, pullLayout,context);
                showExceptionError(-1, context, baseUrl);
                failureResponse2Activity(-1,t.getMessage(),iDataCallBack);
            }
        });
    }

    /**
     * 检测参数，
     * 1、如果参数中有null数据，则使用&null展示，在这写转化null为空字符串，
     * 2、如果参数中有retrofit不需要的数据，在这里将其移除
     * @param map
     */
    private static void checkParam(Map<String, String> map){
        // The raw Iterator needs an unchecked cast, but going through the entry set lets setValue
        // change the map during the loop without a ConcurrentModificationException.
        Iterator it=map.entrySet().iterator();
        while (it.hasNext()){
            Map.Entry<String, String> value= (Map.Entry<String, String>) it.next();
            // Retrofit's @FieldMap rejects null values, so {"name": null} is sent as an empty
            // field "name=" instead.
            if(value.getValue()==null){
                value.setValue("");
            }
        }
        // userId is removed before sending, so it never reaches the server through these POST
        // methods, even when the caller set it.
        map.remove("userId");
    }
    /**
     * 发送post请求，默认超时为10秒，
     * @param context
     * @param pullLayout
     * @param baseUrl 请求地址
     * @param map  请求参数集
     * @param iDataCallBack 成功返回Data数据
     */
    public static void post(final Context context, final SwipeRefreshLayout pullLayout, final String baseUrl,
                            final Map<String, String> map, final IDataCallBack iDataCallBack) {
        // Same as the six-argument post with the 10 timeout.
        post(context, pullLayout, baseUrl, map, iDataCallBack, TIMEOUT_10);
    }

    /**
     * 显示加载圈并发送post请求，
     * @param context
     * @param pullLayout
     * @param baseUrl
     * @param map
     * @param iDataCallBack
     */
    public static void postWait(final Context context, final SwipeRefreshLayout pullLayout, final String baseUrl,
                            final Map<String, String> map, final IDataCallBack iDataCallBack) {
        // Same as the six-argument postWait with the 10 timeout.
        postWait(context, pullLayout, baseUrl, map, iDataCallBack,  TIMEOUT_10);
    }
    public static void postWait(final Context context, final SwipeRefreshLayout pullLayout, final String baseUrl,
                            final Map<String, String> map, final IDataCallBack iDataCallBack, int outTime) {
        // The map is cleaned before the connectivity check, so it is changed even when no request
        // is sent.
        checkParam(map);
        if (netError(context, pullLayout, iDataCallBack, baseUrl)) return;
        // The dialog is shown only after the network check passes; the offline path never creates
        // it.
        showDialog(context);
        //从缓存中获取数据，立即反馈
        DBCacheUtil.getCacheData(context,baseUrl,map, iDataCallBack);
        //使用网络加载数据
        Call<ResponseBody> call = RetrofitManager.getInstance(outTime).createReq(ApiService.class).doPost(baseUrl, map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Same handling as in post, without the raw response log.
                if(response.code()!=200){
                    closeDialogAndRefreshLayout(loadingDialog, pullLayout,context);
                    showExceptionError(response.code(), context, baseUrl);
                    failureResponse2Activity( response.code(),response.message(),iDataCallBack);
                }else{
                    String responseString = null;
                    try {
                        // Uses the platform default charset; on a read error the error callback
                        // runs and parsing is skipped.
                        responseString = new String(response.body().bytes());
                    } catch (IOException e) {
                        e.printStackTrace();
                        closeDialogAndRefreshLayout(loadingDialog, pullLayout,context);
                        showExceptionError(-1, context, baseUrl);
                        failureResponse2Activity(-1,e.getMessage(),iDataCallBack);
                        return;
                    }
                    if(baseUrl.equals(Constant.UPGRADEINFO)){
                        //在这里做检测，如果是获取升级信息，就则保存升级信息
                        Headers headers = response.headers();
                        String vpskey=headers.get("vpskey");
                        SharePrefUtil.setStr("vpsupdatekey", vpskey);
                        String packageHash=headers.get("packageHash");
                        SharePrefUtil.setStr("packageHash", packageHash);
                    }
                    LogUtil.d("NHTTP","url = " + baseUrl + "     数据返回：" + responseString);
                    List<String> statusMessage = JsonUtil.parseStatusMessage(responseString);
                    // Status -1 on a non-heartbeat URL is treated as an expired session, as in
                    // post.
                    if(Integer.valueOf(statusMessage.get(0))==-1&&!baseUrl.contains(Constant.SYSTEM_HEART)){
                        closeDialogAndRefreshLayout(loadingDialog, pullLayout,context);
                        failureResponse2Activity(-1,statusMessage.get(1),iDataCallBack);
                        //登录过期跳到登陆界面
                        ToastUtil.getInstance().showMyToast("登录过期，请重新登陆");
                        Intent intent=new Intent(context,LoginV2Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return;
                    }
                    Object object = JsonUtil.parseBean(context, Integer.valueOf(statusMessage.get(0)), baseUrl, responseString, map);
                    closeDialogAndRefreshLayout(loadingDialog, pullLayout,context);
                    iDataCallBack.onServerDataCallBack(Integer.valueOf(statusMessage.get(0)), statusMessage.get(1), object);
                }

            }
            @Override
            public void onFailure(final Call<ResponseBody> call,final Throwable t) {
                LogUtil.d("NHTTP","httputil2 Throwable" + t.toString());
                closeDialogAndRefreshLayout(loadingDialog, pullLayout,context);
                showExceptionError(-1, context, baseUrl);
                failureResponse2Activity(-1,t.getMessage(),iDataCallBack);
            }
        });
    }
    /**
     * 上传文件post请求，
     * @param context
     * @param pullLayout
     * @param baseUrl
     * @param fileMap 请求参数集
     * @param iDataCallBack 成功返回Data数据
     */
    public static void postfile(final Context context, final SwipeRefreshLayout pullLayout, final String baseUrl,
                                Map<String, RequestBody> fileMap, final IDataCallBack iDataCallBack, int outTime) {
        // Upload requests are not checked with checkParam, so their parts, including any named
        // userId, go out as given.
        if (netError(context, pullLayout, iDataCallBack, baseUrl)) return;
        // Builds a string copy of the parts only so that parseBean receives the request
        // parameters; no cache lookup is done on this path.
        final Map<String, String> map = initParam(fileMap);
        //不缓存，
        Call<ResponseBody> call = RetrofitManager.getInstance(outTime).createReq(ApiService.class).doPostFile(baseUrl, fileMap);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Same response handling as in post and postWait, using the string copy of the
                // parts in place of the form map.
                if(response.code()!=200){
                    closeDialogAndRefreshLayout(loadingDialog, pullLayout,context);
                    showExceptionError(response.code(), context, baseUrl);
                    failureResponse2Activity( response.code(),response.message(),iDataCallBack);
                }else{
                    String responseString = null;
                    try {
                        responseString = new String(response.body().bytes());
                    } catch (IOException e) {
                        e.printStackTrace();
                        closeDialogAndRefreshLayout(loadingDialog, pullLayout,context);
                        showExceptionError(-1, context, baseUrl);
                        failureResponse2Activity(-1,e.getMessage(),iDataCallBack);
                        return;
                    }
                    if(baseUrl.equals(Constant.UPGRADEINFO)){
                        //在这里做检测，如果是获取升级信息，就则保存升级信息
                        Headers headers = response.headers();
                        String vpskey=headers.get("vpskey");
                        SharePrefUtil.setStr("vpsupdatekey", vpskey);
                        String packageHash=headers.get("packageHash");
                        SharePrefUtil.setStr("packageHash", packageHash);
                    }
                    LogUtil.d("NHTTP","url = " + baseUrl + "     数据返回：" + responseString);
                    List<String> statusMessage = JsonUtil.parseStatusMessage(responseString);
                    // The same expired-session handling as in the other request paths applies to
                    // uploads.
                    if(Integer.valueOf(statusMessage.get(0))==-1&&!baseUrl.contains(Constant.SYSTEM_HEART)){
                        closeDialogAndRefreshLayout(loadingDialog, pullLayout,context);
                        failureResponse2Activity(-1,statusMessage.get(1),iDataCallBack);
                        //登录过期跳到登陆界面
                        ToastUtil.getInstance().showMyToast("登录过期，请重新登陆");
                        Intent intent=new Intent(context,LoginV2Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return;
                    }
                    Object object = JsonUtil.parseBean(context, Integer.valueOf(statusMessage.get(0)), baseUrl, responseString, map);
                    closeDialogAndRefreshLayout(loadingDialog, pullLayout,context);
                    // A non-200 code, a body read error and an expired session all return before
                    // this point, so only parsed results reach the success callback.
                    iDataCallBack.onServerDataCallBack(Integer.valueOf(statusMessage.get(0)), statusMessage.get(1), object);
                }

            }
            @Override
            public void onFailure(final Call<ResponseBody> call,final Throwable t) {
                LogUtil.d("NHTTP","httputil2 Throwable" + t.toString());
                closeDialogAndRefreshLayout(loadingDialog, pullLayout,context);
                showExceptionError(-1, context, baseUrl);
                failureResponse2Activity(-1,t.getMessage(),iDataCallBack);
            }
        });
    }

    /**
     * Uploads default to the 30 timeout, longer than the 10 used by post and postWait.
     */
    public static void postfile(final Context context, final SwipeRefreshLayout pullLayout, final String baseUrl,
                                Map<String, RequestBody> fileMap, final IDataCallBack iDataCallBack) {
        postfile(context, pullLayout, baseUrl, fileMap, iDataCallBack, TIMEOUT_30);
    }
    /**
     * Each part is written out in full and read back as UTF-8 text, so a part built from the text
     * "abc" maps to "abc" and a file part is held in memory as a string.
     */
    private static HashMap<String, String> initParam(Map<String, RequestBody> fileMap){
        HashMap<String, String> map=new HashMap();
        Iterator it=fileMap.entrySet().iterator();
        while (it.hasNext()){
            Map.Entry<String, RequestBody> value= (Map.Entry<String, RequestBody>) it.next();
            map.put(value.getKey(),bodyToString(value.getValue()));
        }
        return map;
    }

    /**
     * 显示加载圈
     * @param context
     */
    private static void showDialog(Context context) {
        // A new dialog is created only when none is showing, so overlapping postWait calls share
        // one dialog and the first finished request dismisses it for all of them.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
        }
    }

    /**
     * The loadingDialog parameter hides the static field; callers pass the field's value at the
     * time the callback runs.
     */
    private static void closeDialogAndRefreshLayout(final Dialog loadingDialog,
                                                    final SwipeRefreshLayout pullLayout, final Context context) {
        if (pullLayout != null) {
            // Posting to the view's queue runs setRefreshing on the UI thread, wherever this
            // method is called from.
            pullLayout.post(new Runnable() {
                @Override
                public void run() {
                    pullLayout.setRefreshing(false);
                }
            });
        }
        // A dialog that is already hidden is not dismissed a second time.
        if (loadingDialog != null && loadingDialog.isShowing() && context != null) {
            loadingDialog.dismiss();
        }
    }

    /***
     *返回错误数据
     */
    private static void failureResponse2Activity(int code,String errorMsg, IDataCallBack iDataCallBack){
        // Error messages such as a Throwable's getMessage can be null, so null and empty both
        // become "" before the callback and the log line.
        if(TextUtils.isEmpty(errorMsg)){
            errorMsg="";
        }
        iDataCallBack.onServerDataErrorCallBack(code, errorMsg);
        LogUtil.d("NHTTP","请求失败返回："+errorMsg.toString());
    }
    /***
     * 对于异常的返回，不需要弹窗的接口，不做提醒
     *
     * @param code
     * @param context
     * @param baseUrl
     */
    private static void showExceptionError(int code, Context context, String baseUrl) {
        // The match is by substring, so any URL containing one of these four constants fails
        // quietly with no toast, though the error callback still runs.
        if (!baseUrl.contains(Constant.STATISTICS)
                && !baseUrl.contains(Constant.SYSTEM_HEART)
                && !baseUrl.contains(Constant.ADVER_DETAIL)&&!baseUrl.contains(Constant.EXCEPTION_UPLOAD)) {
            // A 404 gets the server-connection message; every other code, including -1 for
            // failures and read errors, gets the generic request error message.
            if (404 == code) {
                ToastUtil.getInstance().showMyToast(
                        context.getResources().getString(R.string.connect_2_server_error));
            } else {
                ToastUtil.getInstance().showMyToast(
                        context.getResources().getString(R.string.request_error2));
            }
        }
    }

    /**
     * 是否有网络错误
     */
    private static boolean netError(Context context, final SwipeRefreshLayout pullLayout,
                                    IDataCallBack iDataCallBack, String baseUrl) {
        // Heartbeat URLs skip the connectivity check, so their request is always attempted and any
        // failure arrives through onFailure.
        if (baseUrl.contains(Constant.SYSTEM_HEART)) return false;
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.getInstance().showMyToast(
                    context.getResources().getString(R.string.net_error));
            if (pullLayout != null) {
                pullLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        pullLayout.setRefreshing(false);
                    }
                });
            }
            // Reported with code -1 and the same text as the toast; the caller gets no success
            // callback for this call.
            iDataCallBack.onServerDataErrorCallBack(-1,
                    context.getResources().getString(R.string.net_error));
            return true;
        }
        return false;
    }
    /**
     * Returns "" for a null body and the fixed text "did not work" if writing the body fails, so
     * the parameter map never holds null.
     */
    private static String bodyToString(final RequestBody request) {
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            if (copy != null)
                copy.writeTo(buffer);
            else
                return "";
            // Decodes as UTF-8 regardless of the body's declared content type.
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }
}
