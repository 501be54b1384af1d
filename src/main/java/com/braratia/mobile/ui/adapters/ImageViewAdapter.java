package com.braratia.mobile.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.braratia.mobile.ui.fragments.AdvertisingPhotoFragment;

import java.util.List;

/**
 *广告页图片适配器
 */
public class ImageViewAdapter extends FragmentStatePagerAdapter {
	List<String> imageUrls;

	public ImageViewAdapter(FragmentManager fm, List<String> imageUrls) {
		super(fm);
		this.imageUrls = imageUrls;
	}

	@Override
	public Fragment getItem(int position) {
		return AdvertisingPhotoFragment.newInstance(position, (imageUrls != null && imageUrls.size() > 0) ? imageUrls.get(position) : "");
	}

	@Override
	public int getCount() {
		return ((imageUrls != null && imageUrls.size() > 0) ? imageUrls.size() : 0);
	}
}
