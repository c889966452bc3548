package com.dravotix.android.common.eventbus.event;

/**
 * @Description: 登录失败的通知
 */
public class LoginFailedEvent {
}
