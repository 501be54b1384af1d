/*
 * Gets one location fix through the Baidu location SDK. The constructor registers this object as
 * the listener and asks for address data in bd09ll coordinates; startLocation starts the client,
 * and the first received location stops it. If that location has a city, the city, address,
 * latitude and longitude go onto DZMRApplication.instance before the optional callback receives
 * the city.
 */
package com.braratia.mobile.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.braratia.mobile.DZMRApplication;

/**
 * 定位当前城市：定位一次，把城市交给回调并保存到 DZMRApplication
 */
public class LocationHelper implements BDLocationListener {

	/**
	 * 城市定位结果的回调
	 */
	public interface CityCallback {
		void onCityReceived(String city);
	}

	private final LocationClient locationClient;
	private final CityCallback callback;

	public LocationHelper(Context context, CityCallback callback) {
		this.callback = callback;
		// The application context keeps the client from holding on to the caller's context, such
		// as an Activity.
		locationClient = new LocationClient(context.getApplicationContext());
		locationClient.registerLocationListener(this);// 注册定位监听
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		locationClient.setLocOption(option);
	}

	/**
	 * 开始定位，结果通过 CityCallback.onCityReceived 返回
	 */
	public void startLocation() {
		locationClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// The client is stopped before the checks, so even a discarded result ends locating;
		// another fix needs another startLocation call.
		locationClient.stop();// 只定位一次
		// Without a city nothing is stored and the callback is not called, so callers get no
		// failure signal.
		if (location == null || location.getCity() == null) {
			return;
		}
		DZMRApplication.instance.city = location.getCity();
		DZMRApplication.instance.locationInfo.setAddress(location.getAddrStr());// 详细地址
		DZMRApplication.instance.locationInfo.setLatitude(location.getLatitude());// 纬度
		DZMRApplication.instance.locationInfo.setLongitude(location.getLongitude());// 经度
		// The callback may be null; the application fields are updated either way.
		if (callback != null) {
			callback.onCityReceived(location.getCity());
		}
	}
}
