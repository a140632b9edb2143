package com.meltavex.stage;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** Shared by the tests: the replacement server, and waiting for answers delivered on the main looper. */
public class TestSupport {

	/** Starts the replacement server (once) and puts its store back to the seed data. */
	public static void startServer() {
		StubServer.start();
		StubServer.reset();
	}

	/** Runs the main looper until cond holds; fails the test after 5 s. */
	public static void waitFor(BooleanSupplier cond) {
		for (long end = System.currentTimeMillis() + 5000; !cond.getAsBoolean();) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
