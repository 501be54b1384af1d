package com.braratia.mobile.utils;

import android.text.format.Formatter;

import com.braratia.mobile.DZMRApplication;

import java.io.File;

/**
 * 缓存大小和清除缓存：文件缓存目录和应用的缓存目录
 */
public class CacheUtil {

	/**
	 * 缓存总大小，如“1.25 MB”
	 */
	public static String getTotalCacheSize() {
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
	}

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
