/*
 * Hosts a web page inside the app: picks its start address from intent extras, appends query
 * parameters and loads it, then watches the page's navigation. Special addresses from the page
 * switch tabs in MainTabActivity, open the licence upload screen, or start a payment through the
 * Alipay, WeChat or UnionPay SDK. Each payment stores the page's "donepage" address, and its
 * result callback (onResult, wxPayCallback or onActivityResult) loads that page with fresh
 * parameters on success. The fields enterOrderType, isOrder, backTabOrder and isLast are shared
 * between interceptUrl, backOrder and onBackPressed to decide where back navigation goes.
 */
package com.dorverel.df.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.dorverel.df.R;
import com.dorverel.df.app.MyApplication;
import com.dorverel.df.app.alipay.AliPayUtils;
import com.dorverel.df.app.wxapi.WXPayCallback;
import com.dorverel.df.app.wxapi.WXPayEntryActivity;
import com.dorverel.df.app.wxapi.WXPayUtils;
import com.dorverel.df.ui.MainTabActivity;
import com.dorverel.df.ui.UploadDrivingLicenseActivity;
import com.dorverel.df.util.CoconutNetworkAccessor;
import com.dorverel.df.util.Resolve;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements three callback interfaces: AliPayUtils results arrive in onResult, WXPayCallback
 * results in wxPayCallback, and IWXAPIEventHandler requires onReq and onResp.
 */
public class EXTKWebViewActivity extends BaseWebViewActivity
    implements IWXAPIEventHandler, AliPayUtils.OnPayResultListener, WXPayCallback {

    public static final String URL_TYPE_BACK = "back";
    public static final String URL_TYPE_BACK_HOME = "gotoMainScreen";
    public static final String URL_TYPE_BACK_PERSONAL_CENTER = "gotoPersonalCenter";
    public static final String URL_TYPE_BACK_UPLOAD_DRIVER_LICENSE = "gotoUploadDriverLicense";
    public static final String URL_TYPE_PAY = "pay";
    public static final String TAG = EXTKWebViewActivity.class.getSimpleName();

    /**
     * SDK_PAY_FLAG is the only status that onResult treats as a successful Alipay payment.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private static final int PAY_FAILED = 3;
    private static final int CHECK_FAILED = 4;
    private static final int PAY_IN = 8000;

    private static final int PAY_NET_EXCEPTION = 6002;
    /**
     * 非订单入口（默认进入方式）
     */
    private static final int NOT_ORDER = 500;

    private static final int PAY_CANCLE = 6001;
    /**
     * 主页订单
     */
    public static final int IS_MAIN_ORDER = 501;
    /**
     * Base page address set by initTargetUrl; paddingParms uses it as the prefix and the result is
     * written back, so after loading it already carries the query string.
     */
    private String mTargetUrl;
    /**
     * 主页提醒
     */
    public static final int IS_HOME_MYREMIND = 502;
    /**
     * 主页租赁
     */
    public static final int IS_HOME_RENT = 503;
    private String mTitle;
    /**
     * Starts empty and is overwritten in init with the MIID held by MyApplication.
     */
    private String MIID = "";

    public static final String MY_COUPON = "MY_COUPON";
    public static final String MY_WALLET = "MY_WALLET";
    public static final String MY_ORDER = "MY_ORDER";

    public static final String URL = "url";
    public static final String TYPE = "type";
    public static final String VIOLATION = "VIOLATION";
    public static final String EG = "EG";
    public static final String RENT_TIME = "RENT_TIME";
    public static final String RENT_DAY = "RENT_DAY";
    public static final String RENT_NIGHT = "RENT_NIGHT";
    public static final String RENT_SEARCH = "RENT_SEARCH";
    public static final String CHARGE = "CHARGE";

    /**
     * Query parameter names added by paddingParms and paddingParmsPay; PARA_RANDOM_TIME carries
     * the current time in milliseconds, so each built URL differs.
     */
    public static final String PARA_TYPE = "srcType";
    public static final String PARA_TYPE_VALUE = "1";
    public static final String PARA_TOKEN_ID = "tokenID";
    public static final String PARA_MIID = "MIID";
    public static final String PARA_RANDOM_TIME = "rt";

    /**
     * Key of the int intent extra that holds IS_MAIN_ORDER, IS_HOME_MYREMIND or IS_HOME_RENT.
     */
    public static final String ORDER_ENTER_TYPE = "MainTabActivity";

    private Context mContext;

    /**
     * Set by backOrder when a BACK_ORDER page loads after an IS_HOME_RENT entry; onBackPressed
     * then returns to the search tab and clears it.
     */
    private boolean backTabOrder;

    /**
     * How the screen was opened, copied from the ORDER_ENTER_TYPE extra; it decides whether the
     * parent tab bar is touched and where back links lead.
     */
    private int enterOrderType;

    /**
     * Holds CHARGE only when the page was opened with type CHARGE; then a move to BACK_PURSE or a
     * back press closes the activity.
     */
    private String isLast;

    /**
     * Closes the activity on click.
     */
    private View.OnClickListener mLeftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.layout_custom_webview;
    }


    /**
     * 返回订单
     */
    private static final String BACK_ORDER = "takecar.html";
    /**
     * Checked with indexOf > 0, so a match at the very start of the address is ignored.
     */
    private static final String BACK_PERSION = "myorder.html";
    private static final String BACK_PURSE = "deposit.html";

    /**
     * True while the page last reported to backOrder contains BACK_PERSION.
     */
    private boolean isOrder;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The parent init runs first, then the flags are reset; initTargetUrl must set mTargetUrl
        // here because alreadyBindBaseViewModel, called from initView, only shows a toast when it
        // is still null.
        super.init(savedInstanceState);
        MIID = MyApplication.getInstance().getMIID();
        // Reads the same "type" extra that initTargetUrl uses to choose the URL.
        type = getIntent().getStringExtra("type");
        backTabOrder = false;
        isYLPay = false;
        isPayComplete = false;
        enterOrderType = NOT_ORDER;
        isOrder = false;
        // 初始化URL
        initTargetUrl();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {
        super.initView();
        // init Data
        alreadyBindBaseViewModel();
    }
    private String type = "";
    /**
     * Builds the first request: MIID, srcType=1, a tokenID value and the timestamp rt are appended
     * to mTargetUrl, and the result is loaded and kept in mTargetUrl.
     */
    public void alreadyBindBaseViewModel() {
        HashMap<String, String> parms = new HashMap<String, String>();
        parms.put(PARA_MIID, MyApplication.getInstance().getMIID());
        if (parms != null) {
            parms.put(PARA_TYPE, PARA_TYPE_VALUE);
            parms.put(PARA_TOKEN_ID, "tokenID");
        } else {
            parms = new HashMap<String, String>();
        }
        parms.put(PARA_RANDOM_TIME, "" + System.currentTimeMillis());
        // Without a start URL nothing is loaded; the user only sees a toast.
        if (mTargetUrl == null) {
            showToast("参数不完整");
        } else {
            mTargetUrl = paddingParms(parms);
            mTitle = parms.get("Title");
            if (parms.get(TYPE) != null) {
                String type = parms.get(TYPE);
                if ("HomePageActivity".equals(type)) {
                    mCommonTitleLayout.setVisibility(View.VISIBLE);
                }
            }
            loadUrl(mTargetUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Points the page at the order list. A user without an MIID gets tokenID "0" and an empty
     * MIID; otherwise tokenID "000" and the stored MIID are sent.
     */
    public void loadInitUrl() {
        mTargetUrl = CoconutNetworkAccessor.MY_ORDER_URL;
        if (mTargetUrl != null) {
            HashMap<String, String> parms = new HashMap<String, String>();
            if (parms != null) {
                parms.put("srcType", "1");
                if (TextUtils.isEmpty(MyApplication.getInstance().getMIID())) {
                    parms.put("tokenID", "0");
                    parms.put("MIID", "");
                } else {
                    parms.put("tokenID", "000");
                    parms.put("MIID", MyApplication.getInstance().getMIID());
                }
            } else {
                parms = new HashMap<String, String>();
            }
            // For example "…/myorder.html" becomes "…/myorder.html?srcType=1&tokenID=000&MIID=…",
            // with the pairs in HashMap iteration order, which is not fixed.
            mTargetUrl = paddingParms(parms);
            Log.d(TAG, "loadInitUrl: " + mTargetUrl);
            loadUrl(mTargetUrl);
        }
    }

    /**
     * 初始化URL
     */
    private void initTargetUrl() {
        // An explicit URL extra wins over TYPE. An unknown TYPE only logs, so mTargetUrl stays
        // null and alreadyBindBaseViewModel shows its toast.
        Intent data = getIntent();
        if (data != null) {
            // A missing extra or any int other than the three known values gives NOT_ORDER.
            int order = data.getIntExtra(ORDER_ENTER_TYPE, NOT_ORDER);
            if (IS_MAIN_ORDER == order) {
                enterOrderType = IS_MAIN_ORDER;
            } else if (IS_HOME_MYREMIND == order) {
                enterOrderType = IS_HOME_MYREMIND;
            } else if (IS_HOME_RENT == order) {
                enterOrderType = IS_HOME_RENT;
            } else {
                enterOrderType = NOT_ORDER;
            }
            String url = data.getStringExtra(URL);
            if (url != null) {
                mTargetUrl = url;
            } else {
                String type = data.getStringExtra(TYPE);
                if (type != null) {
                    if (RENT_TIME.equals(type)) {
                        mTargetUrl = CoconutNetworkAccessor.RENT_TIME_URL;
                    } else if (RENT_DAY.equals(type)) {
                        mTargetUrl = CoconutNetworkAccessor.RENT_DAY_URL;
                    } else if (RENT_NIGHT.equals(type)) {
                        mTargetUrl = CoconutNetworkAccessor.RENT_NIGHT_URL;
                    } else if (RENT_SEARCH.equals(type)) {
                        mTargetUrl = CoconutNetworkAccessor.RENT_SEARCH_URL;
                    } else if (MY_ORDER.equals(type)) {
                        mTargetUrl = CoconutNetworkAccessor.MY_ORDER_URL;
                    } else if (MY_WALLET.equals(type)) {
                        mTargetUrl = CoconutNetworkAccessor.MY_WALLET_URL;
                    } else if (VIOLATION.equals(type)) {
                        mTargetUrl = CoconutNetworkAccessor.VIOLATION;
                    } else if (EG.equals(type)) {
                        mTargetUrl = CoconutNetworkAccessor.EG;
                    } else if (MY_COUPON.equals(type)) {
                        mTargetUrl = CoconutNetworkAccessor.MY_COUPON_URL;
                    } else if (CHARGE.equals(type)) {
                        mTargetUrl = CoconutNetworkAccessor.CHARGE;
                        // CHARGE is the only type that also sets isLast, so that leaving the
                        // charge flow closes this screen.
                        isLast = type;
                    } else {
                        Log.e(TAG, "没有对应的url=");
                    }
                }
            }
        }
    }

    @Override
    public void pageFinished(WebView view, String url) {
        super.pageFinished(view, url);
    }

    @Override
    public void pageStarted(WebView view, String url) {

    }

    @Override
    public void receivedError(WebView view, int errorCode,
                              String description, String failingUrl) {
        Log.e(TAG, "receivedError");
    }

    @Override
    public boolean interceptUrl(WebView view, String url) {
        boolean bRet = false;
        if (url != null) {
            Log.d(TAG, "interceptUrl url: " + url);
            if (CHARGE.equals(isLast) && url.indexOf(BACK_PURSE) != -1) {
                isLast = null;
                finish();
                bRet = true;
            } else {
                // Only an address that splits into exactly two parts is read as a command; one
                // with a second "://", for example inside its query, splits into more and falls
                // through to the later checks.
                String[] type = url.split("://");
                if (type != null && type.length != 0) {
                    if (type.length == 2) {
                        String firstType = type[0];
                        String secondType = type[1];
                        if (URL_TYPE_BACK.equals(firstType)) {
                            if (URL_TYPE_BACK_HOME.equals(secondType)) {
                                backToTabActivity("homepage");
                                // When entered as IS_MAIN_ORDER, getParent() must be a
                                // MainTabActivity; the cast would fail otherwise. The tab bar that
                                // was hidden for the order page is shown again before leaving.
                                if (IS_MAIN_ORDER == enterOrderType) {
                                    boolean tabVisible = ((MainTabActivity) getParent()).getTabVisibility();
                                    if (!tabVisible) {
                                        ((MainTabActivity) getParent()).setTabVisibility(true);
                                    }
                                }
                                return true;
                            } else if (URL_TYPE_BACK_PERSONAL_CENTER.equals(secondType)) {
                                backToTabActivity("personal");
                                if (IS_MAIN_ORDER == enterOrderType) {
                                    boolean tabVisible = ((MainTabActivity) getParent()).getTabVisibility();
                                    if (!tabVisible) {
                                        ((MainTabActivity) getParent()).setTabVisibility(true);
                                    }
                                }
                                return true;
                            } else if (URL_TYPE_BACK_UPLOAD_DRIVER_LICENSE.equals(secondType)) {
                                showItemActivity(UploadDrivingLicenseActivity.class);
                                if (IS_MAIN_ORDER == enterOrderType) {
                                    boolean tabVisible = ((MainTabActivity) getParent()).getTabVisibility();
                                    if (!tabVisible) {
                                        ((MainTabActivity) getParent()).setTabVisibility(true);
                                    }
                                }
                                // The web screen closes after starting the upload screen, so going
                                // back from the upload screen does not return here.
                                finish();
                                return true;
                            }
                        } else if (URL_TYPE_PAY.equals(firstType)) {

                        }
                    }
                    // After a rent or reminder entry, an order-list address sends the user to the
                    // search tab instead of loading the page.
                    if (url.indexOf(BACK_PERSION) > 0) {
                        if (IS_HOME_RENT == enterOrderType) {
                            backToTabActivity("search");
                            return true;
                        }
                        if (IS_HOME_MYREMIND == enterOrderType) {
                            backToTabActivity("search");
                            return true;
                        }
                    }
                    if (url.contains("pay://Alipay?")) { // 支付宝支付
                        bRet = aliPay(url);
                    } else if (url.contains("pay://Wxpay?")) { // 微信支付
                        bRet = wxPay(url);
                    } else if (url.contains("pay://Unionpay?")) { // 银联支付
                        bRet =ylPay(url);
                    }else if (mTargetUrl.contains("activityexplain.html")){ // 返回
                        finish();
                    }
                }
            }

        }
        return bRet;
    }

    /**
     * Recomputes the back-navigation flags from the address of the current page and, for
     * IS_MAIN_ORDER entries, shows the parent tab bar on order-list pages and hides it on all
     * others.
     */
    @Override
    public void backOrder(WebView webView, String url) {
        if (url != null && url.contains(BACK_ORDER)) {
            if (IS_HOME_RENT == enterOrderType) {
                backTabOrder = true;
            } else {
                backTabOrder = false;
            }
        } else {
            backTabOrder = false;
        }
        if (url.indexOf(BACK_PERSION) > 0) {
            isOrder = true;
            if (enterOrderType == IS_MAIN_ORDER) {
                boolean tabVisible = ((MainTabActivity) getParent()).getTabVisibility();
                if (!tabVisible) {
                    ((MainTabActivity) getParent()).setTabVisibility(true);
                }
            }
        } else {
            if (enterOrderType == IS_MAIN_ORDER) {
                boolean tabVisible = ((MainTabActivity) getParent()).getTabVisibility();
                if (tabVisible) {
                    ((MainTabActivity) getParent()).setTabVisibility(false);
                }
            }
            isOrder = false;
        }
    }

    /**
     * 添加请求参数
     *
     * @param parms 参数集合
     * @return 返回添加参数后的URL
     */
    private String paddingParms(HashMap<String, String> parms) {
        // Appends "?" and then key=value pairs. idx counts the separators written, so no "&"
        // trails: two entries give "base?x=1&y=2". An empty map returns mTargetUrl unchanged.
        // mTargetUrl must not be null, or the StringBuilder constructor throws.
        StringBuilder url = new StringBuilder(mTargetUrl);
        if (parms != null && parms.size() > 0) {
            int idx = 0;
            int count = parms.size();
            url.append("?");
            Iterator iter = parms.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                url.append(key);
                url.append("=");
                String val = (String) entry.getValue();
                url.append(val);
                if (idx < count - 1) {
                    url.append("&");
                    idx++;
                }
            }
        }
        return url.toString();
    }

    /**
     * 快捷方式进行页面跳转，切换Tab
     *
     * @param type
     */
    private void backToTabActivity(String type) {
        // MainTabActivity receives the tab name in "tab_type"; the values sent from here are
        // "homepage", "personal" and "search".
        Intent intent = new Intent();
        intent.setClass(this, MainTabActivity.class);
        intent.putExtra("tab_type", type);
        intent.setClass(this, MainTabActivity.class);
        startActivity(intent);
    }

    /**
     * Payment state: each pay method fills its fields, and the matching result callback reads them
     * later.
     */
    private AliPayUtils mAliPayUtils;

    private PayReq req;
    private IWXAPI api;

    private String prepay_id;
    private WXPayUtils mPayUtils;

    /**
     * Passed as the last (mode) argument of UPPayAssistEx.startPay.
     */
    private final static String mMode = "00";

    /**
     * Set to true just before a "donepage" address is loaded after a successful payment.
     */
    private boolean isPayComplete;

    private String AliPayUrl;

    /**
     * Reads the JSON between the first "{" and the last "}" by fixed character offsets, not by
     * parsing, so it needs compact JSON with payInfo before donepage and no spaces.
     */
    private boolean aliPay(String url) {
        HashMap<String, String> parms = new HashMap<String, String>();
        if (parms != null) {
            parms.put(PARA_TYPE, PARA_TYPE_VALUE);
            String tokenID = "0";
            parms.put(PARA_TOKEN_ID, tokenID);
        } else {
            parms = new HashMap<String, String>();
        }
        parms.put(PARA_RANDOM_TIME, "" + System.currentTimeMillis());
        mTargetUrl = paddingParms(parms);
        String str = url.substring(url.indexOf("{"), url.lastIndexOf("}") + 1);
        String order = str.substring(str.indexOf(":") + 2, str.lastIndexOf("donepage") - 3);
        AliPayUrl = str.substring(str.indexOf("donepage") + 11, str.lastIndexOf("}") - 1);
        mAliPayUtils = new AliPayUtils(this);
        // An empty order string only shows a toast, but true is still returned, so the pay address
        // is never loaded as a page.
        if (order != null && order.length() >= 1) {
            mAliPayUtils.initAliPay(order, this);
        }else{
            Toast.makeText(this, "订单生成失败请重试", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Parses the JSON and reads payInfo.prepayid and payInfo.donepage. Without WeChat installed it
     * only shows a toast. The callback is registered with WXPayEntryActivity before the payment
     * starts, so that the result reaches wxPayCallback.
     */
    private boolean wxPay(String url) {
        String str = url.substring(url.indexOf("{"), url.lastIndexOf("}")+1);
        Map<String, Object> map = (Map<String, Object>) Resolve.getInstance().json(str);
        api = WXAPIFactory.createWXAPI(this, null);
        if (!api.isWXAppInstalled()) {
            showToast("未安装微信");
        } else {
            prepay_id = ((Map<String, Object>) map.get("payInfo")).get("prepayid").toString();
            WXPayUrl = ((Map<String, Object>) map.get("payInfo")).get("donepage").toString();
            mPayUtils = new WXPayUtils(this);
            if (prepay_id != null && prepay_id.length() >= 1) {
                WXPayEntryActivity.setWXCallback(this);
                mPayUtils.wxPayInvoke(prepay_id, api);
            }else{
                Toast.makeText(this, "订单生成失败请重试", Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }

    private String WXPayUrl;

    private boolean isYLPay;

    /**
     * payInfo here is a plain string passed to startPay as the transaction number. isYLPay tells
     * onActivityResult that the next result comes from UnionPay.
     */
    private boolean ylPay(String url) {
        String str = url.substring(url.indexOf("{"), url.lastIndexOf("}") + 1);
        Map<String, String> map = (Map<String, String>) Resolve.getInstance().json(str);
        String tn = map.get("payInfo");
        YLPayUrl = map.get("donepage");
        isYLPay = true;
        UPPayAssistEx.startPay(this, null, null, tn, mMode);
        return true;
    }

    private String YLPayUrl;

    /**
     * Only SDK_PAY_FLAG loads the stored done page, and only if one was parsed; every other status
     * shows the message from the SDK.
     */
    @Override
    public void onResult(int resultStatus, String msg) {
        switch (resultStatus) {
            case SDK_PAY_FLAG:
                if(AliPayUrl != null && AliPayUrl.length()>0){
                    AliPayUrl = paddingParmsPay(AliPayUrl);
                    isPayComplete = true;
                    loadUrl(AliPayUrl);
                }
                break;
            default:
                showToast("支付失败:"+msg);
                break;
        }
    }

    /**
     * A null Intent returns before isYLPay is reset. Otherwise the "pay_result" string is compared
     * without regard to case: "success" loads the done page, "cancel" and anything else show
     * toasts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (isYLPay) {
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                if(YLPayUrl != null && YLPayUrl.length()>0){
                    YLPayUrl = paddingParmsPay(YLPayUrl);
                    isPayComplete = true;
                    loadUrl(YLPayUrl);
                }
            } else if (str.equalsIgnoreCase("cancel")) {
                showToast("用户中途取消");
            } else {
                showToast("支付失败");
            }
            isYLPay = false;
        }
    }

    /**
     * 0 loads the stored WeChat done page, -2 shows the cancel toast, and any other code shows the
     * failure toast.
     */
    @Override
    public void wxPayCallback(int errCode) {
        switch (errCode) {
            case 0:
                if(WXPayUrl != null && WXPayUrl.length()>0) {
                    WXPayUrl = paddingParmsPay(WXPayUrl);
                    isPayComplete = true;
                    loadUrl(WXPayUrl);
                }
                break;
            case -2:
                showToast("用户中途取消");
                break;
            default:
                showToast("支付失败");
                break;
        }
    }

    private String paddingParmsPay(String urlpay) {
        HashMap<String, String> parms = new HashMap<String, String>();
        if (parms != null) {
            parms.put(PARA_TYPE, PARA_TYPE_VALUE);
            String tokenID = "0";
            parms.put(PARA_TOKEN_ID, tokenID);
        } else {
            parms = new HashMap<String, String>();
        }
        parms.put(PARA_RANDOM_TIME, "" + System.currentTimeMillis());
        StringBuilder url = new StringBuilder(urlpay);
        if (parms != null && parms.size() > 0) {
            int idx = 0;
            int count = parms.size();
            url.append("&");
            Iterator iter = parms.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
               if(!key.equals(PARA_MIID)){
                    url.append(key);
                    url.append("=");
                    String val = (String) entry.getValue();
                    url.append(val);
                    if (idx < count - 1) {
                        url.append("&");
                        idx++;
                    }
                }
            }
        }
        return url.toString();
    }

    /**
     * The checks run one after another, and finish() does not return from this method, so later
     * branches still run after an earlier one has fired. The final check either closes a charge
     * screen or falls back to the default back handling.
     */
    @Override
    public void onBackPressed() {
        Log.d("WEB onBackPressed", ": ");
        if (isOrder) {
            isOrder = false;
            finish();
        }
        if (backTabOrder) {
            backToTabActivity("search");
            backTabOrder = false;
        }
        if (isOrder && IS_HOME_RENT == enterOrderType) {
            isOrder = false;
            enterOrderType = NOT_ORDER;
            finish();
        }
        if (CHARGE.equals(isLast)) {
            isLast = null;
            finish();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * All handled error codes currently take no action.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case 0:
                break;
            case -1:
                break;
            case -2:
                break;
        }
    }
}
