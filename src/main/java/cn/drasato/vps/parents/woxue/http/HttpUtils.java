/*
 * Wraps the xUtils HTTP client for POST and GET requests and forwards its callbacks to an
 * IRequestCallBack. Before sending, it checks connectivity and, for POST, adds the device id to
 * the body. When isAlert is set, it shows a message on the hosting activity chosen from the
 * failure text. Every request handle is appended to one static list shared by all instances, which
 * callers reach through getHttpHandlerList. A null context makes either request method return
 * without sending anything or invoking any callback.
 */
package cn.drasato.vps.parents.woxue.http;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.woxue.util.Utils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class HttpUtils {
    private com.lidroid.xutils.HttpUtils mHttp;
    /**
     * Static, so handles from every instance accumulate here; this class only adds to the list.
     */
    private static List<HttpHandler> httpHandlerList = new ArrayList<HttpHandler>();

    public static List<HttpHandler> getHttpHandlerList() {
        return httpHandlerList;
    }
    public HttpUtils() {
        this.mHttp = new com.lidroid.xutils.HttpUtils();
    }

    /**
     * The timeout is passed straight to the library's constructor.
     */
    public HttpUtils(int timeOut) {
        this.mHttp = new com.lidroid.xutils.HttpUtils(timeOut);
    }

    /**
     * POST entry point. It sends params to url, and a false isAlert suppresses the alert while
     * still delivering onFailure.
     */
    public void HttpRequestByPost(final Context context, final String message,
                                  final String url,
                                  RequestParams params,
                                  final IRequestCallBack callBack, final boolean isAlert) {
        if (context != null) {
            boolean isNetWorkConnect = Utils.checkNetworkState(context);
            if (!isNetWorkConnect) {
                if (isAlert) {
                    // When alerting, context must be one of the two BaseActivity classes; any
                    // other type fails the cast.
                    if(context instanceof BaseActivity){
                        ((BaseActivity) context).alert(context.getResources().getString(R.string.net_error));
                    }else {
                        ((cn.drasato.vps.parents.woxue.BaseActivity) context).alert(context.getResources().getString(R.string.net_error));
                    }
                }
                final String netError = context.getResources().getString(R.string.net_error);
                // The offline failure is posted to the main looper, so onFailure runs on the UI
                // thread after this method has returned, like the asynchronous network path.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(new HttpException(netError), netError);
                    }
                });
                return;
            } else {
                // Adds deviceId to the caller's params object, so reusing the same params for
                // another call adds the parameter again.
                params.addBodyParameter("deviceId", Utils.getDeviceId(context));
                Log.d("url", "url : " +url);
                HttpHandler hp = this.mHttp.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        Log.d("url", "url : onStart");
                        callBack.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        Log.d("url", "url : onLoading");
                        callBack.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
                        Log.d("url", "url : onSuccess");
                        // Only the response body string reaches the caller, not headers or status.
                        callBack.onSuccess(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.d("url", "url : onFailure");
                        Log.d("UnFinishedFragment", "UnFinishedFragmentUnFinishedFragment: "+e.toString()+" : "+s);
                        LogUtil.d("HTTP", "failure exception = " + e + "   message = " + s);
                        LogUtil.d("HTTP", "url = " + url);
                        try {
                            if (isAlert) {
                                // The alert is picked by substring of the failure message. For
                                // example, a message containing "SocketTimeoutException" gives
                                // time_out, one containing "Connection refused" gives refused, and
                                // anything else gives net_error.
                                if (s.contains("ConnectTimeoutException")
                                        || s.contains("SocketTimeoutException")) {
                                    if(context instanceof BaseActivity){
                                        ((BaseActivity) context).alert(context.getResources().getString(R.string.time_out));
                                    }else {
                                        ((cn.drasato.vps.parents.woxue.BaseActivity) context).alert(context.getResources().getString(R.string.time_out));
                                    }

                                } else if (s.contains("refused")) {
                                    if(context instanceof BaseActivity){
                                        ((BaseActivity) context).alert(context.getResources().getString(R.string.refused));
                                    }else {
                                        ((cn.drasato.vps.parents.woxue.BaseActivity) context).alert(context.getResources().getString(R.string.refused));
                                    }
                                } else {
                                    if(context instanceof BaseActivity){
                                        ((BaseActivity) context).alert(context.getResources().getString(R.string.net_error));
                                    }else {
                                        ((cn.drasato.vps.parents.woxue.BaseActivity) context).alert(context.getResources().getString(R.string.net_error));
                                    }
                                }
                            }
                            // Runs after any alert. If a string resource is missing, the
                            // NotFoundException skips this line and the caller gets no onFailure.
                            callBack.onFailure(e, s);
                            return;
                        } catch (Resources.NotFoundException e1) {
                            e1.printStackTrace();
                        }
                    }


                });
                this.httpHandlerList.add(hp);
            }
        }
    }

    /**
     * Same as the full POST method with isAlert true.
     */
    public void HttpRequestByPost(Context context, String message,
                                  String url,
                                  RequestParams params,
                                  IRequestCallBack callBack) {
        HttpRequestByPost(context, message, url,params, callBack, true);
    }

    /**
     * GET variant. It adds no deviceId, and when offline it alerts through a BaseActivity cast and
     * returns without calling the callback.
     */
    public void HttpRequestByGet(final Context context, String message, final String url, final IRequestCallBack callBack) {
        if (context != null) {
            boolean isNetWorkConnect = Utils.checkNetworkState(context);
            if (!isNetWorkConnect) {
                ((BaseActivity) context).alert(context.getResources().getString(R.string.net_error));
                return;
            } else {
                HttpHandler hg = this.mHttp.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>()  {
                    @Override
                    public void onStart() {
                        callBack.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        callBack.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        callBack.onSuccess(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.d("HTTP", "failure exception = " + e + "   message = " + s);
                        callBack.onFailure(e, s);
                    }
                });
                this.httpHandlerList.add(hg);
            }
        }

    }


    /**
     * Changes the timeout on the wrapped client; it applies to requests sent after this call.
     */
    public void setTimeOut(int timeOut) {
        this.mHttp.configTimeout(timeOut);
    }
}
