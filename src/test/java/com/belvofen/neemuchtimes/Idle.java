package com.belvofen.neemuchtimes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Idles the main looper until background work (service thread, AsyncTask) has done its part. */
final class Idle {

	static void until(BooleanSupplier done) throws InterruptedException {
		// Gives up after 20 seconds of wall time.
		long end = System.currentTimeMillis() + 20_000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			// Runs work posted back to the main thread, such as AsyncTask results, which would
			// otherwise stay queued.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more, so a late success still passes and a failure reads "timed out".
		assertTrue("timed out", done.getAsBoolean());
	}
}
