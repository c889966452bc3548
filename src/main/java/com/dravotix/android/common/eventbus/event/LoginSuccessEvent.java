package com.dravotix.android.common.eventbus.event;

/**
 * @Description: 登录成功的通知
 */
public class LoginSuccessEvent {
}
