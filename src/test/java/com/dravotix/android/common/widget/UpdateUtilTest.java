/*
 * Exercises UpdateUtil's apk download against a local HTTP server. downloadApkFile runs in the
 * background while notification 0 shows progress. The file at getUpdatePath is then handed to the
 * installer through an ACTION_VIEW intent, and the notification is removed. Other cases cover a
 * missing URL, a response without a length, and an installer that cannot start. A latch holds back
 * the main response so the state before any byte arrives can be checked.
 */
package com.dravotix.android.common.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.dravotix.android.common.Wait;
import com.dravotix.basecomponent.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class UpdateUtilTest {

	private HttpServer server;
	/**
	 * 5000 bytes all set to 7, so the saved file can be compared byte for byte with what was
	 * served.
	 */
	private final byte[] apk = new byte[5000];
	/**
	 * The /df.apk handler blocks on this latch until a test or tearDown counts it down, holding
	 * the download at its very start.
	 */
	private final CountDownLatch serve = new CountDownLatch(1);
	private Activity activity;
	private ShadowNotificationManager notifications;
	private UpdateUtil update;

	@Before
	public void setUp() throws Exception {
		Arrays.fill(apk, (byte) 7);
		// Port 0 lets the system pick a free loopback port; url() reads the chosen one back.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/df.apk", exchange -> {
			try {
				serve.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			exchange.sendResponseHeaders(200, apk.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(apk);
			}
		});
		server.start();
		activity = Robolectric.setupActivity(Activity.class);
		notifications = shadowOf(activity.getSystemService(NotificationManager.class));
		update = new UpdateUtil();
		update.initUpdateUtil(activity);
		update.setDrawabledIconId(R.drawable.g_icon_back);
	}

	@After
	public void tearDown() {
		// Releasing the latch first lets any handler still blocked in await return, so stopping
		// the server is not held up by it.
		serve.countDown();
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private String notificationText() {
		Notification n = notifications.getNotification(0);
		// Reads notification id 0, the one the update progress is posted under here; null once it
		// has been cancelled.
		return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void downloadsTheApkWithProgressThenStartsTheInstaller() throws Exception {
		update.downloadApkFile(url("/df.apk"), activity);
		// Before the server sends anything, the download already counts as running and the
		// notification already reads 1%, so the first progress text does not wait for data.
		assertTrue(update.isUpdating());
		assertEquals("正在下载更新...1%", notificationText());
		// Only now does the handler send headers and body.
		serve.countDown();

		Wait.until(() -> !update.isUpdating());
		File file = new File(UpdateUtil.getUpdatePath(activity));
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(file), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// A finished download cancels the progress notification.
		assertNull(notifications.getNotification(0));
	}

	@Test
	public void aFailedDownloadSaysSo() throws Exception {
		// No context is registered for this path, so the server answers with an error status; the
		// notification switches to the failure text and no installer is started.
		update.downloadApkFile(url("/missing.apk"), activity);
		Wait.until(() -> !update.isUpdating());
		assertEquals("下载更新包失败", notificationText());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aDownloadWithoutContentLengthIsInstalled() throws Exception {
		server.createContext("/chunked.apk", exchange -> {
			// A length of 0 in sendResponseHeaders sends the body chunked with no Content-Length;
			// the file must still be saved whole and the installer started.
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(apk);
			}
		});
		update.downloadApkFile(url("/chunked.apk"), activity);
		Wait.until(() -> !update.isUpdating());
		assertArrayEquals(apk, Files.readAllBytes(new File(UpdateUtil.getUpdatePath(activity)).toPath()));
		assertNotNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void anInstallerThatCannotStartIsReported() throws Exception {
		// With checkActivities on, startActivity throws when no activity resolves the install
		// intent; the expected toast shows UpdateUtil reports this instead of failing.
		shadowOf(activity.getApplication()).checkActivities(true);
		// Released before the call so the download runs straight through to the install step.
		serve.countDown();
		update.downloadApkFile(url("/df.apk"), activity);
		Wait.until(() -> !update.isUpdating());
		assertEquals("安装更新包失败", ShadowToast.getTextOfLatestToast());
	}
}
