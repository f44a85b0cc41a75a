/*
 * Collects a request's URL, callbacks and optional upload file through chained setters, and
 * build() turns them into a RestClient. Each setter overwrites the earlier value, and no value is
 * checked.
 */
package com.dramevel.koo_core.net;

import android.content.Context;

import com.dramevel.koo_core.net.calback.IError;
import com.dramevel.koo_core.net.calback.IFailure;
import com.dramevel.koo_core.net.calback.ISuccess;

import java.io.File;
import java.util.WeakHashMap;

public class RestClientBuilder {

    private String mUrl = null;
    /**
     * No setter fills this map, so every client built here gets an empty parameter map. Being a
     * WeakHashMap, it would also drop entries whose keys are no longer referenced elsewhere.
     */
    private final WeakHashMap<String, Object> mParams = new WeakHashMap<String, Object>();
    private ISuccess mISuccess = null;
    private IFailure mIFailure = null;
    private IError mIError = null;
    private File mFile = null;

    /**
     * Package-private, so clients are started from RestClient.builder().
     */
    RestClientBuilder() {
    }

    public final RestClientBuilder url(String url) {
        this.mUrl = url;
        return this;
    }

    public final RestClientBuilder success(ISuccess iSuccess) {
        this.mISuccess = iSuccess;
        return this;
    }

    public final RestClientBuilder failure(IFailure iFailure) {
        this.mIFailure = iFailure;
        return this;
    }

    public final RestClientBuilder error(IError iError) {
        this.mIError = iError;
        return this;
    }

    public final RestClientBuilder file(File file) {
        this.mFile = file;
        return this;
    }

    /**
     * Nothing is shown while a request runs, so the context isn't kept.
     */
    public final RestClientBuilder loader(Context context) {
        return this;
    }

    public final RestClient build() {
        // Each client built from this builder receives the same map instance.
        return new RestClient(mUrl, mParams, mISuccess, mIFailure, mIError, mFile);
    }
}
