package com.drasato.xdfpaysdk.alipay;

/**
 * Hands out the pay object for a bank id (支付宝 13, 银联 20, 微信 17). All three go through the
 * pay gateway's pay info first, so each gets its own XdfPayEabc.
 */
public class XdfPayFactory {

    private static final XdfPayFactory factory = new XdfPayFactory();

    public static XdfPayFactory getXdfPayFactory() {
        return factory;
    }

    public XdfPayEabc createXdfPay(String bankId) {
        return new XdfPayEabc();
    }
}
