/*
 * Supplies Html image drawables from one already-downloaded file. getDrawable ignores the source
 * URL, so every img in the HTML shows that same file.
 */
package com.braratia.mobile.utils;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.File;

/**
 * HTML 文本中的图片取自一个已下载的文件
 */
class FileImageGetter implements Html.ImageGetter {

	final ViewImageLoader loader;
	private final File file;

	FileImageGetter(ViewImageLoader loader, File file) {
		this.loader = loader;
		this.file = file;
	}

	@Override
	public Drawable getDrawable(String source) {
		return createDrawable(file);
	}

	/**
	 * 文件解码为 Drawable，按图片原始大小显示；解码不了时返回 null
	 */
	static Drawable createDrawable(File file) {
		Drawable drawable = Drawable.createFromPath(file.getAbsolutePath());
		if (drawable != null) {
			// A drawable's bounds start empty and it draws nothing until they are set. Using the
			// intrinsic size shows the image unscaled.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
		return drawable;
	}
}
