/*
 * Holds one invite code string given at construction, exposed only through its getter.
 */
package com.dorverel.df.util.thread;

//绑定邀请码
public class BindInviteCode {

    private String inviteCode;

    public BindInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getInviteCode() {
        return inviteCode;
    }
}
