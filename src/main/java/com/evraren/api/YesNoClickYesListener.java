/*
 * Sends "yes" to Unity as onShowYesNoDialog on mCallback when the dialog's positive button is
 * clicked; dialog and which are ignored.
 */
package com.evraren.api;

import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

class YesNoClickYesListener implements DialogInterface.OnClickListener {
	final ShowYesNoDialogTask outer;

	YesNoClickYesListener(ShowYesNoDialogTask task) {
		outer = task;
	}

	public void onClick(DialogInterface dialog, int which) {
		UnityPlayer.UnitySendMessage(
				EvraRenBridge.mCallback, "onShowYesNoDialog", "yes");
	}
}
