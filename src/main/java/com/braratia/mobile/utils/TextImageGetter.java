/*
 * Supplies drawables for img tags while Html parses text. Each source goes to
 * HttpRequestQueue.getFile together with a Bundle holding the TextView id and the full HTML, and
 * the request is tagged TYPE_OTHER. ImageMessageHandler's TYPE_OTHER case then calls
 * setHtmlTextWithImage with that id and HTML. If getFile returns null, no drawable is shown for
 * now.
 */
package com.braratia.mobile.utils;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;

import java.io.File;

/**
 * HTML 文本中的图片：已缓存的直接显示，未缓存的先下载，下载完成后由 ImageMessageHandler 重新显示
 */
class TextImageGetter implements Html.ImageGetter {

	/** Bundle 中保存 HTML 原文的键 */
	static final String KEY_HTML = "Html";

	final ViewImageLoader loader;
	private final int fieldId;
	private final String html;

	TextImageGetter(ViewImageLoader loader, int fieldId, String html) {
		this.loader = loader;
		this.fieldId = fieldId;
		this.html = html;
	}

	@Override
	public Drawable getDrawable(String source) {
		Bundle data = new Bundle();
		data.putInt(ViewImageLoader.KEY_TEXT_VIEW_ID, fieldId);
		data.putString(KEY_HTML, html);
		File file = HttpRequestQueue.getFile(source, loader.handler, ViewImageLoader.TYPE_OTHER, data);
		// A null file gives a null drawable, so Html renders no image for this tag yet.
		if (file == null) {
			return null;
		}
		return FileImageGetter.createDrawable(file);
	}
}
