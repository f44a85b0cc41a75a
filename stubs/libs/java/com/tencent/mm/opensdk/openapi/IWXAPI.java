/*
 * Stand-in for the WeChat open SDK's IWXAPI, the app's line to WeChat. WeChat is played here by
 * this stand-in: it takes every pay request and answers it cancelled (errCode -2) through the
 * app's <package>.wxapi.WXPayEntryActivity, as WeChat would.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean isWXAppInstalled();

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
