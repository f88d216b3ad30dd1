package com.evraren.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evraren.internal.BridetroAppInfoClass;
import com.evraren.internal.BridetroGameHelper;
import com.evraren.internal.BridetroPickerHelper;
import com.evraren.internal.BridetroString;
import com.evraren.internal.BridetroUserInfoClass;
import com.evraren.internal.DeviceUtils;
import com.evraren.internal.push.BridetroDateTimeClass;
import com.evraren.internal.push.BridetroNotiInfoClass;
import com.evraren.internal.push.BridetroNotiOption;
import com.evraren.internal.push.PushMessage;
import com.evraren.internal.request.RequestHandler;
import com.evraren.internal.request.ResponseListener;
import com.evraren.internal.util.BridetroLog;
import com.evraren.prebuild.GameConstants;
import com.evraren.purchase.google.BridetroConsumeClass;
import com.evraren.purchase.google.BridetroIabHelper;
import com.evraren.purchase.google.IabResult;
import com.evraren.purchase.google.Purchase;
import com.evraren.referrer.FunnelReferrer;
import com.google.android.gms.common.api.GoogleApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK core behind the Unity bridge. Every server call goes through RequestHandler to the hub
 * and ends in a BridetroResponseListener: onSuccess(200, 1000, answer) when the hub answered
 * error 1000, otherwise onError(httpStatus, code, answer), where code is the hub's error, 600 for
 * an HTTP failure or 40 for an answer that is not JSON.
 */
public class Bridetro {
	private static final String TAG = "Bridetro";
	private static final String PREF_NAME = "Bridetro";
	private static final String KEY_STAGE = "stage";

	public enum STORE_TYPE { GOOGLE, TSTORE, NSTORE, OLLEH, UPLUS, QIHOO, ND, UC, BAIDU, XIAOMI, IAPPPAY, LENOVO, GFAN }

	public enum STATISTIC_TYPE { START, STOP, INVITATION }

	public enum HTTP_METHOD { GET, POST, DELETE, PUT }

	public interface BridetroResponseListener {
		void onSuccess(int httpStatus, int bridetroStatus, JSONObject result);

		void onError(int httpStatus, int bridetroStatus, JSONObject result);
	}

	public interface BridetroIabPurchaseListener {
		void onBridetroIabPurchase(IabResult result, Purchase info);
	}

	public interface InternalActivityGoogleLoginListener {
		void onSignIn();

		void onFinished();
	}

	/** Told the outcome of initialize: 0 when the SDK is ready. */
	public interface InitializeListener {
		void onInitialized(int code);
	}

	private final Context mContext;
	SharedUtils sharedUtil;
	private int mInitializeCode = -1;

	public Bridetro(Context context, String clientId, String clientSecretKey) {
		mContext = context.getApplicationContext();
	}

	// ---- The request layer ----

	/** Sends one JSON request with the x-profile header and hands the answer to the listener. */
	static void request(String url, String method, JSONObject args, BridetroResponseListener listener) {
		request(url, method, args, header(false), listener);
	}

	static void request(String url, String method, JSONObject args, JSONObject header,
			final BridetroResponseListener listener) {
		JSONObject root = new JSONObject();
		try {
			root.put("object", url);
			root.put("method", method);
			root.put("argument", args == null ? new JSONObject() : args);
			root.put("header", header);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestHandler.getInstance().request(true, root, new ResponseListener() {
			@Override
			public void onResponse(String object, String requestId, int status, String response) {
				deliver(status, response, listener);
			}
		});
	}

	/** The x-profile header, with the game's client id and secret when asked. */
	static JSONObject header(boolean withClient) {
		JSONObject header = new JSONObject();
		try {
			header.put("key", "x-profile");
			header.put("value", "v1n");
			if (withClient) {
				BridetroAppInfoClass appInfo = BridetroAppInfoClass.getInstance();
				header.put("authKey", "Authorization");
				header.put("authValue", "client_id=\"" + appInfo.getGameClientId() + "\","
						+ "secret_key=\"" + appInfo.getGameSecretKey() + "\"");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return header;
	}

	static void deliver(int status, String body, BridetroResponseListener listener) {
		if (listener == null) {
			return;
		}
		if (status != 200) {
			listener.onError(status, BridetroError.SE_HTTP_ERROR,
					message(BridetroString.getString(BridetroString.se_str_HTTP_REQUEST_FAIL)));
			return;
		}
		JSONObject json;
		try {
			json = new JSONObject(body);
		} catch (Exception e) {
			listener.onError(200, BridetroError.SE_JSON_PARSE_ERROR, message(e.getMessage()));
			return;
		}
		int error = json.optInt("error");
		if (error == BridetroError.RESULT_CODE_SUCCESS) {
			listener.onSuccess(200, error, json);
		} else {
			listener.onError(200, error, json);
		}
	}

	static JSONObject message(String text) {
		JSONObject json = new JSONObject();
		try {
			json.put("result", text);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	private SharedPreferences prefs() {
		return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	// ---- Initialize and the account core ----

	public void initialize(boolean isUseSecurePatch, STORE_TYPE storeType, String appVersion) {
		BridetroAppInfoClass.getInstance().setStoreType(storeType);
		BridetroAppInfoClass.getInstance().setAppVersion(appVersion);
		mInitializeCode = 0;
	}

	public void initialize(Activity activity, boolean agreed, String appVersion, STORE_TYPE storeType,
			BridetroResponseListener listener) {
		initialize(agreed, storeType, appVersion);
		listener.onSuccess(200, BridetroError.RESULT_CODE_SUCCESS, null);
	}

	/** The listener is told the outcome of initialize, at once when it has finished. */
	public void setOnInitializeListener(InitializeListener listener) {
		if (listener != null && mInitializeCode >= 0) {
			listener.onInitialized(mInitializeCode);
		}
	}

	public boolean isAuthenticated() {
		String token = BridetroUserInfoClass.getInstance().getAccessToken();
		return token != null && token.length() > 0;
	}

	public void login(RequestListener listener) {
		login(null, null, null, listener);
	}

	public void login(Activity activity, BridetroResponseListener listener) {
		login(activity, null, null, listener);
	}

	/**
	 * Logs the device in, with an external account when externalType is given. The hub makes a
	 * guest account for a device it does not know; the tokens and the user are kept.
	 */
	public void login(Activity activity, String externalType, String externalId,
			final BridetroResponseListener listener) {
		JSONObject args = new JSONObject();
		try {
			args.put("device_id", DeviceUtils.getDeviceId());
			args.put("device_model", DeviceUtils.getDevice_model());
			args.put("os_name", DeviceUtils.getOs());
			args.put("app_version", BridetroAppInfoClass.getInstance().getAppVersion());
			args.put("market", BridetroAppInfoClass.getInstance().getStoreType());
			if (externalType != null) {
				args.put("external_type", externalType);
				args.put("external_id", externalId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request(Constants.LOGIN_URL, "POST", args, header(true), new BridetroResponseListener() {
			@Override
			public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
				JSONObject user = result.optJSONObject("result");
				BridetroUserInfoClass info = BridetroUserInfoClass.getInstance();
				info.setAccessToken(user.optString("access_token"));
				info.setRefreshToken(user.optString("refresh_token"));
				info.setUserid(user.optString("user_id"));
				info.setUserNick(user.optString("nickname"));
				info.setLastLoginType(user.optInt("login_type"));
				registerPushId();
				listener.onSuccess(httpStatus, bridetroStatus, result);
			}

			@Override
			public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
				listener.onError(httpStatus, bridetroStatus, result);
			}
		});
	}

	public int checkLoginType() {
		return BridetroUserInfoClass.getInstance().getLastLoginType();
	}

	/**
	 * Ends the session on the hub and forgets the user. The hub's logout_type (0, or a code the
	 * game acts on) is the status of the success.
	 */
	public void logout(final BridetroResponseListener listener) {
		request(Constants.LOGOUT_URL, "POST", null, new BridetroResponseListener() {
			@Override
			public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
				BridetroUserInfoClass.getInstance().clear();
				JSONObject answer = result.optJSONObject("result");
				listener.onSuccess(httpStatus, answer == null ? 0 : answer.optInt("logout_type"), result);
			}

			@Override
			public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
				listener.onError(httpStatus, bridetroStatus, result);
			}
		});
	}

	public void unRegister(RequestListener listener) {
		unregister(listener);
	}

	/** Deletes the account on the hub and forgets the user. */
	public void unregister(final BridetroResponseListener listener) {
		request(Constants.UNREGISTER_URL, "POST", null, new BridetroResponseListener() {
			@Override
			public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
				BridetroUserInfoClass.getInstance().clear();
				listener.onSuccess(httpStatus, bridetroStatus, result);
			}

			@Override
			public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
				listener.onError(httpStatus, bridetroStatus, result);
			}
		});
	}

	public void isValidSession(RequestListener listener) {
		localUser(listener);
	}

	/** The logged-in user's info from the hub. */
	public void localUser(BridetroResponseListener listener) {
		request(Constants.USER_INFO_URL, "GET", null, listener);
	}

	public String getGuestNick() {
		return BridetroUserInfoClass.getInstance().getUserNick();
	}

	public String getAccessToken() {
		return BridetroUserInfoClass.getInstance().getAccessToken();
	}

	public void setLanguage(String langCode) {
		BridetroUserInfoClass.getInstance().setLanguage(langCode);
	}

	public String getLanguageInfo() {
		return BridetroUserInfoClass.getInstance().getLanguage();
	}

	public String getCountryInfo() {
		return BridetroUserInfoClass.getInstance().getCountry();
	}

	public boolean setStage(int stage) {
		return prefs().edit().putInt(KEY_STAGE, stage).commit();
	}

	public int getStage() {
		return prefs().getInt(KEY_STAGE, 0);
	}

	public SharedUtil getSharedUtil() {
		return SharedUtil.getInstance(mContext);
	}

	// ---- Pages, dialogs and popups ----

	public void onStart(Activity activity, boolean isUnity) {
		// pending: Pages, dialogs and popups
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// pending: Pages, dialogs and popups
	}

	public BridetroResponseListener getBridetroResponseListener() {
		return null; // pending: Pages, dialogs and popups
	}

	public Object getPage() {
		return null; // pending: Pages, dialogs and popups
	}

	public void showAccountSetting(BridetroResponseListener listener) {
		// pending: Pages, dialogs and popups
	}

	public void showLoginGuide(BridetroResponseListener listener) {
		// pending: Pages, dialogs and popups
	}

	public void showProfilePage(BridetroResponseListener listener) {
		// pending: Pages, dialogs and popups
	}

	public void showArticlePage(int categoryId, BridetroResponseListener listener) {
		// pending: Pages, dialogs and popups
	}

	public void showArticleContentPage(int categoryId, int articleId, BridetroResponseListener listener) {
		// pending: Pages, dialogs and popups
	}

	public void showClanArticlePage(String clanId, BridetroResponseListener listener) {
		// pending: Pages, dialogs and popups
	}

	public void showWebPage(String url) {
		// pending: Pages, dialogs and popups
	}

	public void showWebURLPage(String url, BridetroResponseListener listener) {
		// pending: Pages, dialogs and popups
	}

	public void showEventPopupPage(Activity activity, boolean isShowBottomFlag) {
		// pending: Pages, dialogs and popups
	}

	public void uploadProfileImageFromPicker(BridetroPickerHelper.BridetroPickerListener listener) {
		// pending: Pages, dialogs and popups
	}

	public void onFederateComplete(BridetroResponseListener listener) {
		// pending: Pages, dialogs and popups
	}

	// ---- Push and local notifications ----

	/** Sends a push message to the user's devices (PushMessage): the alert, sound, badge and payload. */
	public void sendMessage(String userId, String alert, String sound, String badge, String payload,
			BridetroResponseListener listener) {
		JSONObject message = new JSONObject();
		try {
			message.put("alert", alert);
			message.put("sound", sound);
			message.put("badge", badge);
			message.put("payload", payload);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PushMessage.sendMessage(userId, message, listener);
	}

	/** Schedules a local notification at the given time; its id, or -1 when the time is not valid. */
	public int setLocalPush(BridetroDateTimeClass dateTime, BridetroNotiOption notiOption) {
		if (dateTime.isInValid()) {
			return -1;
		}
		return BridetroNotiUtils.getInstance().setLocalPush(mContext, dateTime.getSettingTime(), notiOption, -1);
	}

	public void cancelLocalPush(int id) {
		BridetroNotiUtils.getInstance().cancelLocalPush(mContext, id);
	}

	public void cancelAllLocalPush() {
		BridetroNotiUtils.getInstance().cancelAllLocalPush(mContext);
	}

	public void setPushOnOff(boolean isOn) {
		BridetroNotiInfoClass.getInstance().setPushOnOff(isOn);
	}

	public boolean getPushOnOff() {
		return BridetroNotiInfoClass.getInstance().getPushOnOff();
	}

	/** Registers this device's push id for the logged-in user (GCM, then the hub). */
	void registerPushId() {
		if (GameConstants.USE_PUSH_SERVICE) {
			try {
				PushMessage.loginRegisterPushId(mContext);
			} catch (Exception e) {
				BridetroLog.e(TAG, "push registration failed: " + e.getMessage());
			}
		}
	}

	public void getRejoinTimestamp(final RequestListener listener) {
		rejoinTimeStamp(new BridetroResponseListener() {
			@Override
			public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
				listener.onSuccess(new GetTimestamp(httpStatus, bridetroStatus, result));
			}

			@Override
			public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
				listener.onError(httpStatus, bridetroStatus, result);
			}
		});
	}

	/** Asks the hub when the user's item regenerates; a time still ahead is stored for the regen notification. */
	public void rejoinTimeStamp(final BridetroResponseListener listener) {
		if (sharedUtil == null) {
			sharedUtil = SharedUtils.getBridetroShared(mContext);
		}
		request(Constants.REJOIN_TIMESTAMP, "GET", null, new BridetroResponseListener() {
			@Override
			public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
				GetTimestamp answer = new GetTimestamp(httpStatus, bridetroStatus, result);
				if (answer.getTimestamp_long() > System.currentTimeMillis()) {
					sharedUtil.setTimestamp(mContext, answer.getTimestamp_long(), answer.getRegen_item_name());
				}
				listener.onSuccess(httpStatus, bridetroStatus, result);
			}

			@Override
			public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
				listener.onError(httpStatus, bridetroStatus, result);
			}
		});
	}

	// ---- Account calls, friends and phone-book friends ----

	public void getSmsAuthenticationCode(String phoneNumber, BridetroResponseListener listener) {
		// pending: Account calls, friends and phone-book friends
	}

	public void verifySmsAuthenticationCode(String smsCode, BridetroResponseListener listener) {
		// pending: Account calls, friends and phone-book friends
	}

	public void getRecommendCodeFromSMSMMS(BridetroResponseListener listener) {
		// pending: Account calls, friends and phone-book friends
	}

	public void oldUser(BridetroResponseListener listener) {
		// pending: Account calls, friends and phone-book friends
	}

	public void storeLinkUrl(String recommendKey, BridetroResponseListener listener) {
		// pending: Account calls, friends and phone-book friends
	}

	public void storeLinkUrlEx(String recommendCode, FunnelReferrer referrer, BridetroResponseListener listener) {
		// pending: Account calls, friends and phone-book friends
	}

	public void queryUserForReward(String recommend, BridetroResponseListener listener) {
		// pending: Account calls, friends and phone-book friends
	}

	public void modifyNickName(String nickname, BridetroResponseListener listener) {
		// pending: Account calls, friends and phone-book friends
	}

	public void WebApi(String url, HTTP_METHOD method, JSONObject params, BridetroResponseListener listener) {
		// pending: Account calls, friends and phone-book friends
	}

	public void getFriends(RequestListener listener) {
		// pending: Account calls, friends and phone-book friends
	}

	public void friends(BridetroResponseListener listener) {
		// pending: Account calls, friends and phone-book friends
	}

	public void requestGameFriend(String remoteId, BridetroResponseListener listener) {
		// pending: Account calls, friends and phone-book friends
	}

	public void acceptFriend(String ids, BridetroResponseListener listener) {
		// pending: Account calls, friends and phone-book friends
	}

	public void refuseFriend(String ids, BridetroResponseListener listener) {
		// pending: Account calls, friends and phone-book friends
	}

	public void getFriendRequestList(BridetroResponseListener listener) {
		// pending: Account calls, friends and phone-book friends
	}

	public void getFriendsEx(RequestListener listener) {
		// pending: Account calls, friends and phone-book friends
	}

	public void getFriendsEX(BridetroResponseListener listener) {
		// pending: Account calls, friends and phone-book friends
	}

	public void queryRegistedPhoneInfo(BridetroResponseListener listener) {
		// pending: Account calls, friends and phone-book friends
	}

	public void registPhoneNumber(String phoneNumber, BridetroResponseListener listener) {
		// pending: Account calls, friends and phone-book friends
	}

	public void sendSMS(Activity activity, String phoneNumber, String message, BridetroResponseListener listener) {
		// pending: Account calls, friends and phone-book friends
	}

	public void inviteBySms(String phoneNumber, String message, BridetroResponseListener listener) {
		// pending: Account calls, friends and phone-book friends
	}

	public void setFriendNotPlayingAlertOnOff(boolean isOn) {
		// pending: Account calls, friends and phone-book friends
	}

	// ---- Statistics, sessions and the install referrer ----

	public void BridetroStartSession(Activity activity) {
		// pending: Statistics, sessions and the install referrer
	}

	public void BridetroStopSession() {
		// pending: Statistics, sessions and the install referrer
	}

	public void setBridetroSessionInterval(int seconds) {
		// pending: Statistics, sessions and the install referrer
	}

	public void sendStatisticsCode(STATISTIC_TYPE type) {
		// pending: Statistics, sessions and the install referrer
	}

	public void sendStatisticsCode(STATISTIC_TYPE type, String value) {
		// pending: Statistics, sessions and the install referrer
	}

	public void createEvent(String category, String action, String label, long value) {
		// pending: Statistics, sessions and the install referrer
	}

	public void firstTimeExpEvent(String category, String action, String label, long value) {
		// pending: Statistics, sessions and the install referrer
	}

	public void BridetroPurchaseComplete(String productId, Number price, STORE_TYPE storeType) {
		// pending: Statistics, sessions and the install referrer
	}

	// ---- Google in-app billing ----

	public void BridetroIabInit(String base64PublicKey, boolean isTest, BridetroResponseListener listener) {
		// pending: Google in-app billing, T store billing and the licence check
	}

	public void BridetroIabUnbindService() {
		// pending: Google in-app billing, T store billing and the licence check
	}

	public void BridetroIabEnableLogging(boolean enable) {
		// pending: Google in-app billing, T store billing and the licence check
	}

	public boolean areSubscriptionsSupported() {
		return false; // pending: Google in-app billing, T store billing and the licence check
	}

	public void BridetroIabQueryInventory(String[] skus, BridetroResponseListener listener) {
		// pending: Google in-app billing, T store billing and the licence check
	}

	public void BridetroIabPurchaseProduct(Activity activity, String sku, BridetroResponseListener listener) {
		// pending: Google in-app billing, T store billing and the licence check
	}

	public void BridetroIabPurchaseProduct(Activity activity, String sku, String developerPayload,
			BridetroResponseListener listener) {
		// pending: Google in-app billing, T store billing and the licence check
	}

	public void BridetroIabConsumeProduct(String sku, boolean isPaidItem, BridetroResponseListener listener) {
		// pending: Google in-app billing, T store billing and the licence check
	}

	public void BridetroIabConsumeProduct(String[] skus, BridetroResponseListener listener) {
		// pending: Google in-app billing, T store billing and the licence check
	}

	public void BridetroIabConsumeProduct(BridetroConsumeClass consume, BridetroResponseListener listener) {
		// pending: Google in-app billing, T store billing and the licence check
	}

	public BridetroIabHelper getBridetroIabHelper() {
		return null; // pending: Google in-app billing, T store billing and the licence check
	}

	public BridetroIabPurchaseListener getBridetroIabPurchaseListener() {
		return null; // pending: Google in-app billing, T store billing and the licence check
	}

	// ---- Facebook, social ids ----

	public void registSocialId(String socialType, String socialId, BridetroResponseListener listener) {
		// pending: Facebook, social ids and Kakao link
	}

	public void setSocialFriends(String socialType, JSONArray friends, BridetroResponseListener listener) {
		// pending: Facebook, social ids and Kakao link
	}

	// ---- Clan timeline and new-article checks ----

	public void hasNewArticle(BridetroResponseListener listener) {
		// pending: Clan timeline over XMPP, and new-article checks
	}

	public void hasNewClanArticle(String clanId, BridetroResponseListener listener) {
		// pending: Clan timeline over XMPP, and new-article checks
	}

	public void openRefreshTimeline(BridetroResponseListener listener) {
		// pending: Clan timeline over XMPP, and new-article checks
	}

	public void closeRefreshTimeline() {
		// pending: Clan timeline over XMPP, and new-article checks
	}

	public void initTimeLineSession(String clanId, BridetroResponseListener newTimeline, BridetroResponseListener init) {
		// pending: Clan timeline over XMPP, and new-article checks
	}

	public void destroyTimeLineSession() {
		// pending: Clan timeline over XMPP, and new-article checks
	}

	public void sendTimeLineMessage(String message, BridetroResponseListener listener) {
		// pending: Clan timeline over XMPP, and new-article checks
	}

	public void getTimeLineList(BridetroResponseListener listener) {
		// pending: Clan timeline over XMPP, and new-article checks
	}

	public void setTimeLineCheckInterval(int seconds) {
		// pending: Clan timeline over XMPP, and new-article checks
	}

	// ---- Google Play Games ----

	public void gpgGooglePlayLogin(Activity activity, long requestId, RequestListener listener) {
		// pending: Google Play Games: sign-in and achievements
	}

	public void GooglePlayGameBeginUserInitiatedSignIn(BridetroResponseListener listener, boolean isExternal) {
		// pending: Google Play Games: sign-in and achievements
	}

	public boolean GooglePlayGameIsSignedIn() {
		return false; // pending: Google Play Games: sign-in and achievements
	}

	public void GooglePlayGameSignOut() {
		// pending: Google Play Games: sign-in and achievements
	}

	public GoogleApiClient getGoogleApiClient() {
		return null; // pending: Google Play Games: sign-in and achievements
	}

	public BridetroGameHelper getBridetroGameHelper() {
		return null; // pending: Google Play Games: sign-in and achievements
	}

	public void setInternalActivityGoogleSignInListener(Activity activity, InternalActivityGoogleLoginListener listener) {
		// pending: Google Play Games: sign-in and achievements
	}

	public void onDestroy() {
		// pending: Google Play Games: sign-in and achievements
	}

	public void ShowGooglePlayGameAchieveMents(Activity activity, int requestCode) {
		// pending: Google Play Games: sign-in and achievements
	}

	public void GooglePlayGameAchieveMentsIncrement(String id, int numSteps) {
		// pending: Google Play Games: sign-in and achievements
	}

	public void GooglePlayGameAchieveMentsReveal(String id) {
		// pending: Google Play Games: sign-in and achievements
	}

	public void GooglePlayGameAchieveMentsSetSteps(String id, int numSteps) {
		// pending: Google Play Games: sign-in and achievements
	}

	public void GooglePlayGameAchieveMentsUnlock(String id) {
		// pending: Google Play Games: sign-in and achievements
	}
}
