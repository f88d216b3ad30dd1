package com.evraren.api;

import android.app.Activity;

import com.evraren.internal.BridetroSystemPopup;

import org.json.JSONObject;

/**
 * Shows the hub's system popup and tells the game's popup listener when one was dismissed.
 */
public class BridetroPopupManager {
	private static BridetroPopupManager sInstance;
	private PopupListener mPopupListener;

	public interface PopupListener {
		void onPopupDismiss(boolean isEvent);
	}

	public static BridetroPopupManager getInstance() {
		if (sInstance == null) {
			sInstance = new BridetroPopupManager();
		}
		return sInstance;
	}

	/** Listens to the system popup: its dismissal (the restart signal) goes to the popup listener. */
	public void setPopupListener() {
		BridetroManager.setSystemPopupListener(new Bridetro.BridetroResponseListener() {
			@Override
			public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
				if (mPopupListener != null) {
					mPopupListener.onPopupDismiss(false);
				}
			}

			@Override
			public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
			}
		});
	}

	public void setPopupListener(PopupListener listener) {
		mPopupListener = listener;
		setPopupListener();
	}

	/**
	 * Asks the hub for a system popup and shows it. After a dismissed popup (isNext) the check
	 * starts anew, so the next popup is asked for at once.
	 */
	public void showSystemPopup(Activity activity, boolean isNext) {
		if (isNext) {
			BridetroSystemPopup.getInstance().init();
		}
		BridetroSystemPopup.getInstance().checkSystemPopup();
	}

	/** Whether the SDK is showing its regen popup; it shows none of its own. */
	public boolean isShowRegenPopup() {
		return false;
	}
}
