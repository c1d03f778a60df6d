/*
 * Stand-in for the GCM client library and the push service behind it, which no registry serves
 * here. It plays the device's push service: register() makes a registration id at once and hands
 * it to the app's GCMIntentService.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String PREFS = "com.google.android.gcm";
	private static final String REG_ID = "regId";

	private GCMRegistrar() {
	}

	/** The stand-in is the device and its push service: nothing to check. */
	public static void checkDevice(Context context) {
	}

	/**
	 * Empty here; the GCM library throws IllegalStateException when the manifest lacks required
	 * permissions or the receiver.
	 */
	public static void checkManifest(Context context) {
	}

	/** The id stored on the last successful registration, "" before one. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(REG_ID, "");
	}

	/** Starts the app's GCMIntentService with a new registration id, as the push service would. */
	public static void register(Context context, String... senderIds) {
		String pkg = context.getPackageName();
		String id = pkg + ":" + String.join(",", senderIds) + ":" + UUID.randomUUID();
		context.startService(new Intent(REGISTRATION)
				.setClassName(context, pkg + ".GCMIntentService")
				.putExtra("registration_id", id));
	}

	public static void onDestroy(Context context) {
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString(REG_ID, regId).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
