/*
 * Builds absolute paths for the SDK's files on external storage and creates the folders they need
 * along the way. The directory getters chain together: getAppPath adds /Bridetro/<package name> to
 * the storage root, getCachePath and getIAPCachePath append their folder to that, and
 * getProfileImageCachePath and getProfileImagePath build on the cache folder. Each level returns
 * null when external storage is not mounted, so the null passes straight up. Otherwise each level
 * makes its folder when nothing exists at that path. The screenshot paths are plain string
 * concatenations with no mount check and no folder creation.
 */
package com.evraren.internal.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class HubExternalPath {
	/**
	 * Read once when the class is initialised, so later storage changes do not alter it;
	 * getExternalSdPath decides whether it may be used.
	 */
	public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

	public static class FILE {
		private static final String UKEY_FILE_NAME = "bridetroUHash.txt";
		private static final String TXID_FILE_NAME = "bridetroTHash.txt";
		private static final String PURCHASE_SALES_FILE_NAME = "purchaseSales.txt";
		private static final String MARKETINFO_FILE_NAME = "marketInfo.txt";
		private static final String SCREENSHOT_FILE_NAME = "screenshot.png";
	}

	public static class FOLDER {
		/**
		 * Each folder name starts with a separator so it can be appended directly to a path that
		 * has no trailing separator.
		 */
		private static final String CACHE = File.separator + "cache";
		public static final String BRIDETRO = File.separator + "Bridetro";
		public static final String IAP_CACHE = File.separator + "iap_cache";
		private static final String PROFILE_IMAGE = File.separator + "profile_image";
	}

	public static String getUKeyFileName() {
		return FILE.UKEY_FILE_NAME;
	}

	public static String getTXIDFileName() {
		return FILE.TXID_FILE_NAME;
	}

	public static String getPurchaseSalesLogFileName() {
		return FILE.PURCHASE_SALES_FILE_NAME;
	}

	public static String getMarketInfoLogFileName() {
		return FILE.MARKETINFO_FILE_NAME;
	}
	/**
	 *
	 * @param context
	 * @return External_Storage_Path/Bridetro/<package name>/cache/profile_image
	 */
	public static String getProfileImageCachePath(Context context) {
		String appPath = getCachePath(context);
		if (appPath == null) {
			return null;
		}

		// For storage root /storage/emulated/0 and package com.example.game this gives
		// /storage/emulated/0/Bridetro/com.example.game/cache/profile_image.
		String path = appPath + HubExternalPath.FOLDER.PROFILE_IMAGE;

		if (!StorageUtil.isExistFolder(path))
			StorageUtil.makeFolder(path);

		return path;
	}

	/**
	 *
	 * @return SDCARD/DCIM/Camera/screenshot.png
	 */
	public static String getBackgroundScreenShotFilePath() {
		StringBuilder sb = new StringBuilder();
		sb.append(SDCARD_PATH);
		sb.append(File.separator);
		sb.append("DCIM");
		sb.append(File.separator);
		sb.append("Camera");
		sb.append(File.separator);
		sb.append(HubExternalPath.FILE.SCREENSHOT_FILE_NAME);
		return sb.toString();
	}

	/**
	 *
	 * @return DCIM/Camera/screenshot.png
	 */
	public static String getBackgroundScreenShotRelativePath() {
		StringBuilder sb = new StringBuilder();
		sb.append("DCIM");
		sb.append(File.separator);
		sb.append("Camera");
		sb.append(File.separator);
		sb.append(HubExternalPath.FILE.SCREENSHOT_FILE_NAME);
		return sb.toString();
	}

	/**
	 *
	 * @param context
	 * @param isProfile
	 * @return External_Storage_Path/Bridetro/<package name>/cache/profile_image/profile_img.jpg
	 */
	public static String getProfileImagePath(Context context, boolean isProfile) {

		String path = getProfileImageCachePath(context);
		if (path == null) {
			return null;
		}

		if (!StorageUtil.isExistFolder(path))
			StorageUtil.makeFolder(path);

		if (isProfile) {
			// A profile picture reuses one fixed name, so a new save replaces the previous file;
			// other images get article_ followed by the current millisecond count, giving a new
			// name per millisecond.
			path = path + "/" + "profile_img.jpg";
		} else {
			path = path + "/" + "article_" + System.currentTimeMillis() + ".jpg";
		}

		return path;
	}

	public static String getExternalSdPath() {
		String exSdPath = null;

		// Returns null unless the storage state is MEDIA_MOUNTED, which makes every folder getter
		// that depends on it return null too.
		if (StorageUtil.isAvailableSdcard()) {
			exSdPath = SDCARD_PATH;
		}

		return exSdPath;
	}
	/**
	 *
	 * @param context
	 * @return External_Storage_Path/Bridetro/<package name>/cache
	 */
	public static String getCachePath(Context context) {
		String appPath = getAppPath(context);
		if (appPath == null) {
			return null;
		}

		String path = appPath + HubExternalPath.FOLDER.CACHE;
		if (!StorageUtil.isExistFolder(path))
			StorageUtil.makeFolder(path);

		return path;
	}

	/**
	 *
	 * @param context
	 * @return External_Storage_Path/Bridetro/<package name>/iap_cache
	 */
	public static String getIAPCachePath(Context context) {
		String appPath = getAppPath(context);
		if (appPath == null) {
			return null;
		}

		String path = appPath + HubExternalPath.FOLDER.IAP_CACHE;
		if (!StorageUtil.isExistFolder(path))
			StorageUtil.makeFolder(path);

		return path;
	}

	/**
	 *
	 * @param context
	 * @return External_Storage_Path/Bridetro/<package name>
	 */
	private static String getAppPath(Context context) {
		String exSdPath = getExternalSdPath();
		if (exSdPath == null) {
			return null;
		}

		String path = exSdPath + HubExternalPath.FOLDER.BRIDETRO + File.separator + context.getPackageName();
		if (!StorageUtil.isExistFolder(path))
			StorageUtil.makeFolder(path);

		return path;
	}
}
