package com.belvofen.neemuchtimes;

import android.content.Context;
import android.content.Intent;

/**
 * Shared constants and helpers for GCM messaging.
 */
public final class CommonUtilities {

	// Google project id
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID"; 

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "Daily News";

	/**
	 * Broadcast action that carries status text to any receiver registered for it, such as the
	 * splash screen.
	 */
	static final String DISPLAY_MESSAGE_ACTION = "com.belvofen.neemuchtimes.DISPLAY_MESSAGE";

	static final String EXTRA_MESSAGE = "message";

	/**
	 * Notifies UI to display a message.
	 *
	 * @param context application's context.
	 * @param message message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		// The message travels under EXTRA_MESSAGE; receivers must read that same key.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
