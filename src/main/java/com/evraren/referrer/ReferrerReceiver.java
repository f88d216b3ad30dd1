/*
 * Handles the install-referrer broadcast. It first hands the intent to an extra receiver named by
 * the "forward" meta-data of this receiver's manifest entry. It then URL-decodes the "referrer"
 * extra, splits it into parameters and stores the five UTM values as a JSON string through
 * BridetroUserInfoClass. Last, the same intent goes to the Google Analytics campaign receiver and
 * to IgawReceiver, each in its own try, so a failure in one does not stop the other.
 */
package com.evraren.referrer;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.google.analytics.tracking.android.CampaignTrackingReceiver;
import com.igaworks.IgawReceiver;
import com.evraren.internal.DeviceUtils;
import com.evraren.internal.InternalContext;
import com.evraren.internal.BridetroUserInfoClass;
import com.evraren.internal.util.BridetroLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

public class ReferrerReceiver extends BroadcastReceiver {
	static final String TAG = "ReferrerReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {

		if(InternalContext.getInstance().getApplicationContext() == null) {
			InternalContext.getInstance().setApplicationContext(context);
			DeviceUtils.initialize(context);
		}

		Bundle bundle = null;

		ComponentName service = new ComponentName(context, this.getClass());
		BridetroLog.d(TAG, "service.toShortString : " + service.toShortString());
		BridetroLog.d(TAG, "service.toString : " + service.toString());
		BridetroLog.d(TAG, "context : " + context.getPackageName());

		// Manifest에 forwardReceiver 관련 처리
		try {
			// Meta-data are read from this receiver's own manifest entry; if the entry is not
			// found, this is logged and the rest of the method still runs.
			ActivityInfo receiverInfo = context.getPackageManager().getReceiverInfo(service, PackageManager.GET_META_DATA);
			if(receiverInfo != null && receiverInfo.metaData != null) {
				String forwardClassName = receiverInfo.metaData.getString("forward");
				BridetroLog.d(TAG, "meta2 : " + forwardClassName);
				if(forwardClassName != null && !"".equals(forwardClassName)) {
					try {
						// The forward class is created by reflection through its no-argument
						// constructor and is given the same context and intent.
						BroadcastReceiver forwardReceiver = (BroadcastReceiver)Class.forName(forwardClassName).newInstance();
						forwardReceiver.onReceive(context, intent);
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(TAG, e.getMessage());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		bundle = intent.getExtras();
		// a broadcast without extras carries no referrer
		if (bundle == null) {
			bundle = new Bundle();
		}
		BridetroLog.d(TAG, "bundle.getString : " + bundle.getString("referrer"));
		String str = null;
		// Only the "referrer" extra is decoded; other extras, and a referrer that is not a
		// string, are passed over.
		String[] keys = bundle.keySet().toArray(new String[0]);
		for(int i=0;i<keys.length;i++)
		{
			String key = keys[i];
			if (!"referrer".equals(key) || bundle.getString(key) == null) {
				continue;
			}
			
			try {
				str = URLDecoder.decode(bundle.getString(key), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				// a "%" without two hex digits after it: the referrer is taken as it came
				str = bundle.getString(key);
			}
		}
		
		// Without a referrer nothing is stored. Splitting on "=" means that for "a=b=c" only "b"
		// is kept as the value of "a".
		String[] arRefer = (str == null) ? new String[0] : str.split("&");
		String[] keyArray = {"utm_content","utm_medium","utm_term","utm_source","utm_campaign"};
		HashMap<String,String> refMap = new HashMap<String,String>();
		// For the decoded referrer "utm_source=google&utm_medium=cpc", refMap becomes
		// {utm_source=google, utm_medium=cpc}, and the stored JSON holds those two values with
		// utm_content, utm_term and utm_campaign empty. An empty referrer splits into one empty
		// part, so all five values are stored empty.
		if(arRefer.length>0)
		{
			for(int i=0;i<arRefer.length;i++)
			{
				String[] splitStr = arRefer[i].split("=");
				// a parameter without a value is stored as empty
				refMap.put(splitStr[0], splitStr.length > 1 ? splitStr[1] : "");
			}
		
		
		 // Both Exception and Error are caught, so a failure while building or storing the JSON
		 // cannot stop the analytics forwarding below.
		 try {
			JSONObject jobj = new JSONObject();
			for(int i=0;i<keyArray.length;i++)
			{
				// Only the five UTM keys are copied; other referrer parameters are dropped, and
				// absent ones become empty strings.
				if(refMap.containsKey(keyArray[i]))
				{
					jobj.put(keyArray[i], refMap.get(keyArray[i]));
				}
				else
				{
					jobj.put(keyArray[i], "");
				}
				
			}
			BridetroUserInfoClass.getInstance().setReferrerData(jobj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e){
			e.printStackTrace();
		}
		
		}

		// Google Analytics를 위한 부분 
		try{
			// Errors, such as a library class missing at runtime, are caught along with exceptions
			// and are only logged.
			new CampaignTrackingReceiver().onReceive(context, intent);
		} catch(Error e) {
			Log.w(TAG,e.getMessage());
		} catch(Exception e) {
			Log.w(TAG,e.getMessage());
		}

		// IGAWorks
		try{
			new IgawReceiver().onReceive(context, intent);
		} catch(Error e) {
			Log.w(TAG,e.getMessage());
		} catch(Exception e) {
			Log.w(TAG,e.getMessage());
		}
	}
}
