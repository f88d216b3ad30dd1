/*
 * Turns a JSON options object into a posted system notification and, afterwards, either a popup or
 * a brief screen wake. show reads the title, content, ticker, images and flags from mOptions. It
 * picks the notification id from the category option, or else from a random value that is not
 * already stored, and increments a per-id counter in shared preferences. It then builds a
 * big-picture, custom-layout or plain notification, depending on the platform level and the
 * options. Vibration, sound and LED are each applied only when both the global setting in
 * BridetroNotiInfoClass and the per-message option are true; after posting, it either starts
 * BridetroPushActivity with the same texts and images or holds a timed wake lock.
 */
package com.evraren.internal.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.evraren.internal.BridetroAppInfoClass;
import com.evraren.internal.util.BridetroLog;
import com.evraren.internal.util.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

/**
 * Builds and posts one notification from JSON options, then either opens BridetroPushActivity as a
 * popup or briefly turns the screen on.
 */
public class BridetroNotification {
		
	private static final String		TAG		= "BridetroNotification"	;
	
	/**
	 * Set in the constructor and read for every setting in show, so it must be non-null before
	 * show is called.
	 */
	private JSONObject				mOptions = null					;	
	private Context					mContext = null					;
	private String					mTitle	 = null					;
	private String					mContent = null					;
	/**
	 * Per-category show count, loaded and incremented in show; it feeds setNumber and the count
	 * text of custom layouts, so getRemoteViews must run after it is set.
	 */
	private int						mCount	 							;

	public BridetroNotification	( Context context, JSONObject options )
	{
		mContext	= context		;
		mOptions	= options		;
	}

	/**
	 * local decides how image and gamelogo are read: true means drawable resource names, false
	 * means file paths for the big picture, which are also handed to the popup to be parsed as
	 * URIs.
	 */
	public void	show ( boolean local )
	{
		BridetroNotiInfoClass			notiInfoClass	= BridetroNotiInfoClass.getInstance() ;
		String						gameClientID	= BridetroAppInfoClass.getInstance().getGameClientId()	;
		
		mTitle						= mOptions.optString("title", null);

		// Falls back to the application label when the options carry no title.
		if ( mTitle == null )
			mTitle					= (String)mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()) ;

		String						ticker			= mOptions.optString("ticker", null) ;		
			mContent				= mOptions.optString("content")				;
			
		if ( ticker == null )
			ticker					= mContent	;

		String						image			= mOptions.optString("image", null) ;
		String						gamelogo		= mOptions.optString("gamelogo", null) ;
			
		boolean						isPopup			= mOptions.optBoolean("isPopup")		;
		boolean						isScreenOff  	= mOptions.optBoolean("isScreenOff")	;
		boolean						isHomeScreen 	= mOptions.optBoolean("isHomeScreen")	;
		boolean						isRunningApp 	= mOptions.optBoolean("isRunningApp")	;
		
		// category is used both as the notification id and as the preference key of its counter;
		// -1 means it was not given.
		int							category	= mOptions.optInt("category", -1) ;
		int							notiType	= mOptions.optInt("notiType", 0)  ;

		// category가 없으면 저장된 notification id와 겹치지 않는 Random값을 사용.
		if ( category < 0 )
		{
			Random	randomGen		= new Random(); //임시로 category값을 넣어주기 위해 Random값생성.
			category				= randomGen.nextInt( 10000 ) ;	// Random값 넣어주기.

			SharedPreferences		prefsNotiID		= mContext.getSharedPreferences(BridetroNotiInfoClass.PUSH_MESSAGE_NOTI_ID, 0);
			// The keys of this preference file are the category ids counted below, so the loop
			// keeps drawing values in 0 to 9999 until it finds one that matches no id already
			// counted.
			HashMap<String, Integer> notiHashMap	= (HashMap<String, Integer>) prefsNotiID.getAll() ;

			if ( !notiHashMap.isEmpty() )
			{
				Set<String>			notiIdKeySet	= notiHashMap.keySet() ;
				
				while ( notiIdKeySet.contains( String.valueOf(category) ) )
				{
					category		= randomGen.nextInt( 10000 ) ;	// Random값 넣어주기.
				}
			}
		}
		
		int							pushId			   = mOptions.optInt("pushId", -1);
		
		BridetroLog.d(TAG, "show : " + mOptions.toString() ); 
		
		NotificationManager			notiManager		= null ;
					
			notiManager		= (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		
		PackageManager				packManager		= mContext.getPackageManager();
		Intent						intent			= packManager.getLaunchIntentForPackage(mContext.getPackageName());
		
		// CLEAR_TOP with SINGLE_TOP brings an existing launch activity to the front instead of
		// stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)	;

		// pushId travels as a String extra here, the same form that runApp in BridetroPushActivity
		// uses.
		if ( pushId >= 0 )
			intent.putExtra("pushId", String.valueOf(pushId))						;
			
		// Request code 0 with FLAG_UPDATE_CURRENT makes all of these notifications share one
		// PendingIntent, whose extras are overwritten by the latest show.
		PendingIntent 					pIntent	= PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT); 
		
			// 같은 id의 이전 notify 삭제
		notiManager.cancel( category );
			
		SharedPreferences 				prefs	= mContext.getSharedPreferences(BridetroNotiInfoClass.PUSH_MESSAGE_NOTI_ID, 0);
		SharedPreferences.Editor 		editor	= null ;			
				
			// One counter per category: the first show of category 7 reads 0 and stores 1, and the
			// next stores 2; commit writes synchronously before the value is used.
			mCount		= prefs.getInt(String.valueOf(category), 0) + 1;
			editor		= prefs.edit()					     	;
						
			editor.putInt(String.valueOf(category), mCount)	 	;
			editor.commit()										;
	
		// bitmap - large icon			
		Bitmap 	icon			=  BitmapFactory.decodeResource(mContext.getResources(),
						Util.getResId(mContext, "app_icon", "drawable"))						;
		
		// Stays 0 unless a local big-picture drawable is found; the popup step checks it to decide
		// whether to pass contentImage.
		int						imageResId		= 0	;
		
		Notification 	noti			= null ;
		
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) //Android 4.1 이상
		{
			NotificationCompat.Builder 	notiBuilder	= null	;
			
			notiBuilder		  = 
				new NotificationCompat.Builder(mContext).setContentTitle(mTitle).setContentText(mContent).
				
				setLargeIcon(icon).setSmallIcon(Util.getResId(mContext, "app_icon", "drawable")).setTicker(ticker).setAutoCancel(true).
				setContentIntent(pIntent).setNumber(mCount).setPriority(Notification.PRIORITY_MAX) ;

				// custom notification
			if ( notiType > 0 && notiType < 6 )
			{				
				// Types 1 to 5 map to the layouts se_notification_1 to se_notification_5; a
				// missing layout gives null, and the standard content is kept.
				RemoteViews		remoteViews		= getRemoteViews(notiType);
				
				if ( remoteViews != null )
				{
					notiBuilder.setContent(remoteViews);						
				}
			}
			
				// image file이 drawable에 존재하는지 확인이 필요함
			if ( image != null && image.length() > 0 )
			{				
				if ( local )
				{
					// A name with no matching drawable gives 0, which falls back to a plain
					// notification without the picture.
					imageResId	= Util.getResId(mContext, image, "drawable")		;
					
					if ( imageResId > 0 )
					{						
						Bitmap 		bmap			= BitmapFactory.decodeResource(mContext.getResources(), imageResId);
						
						noti	= notiBuilder.setStyle(new NotificationCompat.BigPictureStyle().
								bigPicture(bmap).setBigContentTitle(mTitle).setSummaryText(mContent))
							    .build();					
					}
					else {
						
						noti	= notiBuilder.build();
					}

				}
				else {
					
					// A non-local image is a file path decoded from storage.
					Bitmap 		bmap			= BitmapFactory.decodeFile(image);
				
					noti		= notiBuilder.setStyle(new NotificationCompat.BigPictureStyle().
							bigPicture(bmap).setBigContentTitle(mTitle).setSummaryText(mContent))
						    .build();					
				}
			} 
			else 
				noti		= notiBuilder.build();
			
		} 
		else {				
			noti 			= new NotificationCompat.Builder(mContext).setContentTitle(mTitle)
												.setContentText(mContent).setLargeIcon(icon)
				.setSmallIcon(Util.getResId(mContext, "app_icon", "drawable")).setTicker(ticker).setAutoCancel(true)
				.setContentIntent(pIntent).setNumber(mCount).build();
			
				// custom notification
			if ( notiType > 0 && notiType < 6 )
			{				
				RemoteViews		remoteViews		= getRemoteViews(notiType);
				
				if ( remoteViews != null )
				{
					// Below 4.1 the custom layout replaces contentView after build, because the
					// builder chain has already finished.
					noti.contentView		= remoteViews;						
				}
			}
		}
			
		// Each effect needs both the global switch and the per-message option; if either is false,
		// that default stays unset.
		if (notiInfoClass.getPushVibrate() && mOptions.optBoolean("isVibrate", false))
				noti.defaults |= Notification.DEFAULT_VIBRATE;

		if (notiInfoClass.getPushRinging() && mOptions.optBoolean("isRinging", false))
				noti.defaults |= Notification.DEFAULT_SOUND		;

		if (notiInfoClass.getPushLedOn() && mOptions.optBoolean("isLedOn", false))
		{
			BridetroPushLEDConf			bridetroPushLEDConf	= notiInfoClass.getPushLedConf() ;
			
				noti.flags 				|= Notification.FLAG_SHOW_LIGHTS;
				// LED on/off times are in milliseconds as stored by BridetroPushLEDConf.
				noti.ledARGB 			= bridetroPushLEDConf.ledARGB;
				noti.ledOnMS 			= bridetroPushLEDConf.ledOn; 
				noti.ledOffMS 			= bridetroPushLEDConf.ledOff;
		}
		
		// The same id was cancelled above, so this replaces the earlier notification instead of
		// adding another.
		notiManager.notify(category, noti);
		
		// The popup needs both isPopup and a non-empty gamelogo; otherwise the screen-on branch
		// runs instead.
		if ( isPopup 
				&& gamelogo != null && gamelogo.length() > 0	)
		{
			// start PushActivity
			Intent 						pushIntent		= new Intent(mContext, BridetroPushActivity.class);			

			if ( local )
			{
				// Local popups require the logo drawable to exist; if it does not, show returns
				// with the notification posted but with no popup and no wake lock.
				if ( Util.getResId(mContext, gamelogo, "drawable") > 0 )
				{							
						pushIntent.putExtra("titleImage", gamelogo)	;

					// imageResId is set only on the 4.1+ path when the drawable is found, so older
					// platforms never pass a local content image.
					if ( imageResId > 0 )			
						pushIntent.putExtra("contentImage", image)	;

				}
				else	return	;			
			} 
			else {
				
					pushIntent.putExtra("titleImage", gamelogo)	;
				
				pushIntent.putExtra("contentImage", image)	;
			}
			
			pushIntent.putExtra("isLocal", local)			;
			pushIntent.putExtra("title"	, mTitle)					;
			pushIntent.putExtra("content", mContent)				;
				
			pushIntent.putExtra("gameclientId", gameClientID); 
			
			if ( pushId >= 0 )
					pushIntent.putExtra("pushId", pushId)			;
			
			pushIntent.putExtra("isScreenOff", isScreenOff);
			// The key spelling must match exactly what BridetroPushActivity reads.
			pushIntent.putExtra("isHomeSCreen", isHomeScreen);
			pushIntent.putExtra("runningApp", isRunningApp);
			
			pushIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP 
							| Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
	
			// NEW_TASK lets this start from a Context that is not an Activity.
			mContext.startActivity(pushIntent)						;
			
		} else {			
			if ( notiInfoClass.getPushScreenOn() && mOptions.optBoolean("isScreenOn", false) )
			{
				PowerManager					pManager	= null ;
			
					pManager	= (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
			
				PowerManager.WakeLock			wakeLock	= pManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK 
				                    | PowerManager.ACQUIRE_CAUSES_WAKEUP
				                    | PowerManager.ON_AFTER_RELEASE, mContext.getPackageName()) ;
				
					// The timeout releases the lock after 5 seconds; ON_AFTER_RELEASE keeps the
					// screen from turning off immediately after the release.
					wakeLock.acquire(5000L);
			}
		}
	}
	
	private RemoteViews getRemoteViews ( int type )
	{
		RemoteViews			remoteViews	= null ;
		// For example, type 3 resolves the layout se_notification_3; an identifier of 0 means the
		// layout does not exist.
		String				remoteLayout	 = "se_notification_" + type ;
		int						remoteLayoutId	 = mContext.getResources().getIdentifier(remoteLayout, "layout", mContext.getPackageName() ) ;
		
		if ( remoteLayoutId < 1 )
		{
			remoteViews	= null ;
		}
		else {
			
			// The views are found by these id names, so a layout fills its fields only where it
			// uses the same names.
			int						remoteImageId 	 = mContext.getResources().getIdentifier("se_noti_icon", "id", mContext.getPackageName() );
			int						remoteSmallImageId 	 = mContext.getResources().getIdentifier("se_noti_small_icon", "id", mContext.getPackageName() );
			int						remoteTitleId 	 = mContext.getResources().getIdentifier("se_noti_title", "id", mContext.getPackageName() );
			int						remoteContentId 	 = mContext.getResources().getIdentifier("se_noti_content", "id", mContext.getPackageName() );
			int						remoteTimeId 	 = mContext.getResources().getIdentifier("se_noti_time", "id", mContext.getPackageName() );
			int						remoteCountId 	 = mContext.getResources().getIdentifier("se_noti_count", "id", mContext.getPackageName() );
			
			int						appIconResId	= Util.getResId(mContext, "app_icon", "drawable") ;
		
			remoteViews			= new RemoteViews(mContext.getPackageName(), remoteLayoutId ) ;
			
			remoteViews.setImageViewResource(remoteImageId, appIconResId );
			remoteViews.setImageViewResource(remoteSmallImageId, appIconResId );
			remoteViews.setTextViewText(remoteTitleId, mTitle);
			remoteViews.setTextViewText(remoteContentId, mContent);
			remoteViews.setTextViewText(remoteCountId, String.valueOf(mCount));
			
			Calendar 					cal				= Calendar.getInstance();
			// Shows the am/pm marker followed by 12-hour hours and minutes, in the device's
			// default locale.
			SimpleDateFormat 			sdf				= new SimpleDateFormat("a hh:mm");
			
			remoteViews.setTextViewText(remoteTimeId, sdf.format(cal.getTime()));
		}
		
		return remoteViews	;		
	}
}
