package com.dravotix.android.common.eventbus.event;

/**
 * @Description: 注册失败的通知
 */
public class RegisterFailedEvent {

}
