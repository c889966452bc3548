/*
 * Receives the WeChat SDK's result intent after a payment, hands the payment error code to a
 * static callback and then closes itself. setWXCallback must be called before the payment starts,
 * since onResp reads whatever callback is stored at that moment. Both onCreate and onNewIntent
 * route their intent through IWXAPI.handleIntent, which then calls onReq or onResp on this
 * activity.
 */
package com.dorverel.df.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付完成后微信打开的界面，把支付结果交给发起支付的界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Static, so one callback is shared by every instance and stays until it is replaced. Passing
     * null to setWXCallback stops results from being forwarded.
     */
    private static WXPayCallback sCallback;

    private IWXAPI api;

    public static void setWXCallback(WXPayCallback callback) {
        sCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXPayUtils.APP_ID);
        // handleIntent dispatches the intent's request or response to onReq or onResp of this
        // activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses go to the callback, and errCode is passed on without change.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && sCallback != null) {
            sCallback.wxPayCallback(baseResp.errCode);
        }
        // finish runs for every response, pay or not, and whether or not a callback is set.
        finish();
    }
}
