package cn.drasato.vps.parents.woxue.http;

import com.lidroid.xutils.exception.HttpException;

/**
 * The answer to one shop request made through HttpUtils, on the main thread.
 */
public abstract class IRequestCallBack {

    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    /** The response body. */
    public abstract void onSuccess(String result);

    public abstract void onFailure(HttpException error, String msg);
}
