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
import com.evraren.internal.push.BridetroNotiOption;
import com.evraren.internal.request.RequestHandler;
import com.evraren.internal.request.ResponseListener;
import com.evraren.internal.util.BridetroLog;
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

	private BridetroResponseListener mPageListener;
	private String mPage;
	private String mProfileImageUrl;

	/** The SDK's own activities and the game report their start to the Google Play Games helper. */
	public void onStart(Activity activity, boolean isUnity) {
		BridetroGameHelper gameHelper = getBridetroGameHelper();
		if (gameHelper != null) {
			gameHelper.onStart(activity, isUnity);
		}
	}

	/** Activity results that reach the core: the pages handle their own results, so they are logged. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		BridetroLog.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}

	/** The listener of the page shown last: the page tells it its close and its outcome. */
	public BridetroResponseListener getBridetroResponseListener() {
		return mPageListener;
	}

	/** The name of the page shown last, given to the web page in its boot answer. */
	public Object getPage() {
		return mPage;
	}

	public void showAccountSetting(BridetroResponseListener listener) {
		showPage("accountSetting", false, null, listener);
	}

	public void showLoginGuide(BridetroResponseListener listener) {
		showPage("loginGuide", false, null, listener);
	}

	public void showProfilePage(BridetroResponseListener listener) {
		showPage("profile", false, null, listener);
	}

	public void showArticlePage(int categoryId, BridetroResponseListener listener) {
		showPage("article", true, "{\"category_id\":" + categoryId + "}", listener);
	}

	public void showArticleContentPage(int categoryId, int articleId, BridetroResponseListener listener) {
		showPage("articleContent", true, "{\"category_id\":" + categoryId + ",\"article_id\":" + articleId + "}",
				listener);
	}

	public void showClanArticlePage(String clanId, BridetroResponseListener listener) {
		showPage("clanArticle", true, "{\"clan_id\":" + JSONObject.quote(clanId) + "}", listener);
	}

	public void showWebPage(String url) {
		showWebURLPage(url, null);
	}

	public void showWebURLPage(String url, BridetroResponseListener listener) {
		showPage("web", true, "{\"url\":" + JSONObject.quote(url) + "}", listener);
	}

	/**
	 * Opens ProfilePage on the SDK's web app: sdk/index.html for the account pages, plugins/index.html
	 * for the boards and web pages. The page reads its name and start parameter from boot.
	 */
	private void showPage(String page, boolean isPlugin, String startParam, BridetroResponseListener listener) {
		mPage = page;
		mPageListener = listener;
		Intent intent = new Intent(mContext, com.evraren.internal.ProfilePage.class);
		intent.putExtra(com.evraren.internal.ProfilePage.EXTRA_IS_PLUGIN_PAGE, isPlugin);
		if (startParam != null) {
			intent.putExtra(com.evraren.internal.ProfilePage.EXTRA_START_PARAM, startParam);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/** Asks the hub for the game's event banners and shows those not hidden for today. */
	public void showEventPopupPage(final Activity activity, final boolean isShowBottomFlag) {
		request(Constants.GET_BANNER_URL, "GET", null, header(true), new BridetroResponseListener() {
			@Override
			public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
				JSONArray banners = result.optJSONArray("result");
				if (banners != null) {
					new com.evraren.internal.event.BridetroEventManager(activity, banners, isShowBottomFlag).show();
				}
			}

			@Override
			public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
				BridetroLog.e(TAG, "banner list failed: " + bridetroStatus);
			}
		});
	}

	/**
	 * Opens the profile-picture picker over a picture of the current screen. The listener is told
	 * the picker's status and the uploaded picture's URL, which the next picker offers to delete.
	 */
	public void uploadProfileImageFromPicker(final BridetroPickerHelper.BridetroPickerListener listener) {
		BridetroPickerHelper.setBridetroPickerListener(new BridetroPickerHelper.BridetroPickerListener() {
			@Override
			public void onStatusChanged(int status) {
				listener.onStatusChanged(status);
			}

			@Override
			public void onUpload(int error, String url) {
				if (error == BridetroError.RESULT_CODE_SUCCESS) {
					mProfileImageUrl = url;
				}
				listener.onUpload(error, url);
			}
		});
		Activity activity = com.unity3d.player.UnityPlayer.currentActivity;
		saveScreenShot(activity);
		Intent intent = new Intent(activity, BridetroPickerHelper.class);
		intent.putExtra(BridetroPickerHelper.EXTRA_IMAGE_URL_PARAM, mProfileImageUrl);
		activity.startActivity(intent);
	}

	private static void saveScreenShot(Activity activity) {
		android.view.View view = activity.getWindow().getDecorView();
		if (view.getWidth() < 1 || view.getHeight() < 1) {
			return;
		}
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				android.graphics.Bitmap.Config.ARGB_8888);
		view.draw(new android.graphics.Canvas(bitmap));
		java.io.File file = new java.io.File(com.evraren.internal.util.HubExternalPath.getBackgroundScreenShotFilePath());
		file.getParentFile().mkdirs();
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		} catch (java.io.IOException e) {
			BridetroLog.e(TAG, "screenshot not saved: " + e.getMessage());
		}
	}

	/** The page finished an account federation: the user's info is read again from the hub. */
	public void onFederateComplete(final BridetroResponseListener listener) {
		localUser(new BridetroResponseListener() {
			@Override
			public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
				JSONObject user = result.optJSONObject("result");
				if (user != null && user.has("nickname")) {
					BridetroUserInfoClass.getInstance().setUserNick(user.optString("nickname"));
				}
				listener.onSuccess(httpStatus, bridetroStatus, result);
			}

			@Override
			public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
				listener.onError(httpStatus, bridetroStatus, result);
			}
		});
	}

	// ---- Push and local notifications ----

	public void sendMessage(String userId, String alert, String sound, String badge, String payload,
			BridetroResponseListener listener) {
		// pending: Push and local notifications
	}

	public int setLocalPush(BridetroDateTimeClass dateTime, BridetroNotiOption notiOption) {
		return -1; // pending: Push and local notifications
	}

	public void cancelLocalPush(int id) {
		// pending: Push and local notifications
	}

	public void cancelAllLocalPush() {
		// pending: Push and local notifications
	}

	public void setPushOnOff(boolean isOn) {
		// pending: Push and local notifications
	}

	public boolean getPushOnOff() {
		return false; // pending: Push and local notifications
	}

	public void getRejoinTimestamp(RequestListener listener) {
		// pending: Push and local notifications
	}

	public void rejoinTimeStamp(BridetroResponseListener listener) {
		// pending: Push and local notifications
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
