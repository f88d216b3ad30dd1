/*
 * Runs an automatic friend sync when the user has an access token and exposes a done flag that
 * callers poll through getIsDone. run clears the flag and calls phoneInfo. Depending on the reply
 * it stops, uploads friend hashes if a number is already registered, or registers the device's own
 * number when one can be read. Each listener callback below either sets the flag back to true or
 * starts a request whose listener does.
 */
package com.evraren.internal.friends;

import com.evraren.api.Bridetro;
import com.evraren.internal.DeviceUtils;
import com.evraren.internal.BridetroUserInfoClass;
import com.evraren.internal.util.BridetroLog;

import org.json.JSONObject;

public class SetFriendsEx {
	static SetFriendsEx sInstance = null;
	private String TAG = "SetFriendsEx";

	/**
	 * Starts true, meaning no sync is in progress, and is false only while a request chain started
	 * by run is pending.
	 */
	private boolean mIsDone = true;
	
	public static SetFriendsEx getInstance(){
		if(sInstance == null){
			sInstance = new SetFriendsEx();
		}
		return sInstance;
	}
	
	public void run() {
		BridetroLog.d(TAG, "[SetFriendsEx] run");
		BridetroUserInfoClass userInfoClass = BridetroUserInfoClass.getInstance();
		// Without an access token nothing is requested and the flag keeps its previous value.
		if (userInfoClass.getAccessToken() != null && userInfoClass.getAccessToken().length() >= 1) {
			setIsDone(false);
			
			BridetroFriendsEX.getInstance().phoneInfo(new Bridetro.BridetroResponseListener() {
				@Override
				public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
					BridetroLog.d(TAG, "result : " + result);
					JSONObject infoResult = result.optJSONObject("result");
					
					boolean isChanged = infoResult.optBoolean("changed_phone_number");
					BridetroLog.d(TAG, "[run] ischanged : " + isChanged);
					
					// A changed number ends the sequence without registering again or uploading
					// friends.
					if(isChanged){
						setIsDone(true);
					} else {
						BridetroLog.d(TAG, "phone number no changed");
						
						String regHashPhoneNumber = infoResult.optString("hash_phone_number");
						// A number is already registered, so only the friends upload is needed.
						if (regHashPhoneNumber != null && regHashPhoneNumber.length() > 0) {
							setFriendsEx();
						} else {
							String phoneNumber = DeviceUtils.getphone_number();

							if (phoneNumber == null || phoneNumber.length() <= 0) {
								setIsDone(true);	
							} else {
								// This step is reached only when the device number is readable,
								// because registration sends no fallback number.
								registPhoneInfo();
							}
						}
					}
				}
				
				@Override
				public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
					setIsDone(true);
				}
			});
		} else {
			BridetroLog.d(TAG, "[SetFriendsEx] can't auto setfriendsEx");
		}
	}
	
	private void registPhoneInfo() {
		// A null fallback makes phoneRegist use the device's own number. Success here already
		// includes the friends upload that phoneRegist starts.
		BridetroFriendsEX.getInstance().phoneRegist(null, new Bridetro.BridetroResponseListener() {
					@Override
					public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
						// phoneRegist has uploaded the friends already.
						setIsDone(true);
					}
					
					@Override
					public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
						setIsDone(true);
					}
				});
	}

	private void setFriendsEx() {
		BridetroFriendsEX.getInstance().setFriendsEx(new Bridetro.BridetroResponseListener() {
					@Override
					public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
						setIsDone(true);
					}
					
					@Override
					public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
						setIsDone(true);
					}
				});
	}
	
	private void setIsDone(boolean isDone) {
		mIsDone = isDone;
		
		BridetroLog.d(TAG, "[setIsDone] isDone : " + mIsDone);
	}
	
	public boolean getIsDone() {
		BridetroLog.d(TAG, "[getIsDone] isDone : " + mIsDone);
		
		return mIsDone;
	}
}
