/*
 * Builds an app payment order, encodes it as a query string and signs it with an RSA private key.
 * buildOrderParamMap fills a map with fixed fields plus a fresh trade number and timestamp.
 * buildOrderParam joins that map's pairs with URL-encoded values. getSign joins the same map's
 * pairs with keys sorted and values left raw, signs that text and returns a "sign=" fragment. Each
 * buildOrderParamMap call makes a new timestamp and trade number, so the encoded string and the
 * signature must come from the same map. Every method is static and no state is kept between
 * calls.
 */
package com.dorverel.df.app.alipay;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 支付宝订单参数的拼接和签名
 */
public class OrderInfoUtil2_0 {

    /**
     * 构造支付订单参数
     *
     * @param rsa2 true 用 RSA2（SHA256WithRSA）签名，false 用 RSA（SHA1WithRSA）
     */
    public static Map<String, String> buildOrderParamMap(String appId, boolean rsa2) {
        // A HashMap has no key order; only getSign sorts the keys, on its own copy of them.
        Map<String, String> keyValues = new HashMap<String, String>();
        keyValues.put("app_id", appId);
        // The JSON is written by hand, so any quote or backslash added to a value here must be
        // escaped by hand. Only out_trade_no changes from call to call.
        keyValues.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":\"0.01\",\"subject\":\"1\",\"body\":\"租车订单\",\"out_trade_no\":\"" + getOutTradeNo() + "\"}");
        keyValues.put("charset", "utf-8");
        keyValues.put("method", "alipay.trade.app.pay");
        // This must agree with the rsa2 flag later passed to getSign, because sign picks
        // SHA256WithRSA or SHA1WithRSA from its own flag, not from this entry.
        keyValues.put("sign_type", rsa2 ? "RSA2" : "RSA");
        keyValues.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        keyValues.put("version", "1.0");
        return keyValues;
    }

    /**
     * 拼接订单参数，值经过 URL 编码
     */
    public static String buildOrderParam(Map<String, String> map) {
        // Pairs come out in HashMap iteration order, not sorted, so this string may list the pairs
        // in a different order from the signed text while holding the same pairs.
        List<String> keys = new ArrayList<String>(map.keySet());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            sb.append(buildKeyValue(key, map.get(key), true));
            // The separator goes only between pairs: three keys give "a=1&b=2&c=3" with no
            // trailing "&", and an empty map gives "".
            if (i < keys.size() - 1) {
                sb.append("&");
            }
        }
        return sb.toString();
    }

    /**
     * 对参数按键排序后签名
     *
     * @return "sign=" 加 URL 编码后的签名
     */
    public static String getSign(Map<String, String> map, String rsaKey, boolean rsa2) {
        List<String> keys = new ArrayList<String>(map.keySet());
        // Keys sort by character code, so the map from buildOrderParamMap signs as app_id,
        // biz_content, charset, method, sign_type, timestamp, version.
        Collections.sort(keys);
        StringBuilder authInfo = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            // Values are signed raw, not URL-encoded, unlike in buildOrderParam.
            authInfo.append(buildKeyValue(key, map.get(key), false));
            if (i < keys.size() - 1) {
                authInfo.append("&");
            }
        }
        String sign = sign(authInfo.toString(), rsaKey, rsa2);
        try {
            // Base64 output can contain "+", "/" and "=", which URLEncoder turns into %2B, %2F and
            // %3D.
            return "sign=" + URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "sign=" + sign;
        }
    }

    /**
     * Only the value is encoded, never the key: with isEncode true the value "a b" becomes "a+b".
     * Without encoding, a null value gives "key=null" through string concatenation.
     */
    private static String buildKeyValue(String key, String value, boolean isEncode) {
        if (isEncode) {
            try {
                return key + "=" + URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return key + "=" + value;
            }
        }
        return key + "=" + value;
    }

    private static String sign(String content, String privateKey, boolean rsa2) {
        try {
            // privateKey must be the Base64 text of a PKCS#8 key; Base64.DEFAULT also accepts line
            // breaks inside it.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(key);
            // The bytes are taken as UTF-8, which matches the charset entry in the order map, so
            // the Chinese body is signed in that encoding.
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the signature on one line with no newline characters.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as bad Base64 or a key that is not PKCS#8 RSA, is printed and
            // turned into a null return.
            e.printStackTrace();
            return null;
        }
    }

    private static String getOutTradeNo() {
        // MMddHHmmss always gives 10 digits. The random part, 0 to 99999, is appended without
        // padding, so a draw of 7 gives an 11-character number and 42017 a 15-character one. Two
        // calls in the same second can repeat a number if they draw the same value.
        String key = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date());
        return key + new Random().nextInt(100000);
    }
}
