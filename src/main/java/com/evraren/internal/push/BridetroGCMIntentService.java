/*
 * Receives GCM callbacks and turns each data message into a shown notification. onMessage copies
 * the intent extras into a JSONObject. It then either logs a skip, when push is switched off or
 * when the app is running while GameConstants.NOT_NOTIFICATION_IN_PLAYING holds, or it fills the
 * per-message fields. Content and title images are fetched by ImageDownloaderTask, and each
 * listener sets a success flag and a done flag. Whichever path sets the second done flag calls
 * launchPopup, which logs receipt and passes a JSON description to BridetroNotification.
 * onRegistered forwards the registration id to PushMessage.
 */
package com.evraren.internal.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gcm.GCMBaseIntentService;
import com.evraren.internal.DeviceUtils;
import com.evraren.internal.InternalContext;
import com.evraren.internal.statisticsLog.BridetroLogClass;
import com.evraren.internal.util.HubExternalPath;
import com.evraren.internal.util.BridetroLog;
import com.evraren.internal.util.StorageUtil;
import com.evraren.internal.util.Util;
import com.evraren.prebuild.GameConstants;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles GCM callbacks and turns each push message into a BridetroNotification. Per-message state
 * lives in instance fields that the download callbacks read again, so onMessage sets it fresh
 * before any download starts.
 */
public class BridetroGCMIntentService extends GCMBaseIntentService {
	private final static String TAG = "BridetroGCMIntentService";
	/**
	 * These are absolute paths on external storage. setImageFileName sets each one just before its
	 * download, and launchPopup reads it only when the matching success flag is true.
	 */
	private String mContentImageFileName = "";
	private String mTitleImageFileName = "";

	private String mContentImageUrl = null;
	private String mTitleImageUrl = null;

	private Context mContext;
	private boolean mIsScreenOff = false;
	private boolean mIsRunningApp = false;
	private boolean mIsHomeScreen = false;

	/**
	 * Holds a random value from 0 to 9999. It is the sleep in ms before each image request and,
	 * when no push_category is sent, also the notification id.
	 */
	private int mDelayTime;
	private String mTicker;
	private String mTitle;
	private String mContent;
	private String mPopupYN;
	/**
	 * Notification id passed on as "category". It comes from push_category, or else from a random
	 * value that is not already a key in the PUSH_MESSAGE_NOTI_ID preferences.
	 */
	private int mNotiId;

	private boolean mIsRinging = false;
	private boolean mIsVibrate = false;
	private boolean mIsLed = false;
	private boolean mIsScreenOn = false;

	private int mNotiType = 0;
	/**
	 * Taken from ch_push_mgr_id and -1 when absent; a negative id means no statistics are logged
	 * for the message.
	 */
	private int mPushId = -1;

	/**
	 * The success flags decide whether launchPopup adds the image paths. The done flags gate
	 * launchPopup so that it runs once both images are settled.
	 */
	private boolean misSuccessTitleImageDown = false;
	private boolean misSuccessContentImageDown = false;

	private boolean misTitleImageDownDone = false;
	private boolean misContentImageDownDone = false;

	public BridetroGCMIntentService() {
		super(GameConstants.PROJECT_ID);
	}

	public BridetroGCMIntentService(String senderId) {
		super(senderId);
	}

	@Override
	protected void onError(Context context, String errorId) {
		BridetroLog.d(TAG, "onError errorId : " + errorId);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onMessage(Context context, Intent intent) {
		BridetroLog.d(TAG, "onMessage mContext : " + context);
		BridetroLog.d(TAG, "onMessage Intent : " + intent);

		mContext = context;
		// A push can wake the process before the application context is set. BridetroNotiInfoClass
		// reads its preferences through that context, so it is filled in here.
		if (InternalContext.getInstance().getApplicationContext() == null) {
			DeviceUtils.initialize(mContext);
			InternalContext.getInstance().setApplicationContext(mContext);
		}

		Bundle bundle = intent.getExtras();
		String[] KEYSET = bundle.keySet().toArray(new String[0]);

		JSONObject jsonObj = new JSONObject();

		for (int i = 0; i < KEYSET.length; ++i) {
			BridetroLog.d(TAG, "onMessage KEYSET[" + i + "] : " + KEYSET[i]);
			BridetroLog.d(TAG, "onMessage budle.getString[" + i + "] : " + bundle.getString(KEYSET[i]));

			try {
				String key = KEYSET[i];
				// Each extra becomes a JSON entry under the same key, with its value URL-decoded
				// as UTF-8, so "a%20b" or "a+b" becomes "a b". An extra that raises a JSON or
				// encoding error is logged and left out.
				String value = URLDecoder.decode(bundle.getString(KEYSET[i]), "utf-8");
				jsonObj.put(key, value);
			} catch (JSONException e2) {
				e2.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		Random randomGen = new Random();
		mDelayTime = randomGen.nextInt(10000);

		try {
			mPushId = jsonObj.optInt("ch_push_mgr_id", -1);
			// The push-off check comes first, so a disabled push is skipped even while the app is
			// in front. Both skip paths log "push_skip" only for a push id of 0 or more.
			if (!BridetroNotiInfoClass.getInstance().getPushOnOff()) {
				if (mPushId >= 0)
					sendPushSkipStatisticsLog();
				BridetroLog.d(TAG, "push on/off settings is off");
			} else if (Util.isRunningApp(mContext) && GameConstants.NOT_NOTIFICATION_IN_PLAYING) {
				BridetroLog.d(TAG, "running applications");
				if (mPushId >= 0)
					sendPushSkipStatisticsLog();
			} else {
				mNotiType = jsonObj.optInt("notiType", 0);
				mPopupYN = jsonObj.optString("push_popup_yn", "0");
				mContent = jsonObj.optString("alert");
				mTicker = jsonObj.optString("android_ticker", null);
				mTitle = jsonObj.optString("android_title", null);

				if (jsonObj.has("push_category")) {
					// push_category must hold a decimal integer string; for example "3" gives
					// notification id 3.
					mNotiId = Integer.valueOf(jsonObj.getString("push_category"));
				} else {
					// Without a category, the random value is redrawn until it is not a key
					// already stored in PUSH_MESSAGE_NOTI_ID. For example, a draw of 4321 while
					// "4321" is stored is drawn again.
					SharedPreferences pref = mContext.getSharedPreferences(BridetroNotiInfoClass.PUSH_MESSAGE_NOTI_ID, 0);

					HashMap<String, Integer> notiInfo = (HashMap<String, Integer>) pref.getAll();
					if (!notiInfo.isEmpty()) {
						Set<String> notiKeys = notiInfo.keySet();
						while (notiKeys.contains(String.valueOf(mDelayTime))) {
							mDelayTime = randomGen.nextInt(10000);
						}
					}
					mNotiId = mDelayTime;
				}

				mIsRinging = jsonObj.optBoolean("sound", false);
				mIsVibrate = jsonObj.optBoolean("vibrate", false);
				mIsLed = jsonObj.optBoolean("led", false);
				mIsScreenOn = jsonObj.optBoolean("screen_on", false);

				// These three states are passed on to launchPopup and also decide whether images
				// are fetched at all.
				mIsScreenOff = Util.isScreenOff(mContext);
				mIsRunningApp = Util.isRunningApp(mContext);
				mIsHomeScreen = Util.isHomeScreen(mContext);

				// Images are fetched only when the screen is off, the app is running or the home
				// screen shows. Otherwise the notification is built at once, with no images and no
				// popup.
				if (mIsScreenOff || mIsRunningApp || mIsHomeScreen) {
					mContentImageUrl = jsonObj.optString("push_image_url");
					// optString yields "" for a missing key, so a missing or empty URL counts as a
					// finished but failed content download.
					if (mContentImageUrl == null || "".equals(mContentImageUrl)) {
						misSuccessContentImageDown = false;
						misContentImageDownDone = true;
					} else {
						contentImageDownload();
					}

					// The title image is fetched only when push_popup_yn is "1" and a
					// push_popuptitle_image_url is sent.
					if ("1".equals(mPopupYN)) {
						if (jsonObj.has("push_popuptitle_image_url")) {
							mTitleImageUrl = jsonObj.getString("push_popuptitle_image_url");
							titleImageDownload();
						} else {
							misTitleImageDownDone = true;
							misSuccessTitleImageDown = false;
							// If the content download is still running, its listener calls
							// launchPopup instead, so the notification appears after the later of
							// the two settles.
							if (misContentImageDownDone)
								launchPopup();
						}
					} else {
						misTitleImageDownDone = true;
						misSuccessTitleImageDown = false;
						if (misContentImageDownDone)
							launchPopup();
					}
				} else {
					misSuccessContentImageDown = false;
					misContentImageDownDone = true;
					misSuccessTitleImageDown = false;
					misTitleImageDownDone = true;
					mPopupYN = "0";
					launchPopup();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the title-image task. Its listener runs after the file is written or after a non-200
	 * status; it records the result and launches the popup if the content image has already
	 * settled.
	 */
	private void titleImageDownload() {
		ImageDownloaderTask imageDownloader = new ImageDownloaderTask(new ImageDownloadListener() {

			@Override
			public void onFinish(Boolean isDownSuccess) {
				BridetroLog.i(TAG, "titleImageDownload onfinish DownSuccess : " + isDownSuccess);
				misSuccessTitleImageDown = isDownSuccess;
				misTitleImageDownDone = true;
				if (misContentImageDownDone) {
					launchPopup();
				}
			}
		});

		// The file name must be set before execute, because the path is handed to the task as its
		// second parameter.
		setImageFileName(false);
		imageDownloader.execute(new String[] { mTitleImageUrl, mTitleImageFileName });
	}

	/**
	 * Works like titleImageDownload but for the content image; each of the two listeners checks
	 * the other's done flag.
	 */
	private void contentImageDownload() {
		ImageDownloaderTask imageDownloader = new ImageDownloaderTask(new ImageDownloadListener() {

			@Override
			public void onFinish(Boolean isDownSuccess) {
				BridetroLog.i(TAG, "contentImageDownload onfinish DownSuccess : " + isDownSuccess);
				misSuccessContentImageDown = isDownSuccess;
				misContentImageDownDone = true;
				if (misTitleImageDownDone) {
					launchPopup();
				}
			}
		});

		setImageFileName(true);
		imageDownloader.execute(new String[] { mContentImageUrl, mContentImageFileName });
	}

	/**
	 * doInBackground calls this, so implementations run on the task's worker thread and not on the
	 * main thread.
	 */
	interface ImageDownloadListener {
		void onFinish(Boolean isDownSuccess);
	}

	/*
	 * AsyncTask<Params, Progress, Result> Params : to the doInBackground()method Progress : to the onProgressUpdate()method Result : to the onPostExecute()method
	 */
	class ImageDownloaderTask extends AsyncTask<String, String, String> {

		private ImageDownloadListener mImageDownloadTaskListener;

		public ImageDownloaderTask(ImageDownloadListener pCallback) {
			this.mImageDownloadTaskListener = pCallback;
		}

		@Override
		protected String doInBackground(String... param) {
			BridetroLog.d(TAG, "[ImageDownloaderTask] url : " + param[0]);
			BridetroLog.d(TAG, "[ImageDownloaderTask] file : " + param[1]);
			BridetroLog.d(TAG, "[ImageDownloaderTask] delay time : " + mDelayTime);

			AndroidHttpClient httpClient = AndroidHttpClient.newInstance("evraRen");
			FileOutputStream fos = null;
			try {
				// Waits mDelayTime ms, between 0 and 9999, before sending the request. The value
				// is read from the service field when this line runs.
				Thread.sleep(mDelayTime);
				HttpGet getRequest = new HttpGet(param[0]);
				BridetroLog.d(TAG, "[ImageDownloaderTask] getRequest : " + getRequest);
				BridetroLog.d(TAG, "[ImageDownloaderTask] getRequest.getURI : " + getRequest.getURI());

				HttpResponse response = httpClient.execute(getRequest);
				int statusCode = response.getStatusLine().getStatusCode();

				// Any status other than 200 reports failure without reading the body.
				if (statusCode != HttpStatus.SC_OK) {
					BridetroLog.e(TAG, "[ImageDownloaderTask] network Error statusCode : " + statusCode);
					mImageDownloadTaskListener.onFinish(false);
				} else {
					HttpEntity getResponseEntity = response.getEntity();
					if (getResponseEntity != null) {
						File file = new File(param[1]);
						InputStream instream = getResponseEntity.getContent();

						BufferedInputStream bis = new BufferedInputStream(instream);
						ByteArrayBuffer baf = new ByteArrayBuffer(1024);

						// Reads the body one byte at a time into a buffer that starts at 1024
						// bytes and grows. It then writes the whole body to the file in one call,
						// replacing any earlier file of that name.
						int current = 0;
						while ((current = bis.read()) != -1) {
							baf.append((byte) current);
						}

						fos = new FileOutputStream(file);
						fos.write(baf.toByteArray());
						fos.close();
						mImageDownloadTaskListener.onFinish(true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The client and the file stream are closed on every path, including after an
				// exception.
				httpClient.close();
				closeQuietly(fos);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String unused) {
			super.onPostExecute(unused);
		}
	}

	private void setImageFileName(boolean isContentImage) {
		// Images are stored under SDCARD_PATH plus the BRIDETRO folder plus the package name, and
		// that folder is created if it is absent.
		String path = HubExternalPath.SDCARD_PATH + HubExternalPath.FOLDER.BRIDETRO + File.separator + mContext.getPackageName();
		if (!StorageUtil.isExistFolder(path)) {
			StorageUtil.makeFolder(path);
		}

		// Because the names are fixed, each push overwrites the previous content image
		// (pushImage.png) and title image (logo.png).
		if (isContentImage)
			mContentImageFileName = path + File.separator + "pushImage.png";
		else
			mTitleImageFileName = path + File.separator + "logo.png";
	}

	/**
	 * Builds its JSON from the per-message fields that onMessage and the download callbacks have
	 * set.
	 */
	private void launchPopup() {
		BridetroLog.d(TAG, "[launchPopup] notiId : " + mNotiId);
		BridetroLog.d(TAG, "[launchPopup] mPushId : " + mPushId);
		if (mPushId >= 0)
			sendPushRecvStatisticsLog();

		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("title", mTitle);
			jsonObj.put("ticker", mTicker);
			jsonObj.put("content", mContent);
			jsonObj.put("category", mNotiId);
			jsonObj.put("pushId", mPushId);
			// The image and logo keys are added only for successful downloads, so an absent key
			// means no picture.
			if (misSuccessContentImageDown)
				jsonObj.put("image", mContentImageFileName);
			if (misSuccessTitleImageDown)
				jsonObj.put("gamelogo", mTitleImageFileName);

			// "isPopup" is written only when push_popup_yn is "1"; in every other case the key is
			// absent.
			if ("1".equals(mPopupYN))
				jsonObj.put("isPopup", true);
			jsonObj.put("isScreenOff", mIsScreenOff);
			jsonObj.put("isRunningApp", mIsRunningApp);
			jsonObj.put("isHomeScreen", mIsHomeScreen);
			jsonObj.put("notiType", mNotiType);

			jsonObj.put("isRinging", mIsRinging);
			jsonObj.put("isVibrate", mIsVibrate);
			jsonObj.put("isLedOn", mIsLed);
			jsonObj.put("isScreenOn", mIsScreenOn);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		new BridetroNotification(mContext, jsonObj).show(false);
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		BridetroLog.d(TAG, "onRegistered regId : " + regId);
		PushMessage.registerId(context, regId);
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		BridetroLog.d(TAG, "onUnregistered regId : " + regId);
	}

	/**
	 * Closes each non-null argument. It logs an IOException and carries on, so one failure does
	 * not stop the rest from closing.
	 */
	private void closeQuietly(final Closeable... closeables) {
		for (Closeable closeable : closeables) {
			if (closeable == null)
				continue;

			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Records a "push_skip" entry in the log cache, keyed by the push id.
	 */
	private void sendPushSkipStatisticsLog() {
		BridetroLogClass.getInstance().SaveToLogCache("push_skip", String.valueOf(mPushId), null);
	}

	/**
	 * Always logs "push_recv". If the app was running, it also logs "push_open" and clears every
	 * stored push id. Otherwise it stores the receive time in ms under the push id in
	 * PUSH_MESSAGE_PUSH_ID.
	 */
	private void sendPushRecvStatisticsLog() {
		SharedPreferences pref = mContext.getSharedPreferences(BridetroNotiInfoClass.PUSH_MESSAGE_PUSH_ID, 0);
		SharedPreferences.Editor editor = pref.edit();

		BridetroLogClass.getInstance().SaveToLogCache("push_recv", String.valueOf(mPushId), null);
		if (mIsRunningApp) {
			BridetroLogClass.getInstance().SaveToLogCache("push_open", String.valueOf(mPushId), null);
			editor.clear();
			editor.commit();
		} else {
			editor.putLong(String.valueOf(mPushId), System.currentTimeMillis());
			editor.commit();
		}
	}
}
