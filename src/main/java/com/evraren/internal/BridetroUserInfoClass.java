/*
 * Keeps one process-wide cache of the user's id, profile, tokens, login type, referrer, utm source
 * and locale, backed by SharedUtil storage. Each setter updates its field and writes the value
 * through to storage. Each getter returns the field, but first reloads it from storage when it is
 * unset: null for strings, negative for the int fields. The utm source is derived from referrer
 * JSON when neither memory nor storage holds one. Language and country fall back to device values,
 * and the Accept-Language string built from them is cached until either one is set.
 */
package com.evraren.internal;

import android.content.Context;

import com.evraren.api.SharedUtil;
import com.evraren.internal.util.BridetroLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BridetroUserInfoClass {
	/**
	 * Created on the first getInstance call; the constructor needs InternalContext to already hold
	 * an application context.
	 */
	private static BridetroUserInfoClass sInstance = null;

	private String mUserId = null;
	private String mUserGender = null;
	private String mUserNick = null;
	private String mUtmSource = null;
	private String mReferrerData = null;
	private String mAccessToken = null;
	private String mRefreshToken = null;
	private String mExternalId = null;
	private String mLanguage = null;
	private String mCountry = null;
	private String mAcceptLanguage = null;
	/**
	 * -1 means "not loaded", so getUserAge and getLastLoginType reread storage while the value is
	 * negative; a stored negative value is reread on every call.
	 */
	private int mUserAge = -1;

	private int mLastLoginType = -1;

	private SharedUtil mSharedUtil = null;

	public static BridetroUserInfoClass getInstance() {
		if (sInstance == null) {
			sInstance = new BridetroUserInfoClass();
		}
		return sInstance;
	}

	private BridetroUserInfoClass() {
		Context context = InternalContext.getInstance().getApplicationContext();
		mSharedUtil = SharedUtil.getInstance(context);
	}

	/**
	 * Resets each field to its unloaded marker and calls clearUserInfo, so later getters reload
	 * from whatever storage then holds.
	 */
	public void clear() {
		mUserId = null;
		mUserGender = null;
		mUserNick = null;
		mUtmSource = null;
		mReferrerData = null;
		mAccessToken = null;
		mRefreshToken = null;
		mExternalId = null;
		mLanguage = null;
		mCountry = null;
		mAcceptLanguage = null;
		mUserAge = -1;
		mLastLoginType = -1;
		mSharedUtil.clearUserInfo();
	}

	/**
	 * True only for a non-empty id; getUserId may load the id from storage first.
	 */
	public boolean hasUserId() {
		String id = getUserId();
		if (id != null && id.length() > 0) return true;
		else return false;
	}

	public boolean hasExternalId() {
		String id = getExternalId();
		if (id != null && id.length() > 0) return true;
		else return false;
	}

	public void setUserid(String userId) {
		mUserId = userId;
		mSharedUtil.putUserId(mUserId);
	}

	public void setUserGender(String gender) {
		mUserGender = gender;
		mSharedUtil.putGuestGender(gender);
	}

	public void setUserNick(String nick) {
		mUserNick = nick;
		mSharedUtil.putGuestNick(nick);
	}

	public void setUserAge(int age) {
		mUserAge = age;
		mSharedUtil.putGuestAge(age);
	}


	public void setUtmSource(String utm) {
		mUtmSource = utm;
		mSharedUtil.putUtmSource(utm);
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
		mSharedUtil.putAccessToken(token);
	}

	public void setRefreshToken(String token) {
		mRefreshToken = token;
		mSharedUtil.putRefreshToken(token);
	}

	public void setExternalId(String externalId) {
		mExternalId = externalId;
		mSharedUtil.putExternalId(externalId);
	}

	public void setLastLoginType(int type) {
		mLastLoginType = type;
		mSharedUtil.putLastLogin(type);
	}

	public int getLastLoginType() {
		if (mLastLoginType < 0) {
			mLastLoginType = mSharedUtil.getLastLogin();
		}
		return mLastLoginType;
	}

	public String getExternalId() {
		if (mExternalId == null) {
			mExternalId = mSharedUtil.getExternalId();
		}
		return mExternalId;
	}

	public String getAccessToken() {
		if (mAccessToken == null) {
			mAccessToken = mSharedUtil.getAccessToken();
		}
		return mAccessToken;
	}

	public String getRefreshToken() {
		if (mRefreshToken == null) {
			mRefreshToken = mSharedUtil.getRefreshToken();
		}
		return mRefreshToken;
	}

	public String getUserId() {
		if (mUserId == null) {
			mUserId = mSharedUtil.getUserId();
		}
		return mUserId;
	}

	public String getUserGender() {
		if (mUserGender == null) {
			mUserGender = mSharedUtil.getGuestGender();
		}
		return mUserGender;
	}

	public String getUserNick() {
		if (mUserNick == null) {
			mUserNick = mSharedUtil.getGuestNick();
		}
		return mUserNick;
	}

	public int getUserAge() {
		if (mUserAge < 0) {
			mUserAge = mSharedUtil.getGuestAge();
		}
		return mUserAge;
	}

	/**
	 * Lookup order is memory, then storage, then referrer JSON, and an empty string counts as
	 * missing at each step. For example, referrer {"utm_source":"abc"} gives "abc", which is
	 * stored, so the next call stops at storage. optString returns "" when the key is absent; that
	 * empty value is stored, and the next call parses the referrer again.
	 */
	public String getUtmSource() {
		if (mUtmSource == null || mUtmSource.length() < 1) {
			mUtmSource = mSharedUtil.getUtmSource();
			if (mUtmSource == null || mUtmSource.length() < 1) {
				//1차로 reffer 값 확인
				if (mReferrerData == null || mReferrerData.length() < 1) {
					// getReferrerData reloads only on null, so an empty in-memory referrer stays
					// empty here.
					mReferrerData = getReferrerData();
				}

				//2차 파싱
				if (mReferrerData != null && mReferrerData.length() >= 1) {
					try {
						JSONObject obj = new JSONObject(mReferrerData);
						mUtmSource = obj.optString("utm_source");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// If parsing failed, mUtmSource still holds what storage returned, and that
					// value is written back.
					mSharedUtil.putUtmSource(mUtmSource);
				}
			}
		}
		return mUtmSource;
	}

	private String getReferrerData() {
		if (mReferrerData == null) {
			mReferrerData = mSharedUtil.getReferrerData();
		}
		return mReferrerData;
	}

	/**
	 * A non-empty referrer always overwrites the current utm source, even one that is already set.
	 * A null or empty referrer leaves the utm source as it is, but it is still stored.
	 */
	public void setReferrerData(String referrerData) {
		BridetroLog.d("BridetroUserInfoClass", "setReferrerData : " + referrerData);
		mReferrerData = referrerData;
		//파싱
		if (mReferrerData != null && mReferrerData.length() > 0) {
			try {
				JSONObject obj = new JSONObject(mReferrerData);
				mUtmSource = obj.optString("utm_source");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			mSharedUtil.putUtmSource(mUtmSource);
		}
		mSharedUtil.putReferrerData(referrerData);
	}

	/**
	 * Stores the language, then drops the cached Accept-Language so the next getAcceptLanguage
	 * rebuilds it with the new value.
	 */
	public void setLanguage(String language) {
		Context context = InternalContext.getInstance().getApplicationContext();
		SharedUtil su = SharedUtil.getInstance(context);
		su.putLanguage(language);
		mLanguage = language;
		mAcceptLanguage = null;
	}

	public void setCountry(String country) {
		Context context = InternalContext.getInstance().getApplicationContext();
		SharedUtil su = SharedUtil.getInstance(context);
		su.putCountry(country);
		mCountry = country;
		// the cached Accept-Language is built again with the new country
		mAcceptLanguage = null;
	}

	/**
	 * When storage holds nothing, the DeviceUtils value is cached in memory only and is not
	 * written to storage.
	 */
	public String getLanguage() {
		if (mLanguage == null) {
			Context context = InternalContext.getInstance().getApplicationContext();
			SharedUtil su = SharedUtil.getInstance(context);
			mLanguage = su.getLanguague();
			if (mLanguage == null || mLanguage.length() < 1) {
				mLanguage = DeviceUtils.setLanguage();
			}
		}
		return mLanguage;
	}

	/**
	 * Same fallback as getLanguage, with the device country taken from the application context.
	 */
	public String getCountry() {
		if (mCountry == null) {
			Context context = InternalContext.getInstance().getApplicationContext();
			SharedUtil su = SharedUtil.getInstance(context);
			mCountry = su.getCountry();
			if (mCountry == null || mCountry.length() < 1) {
				mCountry = DeviceUtils.setCountry(context);
			}
		}
		return mCountry;
	}

	public String getAcceptLanguage() {
		if (mAcceptLanguage == null) {
			// Cached until setLanguage or setCountry resets it, e.g. "ko" and "KR" give "ko-KR".
			mAcceptLanguage = getLanguage() + "-" + getCountry();
		}
		return mAcceptLanguage;
	}
}
