/*
 * Collects request URLs for the rent, search, order, wallet, coupon, violation and recharge
 * endpoints as public static strings. None of the fields is final, so any code can reassign one at
 * runtime and every later reader sees the new value.
 */
package com.dorverel.df.util;

public class CoconutNetworkAccessor {

    // 根链接
    public static String BASE_URL = "";

    // 租车接口
    public static String RENT_TIME_URL = "http://host.example/rentsearch_h.html";
    public static String RENT_DAY_URL = "http://host.example/rentsearch_d.html";
    public static String RENT_NIGHT_URL = "http://host.example/rentsearch_n.html";

    // 车辆搜索接口
    public static String RENT_SEARCH_URL = "http://host.example/search.html";

    // 我的--订单列表接口
    public static String MY_ORDER_URL = "http://host.example/myorder.html";
    // 我的钱包接口
    public static String MY_WALLET_URL = "http://host.example/mypurse.html";
    // 我的卡券接口
    public static String MY_COUPON_URL = "http://host.example/receivecoupons.html";

    // 违章记录接口
    public static String VIOLATION = "http://host.example/violationRecord.html";

    public static String EG = "";

    // 充值接口
    public static String CHARGE = "http://host.example/accountrecharge.html";

}
