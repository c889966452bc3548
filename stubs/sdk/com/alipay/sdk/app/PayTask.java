package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay client SDK's PayTask (the SDK is not served by any registry).
 * A billing stand-in: it never takes money and answers unpaid (resultStatus 6001) unless a
 * test's own call to setPaidForTest(true) makes it answer paid (9000).
 */
public class PayTask {

    private static volatile boolean paid;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: whether the next payV2 calls answer paid. */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * The activity and isShowPayLoading are ignored and nothing is shown, unlike the Alipay SDK,
     * which opens its payment page.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        if (paid) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"},\"order\":\""
                    + orderInfo.replace("\"", "\\\"") + "\"}");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "支付未完成");
            result.put("result", "");
        }
        return result;
    }
}
