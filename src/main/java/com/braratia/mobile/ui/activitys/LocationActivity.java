/*
 * Shows the device's position on a Baidu map. onCreate sets up the map's my-location layer and
 * starts a LocationClient. Each fix delivered to the inner LocationListener moves the location
 * dot, stores the coordinates and address, and draws the address as text just below the point.
 * Only the first fix recentres the map. onDestroy stops the client and nulls mapView, and the
 * listener checks mapView so that fixes arriving afterwards are dropped.
 */
package com.braratia.mobile.ui.activitys;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.braratia.mobile.R;

public class LocationActivity extends Activity {
    /**
     * Zoom is applied once in onCreate; the first-fix recentring below changes only the centre, so
     * this zoom is kept.
     */
    private static float ZOOM_LEVEL = 19.0f;
    MapView mapView;
    BaiduMap baiduMap;
    TextView titleView;
    Button backButton;
    BitmapDescriptor markerIcon;
    LocationClient locationClient;
    double latitude, longitude, accuracy;
    float direction;
    public LocationListener locationListener = new LocationListener();
    private LocationMode locationMode;
    private String address = "";
    // 是否第一次定位
    boolean firstFix = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location);
        titleView = (TextView) findViewById(R.id.bartitle2_tv);
        titleView.setText("当前位置");
        backButton = (Button) findViewById(R.id.barback2);
        backButton.setOnClickListener(new LocationCloseListener(this));

        // 地图初始化
        locationMode = LocationMode.NORMAL;
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.popup);
        // markerIcon is drawn for the my-location layer that setMyLocationData feeds in the
        // listener.
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(locationMode, true, markerIcon));
        baiduMap.setMyLocationEnabled(true);
        MapStatusUpdate status = MapStatusUpdateFactory.zoomTo(ZOOM_LEVEL);
        baiduMap.animateMapStatus(status);

        // 定位初始化
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Fixes are requested in bd09ll, Baidu's own coordinate type, so they can be placed on the
        // map as they are.
        option.setCoorType("bd09ll");
        option.setAddrType("all");// 返回的定位结果包含地址信息，地图上才有地址文字
        locationClient.setLocOption(option);
        // Fixes reach locationListener after this call, which relies on mapView and baiduMap
        // already being set above.
        locationClient.start();
    }

    @Override
    protected void onPause() {
        // The MapView is passed the same pause and resume calls as the activity.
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
        // The client is stopped first, and mapView is nulled below, so the listener's null check
        // covers any fix that still arrives.
        locationClient.stop();
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    /**
     * 实现百度地图本地定位监听器
     */
    public class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mapView == null) {
                return;
            }

            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder().accuracy(0)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction((int) direction).latitude(location.getLatitude()).longitude(location.getLongitude())
                    .build();
            // 设置定位数据
            baiduMap.setMyLocationData(locData);

            accuracy = location.getRadius();
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // If the city is null, string concatenation gives text that starts with "null", and
            // the check below uses that to skip the label.
            address = location.getCity() + location.getDistrict() + location.getStreet();

            // 首次定位
            if (firstFix) {
                // Cleared on the first fix, so only that fix animates the map to the user's
                // position.
                firstFix = false;
                MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location
                        .getLongitude()));
                baiduMap.animateMapStatus(status);
            }

            if (!address.startsWith("null")) {
                // The label goes 0.00008 degrees south of the fix, so it sits below the marker;
                // for example latitude 30.00000 places it at 29.99992.
                LatLng llPosition = new LatLng(latitude - 0.00008d, longitude);
                TextOptions textOption = new TextOptions();
                textOption.fontSize(30).fontColor(Color.rgb(242, 144, 28)).text(address).rotate(0).position(llPosition);
                baiduMap.addOverlay(textOption);
            }
        }

        public void handleLocation(BDLocation location) {

        }
    }
}
