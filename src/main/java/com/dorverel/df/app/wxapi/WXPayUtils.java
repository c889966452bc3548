/*
 * Builds a WeChat PayReq from a prepay id, signs it with MD5 over the sorted parameters plus the
 * API key, and sends it through a given IWXAPI. The result comes back later through
 * WXPayEntryActivity, which uses the same APP_ID.
 */
package com.dorverel.df.app.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Random;

/**
 * 微信支付：按预支付单号构造 PayReq 并发给微信
 */
public class WXPayUtils {

    public static final String APP_ID = "YOUR_WX_APP_ID";
    private static final String PARTNER_ID = "YOUR_WX_PARTNER_ID";
    private static final String API_KEY = "YOUR_WX_API_KEY";

    private Context mContext;

    public WXPayUtils(Context context) {
        this.mContext = context;
    }

    /**
     * api must be created by the caller; registerApp is called on it before each send.
     */
    public void wxPayInvoke(String prepayId, IWXAPI api) {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = PARTNER_ID;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        // The nonce is a decimal number from 0 to 99999999 with no padding, so its length varies.
        req.nonceStr = String.valueOf(new Random().nextInt(100000000));
        // Unix time in whole seconds; dividing the milliseconds by 1000 drops the fraction.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // 参数按键名排序后加上商户密钥做 MD5
        String content = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
                + "&key=" + API_KEY;
        // md5 gives lowercase hex, so toUpperCase makes all 32 characters uppercase.
        req.sign = md5(content).toUpperCase();
        api.registerApp(APP_ID);
        api.sendReq(req);
    }

    private static String md5(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            // Signum 1 makes BigInteger read the digest as positive, and %032x pads with leading
            // zeros. Without the padding, a digest whose first byte is 0x0f would print only 31
            // characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Checked exceptions from MessageDigest or getBytes are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
