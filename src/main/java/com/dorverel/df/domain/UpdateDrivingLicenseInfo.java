package com.dorverel.df.domain;

/**
 * 完善驾驶证信息
 */

public class UpdateDrivingLicenseInfo {

    /**
     * JSZPicPositive : 驾驶证正本
     * JSZPicOtherSide : 驾驶证副本
     */

    private String JSZPicOtherSide;
    /**
     * All five fields start null; each setter stores its argument as given, with no null or empty
     * check.
     */
    private String JSZPicPositive;
    /**
     * MIID is a String here but an int in UserInfo, so moving a value between them needs a conversion.
     */
    private String MIID;
    private String Name;
    private String SelfCardNo;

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

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSelfCardNo() {
        return SelfCardNo;
    }

    public void setSelfCardNo(String selfCardNo) {
        SelfCardNo = selfCardNo;
    }

    public String getMIID() {
        return MIID;
    }

    public void setMIID(String MIID) {
        this.MIID = MIID;
    }
}
