package com.zalneno.mobile.hnds;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Lets LogicTask's background requests finish: idles the main looper until the condition holds. */
public final class TestSupport {
	private TestSupport() {
	}

	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the requests now running, then idles the main looper. */
	public static void settle() {
		for (int i = 0; i < 15; i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		ShadowLooper.idleMainLooper();
	}
}
