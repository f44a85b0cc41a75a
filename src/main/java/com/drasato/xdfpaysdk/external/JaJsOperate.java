package com.drasato.xdfpaysdk.external;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drasato.xdfpaysdk.alipay.XdfPayEabc;
import com.drasato.xdfpaysdk.alipay.XdfPayFactory;
import com.drasato.xdfpaysdk.util.Logs;

/**
 * The pay page's bridge, added to its web view as "PaymentFunction". The page calls
 * toXdfPay(payOrderId, bankId) with the bank the payer chose (支付宝 13, 银联 20, 微信 17); the
 * pay step then asks the gateway for the pay info and reports on the handler set with
 * setMhandler (XdfPayEabc's flags).
 */
public class JaJsOperate {

    /** The pay order of the payment under way, read by the pay result screen. */
    public static String orderIdExternal;

    private final Activity activity;
    private Class<?> payActivityCls;
    private String appId = "";
    private String appKey = "";
    private String serverUrlMode;
    private Handler mHandler;

    /**
     * @param payActivityCls the UnionPay screen
     * @param unionMode      UnionPay's environment ("00" product, "01" test)
     */
    public JaJsOperate(Activity activity, WebView webView, Class<?> payActivityCls, String unionMode) {
        this.activity = activity;
        this.payActivityCls = payActivityCls;
        this.serverUrlMode = unionMode;
    }

    /** The UnionPay screen, the app's id and key with the provider, and its environment. */
    public void setPayForUnions(Class<?> payActivityCls, String appId, String appKey, String unionMode) {
        this.payActivityCls = payActivityCls;
        this.appId = appId;
        this.appKey = appKey;
        this.serverUrlMode = unionMode;
    }

    public void setMhandler(Handler handler) {
        this.mHandler = handler;
    }

    @JavascriptInterface
    public void toXdfPay(String payOrderId, String bankId) {
        Logs.i("toXdfPay bankId:" + bankId);
        orderIdExternal = payOrderId;
        notifyHandler(XdfPayEabc.DIALOG_SHOW);
        XdfPayEabc xdfPay = XdfPayFactory.getXdfPayFactory().createXdfPay(bankId);
        try {
            xdfPay.toXdfPay("", payOrderId, bankId, mHandler, activity, activity.getPackageName(), xdfPay,
                    payActivityCls, appId, appKey, serverUrlMode);
        } catch (Exception e) {
            e.printStackTrace();
            notifyHandler(XdfPayEabc.SDK_XDF_PAY_FLAG_FAIL);
        }
    }

    private void notifyHandler(int flag) {
        if (mHandler != null) {
            mHandler.sendMessage(Message.obtain(mHandler, flag));
        }
    }
}
