/*
 * Handles GCM push registration and the sending of push messages through the Bridetro server. The
 * SharedPreferences file "PROJECT_ID" keeps, under "project_id", a registration id that the server
 * has accepted. registerPushIDForGCM skips registration while that value is set,
 * unRegisterPushIdForGCM clears it, and registerId writes it on success. sendMessage chains two
 * requests through RequestHandler: it fetches the recipient's push ids, then posts the caller's
 * payload with those ids, and reports each outcome to the caller's listener.
 */
package com.evraren.internal.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gcm.GCMRegistrar;
import com.evraren.api.Constants;
import com.evraren.api.Bridetro;
import com.evraren.api.BridetroError;
import com.evraren.api.BridetroManager;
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

public class PushMessage {

	private static final String TAG = "PushMessage";

	/**
	 * PushID 등록
	 * Push id를 확인 후 없는 경우 등록을 시도한다.
	 * @param context
	 */
	public static void registerPushIDForGCM(Context context) throws Exception {
		BridetroLog.d(TAG, "registerPushID()");
		
		// Mode 0 is Context.MODE_PRIVATE; the value read here is the id that registerId saved
		// after the server accepted it.
		SharedPreferences prefs = context.getSharedPreferences("PROJECT_ID", 0);
		final String localRegId = prefs.getString("project_id", null);
		
		BridetroLog.d(TAG, "registerPushID() : localRegId : " + localRegId );
		
		// A null or empty value both count as not registered, so the GCM checks and registration
		// go ahead.
		if(localRegId != null && !"".equals(localRegId)) {
			BridetroLog.d(TAG, "pushId is already registed");
		} else {
			// These checks throw when the device or manifest lacks GCM support, and the exception
			// leaves this method through its throws clause.
			GCMRegistrar.checkDevice(context);
			GCMRegistrar.checkManifest(context);
			
			final String gcmRegisterId = GCMRegistrar.getRegistrationId(context);
			
			BridetroLog.d(TAG, "registerPushID() gcmRegisterId : " + gcmRegisterId );
			
			// An empty id means the device has no GCM registration yet; a non-empty one leads to
			// no request at all.
			if (gcmRegisterId.equals("")) {
				BridetroLog.d(TAG, "registerPushID() register" );
				
				String projectId = BridetroManager.getGameGCMProjectId();
				// register is asynchronous, so the new id arrives later through the intent
				// service, not as a return value.
				GCMRegistrar.register(context, projectId);
			}
		}
	}
	
	/**
	 * GCM Register Id를 해제한다.
	 * @param context
	 * @throws Exception
	 */
	public static void unRegisterPushIdForGCM(Context context) throws Exception {
		SharedPreferences prefs = context.getSharedPreferences("PROJECT_ID", 0);
		final String localRegId = prefs.getString("project_id", null);
		
		// Unregistration happens only when an accepted id is stored; otherwise the call does
		// nothing.
		if(localRegId != null && !"".equals(localRegId)) {
			GCMRegistrar.unregister(context);
			
			SharedPreferences.Editor editor = prefs.edit();
			// Putting null removes the key, so the next registerPushIDForGCM call no longer sees
			// the device as registered.
			editor.putString("project_id", null);
			editor.commit();
		}
	}
	
	/**
	 * GCM 재등록.
	 * @param context
	 * @throws Exception
	 */
	public static void loginRegisterPushId(Context context) throws Exception {
		// Unlike registerPushIDForGCM, this ignores both the stored id and the current GCM id and
		// always asks for a new registration.
		GCMRegistrar.checkDevice(context);
		GCMRegistrar.checkManifest(context);
		
		String projectId = BridetroManager.getGameGCMProjectId();
		GCMRegistrar.register(context, projectId);
	}

	/** 
	 * Push Register Id를 Server에 등록한다.
	 */
	static void registerId(final Context context, final String regId) {
		// A null or empty id is dropped with no request and no callback.
		if(regId != null && !"".equals(regId)) {
			BridetroAppInfoClass appInfoClass = BridetroAppInfoClass.getInstance();
			String clientId = appInfoClass.getGameClientId();
			String secretKey = appInfoClass.getGameSecretKey();
			// The Bridetro instance is fetched here only to read the app version sent with the id.
			Bridetro bridetro = BridetroManager.getBridetro(InternalContext.getInstance().getApplicationContext(), clientId, secretKey);
			
			String appVersion = bridetro.getSharedUtil().getAppVersion();
			
			final JSONObject regParam = new JSONObject();
			JSONObject regArgs = new JSONObject();
			
			JSONObject regHeader = new JSONObject();

			// A JSONException is only printed, and the request is still sent with whatever fields
			// were set before it.
			try {
				regHeader.put("key", "x-profile");
				regHeader.put("value", "v2n");
				regArgs.put("pushID", regId);
				regArgs.put("app_ver", appVersion);
				regArgs.put("package_name", context.getPackageName());
				
				String displayName = BridetroAppInfoClass.getInstance().getDisplayStoreName();
				if(displayName != null) {
					regArgs.put("market", displayName);
				}
				
				// Every request in this class uses the same envelope: object names the server
				// endpoint, plus method, argument and an x-profile header.
				regParam.put("object", Constants.REGISTER_PUSH_ID_EX);
				regParam.put("method", "POST");
				regParam.put("argument", regArgs);
				regParam.put("header", regHeader);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			RequestHandler.getInstance().request(true, regParam, new ResponseListener() {
				@Override
				public void onResponse(String object, String requestId, int status, String response) {
					// The id is stored only on HTTP 200 with error equal to RESULT_CODE_SUCCESS;
					// any other outcome leaves the prefs unchanged.
					if(status == 200) {
						int error;
						try {
							JSONObject resp = new JSONObject(response);
							error = resp.getInt("error");
							
							if(error == BridetroError.RESULT_CODE_SUCCESS) {
								BridetroLog.d(TAG, "regist success");
								
								SharedPreferences prefs = context.getSharedPreferences("PROJECT_ID", 0);
								SharedPreferences.Editor editor = prefs.edit();
								// This is the only place the id is written, and that write is what
								// makes registerPushIDForGCM treat the device as registered.
								editor.putString("project_id", regId);
								editor.commit();
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					} else {
						BridetroLog.d(TAG, "register fail");
					}
				}
			});
		}
	}
	
	/**
	 * 푸시 메시지 전송
	 * 현재는 하나의 user_id 만 전송가능하다.
	 * 1. user_id로 pushID를 요청 해서 pushID를 가져 온다.
	 * 2. 해당 pushID를 세팅하여  Server에 전송한다.
	 * @param userId	: 푸시 메시지 수신 대상 user_id
	 * @param payload	: 푸시 메시지 payload
	 * @param responseListener
	 */
	public static void sendMessage(final String userId, final JSONObject payload, final Bridetro.BridetroResponseListener responseListener) {
		BridetroLog.d(TAG, "sendMessage userId : " + userId);
		final JSONObject getPushIdArgs = new JSONObject();
		
		JSONObject getPushIdParam = new JSONObject();
		JSONObject getPushIdHeader = new JSONObject();
		
		try {
			getPushIdHeader.put("key", "x-profile");
			getPushIdHeader.put("value", "v2n");
			
			// Only one recipient is sent, as target_sp_id.
			getPushIdArgs.put("target_sp_id", userId);
			
			getPushIdParam.put("object", Constants.GET_PUSH_ID_LIST);
			getPushIdParam.put("method", "POST");
			getPushIdParam.put("argument", getPushIdArgs);
			getPushIdParam.put("header", getPushIdHeader);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		RequestHandler.getInstance().request(true, getPushIdParam, new ResponseListener() {
			@Override
			public void onResponse(String object, String requestId, int status, String response) {
				// A non-200 status ends the chain with UNKNOWN and the localized request-failure
				// text, and the send request is never made.
				if(status != 200) {
					BridetroLog.d(TAG, "get push id list fail");
					
					JSONObject resultObj = new JSONObject();
					try {
						resultObj.put("result", BridetroString.getString(BridetroString.se_str_HTTP_REQUEST_FAIL));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					responseListener.onError(status, BridetroError.UNKNOWN, resultObj);
					
				} else {
					final JSONObject sendMsgHeader = new JSONObject();
					JSONObject sendMsgArgs = new JSONObject();
					
					final JSONObject sendMsgParam = new JSONObject();
					try {
						
						JSONObject getPushIdResp = new JSONObject(response);
						// optInt gives 0 when error is missing, so a body without that field
						// passes this check only if RESULT_CODE_SUCCESS is 0.
						int error = getPushIdResp.optInt("error");
						
						if(error != BridetroError.RESULT_CODE_SUCCESS) {
							String resultMsg = getPushIdResp.getString("result");
							
							JSONObject result = new JSONObject();
							result.put("result", resultMsg);
							
							responseListener.onError(status, error, result);
							
							return;
						}
						
						// getString accepts pushID_list as either an array or its text form, and
						// the JSONArray constructor then parses that text.
						JSONObject result = getPushIdResp.optJSONObject("result");
						JSONArray pushIdarray = new JSONArray(result.getString("pushID_list"));
						
						// An empty list means the user has no registered device, which is reported
						// as SE_PARAMETER_INVALID.
						if(pushIdarray.length() == 0) {
							JSONObject resultObj = new JSONObject();
							try {
								resultObj.put("result", "Receiver userId not found.");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							responseListener.onError(status, BridetroError.SE_PARAMETER_INVALID, resultObj);
							return;
						}
						
						sendMsgHeader.put("key", "x-profile");
						sendMsgHeader.put("value", "v2n");
						
						// The caller's payload object is changed in place: it gains access_token
						// and pushID_list and then becomes the request argument.
						payload.put("access_token", BridetroUserInfoClass.getInstance().getAccessToken());
						payload.put("pushID_list", pushIdarray);
						
						sendMsgParam.put("object", Constants.SEND_MESSAGE);
						sendMsgParam.put("method", "POST");
						sendMsgParam.put("argument", payload);
						sendMsgParam.put("header", sendMsgHeader);
					} catch (Exception e) {
						e.printStackTrace();
						
						JSONObject resultObj = new JSONObject();
						try {
							resultObj.put("result", e.getMessage());
						} catch (JSONException ee) {
							ee.printStackTrace();
						}
						
						responseListener.onError(status, BridetroError.UNKNOWN, resultObj);
						return;
					}
					
					RequestHandler.getInstance().request(true, sendMsgParam, new ResponseListener() {
						@Override
						public void onResponse(String object, String requestId, int status, String response) {
							BridetroLog.i(TAG, "status:"+status+"  response:"+response);
							// On a 200 response, the body's error value chooses onSuccess or
							// onError, and both receive the server's result text.
							if(status == 200) {
								int error;
								try {
									JSONObject sendMsgResp = new JSONObject(response);
									error = sendMsgResp.getInt("error");
									
									String resultMsg = sendMsgResp.getString("result");
									JSONObject result = new JSONObject();
									result.put("result", resultMsg);
									
									if(error == BridetroError.RESULT_CODE_SUCCESS) {
										responseListener.onSuccess(status, error, result);
										
									} else {
										responseListener.onError(status, error, result);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								BridetroLog.d(TAG, "register fail");
								
								JSONObject resultObj = new JSONObject();
								try {
									resultObj.put("result", BridetroString.getString(BridetroString.se_str_HTTP_REQUEST_FAIL));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
								responseListener.onError(status, BridetroError.UNKNOWN, resultObj);
								
							}
						}
					});
					
				}
			}
		});
		
	}
	
}
