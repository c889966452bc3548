/*
 * Gives each push test one host app. The constructor clears the library's static singletons and
 * creates the PushClient with this object as its listener. runService completes the start the
 * client asked for, closeService completes the stop, and await polls a condition while draining
 * the main looper. Listener callbacks all append to one list that tests read while push threads
 * may still be writing to it.
 */
package com.dravotix.message;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.dravotix.message.client.PushClient;
import com.dravotix.message.client.PushMessageListener;
import com.dravotix.message.client.PushService;
import com.dravotix.message.client.SCMessage;
import com.dravotix.message.client.SCNotification;
import com.dravotix.message.database.DBHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * A host app of the push library: it makes its PushClient and records what its listener gets.
 * Robolectric starts no service on its own, so runService plays the system for the intent the
 * client started: creates PushService, starts it and hands its binder to the client's connection.
 */
public class PushHost implements PushMessageListener {
    public static final String DEVICE = "device-1";
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write because callbacks arrive on push threads while tests iterate; exception
     * reports arrive as Strings next to the message and notification objects.
     */
    public final List<Object> received = new CopyOnWriteArrayList<>();
    public final PushClient client;
    /**
     * Null until runService is called; tearDown uses that to skip closing when no service ran.
     */
    public ServiceController<PushService> service;

    public PushHost(String routeUrl) throws Exception {
        // process-wide singletons of the library; each test is a fresh process for them
        setStatic(PushClient.class, "instance", null);
        setStatic(PushService.class, "sIntent", null);
        setStatic(DBHelper.class, "dbHelper", null);
        Map<String, String> activities = new HashMap<>();
        // Maps markType "order" to OrderActivity by its binary name, with $ for the nested class.
        activities.put("order", "com.dravotix.message.PushHost$OrderActivity");
        // Route URL, app name "df", DEVICE, user "7", version 3, the activity map, two icons and
        // app code "dfcode"; the route request test checks these values.
        client = PushClient.shareInstance(this, app, routeUrl, "df", DEVICE, "7", 3, activities,
                android.R.drawable.sym_def_app_icon, android.R.drawable.sym_def_app_icon, "dfcode");
    }

    /**
     * Only the target of the order notification's content intent; tests compare its class name.
     */
    public static class OrderActivity extends android.app.Activity {
    }

    public void runService() {
        service = runService(app);
    }

    /** Plays the system for the service the app's PushClient started and bound. */
    public static ServiceController<PushService> runService(Application app) {
        // Drains the main looper first so the client's start request has been recorded before it
        // is read.
        idle();
        // The intent the client passed to startService; the same intent is used for create, start
        // and bind.
        Intent intent = shadowOf(app).getNextStartedService();
        // Created, then given one start command with flags 0 and start id 1.
        ServiceController<PushService> service = Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
        IBinder binder = service.get().onBind(intent);
        // Every connection the app has bound gets the binder, which is how the client's own
        // connection receives the service.
        for (ServiceConnection conn : shadowOf(app).getBoundServiceConnections()) {
            conn.onServiceConnected(new ComponentName(app, PushService.class), binder);
        }
        return service;
    }

    /** client.closeService(), then the system stops the service the client asked to stop. */
    public void closeService() {
        client.closeService();
        // The service is destroyed only if the client asked for it to be stopped, as the system
        // would do.
        if (shadowOf(app).getNextStoppedService() != null) {
            service.destroy();
        }
    }

    public static void idle() {
        // Robolectric runs queued main-looper tasks only when told, so broadcasts and posted
        // callbacks happen here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (broadcasts land there) until the condition holds. */
    public static void await(String what, long millis, BooleanSupplier condition) throws InterruptedException {
        // Checks, drains the looper and sleeps 20 ms until the condition holds or the time is up.
        // The last drain and check let something delivered during the final sleep still count, and
        // a failure names what was awaited.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        idle();
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** The messages and notifications handed to the listener, without the exceptions. */
    public List<Object> pushes() {
        // Filters a copy, so the shared list keeps the exception strings.
        List<Object> list = new ArrayList<>(received);
        list.removeIf(o -> o instanceof String);
        return list;
    }

    static void setStatic(Class<?> c, String name, Object value) throws Exception {
        // Sets a private static field by reflection; null makes a lazily built singleton be built
        // afresh.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Override
    public void onMessageReceived(SCMessage message) {
        received.add(message);
    }

    @Override
    public void onNotificationReceived(SCNotification notification) {
        received.add(notification);
    }

    @Override
    public void onExceptionReceived(String exception) {
        received.add(exception);
    }
}
