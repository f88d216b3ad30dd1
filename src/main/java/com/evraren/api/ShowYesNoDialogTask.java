/*
 * Shows an AlertDialog on UnityPlayer.currentActivity with the given title and message, whose OK
 * and No buttons report yes or no to Unity through onShowYesNoDialog; it builds a view, so it is
 * meant to run on the UI thread.
 */
package com.evraren.api;

import android.app.AlertDialog;

import com.unity3d.player.UnityPlayer;

class ShowYesNoDialogTask implements Runnable {
	final private String title;
	final private String message;

	ShowYesNoDialogTask(String title, String message) {
		this.title = title;
		this.message = message;
	}

	public void run() {
		new AlertDialog.Builder(UnityPlayer.currentActivity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok,
						new YesNoClickYesListener(this))
				.setNegativeButton(android.R.string.no, new YesNoClickNoListener(this))
				.create().show();
	}
}
