/*
 * Resolves storage locations. The storage root is chosen from the application context when there
 * is one; the offline cache directory comes from AppConfig and is created on demand. clearFolder
 * empties a folder recursively and keeps the folder itself.
 */
package com.braratia.mobile.utils;

import android.os.Environment;

import com.braratia.mobile.DZMRApplication;

import java.io.File;

/**
 * 设备存储目录
 */
public class DeviceUtil {

	/**
	 * 应用存储的根目录（以“/”结尾）：应用的外部文件目录，没有外部存储时用内部文件目录
	 */
	public static String getStorageRoot() {
		File root;
		if (DZMRApplication.instance != null) {
			root = DZMRApplication.instance.getExternalFilesDir(null);
			if (root == null) {
				root = DZMRApplication.instance.getFilesDir();
			}
		} else {
			// Without the application instance, the root falls back to a "dzmr" folder under
			// shared external storage.
			root = new File(Environment.getExternalStorageDirectory(), "dzmr");
		}
		// The trailing separator lets callers append file names directly.
		return root.getAbsolutePath() + File.separator;
	}

	/**
	 * 文件缓存目录（离线缓存目录），不存在时创建；创建不了时返回 null
	 */
	public static File getCacheDir() {
		File dir = new File(AppConfig.OFFLINE_CACHE_DIR);
		// Returns null only when the directory is missing and mkdirs fails.
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return dir;
	}

	/**
	 * 下载文件（新版本安装包）存放的目录：下载经由文件缓存，即离线缓存目录
	 */
	public static String getDownloadPath() {
		return AppConfig.OFFLINE_CACHE_DIR;
	}

	/**
	 * 删除目录下的所有文件和子目录，目录本身保留
	 */
	public static void clearFolder(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Subfolders are emptied first because File.delete removes a directory only when
				// it is empty.
				clearFolder(file);
			}
			file.delete();
		}
	}
}
