package com.unity3d.plugin.downloader.a;

import android.util.Log;

// Runs when a pending license check times out
final class g implements Runnable {
	final f.a b;
	final f a_4;

	g(f.a a1, f f1) {
		this.b = a1;
		this.a_4 = f1;
	}

	@Override
	public final void run() {
		Log.i("LicenseChecker", "Check timed out.");
		// Both calls get the same b.b, in this order.
		b.this$0.b(b.b);
		f.access$2500(b.this$0, b.b);
	}
}
