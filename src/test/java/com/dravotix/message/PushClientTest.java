package com.dravotix.message;

import static com.dravotix.message.PushHost.DEVICE;
import static com.dravotix.message.PushHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.dravotix.message.client.PushClient;
import com.dravotix.message.client.PushMessageHandler;
import com.dravotix.message.client.SCMessage;
import com.dravotix.message.client.SCNotification;
import com.dravotix.message.database.DBAccess;
import com.dravotix.message.database.DBHelper;
import com.dravotix.message.stomp.StompChannelHandler;
import com.dravotix.message.stomp.message.preconnection.MessageServerAddressHelper;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowTelephonyManager;

import stubs.push.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PushClientTest {
    /**
     * messageType "2" is a notification with id 41 for user 7; customData "markType:order" selects
     * the activity mapped under "order" in PushHost, which the shown notification's content intent
     * must target.
     */
    static final String NOTIFICATION = "{\"id\":41,\"title\":\"Order paid\",\"content\":\"Your car is ready\","
            + "\"messageType\":\"2\",\"toUserId\":7,\"createTime\":\"2016-05-01 10:00\",\"customData\":\"markType:order\"}";
    /**
     * messageType "1" is a message: it is stored and acknowledged but not shown; fromUserId 3 lets
     * the listener test tell it apart.
     */
    static final String MESSAGE = "{\"id\":9,\"content\":\"hello\",\"messageType\":\"1\",\"fromUserId\":3,\"toUserId\":7}";

    PushServer server;
    PushHost host;

    @Before
    public void setUp() throws Exception {
        server = PushServer.start();
        // A fresh server and host per test; the host's route URL points at this server.
        host = new PushHost(server.routeUrl());
    }

    @After
    public void tearDown() throws Exception {
        // Only when a test ran the service. Waiting for the disconnect report before stopping the
        // server lets the closing exchange finish within this test.
        if (host.service != null) {
            host.closeService();
            // the DISCONNECT receipt reaches the host as 连接失败
            await("the disconnect", 5000, () -> host.received.contains("连接失败"));
        }
        server.stop();
    }

    void connect() throws Exception {
        // initPush asks for the service to be started, and runService creates and binds it. The
        // subscription for DEVICE reaching the server shows the route lookup, connect and
        // SUBSCRIBE all succeeded.
        host.client.initPush(PushClient.MUGOPUSH);
        host.runService();
        assertTrue(server.awaitSubscribed(DEVICE, 10000));
    }

    @Test
    public void mugoPushConnectsAndShowsAndStoresWhatIsPushed() throws Exception {
        // Gives the server a 1000 ms heart-beat setting, so a heart-beat SEND from the client is
        // expected within the 5 s wait below.
        server.setHeartbeat(1000);
        connect();
        // The route request carries the values given to shareInstance in PushHost: app name, app
        // code, version 3 and user "7".
        JsonObject route = server.routeRequests().get(0);
        assertEquals("df", route.get("appName").getAsString());
        assertEquals("dfcode", route.get("appCode").getAsString());
        assertEquals("3", route.get("versionCode").getAsString());
        assertEquals("7", route.get("userId").getAsString());
        // Ack mode "client" means each delivered frame needs an explicit ACK, which the test
        // awaits after each push.
        assertEquals("client", server.received("SUBSCRIBE").get(0).headers.get("ack"));
        await("a heart-beat", 5000, () -> !server.received("SEND").isEmpty());
        assertEquals("heartbeat", server.received("SEND").get(0).headers.get("receipt"));

        // push answers the number of subscribers it delivered to: 1 while connected, 0 after a
        // disconnect.
        assertEquals(1, server.push(DEVICE, NOTIFICATION));
        ShadowNotificationManager nm = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE));
        await("the notification", 5000, () -> nm.size() == 1);
        // The shown notification's id is the pushed id, 41.
        Notification shown = nm.getNotification(41);
        assertEquals("Order paid", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your car is ready", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(PushHost.OrderActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        SCNotification stored = host.client.getNotification(41);
        assertEquals("Order paid", stored.title);
        // toUserId 7 from the JSON is stored as userId.
        assertEquals(7, stored.userId);
        await("the ACK", 5000, () -> !server.received("ACK").isEmpty());

        assertEquals(1, server.push(DEVICE, MESSAGE));
        await("the second ACK", 5000, () -> server.received("ACK").size() == 2);
        // The stored message is read straight from the database and the connection closed before
        // asserting.
        DBAccess db = new DBAccess(true);
        SCMessage msg = db.queryMessage(9);
        db.closeDataBase();
        assertEquals("hello", msg.content);
        // The message added no notification, and with notifications shown the listener got neither
        // push.
        assertEquals(1, nm.size());
        assertTrue(host.pushes().isEmpty());
    }

    @Test
    public void withoutNotifyPushesAreHandedToTheListener() throws Exception {
        // openService(false) runs the service without showing notifications. Both pushes then go
        // to the listener, and the notification is still stored, as the count of 1 for user 7
        // shows.
        host.client.openService(false);
        host.runService();
        assertTrue(server.awaitSubscribed(DEVICE, 10000));
        server.push(DEVICE, NOTIFICATION);
        await("the notification", 5000, () -> host.pushes().size() == 1);
        server.push(DEVICE, MESSAGE);
        await("the message", 5000, () -> host.pushes().size() == 2);
        assertEquals("Order paid", ((SCNotification) host.pushes().get(0)).title);
        assertEquals(3, ((SCMessage) host.pushes().get(1)).fromUserId);
        assertEquals(1, host.client.getNotificationNumbers(7, PushClient.USER_NOTIFICATION));
        assertEquals(0, shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void closeServiceDisconnectsAndInitPushConnectsAgain() throws Exception {
        shadowOf(host.app).setUnbindServiceCallsOnServiceDisconnected(false); // as Android does
        connect();
        host.closeService();
        await("the disconnect", 5000, () -> host.received.contains("连接失败"));
        // The DISCONNECT frame asks for receipt "disconnect"; afterwards the server has no
        // subscriber, so a push reaches 0 devices.
        assertEquals("disconnect", server.received("DISCONNECT").get(0).headers.get("receipt"));
        assertEquals(0, server.push(DEVICE, NOTIFICATION));
        // Closing records LOCAL_SERVICE_CLOSED as true in the "SharedPreferences" file.
        assertTrue(host.app.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE)
                .getBoolean(PushClient.LOCAL_SERVICE_CLOSED, false));
        Field bound = PushClient.class.getDeclaredField("pushService");
        bound.setAccessible(true);
        assertNull(bound.get(host.client)); // the data methods use the database again
        // Cleared so the following connect and the tearDown wait see only new reports.
        host.received.clear();
        connect(); // a new service instance in the same process
    }

    @Test
    public void closingBeforeTheRouteLookupSendsNothing() {
        // A handler that never looked up a route is closed straight away; the test passes if the
        // call returns without throwing.
        new StompChannelHandler(new PushMessageHandler(), server.routeUrl(), "df", "dfcode", DEVICE, "7", 3).closeConnection();
    }

    @Test
    public void closeReleasesEveryWriteConnectionOfItsThread() throws Exception {
        DBHelper helper = DBHelper.shareInstance(host.app);
        // Two write connections opened on the test thread, then close must release both of them.
        helper.getWriteConnection();
        helper.getWriteConnection();
        helper.close();
        // The other thread's DBAccess must finish within the 5 s join; the test treats a write
        // connection still held by the test thread as what would keep it waiting.
        Thread writer = new Thread(() -> new DBAccess(false).closeDataBase());
        // Daemon, so a writer left waiting does not keep the JVM alive after the test fails.
        writer.setDaemon(true);
        writer.start();
        writer.join(5000);
        assertFalse(writer.isAlive());
    }

    @Test
    public void deviceIdIsNotLogged() {
        // The permissions let getThisDeviceId read the device id; the line number set below is
        // also checked to be absent from the log.
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_PHONE_STATE, "android.permission.READ_PRIVILEGED_PHONE_STATE");
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE));
        tm.setDeviceId("860000000000001");
        tm.setLine1Number("13800000001");
        assertEquals("860000000000001", new MessageServerAddressHelper(server.routeUrl()).getThisDeviceId(host.app));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Every captured log line is searched for either value; the failure message is the
            // offending line.
            assertFalse(item.msg, item.msg.contains("860000000000001") || item.msg.contains("13800000001"));
        }
    }

    @Test
    public void frameWithoutReceiptReportsTheTimeOut() throws Exception {
        connect();
        // The server stops sending RECEIPT frames, so the next frame the client sends waits out
        // its time-out.
        server.setReceipts(false);
        // the screen coming on makes the connected service send a heart-beat
        host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        await("the heart-beat", 5000, () -> server.received("SEND").size() == 1);
        long sent = System.currentTimeMillis();
        // each frame waits 20 s for its receipt
        await("the time-out", 25000, () -> {
            // Before 19.8 s of this frame's wait have passed, any time-out report must belong to
            // an earlier frame, so it is dropped; only a report after that counts.
            if (System.currentTimeMillis() - sent < 19800) {
                host.received.remove("连接超时"); // a late one of the frames of the test before
                return false;
            }
            return host.received.contains("连接超时");
        });
        // Receipts are turned back on before tearDown sends DISCONNECT, which waits for its
        // receipt.
        server.setReceipts(true);
    }

    @Test
    public void abnormalCloseReconnectsAtMostThreeTimes() throws Exception {
        connect();
        // Dropping the socket is an abnormal close; the client reconnects by itself, which shows
        // as a second SUBSCRIBE.
        server.dropConnections();
        await("the reconnect", 10000, () -> server.received("SUBSCRIBE").size() == 2);
        // With route lookups failing, each retry shows only as a route request: 2 from the two
        // connects plus 3 failed tries makes 5.
        server.setRouteOpen(false);
        server.dropConnections();
        // tries after 0, 10 and 20 more seconds, then gives up
        await("three tries", 35000, () -> server.routeRequests().size() == 5);
        // Two more seconds with still 5 requests shows there is no fourth try.
        Thread.sleep(2000);
        assertEquals(5, server.routeRequests().size());
        server.setRouteOpen(true);
        // After giving up, a screen-on broadcast still starts a fresh connect, so the retry limit
        // does not end pushing for good.
        host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        await("a fresh connect", 10000, () -> server.received("SUBSCRIBE").size() == 3);
    }

    @Test
    public void jPushAndMiPushRunThroughTheirStandIns() throws Exception {
        // JPUSH only logs "registerJPush" here. MIPUSH reads the app's metadata, finds the app key
        // but no app id and logs that. Neither starts the push service.
        host.client.initPush(PushClient.JPUSH);
        Bundle meta = new Bundle();
        meta.putString("MIPUSH_APPKEY", "mi-key");
        // The metadata is set on the package info the shadow package manager hands out, where the
        // client reads MIPUSH_APPKEY.
        shadowOf(host.app.getPackageManager()).getInternalMutablePackageInfo(host.app.getPackageName())
                .applicationInfo.metaData = meta;
        host.client.initPush(PushClient.MIPUSH);
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PushClient.TAG)) {
            logs.add(item.msg);
        }
        assertTrue(logs.contains("registerJPush"));
        assertTrue(logs.contains("please setting MIPUSH_APPID in strings.xml"));
        assertFalse(logs.contains("please setting MIPUSH_APPKEY in strings.xml"));
        assertTrue(shadowOf(host.app).getAllStartedServices().isEmpty());
    }

    @Test
    public void notificationStoreWorksBeforeAndAfterBinding() throws Exception {
        // Run once before any service is bound and once after, so both paths must give the same
        // answers.
        checkStore(host.client); // straight on the database
        connect();
        Field bound = PushClient.class.getDeclaredField("pushService");
        bound.setAccessible(true);
        assertNotNull(bound.get(host.client));
        checkStore(host.client); // through the bound service
    }

    /**
     * Stores notifications 1 (user 7), 2 (user 0), 3 (user 8) and 4 (user 7). For user 7, ALL
     * gives 4, 2, 1, newest createTime first with user 0's public one included, and USER gives 4,
     * 1. Page 2 of size 2 from 4, 2, 1 gives 1, and PUBLIC counts only 2. After deleting 4 and 1
     * only 2 is left for user 7. Deleting user 8's own removes 3 while 2 stays, and deleteAll
     * leaves 0.
     */
    static void checkStore(PushClient c) {
        assertTrue(c.replaceNotifications(Arrays.asList(ntc(1, 7, "2016-01-01"), ntc(2, 0, "2016-01-02"), ntc(3, 8, "2016-01-03"))));
        assertTrue(c.replaceNotification(ntc(4, 7, "2016-01-04")));
        assertEquals("n4", c.getNotification(4).title);
        assertEquals(Arrays.asList(4, 2, 1), ids(c.getAllNotifications(7, PushClient.ALL_NOTIFICATION)));
        assertEquals(Arrays.asList(4, 1), ids(c.getAllNotifications(7, PushClient.USER_NOTIFICATION)));
        assertEquals(Arrays.asList(1), ids(c.getNotifications(2, 2, 7, PushClient.ALL_NOTIFICATION)));
        assertEquals(1, c.getNotificationNumbers(7, PushClient.PUBLIC_NOTIFICATION));
        assertTrue(c.readNotification(4));
        assertTrue(c.readNotifications(Arrays.asList("1", "2")));
        assertEquals(1, c.getNotification(1).isRead);
        assertEquals(0, c.getNotification(3).isRead);
        assertTrue(c.deleteNotification(4));
        assertTrue(c.deleteNotifications(Arrays.asList("1")));
        assertEquals(Arrays.asList(2), ids(c.getAllNotifications(7, PushClient.ALL_NOTIFICATION)));
        assertTrue(c.deleteUserNotifications(8, PushClient.USER_NOTIFICATION));
        assertEquals(0, c.getNotificationNumbers(8, PushClient.USER_NOTIFICATION));
        assertEquals(1, c.getNotificationNumbers(7, PushClient.ALL_NOTIFICATION));
        assertTrue(c.deleteAllNotifications());
        assertEquals(0, c.getNotificationNumbers(7, PushClient.ALL_NOTIFICATION));
    }

    /**
     * Titles are "n" plus the id, so notification 4's title is "n4".
     */
    static SCNotification ntc(int id, int userId, String createTime) {
        SCNotification n = new SCNotification();
        n.notificationId = id;
        n.userId = userId;
        n.title = "n" + id;
        n.createTime = createTime;
        return n;
    }

    /**
     * Reduces a list to its ids so order and membership can be compared with a plain list.
     */
    static List<Integer> ids(List<SCNotification> list) {
        List<Integer> ids = new ArrayList<>();
        for (SCNotification n : list) {
            ids.add(n.notificationId);
        }
        return ids;
    }
}
