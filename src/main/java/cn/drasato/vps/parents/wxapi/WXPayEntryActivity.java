/*
 * Passes the intent it was started with to the WeChat SDK, which delivers the response to onResp,
 * then finishes without showing anything. onResp stores the error code as a string in a static
 * field of WebViewActivity.
 */
package cn.drasato.vps.parents.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.drasato.xdfpaysdk.Contants;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.drasato.vps.parents.woxue.activity.WebViewActivity;

/**
 * 微信支付结果回调页：微信支付完成后由微信打开，把结果码（0成功，-1失败，-2取消）交给支付页，
 * 支付页在onResume中处理。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, Contants.APP_ID).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		WebViewActivity.payResultForWXTemp = String.valueOf(resp.errCode);
	}
}
