/*
 * Polls a server inspection endpoint for a system popup and shows it by starting
 * BridetroPurchaseActivity. checkSystemPopup is the entry point. While no popup is active, it
 * posts a request on the first call after init and on every sixth call after that. Once a response
 * carries a popup id of 1 or more, it stops polling and instead relaunches the stored popup
 * whenever the app's own package is on top with some other activity in front. A restart flag is
 * reported to whichever listener is registered through setSystemPopupListener, even one registered
 * after sendRestartListener ran.
 */
package com.evraren.internal;

import android.content.Context;
import android.content.Intent;

import com.evraren.api.Constants;
import com.evraren.api.Bridetro;
import com.evraren.api.BridetroError;
import com.evraren.internal.request.RequestHandler;
import com.evraren.internal.request.ResponseListener;
import com.evraren.internal.util.BridetroLog;
import com.evraren.internal.util.Util;
import com.evraren.purchase.BridetroPurchaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BridetroSystemPopup {
	/**
	 * Created on the first getInstance call and shared by all callers, so the counter, flags and
	 * popup fields persist between calls until init resets them.
	 */
	private static BridetroSystemPopup sInstance = null;
	
	/**
	 * Set to -1 after init so that the next checkSystemPopup computes 0 and sends a request at
	 * once; after that the value cycles 1, 2, 3, 4, 5, 0.
	 */
	private int mSystemPopupCount = -1;
	private boolean mIsCheckSystem = false;
	private boolean mIsRestart = false;
	private Bridetro.BridetroResponseListener mSystemPopupListener = null;

	public static BridetroSystemPopup getInstance() {
		if (sInstance == null) {
			sInstance = new BridetroSystemPopup();
		}

		return sInstance;
	}

	public void init() {
		mSystemPopupCount = -1;
		mIsCheckSystem = false;
		mIsRestart = false;
	}
	
	public boolean IsCheckSystem() {
		return mIsCheckSystem;
	}
	
	public void setSystemPopupListener(Bridetro.BridetroResponseListener listener) {
		mSystemPopupListener = listener;
		
		// Replays a restart that was signalled before any listener existed. mIsRestart is cleared
		// only by init, so every later registration also receives it.
		if (mIsRestart) {
			sendRestartListener();
		}
	}
	
	public void sendRestartListener() {
		mIsRestart = true;
    	if (mSystemPopupListener != null) {
    		JSONObject resultJson = new JSONObject();
    		JSONObject jsonObj = new JSONObject();
    		
    		try {
				jsonObj.put("restart", true);
				resultJson.put("result", jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		// The listener receives {"result":{"restart":true}} with code 200 and the success
    		// result code.
    		mSystemPopupListener.onSuccess(200, BridetroError.RESULT_CODE_SUCCESS, resultJson);
    	}
	}
	
	/**
	 * Filled from the last successful inspection response and read by launchSystemPopup, so each
	 * relaunch shows the same popup.
	 */
	int mPopupId = 0;
	String mPopupTitle = null;
	String mPopupContent = null;
	String mPopupButton = null;
	String mPopupUrl = null;
	
	private void launchSystemPopup() {
		Context context = InternalContext.getInstance().getApplicationContext();
		Intent intent = new Intent(context,
							BridetroPurchaseActivity.class);
		intent.putExtra("com.evraren.PURPOSE", 3);
		intent.putExtra("com.evraren.inspect.ID", mPopupId);
		intent.putExtra("com.evraren.inspect.TITLE", mPopupTitle);
		intent.putExtra("com.evraren.inspect.CONTENT", mPopupContent);
		intent.putExtra("com.evraren.inspect.BUTTON", mPopupButton);
		intent.putExtra("com.evraren.inspect.URL", mPopupUrl);

		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from the application
		// context rather than from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void checkSystemPopup() {
		// The inspection request is sent once every 6 calls
		mSystemPopupCount = (mSystemPopupCount + 1) % 6;

		BridetroLog.d("SystemPopup", "mSystemPopupCount : "
				+ mSystemPopupCount + ", mIsCheckSystem : " + mIsCheckSystem);

		if(mIsCheckSystem) {
			Context context = InternalContext.getInstance().getApplicationContext();
			
			String className = BridetroPurchaseActivity.class.getName();
			String topActivity = Util.getCurrentActivity(context);
			String packageName = context.getPackageName();
			String topPackage = Util.getCurrentActivityPackageName(context);
			BridetroLog.d("SystemPopup", "className : " + className);
			BridetroLog.d("SystemPopup", "topActivity : " + topActivity);
			BridetroLog.d("SystemPopup", "packageName : " + packageName);
			BridetroLog.d("SystemPopup", "topPackage : " + topPackage);
			// Skipping the launch when BridetroPurchaseActivity is already on top keeps repeated
			// calls from stacking copies of the popup; nothing is shown while another package is
			// in front.
			if(packageName.equals(topPackage) && !className.equals(topActivity)) {
				launchSystemPopup();
			}
		} else {
			if (mSystemPopupCount <= 0) {
				JSONObject args = new JSONObject();
				JSONObject root = new JSONObject();
				JSONObject headerj = new JSONObject();

				try {
					headerj.put("key", "x-profile");
					headerj.put("value", "v1n");
					headerj.put("authKey", "Authorization");
					
					BridetroAppInfoClass appInfo = BridetroAppInfoClass.getInstance();
					headerj.put("authValue",
							"client_id=\"" + appInfo.getGameClientId() + "\"," + "secret_key=\"" + appInfo.getGameSecretKey() + "\"");
					
					args.put("app_version", BridetroAppInfoClass.getInstance().getAppVersion());
					args.put("device_model", DeviceUtils.getDevice_model());
					args.put("os_name", DeviceUtils.getOs());
					args.put("country", BridetroUserInfoClass.getInstance().getCountry());
					args.put("market", BridetroAppInfoClass.getInstance().getStoreType());

					root.put("object", Constants.INSPECT_SYSTEM_URL);
					root.put("method", "POST");
					root.put("argument", args);
					root.put("header", headerj);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				RequestHandler.getInstance().request(true, root, new ResponseListener() {
					@Override
					public void onResponse(final String from,
							final String subject,
							final int responseCode,
							final String data) {
						// The do/while(false) serves as a breakable block. Each break leaves
						// mIsCheckSystem false, so polling resumes on the next request cycle.
						do {
							if (responseCode != 200) {
								mIsCheckSystem = false;
								break;
							}

							try {
								JSONObject root = new JSONObject(data);
								JSONObject resultJSON = root
										.optJSONObject("result");
		
								if (resultJSON == null) {
									mIsCheckSystem = false;
									break;
								}
		
								// A missing id defaults to 0, which is below 1 and means no popup.
								mPopupId = resultJSON.optInt("system_popup_id", 0);
								if (mPopupId < 1) {
									mIsCheckSystem = false;
									break;
								}
								
								mIsCheckSystem = true;
								// From here on, later checkSystemPopup calls relaunch this popup
								// instead of polling, and pending requests are dropped.
								RequestHandler.getInstance().cancelAllRequest();
		
								mPopupTitle = resultJSON.optString("system_popup_title", null);
								mPopupContent = resultJSON.optString("system_popup_content", null);
								mPopupButton = resultJSON.optString("system_popup_button", null);
								mPopupUrl = resultJSON.optString("popup_url", null);
								
								launchSystemPopup();
							} catch (JSONException e){
								// A malformed body leaves mIsCheckSystem as it was, and no popup
								// is launched from this response.
								e.printStackTrace();
							}
						} while(false);
					}
				});
			}
		}
	}

	
}
