/*
 * Carries no data; receivers can only react to its type.
 */
package com.dravotix.android.common.eventbus.event;

public class DidReceiveMessageEvent {

}
