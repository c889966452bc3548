/*
 * Holds a verification-code reply: an int error code, an error message and the code text in
 * result, read through getters.
 */
package com.dorverel.df.domain.bean;

/**
 * 获取验证码返回的数据，result 为下发的验证码
 */
public class GetCodeBean {

    /**
     * An int here, while ResponseResult keeps errorCode as a String.
     */
    private int errorCode;
    private String errorMessage;
    private String result;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getResult() {
        return result;
    }
}
