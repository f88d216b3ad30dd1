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
import com.evraren.purchase.BridetroPurchaseActivity;
import com.evraren.purchase.google.BridetroConsumeClass;
import com.evraren.purchase.google.BridetroIabHelper;
import com.evraren.purchase.google.IabResult;
import com.evraren.purchase.google.Purchase;
import com.evraren.referrer.FunnelReferrer;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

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

	private BridetroResponseListener mPageListener;
	private String mPage;
	private String mProfileImageUrl;

	/** The SDK's own activities and the game report their start to the Google Play Games helper. */
	public void onStart(Activity activity, boolean isUnity) {
		getBridetroGameHelper().onStart(activity, isUnity);
	}

	/** Activity results that reach the core: the sign-in host's, which the Google Play Games helper takes. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		BridetroLog.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
		getBridetroGameHelper().onActivityResult(requestCode, resultCode, data);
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
		getSharedUtil().putShowArticleTime(System.currentTimeMillis());
		showPage("article", true, "{\"category_id\":" + categoryId + "}", listener);
	}

	public void showArticleContentPage(int categoryId, int articleId, BridetroResponseListener listener) {
		showPage("articleContent", true, "{\"category_id\":" + categoryId + ",\"article_id\":" + articleId + "}",
				listener);
	}

	public void showClanArticlePage(String clanId, BridetroResponseListener listener) {
		getSharedUtil().putShowClanArticleTime(System.currentTimeMillis());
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

	private static final String KEY_FRIEND_NOT_PLAYING_ALERT = "friend_not_playing_alert";
	private static final android.net.Uri SMS_INBOX = android.net.Uri.parse("content://sms/inbox");

	/** A JSON object of the given key and value pairs. */
	private static JSONObject args(Object... pairs) {
		JSONObject args = new JSONObject();
		try {
			for (int i = 0; i < pairs.length; i += 2) {
				args.put((String) pairs[i], pairs[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return args;
	}

	/** Asks the hub to send an SMS auth code to the number; 721 when the number is verified already. */
	public void getSmsAuthenticationCode(String phoneNumber, BridetroResponseListener listener) {
		request(Constants.GET_SMS_AUTH_CODE_URL, "POST", args("phone_number", phoneNumber), listener);
	}

	/** Verifies the SMS code; 700 for a wrong one. The hub's successCode tells how the number was taken. */
	public void verifySmsAuthenticationCode(String smsCode, BridetroResponseListener listener) {
		request(Constants.VERIFY_SMS_AUTH_CODE_URL, "POST", args("sms_code", smsCode), listener);
	}

	/**
	 * Looks for a recommend code in the device's received messages, newest first, with the hub's
	 * rule (a pattern whose first group is the code). 760 when the device has no readable inbox.
	 */
	public void getRecommendCodeFromSMSMMS(final BridetroResponseListener listener) {
		request(Constants.FIND_RECOMMEND_CODE_RULE_URL, "GET", null, new BridetroResponseListener() {
			@Override
			public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
				java.util.regex.Pattern rule = java.util.regex.Pattern.compile(result.optJSONObject("result").optString("rule"));
				android.database.Cursor inbox = null;
				try {
					inbox = mContext.getContentResolver().query(SMS_INBOX, new String[] { "body" }, null, null, "date DESC");
				} catch (SecurityException e) {
					BridetroLog.e(TAG, "can't read the SMS inbox : " + e);
				}
				if (inbox == null) {
					listener.onError(httpStatus, Constants.BRIDETRO_760, message("no readable SMS inbox"));
					return;
				}
				String code = "";
				while (code.length() == 0 && inbox.moveToNext()) {
					java.util.regex.Matcher matcher = rule.matcher(String.valueOf(inbox.getString(0)));
					if (matcher.find()) {
						code = matcher.group(matcher.groupCount() > 0 ? 1 : 0);
					}
				}
				inbox.close();
				listener.onSuccess(httpStatus, bridetroStatus, args("result",
						args("isExistRecommendCode", code.length() > 0, "recommendCode", code)));
			}

			@Override
			public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
				listener.onError(httpStatus, bridetroStatus, result);
			}
		});
	}

	/** Tells the hub this device's user, which answers whether the device had an account before. */
	public void oldUser(BridetroResponseListener listener) {
		request(Constants.OLD_USER_URL, "POST", args("device_id", DeviceUtils.getDeviceId()), listener);
	}

	/** Stores the recommend code that brought this user to the game. */
	public void storeLinkUrl(String recommendKey, BridetroResponseListener listener) {
		storeLinkUrlEx(recommendKey, null, listener);
	}

	/** Stores the recommend code with the install referrer's UTM data. */
	public void storeLinkUrlEx(String recommendCode, FunnelReferrer referrer, BridetroResponseListener listener) {
		JSONObject args = args("recommend_code", recommendCode);
		if (referrer != null) {
			args = args("recommend_code", recommendCode, "utm_source", referrer.getUtmSource(),
					"utm_medium", referrer.getUtmMedium(), "utm_term", referrer.getUtmTerm(),
					"utm_content", referrer.getUtmContent(), "utm_campaign", referrer.getUtmCampaign());
		}
		request(Constants.INVITATION_URL, "POST", args, listener);
	}

	/** Asks the hub for the reward state of a recommend code: who joined with it. */
	public void queryUserForReward(String recommend, BridetroResponseListener listener) {
		request(Constants.REWARD_CODE_URL, "GET", args("recommend_code", recommend), listener);
	}

	public void modifyNickName(final String nickname, final BridetroResponseListener listener) {
		request(Constants.MODIFY_NICK_URL, "PUT", args("nickname", nickname), new BridetroResponseListener() {
			@Override
			public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
				BridetroUserInfoClass.getInstance().setUserNick(nickname);
				listener.onSuccess(httpStatus, bridetroStatus, result);
			}

			@Override
			public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
				listener.onError(httpStatus, bridetroStatus, result);
			}
		});
	}

	/** A call of the game's own to the hub: a full URL, or a path on the hub. */
	public void WebApi(String url, HTTP_METHOD method, JSONObject params, BridetroResponseListener listener) {
		String object = url.startsWith("http") ? url : Constants.IDP_SERVER[Constants.HUB_SRV_IDX] + url;
		request(object, method.name(), params, listener);
	}

	public void getFriends(RequestListener listener) {
		friends(listener);
	}

	public void friends(BridetroResponseListener listener) {
		request(Constants.GET_GAME_FRIENDS, "GET", null, listener);
	}

	public void requestGameFriend(String remoteId, BridetroResponseListener listener) {
		request(Constants.REQUEST_GAME_FRIEND, "POST", args("user_id", remoteId), listener);
	}

	/** Accepts the friend requests of the comma-separated user ids. */
	public void acceptFriend(String ids, BridetroResponseListener listener) {
		request(Constants.ACCEPT_FRIEND, "POST", args("user_ids", ids), listener);
	}

	public void refuseFriend(String ids, BridetroResponseListener listener) {
		request(Constants.REFUSE_FRIEND, "POST", args("user_ids", ids), listener);
	}

	public void getFriendRequestList(BridetroResponseListener listener) {
		request(Constants.GET_FRIEND_REQUEST_LIST, "GET", null, listener);
	}

	public void getFriendsEx(RequestListener listener) {
		getFriendsEX(listener);
	}

	/**
	 * Reads the contacts into the address book, lets the friend sync (phone info, registration,
	 * upload of the contact hashes) finish, then gets the phone-book friends and the contacts to
	 * invite.
	 */
	public void getFriendsEX(final BridetroResponseListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				readContacts();
				com.evraren.internal.friends.SetFriendsEx.getInstance().run();
				try {
					for (int i = 0; i < 300 && !com.evraren.internal.friends.SetFriendsEx.getInstance().getIsDone(); i++) {
						Thread.sleep(100);
					}
				} catch (InterruptedException e) {
					return;
				}
				com.evraren.internal.friends.BridetroFriendsEX.getInstance().getFriends(listener);
			}
		}).start();
	}

	public void queryRegistedPhoneInfo(BridetroResponseListener listener) {
		com.evraren.internal.friends.BridetroFriendsEX.getInstance().phoneInfo(listener);
	}

	/** Reads the contacts, registers the phone number and uploads the contact hashes. */
	public void registPhoneNumber(final String phoneNumber, final BridetroResponseListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				readContacts();
				// The contacts' numbers are hashed without '-', so the own number is too.
				com.evraren.internal.friends.BridetroFriendsEX.getInstance().phoneRegist(
						phoneNumber == null ? null : phoneNumber.replace("-", ""), listener);
			}
		}).start();
	}

	/** Syncs the device's contacts into addressbook.db; the table stays as it was when they can't be read. */
	private void readContacts() {
		com.evraren.internal.friends.AddressDbOpenHelper.getInstance(mContext).open();
		try {
			com.evraren.internal.friends.BridetroContacts.getInstance(mContext).getContacts();
		} catch (Exception e) {
			BridetroLog.e(TAG, "can't read the contacts : " + e);
		}
	}

	/** Sends a text through the SMS manager; SE_SEND_SMS_FAILED when it refuses. */
	public void sendSMS(Activity activity, String phoneNumber, String message, BridetroResponseListener listener) {
		try {
			android.telephony.SmsManager.getDefault().sendTextMessage(phoneNumber, null, message, null, null);
			listener.onSuccess(200, BridetroError.RESULT_CODE_SUCCESS, args("result", args("phone_number", phoneNumber)));
		} catch (Exception e) {
			listener.onError(200, BridetroError.SE_SEND_SMS_FAILED, message(String.valueOf(e.getMessage())));
		}
	}

	public void inviteBySms(String phoneNumber, String message, BridetroResponseListener listener) {
		sendSMS(null, phoneNumber, message, listener);
	}

	public void setFriendNotPlayingAlertOnOff(boolean isOn) {
		prefs().edit().putBoolean(KEY_FRIEND_NOT_PLAYING_ALERT, isOn).commit();
	}

	// ---- Statistics, sessions and the install referrer ----

	/** Starts the statistics session: a "start" record, then a "session" record every 10 s. */
	public void BridetroStartSession(Activity activity) {
		com.evraren.internal.statisticsLog.BridetroSessionHandler.getInstance().startSession();
	}

	/** Stops the session, with its "stop" record, when the app is no longer in front. */
	public void BridetroStopSession() {
		com.evraren.internal.statisticsLog.BridetroSessionHandler.getInstance().stopSession(false);
	}

	/** A session started again within this many seconds of its stop keeps its number. */
	public void setBridetroSessionInterval(int seconds) {
		com.evraren.internal.statisticsLog.BridetroLogClass.getInstance().setSessionInterval(seconds);
	}

	public void sendStatisticsCode(STATISTIC_TYPE type) {
		sendStatisticsCode(type, null);
	}

	/** START starts the session and STOP stops it at once; another code is one record with the value. */
	public void sendStatisticsCode(STATISTIC_TYPE type, String value) {
		if (type == STATISTIC_TYPE.START) {
			BridetroStartSession(null);
		} else if (type == STATISTIC_TYPE.STOP) {
			com.evraren.internal.statisticsLog.BridetroSessionHandler.getInstance().stopSession(true);
		} else {
			com.evraren.internal.statisticsLog.BridetroLogClass.getInstance()
					.SaveToLogCache(type.name().toLowerCase(java.util.Locale.US), value, null);
		}
	}

	public void createEvent(String category, String action, String label, long value) {
		logEvent("event", category, action, label, value);
	}

	public void firstTimeExpEvent(String category, String action, String label, long value) {
		logEvent("first_time_exp", category, action, label, value);
	}

	/** One log record whose id is the event as JSON: category, action, label and value. */
	private static void logEvent(String kind, String category, String action, String label, long value) {
		JSONObject event = new JSONObject();
		try {
			event.put("category", category).put("action", action).put("label", label).put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		com.evraren.internal.statisticsLog.BridetroLogClass.getInstance().SaveToLogCache(kind, event.toString(), null);
	}

	/** Sends a store purchase to the hub's purchase log, with the user, device and session. */
	public void BridetroPurchaseComplete(String productId, Number price, STORE_TYPE storeType) {
		JSONObject args = new JSONObject();
		try {
			args.put("product_id", productId);
			args.put("price", price);
			args.put("store_type", storeType.name());
			args.put("user_id", BridetroUserInfoClass.getInstance().getUserId());
			args.put("device_id", DeviceUtils.getDeviceId());
			args.put("app_version", BridetroAppInfoClass.getInstance().getAppVersion());
			args.put("session_no", com.evraren.internal.statisticsLog.BridetroLogClass.getInstance().getSessionNo());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request(Constants.PURCHASE_LOG_URL, "POST", args, header(true), new BridetroResponseListener() {
			public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
				BridetroLog.i(TAG, "purchase log sent: " + result);
			}

			public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
				BridetroLog.e(TAG, "purchase log failed: " + bridetroStatus + " " + result);
			}
		});
	}

	// ---- Google in-app billing ----

	private BridetroIabHelper mIabHelper;
	private boolean mIabLogging;
	/** The listener of the purchase that BridetroPurchaseActivity runs. */
	private BridetroResponseListener mIabPurchaseListener;

	/** Binds to the billing service; the listener is told the setup's result. */
	public void BridetroIabInit(String base64PublicKey, boolean isTest, final BridetroResponseListener listener) {
		BridetroIabUnbindService();
		mIabHelper = new BridetroIabHelper(mContext, base64PublicKey);
		mIabHelper.enableDebugLogging(isTest || mIabLogging);
		mIabHelper.startSetup(new BridetroIabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				iabDeliver(result, message(result.getMessage()), listener);
			}
		});
	}

	public void BridetroIabUnbindService() {
		if (mIabHelper != null) {
			mIabHelper.dispose();
			mIabHelper = null;
		}
	}

	public void BridetroIabEnableLogging(boolean enable) {
		mIabLogging = enable;
		if (mIabHelper != null) {
			mIabHelper.enableDebugLogging(enable);
		}
	}

	public boolean areSubscriptionsSupported() {
		return mIabHelper != null && mIabHelper.subscriptionsSupported();
	}

	/** The owned purchases (a List of Purchase at result.purchase) and the SKUs' details (of SkuDetails at result.skuinfo). */
	public void BridetroIabQueryInventory(String[] skus, BridetroResponseListener listener) {
		if (!iabReady(listener)) {
			return;
		}
		java.util.List<Purchase> purchases = new java.util.ArrayList<Purchase>();
		java.util.List<com.evraren.purchase.google.SkuDetails> details = new java.util.ArrayList<com.evraren.purchase.google.SkuDetails>();
		IabResult result = mIabHelper.queryInventory(java.util.Arrays.asList(skus), purchases, details);
		iabDeliver(result, args("result", args("purchase", purchases, "skuinfo", details)), listener);
	}

	public void BridetroIabPurchaseProduct(Activity activity, String sku, BridetroResponseListener listener) {
		BridetroIabPurchaseProduct(activity, sku, "", listener);
	}

	/** Buys the item through BridetroPurchaseActivity; the listener gets the Purchase at result.purchase. */
	public void BridetroIabPurchaseProduct(Activity activity, String sku, String developerPayload,
			BridetroResponseListener listener) {
		if (!iabReady(listener)) {
			return;
		}
		mIabPurchaseListener = listener;
		activity.startActivity(new Intent(activity, com.evraren.purchase.BridetroPurchaseActivity.class)
				.putExtra("com.evraren.PURPOSE", 1).putExtra("com.evraren.SKU", sku)
				.putExtra("com.evraren.ITEMTYPE", BridetroIabHelper.ITEM_TYPE_INAPP)
				.putExtra("com.evraren.PAYLOAD", developerPayload == null ? "" : developerPayload));
	}

	public BridetroIabPurchaseListener getBridetroIabPurchaseListener() {
		return new BridetroIabPurchaseListener() {
			@Override
			public void onBridetroIabPurchase(IabResult result, Purchase info) {
				BridetroResponseListener listener = mIabPurchaseListener;
				mIabPurchaseListener = null;
				if (listener != null) {
					iabDeliver(result, args("result", args("purchase", info)), listener);
				}
			}
		};
	}

	public BridetroIabHelper getBridetroIabHelper() {
		return mIabHelper;
	}

	/**
	 * Consumes the owned purchase of the SKU. A paid item's receipt goes to the hub first, and it is
	 * consumed only when the hub takes it. The listener gets the Purchase at result.purchase.
	 */
	public void BridetroIabConsumeProduct(String sku, boolean isPaidItem, final BridetroResponseListener listener) {
		if (!iabReady(listener)) {
			return;
		}
		java.util.List<Purchase> purchases = new java.util.ArrayList<Purchase>();
		IabResult result = mIabHelper.queryInventory(new java.util.ArrayList<String>(), purchases,
				new java.util.ArrayList<com.evraren.purchase.google.SkuDetails>());
		Purchase owned = null;
		for (Purchase purchase : purchases) {
			if (purchase.getSku().equals(sku)) {
				owned = purchase;
			}
		}
		if (result.isSuccess() && owned == null) {
			result = new IabResult(BridetroIabHelper.RESPONSE_ITEM_NOT_OWNED, "Item not owned: " + sku);
		}
		if (!result.isSuccess()) {
			iabDeliver(result, null, listener);
			return;
		}
		final Purchase purchase = owned;
		if (!isPaidItem) {
			iabDeliver(mIabHelper.consume(purchase), args("result", args("purchase", purchase)), listener);
			return;
		}
		request(Constants.EXTERNAL_RECIPT_URL, "POST", args("market", BridetroAppInfoClass.getInstance().getStoreType(),
				"product_id", purchase.getSku(), "order_id", purchase.getOrderId(), "purchase_token", purchase.getToken(),
				"purchase_data", purchase.getOriginalJson(), "signature", purchase.getSignature()),
				new BridetroResponseListener() {
					@Override
					public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
						if (iabReady(listener)) {
							iabDeliver(mIabHelper.consume(purchase), args("result", args("purchase", purchase)), listener);
						}
					}

					@Override
					public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
						listener.onError(httpStatus, bridetroStatus, result);
					}
				});
	}

	/** Consumes each SKU as a paid item. */
	public void BridetroIabConsumeProduct(String[] skus, BridetroResponseListener listener) {
		BridetroConsumeClass consume = new BridetroConsumeClass();
		for (String sku : skus) {
			consume.putConsumeItem(sku, true);
		}
		BridetroIabConsumeProduct(consume, listener);
	}

	/**
	 * Consumes each SKU in turn; the answer lists result.consumed (SKUs) and result.failed
	 * ({productId, statusCode}), and is a failure when any failed.
	 */
	public void BridetroIabConsumeProduct(BridetroConsumeClass consume, BridetroResponseListener listener) {
		if (iabReady(listener)) {
			consumeNext(consume, consume.getSkus(), new JSONArray(), new JSONArray(), listener);
		}
	}

	private void consumeNext(final BridetroConsumeClass consume, final java.util.List<String> skus,
			final JSONArray consumed, final JSONArray failed, final BridetroResponseListener listener) {
		if (skus.isEmpty()) {
			JSONObject answer = args("result", args("consumed", consumed, "failed", failed));
			if (failed.length() == 0) {
				listener.onSuccess(200, BridetroError.RESULT_CODE_SUCCESS, answer);
			} else {
				listener.onError(200, BridetroError.SE_BRIDETRO_IAB_ERROR, answer);
			}
			return;
		}
		final String sku = skus.remove(0);
		BridetroIabConsumeProduct(sku, consume.getIsPaidItem(sku), new BridetroResponseListener() {
			@Override
			public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
				consumed.put(sku);
				consumeNext(consume, skus, consumed, failed, listener);
			}

			@Override
			public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
				failed.put(args("productId", sku, "statusCode", bridetroStatus));
				consumeNext(consume, skus, consumed, failed, listener);
			}
		});
	}

	/** False, with error 910 to the listener, until the billing setup has succeeded. */
	private boolean iabReady(BridetroResponseListener listener) {
		if (mIabHelper != null && mIabHelper.isSetupDone()) {
			return true;
		}
		listener.onError(200, BridetroError.SE_BRIDETRO_IAB_NOT_INIT,
				message(BridetroString.getString(BridetroString.se_str_IAB_NOT_INT)));
		return false;
	}

	/** A successful result gives the answer; a failed one error 911 with its message and response code. */
	private static void iabDeliver(IabResult result, JSONObject answer, BridetroResponseListener listener) {
		if (result.isSuccess()) {
			listener.onSuccess(200, BridetroError.RESULT_CODE_SUCCESS, answer);
		} else {
			listener.onError(200, BridetroError.SE_BRIDETRO_IAB_ERROR,
					args("result", result.getMessage(), "response", result.getResponse()));
		}
	}

	// ---- Facebook, social ids ----

	/** Registers the user's id at a social service (e.g. "facebook") with the hub. */
	public void registSocialId(String socialType, String socialId, BridetroResponseListener listener) {
		JSONObject args = new JSONObject();
		try {
			args.put("social_type", socialType);
			args.put("social_id", socialId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request(Constants.REGIST_SOCIAL_ID_URL, "POST", args, listener);
	}

	/**
	 * Syncs the user's friends at a social service ([{"id", "name"}, ...]) with the hub, which
	 * answers those that play the game; once synced, the list is SharedUtil's friend cache.
	 */
	public void setSocialFriends(final String socialType, final JSONArray friends,
			final BridetroResponseListener listener) {
		JSONObject args = new JSONObject();
		try {
			args.put("social_type", socialType);
			args.put("friends", friends);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request(Constants.REGIST_SOCIAL_ID_URL, "PUT", args, new BridetroResponseListener() {
			@Override
			public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
				getSharedUtil().putSocialFriendsCache(socialType, friends);
				listener.onSuccess(httpStatus, bridetroStatus, result);
			}

			@Override
			public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
				listener.onError(httpStatus, bridetroStatus, result);
			}
		});
	}

	// ---- Clan timeline and new-article checks ----

	/** {"result": true} when the game's board has an article newer than the board was last shown. */
	public void hasNewArticle(BridetroResponseListener listener) {
		hasNewArticle(Constants.GET_LAST_ARTICLE_TIME, new JSONObject(), getSharedUtil().getShowArticleTime(), listener);
	}

	/** {"result": true} when the clan's board has an article newer than the clan board was last shown. */
	public void hasNewClanArticle(String clanId, BridetroResponseListener listener) {
		JSONObject args = new JSONObject();
		try {
			args.put("game_clan_id", clanId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		hasNewArticle(Constants.GET_LAST_CLAN_ARTICLE_TIME, args, getSharedUtil().getShowClanArticleTime(), listener);
	}

	private static void hasNewArticle(String url, JSONObject args, final long shownTime,
			final BridetroResponseListener listener) {
		request(url, "POST", args, new BridetroResponseListener() {
			@Override
			public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
				JSONObject answer = new JSONObject();
				try {
					answer.put("result", result.optLong("result") > shownTime);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				listener.onSuccess(httpStatus, bridetroStatus, answer);
			}

			@Override
			public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
				listener.onError(httpStatus, bridetroStatus, result);
			}
		});
	}

	private static com.evraren.internal.timeline.BridetroTimeline timeline() {
		return com.evraren.internal.timeline.BridetroTimeline.getInstance();
	}

	/** New time-lines are told to this listener, 1 s after one arrives, until closeRefreshTimeline. */
	public void openRefreshTimeline(BridetroResponseListener listener) {
		timeline().setRefreshTimeLineListener(listener);
	}

	public void closeRefreshTimeline() {
		timeline().setRefreshTimeLineListener(null);
	}

	/** Joins the clan's time-line room; init hears the outcome, newTimeline each new time-line. */
	public void initTimeLineSession(String clanId, BridetroResponseListener newTimeline, BridetroResponseListener init) {
		timeline().startTimelineSession(clanId, newTimeline, init);
	}

	public void destroyTimeLineSession() {
		timeline().stopTimelineSession();
	}

	public void sendTimeLineMessage(String message, BridetroResponseListener listener) {
		timeline().registTimeLine(message, listener);
	}

	public void getTimeLineList(BridetroResponseListener listener) {
		timeline().getTimeLineList(listener);
	}

	public void setTimeLineCheckInterval(int seconds) {
		timeline().setTimeLineCheckInterval(seconds);
	}

	// ---- Google Play Games ----

	/** The external type of a hub account signed in with Google Play Games. */
	private static final String GOOGLE_PLAY_GAMES = "googleplaygames";
	private BridetroGameHelper mGameHelper;
	/** Told the outcome of the sign-in that BridetroPurchaseActivity hosts. */
	private BridetroResponseListener mGoogleSignInListener;
	private InternalActivityGoogleLoginListener mGoogleSignInHost;

	/**
	 * Signs the player in to Google Play Games, then in to the hub with the player's id. The hub's
	 * answer goes to the listener with the game's requestId.
	 */
	public void gpgGooglePlayLogin(final Activity activity, final long requestId, final RequestListener listener) {
		final BridetroResponseListener answer = new BridetroResponseListener() {
			@Override
			public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
				listener.onSuccess(httpStatus, bridetroStatus, withRequestId(result, requestId));
			}

			@Override
			public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
				listener.onError(httpStatus, bridetroStatus, withRequestId(result, requestId));
			}
		};
		googleSignIn(activity, new BridetroResponseListener() {
			@Override
			public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
				login(activity, GOOGLE_PLAY_GAMES, result.optString("result"), answer);
			}

			@Override
			public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
				answer.onError(httpStatus, bridetroStatus, result);
			}
		}, true);
	}

	private static JSONObject withRequestId(JSONObject result, long requestId) {
		try {
			result.put("requestId", requestId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Signs the player in to Google Play Games in BridetroPurchaseActivity; the listener gets the
	 * player's id as "result". isExternal: the game asked, not a page of the SDK.
	 */
	public void GooglePlayGameBeginUserInitiatedSignIn(BridetroResponseListener listener, boolean isExternal) {
		googleSignIn(mContext, listener, isExternal);
	}

	private void googleSignIn(Context from, BridetroResponseListener listener, boolean isExternal) {
		mGoogleSignInListener = listener;
		Intent intent = new Intent(from, BridetroPurchaseActivity.class);
		intent.putExtra("com.evraren.PURPOSE", 2);
		intent.putExtra("com.evraren.GOOGLEEXTERNAL", isExternal);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		from.startActivity(intent);
	}

	public boolean GooglePlayGameIsSignedIn() {
		return getBridetroGameHelper().isSignedIn();
	}

	public void GooglePlayGameSignOut() {
		getBridetroGameHelper().signOut();
	}

	public GoogleApiClient getGoogleApiClient() {
		return getBridetroGameHelper().getApiClient();
	}

	public synchronized BridetroGameHelper getBridetroGameHelper() {
		if (mGameHelper == null) {
			mGameHelper = new BridetroGameHelper(new BridetroGameHelper.SignInListener() {
				@Override
				public void onSignInSucceeded() {
					BridetroResponseListener listener = endGoogleSignIn();
					if (listener != null) {
						listener.onSuccess(200, BridetroError.RESULT_CODE_SUCCESS,
								message(Games.Players.getCurrentPlayerId(getGoogleApiClient())));
					}
				}

				@Override
				public void onSignInFailed() {
					BridetroResponseListener listener = endGoogleSignIn();
					if (listener != null) {
						listener.onError(200, BridetroError.SE_USER_LOGIN_CANCELED,
								message("Google Play Games sign-in failed or was canceled."));
					}
				}
			});
		}
		return mGameHelper;
	}

	/** The host of the sign-in finishes; returns the sign-in's listener, now taken. */
	private BridetroResponseListener endGoogleSignIn() {
		if (mGoogleSignInHost != null) {
			mGoogleSignInHost.onFinished();
			mGoogleSignInHost = null;
		}
		BridetroResponseListener listener = mGoogleSignInListener;
		mGoogleSignInListener = null;
		return listener;
	}

	/**
	 * BridetroPurchaseActivity hosts the sign-in: it is told to sign in now and to finish after.
	 * Its start makes it the host of Google's sign-in screen, whether the game or a page asked.
	 */
	public void setInternalActivityGoogleSignInListener(Activity activity, InternalActivityGoogleLoginListener listener) {
		mGoogleSignInHost = listener;
		listener.onSignIn();
	}

	public void onDestroy() {
		getBridetroGameHelper().disconnect();
	}

	/** Achievements need a signed-in player; without one the call is logged and dropped. */
	private boolean isGooglePlayGameReady() {
		if (GooglePlayGameIsSignedIn()) {
			return true;
		}
		BridetroLog.e(TAG, BridetroString.getString(BridetroString.se_str_GP_NOT_INT));
		return false;
	}

	public void ShowGooglePlayGameAchieveMents(Activity activity, int requestCode) {
		if (isGooglePlayGameReady()) {
			activity.startActivityForResult(Games.Achievements.getAchievementsIntent(getGoogleApiClient()), requestCode);
		}
	}

	public void GooglePlayGameAchieveMentsIncrement(String id, int numSteps) {
		if (isGooglePlayGameReady()) {
			Games.Achievements.increment(getGoogleApiClient(), id, numSteps);
		}
	}

	public void GooglePlayGameAchieveMentsReveal(String id) {
		if (isGooglePlayGameReady()) {
			Games.Achievements.reveal(getGoogleApiClient(), id);
		}
	}

	public void GooglePlayGameAchieveMentsSetSteps(String id, int numSteps) {
		if (isGooglePlayGameReady()) {
			Games.Achievements.setSteps(getGoogleApiClient(), id, numSteps);
		}
	}

	public void GooglePlayGameAchieveMentsUnlock(String id) {
		if (isGooglePlayGameReady()) {
			Games.Achievements.unlock(getGoogleApiClient(), id);
		}
	}
}
