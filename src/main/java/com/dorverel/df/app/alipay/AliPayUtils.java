/*
 * Starts an Alipay payment for an order string and reports the outcome to a listener the caller
 * supplies. initAliPay stores the order and listener, then aliPayInvoke runs PayTask.payV2 on a
 * new thread. The SDK's result map comes back to mHandler as an SDK_PAY_FLAG message. The handler
 * wraps it in PayResult and calls the listener with 1 when the status is "9000" and PAY_FAILED (3)
 * otherwise, so the listener runs on the handler's thread, not the payment thread.
 */
package com.dorverel.df.app.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AliPayUtils {
    private Context mContext;


    public AliPayUtils(Context mContext) {
        this.mContext = mContext;
    }

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private static final int PAY_IN = 8000;
    private static final int PAY_CANCLE = 6001;
    private static final int PAY_FAILED = 3;
    private static final int PAY_NET_EXCEPTION = 6002;
    private static final String TAG = "AliPayUtils";
    private String order;
    private String orderName;
    private String orderDetails;
    private String orderPrice;
    OnPayResultListener mPayResultListener;

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * this object. Construct AliPayUtils on a thread that has one, such as the main thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    Log.e("支付请求返回信息",payResult.toString());
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e(TAG, "支付成功");
                        mPayResultListener.onResult(1,payResult.toString());
                    } else {
                        Log.e(TAG, "支付失败");
                        // Any other status lands here, including null, since TextUtils.equals is
                        // then false. For example, "6001" reaches this branch and the listener
                        // receives 3 along with the PayResult text.
                        mPayResultListener.onResult(PAY_FAILED,payResult.toString());

                    }
                    break;
                }
                // Sends a fixed failure text with PAY_FAILED; the break after the block ends this
                // case.
                case PAY_FAILED: {
                    mPayResultListener.onResult(PAY_FAILED,"支付失败");
                    Log.e(TAG, "支付失败");
                }
                break;
                default:
                    break;
            }
        }
    };


    private void checkZFB() {
        Runnable checkRunnable = new Runnable() {
            @Override
            public void run() {
            }
        };

        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();
    }

    /**
     * 初始化阿里支付信息
     */
    public void initAliPay(String order,OnPayResultListener payResultListener) {

        this.order = order;
        mPayResultListener = payResultListener;
        //阿里支付
        aliPayInvoke();
    }

    /**
     * Needs order and mPayResultListener set first, as initAliPay does; if no listener is set,
     * handleMessage throws a NullPointerException when it reports the result.
     */
    public void aliPayInvoke() {
        final String payInfo = order;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // mContext must be an Activity, or this cast throws ClassCastException on the
                // worker thread and no message is sent.
                PayTask alipay = new PayTask((Activity) mContext);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Passes the map back to mHandler's thread, where handleMessage casts msg.obj to
                // Map<String, String>.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public interface OnPayResultListener{
        public void onResult(int payResultFlag, String result);
    }
}
