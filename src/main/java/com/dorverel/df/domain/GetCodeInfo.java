/*
 * Holds one user name string with a getter and setter.
 */
package com.dorverel.df.domain;

public class GetCodeInfo {

    private String UserName;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
