/*
 * Holds a user name and password set through two setters, with no getters.
 */
package com.dorverel.df.domain;

public class LoginInfo {

    /**
     * PassWord keeps its capital W, unlike the Password field in UserInfo.
     */
    private String PassWord;
    private String UserName;

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setPassword(String passWord) {
        PassWord = passWord;
    }
}
