package com.ac.plugin.acpluginpayment;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the Alipay and WeChat Pay SDKs (billing services, not rebuilt): no payment app or
 * service is reachable from this build, so every payment answers unpaid, as an error; none succeeds.
 */
public class PayManager {
    private static PayManager instance;

    public interface YxgPayListener {
        void onPaySuccess(Map<String, String> result);

        void onPayError(int errCode, String error);

        void onPayCancel();
    }

    public static synchronized PayManager getInstace(Context context) {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void toAliPay(String orderInfo, YxgPayListener listener) {
        listener.onPayError(-1, "支付宝不可用");
    }

    public void toWxPay(String appid, String partnerid, String prepayid, String noncestr, String timestamp, String sign,
                        YxgPayListener listener) {
        listener.onPayError(-1, "微信支付不可用");
    }
}
