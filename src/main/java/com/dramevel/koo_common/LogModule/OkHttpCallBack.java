/*
 * Outcome of a log post: result text, or status code and exception.
 */
package com.dramevel.koo_common.LogModule;

/**
 * 回调接口
 * */
public interface OkHttpCallBack {
    public void onSuccess(String result);

    public void onFailure(int statusCode, Exception error);
}
