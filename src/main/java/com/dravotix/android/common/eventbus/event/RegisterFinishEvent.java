/*
 * Event carrying one public map from string keys to Class objects.
 */
package com.dravotix.android.common.eventbus.event;

import java.util.HashMap;

/**
 * 注册完成后通知
 * 
 */
public class RegisterFinishEvent {

	public HashMap<String, Class> lastClassMap;
	 
}
