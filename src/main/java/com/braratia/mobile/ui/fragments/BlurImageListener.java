package com.braratia.mobile.ui.fragments;

import android.graphics.Bitmap;
import android.view.View;

import com.braratia.mobile.utils.BitmapUtils;
import com.nostra13.universalimageloader.core.a.b;
import com.nostra13.universalimageloader.core.a.d;

class BlurImageListener implements d {
    final ViewPageEventFragment fragment;
    private final int bitmapWidth;
    private final int bitmapHeight;

    BlurImageListener(ViewPageEventFragment paramViewPageEventFragment, int paramInt1, int paramInt2) {
        this.fragment = paramViewPageEventFragment;
        this.bitmapWidth = paramInt1;
        this.bitmapHeight = paramInt2;
    }

    public void a(String paramString, View paramView) {
    }

    public void a(String paramString, View paramView, b paramb) {
    }

    public void a(String paramString, View paramView, Bitmap paramBitmap) {
        this.fragment.posterImage.setImageBitmap(BitmapUtils.scaleBitmap(this.fragment.getActivity(), paramBitmap, this.bitmapWidth, this.bitmapHeight));
    }

    public void b(String paramString, View paramView) {
    }
}
