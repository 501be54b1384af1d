/*
 * Receives image-loader callbacks and, once a download completes, scales the bitmap to the width
 * and height given at construction and puts it on the fragment's poster image; start, failure and
 * cancellation are ignored.
 */
package com.braratia.mobile.ui.fragments;

import android.graphics.Bitmap;
import android.view.View;

import com.braratia.mobile.utils.BitmapScaleUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class BlurImageListener implements ImageLoadingListener {
    final ViewPageEventFragment fragment;
    private final int bitmapWidth;
    private final int bitmapHeight;

    BlurImageListener(ViewPageEventFragment fragment, int bitmapWidth, int bitmapHeight) {
        this.fragment = fragment;
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
    }

    public void onLoadingStarted(String imageUri, View view) {
    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The poster view and activity are read from the fragment only when loading completes, so
        // the scaled bitmap goes to whatever view the fragment holds at that moment.
        this.fragment.posterImage.setImageBitmap(BitmapScaleUtil.scaleBitmap(this.fragment.getActivity(), loadedImage, this.bitmapWidth, this.bitmapHeight));
    }

    public void onLoadingCancelled(String imageUri, View view) {
    }
}
