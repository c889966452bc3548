/*
 * Holds a user name, password and mobile number set through setters; the class has no getters.
 */
package com.dorverel.df.domain;

/**
 * 注册请求数据
 */
public class RegisterInfo {

    private String UserName;
    private String Password;
    private String Mobile;

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }
}
