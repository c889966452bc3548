package com.dravotix.android.common.eventbus.event;

/**
 * @Description: 退出登录事件
 */
public class LoginFinishEvent {
}
