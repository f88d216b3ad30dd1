package com.unity3d.plugin.downloader.a;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the licence checker of Unity's downloader plugin (outside code) and for the
 * licence server it asks. The server stand-in always refuses: every check ends in dontAllow. A
 * check that gets no answer in time is ended by g (time-out): a connection error, which refuses too.
 */
public class f {
	public static final int NOT_LICENSED = 0x0231;
	public static final int RETRY = 0x0123;
	private static final long TIMEOUT_MS = 10000;

	/** Told the outcome of a check. */
	public interface Callback {
		void allow(int reason);

		void dontAllow(int reason);
	}

	/** One pending check. */
	static final class c {
		final Callback callback;

		c(Callback callback) {
			this.callback = callback;
		}
	}

	/** The listener of one check's answer; g is posted with it as the check's time-out. */
	static final class a {
		final f this$0;
		final c b;
		final g timeout;

		a(f checker, c validator) {
			this$0 = checker;
			b = validator;
			timeout = new g(this, checker);
		}

		void verifyLicense(int responseCode) {
			this$0.handler.removeCallbacks(timeout);
			if (this$0.checks.contains(b)) {
				b.callback.dontAllow(responseCode);
				access$2500(this$0, b);
			}
		}
	}

	final Handler handler = new Handler(Looper.getMainLooper());
	final Set<c> checks = new HashSet<c>();

	/** Asks the licence server whether this app is licensed; the callback is told on the main thread. */
	public synchronized void checkAccess(Callback callback) {
		c validator = new c(callback);
		checks.add(validator);
		final a listener = new a(this, validator);
		handler.postDelayed(listener.timeout, TIMEOUT_MS);
		handler.post(new Runnable() {
			public void run() {
				listener.verifyLicense(NOT_LICENSED);
			}
		});
	}

	/** The server could not be reached: the check is refused, to be retried. */
	void b(c validator) {
		if (checks.contains(validator)) validator.callback.dontAllow(RETRY);
	}

	/** Ends the check. */
	static void access$2500(f checker, c validator) {
		checker.checks.remove(validator);
	}
}
