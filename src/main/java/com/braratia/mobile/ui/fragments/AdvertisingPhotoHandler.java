/*
 * Handler callback for the advert photo view: when a message carries a downloaded File, it shows
 * the photo, hides the progress bar, keeps the file on the fragment and passes it to the
 * fragment's image loader.
 */
package com.braratia.mobile.ui.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;

/**
 * 广告图片加载事件。
 */
class AdvertisingPhotoHandler implements Handler.Callback {

	final AdvertisingPhotoFragment fragment;

	AdvertisingPhotoHandler(AdvertisingPhotoFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 图片文件下载完成后，隐藏进度条并显示图片
	 */
	public boolean handleMessage(Message msg) {
		// Any other payload leaves the views as they are, so the progress bar stays visible.
		if (msg.obj instanceof File) {
			fragment.photoView.setVisibility(View.VISIBLE);
			fragment.progressBar.setVisibility(View.GONE);

			// 保存已下载到本地的文件并显示
			fragment.file = (File) msg.obj;
			fragment.imageLoader.setImageFromFile(fragment.photoView,
					(File) msg.obj);
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
}
