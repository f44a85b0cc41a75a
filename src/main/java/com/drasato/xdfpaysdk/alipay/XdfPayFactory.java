package com.drasato.xdfpaysdk.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.drasato.xdfpaysdk.Contants;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Hands out the pay object for a bank id (支付宝 13, 银联 20, 微信 17). Each first asks the pay
 * gateway for the pay info, then hands it to the bank's provider: UnionPay's screen (activityCls,
 * whose pay_result comes back to the activity's onActivityResult), Alipay's PayTask (its result
 * text comes to the handler as SDK_PAY_FLAG) or WeChat (its answer comes back through the app's
 * wxapi.WXPayEntryActivity).
 */
public class XdfPayFactory {

    /** The request code UnionPay's screen is started with. */
    private static final int UNIONPAY_REQUEST = 10;

    private static final XdfPayFactory factory = new XdfPayFactory();

    public static XdfPayFactory getXdfPayFactory() {
        return factory;
    }

    public XdfPayEabc createXdfPay(final String bankId) {
        return new XdfPayEabc() {
            @Override
            public void toPay(String payInfo, final Handler eHandler, final Activity activity, String pkg,
                    XdfPayEabc xdfPay, Class<?> activityCls, String appId, String appKey,
                    String mServerUrlMode, final String token1, Map<String, Object> objs) {
                super.toPay(payInfo, eHandler, activity, pkg, xdfPay, activityCls, appId, appKey, mServerUrlMode, token1, objs);
                if (BANK_ID_UNIONPAY.equals(bankId)) {
                    activity.startActivityForResult(new Intent(activity, activityCls).putExtra("tn", token1)
                            .putExtra("mode", mServerUrlMode), UNIONPAY_REQUEST);
                } else if (BANK_ID_ALIPAY.equals(bankId)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String result = new PayTask(activity).pay(token1, true);
                            eHandler.sendMessage(eHandler.obtainMessage(SDK_PAY_FLAG, result));
                        }
                    }).start();
                } else if (BANK_ID_WEIXINPAY.equals(bankId)) {
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, Contants.APP_ID);
                    if (!api.isWXAppInstalled()) {
                        eHandler.sendEmptyMessage(SDK_XDF_PAY_WEIXIN_NOT_INSTALL);
                        return;
                    }
                    PayReq req = new PayReq();
                    req.appId = (String) objs.get("appid");
                    req.partnerId = (String) objs.get("partnerid");
                    req.prepayId = (String) objs.get("prepayid");
                    req.nonceStr = (String) objs.get("noncestr");
                    req.timeStamp = (String) objs.get("timestamp");
                    req.packageValue = (String) objs.get("package");
                    req.sign = (String) objs.get("sign");
                    req.extData = (String) objs.get("extdata");
                    api.sendReq(req);
                }
            }
        };
    }
}
