/*
 * Holds the profile fields of an update request, each set through its own setter; every field is a
 * String, with no checks.
 */
package com.dorverel.df.domain;

/**
 * 更新用户信息请求数据
 */
public class UpDateUserInfo {

    /**
     * MIID is a String here but an int in UserInfo, so copying between them needs String.valueOf
     * or Integer.parseInt.
     */
    private String MIID;
    private String Name;
    private String Mobile;
    private String Province;
    private String City;
    private String Area;
    private String ReceiveAddress;
    private String ImgUrl;

    public void setMIID(String MIID) {
        this.MIID = MIID;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setArea(String area) {
        Area = area;
    }

    public void setReceiveAddress(String receiveAddress) {
        ReceiveAddress = receiveAddress;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }
}
