/*
 * Runs a phone-number-based friend exchange with the server. It can read the registration info for
 * this device's number, register the number with its MD5 hash, upload the hashed numbers of
 * locally stored friends, and download the matched friends. Each request is a JSON descriptor with
 * an "x-profile" header, sent through RequestHandler.getInstance().request. Each response is
 * routed the same way: a non-200 status goes to callbackRequestError, an "error" field equal to
 * RESULT_CODE_SUCCESS goes to onSuccess, any other code goes to onError, and a body that cannot be
 * parsed goes to callbackJSONException. phoneRegist continues into setFriendsEx after a successful
 * registration. getFriends rebuilds the local friends table in AddressDbOpenHelper and merges it
 * with the contact list.
 */
package com.evraren.internal.friends;

import android.content.Context;
import android.database.Cursor;

import com.evraren.api.Constants;
import com.evraren.api.Bridetro;
import com.evraren.api.BridetroError;
import com.evraren.internal.DeviceUtils;
import com.evraren.internal.InternalContext;
import com.evraren.internal.BridetroString;
import com.evraren.internal.request.RequestHandler;
import com.evraren.internal.request.ResponseListener;
import com.evraren.internal.statisticsLog.BridetroLogClass;
import com.evraren.internal.util.BridetroLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BridetroFriendsEX {
	/**
	 * Created on the first getInstance call and reused by every later caller.
	 */
	private static BridetroFriendsEX sInstance = null;
	private final String TAG = "BridetroFriendsEx"; 
	
	public BridetroFriendsEX(){}
	
	public static BridetroFriendsEX getInstance(){
		if(sInstance == null){
			sInstance = new BridetroFriendsEX();
		}
		return sInstance;
	}
	
	/**
	 * Reports a non-200 HTTP status as SE_HTTP_ERROR, with a localized failure message under
	 * "result". onError is called from finally, so the listener is notified even if putting the
	 * message fails.
	 */
	private void callbackRequestError(int status, final Bridetro.BridetroResponseListener listener) {
		JSONObject resultObj = new JSONObject();
		
		try {
			resultObj.put("result", BridetroString.getString(BridetroString.se_str_HTTP_REQUEST_FAIL));
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			listener.onError(status, BridetroError.SE_HTTP_ERROR, resultObj);
		}
	}
	
	/**
	 * Used only after a 200 status has been checked, which is why the HTTP status is fixed at 200.
	 * The exception's message is passed under "result" with SE_JSON_PARSE_ERROR.
	 */
	private void callbackJSONException(Exception e, final Bridetro.BridetroResponseListener listener) {
		JSONObject resultObj = new JSONObject();
		
		try {
			resultObj.put("result", e.getMessage());
		} catch (JSONException e1) {
			e.printStackTrace();
		} finally {
			listener.onError(200, BridetroError.SE_JSON_PARSE_ERROR, resultObj);
		}
	}
	
	/**
	 * Posts the phone-info request and adds client-side fields to the "result" object before
	 * handing the response to the listener.
	 */
	public void phoneInfo(final Bridetro.BridetroResponseListener listener) {
		JSONObject phoneInfoParam = new JSONObject();
		JSONObject phoneInfoHeader = new JSONObject();
		
		try {
			phoneInfoHeader.put("key", "x-profile");
			phoneInfoHeader.put("value", "v1n");
			
			phoneInfoParam.put("object", Constants.FRIENDS_EX_PHONE_INFO);
			phoneInfoParam.put("method", "POST");
			phoneInfoParam.put("header", phoneInfoHeader);
		} catch (JSONException e1) {
		}

		RequestHandler.getInstance().request(true, phoneInfoParam, new ResponseListener() {
			@Override
			public void onResponse(String object, String requestId, int status, String response) {
				if (status != 200) {
					callbackRequestError(status, listener);
					return;
				}
				
				try {
					JSONObject phoneInfoResp = new JSONObject(response);
					// "error" is removed from the response so that the listener sees only the
					// remaining fields, while the code itself travels as the second callback
					// argument.
					int error = phoneInfoResp.optInt("error");
					phoneInfoResp.remove("error");
					if (BridetroError.RESULT_CODE_SUCCESS == error) {
						JSONObject phoneInfoResult = phoneInfoResp.optJSONObject("result");
						
						String regHashPhoneNumber = phoneInfoResult.optString("hash_phone_number");
						// The server's "count" is passed on under the name "editable_count".
						int editableCount = phoneInfoResult.optInt("count");
						phoneInfoResult.remove("count");
						phoneInfoResult.put("editable_count", editableCount);
						
						// A device without a readable number has no hash of its own.
						String deviceHashPhoneNumber = "".equals(DeviceUtils.getphone_number())
								? "" : DeviceUtils.getHash_phone_number();
						// changed_phone_number is true only when the server's hash and the
						// device's hash are both non-empty and differ. For example, an empty
						// server hash gives false even if the device has a number.
						if (regHashPhoneNumber == null || regHashPhoneNumber.length() < 1 ||
							deviceHashPhoneNumber == null || deviceHashPhoneNumber.length() < 1) {
							phoneInfoResult.put("changed_phone_number", false);
						} else if (regHashPhoneNumber.equals(deviceHashPhoneNumber)) {
							phoneInfoResult.put("changed_phone_number", false);
						} else {
							phoneInfoResult.put("changed_phone_number", true);
						}
						
						// Tells the caller whether the device exposes its own number, which
						// decides whether registration can run without one being supplied.
						String devicePhoneNumber = DeviceUtils.getphone_number();
						if (devicePhoneNumber == null || devicePhoneNumber.length() < 1) {
							phoneInfoResult.put("can_get_my_phonenum", false);
						} else {
							phoneInfoResult.put("can_get_my_phonenum", true);
						}
						
						// phoneInfoResult is a live part of phoneInfoResp, so the fields added
						// above reach the listener.
						listener.onSuccess(status, error, phoneInfoResp);
					} else {
						listener.onError(status, error, phoneInfoResp);
					}
				} catch (JSONException e) {
					callbackJSONException(e, listener);
				}
			}
		});
	}
	
	public void phoneRegist(String phoneNumber, final Bridetro.BridetroResponseListener listener) {
		// The device's own number takes precedence; the given number is only a fallback
		String devicePhoneNumber = DeviceUtils.getphone_number();
	    if (devicePhoneNumber == null || devicePhoneNumber.length() < 1) {
	        devicePhoneNumber = phoneNumber;
	    }
		JSONObject phoneRegistParam = new JSONObject();
		JSONObject phoneRegistArgs = new JSONObject();
		JSONObject phoneRegistHeader = new JSONObject();
		
		try {
			phoneRegistHeader.put("key", "x-profile");
			phoneRegistHeader.put("value", "v1n");
			
			phoneRegistArgs.put("phone_number", devicePhoneNumber);
			// The hash is computed locally from the same number that is sent in clear under
			// "phone_number".
			phoneRegistArgs.put("hash_phone_number", DeviceUtils.getMD5HashValue(devicePhoneNumber));
			
			phoneRegistParam.put("object", Constants.FRIENDS_EX_PHONE_REGIST);
			phoneRegistParam.put("method", "POST");
			phoneRegistParam.put("argument", phoneRegistArgs);
			phoneRegistParam.put("header", phoneRegistHeader);
		} catch (JSONException e1) {
		}
		
		RequestHandler.getInstance().request(true, phoneRegistParam, new ResponseListener() {
			@Override
			public void onResponse(String object, String requestId, int status, String response) {
				if (status != 200) {
					callbackRequestError(status, listener);
					return;
				}
				
				try {
					JSONObject phoneRegistResp = new JSONObject(response);
					int error = phoneRegistResp.optInt("error");
					phoneRegistResp.remove("error");
					if (BridetroError.RESULT_CODE_SUCCESS == error) {
						// After a successful registration the address is saved to the log cache
						// and the friends upload starts with the same listener. The caller
						// therefore receives the upload's outcome, not the registration response.
						String addr = DeviceUtils.getPhoneNumJointDevicedId();
						BridetroLogClass.getInstance().SaveToLogCache("nf_address", addr, null);
						setFriendsEx(listener);
					} else {
						listener.onError(status, error, phoneRegistResp);
					}
				} catch (JSONException e) {
					callbackJSONException(e, listener);
				}
			}
		});
	}
	
	/**
	 * Reads every friend hash from the local database and posts them as one array under
	 * "hash_phone_number".
	 */
	void setFriendsEx(final Bridetro.BridetroResponseListener listener) {
		Context context = InternalContext.getInstance().getApplicationContext();
		AddressDbOpenHelper dbHelper = AddressDbOpenHelper.getInstance(context);
		Cursor cursor =  dbHelper.getFriendsHashPhoneNumber();
		
		JSONArray hashphonenumbers = null;
		// With no cursor or no rows, no request is sent, the cursor is closed if present, and the
		// listener gets error code 1000 with a null body.
		if (cursor != null && cursor.moveToFirst()) {
			hashphonenumbers = new JSONArray();
			do {
				String hashPhoneNumber = cursor.getString(cursor.getColumnIndex("hash_phone_number"));
				hashphonenumbers.put(hashPhoneNumber);
			} while (cursor.moveToNext());
			cursor.close();
		} else {
			if (cursor != null) {
				cursor.close();
			}
			// This method accepts a null listener, unlike the public methods here, which call the
			// listener directly.
			if (listener != null) {
				listener.onError(200, 1000, null);
			}
			return;
		}
		
		JSONObject setFriendsExParam = new JSONObject();
		JSONObject setFriendsExArgs = new JSONObject();
		JSONObject setFriendsExHeader = new JSONObject();

		try {
			setFriendsExHeader.put("key", "x-profile");
			setFriendsExHeader.put("value", "v1n");

			setFriendsExArgs.put("hash_phone_number", hashphonenumbers);

			setFriendsExParam.put("object", Constants.FRIENDS_EX_PHONE);
			setFriendsExParam.put("method", "POST");
			setFriendsExParam.put("argument", setFriendsExArgs);
			setFriendsExParam.put("header", setFriendsExHeader);
		} catch (JSONException e1) {
		}
		
		RequestHandler.getInstance().request(true, setFriendsExParam, new ResponseListener() {
			@Override
			public void onResponse(String object, String requestId, int status, String response) {
				// With a null listener the server's reply is dropped entirely.
				if (listener != null) {
					if (status != 200) {
						callbackRequestError(status, listener);
						return;
					}

					try {
						JSONObject setFriendsExResp = new JSONObject(response);
						int error = setFriendsExResp.optInt("error");
						setFriendsExResp.remove("error");
						if (BridetroError.RESULT_CODE_SUCCESS == error) {
							listener.onSuccess(status, error, setFriendsExResp);
						} else {
							listener.onError(status, error, setFriendsExResp);
						}
					}catch (JSONException e) {
						callbackJSONException(e, listener);
					}
				}
			}
		});
	}
	
	/**
	 * Fetches the server's matched friends and returns them together with the local contacts.
	 */
	public void getFriends(final Bridetro.BridetroResponseListener listener) {
		JSONObject getFriendsExParam = new JSONObject();
		JSONObject getFriendsExHeader = new JSONObject();
		
		try {
			getFriendsExHeader.put("key", "x-profile");
			getFriendsExHeader.put("value", "v1n");
			
			getFriendsExParam.put("object", Constants.FRIENDS_EX_PHONE);
			getFriendsExParam.put("method", "GET");
			getFriendsExParam.put("header", getFriendsExHeader);
		} catch (JSONException e1) {
		}

		RequestHandler.getInstance().request(true, getFriendsExParam, new ResponseListener() {
			@Override
			public void onResponse(String object, String requestId, int status, String response) {
				if (status != 200) {
					callbackRequestError(status, listener);
					return;
				}
				
				try {
					JSONObject getFriendsResp = new JSONObject(response);
					int error = getFriendsResp.optInt("error");
					if (BridetroError.RESULT_CODE_SUCCESS == error) {
						JSONArray friendsList = getFriendsResp.optJSONArray("result");
						// A successful response without a "result" array is reported as a body
						// that could not be read.
						if (friendsList == null) {
							callbackJSONException(new JSONException("no result array"), listener);
							return;
						}
						
						Context context = InternalContext.getInstance().getApplicationContext();
						AddressDbOpenHelper dbHelper = AddressDbOpenHelper.getInstance(context);
						
						dbHelper.resetFriendsEx();
						JSONArray giftList = new JSONArray();
						
						for (int i = 0, size = friendsList.length(); i < size; ++i) {
							JSONObject friend = friendsList.optJSONObject(i);
							if (friend == null) {
								continue;
							}
							final JSONObject giftFriend = new JSONObject();

							String hash_phone_number = friend.optString("hash_phone_number");
							String user_id = friend.optString("user_id");
							String nick_name = friend.optString("nick_name");
							// The display name comes from the local address book, looked up by
							// hash. The server supplies only the id and the nick name.
							String user_name = dbHelper.getUserName(hash_phone_number);
							
							giftFriend.put("user_id", user_id);
							giftFriend.put("name", user_name);
							giftFriend.put("nick_name", nick_name);
							giftList.put(giftFriend);
							
							dbHelper.updateFriendsEx(hash_phone_number, nick_name);
						}
						
						
						// Contacts listed by getContactListEx become "contact_list". The cursor is
						// closed whether or not it had rows.
						Cursor cursor =  dbHelper.getContactListEx();
						JSONArray inviteList = new JSONArray();
						if (cursor != null && cursor.moveToFirst()) {
							do {
								final JSONObject friend = new JSONObject();

								String userName = cursor.getString(cursor.getColumnIndex("user_name"));
								String phoneNumber = cursor.getString(cursor.getColumnIndex("phone_number"));
								
								friend.put("name", userName);
								friend.put("phone_number", phoneNumber);
								inviteList.put(friend);
							} while (cursor.moveToNext());
						}
						if (cursor != null) {
							cursor.close();
						}
						
						// The listener receives {"result": {"friends": [...], "contact_list":
						// [...]}} instead of the server's body.
						JSONObject friendsResult = new JSONObject();
						friendsResult.put("friends", giftList);
						friendsResult.put("contact_list", inviteList);
							
						final JSONObject result = new JSONObject();
						result.put("result", friendsResult);
						
						BridetroLog.d(TAG, "[getFriedsEx] result : " + result);
						
						listener.onSuccess(status, error, result);
					} else {
						// Only the error path forwards the server's own body, with "error"
						// removed.
						getFriendsResp.remove("error");
						listener.onError(status, error, getFriendsResp);
					}
				} catch (JSONException e) {
					callbackJSONException(e, listener);
				}
			}
		});
	}
	
	/**
	 * Returns null when the friends cursor is missing or has no rows.
	 */
	private JSONArray getFriendsHashPhoneNumbers() {
		Context context = InternalContext.getInstance().getApplicationContext();
		AddressDbOpenHelper dbHelper = AddressDbOpenHelper.getInstance(context);
		Cursor cursor =  dbHelper.getFriendsHashPhoneNumber();
		
		JSONArray hashphonenumbers = null;
		if (cursor != null && cursor.moveToFirst()) {
			hashphonenumbers = new JSONArray();
			do {
				String hashPhoneNumber = cursor.getString(cursor.getColumnIndex("hash_phone_number"));
			} while (cursor.moveToNext());
		}
		
		return hashphonenumbers;
	}
}
