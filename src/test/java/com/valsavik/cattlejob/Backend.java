package com.valsavik.cattlejob;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.valsavik.cattlejob.activity.Activity_Login;
import com.valsavik.cattlejob.activity.Activity_Regist;
import com.valsavik.cattlejob.util.RequestUrl;
import com.valsavik.cattlejob.util.SharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts the backend stand-in (stubs/backend) on 127.0.0.1 and waits for answers on the main looper. */
public final class Backend {
	private Backend() {
	}

	public static void start() {
		BackendServer.start(Integer.getInteger("backend.port", 18765));
	}

	/** Logs in through the login screen as a user of the data file (password 123456). */
	public static void logIn(String phone) {
		Activity login = Robolectric.buildActivity(Activity_Login.class).setup().get();
		((EditText) login.findViewById(R.id.phone)).setText(phone);
		((EditText) login.findViewById(R.id.pwd)).setText("123456");
		login.findViewById(R.id.ljdl).performClick();
		await(login::isFinishing);
	}

	private static long nextPhone = 13950000000L + (System.nanoTime() % 1000000) * 100;

	/** Registers a new user through the register screen, which leaves it logged in; returns its phone. */
	public static String registerNewUser() {
		String phone = String.valueOf(nextPhone++);
		Activity regist = Robolectric.buildActivity(Activity_Regist.class).setup().get();
		((EditText) regist.findViewById(R.id.phone)).setText(phone);
		int toasts = ShadowToast.shownToastCount();
		regist.findViewById(R.id.hqyzm).performClick();
		await(() -> ShadowToast.shownToastCount() > toasts && "验证码获取成功！".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) regist.findViewById(R.id.pwd)).setText("123456");
		((EditText) regist.findViewById(R.id.etxm)).setText("新用户");
		((EditText) regist.findViewById(R.id.code)).setText(BackendServer.lastCode(phone));
		regist.findViewById(R.id.ljzc).performClick();
		await(regist::isFinishing);
		return phone;
	}

	public static String pref(String key) {
		return new SharedPreferencesUtil(org.robolectric.RuntimeEnvironment.getApplication()).getString(key, "");
	}

	/** Runs the action with the app's base address at the given one, e.g. a closed port, where every request fails. */
	public static void at(String url, Runnable action) {
		String before = RequestUrl.url;
		RequestUrl.url = url;
		try {
			action.run();
		} finally {
			RequestUrl.url = before;
		}
	}

	/** A base address where nothing answers. */
	public static final String CLOSED = "http://127.0.0.1:1/index.php?g=admin&m=App&a=";

	/** Waits, without running it, until something is posted to the main looper, such as an HTTP answer. */
	public static void awaitPosted() {
		waitUntil(() -> !shadowOf(Looper.getMainLooper()).isIdle(), false);
	}

	/** The live threads of Volley request queues: each queue has five. */
	public static long volleyThreads() {
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher).count();
	}

	/** Runs the main looper until the condition holds: the app's HTTP callbacks arrive there. */
	public static void await(BooleanSupplier condition) {
		waitUntil(condition, true);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitUntil(BooleanSupplier condition, boolean idling) {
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
			if (idling) {
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}
}
