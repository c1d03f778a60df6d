/*
 * Plays the Android system for a manual run: it opens the launcher activity, optionally starts
 * GCMIntentService with one push payload, and settles after each step. Settling repeatedly
 * advances the main looper's clock and then runs any service or activity the app started. It
 * prints every new dialog and notification, and stops after 50 rounds in a row with nothing new,
 * or after 20 seconds of real time.
 */
package com.belvofen.neemuchtimes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the Android system would: `mvn -q test -Dtest=Launch`, with -Dpush=<payload>
 * to deliver one push message afterwards. Prints each screen, service, dialog and notification.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Holds the dialogs and Notification objects already printed, so each is reported once even
	 * though every round rescans all of them.
	 */
	private final Set<Object> shown = new HashSet<>();

	@Test
	public void run() throws Exception {
		// The launcher intent names the activity the manifest marks as the entry point.
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		settle();
		String push = System.getProperty("push");
		if (push != null) {
			runService(new Intent("com.google.android.c2dm.intent.RECEIVE")
					.setClassName(app, GCMIntentService.class.getName()).putExtra("m", push));
			settle();
		}
	}

	private void open(Intent intent) throws Exception {
		// The class comes from the intent's component name. asSubclass throws if the named class
		// is not an Activity.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("screen: " + cls.getSimpleName());
		// setup() takes the activity through create, start and resume, so anything it starts on
		// the way is recorded for settle().
		Robolectric.buildActivity(cls, intent).setup();
	}

	private void runService(Intent intent) throws Exception {
		Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
		System.out.println("service: " + cls.getSimpleName());
		// Each intent gets a fresh service instance, so start id 1 is reused every time.
		Robolectric.buildService(cls, intent).create().startCommand(0, 1);
	}

	/** Moves the clock on and runs what the app starts, until nothing happens for a while. */
	private void settle() throws Exception {
		long end = System.currentTimeMillis() + 20_000;
		// quiet counts rounds with nothing new. Any event resets it to 0, so about 50 idle rounds
		// (about 5 s of looper time) end the loop.
		for (int quiet = 0; quiet < 50 && System.currentTimeMillis() < end; quiet++) {
			Thread.sleep(20);
			// Moving the looper clock 100 ms per round lets delayed posts, such as a splash timer,
			// fire.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent service = shadowOf(app).getNextStartedService();
			Intent activity = shadowOf(app).getNextStartedActivity();
			if (service != null) {
				runService(service);
			}
			if (activity != null) {
				open(activity);
			}
			// report() runs before the test so that it is never short-circuited by a service or
			// activity found in the same round.
			boolean reported = report();
			if (service != null || activity != null || reported) {
				quiet = 0;
			}
		}
	}

	private boolean report() {
		boolean any = false;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (shown.add(dialog)) {
				System.out.println("dialog: " + shadowOf((android.app.AlertDialog) dialog).getTitle()
						+ " / " + shadowOf((android.app.AlertDialog) dialog).getMessage());
				any = true;
			}
		}
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (StatusBarNotification sbn : nm.getActiveNotifications()) {
			Notification n = sbn.getNotification();
			if (shown.add(n)) {
				System.out.println("notification " + sbn.getId() + ": " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
						+ " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT)
						+ (n.getLargeIcon() != null ? " (large icon)" : ""));
				any = true;
			}
		}
		return any;
	}
}
