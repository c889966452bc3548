/*
 * Walks through the library the way a host app would. It builds a PushClient whose listener prints
 * what it gets, starts MugoPush, lets PushHost.runService play the system, and waits for the
 * subscription. It then pushes one notification and prints how it is shown and stored. Apart from
 * the notification wait it prints rather than asserts, then closes the client, destroys the
 * service and stops the server.
 */
package com.dravotix.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.dravotix.message.client.PushClient;
import com.dravotix.message.client.PushMessageListener;
import com.dravotix.message.client.PushService;
import com.dravotix.message.client.SCMessage;
import com.dravotix.message.client.SCNotification;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import stubs.push.PushServer;

/**
 * README example: a host app starts MugoPush against the push server stand-in, the stand-in pushes
 * a notification, and the example prints what the device shows and stores.
 * Run: mvn -q test -Dtest=PushLibraryExample
 */
@RunWith(RobolectricTestRunner.class)
public class PushLibraryExample {

    @Test
    public void pushANotification() throws Exception {
        PushServer server = PushServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // These callbacks only print; with notifications shown, the push below goes to the tray
        // and the store rather than to onNotificationReceived.
        PushMessageListener listener = new PushMessageListener() {
            public void onMessageReceived(SCMessage message) {
                System.out.println("message: " + message.content);
            }

            public void onNotificationReceived(SCNotification notification) {
                System.out.println("notification: " + notification.title);
            }

            public void onExceptionReceived(String exception) {
                System.out.println("exception: " + exception);
            }
        };
        // the host app: route server URL, app name, device, user, version, markType -> activity, icons, app code
        PushClient client = PushClient.shareInstance(listener, app, server.routeUrl(), "df", "device-1", "7", 1,
                new HashMap<String, String>(), android.R.drawable.sym_def_app_icon, android.R.drawable.sym_def_app_icon, "dfcode");
        // Must come before runService, which takes the start intent this call produced.
        client.initPush(PushClient.MUGOPUSH);
        ServiceController<PushService> service = PushHost.runService(app); // Robolectric plays the system
        // Prints whether the SUBSCRIBE arrived within 10 s; a false result is printed, not failed.
        System.out.println("subscribed: " + server.awaitSubscribed("device-1", 10000));

        // messageType "2" makes this a notification; id 1 becomes the shown and stored id, and
        // with no toUserId it is counted for user 0 below.
        server.push("device-1", "{\"id\":1,\"messageType\":\"2\",\"title\":\"Welcome\",\"content\":\"Your car is ready\",\"customData\":\"\"}");
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        PushHost.await("the notification", 5000, () -> nm.size() == 1);
        // Looked up by the pushed id, 1.
        Notification shown = nm.getNotification(1);
        System.out.println("shown: " + shown.extras.getCharSequence(Notification.EXTRA_TITLE)
                + " / " + shown.extras.getCharSequence(Notification.EXTRA_TEXT));
        System.out.println("stored: " + client.getNotification(1).title + ", "
                + client.getNotificationNumbers(0, PushClient.ALL_NOTIFICATION) + " notification(s)");

        // The client's close is followed by destroying the service by hand, since nothing here
        // stops it otherwise; the server is stopped last.
        client.closeService();
        service.destroy();
        server.stop();
    }
}
