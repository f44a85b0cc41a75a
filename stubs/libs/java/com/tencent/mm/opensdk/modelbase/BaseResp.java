/*
 * Stand-in for the WeChat open SDK's BaseResp, WeChat's answer: errCode 0 done, -1 failed,
 * -2 cancelled by the user.
 */
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {

	public interface ErrCode {
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
}
