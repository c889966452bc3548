package com.dorverel.df;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.dorverel.df.app.wxapi.WXPayEntryActivity;
import com.dorverel.df.ui.PayTestActivity;
import com.dorverel.df.ui.web.EXTKWebViewActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dorverel.df.WebPageTest.loaded;
import static com.dorverel.df.WebPageTest.nextStarted;
import static com.dorverel.df.WebPageTest.page;
import static com.dorverel.df.WebPageTest.visit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The three payment routes a page asks for with pay://, and the pay test screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * The done page carries orderid=7. assertDonePageLoaded expects the app to keep orderid, add
     * srcType, tokenID and rt, and leave the path unchanged.
     */
    private static final String DONE = "http://host.example/paysuccess.html?orderid=7";

    /**
     * The paid flag is static, so a test that sets it to true (alipay) would otherwise make Alipay
     * succeed in every later test.
     */
    @After
    public void unpaid() {
        PayTask.setPaidForTest(false);
    }

    private static void assertDonePageLoaded(Activity page) {
        Uri done = Uri.parse(loaded(page));
        assertEquals("7", done.getQueryParameter("orderid"));
        assertEquals("1", done.getQueryParameter("srcType"));
        assertEquals("0", done.getQueryParameter("tokenID"));
        // A missing rt fails here as well, because Long.parseLong(null) throws
        // NumberFormatException.
        assertTrue(Long.parseLong(done.getQueryParameter("rt")) > 0);
        // Only the part before the first '?' is compared, so the app may add query parameters but
        // must not change the scheme, host or path.
        assertEquals("http://host.example/paysuccess.html", loaded(page).substring(0, loaded(page).indexOf('?')));
    }

    @Test
    public void alipay() {
        EXTKWebViewActivity page = page(EXTKWebViewActivity.TYPE, EXTKWebViewActivity.MY_WALLET);
        // The host names the route. Everything after '?' is a raw JSON object whose payInfo is the
        // order string and whose donepage sits beside payInfo.
        String pay = "pay://Alipay?{\"payInfo\":\"app_id=1&biz_content=%7B%7D&sign=abc\",\"donepage\":\"" + DONE + "\"}";
        assertTrue(visit(page, pay));
        // The Alipay result does not arrive within the visit call, so the test polls for the toast
        // instead of reading it at once.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // With the paid flag still false, the first attempt fails. startsWith is used because the
        // toast goes on with more of the result text after this prefix.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付失败:resultStatus={6001}"));

        // The same URL is visited a second time, now paid. The done page replaces the wallet page,
        // again without arriving within the call.
        PayTask.setPaidForTest(true);
        assertTrue(visit(page, pay));
        TestSupport.waitFor(() -> loaded(page).startsWith("http://host.example/paysuccess.html"));
        assertDonePageLoaded(page);
    }

    /** WeChat's answer as WeChat sends it to the app's WXPayEntryActivity, built with the SDK's own classes. */
    private static Intent weChatAnswer(int errCode) {
        // The reply is built the way the WeChat SDK itself packs a PayResp: errCode and prepayId
        // go into the bundle through toBundle, addressed to the app's wxapi.WXPayEntryActivity.
        Context app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx201";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The wrapper reports com.tencent.mm as its package name, so the message carries WeChat as
        // its sender and not the app.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // MMessageActV2.send starts an activity. nextStarted picks up that intent, and the token
        // extra with the message value is added before the intent is handed to Robolectric's
        // activity builder.
        return nextStarted().putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
    }

    /**
     * A WeChat install as the SDK looks for it: the package, signed with the WeChat certificate the SDK
     * compares signatures with, and the pay entry its meta-data names.
     */
    private static void installWeChat() throws Exception {
        // Reads the SDK's private static WX_APP_SIGNATURE by reflection, so the signature on the
        // installed package always equals the one the SDK compares against. If that SDK class or
        // field is renamed, this line throws.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature((String) certificate.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        // The package goes into Robolectric's shadow PackageManager, which is reset between tests.
        // That is why payTestScreen installs it again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The PayReq the app sent to WeChat. */
    private static PayReq sentToWeChat() {
        // The next started intent must be addressed to the WeChat package. PayReq.fromBundle then
        // rebuilds the request from its extras, so the test can read prepayId.
        Intent toWeChat = nextStarted();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        PayReq req = new PayReq();
        req.fromBundle(toWeChat.getExtras());
        return req;
    }

    @Test
    public void wechatPay() throws Exception {
        EXTKWebViewActivity page = page(EXTKWebViewActivity.TYPE, EXTKWebViewActivity.MY_WALLET);
        // For Wxpay, payInfo is a nested JSON object with the done page inside it, unlike the
        // Alipay and Unionpay links.
        String pay = "pay://Wxpay?{\"payInfo\":{\"prepayid\":\"wx201\",\"donepage\":\"" + DONE + "\"}}";
        assertTrue(visit(page, pay));
        // No WeChat package is installed yet, so the app shows a toast instead of sending a
        // request.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        installWeChat();
        assertTrue(visit(page, pay));
        assertEquals("wx201", sentToWeChat().prepayId);
        // errCode -2 gives the cancel toast and finishes the entry activity, and -1 gives the
        // failure toast. The 0 answer comes last because it moves the original web page to the
        // done page.
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, weChatAnswer(-2)).setup().get();
        assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        Robolectric.buildActivity(WXPayEntryActivity.class, weChatAnswer(-1)).setup();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(WXPayEntryActivity.class, weChatAnswer(0)).setup();
        assertDonePageLoaded(page);
    }

    @Test
    public void unionPay() {
        EXTKWebViewActivity page = page(EXTKWebViewActivity.TYPE, EXTKWebViewActivity.MY_WALLET);
        // For Unionpay, payInfo is a plain string, and the plugin must receive it unchanged as the
        // tn extra.
        String pay = "pay://Unionpay?{\"payInfo\":\"201703301234\",\"donepage\":\"" + DONE + "\"}";
        // results and toasts are indexed together. i=0 sends "cancel" and expects toasts[0], i=1
        // sends "fail" and expects toasts[1], and i=2 sends "success"; toasts has no third entry,
        // so that pass checks no toast and the done page is checked after the loop.
        String[] results = {"cancel", "fail", "success"};
        String[] toasts = {"用户中途取消", "支付失败"};
        for (int i = 0; i < results.length; i++) {
            assertTrue(visit(page, pay));
            // The plugin is started for a result, so the test answers it itself through the shadow
            // activity.
            ShadowActivity.IntentForResult plugin = shadowOf(page).getNextStartedActivityForResult();
            assertEquals("201703301234", plugin.intent.getStringExtra("tn"));
            assertEquals("00", plugin.intent.getStringExtra("mode"));
            // The result code is always RESULT_OK; the outcome travels only in the pay_result
            // extra.
            shadowOf(page).receiveResult(plugin.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", results[i]));
            if (i < toasts.length) {
                assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            }
        }
        assertDonePageLoaded(page);
    }

    @Test
    public void payTestScreen() throws Exception {
        PayTestActivity payTest = Robolectric.buildActivity(PayTestActivity.class).setup().get();

        // The WeChat button takes the same path as the web page: a toast until WeChat is
        // installed, then a PayReq with the literal prepayId "prepayid".
        payTest.findViewById(R.id.tv_wx_pay).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        installWeChat();
        payTest.findViewById(R.id.tv_wx_pay).performClick();
        assertEquals("prepayid", sentToWeChat().prepayId);

        // The Alipay button does not pay; it shows a warning dialog, and pressing the dialog's
        // positive button finishes the screen.
        payTest.findViewById(R.id.tv_aly_pay).performClick();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("需要配置APPID | RSA_PRIVATE", shadowOf(warning).getMessage().toString());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper, so the finishing check sees its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(payTest.isFinishing());
    }
}
