/*
 * Measures a folder tree's bytes recursively, formats byte counts for display and deletes trees
 * depth-first.
 */
package com.garlatec.bonglibanapp.action;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of the picture/download folder (appstatic.sdcardpath) for the settings
 * screens.
 */
public class cacheFile {
	/**
	 * Total bytes of all files under file (or of file itself).
	 */
	public static long getFolderSize(File file) {
		// listFiles gives null for a plain file or an unreadable folder, which then counts by its
		// own length.
		File[] files = file.listFiles();
		if (files == null) {
			return file.length();
		}
		long size = 0;
		for (File f : files) {
			size += getFolderSize(f);
		}
		return size;
	}

	/**
	 * Bytes as text with two decimals in the largest fitting unit, e.g. 1536 gives "1.50KB".
	 */
	public static String getFormatSize(double size) {
		String[] units = { "B", "KB", "MB", "GB", "TB" };
		int i = 0;
		// Divides by 1024 until the value is below 1024 or TB is reached; 1536 divides once to
		// 1.5, and sizes past TB stay in TB.
		while (size >= 1024 && i < units.length - 1) {
			size /= 1024;
			i++;
		}
		// new BigDecimal(double) takes the exact binary value, then rounds HALF_UP to two places.
		return new BigDecimal(size).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[i];
	}

	/**
	 * Deletes everything under filePath; the folder itself too when deleteThisPath is true.
	 */
	public void deleteFolderFile(String filePath, boolean deleteThisPath) {
		File file = new File(filePath);
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				// Children are deleted first, since File.delete fails on a folder that is not
				// empty.
				deleteFolderFile(f.getAbsolutePath(), true);
			}
		}
		if (deleteThisPath) {
			file.delete();
		}
	}
}
