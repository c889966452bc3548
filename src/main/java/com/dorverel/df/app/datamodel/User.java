/*
 * Serializable user profile. token and mobile are private with accessors, and the remaining fields
 * are public, each also with a getter and setter. Every field starts with a non-empty default
 * except token and PicPath, which start empty. combineUser copies the public profile fields from
 * another User into this one and keeps this object's token and mobile.
 */
package com.dorverel.df.app.datamodel;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * Private and left out of combineUser, so merging another profile never replaces the token
     * held here.
     */
    private String token="";

    /**
     * Holds a fixed default until setMobile replaces it; combineUser never changes it.
     */
    private String mobile="13000000000";

    public String MIID="2345";

    /**
     * 会员级别		//1普通；2会员	/1
     */
    public String MemberLevelName="1111";

    /**
     * 驾驶证认证状态	//10待认证；20认证中；30认证失败；40认证成功	/20
     */
    public String DriverLicenseStatus="1";

    /**
     * 姓名		/20
     */
    public String Name="张三";

    /**
     * 所在省		/100
     */
    public String Province="湖北";

    /**
     * 所在市		/100
     */
    public String City="武汉市";

    /**
     * 所在区		/100
     */
    public String Area="区";
    /**
     * 详细地址		/500
     */
    public String ReceiveAddress="武汉市";

    /**
     * 头像路径		/255
     */
    public String PicPath="";
    /**
     * 驾驶证正面		/300
     */
    public String JSZPicPositive="111";

    /**
     * 驾驶证反面		/300
     */
    public String JSZPicOtherSide="111";

    /**
     * 驾驶证		/20
     */
    public String SelfCardNo="111";

    /**
     * 审核未通过理由		/1000
     */
    public String AuditReason="1111";


    public String getToken() {
        return token;
    }
    /**
     * Like every setter here, it only assigns, so null or empty values are stored as given.
     */
    public void setToken(String token) {
        this.token = token;
    }
    public String getMobile() {
        return mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public String getMIID() {
        return MIID;
    }
    public void setMIID(String MIID) {
        this.MIID = MIID;
    }

    public String getMemberLevelName() {
        return MemberLevelName;
    }

    public void setMemberLevelName(String memberLevelName) {
        MemberLevelName = memberLevelName;
    }

    public String getDriverLicenseStatus() {
        return DriverLicenseStatus;
    }

    public void setDriverLicenseStatus(String driverLicenseStatus) {
        DriverLicenseStatus = driverLicenseStatus;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getReceiveAddress() {
        return ReceiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        ReceiveAddress = receiveAddress;
    }

    public String getPicPath() {
        return PicPath;
    }

    public void setPicPath(String picPath) {
        PicPath = picPath;
    }

    public String getJSZPicPositive() {
        return JSZPicPositive;
    }

    public void setJSZPicPositive(String JSZPicPositive) {
        this.JSZPicPositive = JSZPicPositive;
    }

    public String getJSZPicOtherSide() {
        return JSZPicOtherSide;
    }

    public void setJSZPicOtherSide(String JSZPicOtherSide) {
        this.JSZPicOtherSide = JSZPicOtherSide;
    }

    public String getSelfCardNo() {
        return SelfCardNo;
    }

    public void setSelfCardNo(String selfCardNo) {
        SelfCardNo = selfCardNo;
    }

    public String getAuditReason() {
        return AuditReason;
    }

    public void setAuditReason(String auditReason) {
        AuditReason = auditReason;
    }

    /**
     * Copies the thirteen public fields from user one by one; token and mobile stay as they were.
     * user must not be null, or the first read throws a NullPointerException.
     */
    public void combineUser(User user){
        MIID=user.MIID;
        MemberLevelName=user.MemberLevelName;//1普通；2会员	/1
        DriverLicenseStatus=user.DriverLicenseStatus;
        Name=user.Name;
        Province=user.Province;
        ReceiveAddress=user.ReceiveAddress;
        PicPath=user.PicPath;
        City=user.City;
        Area=user.Area;
        JSZPicPositive=user.JSZPicPositive;
        JSZPicOtherSide=user.JSZPicOtherSide;
        SelfCardNo=user.SelfCardNo;
        AuditReason=user.AuditReason;
    }
}
