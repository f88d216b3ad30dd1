/*
 * Sends "no" to Unity as onShowYesNoDialog on mCallback when the dialog's negative button is
 * clicked; dialog and which are ignored.
 */
package com.evraren.api;

import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

class YesNoClickNoListener implements DialogInterface.OnClickListener {
	final ShowYesNoDialogTask outer;

	YesNoClickNoListener(ShowYesNoDialogTask task) {
		outer = task;
	}

	public void onClick(DialogInterface dialog, int which) {
		UnityPlayer.UnitySendMessage(
				EvraRenBridge.mCallback, "onShowYesNoDialog", "no");
	}
}
