/*
 * Event carrying one public map of user fields, keyed by string.
 */
package com.dravotix.android.common.eventbus.event;

import java.util.HashMap;

/**
 * 注册成功后通知
 * 
 */
public class RegisterSuccessEvent {

	public HashMap<String, Object> userInfo;
}
