/*
 * Small java.io.File helpers used by the path code: folder checks and creation, whole-file text
 * writes and reads, recursive delete and a mount check. Failures are not thrown; they come back as
 * false, null or the text read before the error.
 */
package com.evraren.internal.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class StorageUtil {
	private static final String TAG = StorageUtil.class.getName();

	public static boolean makeFolder(String path) {
		File dir = new File(path);
		// False also covers a directory that already exists, so false alone does not mean the
		// folder is missing; mkdirs also creates absent parents.
		if (dir.exists() && dir.isDirectory()) {
			return false;
		} else {
			return dir.mkdirs();
		}
	}

	public static boolean isExistFolder(String path) {
		// True for any existing entry, including a plain file with that name.
		return new File(path).exists();
	}

	public static boolean writeFile(String path, String content, boolean appendable) {
		BufferedWriter writer = null;
		boolean isSuccess = false;
		try {
			File file = new File(path);
			// An existing read-only file fails at once; a missing file is created by the
			// FileWriter, and appendable false truncates an existing one first.
			if (file.exists() && !file.canWrite()) {
				return false;
			}
			writer = new BufferedWriter(new FileWriter(file, appendable));
			writer.write(content);
			writer.flush();
			isSuccess = true;
		} catch (Exception e) {
			BridetroLog.e(TAG, e.getMessage(), e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					BridetroLog.e(TAG, e.getMessage(), e);
					// A failing close also reports the write as unsuccessful.
					isSuccess = false;
				}
			}
		}
		return isSuccess;
	}

	public static String readFile(String path) {
		// Null means storage is unmounted or the file is absent; an empty string means the file
		// exists but yielded no text.
		if (isAvailableSdcard() == false) {
			return null;
		}
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}

		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder();
		try {
			reader = new BufferedReader(new FileReader(path));
			// read as written, line separators included
			char[] buffer = new char[1024];
			int count = 0;
			while ((count = reader.read(buffer)) != -1) {
				sb.append(buffer, 0, count);
			}
			reader.close();
			// Cleared so the finally block does not close the reader a second time.
			reader = null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	public static boolean deleteFile(String filepath) {
		if (filepath == null) {
			return false;
		}

		File file = new File(filepath);
		if (file.exists() == false) {
			return false;
		}

		if (file.isDirectory()) {
			File[] files = file.listFiles();
			// listFiles gives null if the directory cannot be listed; then only the final delete
			// is tried.
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						// Subfolders are emptied first because File.delete removes only empty
						// directories; the returned value reflects only the outer delete.
						deleteFile(files[i].getAbsolutePath());
					}
					files[i].delete();
				}
			}
		}
		return file.delete();
	}

	public static boolean isAvailableSdcard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}



}
