/*
 * Screen with two text buttons, one starting a WeChat payment and one an Alipay payment. The
 * WeChat listener checks that WeChat is installed, registers the app id with the IWXAPI made in
 * initView, sets this activity as the WXPayCallback on WXPayEntryActivity and passes a prepay id
 * to WXPayUtils. The Alipay listener checks the app id and keys, then builds and signs the order
 * on the main thread. It runs PayTask.payV2 on a new thread and posts the result map to mHandler,
 * which shows the result text as a toast.
 */
package com.dorverel.df.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorverel.df.R;
import com.dorverel.df.app.alipay.AliPayUtils;
import com.dorverel.df.app.alipay.OrderInfoUtil2_0;
import com.dorverel.df.app.alipay.PayResult;
import com.dorverel.df.app.wxapi.WXPayCallback;
import com.dorverel.df.app.wxapi.WXPayEntryActivity;
import com.dorverel.df.app.wxapi.WXPayUtils;
import com.dorverel.df.util.LogUtil;

import java.util.Map;

public class PayTestActivity extends BaseActivity implements IWXAPIEventHandler, AliPayUtils.OnPayResultListener, WXPayCallback {

    /**
     * Made in initView. The WeChat click handler uses it without a null check, so initView must
     * have run before any click.
     */
    private IWXAPI api;
    /**
     * Replaced by a new WXPayUtils on each WeChat click.
     */
    private WXPayUtils mPayUtils;

    /**
     *  微信
     */
    @Bind(R.id.tv_wx_pay)
    TextView tvWXpay;
    @Bind(R.id.tv_aly_pay)
    TextView tvAlyPay;
    public static final String TARGET_ID = "";
    public static final String PID = "";
    //商户私钥，自己生成
    public static final String RSA_PRIVATE = "";
    //商户私钥，自己生成
    public static final String RSA2_PRIVATE = "";

    /**
     * Sent as msg.what with each payment result, but handleMessage reads only msg.obj and never
     * checks what.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    public static final String APPID = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pay_test;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // The false third argument turns off the SDK's app signature check.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);//第一个参数是应用上下文，第二个参数就是应用ID
    }

    @Override
    protected void initEvent() {
        tvWXpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!api.isWXAppInstalled()) {
                    showToast("未安装微信");
                    return;
                }
                // The result is only logged; payment continues even when registration fails.
                boolean b = api.registerApp("YOUR_WX_APP_ID");
                LogUtil.d(TAG, "注册结果：" + b);

                //模拟服务器 prepayid 接口规定时间内  发起调用
                String prepay_id = "prepayid";
                mPayUtils = new WXPayUtils(PayTestActivity.this);
                if (prepay_id == null || prepay_id.length() < 1) {
                    showToast("订单生成失败请重试");
                }

                // Set before wxPayInvoke so that a reply handled by WXPayEntryActivity can reach
                // wxPayCallback on this activity.
                WXPayEntryActivity.setWXCallback(PayTestActivity.this);
                mPayUtils.wxPayInvoke(prepay_id, api);
            }
        });
        tvAlyPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs APPID plus at least one of the two keys. Otherwise the dialog's confirm
                // button closes the activity and no order is built.
                if (TextUtils.isEmpty(APPID) || (TextUtils.isEmpty(RSA_PRIVATE) && TextUtils.isEmpty(RSA2_PRIVATE))) {
                    new AlertDialog.Builder(PayTestActivity.this)
                            .setTitle("警告")
                            .setMessage("需要配置APPID | RSA_PRIVATE")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialoginterface, int i) {
                                    finish();
                                }
                            }).show();
                    return;
                }

                // A non-empty RSA2 key selects RSA2 signing with that key; otherwise RSA_PRIVATE
                // is used. Example: an RSA2 key of length 0 with a set RSA key gives rsa2 false.
                boolean rsa2 = (RSA2_PRIVATE.length() > 0);
                Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(APPID, rsa2);
                String orderParam = OrderInfoUtil2_0.buildOrderParam(params);

                String privateKey = RSA_PRIVATE;
                if (rsa2) {
                    privateKey = RSA2_PRIVATE;
                }

                // The same params map and rsa2 flag feed both the parameter string and the
                // signature, so both describe one order. The signature is then appended after an
                // ampersand.
                String sign = OrderInfoUtil2_0.getSign(params, privateKey, rsa2);
                final String orderInfo = orderParam + "&" + sign;

                // payV2 waits for the payment to finish, so it runs off the main thread and hands
                // its result map to mHandler. Its true argument asks the SDK to show its loading
                // view.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(PayTestActivity.this);
                        // 调用支付接口，获取支付结果
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        LogUtil.i("msp", result.toString());

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        });

    }

    @Override
    public void wxPayCallback(int errCode) {

    }

    // 微信发送请求到手机时会执行此方法，比如第三方程序调用微信发送消息至微信终端程序，会回调该方法。

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtil.d(TAG, "向微信发送消息");
    }

    /**
     * 请求微信响应说明
     *
     * @param baseResp
     */
    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.d(TAG, "微信返回消息");
        switch (baseResp.errCode) {
            default:
                return;
        }
    }


    @Override
    public void onResult(int resultStatus, String alipayresult) {
    }


    /**
     * Created with the no-argument constructor while the activity is being built, so it uses the
     * main thread's Looper and may call showToast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The cast expects the Map produced by payV2. PayResult wraps it, and getResult
            // supplies the toast text.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);

            showToast(payResult.getResult());

        }
    };


}
