package com.dorverel.df.domain;

public class GetUserInfo {

    /**
     * MIID is a String here, starting null, while UserInfo keeps MIID as an int.
     */
    private String MIID;

    public String getMIID() {
        return MIID;
    }

    public void setMIID(String MIID) {
        this.MIID = MIID;
    }
}
