/*
 * Shows a shop's position on a map. The latitude, longitude and shop name arrive as string extras,
 * are parsed, and are fed to the map as its own-location data in follow mode with a custom marker,
 * so the view centres on the shop. MapView's pause, resume and destroy are forwarded from the
 * activity lifecycle.
 */
package com.braratia.mobile.ui.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.braratia.mobile.R;

public class ShopLocationActivity extends Activity implements View.OnClickListener {
	MapView mapView;
	BaiduMap baiduMap;

	Button backButton;
	TextView titleView;

	private MyLocationConfiguration.LocationMode locationMode;
	BitmapDescriptor markerIcon;
    String shopName;
	private double longitude = 0.0;
	private double latitude = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoplocation);

		titleView = (TextView) findViewById(R.id.bartitle2_tv);

		backButton = (Button) findViewById(R.id.barback2);

		backButton.setOnClickListener(this);
		// All three extras must be present. Otherwise fixed default coordinates are used and
		// shopName stays null, leaving the title empty. parseDouble throws on a non-numeric extra.
		if (getIntent().hasExtra("Latitude") && getIntent().hasExtra("Longitude") && getIntent().hasExtra("shopname")) {
			latitude = Double.parseDouble(getIntent().getStringExtra("Latitude"));
			longitude = Double.parseDouble(getIntent().getStringExtra("Longitude"));
			shopName = getIntent().getStringExtra("shopname");
		}else {
            latitude = 39.915291;
            longitude = 116.403857;
		}
		
		titleView.setText(shopName);
		
		mapView = (MapView) findViewById(R.id.shoplocation_bmapView);
		baiduMap = mapView.getMap();
		showShopLocation();

	}

	/**
	 * 
	 * 方法名称 : showShopLocation<br>
	 * 功能描述 : 商家位置<br>
	 */
	public void showShopLocation() {
		// Zooms to level 14 and uses follow mode so that the view tracks the location data set
		// below.
		baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(14));
		locationMode = MyLocationConfiguration.LocationMode.FOLLOWING;

		markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.popup);
		MyLocationConfiguration configuration = new MyLocationConfiguration(locationMode, true, markerIcon);
		baiduMap.setMyLocationConfigeration(configuration);
		// 设置地图启用
		baiduMap.setMyLocationEnabled(true);
		// 把商家位置数据设置到BaiduMap中
		// 默认半径精度大小
		float radius = 0;
		// 构建 定位数据
		MyLocationData locData = new MyLocationData.Builder().accuracy(radius)
				.latitude(latitude).longitude(longitude).build();
		// The shop's coordinates are supplied as own-location data with accuracy 0, so the custom
		// marker is drawn at the shop.
		baiduMap.setMyLocationData(locData);
	}

	@Override
	protected void onPause() {
		// The map view is paused and resumed with the activity, and destroyed before
		// super.onDestroy.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 关闭 地图
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback2:
			finish();
			break;
		default:
			break;
		}

	}
}
