/*
 * Lets tests wait for background work that posts results to the main looper, polling every 20 ms.
 */
package com.dravotix.android.common;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds that a background thread brings about. */
public final class Wait {
	public static void until(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			// fail throws, which ends the loop after about 10 s.
			if (System.currentTimeMillis() > end) fail("timed out");
			Thread.sleep(20);
		}
	}
}
