/*
 * Stores the app's session data, guest profile, install source, display timestamps and friend-list
 * caches as key/value pairs in one SharedPreferences file. Callers get the single shared instance
 * through getInstance, which keeps the application context. The preferences object and a single
 * Editor are opened on first use and reused afterwards. Each put method commits straight away and
 * waits for the write, and each getter gives its own default when the key is absent. Social friend
 * caches sit under keys built from their type name, and those names are kept in a JSON array so
 * removeFriendsCache can find and drop them.
 */
package com.evraren.api;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedUtil {

	/**
	 * Default caching windows in milliseconds, returned only when no interval is stored under the
	 * matching caching-interval key: 1 * 15 * 60 * 1000 = 900000 ms and 1 * 5 * 60 * 1000 = 300000
	 * ms.
	 */
	private static final long DEFAULT_APP_FRIENDS_CACHING_INTERVAL = 1 * 15 * 60 * 1000; // 15分
	private static final long DEFAULT_GAME_FRIENDS_CACHING_INTERVAL = 1 * 5 * 60 * 1000; // 5分

	private static final String KEY_USER_ID = "User_Id"; // userId存放的key
	private static final String KEY_GUEST_NICK = "Guest_Nick";
	private static final String KEY_GUEST_AGE = "Guest_Age";
	private static final String KEY_GUEST_GENDER = "Guest_Gender";
	
	private static final String KEY_UTMSOURCE = "utmSource";
	private static final String KEY_REFERRERDATA = "referrerData";
	private static final String KEY_ACCESS_TOKEN = "Access_Token";
	private static final String KEY_PROPOSER = "Proposer"; // 推荐key
	private static final String KEY_LANGUAGE = "language";
	private static final String KEY_COUNTRY = "country";
	private static final String KEY_CLIENT_ID = "client_id";
	private static final String KEY_SECRET_KEY = "secret_key";
	private static final String KEY_STORE_TYPE = "store_type";
	private static final String KEY_SHOW_ARTICLE_TIME = "showArticleTime";
	private static final String KEY_SHOW_CLAN_ARTICLE_TIME = "showClanArticleTime";
	private static final String KEY_LAST_TIME_LINE_TIME = "lastTimeLineTime";
	private static final String KEY_REFRESH_TOKEN = "Refresh_Token";
	private static final String KEY_IS_SHOW_AGREE_PAGE = "Is_Show_Agree_Page";
	private static final String KEY_EXTERNAL_ID = "External_Id";
	private final static String KEY_CATEGORY = "category";
	
	private static final String KEY_APP_VERSION = "App_Version";
	/**
	 * The "_1.0" suffix is part of the stored key name, so changing it leaves values saved under
	 * the old name unreachable.
	 */
	private static final String KEY_APP_FRIENDLIST = "AppFriend_1.0";
	private static final String KEY_GAME_FRIENDLIST = "GameFriend_1.0";
	private static final String KEY_APP_FRIENDLIST_UPDATED_AT = "AppFriendListUpdatedAt_1.0";
	private static final String KEY_GAME_FRIENDLIST_UPDATED_AT = "GameFriendListUpdatedAt_1.0";
	private static final String KEY_ADRESSBOOK_FRIENDLIST = "AdressBookFriends_1.0";

	/**
	 * These two are prefixes, not whole keys: for a type "abc" the list is stored at "Friend_abc"
	 * and its time at "SocialFriendListUpdatedAt_abc".
	 */
	private static final String KEY_SOCIAL_FRIENDLIST = "Friend_";
	private static final String KEY_SOCIAL_FRIENDLIST_UPDATED_AT = "SocialFriendListUpdatedAt_"; // 社交网友的更新时间 
	private static final String KEY_SOCIAL_LIST = "Social_List"; // 社交类型的列表，样例：["facebook", "twitter", "line"]
	
	private static final String KEY_APP_FRIENDS_CACHING_INTERVAL = "AppFriendsCachingInterval_1.0";
	private static final String KEY_GAME_FRIENDS_CACHING_INTERVAL = "GameFriendsCachingInterval_1.0";
	private static final String KEY_LAST_LOGIN = "Last_Login";
	private static final String KEY_LAST_STOP_TIME = "Last_Stop_time";

	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static SharedUtil instance;

	private SharedPreferences pref;
	private SharedPreferences.Editor editor;
	/**
	 * Holds the application context passed in by getInstance and is used only to open the
	 * preferences file.
	 */
	private Context context;

	private SharedUtil(Context context) {
		this.context = context;
	}

	/**
	 * The context argument matters only on the first call; later calls ignore it and return the
	 * existing object.
	 */
	public static SharedUtil getInstance(Context context) {
		if (instance == null) {
			synchronized (SharedUtil.class) {
				instance = new SharedUtil(context.getApplicationContext());
			}
		}
		return instance;
	}

	public boolean has(String key) {
		return getPref().contains(key);
	}

	/**
	 * Returns the result of commit, which reports whether the write reached storage; removing a
	 * key that does not exist still commits.
	 */
	public boolean remove(String key) {
		return getEditor().remove(key).commit();
	}

	/**
	 * Removals are staged on the shared editor and written by the single commit at the end, so
	 * per-type and fixed keys disappear together. If the stored social list is not valid JSON, the
	 * exception is logged, the loop stops, and the fixed keys are still removed.
	 */
	public boolean removeFriendsCache() {
		// Each social type's list and time are kept under the type's own keys.
		try {
			// The "[]" default makes the loop run zero times when no social type has ever been
			// cached. The list is read before its own key is staged for removal below.
			JSONArray socialList = new JSONArray(getPref().getString(KEY_SOCIAL_LIST, "[]"));
			for (int i = 0; i < socialList.length(); i++) {
				getEditor().remove(KEY_SOCIAL_FRIENDLIST + socialList.getString(i))
						.remove(KEY_SOCIAL_FRIENDLIST_UPDATED_AT + socialList.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Removing KEY_SOCIAL_FRIENDLIST and KEY_SOCIAL_FRIENDLIST_UPDATED_AT here affects only
		// keys with exactly those prefix names; typed entries such as "Friend_abc" are handled by
		// the loop above.
		return getEditor().remove(KEY_APP_FRIENDLIST)
				.remove(KEY_GAME_FRIENDLIST)
				.remove(KEY_ADRESSBOOK_FRIENDLIST)
				.remove(KEY_SOCIAL_FRIENDLIST)
				.remove(KEY_SOCIAL_LIST)
				.remove(KEY_APP_FRIENDLIST_UPDATED_AT)
				.remove(KEY_GAME_FRIENDLIST_UPDATED_AT)
				.remove(KEY_SOCIAL_FRIENDLIST_UPDATED_AT)
				.commit();
	}

	/**
	 * Removes identity, token, guest profile, install-source, locale and last-login keys in one
	 * commit. Proposer, client id, secret key, store type, app version, timestamps, category times
	 * and friend caches stay in place.
	 */
	public boolean clearUserInfo() {
		return getEditor().remove(KEY_USER_ID)
				.remove(KEY_GUEST_GENDER)
				.remove(KEY_GUEST_NICK)
				.remove(KEY_GUEST_AGE)
				.remove(KEY_UTMSOURCE)
				.remove(KEY_REFERRERDATA)
				.remove(KEY_REFRESH_TOKEN)
				.remove(KEY_ACCESS_TOKEN)
				.remove(KEY_EXTERNAL_ID)
				.remove(KEY_LANGUAGE)
				.remove(KEY_COUNTRY)
				.remove(KEY_LAST_LOGIN)
				.commit();
	}

	/**
	 * Removes every key in this preferences file, including friend caches, category times and the
	 * social type list.
	 */
	public boolean clear() {
		return getEditor().clear().commit();
	}

	public void putGuestNick(String userNick) {
		getEditor().putString(KEY_GUEST_NICK, userNick).commit();
	}
	
	public void putGuestAge(int guestAge) {
		getEditor().putInt(KEY_GUEST_AGE, guestAge).commit();
	}
	
	public void putGuestGender(String guestGender) {
		getEditor().putString(KEY_GUEST_GENDER, guestGender).commit();
	}
	
	public void putUserId(String id) {
		getEditor().putString(KEY_USER_ID, id).commit();
	}
	
	public void putAppVersion(String version) {
		getEditor().putString(KEY_APP_VERSION, version).commit();
	}
	
	public void putStoreType(String storeType) {
		getEditor().putString(KEY_STORE_TYPE, storeType).commit();
	}

	public String getStoreType() {
		// Returns a fixed store name when none has been saved.
		return getPref().getString(KEY_STORE_TYPE, "googleplaystore");
	}
	
	public String getGuestNick() {
		return getPref().getString(KEY_GUEST_NICK, null);
	}
	
	/**
	 * Returns 0 when no age is stored. An unset nick reads as null and an unset gender as an empty
	 * string.
	 */
	public int getGuestAge() {
		return getPref().getInt(KEY_GUEST_AGE, 0);
	}
	
	public String getGuestGender() {
		return getPref().getString(KEY_GUEST_GENDER, "");
	}
	
	public String getUserId() {
		return getPref().getString(KEY_USER_ID, null);
	}
	
	public String getAppVersion() {
		return getPref().getString(KEY_APP_VERSION, "1.0");
	}
	
	public void putAccessToken(String accessToken) {
		getEditor().putString(KEY_ACCESS_TOKEN, accessToken).commit();
	}

	public String getAccessToken() {
		return getPref().getString(KEY_ACCESS_TOKEN, null);
	}
	
	public void putProposer(String proposer) {
		getEditor().putString(KEY_PROPOSER, proposer).commit();
	}
	
	public String getProposer() {
		return getPref().getString(KEY_PROPOSER, null);
	}
	
	public void putUtmSource(String source) {
		getEditor().putString(KEY_UTMSOURCE, source).commit();
	}

	public String getUtmSource() {
		return getPref().getString(KEY_UTMSOURCE, null);
	}

	public void putReferrerData(String referrer) {
		getEditor().putString(KEY_REFERRERDATA, referrer).commit();
	}

	public String getReferrerData() {
		return getPref().getString(KEY_REFERRERDATA, null);
	}

	public void putLanguage(String language) {
		getEditor().putString(KEY_LANGUAGE, language).commit();
	}

	public String getLanguague() {
		return getPref().getString(KEY_LANGUAGE, null);
	}

	public void putCountry(String country) {
		getEditor().putString(KEY_COUNTRY, country).commit();
	}

	public String getCountry() {
		return getPref().getString(KEY_COUNTRY, null);
	}

	public void putGameClientId(String clientId) {
		getEditor().putString(KEY_CLIENT_ID, clientId).commit();
	}

	public String getGameClientId() {
		return getPref().getString(KEY_CLIENT_ID, null);
	}

	public void putGameSeceretKey(String secretKey) {
		getEditor().putString(KEY_SECRET_KEY, secretKey).commit();
	}

	public String getGameSecretKey() {
		return getPref().getString(KEY_SECRET_KEY, null);
	}

	public void putShowArticleTime(long time) {
		getEditor().putLong(KEY_SHOW_ARTICLE_TIME, time).commit();
	}

	public long getShowArticleTime(){
		return getPref().getLong(KEY_SHOW_ARTICLE_TIME, 0);
	}

	public void putShowClanArticleTime(long time) {
		getEditor().putLong(KEY_SHOW_CLAN_ARTICLE_TIME, time).commit();
	}

	public long getShowClanArticleTime(){
		return getPref().getLong(KEY_SHOW_CLAN_ARTICLE_TIME, 0);
	}

	/**
	 * Records the current wall-clock time at the moment of the call rather than a value passed in.
	 * getLastOnStopTime returns 0 until this has run once.
	 */
	public void putLastOnStopTime() {
		getEditor().putLong(KEY_LAST_STOP_TIME, System.currentTimeMillis()).commit();
	}

	public long getLastOnStopTime(){
		return getPref().getLong(KEY_LAST_STOP_TIME, 0);
	}
	public void putLastTimeLineTime(long time) {
		getEditor().putLong(KEY_LAST_TIME_LINE_TIME, time).commit();
	}

	public long getLastTimeLineTime(){
		return getPref().getLong(KEY_LAST_TIME_LINE_TIME, 0);
	}

	public void putRefreshToken(String refreshToken) {
		getEditor().putString(KEY_REFRESH_TOKEN, refreshToken).commit();
	}

	public String getRefreshToken(){
		return getPref().getString(KEY_REFRESH_TOKEN, null);
	}

	public void putIsShowAgreePage(boolean isShow) {
		getEditor().putBoolean(KEY_IS_SHOW_AGREE_PAGE, isShow).commit();
	}

	public boolean getIsShowAgreePage(){
		// Returns true until putIsShowAgreePage(false) has been stored.
		return getPref().getBoolean(KEY_IS_SHOW_AGREE_PAGE, true);
	}

	public void putExternalId(String externalId) {
		getEditor().putString(KEY_EXTERNAL_ID, externalId).commit();
	}

	public String getExternalId(){
		return getPref().getString(KEY_EXTERNAL_ID, null);
	}

	public void putLastLogin(int loginType){
		getEditor().putInt(KEY_LAST_LOGIN, loginType).commit();
	}

	public int getLastLogin(){
		// Returns 1 when no login type has been saved.
		return getPref().getInt(KEY_LAST_LOGIN, 1);
	}

	/**
	 * Uses one key per category id, for example id 7 gives "category7", and stores the whole JSON
	 * object in its string form.
	 */
	public void putCategoryLastOpenTime(int categoryId, JSONObject category) {
		getEditor().putString(KEY_CATEGORY + categoryId, category.toString()).commit();
	}

	public String getCategoryLastOpenTime(int categoryId) {
		// Returns "{}" when nothing is stored, so the result can always be parsed as a JSON
		// object.
		return getPref().getString( KEY_CATEGORY + categoryId, (new JSONObject()).toString());
	}

	/**
	 * The list and its timestamp are committed together, so the timestamp marks when this list was
	 * written. A null array becomes putString(key, null), which the Android Editor treats as
	 * removing that key.
	 */
	public boolean putAppFriendsCache(JSONArray value) {
		return getEditor().putString(KEY_APP_FRIENDLIST, value == null ? null : value.toString())
				.putLong(KEY_APP_FRIENDLIST_UPDATED_AT, System.currentTimeMillis())
				.commit();
	}

	public boolean putGameFriendsCache(JSONArray value) {
		return getEditor().putString(KEY_GAME_FRIENDLIST, value == null ? null : value.toString())
				.putLong(KEY_GAME_FRIENDLIST_UPDATED_AT, System.currentTimeMillis())
				.commit();
	}

	public String getAppFriendsCache() {
		return getPref().getString(KEY_APP_FRIENDLIST, null);
	}

	public String getGameFriendsCache() {
		return getPref().getString(KEY_GAME_FRIENDLIST, null);
	}

	public String getAddressBookFriendsCache() {
		return getPref().getString(KEY_ADRESSBOOK_FRIENDLIST, null);
	}

	public boolean putAddressBookFriendsCache(String friends) {
		return getEditor().putString(KEY_ADRESSBOOK_FRIENDLIST, friends).commit();
	}

	/**
	 * A null type returns false and writes nothing. The type is added to the social list first, in
	 * a separate commit, before the list and its time are written.
	 */
	public boolean putSocialFriendsCache(String socialType, JSONArray value) {
		if (socialType == null) {
			return false;
		}
		putSocialList(socialType);

		String friendKeyString = KEY_SOCIAL_FRIENDLIST + socialType;
		String friendTimeKeyString = KEY_SOCIAL_FRIENDLIST_UPDATED_AT + socialType;

		return getEditor().putString(friendKeyString, value == null ? null : value.toString())
				.putLong(friendTimeKeyString, System.currentTimeMillis())
				.commit();
	}

	public String getSocialFriendsCache(String socialType) {
		String keyString = KEY_SOCIAL_FRIENDLIST + socialType;
		return getPref().getString(keyString, null);
	}

	/**
	 * Adds the type to the stored JSON array only when it is not already there. A type already
	 * present returns true without writing. For example, stored ["abc"] with type "xyz" becomes
	 * ["abc","xyz"]. When nothing is stored, it starts a one-element array. If the stored string
	 * is not valid JSON, the error is logged and it returns false, leaving the list unchanged.
	 */
	private boolean putSocialList(String socialType) {
		String currentSocialListString = getSocialList();
		if (currentSocialListString != null) {
			try {
				JSONArray currentSocialListArray = new JSONArray(currentSocialListString);
				int socialListSize = currentSocialListArray.length();

				for (int i = 0; i < socialListSize; i++) {
					if (socialType.equals(currentSocialListArray.getString(i))) {
						return true;
					}
				}
				currentSocialListArray.put(socialType);
				return getEditor().putString(KEY_SOCIAL_LIST, currentSocialListArray.toString()).commit();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			JSONArray socialListArray = new JSONArray();
			socialListArray.put(socialType);
			return getEditor().putString(KEY_SOCIAL_LIST, socialListArray.toString()).commit();
		}
		return false;

	}

	public String getSocialList() {
		return getPref().getString(KEY_SOCIAL_LIST, null);
	}

	/**
	 * Returns 0 when the list has never been cached, which makes the current time minus this value
	 * larger than either caching interval.
	 */
	public long getAppFriendsCachedTime() {
		return getPref().getLong(KEY_APP_FRIENDLIST_UPDATED_AT, 0);
	}

	public long getSocialFriendCachedTime(String socialType) {
		String keyString = KEY_SOCIAL_FRIENDLIST_UPDATED_AT + socialType;
		return getPref().getLong(keyString, 0);
	}

	public long getGameFriendsCachedTime() {
		return getPref().getLong(KEY_GAME_FRIENDLIST_UPDATED_AT, 0);
	}

	public long getAppFriendsCachingInterval() {
		return getPref().getLong(KEY_APP_FRIENDS_CACHING_INTERVAL, DEFAULT_APP_FRIENDS_CACHING_INTERVAL);
	}

	public long getGameFriendsCachingInterval() {
		return getPref().getLong(KEY_GAME_FRIENDS_CACHING_INTERVAL, DEFAULT_GAME_FRIENDS_CACHING_INTERVAL );
	}

	/**
	 * The key joins the current user id and the given id, for example user "u1" and id "9" give
	 * "u19", so each user keeps separate entries. With no stored user id, the key starts with
	 * "null".
	 */
	public String getStopShowEventId(String id) {
		return getPref().getString(getUserId()+id, null);
	}

	public boolean putStopShowEventId(String id, String date) {
		return getEditor().putString(getUserId()+id, date).commit();
	}

	/**
	 * One Editor is created on first use and shared by every write. Changes staged on it stay
	 * pending until some commit, which is why removeFriendsCache can stage removals across several
	 * statements.
	 */
	private SharedPreferences.Editor getEditor() {
		if(editor == null)
		synchronized (SharedUtil.class){
			editor = getPref().edit();
		}
		return editor;
	}

	/**
	 * The file is named "evraren." plus the package name and opened privately on first access.
	 */
	private SharedPreferences getPref(){
		// Every getter and getEditor goes through this method, so the file is opened once and the
		// same object is returned afterwards.
		if(pref == null)
		synchronized (SharedUtil.class) {
			pref = context.getSharedPreferences("evraren." + context.getPackageName(), Context.MODE_PRIVATE);
		}
		return pref;
	}
}
