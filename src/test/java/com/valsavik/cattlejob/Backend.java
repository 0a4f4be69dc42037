package com.valsavik.cattlejob;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts the backend stand-in (stubs/backend) on 127.0.0.1 and waits for answers on the main looper. */
public final class Backend {
	private Backend() {
	}

	public static void start() {
		BackendServer.start(Integer.getInteger("backend.port", 18765));
	}

	/** Runs the main looper until the condition holds: the app's HTTP callbacks arrive there. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the backend's answer");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
