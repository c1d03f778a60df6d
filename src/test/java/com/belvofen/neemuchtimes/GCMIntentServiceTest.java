/*
 * Runs GCMIntentService under Robolectric by feeding push and registration intents to one shared
 * ServiceController. It reads the results from the NotificationManager, the recorded broadcasts
 * and the toasts. The service does its work off the main thread, so each check first polls through
 * Idle.until. The tests cover title-only messages, image messages fetched from a local
 * UploadServer, payloads that post nothing, and registration errors.
 */
package com.belvofen.neemuchtimes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.sun.net.httpserver.HttpServer;

import example.dailynews.UploadServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * A single service instance per test, so the intents in one test queue on the same
	 * IntentService and are handled in the order they were delivered.
	 */
	private final ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class).create();
	/**
	 * Pre-incremented on each start, so the first start id is 1 and every later call gets a new
	 * one.
	 */
	private int startId;

	/** Delivers intents to one service in order, as the push service would, then waits for n notifications. */
	private StatusBarNotification[] deliver(int n, Intent... intents) throws Exception {
		for (Intent intent : intents) {
			service.withIntent(intent).startCommand(0, ++startId);
		}
		// Waits for at least n notifications, then returns all active ones, so the callers' exact
		// length checks still catch extras.
		Idle.until(() -> nm.getActiveNotifications().length >= n);
		return nm.getActiveNotifications();
	}

	private static Intent push(String m) {
		// The payload travels in the "m" extra, with fields split by '#' as the cases below use
		// them.
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("m", m);
	}

	private static String text(StatusBarNotification sbn) {
		return sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void titleOnlyPostsAtOnceUnderFreshIds() throws Exception {
		StatusBarNotification[] posted = deliver(2, push("Flood"), push("Rain"));

		assertEquals(2, posted.length);
		assertNotEquals(posted[0].getId(), posted[1].getId());
		Notification notification = posted[0].getNotification();
		assertEquals("DailyNews", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertNull(notification.getLargeIcon());
		// The saved intent inside the PendingIntent shows that tapping the notification opens the
		// splash screen.
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SplashScreen_Activity.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void imageIsDownloadedAndPostedUnderNotificationId() throws Exception {
		// Copies the app's logo into a temp folder as a.png and serves it on a free port, because
		// port 0 lets the system pick. The proxy settings then send the app's requests for the
		// news host to that local server.
		Path folder = Files.createTempDirectory("upload");
		Files.copy(new File("src/main/res/drawable/logo.png").toPath(), folder.resolve("a.png"));
		HttpServer server = UploadServer.start(0, folder.toFile());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			// missing.png gets a 404 from the server. The test still expects exactly one
			// notification, under NOTIFICATION_ID, carrying the downloaded image as its large
			// icon.
			StatusBarNotification[] posted = deliver(1, push("Flood#missing.png"), push("Flood#a.png"));
			assertEquals(1, posted.length);
			assertEquals(GCMIntentService.NOTIFICATION_ID, posted[0].getId());
			assertNotNull(posted[0].getNotification().getLargeIcon());

			// Six fields with an image last replace the same notification: its text becomes
			// "Storm" and the count stays at 1.
			service.withIntent(push("Storm#1#2#3#4#a.png")).startCommand(0, ++startId);
			Idle.until(() -> text(nm.getActiveNotifications()[0]).equals("Storm"));
			assertEquals(1, nm.getActiveNotifications().length);
		} finally {
			// Without http.proxyHost, Java ignores http.proxyPort, so clearing the host alone
			// switches the proxy off for later tests.
			System.clearProperty("http.proxyHost");
			server.stop(0);
		}
	}

	@Test
	public void sevenFieldsOrNoPayloadPostNothing() throws Exception {
		// A seven-field payload and an intent with no "m" extra come first. "Flood" comes last,
		// and because the service works in order, its notification shows the first two were
		// handled without posting anything.
		StatusBarNotification[] posted = deliver(1, push("a#b#c#d#e#f#g.png"),
				new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", CommonUtilities.SENDER_ID), push("Flood"));
		assertEquals(1, posted.length);
		assertEquals("Flood", text(posted[0]));
	}

	@Test
	public void errorsAreBroadcastAndAccountMissingIsToasted() throws Exception {
		// ACCOUNT_MISSING reaches onError, while SERVICE_NOT_AVAILABLE takes the recoverable-error
		// path in the base service.
		service.withIntent(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "ACCOUNT_MISSING"))
				.startCommand(0, ++startId);
		service.withIntent(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"))
				.startCommand(0, ++startId);
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		Idle.until(() -> broadcasts.size() == 2);

		assertEquals(CommonUtilities.DISPLAY_MESSAGE_ACTION, broadcasts.get(0).getAction());
		assertEquals(app.getString(R.string.gcm_error, "ACCOUNT_MISSING"), broadcasts.get(0).getStringExtra("message"));
		assertEquals(app.getString(R.string.gcm_recoverable_error, "SERVICE_NOT_AVAILABLE"),
				broadcasts.get(1).getStringExtra("message"));
		// Both errors are broadcast, but only the ACCOUNT_MISSING one is expected to raise a
		// toast.
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
