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

    BlurImageListener(ViewPageEventFragment paramViewPageEventFragment, int paramInt1, int paramInt2) {
        this.fragment = paramViewPageEventFragment;
        this.bitmapWidth = paramInt1;
        this.bitmapHeight = paramInt2;
    }

    public void onLoadingStarted(String paramString, View paramView) {
    }

    public void onLoadingFailed(String paramString, View paramView, FailReason paramb) {
    }

    public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap) {
        this.fragment.posterImage.setImageBitmap(BitmapScaleUtil.scaleBitmap(this.fragment.getActivity(), paramBitmap, this.bitmapWidth, this.bitmapHeight));
    }

    public void onLoadingCancelled(String paramString, View paramView) {
    }
}
