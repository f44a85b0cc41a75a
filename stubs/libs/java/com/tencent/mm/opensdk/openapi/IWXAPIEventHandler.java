/*
 * Stand-in for the WeChat open SDK's IWXAPIEventHandler: what WeChat answers is handed to onResp.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onResp(BaseResp resp);
}
