/*
 * Drives SplashScreen_Activity through five start paths: offline, an id already in its own
 * preferences, a first run that registers through the GCM stub, an id that GCM already holds, and
 * a failed registration. Each path is judged by the alert shown, the services and activities
 * started, and what ends up under "RegId".
 */
package com.belvofen.neemuchtimes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.PowerManager;

import com.google.android.gcm.GCMRegistrar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private SharedPreferences prefs() {
		// The splash screen's own preferences, which are separate from the ones GCMRegistrar keeps
		// its registration id in.
		return app.getSharedPreferences(SplashScreen_Activity.PREFS_NAME, Context.MODE_PRIVATE);
	}

	@Test
	public void offlineShowsAlertAndDoesNotRegister() {
		// With no active network, ConnectionDetector reports offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(SplashScreen_Activity.class).setup();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Internet Connection Error", shadowOf(dialog).getTitle().toString());
		assertEquals("Please connect to working Internet connection", shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void storedIdOpensMainAfterDelay() {
		// A stored id skips registration. Only create() runs, so the delay below counts from
		// onCreate.
		prefs().edit().putString("RegId", "stored").commit();
		SplashScreen_Activity splash = Robolectric.buildActivity(SplashScreen_Activity.class).create().get();

		// At 3499 ms nothing has started, and one more millisecond starts MainActivity, so the
		// splash delay is exactly 3500 ms of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3499));
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void firstRunRegistersThenOpensMain() throws Exception {
		Robolectric.buildActivity(SplashScreen_Activity.class).setup();
		// The stub's register() only asks for GCMIntentService, because Robolectric records
		// started services without running them. The test therefore runs that intent by hand on
		// the next line.
		Intent registration = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());

		Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1);
		Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);

		String regId = prefs().getString("RegId", "");
		assertFalse(regId.isEmpty());
		assertEquals(regId, GCMRegistrar.getRegistrationId(app));
		// A wake lock was created while the registration was handled and is released by the time
		// MainActivity is started.
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertNotNull(wakeLock);
		assertFalse(wakeLock.isHeld());
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	private Intent registration(String extra, String value) {
		return new Intent("com.google.android.c2dm.intent.REGISTRATION").setClass(app, GCMIntentService.class).putExtra(extra, value);
	}

	@Test
	public void idCachedByGcmIsStoredAndOpensMain() throws Exception {
		// Handling the "registration_id" intent stores "cached" in GCMRegistrar's preferences and,
		// once the app's callback runs, under "RegId" too.
		Robolectric.buildService(GCMIntentService.class, registration("registration_id", "cached")).create().startCommand(0, 1);
		Idle.until(() -> prefs().contains("RegId"));
		// Clearing only the splash preferences leaves GCM's copy in place. The splash screen must
		// then pick up "cached" from GCMRegistrar without starting a registration.
		prefs().edit().clear().commit();
		Robolectric.buildActivity(SplashScreen_Activity.class).setup();

		assertNull(shadowOf(app).getNextStartedService());
		Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals("cached", prefs().getString("RegId", ""));
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedRegistrationOpensMainAfterWaiting() throws Exception {
		Robolectric.buildActivity(SplashScreen_Activity.class).setup();
		// Discards the registration start so it never runs, and an error intent is delivered in
		// its place.
		shadowOf(app).getNextStartedService();
		Robolectric.buildService(GCMIntentService.class, registration("error", "ACCOUNT_MISSING")).create().startCommand(0, 1);

		Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		// After the error nothing is stored under "RegId", yet MainActivity still opens once the
		// wait is over.
		assertEquals("", prefs().getString("RegId", ""));
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
