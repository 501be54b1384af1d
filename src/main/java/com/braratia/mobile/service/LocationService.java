/*
 * Runs the Baidu location SDK inside a background service and copies each fix into the
 * application-wide DZMRApplication.instance fields. onCreate builds and starts the client, and the
 * SDK then calls onReceiveLocation again and again. Each call overwrites the shared address, city
 * and coordinate values. An intent with the int extra "restart" set to 1 stops and restarts the
 * client.
 */
package com.braratia.mobile.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.braratia.mobile.DZMRApplication;

public class LocationService extends Service implements BDLocationListener {

	/**
	 * Created lazily by startLocation and then reused, so this service is registered as listener
	 * only once per client.
	 */
	private LocationClient locationClient;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		startLocation();
	}

	/**
	 * 开始定位
	 */
	public void startLocation() {
		if (locationClient == null) {// 若locationClient为空，则新建
			locationClient = new LocationClient(getApplicationContext());
			locationClient.registerLocationListener(this);// 注册定位监听
		}

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(300000);// 设置发起定位请求的间隔时间 300秒

		locationClient.setLocOption(option);

		locationClient.requestLocation();
		locationClient.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the client only if it was created and is still running.
		if (locationClient != null && locationClient.isStarted())
			locationClient.stop();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {// 定位返回的信息都通过此回调函数处理
        // Every field is replaced by the newest fix, so code reading DZMRApplication.instance
        // always sees the latest location rather than a history.
        DZMRApplication.instance.locationInfo.setAddress(location.getAddrStr());// 详细地址
        DZMRApplication.instance.city = location.getCity();// 城市
        DZMRApplication.instance.locationInfo.setDistrict(location.getDistrict());// 区、县
        DZMRApplication.instance.locationInfo.setLatitude(location.getLatitude());// 纬度
        DZMRApplication.instance.locationInfo.setLongitude(location.getLongitude());// 经度
        DZMRApplication.instance.locationInfo.setProvince(location.getProvince());// 省份
        DZMRApplication.instance.locationInfo.setStreet(location.getStreet());// 街道
        DZMRApplication.instance.locationInfo.setStreetNumber(location.getStreetNumber());// 地址编号
	}



	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only an explicit restart value of 1 acts; a null intent, a missing extra or any other
		// value leaves the client as it is.
		if (intent != null && intent.hasExtra("restart")
				&& intent.getIntExtra("restart", 0) == 1) {
			if (locationClient != null) {
				locationClient.stop();
				locationClient.start();
			} else {
				locationClient.start();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
