/*
 * Serializable record of one rental-order reminder: public string fields, plus two helpers that
 * join fields into display text. The rent-type and order-status constants are codes held as
 * strings, matching the String type of OrderRentType and OrderStatus.
 */
package com.dorverel.df.app.datamodel;

import java.io.Serializable;

/**
 * Description:提醒
 */

public class MyRemind implements Serializable{
    //租赁类型
    public final static String ORDER_RENT_TYPE_TIME = "13100400"; /*小时单*/
    public final static String ORDER_RENT_TYPE_NIGHT = "13100410"; /*晚租*/
    public final static String ORDER_RENT_TYPE_DAY= "13100420"; /*日租*/
    //订单状态
    public final static String ORDER_ORDER_STATUS_SUBSCRIBE_GET_CAR = "12200010"; /*预约待取车*/
    public final static String ORDER_ORDER_STATUS_PAY_GET_CAR = "12200015"; /*支付完成待取车*/
    public final static String ORDER_ORDER_STATUS_RETURE_CAR = "12200040"; /*租赁中*/
    public final static String ORDER_ORDER_STATUS_RETURE_PAY = "12200050"; /*结算完成待还车*/
    public final static String ORDER_ORDER_STATUS_RETURE_PAYING = "12200058"; /*支付中待还车*/

    // 车型名称
    public String ModelName;
    // 车牌号码
    public String PlateNo;
    //是否逾期
    public String OverTime;
    //取车时间
    public String GetTime;
    //还车时间
    public String ReturnTime;
    //取车机构点
    public String GetOrgName;
    //还车机构点
    public String ReturnOrgName;
    //订单/续租金额，当前已付保证金金额
    public String TotalAmt;
    //待还车跳转链接，订单列表订单详情链接
    public String ToPageUrl;
    //订单扩展标识,后台订单列表里面的标签：免费洗车
    public String OrderExtName;
    //订单状态
    public String OrderStatus;
    //租赁类型
    public String OrderRentType;
    public String OrderRentTypeName;
    //租赁总时长，几天取车
    public String OrderTotalTime;
    //即将逾期时长
    public String OutTimeTotal;

    public MyRemind() {
        super();
    }

    /**
     * Joins with one space: ModelName "M1" and PlateNo "P1" give "M1 P1", and a null field shows
     * up as "null".
     */
    public String getCarInfo(){
        return ModelName + " " + PlateNo;
    }

    /**
     * Joins the pickup and return times with " 至 " as stored, without parsing or formatting them.
     */
    public String getRentStartEndTime(){
        return GetTime + " 至 " + ReturnTime;
    }
}
