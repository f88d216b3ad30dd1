/*
 * Collects notification options through setters, and toString renders them as a JSON object. It
 * uses the same keys that BridetroGCMIntentService.launchPopup builds, such as "title", "category"
 * and "isLedOn". Unlike launchPopup, it writes "isPopup" on every call.
 */
package com.evraren.internal.push;

import org.json.JSONException;
import org.json.JSONObject;

public class BridetroNotiOption {

	private String mTicker = null;
	private String mTitle = null;
	private String mContent = null;
	private String mGameLogo = null;
	private String mImage = null;
	private boolean mIsVibrate = false;
	private boolean mIsRinging = false;
	private boolean mIsLed = false;
	private boolean mIsScreenOn = false;
	private boolean mIsPopup = false;
	/**
	 * Stays -1 until setCategory is called.
	 */
	private int mCategory = -1;
	private int mNotiType = 0;

	public BridetroNotiOption() {
	}

	public void setContent(String content) {
		this.mContent = content;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public void setTicker(String ticker) {
		this.mTicker = ticker;
	}

	public void setVibrate(boolean isVibrate) {
		this.mIsVibrate = isVibrate;
	}

	public void setVibrateDuration(int duration) {
	}

	public void setIsPopup(boolean isPopup) {
		this.mIsPopup = isPopup;
	}

	public void setGameLogo(String gameLogo) {
		this.mGameLogo = gameLogo;
	}

	public void setImage(String image) {
		this.mImage = image;
	}

	public void setCategory(int category) {
		this.mCategory = category;
	}

	public void setRinging(boolean isRinging) {
		this.mIsRinging = isRinging;
	}

	/**
	 * Sets the notification type; only values from 0 to 5 are accepted, others are ignored.
	 */
	public void setNotiType(int index) {
		if (index >= 0 && index <= 5)
			this.mNotiType = index;
	}

	public void setLed(boolean isLed) {
		this.mIsLed = isLed;
	}

	public void setTurnScreenOn(boolean turnScreenOn) {
		this.mIsScreenOn = turnScreenOn;
	}

	@Override
	public String toString() {
		// org.json's put removes a key whose value is null, so an unset ticker, title, content,
		// image or game logo is absent from the output. The booleans, category and notiType always
		// appear.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("title", mTitle);
			jsonObj.put("ticker", mTicker);
			jsonObj.put("content", mContent);
			jsonObj.put("image", mImage);
			jsonObj.put("gamelogo", mGameLogo);
			jsonObj.put("isPopup", mIsPopup);
			jsonObj.put("category", mCategory);
			jsonObj.put("isVibrate", mIsVibrate);
			jsonObj.put("isRinging", mIsRinging);
			jsonObj.put("notiType", mNotiType);
			jsonObj.put("isLedOn", mIsLed);
			jsonObj.put("isScreenOn", mIsScreenOn);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}
}
