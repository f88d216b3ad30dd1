/*
 * Wraps one log file, log.txt under the external cache path, which is read back whole or written
 * either appended or replaced through StorageUtil.
 */
package com.evraren.internal.statisticsLog;

import android.content.Context;

import com.evraren.internal.InternalContext;
import com.evraren.internal.util.HubExternalPath;
import com.evraren.internal.util.StorageUtil;

import java.io.File;

public class BridetroLogCacheClass {
	
	private String mLogCachePath = null;

	BridetroLogCacheClass() {
		Context context = InternalContext.getInstance()
				.getApplicationContext();
		mLogCachePath = HubExternalPath.getCachePath(context) + File.separator + "log.txt";
	}

	public String getLogCache() {
		return StorageUtil.readFile(mLogCachePath);
	}

	/**
	 * With appendable true the text is added to the end of the file; with false it replaces the
	 * contents.
	 */
	public void setLogCache(String log, boolean appendable) {
		StorageUtil.writeFile(mLogCachePath, log, appendable);
	}
}
