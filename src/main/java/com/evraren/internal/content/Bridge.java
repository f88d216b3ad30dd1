/*
 * Bridges a WebView page and native code: the page calls request, cancel, invoke and a few other
 * JavaScript-exposed methods. Results go back by running hubApi.onResponse, hubApi.onEvent or
 * hubApi.onInvokeResult scripts through the BridgeClient's loadUrl. Network calls go through the
 * shared RequestHandler, whose listener hands each response to fireOnResponse. Board category
 * responses are first rewritten to carry a hasNewArticle flag per category. Per-category last-open
 * times live in the Bridetro shared storage; they are written when categories are fetched and
 * again when a category tab is opened, and mCategoryIds links those two steps. Most UI and session
 * actions are passed straight on to the BridgeClient.
 */
package com.evraren.internal.content;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;

import com.google.android.gms.games.Games;
import com.evraren.api.Constants;
import com.evraren.api.Bridetro;
import com.evraren.api.BridetroError;
import com.evraren.api.BridetroManager;
import com.evraren.internal.DeviceUtils;
import com.evraren.internal.InternalContext;
import com.evraren.internal.BridetroAppInfoClass;
import com.evraren.internal.BridetroString;
import com.evraren.internal.BridetroUserInfoClass;
import com.evraren.internal.request.RequestHandler;
import com.evraren.internal.request.ResponseListener;
import com.evraren.internal.util.BridetroLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is bound to one BridgeClient and one Bridetro for its whole life; the category id
 * list is the only field that changes after construction.
 */
public class Bridge {
	private static final String TAG = "Bridge";
	
	/**
	 * Receives every script load, UI action and start parameter this bridge needs; the constructor
	 * sets it and nothing here replaces it.
	 */
	private BridgeClient mClient = null;
	private RequestHandler mRequestHandler = RequestHandler.getInstance();
	private Bridetro mBridetro = null;
	/**
	 * Ids of the categories in the latest rewritten category response, in response order and
	 * including 0, with -1 for a category without an id; null until the first successful category
	 * response, and read when the all tab (id 0) is opened.
	 */
	private JSONArray mCategoryIds = null;

	/**
	 * Looks up the Bridetro for the app's game client id and secret, so shared storage, the page
	 * value and Google Play Games state below all come from it.
	 */
	public Bridge(BridgeClient client) {
		mClient = client;
		
        final BridetroAppInfoClass bridetroAppInfo = BridetroAppInfoClass.getInstance();        
        final String clientId = bridetroAppInfo.getGameClientId();
        final String clientSecret = bridetroAppInfo.getGameSecretKey();
        
        mBridetro = BridetroManager.getBridetro(null, clientId, clientSecret);
	}
	
	/**
	 * Starts an HTTP request described by the page's JSON and returns its request id at once; the
	 * response reaches the page later as hubApi.onResponse with the given callback. The param must
	 * hold an object path and may hold a header with x-profile and Authorization entries.
	 */
	@JavascriptInterface
	public String request(String param, final String callback) {
		// The param is not logged: its header may carry the Authorization token.
		BridetroLog.i(TAG, "request() callback " + callback);
		
		// Stays empty if param is not valid JSON or lacks object; then no request is made and no
		// response will follow.
		String requestId = "";
		
		try {
			JSONObject jsonParam = new JSONObject(param);
			
			// The object path is relative: the hub server base is prepended, so board/category
			// becomes the server base followed by board/category.
			String object = Constants.IDP_SERVER[Constants.HUB_SRV_IDX] + jsonParam.getString("object");
			JSONObject header = jsonParam.optJSONObject("header");

			// The page's header is flattened into fixed slots: x-profile goes in key/value,
			// Authorization goes in authKey/authValue, and any other header entries are dropped.
			JSONObject reqHeader = new JSONObject();
			if(header != null) {
				String key = null;
				String value = null;

				if(header.has("x-profile")){
					key = "x-profile";
					value = header.optString("x-profile");
				}
				
				// value stays null when x-profile is absent, so the slots are filled only for a
				// header that is present; key and value are then cleared so the Authorization
				// check starts fresh.
				if(value != null){
					reqHeader.put("key", key);
					reqHeader.put("value", value);
					key = null;
					value = null;
				}
				
				if(header.has("Authorization")){
					key = "Authorization";
					value = header.optString("Authorization");
				}
				
				if(value != null){
					reqHeader.put("authKey", key);
					reqHeader.put("authValue", value);
				}
				
				// The rebuilt header replaces the page's own; with no header in param, none is
				// added.
				jsonParam.put("header", reqHeader);
			}			
			jsonParam.put("object", object);
			
			// The listener runs when the request ends and is the only path from a request back to
			// the page.
			requestId = mRequestHandler.request(true, jsonParam, new ResponseListener() {
				
				@Override
				public void onResponse(String object, String requestId, int statusCode, String responseBody) {
					// Only category list responses whose error field equals the success code are
					// rewritten; any other response, or a body that fails to parse, goes to the
					// page unchanged.
					if(object.indexOf("board/category") > 0){
						try {
							JSONObject body = new JSONObject(responseBody);
							if (body.optInt("error") == BridetroError.RESULT_CODE_SUCCESS) {
								responseBody = hasNewArticleInCategory(responseBody);								
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}					
					fireOnResponse(callback, object, requestId, statusCode, responseBody);
				}
				
			});
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		BridetroLog.i(TAG, "request() done requestId " + requestId);
		
		return requestId;
	}
	
	/**
	 * Adds a hasNewArticle flag to every category in the result array and drops last_time. A
	 * category is flagged when its server last_time is positive and greater than the lastTime
	 * cached for its id. Example: a cached lastTime of 1000 and a last_time of 1500 give true,
	 * while a last_time of 0 gives false without reading the cache. Category 0 with a positive
	 * last_time is flagged when any other category is. Each computed flag is also written back to
	 * the cache for cacheOnTabBoardTime.
	 */
	private String hasNewArticleInCategory(String responseBody) {
		try {
			JSONObject resultObject = new JSONObject(responseBody);
			JSONArray categoryArray = resultObject.optJSONArray("result");
			JSONArray rebuildCategoryArray = new JSONArray();
			int length = categoryArray.length();
			JSONObject totalCategory = null;
			boolean totalCategoryHasNewArticle = false;
			int totalCategoryIndex = -1;
			// Rebuilt on every call, so it holds only ids from the latest response.
			mCategoryIds = new JSONArray();
			for (int i = 0; i < length; i++) {
				JSONObject category = categoryArray.optJSONObject(i);
				if (category != null) {
					boolean hasNewArticle = false;
					int categoryId = category.optInt("category_id", -1);
					mCategoryIds.put(categoryId);
					long categoryLastTime = category.optLong("last_time");
					if (categoryLastTime < 1) {
						hasNewArticle = false;
					} else {
						// the "all" category is resolved after every other category has been checked
						if (categoryId == 0) {
							totalCategory = category;
							totalCategoryIndex = i;
							// Skipping here keeps category 0 out of the rebuilt array until the
							// loop ends, when its flag is known.
							continue;
						}
						// The cached record is stored as a JSON string; its lastTime is compared
						// with the server time and its hasNewArticle field is overwritten.
						JSONObject cachedLastTimeObject = new JSONObject(mBridetro.getSharedUtil().getCategoryLastOpenTime(categoryId));
						if (cachedLastTimeObject.optLong("lastTime") < categoryLastTime) {
							hasNewArticle = true;
							totalCategoryHasNewArticle = true;
						}
						cachedLastTimeObject.put("hasNewArticle", hasNewArticle);
						mBridetro.getSharedUtil().putCategoryLastOpenTime(categoryId, cachedLastTimeObject);
					}
					category.remove("last_time");
					category.put("hasNewArticle", hasNewArticle);
					// Putting at index i keeps each category at its original position; JSONArray
					// pads any skipped slots with null.
					rebuildCategoryArray.put(i, category);
				}
			}
			if (totalCategory != null) {
				totalCategory.remove("last_time");
				totalCategory.put("hasNewArticle", totalCategoryHasNewArticle);
				// Category 0 goes back to the index it had in the server array.
				rebuildCategoryArray.put(totalCategoryIndex, totalCategory);
			}
			resultObject.remove("result");
			resultObject.put("result", rebuildCategoryArray);
			BridetroLog.d(TAG, "resultObject : " + resultObject.toString());
			return resultObject.toString();
		} catch (JSONException e) {
		}
		// Reached only when building the rewritten JSON fails; the page then receives the original
		// body.
		return responseBody;
	}

	/**
	 * Called when the page opens a category tab. Opening category 0 marks every category from the
	 * latest response as read, while any other id marks just that one. The category 0 case relies
	 * on mCategoryIds having been filled by an earlier category response.
	 */
	private void onTabBoardCategory(int categoryId) {
		if (categoryId == 0) {
			for (int i = 0; i < mCategoryIds.length(); i++) {
				cacheOnTabBoardTime(mCategoryIds.optInt(i, -1));
			}
		} else {
			cacheOnTabBoardTime(categoryId);
		}
	}

	/**
	 * Moves a category's cached lastTime to now, but only when the cache says it had new articles,
	 * so later category responses compare against the moment it was opened. Negative ids, as
	 * stored for categories without an id, are skipped.
	 */
	private void cacheOnTabBoardTime(int categoryId) {
		BridetroLog.d(TAG, "cacheOnTabBoardTime : " + categoryId);
		if (categoryId >= 0) {
			try {
				JSONObject cachedLastTimeObject = new JSONObject(mBridetro.getSharedUtil().getCategoryLastOpenTime(categoryId));
				if (cachedLastTimeObject.optBoolean("hasNewArticle")) {
					cachedLastTimeObject.put("lastTime", System.currentTimeMillis());
					mBridetro.getSharedUtil().putCategoryLastOpenTime(categoryId, cachedLastTimeObject);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Cancels by the id that request returned.
	 */
	@JavascriptInterface
	public void cancel(String requestId) {
		BridetroLog.i(TAG, "cancel() requestId " + requestId);

		mRequestHandler.cancelRequest(requestId);
	}

	/**
	 * Opens the URL with the client's loadUrlWithBrowser rather than in this page.
	 */
	@JavascriptInterface
	public void agreeDetailApi(String url) {
		mClient.loadUrlWithBrowser(url);
	}

	/**
	 * Runs a named native function from the page's JSON param. It returns a JSON string only for
	 * boot, getprofile, getEmailAddress, guestProfileInit and getUdid; every other function, an
	 * unknown name or a JSON error returns null. Functions that answer later pass the callback on
	 * to the BridgeClient.
	 */
	@JavascriptInterface
	public String invoke(String param, String callback) {
		String retVal = null;

		try {
			JSONObject jsonParam = new JSONObject(param);
			String function = jsonParam.getString("function");

			if (function.equals("boot")) {
				BridetroLog.i(TAG, "invoke() param " + param + " callback "
						+ callback);

				// boot's details are wrapped as {function, result}.
				retVal = new JSONObject().put("function", function)
						.put("result", boot()).toString();

				BridetroLog.i(TAG, "end boot");
			} else if (function.equals("log")) {
				JSONObject argument = jsonParam.getJSONObject("argument");

				log(argument);
			} else if (function.equals("dialog")) {
				BridetroLog.i(TAG, "invoke() param " + param + " callback "
						+ callback);

				JSONObject argument = jsonParam.getJSONObject("argument");

				showDialog(argument, callback);
			} else if (function.equals("progress")) {
				BridetroLog.i(TAG, "invoke() param " + param + " callback "
						+ callback);

				JSONObject argument = jsonParam.getJSONObject("argument");

				showProgress(argument, callback);
			} else if (function.equals("toast")) {
				BridetroLog.i(TAG, "invoke() param " + param + " callback "
						+ callback);

				JSONObject argument = jsonParam.getJSONObject("argument");

				showToast(argument);
			} else if (function.equals("close")) {
				BridetroLog.i(TAG, "invoke() param " + param + " callback "
						+ callback);

				close();
			} else if (function.equals("onFederateComplete")) {
				BridetroLog.i(TAG, "invoke() param " + param + " callback "
						+ callback);

				onFederateComplete();
			} else if (function.equals("onFederateClose")) {
				BridetroLog.i(TAG, "invoke() param " + param + " callback "
						+ callback);

				onFederateClose();
			} else if (function.equals("webApiReturn")) {
				BridetroLog.i(TAG, "invoke() param " + param + " callback "
						+ callback);

				JSONObject argument = jsonParam.getJSONObject("argument");

				webApiReturn(argument);
			} else if (function.equals("saveCreation")) {
				BridetroLog.i(TAG, "invoke() param " + param + " callback "
						+ callback);

				JSONObject argument = jsonParam.getJSONObject("argument");

				saveCreation(argument);
			} else if (function.equals("updateProfile")) {
				JSONObject argument = jsonParam.getJSONObject("argument");

				// updateProfile needs age, gender and nick_name in argument; if a later one is
				// missing, the exception leaves the fields stored before it in place.
				mBridetro.getSharedUtil().putGuestAge(argument.getInt("age"));
				mBridetro.getSharedUtil().putGuestGender(
						argument.getString("gender"));
				
				// An empty nick_name clears the stored nick instead of storing an empty string.
				if("".equals(argument.getString("nick_name"))){
					mBridetro.getSharedUtil().putGuestNick(null);
				} else {
					mBridetro.getSharedUtil().putGuestNick(
							argument.getString("nick_name"));
				}
			} else if (function.equals("updateToken")) {
				BridetroLog.i(TAG, "invoke() param " + param + " callback "
						+ callback);

				JSONObject argument = jsonParam.getJSONObject("argument");

				updateToken(argument);
			} else if (function.equals("getprofile")) {
				BridetroLog.i(TAG, "invoke() param " + param + " callback "
						+ callback);

				JSONObject result = getprofile();
				JSONObject ret = new JSONObject();
				ret.put("function", function);
				ret.put("result", result);
				retVal = ret.toString();
			} else if (function.equals("getEmailAddress")) {
				// getEmailAddress answers with the function name only and no result.
				JSONObject ret = new JSONObject();
				ret.put("function", function);
				retVal = ret.toString();
			} else if (function.equals("setEmailAddress")) {
				// accepted but ignored
			} else if ("deleteFiles".equals(function)) {
				JSONObject argument = jsonParam.getJSONObject("argument");
				deleteFiles(argument);
			} else if (function.equals("showInputUI")) {
				BridetroLog.i(TAG, "invoke() param " + param + " callback "
						+ callback);
				JSONObject argument = jsonParam.getJSONObject("argument");
				showInputUI(argument, callback);
			} else if (function.equals("googleLogin")) {
				BridetroLog.i(TAG, "invoke() param " + param + " callback "
						+ callback);
				googleLogin(callback);
			} else if (function.equals("guestProfileInit")) {
				BridetroLog.i(TAG, "invoke() param " + param + " callback "
						+ callback);
				retVal = guestProfileInit(callback).toString();
			} else if (function.equals("changeNick")) {
				BridetroLog.i(TAG, "invoke() param " + param + " callback "
						+ callback);
				JSONObject argument = jsonParam.getJSONObject("argument");
				changeNick(argument, callback);
			} else if (function.equals("getUdid")) {
				JSONObject ret = new JSONObject();
				
				String udid = null;
				// With a Google Play Games sign-in the udid is the current player id; otherwise it
				// is the device-derived id that boot also sends. This reply carries result but no
				// function key.
				if (mBridetro.GooglePlayGameIsSignedIn()) {
					udid = Games.Players.getCurrentPlayerId(mBridetro.getGoogleApiClient());
				} else {
					udid = DeviceUtils.getPhoneNumJointDevicedId();
				}
				
				BridetroLog.d(TAG, "udid : " + udid);
				JSONObject result = new JSONObject();
				result.put("udid", udid);
				ret.put("result", result);
				retVal = ret.toString();
			} else if (function.equals("onTabBoardCategory")) {
				BridetroLog.i(TAG, "invoke() param " + param + " callback "
						+ callback);
				
				JSONObject argument = jsonParam.getJSONObject("argument");
				// category_id arrives as a string and is parsed to an int before use.
				onTabBoardCategory(Integer.parseInt(argument.getString("category_id")));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return retVal;
	}

	/**
	 * Reads the guest nick, age and gender from shared storage; on any failure the fields filled
	 * so far are returned. A null nick leaves nick_name out, since JSONObject.put with a null
	 * value removes the key.
	 */
	private JSONObject getprofile() {
		JSONObject json = new JSONObject();
		try {
			String name = mBridetro.getSharedUtil().getGuestNick();
			String gender = mBridetro.getSharedUtil().getGuestGender();
			int age = mBridetro.getSharedUtil().getGuestAge();

			json.put("nick_name", name);

			json.put("age", age);
			json.put("gender", gender);
		} catch (Exception e) {
			e.printStackTrace();
		}

		BridetroLog.i(TAG, "getprofile return " + json.toString());

		return json;
	}

	private void showInputUI(JSONObject argument, String callback) {
		mClient.showInputUI(argument, callback);
	}

	private void webApiReturn(JSONObject argument) {
		mClient.webApiReturn(argument);
	}

	private void saveCreation(JSONObject argument) {
		mClient.saveCreation(argument);
	}

	private void deleteFiles(JSONObject argument) {
		mClient.deleteFiles(argument);
	}

	private void close() {
		mClient.close();
	}

	private void onFederateComplete() {
		mClient.onFederateComplete();
	}

	private void onFederateClose() {
		mClient.onFederateClose();
	}

	private void updateToken(JSONObject argument) {
		mClient.updateToken(argument);
	}

	private void showToast(JSONObject argument) {
		mClient.showToast(argument.optString("message"));
	}

	/**
	 * Delivers a response body to the page as hubApi.onResponse(callback, message); an empty
	 * callback or object sends nothing.
	 */
	@JavascriptInterface
	public void fireOnResponse(String callback, String object, String requestId, final int statusCode,
			String responseBody) {
		if (callback.length() == 0 || object.length() == 0) {
			return;
		}

		// Because && binds tighter than ||, this reads as: a non-200 status with an empty body, or
		// a body of exactly {}. Example: status 500 with an empty body becomes a result holding
		// the network error text and an error of 500, and a 200 reply of {} becomes the same with
		// an error of 200.
		if ((statusCode != 200) && (responseBody == null || responseBody.length() == 0) ||
				"{}".equals(responseBody)) {
			
			responseBody = "{\"result\":\"" +
					BridetroString.getString(BridetroString.se_str_NETWORK_ERROR) + "\"," +
							"\"error\":" + statusCode + "}"; 
		}

		JSONObject message = null;

		// Only a null or empty body from a 200 reply reaches this branch, and the page then gets
		// {}.
		if (responseBody == null || responseBody.length() == 0) {
			message = new JSONObject();
		} else {
			try {
				message = new JSONObject(responseBody);
			} catch (JSONException e) {
				// Not JSON (an error page, say): the page still gets the body and the status.
				message = new JSONObject();
				try {
					message.put("result", responseBody);
					message.put("error", statusCode);
				} catch (JSONException e1) {
				}
			}
		}

		// JSONObject.quote turns the callback into a quoted, escaped JavaScript string literal,
		// and the message is inlined as a JSON object literal.
		String script = "hubApi.onResponse(" + JSONObject.quote(callback) + ", " + message
				+ ");";

		executeScript(script);
	}

	/**
	 * Sends a named native event to the page as hubApi.onEvent({name, argument}). A null json
	 * leaves argument out, because put with a null value removes the key, as with the back press
	 * event.
	 */
	@JavascriptInterface
	public void fireOnEvent(String name, JSONObject json) {
		if (name.length() == 0) {
			return;
		}

		JSONObject info = new JSONObject();

		try {
			info.put("name", name);
			info.put("argument", json);
		} catch (JSONException e) {
		}

		String script = "hubApi.onEvent(" + info.toString() + ");";

		executeScript(script);
	}

	/**
	 * Sends a later result of an invoke call to the page as hubApi.onInvokeResult(callback,
	 * {function, result}); a null or empty callback, or an empty function, sends nothing.
	 */
	@JavascriptInterface
	public void fireOnInvokeResult(String callback, String function,
			JSONObject result) {
		if (callback == null || callback.length() == 0
				|| function.length() == 0) {
			return;
		}

		JSONObject info = new JSONObject();

		try {
			info.put("function", function);
			info.put("result", result);
		} catch (JSONException e) {
		}

		String script = "hubApi.onInvokeResult(" + JSONObject.quote(callback) + ", "
				+ info.toString() + ");";

		executeScript(script);
	}

	/**
	 * Runs the script in the page by loading it as a javascript: URL through the client; the full
	 * script, response bodies included, is logged first.
	 */
	private void executeScript(String script) {

		BridetroLog.i(TAG, "executeScript() script " + script);

		mClient.loadUrl("javascript:" + script);
	}

	/**
	 * Collects device, locale, account and app details for the page at boot. Any exception stops
	 * the filling, so the page gets whichever fields were set before it. param is added only when
	 * the client has a start parameter.
	 */
	private JSONObject boot() {
		InternalContext iContext = InternalContext.getInstance();
		Context context = iContext.getApplicationContext();
		BridetroAppInfoClass bridetroAppInfo = BridetroAppInfoClass.getInstance();

		JSONObject json = new JSONObject();

		try {
			json.put("device_model", Build.MODEL);

			JSONObject cpuInfo = DeviceUtils.getProcessorInfo();

			json.put("cpu_family", cpuInfo.getString("family"));
			json.put("cpu_min", cpuInfo.getString("min"));
			json.put("cpu_max", cpuInfo.getString("max"));

			DisplayMetrics displayMetrics = DeviceUtils
					.getDisplayMetrics(context);

			json.put("display_density", displayMetrics.density);
			json.put("display_width", displayMetrics.widthPixels);
			json.put("display_height", displayMetrics.heightPixels);

			json.put("os", "android");
			json.put("os_version", Build.VERSION.RELEASE);
			
			json.put("country", BridetroUserInfoClass.getInstance().getCountry());
			json.put("locale", DeviceUtils.getLocale().toString());
			json.put("lang", BridetroUserInfoClass.getInstance().getLanguage());

			json.put("hash_phone_number", DeviceUtils.getHash_phone_number());

			String clientId = bridetroAppInfo.getGameClientId();
			String clientSecret = bridetroAppInfo.getGameSecretKey();

			json.put("udid", DeviceUtils.getPhoneNumJointDevicedId());
			json.put("login_type", BridetroUserInfoClass.getInstance().getLastLoginType());

			json.put("page", mBridetro.getPage());
			
			json.put("clinet_id", clientId);
			json.put("client_secret", clientSecret);
			json.put("rest_api_version", Constants.CONTEXT_VER[Constants.HUB_VER_IDX]);

			JSONObject startParam = mClient.getStartParam();

			if (startParam != null) {
				json.put("param", startParam);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// keep the client secret out of the log
		Object loggedSecret = json.remove("client_secret");
		BridetroLog.i(TAG, "boot return " + json.toString());
		// The secret is put back after logging so the page still receives it; when it was never
		// set, nothing is restored.
		if (loggedSecret != null) {
			try {
				json.put("client_secret", loggedSecret);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return json;
	}

	/**
	 * Writes a page log line at level i, d, w or e under the page's tag; any other level is
	 * ignored, and a missing level, tag or text logs nothing.
	 */
	private void log(JSONObject json) {
		try {
			String level = json.getString("level");
			String tag = json.getString("tag");
			String text = json.getString("text");

			if (level.equals("i")) {
				BridetroLog.i(tag, text);
			} else if (level.equals("d")) {
				BridetroLog.d(tag, text);
			} else if (level.equals("w")) {
				BridetroLog.w(tag, text);
			} else if (level.equals("e")) {
				BridetroLog.e(tag, text);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showDialog(JSONObject argument, String callback) {
		mClient.showDialog(argument, callback);
	}

	private void googleLogin(String callback) {
		mClient.googleLogin(callback);
	}

	private JSONObject guestProfileInit(String callback) {
		return mClient.guestProfileInit(callback);
	}

	private void changeNick(JSONObject argument, String callback) {
		mClient.changeNick(argument, callback);
	}

	private void showProgress(JSONObject argument, String callback) {
		mClient.showProgress(argument, callback);
	}

	/**
	 * Lets native code that finished a callback-based action hand its result to the page, exactly
	 * as fireOnInvokeResult does.
	 */
	@JavascriptInterface
	public void onJavaScriptResult(String callback, String function,
			JSONObject result) {
		fireOnInvokeResult(callback, function, result);
	}

	/**
	 * Forwards a device rotation to the page as the onNativeOrientationchange event with
	 * {rotation}.
	 */
	@JavascriptInterface
	public void onOrientationChange(String rotation) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("rotation", rotation);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		fireOnEvent("onNativeOrientationchange", jo);
	}
	
	/**
	 * Tells the page the back key was pressed, as an onBackPressed event with no argument.
	 */
	@JavascriptInterface
	public void hubNavigatiorBack() {
		fireOnEvent("onBackPressed", null);
	}

	/**
	 * Host side of the bridge: it runs scripts via loadUrl, opens external URLs, shows dialogs,
	 * progress, toasts and input UI, supplies the start parameter and handles the session and file
	 * actions the page asks for.
	 */
	public interface BridgeClient {
		@JavascriptInterface
		void loadUrlWithBrowser(String url);

		@JavascriptInterface
		void loadUrl(String url);

		@JavascriptInterface
		void showDialog(JSONObject argument, String callback);

		@JavascriptInterface
		void showProgress(JSONObject argument, String callback);

		@JavascriptInterface
		void showToast(String message);

		@JavascriptInterface
		void showInputUI(JSONObject argument, String callback);

		@JavascriptInterface
		JSONObject getStartParam();

		@JavascriptInterface
		void close();

		@JavascriptInterface
		void onFederateComplete();

		@JavascriptInterface
		void onFederateClose();

		@JavascriptInterface
		void updateToken(JSONObject argument);

		@JavascriptInterface
		void webApiReturn(JSONObject argument);

		@JavascriptInterface
		void saveCreation(JSONObject argument);

		@JavascriptInterface
		void deleteFiles(JSONObject argument);

		@JavascriptInterface
		void googleLogin(String callback);

		@JavascriptInterface
		JSONObject guestProfileInit(String callback);

		@JavascriptInterface
		void changeNick(JSONObject argument, String callback);
	}
}
