package com.dorverel.df.util.thread;

//绑定邀请码
public class DoBindInviteCode {
}
