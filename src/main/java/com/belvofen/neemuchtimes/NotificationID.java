package com.belvofen.neemuchtimes;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out notification ids for title-only messages; 0 stays GCMIntentService.NOTIFICATION_ID.
 */
public class NotificationID {

	/**
	 * Seeded with NOTIFICATION_ID, so the first getID() returns NOTIFICATION_ID + 1.
	 */
	private static final AtomicInteger lastId = new AtomicInteger(GCMIntentService.NOTIFICATION_ID);

	public static int getID() {
		return lastId.incrementAndGet();
	}
}
