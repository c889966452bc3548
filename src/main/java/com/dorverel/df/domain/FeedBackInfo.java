/*
 * Holds the feedback request's text content, image name, phone number and user id as plain
 * strings, each with its own getter and setter.
 */
package com.dorverel.df.domain;

/**
 * 提交意见反馈请求数据
 */

public class FeedBackInfo {

    /**
     * No field has an initial value, so any field that is never set stays null.
     */
    private String Content;
    private String ImageName;
    private String Tel;
    private String userid;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
