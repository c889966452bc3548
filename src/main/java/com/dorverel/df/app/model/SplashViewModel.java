/*
 * Holds string keys that name where this screen was entered from and an Intent extra key, plus
 * fromActivityType to record the entry point.
 */
package com.dorverel.df.app.model;

/**
 * Splash ViewModel
 */

public class SplashViewModel extends BaseViewModel {

    //从首页进入的
    public final static String fromActivityTypeFirstPage = "fromActivityTypeFirstPage";
    //从用户领取好礼界面进入的
    public final static String fromActivityTypeGetGift = "fromActivityTypeGetGift";
    //Intent跳转参数，LoginResultListener类型
    public final static String PARAMS_LOGIN_LISTENER = "loginResultListener";
    //我是从个人中心看过来的
    public final static String FROMACTIVITY_PERSONALCENTER = "FROMACTIVITY_PERSONALCENTER";

    /**
     * Starts empty rather than null, so string comparisons on it are safe before anything assigns
     * it.
     */
    public String fromActivityType = "";
    public SplashViewModel() {
        super();
    }
}
