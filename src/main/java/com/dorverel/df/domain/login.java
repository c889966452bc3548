package com.dorverel.df.domain;

public class login {

    /**
     * PassWord keeps its capital W, unlike the Password field in test.
     */
    private String PassWord;
    private String UserName;
}
