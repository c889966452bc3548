/*
 * Callbacks that hand parsed messages, notifications and error text to the host app.
 */
package com.dravotix.message.client;

public interface PushMessageListener {
    void onMessageReceived(SCMessage message);
    void onNotificationReceived(SCNotification notification);
    void onExceptionReceived(String exception);
}
