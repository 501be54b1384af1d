/*
 * Measures and clears cached data in three places: the offline cache directory from DeviceUtil,
 * the application's own cache directory, and the "resource" SQLite table. getTotalCacheSize sums
 * both folders recursively and formats the total. clearCache empties both folders, keeping the
 * folders themselves, then deletes every table row except the last-city entry.
 */
package com.braratia.mobile.utils;

import android.database.sqlite.SQLiteDatabase;
import android.text.format.Formatter;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.dao.DatabaseOpenHelper;

import java.io.File;

/**
 * 缓存大小和清除缓存：文件缓存目录、应用的缓存目录和 ResourceCache 的本地缓存表
 */
public class CacheUtil {

	/**
	 * 缓存总大小，如“1.25 MB”
	 */
	public static String getTotalCacheSize() {
		// folderSize accepts null, so an offline cache directory that could not be created counts
		// as 0 bytes.
		long size = folderSize(DeviceUtil.getCacheDir()) + folderSize(DZMRApplication.instance.getCacheDir());
		return Formatter.formatFileSize(DZMRApplication.instance, size);
	}

	/**
	 * 清除缓存
	 */
	public static void clearCache() {
		File cacheDir = DeviceUtil.getCacheDir();
		if (cacheDir != null) {
			DeviceUtil.clearFolder(cacheDir);
		}
		DeviceUtil.clearFolder(DZMRApplication.instance.getCacheDir());
		// 清空 ResourceCache 保存的数据，保留上次的城市
		SQLiteDatabase db = new DatabaseOpenHelper(DZMRApplication.instance).getWritableDatabase();
		db.delete("resource", "key <> ?", new String[] { ResourceCache.toCacheKey("local://LAST_CITY") });
		db.close();
	}

	/**
	 * Adds file lengths, recursing into subfolders; a null or unlistable directory contributes 0
	 * because listFiles then returns null.
	 */
	private static long folderSize(File dir) {
		long size = 0;
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				size += file.isDirectory() ? folderSize(file) : file.length();
			}
		}
		return size;
	}
}
