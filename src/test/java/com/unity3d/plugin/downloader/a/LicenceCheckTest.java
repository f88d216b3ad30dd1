/*
 * Checks what the checker f hands its callback: after checkAccess and an idle main looper,
 * dontAllow gets NOT_LICENSED. A pending check built by hand and added to checker.checks is then
 * run through g with f.a; this gives dontAllow RETRY and leaves checks empty.
 */
package com.unity3d.plugin.downloader.a;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenceCheckTest {

	@Test
	public void theLicenceIsRefusedAndATimedOutCheckIsRefusedAndEnded() {
		final List<Integer> refused = new ArrayList<Integer>();
		f.Callback callback = new f.Callback() {
			public void allow(int reason) {
				// Any allow call fails the test at once.
				throw new AssertionError("allowed");
			}

			public void dontAllow(int reason) {
				refused.add(reason);
			}
		};
		f checker = new f();
		checker.checkAccess(callback);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(f.NOT_LICENSED, (int) refused.get(0));

		f.c pending = new f.c(callback);
		// The pending check is added by hand so that g's run has an entry to remove, as the size-0
		// assertion shows.
		checker.checks.add(pending);
		new g(new f.a(checker, pending), checker).run();
		assertEquals(f.RETRY, (int) refused.get(1));
		assertEquals(0, checker.checks.size());
	}
}
