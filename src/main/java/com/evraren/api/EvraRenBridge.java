/*
 * Exposes the Bridetro SDK to a Unity game as static methods and reports results back through
 * UnityPlayer.UnitySendMessage to a game object whose name is held in a static field. initialize
 * must run first: it records the main callback name and obtains the shared Bridetro instance, and
 * nearly every other entry point checks that instance and returns after logging when it is null.
 * Work that touches views or the SDK is posted to the Unity activity's UI thread, either inline or
 * through task objects, and listener results are flattened into JSON strings. Facebook calls and T
 * store validation failures report to their own callback names, set by initAndLogin and
 * BridetroTstoreInit.
 */
package com.evraren.api;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.evraren.api.Bridetro.InitializeListener;
import com.facebook.AppEventsLogger;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.Settings;
import com.evraren.internal.push.BridetroDateTimeClass;
import com.evraren.internal.push.BridetroNotiOption;
import com.evraren.internal.request.RequestHandler;
import com.evraren.internal.util.BridetroLog;
import com.evraren.referrer.FunnelReferrer;
import com.evraren.tsotreplugin.TstoreIAPPlugin;
import com.unity3d.player.UnityPlayer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state here is static and shared by every caller, so a second initialize replaces the
 * callback name and the SDK instance for everything that follows.
 */
public class EvraRenBridge {

	private static final String TAG = "EvraRenBridge";
	/**
	 * Created on first use by inviteByKakao or isAvailableKakao from whatever activity is current
	 * then, and reused afterwards.
	 */
	private static KakaoLink mKakaoLink = null;
	/**
	 * Name of the game object that receives almost every success and failure message; set by
	 * initialize before any SDK work is posted, and read when each listener fires rather than when
	 * the request is made.
	 */
	static String mCallback;
	/**
	 * Game object that receives Facebook messages from FBLogout and AppRequest; set only by
	 * initAndLogin, so those calls send to a null handler name until it has run.
	 */
	static String mFacebookCallback;
	/**
	 * Shared SDK instance from BridetroManager; the null check on it is what every guarded entry
	 * point uses to tell whether initialize has run.
	 */
	static Bridetro mBridetro;
	/**
	 * Game object name kept by IABInit for in-app billing results.
	 */
	static String mIABCallback;
	/**
	 * Game object that receives T store validation errors; set by BridetroTstoreInit.
	 */
	static String mTstoreCallback;
	private static String mGCMProjectID = null;

	/**
	 * Returns the instance set by initialize, or null before that.
	 */
	public static Bridetro getBridetro() {
		return mBridetro;
	}

	public static String getFacebookCallback() {
		return mFacebookCallback;
	}

	/**
	 * @deprecated This method is no longer supported.
	 */
	@Deprecated
	public static void setGCMProjectId(String projectId) {
	}

	/**
	 * True only when both the Unity activity and the main callback name exist, which is what
	 * sendPushMessage needs to deliver a message.
	 */
	public static boolean isConnectedToGameObject() {
		return UnityPlayer.currentActivity != null && mCallback != null;
	}

	/**
	 * Delivery happens on the UI thread; the message is sent even when mCallback is null.
	 */
	public static void sendPushMessage(final String msg) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				// When a callback name is set, a zero-by-zero View is added to the activity's
				// content before the message is sent.
				if (mCallback != null) {
					View content = new View(UnityPlayer.currentActivity);
					UnityPlayer.currentActivity.addContentView(content, new ViewGroup.LayoutParams(0, 0));
				}
				UnityPlayer.UnitySendMessage(mCallback, "onAndroidPushMessage", msg);
			}
		});
	}

	/** Initialize the Bridetro SDK core
	 *  @param callback  Game object name
	 *  @param storeType Store type: "GOOGLE", "T_STORE", "N_STORE", "OLLEH", "QIHOO", "ND",
	 *                   "UC", "BAIDU", "XIAOMI", "IAPPPAY", "LENOVO", "GFAN"
	 *                   (anything else is treated as "GOOGLE")
	 */
	public static void initialize(String callback, String AppID, String AppKey, String storeType, String GameVersion, boolean IsUseSecurePatch) {
		// Without an activity nothing can be posted, so the failure is reported at once and no
		// state changes; at this point mCallback still holds the value from any earlier
		// initialize.
		if (UnityPlayer.currentActivity == null) {
			BridetroLog.e("log", "currentActivity is null");
			UnityPlayer.UnitySendMessage(mCallback, "onFailedToInitialize", "UnityPlayer.currentActivity is null");
			return;
		}
		// Stored before the SDK is created so that listeners fired later report to this name.
		mCallback = callback;
		// BridetroManager supplies the instance for this activity and key pair; debug logging is
		// then forced off, so a setDebugMode(true) made before initialize does not last past it.
		mBridetro = BridetroManager.getBridetro(UnityPlayer.currentActivity, AppID, AppKey);
		BridetroManager.setDebugLog(false);
		// The lock covers only the store mapping and the posting of the runnable; the SDK work
		// itself runs later on the UI thread, outside the lock.
		synchronized (mBridetro) {
			// Matching is exact and case-sensitive, with GOOGLE as the start value: "LENOVO" gives
			// LENOVO, while "google", "AMAZON" or null all stay GOOGLE because equals on a literal
			// is false for them.
			Bridetro.STORE_TYPE _storeType = Bridetro.STORE_TYPE.GOOGLE;
			if ("T_STORE".equals(storeType)) {
				_storeType = Bridetro.STORE_TYPE.TSTORE;
			} else if ("N_STORE".equals(storeType)) {
				_storeType = Bridetro.STORE_TYPE.NSTORE;
			} else if ("OLLEH".equals(storeType)) {
				_storeType = Bridetro.STORE_TYPE.OLLEH;
			} else if ("GOOGLE".equals(storeType)) {
				_storeType = Bridetro.STORE_TYPE.GOOGLE;
			} else if ("QIHOO".equals(storeType)) {
				_storeType = Bridetro.STORE_TYPE.QIHOO;
			} else if ("ND".equals(storeType)) {
				_storeType = Bridetro.STORE_TYPE.ND;
			} else if ("UC".equals(storeType)) {
				_storeType = Bridetro.STORE_TYPE.UC;
			} else if ("BAIDU".equals(storeType)) {
				_storeType = Bridetro.STORE_TYPE.BAIDU;
			} else if ("XIAOMI".equals(storeType)) {
				_storeType = Bridetro.STORE_TYPE.XIAOMI;
			} else if ("IAPPPAY".equals(storeType)) {
				_storeType = Bridetro.STORE_TYPE.IAPPPAY;
			} else if ("LENOVO".equals(storeType)) {
				_storeType = Bridetro.STORE_TYPE.LENOVO;
			} else if ("GFAN".equals(storeType)) {
				_storeType = Bridetro.STORE_TYPE.GFAN;
			}

			// The anonymous Runnable can only capture final locals, so the chosen values are
			// copied here before posting.
			final Bridetro.STORE_TYPE finalStoreType = _storeType;
			final boolean finalIsUseSecurePatch = IsUseSecurePatch;
			final String finalGameVersion = GameVersion;
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					boolean isSecuritypatch = finalIsUseSecurePatch;
					String gameVersion = finalGameVersion;
					Bridetro.STORE_TYPE storetype = finalStoreType;
					// A null game version is replaced with "1.0.0" before it reaches the SDK.
					if (gameVersion == null) {
						gameVersion = "1.0.0";
					}

					// mBridetro is static and read again when the runnable runs, so this check
					// sees any later change to it.
					if (mBridetro != null) {
						boolean localHasToken = mBridetro.isAuthenticated();
						BridetroLog.d("log", "has initialize Token : " + localHasToken);

						// The token state is read before initialize and only logged; the decision
						// below uses a second isAuthenticated call made after initialization
						// reports back.
						mBridetro.initialize(isSecuritypatch, storetype, gameVersion);
						// The listener is attached after initialize is called; it reports nothing
						// when mCallback is null at that moment.
						mBridetro.setOnInitializeListener(new InitializeListener() {
							@Override
							public void onInitialized(int code) {
								BridetroLog.d("log", "onInitialized cocde:" + code);
								if (mCallback != null) {
									// Code 0 is success; anything else goes to the failure branch
									// with the code embedded.
									if (code == 0) {
										// Only for the GOOGLE store, system popups are set up with
										// the no-argument listener and shown with false;
										// setSystemPopupListener is the variant that shows the
										// next popup after each dismissal.
										if (storetype == Bridetro.STORE_TYPE.GOOGLE) {
											BridetroPopupManager
													.getInstance()
													.setPopupListener();
											BridetroPopupManager
													.getInstance()
													.showSystemPopup(
															UnityPlayer.currentActivity,
															false);
										}
										// A user with no token gets onInitialized with an empty
										// string; a user with a token skips that message and is
										// logged in, so the game hears onSuccessLogin or
										// onFailedToLogin instead.
										if (!mBridetro.isAuthenticated()) {
											UnityPlayer
													.UnitySendMessage(mCallback,
															"onInitialized",
															"");
										}
										else {
											login();
										}
									} else {
										// The status is built by string concatenation with single
										// quotes: code 5 yields {'statusCode':'5'}, with the code
										// as a quoted string.
										String jsonString="{'statusCode':'"+code+"'}";

										UnityPlayer.UnitySendMessage(mCallback,
												"onFailedToInitialize", jsonString);
									}
								}
							}
						});
					} else {
						BridetroLog.d("log", "bridetro null");
					}
				}
			});
		}
	}

	/**
	 * Older five-argument form; it passes "GOOGLE" as the store type and forwards everything else
	 * unchanged.
	 */
	@Deprecated
	public static void initialize(String callback, String AppID, String AppKey,
			String GameVersion, boolean IsUseSecurePatch) {

		initialize(callback, AppID, AppKey, "GOOGLE", GameVersion, IsUseSecurePatch);
	}

	/**
	 * The callback name is recorded before the setup task is posted; the key and test flag are
	 * handed to IabInitTask on the UI thread.
	 */
	public static void IABInit(final String callback, String base64PublicKey,
			 final boolean isTest) {

		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		mIABCallback = callback;

		UnityPlayer.currentActivity.runOnUiThread(new IabInitTask(base64PublicKey, isTest));
	}

	/**
	 * Most URLs are posted unchanged to WebApiTask on the UI thread; the single name
	 * "playGamesLogin" is handled here instead.
	 */
	public static void webApi(String urlStr, final String method, final String params) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}
		// Comparison is exact, and urlStr must not be null because equals is called on it.
		if (urlStr.equals("playGamesLogin")) {
			JSONObject tempData = null;

			try {
				// params is expected to be a JSON object such as {"requestId":42}.
				tempData = new JSONObject(params);
			} catch (JSONException e) {
				e.printStackTrace();
				// Unparseable params fall back to an empty object, so optLong below yields 0 and
				// the login runs with request id 0.
				tempData = new JSONObject();
			}
			// optLong also returns 0 when the key is missing; the id travels to gpgGooglePlayLogin
			// and comes back in the failure JSON.
			long tempRequestId = tempData.optLong("requestId");
			loginGoogle(tempRequestId);
			return;
		} else {
			UnityPlayer.currentActivity.runOnUiThread(new WebApiTask(urlStr, method, params));
		}
	}

	/**
	 * The guard-then-post shape here repeats through the class: with no SDK instance the call is
	 * logged and dropped, and no message reaches the game.
	 */
	public static void uploadProfileImageFromPicker() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new PickerUploadTask());
	}

	public static void showAccountSettingPage() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new ShowAccountSettingTask());
	}

	public static void showLoginGuidePage() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new ShowLoginGuideTask());
	}

	/**
	 * Called from the caller's thread rather than posted; results go to GetSmsAuthCodeListener.
	 */
	public static void getSmsAuthCode(String phoneNumber) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}
		mBridetro.getSmsAuthenticationCode(phoneNumber, new GetSmsAuthCodeListener());
	}

	/**
	 * Success is split three ways by the success code and failure carries a code-specific message,
	 * all reported to mCallback.
	 */
	public static void verifySmsCode(String smsCode) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		mBridetro.verifySmsAuthenticationCode(smsCode,
				new RequestListener() {

					@Override
					public void onFail(Response response) {
						// auth is filled inside the try, so if a put fails the partly filled
						// object is still sent below.
						JSONObject auth = new JSONObject();
						JSONObject resultJson = new JSONObject();
						try {
							resultJson= response.getJSONReseultObject();
							auth.put("requestId", response
									.getRequestId());
							auth.put("errorCode", response.getBridetroStatusCode());
							// optInt gives 0 when the result JSON has no statusCode, which lands
							// in the default branch.
							int bridetroCode=resultJson.optInt("statusCode");
							String errorMessage = "verifySmsCode Request failed : ";
							// Only BRIDETRO_700 gets a fixed message; any other code appends the
							// raw response content, e.g. "verifySmsCode Request failed : "
							// followed by the server text.
							switch (bridetroCode){
								case Constants.BRIDETRO_700:{
									errorMessage +="Invaild Sms auth code.";
									break;
								}
								default: {
									errorMessage += response.getContent();
									break;
								}
							}
							auth.put("errorMsg", errorMessage);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						UnityPlayer.UnitySendMessage(mCallback, "onFailedToVerifySmsCode",
								auth.toString());
					}

					@Override
					public void onSuccess(Response response) {

						// 1002 sends onRefuseChangedPhoneNumber with the phone-change flag and
						// stops; 1003 sends onSuccessVerifySmsCodeWithPush with the content under
						// errorMsg and stops; every other success code sends
						// onSuccessVerifySmsCode with an empty string.
						if (response.getSuccessCode() == 1002) {
							JSONObject rspJS = new JSONObject();
							try {
								rspJS.put("successCode", response.getSuccessCode());
								rspJS.put("isChangedPhoneNumber", response.getIsChangedPhoneNumber());
							} catch (JSONException e) {
								e.printStackTrace();
							}

							UnityPlayer.UnitySendMessage(mCallback, "onRefuseChangedPhoneNumber",
									rspJS.toString());
							return;
						} else if (response.getSuccessCode() == 1003) {
							JSONObject rspJS = new JSONObject();
							try {
								rspJS.put("successCode", response.getSuccessCode());
								rspJS.put("errorMsg", response.getContent());

							} catch (JSONException e) {
								e.printStackTrace();
							}

							UnityPlayer.UnitySendMessage(mCallback, "onSuccessVerifySmsCodeWithPush",
									rspJS.toString());
							return;
						}

						BridetroLog.i(TAG, "verifySmsAuthenticationCode Success");
						UnityPlayer.UnitySendMessage(mCallback, "onSuccessVerifySmsCode", "");
					}
				});
	}

	/**
	 * Same failure shape as verifySmsCode, with BRIDETRO_760 as the one code that gets a fixed
	 * message.
	 */
	public static void getRecommendCodeFromSMSMMS() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		mBridetro.getRecommendCodeFromSMSMMS(new RequestListener() {

			@Override
			public void onFail(Response response) {
				JSONObject auth = new JSONObject();
				JSONObject resultJson = new JSONObject();
				try {
					resultJson= response.getJSONReseultObject();
					auth.put("requestId", response
							.getRequestId());
					auth.put("errorCode", response.getBridetroStatusCode());
					int bridetroCode=resultJson.optInt("statusCode");

					String errorMessage = "getRecommendCodeSMS Request failed : ";
					switch (bridetroCode){
						case Constants.BRIDETRO_760:{
							errorMessage +="Not Available Phone Number.";
							break;
						}
						default: {
							errorMessage += response.getContent();
							break;
						}
					}
					auth.put("errorMsg", errorMessage);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				UnityPlayer.UnitySendMessage(mCallback,
						"onFailedToGetRecommendCodeFromSMSMMS",
						auth.toString());
			}

			@Override
			public void onSuccess(Response response) {

				// Success always reports both fields, whether or not a recommend code exists, so
				// the game reads isExistRecommendCode before using recommendCode.
				JSONObject rspJS = new JSONObject();
				try {
					rspJS.put("isExistRecommendCode", response.getIsExistRecommendCode());
					rspJS.put("recommendCode", response.getRecommendCode());

				} catch (JSONException e) {
					e.printStackTrace();
				}

				UnityPlayer.UnitySendMessage(mCallback, "onSuccessGetRecommendCodeFromSMSMMS",
						rspJS.toString());
			}
		});
	}

	/**
	 * No SDK guard: this only needs the activity and the Facebook AppEventsLogger.
	 */
	public static void fbActiveApp(final String appId) {
		BridetroLog.i(TAG, "fbActiveApp called appId:" + appId);

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Error is caught as well as Exception, so a linkage failure such as a missing
				// Facebook class is printed instead of ending the UI thread.
				try {
					AppEventsLogger.activateApp(UnityPlayer.currentActivity,
							appId);
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error error) {
					error.printStackTrace();
				}
			}
		});

	}

	public static void unbindService() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				mBridetro.BridetroIabUnbindService();
			}
		});
	}

	/**
	 * Runs on the caller's thread, unlike unbindService, which is posted.
	 */
	public static void IABEnableLogging(boolean enable) {

		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		mBridetro.BridetroIabEnableLogging(enable);
	}

	/**
	 * Returns false both when uninitialized and when the SDK says subscriptions are unsupported;
	 * the caller cannot tell these apart.
	 */
	public static boolean areSubscriptionsSupported() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return false;
		}

		return mBridetro.areSubscriptionsSupported();
	}

	/**
	 * skus is one string joined with the literal "skuSpliteString"; it must not be null, since
	 * split is called on it.
	 */
	public static void queryInventory(String skus) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}
		// The separator has no regex metacharacters, so it splits literally:
		// "gem100skuSpliteStringgem500" becomes ["gem100", "gem500"], and trailing empty pieces
		// are dropped.
		final String[] finalQueryInventorySkus = skus.split("skuSpliteString");
		BridetroLog.i(TAG, "queryInventory called skus:" + skus);

		UnityPlayer.currentActivity.runOnUiThread(new QueryInventoryTask(finalQueryInventorySkus));
	}

	/**
	 * Deprecated; failures send a flat JSON with requestId, errorCode and errorMsg, and success
	 * sends an empty string.
	 */
	@Deprecated
	public static void oldUser() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		mBridetro.oldUser(new RequestListener() {

			@Override
			public void onFail(Response response) {
				JSONObject auth = new JSONObject();

				try {
					auth.put("requestId", response.getRequestId());
					auth.put("errorCode", response.getBridetroStatusCode());
					auth.put("errorMsg", response.getContent());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				UnityPlayer.UnitySendMessage(mCallback, "onFailedToOldUser",
						auth.toString());
			}

			@Override
			public void onSuccess(Response response) {
				BridetroLog.i(TAG, "oldUser Success");
				UnityPlayer.UnitySendMessage(mCallback,
						"onSuccessOldUser", "");
			}
		});

	}

	/**
	 * Runs synchronously on the caller's thread.
	 */
	public static void createEvent(String category, String action, String label, long value) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}
		// Only category is defaulted; a null action or label reaches the SDK unchanged.
		if (category == null) category = "empty";

		mBridetro.createEvent(category, action, label, value);
	}

	public static void firstTimeExperienceEvent(String category, String action, String label,
			long value) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		// Same null rule as createEvent: only category becomes "empty".
		if (category == null) category = "empty";

		mBridetro.firstTimeExpEvent(category, action, label, value);
	}

	/**
	 * The five utm values are wrapped in a FunnelReferrer in the order they are received.
	 */
	public static void storeLinkUrlEx(String recommendCode, String utmSource,
			String utmMedium, String utmTerm, String utmContent, String utmName) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		FunnelReferrer referrerParam = new FunnelReferrer(utmSource,
				utmMedium, utmTerm, utmContent, utmName);
		mBridetro.storeLinkUrlEx(recommendCode, referrerParam, new RequestListener() {

			@Override
			public void onFail(Response response) {
				JSONObject auth = new JSONObject();

				try {
					auth.put("requestId", response.getRequestId());
					auth.put("errorCode", response.getBridetroStatusCode());
					auth.put("errorMsg", response.getContent());
					// Unlike the other flat failure payloads, this one also carries statusCode
					// from the response's success code.
					auth.put("statusCode", response.getSuccessCode());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				UnityPlayer.UnitySendMessage(mCallback, "onFailedToStoreLinkUrlEx",
						auth.toString());
			}

			@Override
			public void onSuccess(Response response) {
				BridetroLog.i(TAG, "storeLinkUrlEx Success");
				// Success also returns a JSON object with only statusCode, rather than an empty
				// string.
				JSONObject auth = new JSONObject();

				try {
					auth.put("statusCode", response.getSuccessCode());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage(mCallback,
						"onSuccessStoreLinkUrlEx", auth.toString());
			}
		});
	}

	public static void purchaseProduct(String productId) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new PurchaseProductTask(productId));
	}

	/**
	 * The second string is passed to PurchaseProductWithPayloadTask alongside the product id.
	 */
	public static void purchaseProduct(String productId,
			String gamePlusNameForPackageStore) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new PurchaseProductWithPayloadTask(productId, gamePlusNameForPackageStore));
	}

	public static void consumeProduct(String productId, boolean isConsumble) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new ConsumeProductTask(productId, isConsumble));
	}

	/**
	 * Shorthand that treats the product as consumable.
	 */
	public static void consumeProduct(String productId) {
		consumeProduct(productId, true);
	}

	/**
	 * The JSON string goes to ConsumeProductsV2Task unparsed; any parsing happens there.
	 */
	public static void consumeProductsV2(String productIdJson) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new ConsumeProductsV2Task(productIdJson));
	}

	public static void consumeProducts(String productIds) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		// Same literal "skuSpliteString" split as queryInventory; productIds must not be null.
		final String[] finalConsumeProductIds = productIds
				.split("skuSpliteString");

		UnityPlayer.currentActivity.runOnUiThread(new ConsumeProductsTask(finalConsumeProductIds));
	}

	/**
	 * Mutates and returns the object given, or a new one when it is null; an existing statusCode
	 * is overwritten. setBridetroStatus(200, null) returns {"statusCode":200}.
	 */
	static JSONObject setBridetroStatus(int bridetroStatus, JSONObject rspJS) {

		try {
			if (rspJS == null) {
				rspJS = new JSONObject();
			}
			rspJS.put("statusCode", bridetroStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rspJS;
	}

	public static void showWebPage(String url) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "in login(), Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				mBridetro.showWebPage(url);
			}
		});
	}

	/**
	 * The SDK call is made on the caller's thread, and success reports onModifyNickName with an
	 * empty string.
	 */
	public static void modifyNickName(String nickname) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "in login(), Error! . SDK not initialized.  call initialize.");
			return;
		}

		mBridetro.modifyNickName(nickname, new RequestListener() {

			@Override
			public void onSuccess(Response response) {
				UnityPlayer.UnitySendMessage(mCallback, "onModifyNickName", "");
			}

			@Override
			public void onFail(Response response) {
				JSONObject auth = new JSONObject();

				try {
					auth.put("requestId", response.getRequestId());
					auth.put("errorCode", response.getBridetroStatusCode());
					auth.put("errorMsg", response.getContent());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				UnityPlayer.UnitySendMessage(mCallback, "onFailedModifyNickName",
						auth.toString());
			}
		});
	}

	/**
	 * Both values are handed to LoginWithExternalTask on the UI thread.
	 */
	public static void externalLogin(String externalType, String externalID) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "in login(), Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new LoginWithExternalTask(externalType, externalID));
	}

	/**
	 * Uninitialized returns 0; otherwise the SDK's checkLoginType value is returned unchanged.
	 */
	public static int getLoginType() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "in login(), Error! . SDK not initialized.  call initialize.");
			return 0;
		}
		else {
			return mBridetro.checkLoginType();
		}
	}

	/**
	 * Also reached from initialize when the SDK already holds a token after initialization
	 * succeeds.
	 */
	public static void login() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "in login(), Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Success reports an empty string; failure reports a flat JSON of requestId,
				// errorCode and errorMsg.
				mBridetro.login(new RequestListener() {

					@Override
					public void onSuccess(Response response) {
						BridetroLog.i(TAG, "login Success");
						UnityPlayer.UnitySendMessage(mCallback,
								"onSuccessLogin", "");
					}

					@Override
					public void onFail(Response response) {
						JSONObject auth = new JSONObject();

						try {
							auth.put("requestId", response.getRequestId());
							auth.put("errorCode", response.getBridetroStatusCode());
							auth.put("errorMsg", response.getContent());
						} catch (JSONException e) {
							e.printStackTrace();
						}

						UnityPlayer.UnitySendMessage(mCallback, "onFailedToLogin",
								auth.toString());
					}
				});
			}
		});
	}

	/**
	 * Both arguments are ignored; this is the same as login().
	 */
	@Deprecated
	public static void login(String guestNickName, String recommendKey) {
		login();
	}

	public static void logout() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		// Listener results are posted back to the UI thread before the game is told, so the report
		// runs there whichever thread calls the listener.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				mBridetro.logout(new RequestListener() {

					@Override
					public void onSuccess(final Response response) {

						UnityPlayer.currentActivity
								.runOnUiThread(new Runnable() {
									public void run() {
										BridetroLog.i(TAG, "logout Success");
										String rsp = "";
										JSONObject rspJson = response
												.getJSONReseultObject();
										// Codes outside the five listed leave rsp as the empty
										// string it starts with, and that is the method name
										// passed to UnitySendMessage.
										switch (rspJson
												.optInt("statusCode")) {
										// Status 0 and BRIDETRO_802 both map to
										// onSuccessLogoutAndCheckIPId, and BRIDETRO_351 and
										// BRIDETRO_801 both map to onSuccessLogoutAndSend.
										case 0:
											rsp = "onSuccessLogoutAndCheckIPId";
											break;
										case Constants.BRIDETRO_350:
											rsp = "onSuccessLogoutAndCheckId";
											break;
										case Constants.BRIDETRO_351:
											rsp = "onSuccessLogoutAndSend";
											break;
										case Constants.BRIDETRO_801:
											rsp = "onSuccessLogoutAndSend";
											break;
										case Constants.BRIDETRO_802:
											rsp = "onSuccessLogoutAndCheckIPId";
											break;
										}
										UnityPlayer.UnitySendMessage(mCallback, rsp,
												"");
									}
								});
					}

					@Override
					public void onFail(final Response response) {
						UnityPlayer.currentActivity
								.runOnUiThread(new Runnable() {
									public void run() {
										JSONObject auth = new JSONObject();

										try {
											auth.put("requestId",
													response.getRequestId());
											auth.put("errorCode",
													response.getBridetroStatusCode());
											auth.put("errorMsg",
													response.getContent());
										} catch (JSONException e) {
											e.printStackTrace();
										}

										UnityPlayer.UnitySendMessage(mCallback,
												"onFailedToLogout",
												auth.toString());
									}
								});
					}
				});
			}
		});
	}

	/**
	 * Like logout, both listener paths repost to the UI thread; success forwards the raw response
	 * content rather than a JSON wrapper.
	 */
	public static void unRegister() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				mBridetro.unRegister(new RequestListener() {

					@Override
					public void onSuccess(final Response response) {
						UnityPlayer.currentActivity
								.runOnUiThread(new Runnable() {
									public void run() {
										BridetroLog.i(TAG, "unregister Success");
										UnityPlayer.UnitySendMessage(mCallback,
												"onSuccessUnRegister",
												response.getContent());
									}
								});
					}

					@Override
					public void onFail(final Response response) {
						UnityPlayer.currentActivity
								.runOnUiThread(new Runnable() {
									public void run() {
										JSONObject auth = new JSONObject();

										try {
											auth.put("requestId",
													response.getRequestId());
											auth.put("errorCode",
													response.getBridetroStatusCode());
											auth.put("errorMsg",
													response.getContent());
										} catch (JSONException e) {
											e.printStackTrace();
										}

										UnityPlayer.UnitySendMessage(mCallback,
												"onFailedToUnRegister",
												auth.toString());
									}
								});
					}
				});
			}
		});
	}

	/**
	 * The log line runs before the null guard, so calls are logged even when nothing is sent.
	 */
	public static void sendMessage(final String userd,
			final String payload, final String alert,
			final String sound, final String badge) {

		BridetroLog.d(TAG, "sendMessage called userId:" + userd + " payload:" + payload);

		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		// The bridge takes its arguments as (user, payload, alert, sound, badge), but the SDK call
		// takes them as (user, alert, sound, badge, payload), so the payload moves to last place.
		mBridetro.sendMessage(userd, alert, sound, badge, payload, new SendMessageListener());
	}

	/**
	 * The shared preferences helper is attached to the SDK before the request, so onSuccess can
	 * cache the result.
	 */
	public static void friends() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				mBridetro.sharedUtil = SharedUtils.getBridetroShared(UnityPlayer.currentActivity);
				mBridetro.getFriends(new RequestListener() {

					@Override
					public void onSuccess(Response response) {
						try {

							JSONObject jsonObj = response
									.getJSONReseultObject();

							// If the helper is null it is fetched again; otherwise the old cached
							// list is removed before the new one is stored.
							if(mBridetro.sharedUtil == null)
							{
								mBridetro.sharedUtil = SharedUtils.getBridetroShared(UnityPlayer.currentActivity);
							}
							else
							{
								mBridetro.sharedUtil.remove(Constants.PREF_FRIENDS);
							}
							
							// statusCode is set to 200 on every success, replacing any value from
							// the server, and the same string is cached and sent.
							jsonObj.put("statusCode", 200);
							
							// If any put throws, neither the cache write nor the success message
							// happens and the game gets no reply.
							mBridetro.sharedUtil.putString(Constants.PREF_FRIENDS, jsonObj.toString());
							UnityPlayer.UnitySendMessage(mCallback, "onSuccessFriends", jsonObj.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Response response) {
						JSONObject auth = new JSONObject();

						try {
							auth.put("requestId", response.getRequestId());
							auth.put("errorCode", response.getBridetroStatusCode());
							auth.put("errorMsg", response.getContent());
						} catch (JSONException e) {
							e.printStackTrace();
						}

						UnityPlayer.UnitySendMessage(mCallback, "onFailedToFriends",
								auth.toString());
					}
				});
			}
		});
	}

	/**
	 * Deprecated; the number and text go to InviteBySmsTask on the UI thread.
	 */
	@Deprecated
	public static void inviteBySms(final String phoneNumber,
			final String message) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new InviteBySmsTask(phoneNumber, message));
	}

	/**
	 * Only the exact lowercase strings "start" and "stop" are accepted; anything else, such as
	 * "Start" or null, returns quietly with no log.
	 */
	public static void sendStatistics(String statisticsCode) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "in localUser(), Error! . SDK not initialized.  call initialize.");
			return;
		}

		Bridetro.STATISTIC_TYPE tempType = null;
		if ("start".equals(statisticsCode)) {
			tempType = Bridetro.STATISTIC_TYPE.START;
		} else if ("stop".equals(statisticsCode)) {
			tempType = Bridetro.STATISTIC_TYPE.STOP;
		} else {
			return;
		}

		final Bridetro.STATISTIC_TYPE finalType = tempType;
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				mBridetro.sendStatisticsCode(finalType);
			}
		});
	}

	public static void sendStatisticsCode(String code, String value) {
	}

	/**
	 * Both ids go to ShowArticleContentPageTask on the UI thread.
	 */
	public static void showArticleContentPage(int categoryId, int articleId) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new ShowArticleContentPageTask(categoryId, articleId));
	}

	public static void showArticlePage(int categoryId) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new ShowArticlePageTask(categoryId));
	}

	public static void showProfilePage() {

		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new ShowProfilePageTask());
	}

	public static void isValidSession() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "in isValidSession(), Error! . SDK not initialized.  call initialize.");
			return;
		}

		// Sessions on non-ARM architectures are reported as invalid right away
		String arch = System.getProperty("os.arch");
		// The check is case-sensitive: "armv7l" and "aarch64" go on to the server check, "x86_64"
		// does not, and a null property also goes on.
		if (arch != null && !arch.toString().contains("arm") && !arch.toString().contains("aarch64")) {
			// This early report is sent from the caller's thread, not posted to the UI thread like
			// the server result.
			UnityPlayer.UnitySendMessage(mCallback, "onInvalidSession", "");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				mBridetro.isValidSession(new RequestListener() {

					@Override
					public void onSuccess(Response response) {
						BridetroLog.i(TAG, "isValidSession Success");
						UnityPlayer.UnitySendMessage(mCallback,
								"onSuccessIsValidSession", "");
					}

					@Override
					public void onFail(Response response) {
						JSONObject auth = new JSONObject();

						try {
							auth.put("requestId", response.getRequestId());
							auth.put("errorCode", response.getBridetroStatusCode());
							auth.put("errorMsg", response.getContent());
						} catch (JSONException e) {
							e.printStackTrace();
						}

						UnityPlayer.UnitySendMessage(mCallback,
								"onFailedToIsValidSession", auth.toString());
					}
				});
			}
		});
	}

	/**
	 * All work, including any reply to the game, happens in LocalUserTask on the UI thread.
	 */
	public static void localUser() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "in localUser(), Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new LocalUserTask());
	}

	/**
	 * Runs on the caller's thread; success forwards the whole result JSON as a string.
	 */
	public static void queryUserForReward(String recommend) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "In queryUserForReward(), Error! . SDK not initialized.  call initialize.");
			return;
		}
		mBridetro.queryUserForReward(recommend, new RequestListener() {

			@Override
			public void onSuccess(Response response) {
				BridetroLog.i(TAG, "queryUserForReward Success");
				UnityPlayer.UnitySendMessage(mCallback,
						"onSuccessQueryUserForReward",
						response.getJSONReseultObject().toString());
			}

			@Override
			public void onFail(Response response) {
				JSONObject auth = new JSONObject();

				try {
					auth.put("requestId", response.getRequestId());
					auth.put("errorCode", response.getBridetroStatusCode());
					auth.put("errorMsg", response.getContent());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				UnityPlayer.UnitySendMessage(mCallback,
						"onFailedToQueryUserForReward", auth.toString());
			}
		});
	}

	/**
	 * No SDK guard; the dialog has a single OK button with no action.
	 */
	public static void showDialog(final String title, final String messgae) {

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(UnityPlayer.currentActivity)
						.setTitle(title)
						.setMessage(messgae)
						.setPositiveButton(android.R.string.ok, null)
						.create().show();
			}
		});
	}

	/**
	 * OK turns the friend-not-playing alert on and the negative button turns it off; dismissing
	 * the dialog any other way changes nothing.
	 */
	public static void showYesNoDialog(final String title, final String messgae) {

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(UnityPlayer.currentActivity)
						.setTitle(title)
						.setMessage(messgae)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// mBridetro is read when the button is pressed, not when
										// the dialog is built.
										mBridetro.setFriendNotPlayingAlertOnOff(true);
									}
								})
						.setNegativeButton(android.R.string.no,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										mBridetro.setFriendNotPlayingAlertOnOff(false);
									}
								}).create().show();
			}
		});
	}

	/**
	 * Returns null both when uninitialized and when the SDK returns null.
	 */
	public static String getGuestNickName() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "In getGuestNickName(), Error! . SDK not initialized.  call initialize.");
			return null;
		}

		return mBridetro.getGuestNick();
	}

	/**
	 * Reads the SDK's authentication state directly, with no server round trip.
	 */
	public static boolean hasToken() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "in hasToken(), Error! . SDK not initialized.  call initialize.");
			return false;
		}
		return mBridetro.isAuthenticated();
	}

	@Deprecated
	public static boolean setStage(int stage) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return false;
		}

		// Only negative stages are rejected here; 0 and above reach the SDK, whose result is
		// returned.
		if (stage < 0) {
			BridetroLog.e(TAG, "stage value is must higher than 0.  stage:"
					+ stage);
			return false;
		}
		return mBridetro.setStage(stage);
	}

	@Deprecated
	public static int getStage() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return 0;
		}

		return mBridetro.getStage();
	}

	/**
	 * socialType is not forwarded; only the message string reaches RegistSocialIdTask.
	 */
	public static void registSocailId(final String socialType,
			final String messgae) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new RegistSocialIdTask(messgae));
	}

	/**
	 * Parsing happens on the caller's thread; invalid JSON is printed and the call ends with no
	 * message to the game.
	 */
	public static void setSocialFriends(String facebookFriendsJson) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		JSONArray jsonObj = null;
		try {
			// The input must be a JSON array, e.g. [{"id":"1"}]; a JSON object fails to parse
			// here.
			jsonObj = new JSONArray(facebookFriendsJson);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new SetSocialFriendsTask(jsonObj));
	}

	/**
	 * Compares now against the time the Facebook friend list was cached and treats under thirty
	 * minutes as fresh.
	 */
	public static boolean isValidFBFriendsCache() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return false;
		}

		long oldTime = mBridetro.getSharedUtil()
				.getSocialFriendCachedTime("facebook");
		long curTime = System.currentTimeMillis();

		// Integer division truncates to whole seconds: 1,799,900 ms gives 1799 and counts as
		// valid, while exactly 30 minutes gives 1800 and does not.
		long sec = (curTime - oldTime) / 1000;
		if (sec < (30 * 60)) {
			return true;
		}

		return false;
	}

	/**
	 * Any non-null cache counts, including an empty string.
	 */
	public static boolean hasFBFriendsCache() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return false;
		}

		String cache = mBridetro.getSharedUtil()
				.getSocialFriendsCache("facebook");
		if (cache != null) {
			return true;
		}

		return false;
	}

	/**
	 * The first log line runs even when the SDK is missing, so a rejected call still shows up in
	 * logs.
	 */
	public static void setLanguage(String langCode) {
		BridetroLog.i(TAG, "setLanguage:" + langCode);
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}
		BridetroLog.i(TAG, "setLanguage2:" + langCode);
		mBridetro.setLanguage(langCode);
	}

	public static String getLanguage() {

		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return null;
		}

		return mBridetro.getLanguageInfo();
	}

	public static String getCountry() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return null;
		}

		return mBridetro.getCountryInfo();
	}

	public static String getAccessToken() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return null;
		}

		return mBridetro.getAccessToken();
	}

	/**
	 * Builds a raw request description and sends it through RequestHandler rather than through the
	 * SDK instance.
	 */
	public static void randomGameUserList() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		JSONObject reqParam = new JSONObject();

		try {
			// The request carries one custom header, given as a key/value pair.
			JSONObject header = new JSONObject();
			header.put("key", "x-profile");
			header.put("value", "v1n");

			// Server base and version come from the Constants tables at the hub indexes, followed
			// by a fixed path.
			String url = Constants.IDP_SERVER[Constants.HUB_SRV_IDX]
					+ "/account/idp/" + Constants.CONTEXT_VER[Constants.HUB_VER_IDX] + "/m/test/userlist";
			reqParam.put("object", url);
			reqParam.put("method", "POST");
			reqParam.put("header", header);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		RequestHandler.getInstance().request(true, reqParam, new RandomGameUserListListener());
	}

	/**
	 * The deprecated friend methods wrap failures as {"result":{requestId, errorCode, errorMsg}},
	 * a different shape from the flat one used by login and others, so the game's parser must
	 * match each message.
	 */
	@Deprecated
	public static void requestGameFriend(String remoteId) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		mBridetro.requestGameFriend(remoteId, new RequestListener() {
			@Override
			public void onFail(Response response) {
				JSONObject ret = new JSONObject();
				JSONObject result = new JSONObject();

				try {
					result.put("requestId", response.getRequestId());
					result.put("errorCode", response.getBridetroStatusCode());
					result.put("errorMsg", response.getContent());

					// The error fields are nested under "result".
					ret.put("result", result);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				UnityPlayer.UnitySendMessage(mCallback, "onFailedRequestGameFriend",
						ret.toString());
			}

			@Override
			public void onSuccess(Response response) {
				UnityPlayer.UnitySendMessage(mCallback, "onSuccessRequestGameFriend",
						response.getJSONReseultObject().toString());
			}
		});
	}

	@Deprecated
	public static void acceptFriend(String ids) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		mBridetro.acceptFriend(ids, new RequestListener() {
			@Override
			public void onFail(Response response) {
				JSONObject ret = new JSONObject();
				JSONObject result = new JSONObject();

				try {
					result.put("requestId", response.getRequestId());
					result.put("errorCode", response.getBridetroStatusCode());
					result.put("errorMsg", response.getContent());

					ret.put("result", result);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				UnityPlayer.UnitySendMessage(mCallback, "onFailedAcceptFriend",
						ret.toString());
			}

			@Override
			public void onSuccess(Response response) {
				UnityPlayer.UnitySendMessage(mCallback, "onSuccessAcceptFriend",
						response.getJSONReseultObject().toString());
			}
		});
	}

	@Deprecated
	public static void refuseFriend(String ids) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		mBridetro.refuseFriend(ids, new RequestListener() {
			@Override
			public void onFail(Response response) {

				JSONObject ret = new JSONObject();
				JSONObject result = new JSONObject();

				try {
					result.put("requestId", response.getRequestId());
					result.put("errorCode", response.getBridetroStatusCode());
					result.put("errorMsg", response.getContent());

					ret.put("result", result);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				UnityPlayer.UnitySendMessage(mCallback, "onFailedRefuseFriend",
						ret.toString());
			}

			@Override
			public void onSuccess(Response response) {
				UnityPlayer.UnitySendMessage(mCallback, "onSuccessRefuseFriend",
						response.getJSONReseultObject().toString());
			}
		});
	}

	@Deprecated
	public static void getFriendRequestList() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		mBridetro.getFriendRequestList(new RequestListener() {
			@Override
			public void onFail(Response response) {
				JSONObject ret = new JSONObject();
				JSONObject result = new JSONObject();

				try {
					result.put("requestId", response.getRequestId());
					result.put("errorCode", response.getBridetroStatusCode());
					result.put("errorMsg", response.getContent());

					ret.put("result", result);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				UnityPlayer.UnitySendMessage(mCallback,
						"onFailedFriendRequestList", ret.toString());
			}

			@Override
			public void onSuccess(Response response) {
				UnityPlayer.UnitySendMessage(mCallback,
						"onSuccessFriendRequestList",
						response.getJSONReseultObject().toString());
			}
		});
	}

	/**
	 * The flag is passed with the current activity to the SDK on the UI thread.
	 */
	public static void showEventPopupPage(final boolean isShowBottomFlag) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				mBridetro.showEventPopupPage(UnityPlayer.currentActivity,
						isShowBottomFlag);
			}
		});
	}

	public static void showClanArticlePage(final String clanId) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new ClanArticleTask(clanId));
	}

	/**
	 * Runs synchronously; only the store mapping and the boxing of the price happen here.
	 */
	public static void bridetroPurchaseComplete(
			final String productId, double price, String storeType) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		// The double is boxed as a Number for the SDK; the log shows both views, e.g. 1.99 logs as
		// double 1.99 and int 1.
		final Number finalPrice = price;
		BridetroLog.i(TAG, "purchase price double:" + finalPrice.doubleValue() + "  int:" + finalPrice.intValue());

		// Starts at TSTORE, and only "N_STORE", "OLLEH" and "QIHU" change it; "GOOGLE", "QIHOO" or
		// null keep TSTORE, so this mapping differs from initialize's.
		Bridetro.STORE_TYPE sType = Bridetro.STORE_TYPE.TSTORE;
		if ("T_STORE".equals(storeType)) {
			sType = Bridetro.STORE_TYPE.TSTORE;
		} else if ("N_STORE".equals(storeType)) {
			sType = Bridetro.STORE_TYPE.NSTORE;
		} else if ("OLLEH".equals(storeType)) {
			sType = Bridetro.STORE_TYPE.OLLEH;
		} else if ("QIHU".equals(storeType)) {
			sType = Bridetro.STORE_TYPE.QIHOO;
		}

		mBridetro.BridetroPurchaseComplete(productId,
				finalPrice, sType);
	}

	/**
	 * Failures use the nested "result" shape; success forwards the full result JSON.
	 */
	public static void storeLinkUrl(String recommendKey) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}
		mBridetro.storeLinkUrl(recommendKey, new RequestListener() {

			@Override
			public void onFail(Response response) {
				JSONObject ret = new JSONObject();
				JSONObject result = new JSONObject();

				try {
					result.put("requestId", response.getRequestId());
					result.put("errorCode", response.getBridetroStatusCode());
					result.put("errorMsg", response.getContent());

					ret.put("result", result);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				UnityPlayer.UnitySendMessage(mCallback, "onFailedToStoreLinkUrl",
						ret.toString());
			}

			@Override
			public void onSuccess(Response response) {
				UnityPlayer.UnitySendMessage(mCallback, "onSuccessStoreLinkUrl",
						response.getJSONReseultObject().toString());
			}
		});
	}

	/**
	 * Reached only from webApi with the "playGamesLogin" name; the request id is passed through to
	 * the SDK and comes back in failure reports.
	 */
	private static void loginGoogle(long requestId) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		final long finalRequestId = requestId;
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				// The current activity is read on the UI thread when the login starts.
				mBridetro.gpgGooglePlayLogin(UnityPlayer.currentActivity,
						finalRequestId, new RequestListener() {

							@Override
							public void onFail(Response response) {
								JSONObject jsonObjTemp = new JSONObject();

								long requestId = response.getRequestId();
								int errorCode = response.getBridetroStatusCode();
								String errorMsg = response.getContent();

								try {
									jsonObjTemp.put("requestId", requestId);
									jsonObjTemp.put("errorCode", errorCode);
									jsonObjTemp.put("errorMsg", errorMsg);
								} catch (JSONException e) {
									e.printStackTrace();
								}

								UnityPlayer.UnitySendMessage(mCallback,
										"onFailedToPlayGamesLogin",
										jsonObjTemp.toString());
							}

							@Override
							public void onSuccess(Response response) {
								BridetroLog.i(TAG, "gpgGooglePlayLogin Success");

								UnityPlayer.UnitySendMessage(mCallback,
										"onSuccessPlayGamesLogin",
										response.getJSONReseultObject().toString());
							}
						});
			}
		});
	}

	/**
	 * Phone number and text go to SendSmsTask on the UI thread.
	 */
	public static void sendSms(final String phoneNumber,
			final String message) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new SendSmsTask(phoneNumber, message));
	}

	/**
	 * Returns false in every case, whether or not the SDK is initialized.
	 */
	@Deprecated
	public static boolean isEmailLoggedin() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return false;
		}
		return false;
	}

	/**
	 * Posts the SDK's onStart with the current activity and true; googlePlayOnDestroy posts the
	 * matching onDestroy.
	 */
	public static void googlePlayOnStart() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				mBridetro.onStart(UnityPlayer.currentActivity, true);
			}
		});
	}

	public static void googlePlayOnDestroy() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				mBridetro.onDestroy();
			}
		});
	}

	/** 재접속 시간 Callback function
	 * <p>	실패 시 onFailedToGetRejoinTimestamp 호출</p>
	 * <p>	성공 시 onSuccessGetRejoinTimestamp 호출</p>
	 */
	public static void getRejoinTimestamp() {
		// The request is posted to the UI thread, and each listener result is posted there again
		// before any local notification is scheduled or the game is told.
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mBridetro.getRejoinTimestamp(new RequestListener() {

					@Override
					public void onSuccess(final Response response) {

						UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A stored timestamp of -1 means none is pending, so only a real
								// value can lead to scheduling.
								long pTimestamp = mBridetro.sharedUtil.getTimestamp();
								if (pTimestamp != -1) {
									// While the regen popup is showing, the stored timestamp stays
									// and nothing is scheduled; the game is still sent the success
									// message below.
									if (!BridetroPopupManager.getInstance().isShowRegenPopup()) {
										// The stored value is reset to -1 before scheduling, so a
										// later success does not schedule the same notification
										// again.
										mBridetro.sharedUtil.setTimestamp(UnityPlayer.currentActivity, -1, "");
										// The response is cast to GetTimestamp, so this path needs
										// the SDK to pass that subtype; its timestamp and item
										// name set when and with what name the local notification
										// fires.
										BridetroNotiUtils.getInstance().setRegenLocalPushNoti(UnityPlayer.currentActivity, ((GetTimestamp) response).getTimestamp_long(), ((GetTimestamp) response).getRegen_item_name(), -1);
										BridetroLog.i(TAG, "getRejoinTimestamp Success longTimestamp:" + ((GetTimestamp) response).getTimestamp_long() + "  regen_item_name:" + ((GetTimestamp) response).getRegen_item_name());
									}
								}
								// The game gets the server result on every success, whether or not
								// a notification was scheduled.
								UnityPlayer.UnitySendMessage(mCallback, "onSuccessGetRejoinTimestamp", response.getJSONReseultObject().toString());
							}
						});
					}

					@Override
					public void onFail(final Response response) {
						UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								JSONObject ret = new JSONObject();
								JSONObject result = new JSONObject();

								try {
									result.put("requestId", response.getRequestId());
									result.put("errorCode", response.getBridetroStatusCode());
									result.put("errorMsg", response.getContent());

									ret.put("result", result);
								} catch (JSONException e) {
									e.printStackTrace();
								}

								UnityPlayer.UnitySendMessage(mCallback, "onFailedToGetRejoinTimestamp", ret.toString());
							}
						});
					}
				});
			}
		});
	}

	/**
	 * Returns -1.0 when the SDK is missing or the options are not valid JSON; otherwise the SDK's
	 * id for the new notification.
	 */
	public static double setLocalPush(String options) {

		double resultId = -1.0;
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return resultId;
		}

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(options);
			BridetroLog.i(TAG, "setLocalPush option jsonObj:" + jsonObj.toString());
			final BridetroDateTimeClass setTime = new BridetroDateTimeClass();
			// Every time field missing from the JSON becomes -1: {"AfterTimeSecond":60} sets
			// afterTime 60 and leaves year, month, day, hour and minute at -1.
			setTime.setAfterTime(jsonObj.optInt("AfterTimeSecond", -1));
			setTime.setYear(jsonObj.optInt("Year", -1));
			setTime.setMonth(jsonObj.optInt("Month", -1));
			setTime.setDay(jsonObj.optInt("Day", -1));
			// The key read here is "Hours", plural, while the others are singular.
			setTime.setHour(jsonObj.optInt("Hours", -1));
			setTime.setMinute(jsonObj.optInt("Minute", -1));

			final BridetroNotiOption notiOption = new BridetroNotiOption();
			// Missing NotiType becomes 0, Category -1 and each boolean false.
			notiOption.setNotiType(jsonObj.optInt("NotiType", 0));
			notiOption.setCategory(jsonObj.optInt("Category", -1));
			notiOption.setVibrate(jsonObj.optBoolean("VibrateEnabled", false));
			notiOption.setRinging(jsonObj.optBoolean("RingingEnabled", false));
			notiOption.setIsPopup(jsonObj.optBoolean("IsPopup", false));

			// Missing text and resource-name fields stay null rather than empty.
			notiOption.setContent(jsonObj.optString("Content", null));
			notiOption.setTicker(jsonObj.optString("Ticker", null));
			notiOption.setTitle(jsonObj.optString("Title", null));
			notiOption.setImage(jsonObj.optString("ImageResName", null));
			notiOption.setGameLogo(jsonObj.optString("GameLogoResName", null));

			// Only reached if parsing succeeded; a parse failure leaves resultId at -1.0.
			resultId = mBridetro.setLocalPush(setTime, notiOption);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return resultId;
	}

	public static void cancelLocalPush(double localPushId) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}
		// The double id from setLocalPush is truncated to int: 12.0 cancels 12, and 3.9 would
		// cancel 3.
		mBridetro.cancelLocalPush(Double.valueOf(localPushId).intValue());
	}

	public static void cancelAllLocalPush() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		mBridetro.cancelAllLocalPush();
	}

	/**
	 * Stored through the SDK synchronously; isPushEnabled reads it back and returns false when
	 * uninitialized.
	 */
	public static void setPushEnabled(boolean isEnabled) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		mBridetro.setPushOnOff(isEnabled);
	}

	public static boolean isPushEnabled() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return false;
		}

		return mBridetro.getPushOnOff();
	}

	/**
	 * Start, stop and interval changes are all posted to the UI thread, so they run in the order
	 * they were called.
	 */
	public static void bridetroStartSession() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				mBridetro.BridetroStartSession(UnityPlayer.currentActivity);
			}
		});
	}

	public static void bridetroStopSession() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				mBridetro.BridetroStopSession();
			}
		});
	}

	public static void setBridetroSessionInterval(final int seconds) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				mBridetro.setBridetroSessionInterval(seconds);
			}
		});
	}

	/**
	 * Success adds statusCode 200 to the result before sending; unlike friends(), nothing is
	 * cached.
	 */
	public static void getFriendsEx() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				mBridetro.getFriendsEx(new RequestListener() {

					@Override
					public void onSuccess(Response response) {
						JSONObject jsonObj = response.getJSONReseultObject();
						BridetroLog.i(TAG, "getFriendsEx called:" + jsonObj.toString());
						try {
							// If the put fails, the result is still sent, just without statusCode.
							jsonObj.put("statusCode", 200);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						UnityPlayer.UnitySendMessage(mCallback, "onSuccessFriendsEx",
								jsonObj.toString());
					}

					@Override
					public void onFail(Response response) {
						JSONObject ret = new JSONObject();
						JSONObject result = new JSONObject();

						try {
							result.put("requestId", response.getRequestId());
							result.put("errorCode", response.getBridetroStatusCode());
							result.put("errorMsg", response.getContent());

							ret.put("result", result);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						UnityPlayer.UnitySendMessage(mCallback, "onFailedFriendsEx",
								ret.toString());
					}
				});
			}
		});
	}

	/**
	 * Success forwards the full result JSON; failure uses the nested "result" shape.
	 */
	public static void queryRegistedPhoneInfo() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				mBridetro.queryRegistedPhoneInfo(new RequestListener() {

					@Override
					public void onSuccess(Response response) {
						UnityPlayer.UnitySendMessage(mCallback,
								"onSuccessQueryRegistedPhoneInfo",
								response.getJSONReseultObject().toString());
					}

					@Override
					public void onFail(Response response) {
						JSONObject ret = new JSONObject();
						JSONObject result = new JSONObject();

						try {
							result.put("requestId", response.getRequestId());
							result.put("errorCode", response.getBridetroStatusCode());
							result.put("errorMsg", response.getContent());

							ret.put("result", result);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						UnityPlayer.UnitySendMessage(mCallback,
								"onFailedQueryRegistedPhoneInfo", ret.toString());
					}
				});
			}
		});
	}

	/**
	 * phoneNumber is captured by the runnable and read on the UI thread.
	 */
	public static void registPhoneNumber(String phoneNumber) {

		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				mBridetro.registPhoneNumber(phoneNumber,
						new RequestListener() {

							@Override
							public void onSuccess(Response response) {
								UnityPlayer.UnitySendMessage(mCallback,
										"onSuccessRegistPhoneNumber",
										response.getJSONReseultObject()
												.toString());
							}

							@Override
							public void onFail(Response response) {
								JSONObject ret = new JSONObject();
								JSONObject result = new JSONObject();

								try {
									result.put("requestId",
											response.getRequestId());
									result.put("errorCode",
											response.getBridetroStatusCode());
									result.put("errorMsg", response.getContent());

									ret.put("result", result);
								} catch (JSONException e) {
									e.printStackTrace();
								}

								UnityPlayer.UnitySendMessage(mCallback,
										"onFailedRegistPhoneNumber",
										ret.toString());
							}
						});
			}
		});
	}

	/**
	 * The clan id is captured by the runnable; both outcomes go to mCallback.
	 */
	public static void hasNewClanArticle(String clanId) {

		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				mBridetro.hasNewClanArticle(clanId,
						new RequestListener() {

							@Override
							public void onSuccess(Response response) {
								UnityPlayer.UnitySendMessage(mCallback,
										"onSuccessNewClanArticle",
										response.getJSONReseultObject()
												.toString());
							}

							@Override
							public void onFail(Response response) {
								JSONObject ret = new JSONObject();
								JSONObject result = new JSONObject();

								try {
									result.put("requestId",
											response.getRequestId());
									result.put("errorCode",
											response.getBridetroStatusCode());
									result.put("errorMsg", response.getContent());

									ret.put("result", result);
								} catch (JSONException e) {
									e.printStackTrace();
								}

								UnityPlayer.UnitySendMessage(mCallback,
										"onFailedNewClanArticle",
										ret.toString());
							}
						});
			}
		});
	}

	public static void hasNewArticle() {

		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				mBridetro.hasNewArticle(new RequestListener() {

					@Override
					public void onSuccess(Response response) {
						UnityPlayer.UnitySendMessage(mCallback,
								"onSuccessNewArticle",
								response.getJSONReseultObject().toString());
					}

					@Override
					public void onFail(Response response) {
						JSONObject ret = new JSONObject();
						JSONObject result = new JSONObject();

						try {
							result.put("requestId", response.getRequestId());
							result.put("errorCode", response.getBridetroStatusCode());
							result.put("errorMsg", response.getContent());

							ret.put("result", result);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						UnityPlayer.UnitySendMessage(mCallback,
								"onFailedNewArticle", ret.toString());
					}
				});
			}
		});
	}

	/**
	 * No guard; this works before initialize, but initialize resets the flag to false.
	 */
	public static void setDebugMode(boolean isDebug) {
		BridetroManager.setDebugLog(isDebug);
	}

	/**
	 * Success sends onReceiveTimelineRefresh with an empty string, and failure sends the raw
	 * response content, not JSON.
	 */
	public static void openRefreshTimeline() {

		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				mBridetro.openRefreshTimeline(new RequestListener() {

					@Override
					public void onSuccess(Response response) {
						UnityPlayer.UnitySendMessage(mCallback,
								"onReceiveTimelineRefresh", "");
					}

					@Override
					public void onFail(Response response) {
						UnityPlayer.UnitySendMessage(mCallback,
								"onFailedReceiveTimelineRefresh",
								response.getContent());
					}
				});
			}
		});
	}

	/**
	 * Posted to the UI thread; no result is reported to the game.
	 */
	public static void closeRefreshTimeline() {

		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				mBridetro.closeRefreshTimeline();
			}
		});
	}

	/**
	 * The clan id goes to InitTimelineSessionTask; destroyTimelineSession posts the matching
	 * teardown.
	 */
	public static void initTimelineSession(String clanId) {

		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new InitTimelineSessionTask(clanId));
	}

	public static void destroyTimelineSession() {

		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				mBridetro.destroyTimeLineSession();
			}
		});
	}

	/**
	 * Both outcomes send raw response content rather than JSON.
	 */
	public static void sendTimelineMessage(String msg) {

		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				mBridetro.sendTimeLineMessage(msg,
						new RequestListener() {

							@Override
							public void onSuccess(Response response) {
								UnityPlayer.UnitySendMessage(mCallback,
										"onSuccessTimelineMessage",
										response.getContent());
							}

							@Override
							public void onFail(Response response) {
								UnityPlayer.UnitySendMessage(mCallback,
										"onFailedTimelineMessage",
										response.getContent());
							}
						});
			}
		});
	}

	/**
	 * Failure uses the nested "result" shape; success forwards the result JSON.
	 */
	public static void getTimelineList() {

		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				mBridetro.getTimeLineList(new RequestListener() {

					@Override
					public void onSuccess(Response response) {
						UnityPlayer.UnitySendMessage(mCallback,
								"onSuccessTimeline", response
										.getJSONReseultObject().toString());
					}

					@Override
					public void onFail(Response response) {
						JSONObject ret = new JSONObject();
						JSONObject result = new JSONObject();

						try {
							result.put("requestId", response.getRequestId());
							result.put("errorCode", response.getBridetroStatusCode());
							result.put("errorMsg", response.getContent());

							ret.put("result", result);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						UnityPlayer.UnitySendMessage(mCallback,
								"onFailedTimeline", ret.toString());
					}
				});
			}
		});
	}

	/**
	 * The interval is handed to the SDK unchanged on the UI thread.
	 */
	public static void setTimelineCheckInterval(final int seconds) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				mBridetro.setTimeLineCheckInterval(seconds);
			}
		});
	}

	/**
	 * No SDK guard: it only touches the popup manager singleton.
	 */
	public static void setSystemPopupListener() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				BridetroPopupManager.getInstance().setPopupListener(
						new BridetroPopupManager.PopupListener() {

							@Override
							public void onPopupDismiss(boolean isEvent) {
								// Each dismissal shows the next system popup with true, so popups
								// keep appearing one after another for as long as the manager has
								// more to show.
								BridetroPopupManager.getInstance()
										.showSystemPopup(
												UnityPlayer.currentActivity,
												true);
							}

						});

			}
		});
	}

	/** 카카오링크 객체를 준비한다. */
	public static void inviteByKakao(String message, String downloadUrl) {
		// Only creates the link object for the current activity; no message is sent from here.
		if (mKakaoLink == null)
			mKakaoLink = KakaoLink.getLink(UnityPlayer.currentActivity);
	}

	/** 카카오링크 사용 가능 확인 API */
	public static boolean isAvailableKakao() {
		if (mKakaoLink == null)
			mKakaoLink = KakaoLink.getLink(UnityPlayer.currentActivity);

		// The link is created first if needed, so this works even before inviteByKakao.
		return mKakaoLink.isAvailableIntent();
	}

	/** 
	 * TSTORE IAP
	 * 
	 * */
	public static void BridetroTstoreInit(String callback, String appId, boolean isTest) {
		// The plugin is set up on the UI thread with the current activity, the test flag and the
		// app id.
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		// The T store callback is stored before the plugin init is posted. Validation errors from
		// BridetroTstoreReqeustCommand are sent to it.
		mTstoreCallback = callback;

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				TstoreIAPPlugin.getInstance().init(
						UnityPlayer.currentActivity,
						isTest, appId);
			}
		});
	}
	
	/**
	 * Posted to the UI thread, so it runs after any earlier posted plugin calls.
	 */
	public static void BridetroTstoreUnbindService() {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				TstoreIAPPlugin.getInstance().unbindService();
			}
		});
	}

	/**
	 * Command strings are mapped to plugin enums; an action is read only for
	 * "change_product_properties", and a bad command or action sends a failure to mTstoreCallback.
	 */
	public static void BridetroTstoreReqeustCommand(String command,
			String productID, String action) {
		BridetroLog.i(TAG, "BridetroTstoreRequestCommand come");
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		// Both stay null unless a branch below sets them; commands other than property changes
		// always send a null action.
		TstoreIAPPlugin.TSTORE_COMMAND tempCommand = null;
		TstoreIAPPlugin.TSTORE_ACTION tempAction = null;
		try {
			if ("request_purchase_history".equals(command)) {
				tempCommand = TstoreIAPPlugin.TSTORE_COMMAND.PURCHASE_HISTORY;
			} else if ("check_purchasability".equals(command)) {
				tempCommand = TstoreIAPPlugin.TSTORE_COMMAND.CHECK_PURCHASABILITY;
			} else if ("request_product_info".equals(command)) {
				tempCommand = TstoreIAPPlugin.TSTORE_COMMAND.PRODUCT_INFO;
			} else if ("change_product_properties".equals(command)) {
				tempCommand = TstoreIAPPlugin.TSTORE_COMMAND.CHANGE_PRODUCT_PROPERTIES;
				// Only "subtract_points" and "cancel_subscription" are accepted; any other value,
				// including null, fails validation.
				if ("subtract_points".equals(action)) {
					tempAction = TstoreIAPPlugin.TSTORE_ACTION.SUBSTRACT_POINTS;
				} else if ("cancel_subscription".equals(action)) {
					tempAction = TstoreIAPPlugin.TSTORE_ACTION.CANCEL_SUBSCRIPTION;
				} else {

					JSONObject ret = new JSONObject();
					JSONObject result = new JSONObject();

					String requestId = "";
					result.put("requestId", requestId);
					// Validation errors use the string "-5" as errorCode and an empty requestId.
					result.put("errorCode", "-5");
					result.put("errorMsg",
							"Request failed : Validation error. param action:"
									+ action);

					ret.put("result", result);

					UnityPlayer.UnitySendMessage(mTstoreCallback,
							"onFailedToReqeustCommand", ret.toString());

					return;
				}
			} else {
				// The failure for an unknown command uses the same message text, naming the action
				// value rather than the command.
				JSONObject ret = new JSONObject();
				JSONObject result = new JSONObject();

				String requestId = "";
				result.put("requestId", requestId);
				result.put("errorCode", "-5");
				result.put("errorMsg",
						"Request failed : Validation error. param action:"
								+ action);

				ret.put("result", result);

				UnityPlayer.UnitySendMessage(mTstoreCallback,
						"onFailedToReqeustCommand", ret.toString());
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String[] products = null;
		// productID is one string joined with the literal "tStoreProductSpliteString"; a null
		// productID passes a null array to the task.
		if (productID != null)
			products = productID.split("tStoreProductSpliteString");

		UnityPlayer.currentActivity.runOnUiThread(new RequestCommandTask(tempCommand, products, tempAction));
	}

	/**
	 * All four values go unchanged to RequestPaymentTask on the UI thread.
	 */
	public static void BridetroTstoreRequestPayment(String productId,
			String pName, String tId, String bpInfo) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}
		UnityPlayer.currentActivity.runOnUiThread(new RequestPaymentTask(productId, pName, tId, bpInfo));
	}

	/**
	 * Runs on the caller's thread and returns the plugin receipt's string form; a null receipt
	 * would throw here.
	 */
	public static String getBridetroTstoreReceitpString(String productId) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return null;
		}
		return TstoreIAPPlugin.getInstance().getReceipt(productId)
				.toString();
	}

	/**
	 * The id and paid flag go to SubtractPointsTask on the UI thread.
	 */
	public static void substractPoints(String productId, boolean isPaidItem) {
		if (mBridetro == null) {
			BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new SubtractPointsTask(productId, isPaidItem));
	}

	/*
	 * FBSDK Module
	 */
	static {
		// The evraren.facebook setting points the Facebook SDK at another domain; the SDK puts
		// "graph." and "m." before it.
		String facebookDomain = System.getProperty("evraren.facebook");
		if (facebookDomain != null) {
			Settings.setFacebookDomain(facebookDomain);
		}
	}

	/**
	 * True only when an active Facebook session exists and is open; any exception or error while
	 * checking counts as logged out.
	 */
	public static boolean isLoggedIn() {
		try {
			if (Session.getActiveSession() != null && Session.getActiveSession().isOpened()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error error) {
			error.printStackTrace();
		}
		return false;
	}

	/**
	 * No SDK guard; the Facebook flow runs in BridetroUnityActivity, started here from the current
	 * activity.
	 */
	public static void initAndLogin(String callback) {
		mFacebookCallback = callback;

		// The callback name is stored before the activity starts, so FBLogout and AppRequest can
		// report to it later.
		Intent intent = new Intent(UnityPlayer.currentActivity, BridetroUnityActivity.class);
		UnityPlayer.currentActivity.startActivity(intent);
	}

	public static void aa() {
	}

	/**
	 * params is not read. With no active session the call throws, the catch prints it, and
	 * onFacebookLogout is not sent.
	 */
	public static void FBLogout(String params) {
		try {
			Session.getActiveSession().closeAndClearTokenInformation();
			// The message has no params, so the game receives "{}".
			new UnityMessage(mFacebookCallback, "onFacebookLogout").send();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error error) {
			error.printStackTrace();
		}
	}

	/**
	 * Parses the JSON options into a Bundle and sends every error to onAppRequest on the Facebook
	 * callback; valid requests go to AppRequestTask on the UI thread.
	 */
	public static void AppRequest(String params_str) {
		BridetroLog.d(TAG, "sendRequestDialog(" + params_str + ")");

		final Bundle params = new Bundle();
		// One message object serves both the error paths and the normal path, and AppRequestTask
		// takes it with the Bundle.
		final UnityMessage response = new UnityMessage(mFacebookCallback, "onAppRequest");
		// Fails fast with errorMessage when no open Facebook session exists; nothing is parsed.
		if(!isLoggedIn()) {
			response.put("errorMessage", "facebook not loggedin");
			response.send();
			return;
		}

		// For {"callback_id":"7","message":"hi","to":"123"} the response gets callback_id "7" and
		// the Bundle gets message and to.
		try {
			// parse params
			JSONObject unity_params = new JSONObject(params_str);

			// if callback_id is set, send it back as part of the message
			if (!unity_params.isNull("callback_id")) {
				response.put("callback_id", unity_params.getString("callback_id"));
			}

			// copy all the other params to the bundle
			Iterator<String> keys = unity_params.keys();
			// callback_id is skipped so it goes only in the reply, never in the request Bundle.
			while(keys.hasNext() ) {
				String key = keys.next();
				if ("callback_id".equals(key)) {
					continue;
				}
				try {
					// A value that cannot be read as a string stops the whole request with an
					// error naming the key; earlier keys already copied are dropped with it.
					String value = unity_params.getString(key);
					if (value != null) {
						params.putString(key, value);
					}
				} catch (org.json.JSONException e) {
					response.put("errorMessage", "error getting value for key " + key + ": " + e.toString());
					response.send();
					return;
				}
			}
		} catch (org.json.JSONException e) {
			// bad parameters, callback with error message
			response.put("errorMessage", "couldn't parse params: " + params_str);
			response.send();
			return;
		}

		// on ui thread
		UnityPlayer.currentActivity.runOnUiThread(new AppRequestTask(params, response));
	}

	/**
	 * No SDK guard; GetFacebookFriendListTask runs on the UI thread.
	 */
	public static void getFacebookFriendList() {
		UnityPlayer.currentActivity.runOnUiThread(new GetFacebookFriendListTask());
	}

	/**
	 * Gathers named values and sends them as one JSON object to a game object and method; send can
	 * be called more than once.
	 */
	static class UnityMessage {
		private String methodName;
		private String handlerName;
		/**
		 * A later put with the same name replaces the earlier value, so the sent JSON has one
		 * entry per name.
		 */
		private Map<String, Serializable> params = new HashMap<String, Serializable>();

		public UnityMessage(String handlerName, String methodName) {
			this.handlerName = handlerName;
			this.methodName = methodName;
		}

		public void put(String name, Serializable value) {
			params.put(name, value);
		}

		public void send() {
			// A missing handler or method name is logged and nothing is sent, e.g. when
			// mFacebookCallback was never set.
			if(this.methodName == null || this.handlerName == null) {
				BridetroLog.e(TAG, "callback param are not defined " +
						" method:" + methodName +
						"  handler:" + handlerName);
				return;
			}

			// The map becomes the JSON body: a message with no params sends "{}", and one with
			// errorMessage "x" sends {"errorMessage":"x"}.
			JSONObject jsonMessage = new JSONObject(this.params);
			String message = jsonMessage.toString();

			BridetroLog.d(TAG, "sending to Unity (" + this.handlerName + ") " + this.methodName + "(" + message + ")");
			UnityPlayer.UnitySendMessage(this.handlerName, this.methodName, message);
		}
	}
}
