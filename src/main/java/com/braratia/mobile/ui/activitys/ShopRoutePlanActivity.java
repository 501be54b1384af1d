/*
 * Shows a driving, transit or walking route from the device's current position to a shop whose
 * coordinates and name arrive as intent extras. onCreate starts a location client whose listener
 * stores each fix and sends a driving search from it. The right title-bar button opens a popup
 * offering the three modes, and SearchButtonProcess clears the map and sends the chosen search
 * from the last stored fix. The route result callbacks keep the first returned route in
 * currentRoute and draw it as an overlay. showDetail turns that route's steps into numbered lines
 * for DetailRouteActivity, while onCityReceived stores the city that transit searches need.
 */
package com.braratia.mobile.ui.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.utils.DensityUtil;
import com.braratia.mobile.utils.LocationHelper;
import com.braratia.mobile.utils.ResourceCache;

import java.util.ArrayList;

/**
 * 店铺路线规划：驾车、公交、步行路线
 */

@SuppressLint("InflateParams")
public class ShopRoutePlanActivity extends Activity implements  View.OnClickListener, BaiduMap.OnMapClickListener,
		OnGetRoutePlanResultListener, LocationHelper.CityCallback{
	/**
	 * Key under which onCityReceived persists the last received city in the ResourceCache store.
	 */
	private static final String lastCityKey = "LAST_CITY";
	public LocationHelper locationHelper;
	/**
	 * Overlay of the latest successful route result; it is also installed as the map's marker
	 * click listener.
	 */
	OverlayManager overlay=null;
	/**
	 * Read by the three overlay subclasses; while false, as initialised, they supply no start or
	 * end icon.
	 */
	boolean showMarkers = false;
	MapView mapView = null;    // 地图View
	BaiduMap baiduMap = null;
	/**
	 * Created in onCreate and released in onDestroy; every mode's result comes back to this
	 * activity's onGet...RouteResult methods.
	 */
	RoutePlanSearch routeSearch = null;    // 搜索模块
	
	/**
	 * Last position from the location listener; stays 0.0 until the first fix, and
	 * SearchButtonProcess uses whatever value is held.
	 */
	double myLatitude;
	double myLongitude;
	/**
	 * Shop position from the intent extras; stays 0.0 if the shopname extra is missing.
	 */
	double shopLatitude;
	double shopLongitude;
	String shopName;
	
	Button backButton,okButton;
	TextView titleView;
	PlanNode startNode;
	PlanNode endNode;
	/**
	 * Route of the last successful search, or null while a new search is pending or none has
	 * succeeded; showDetail checks this before reading steps.
	 */
	private RouteLine<?> currentRoute = null;
	
	String city = "";
	LocationClient locationClient;
	private ResourceCache preferenceStore;
	
	/**
	 * Creates a new LocationClient on each call, registers the listener that triggers driving
	 * searches, and asks for GPS-assisted fixes in bd09ll latitude/longitude, matching the LatLng
	 * values built from them.
	 */
	public void startLocating() {
		LocationListener locationListener = new LocationListener();
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener); //注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		locationClient.setLocOption(option);
		locationClient.start();
	}

	/**
	 * 定位结果回调，获取当前位置后发起驾车路线搜索
	 *
	 */
	public class LocationListener implements BDLocationListener {
		/**
		 * Each non-null fix overwrites the stored position and sends a new driving search from it
		 * to the shop, answered in onGetDrivingRouteResult; a null location keeps the previous
		 * position.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {

			if(location!=null) {
				myLatitude = location.getLatitude();
				myLongitude = location.getLongitude();
				LatLng pt1 = new LatLng(myLatitude, myLongitude);
				LatLng pt2 = new LatLng(shopLatitude, shopLongitude);

				PlanNode stNode = PlanNode.withLocation(pt1);
				PlanNode enNode = PlanNode.withLocation(pt2);
				routeSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
			}
		}
		public void handleLocation(BDLocation location) {

		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoprouteplan);

        backButton = (Button) findViewById(R.id.barback2);
        okButton = (Button) findViewById(R.id.barOk2);
        okButton.setBackgroundResource(R.drawable.routeplan_detail);
        titleView = (TextView) findViewById(R.id.bartitle2_tv);
        // On a new instance locationClient is still null, so startLocating() creates and starts
        // it.
        if (locationClient != null && !locationClient.isStarted()) {
            locationClient.start();
        } else {
            startLocating();
        }
        preferenceStore = new ResourceCache(this, null);
        // This activity is passed as the CityCallback, whose onCityReceived saves the city through
        // preferenceStore.
        locationHelper = new LocationHelper(this, this);
        // When shopname is present, Latitude and Longitude must be numeric strings or parseDouble
        // throws; without it the coordinates stay 0.0 and the title is set to null.
        if(getIntent().hasExtra("shopname")){
        	shopLatitude= Double.parseDouble(getIntent().getStringExtra("Latitude"));
        	shopLongitude = Double.parseDouble(getIntent().getStringExtra("Longitude"));
        	shopName = getIntent().getStringExtra("shopname");
        }
        titleView.setText(shopName);
        
        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
	
        
        // 初始化地图
        mapView = (MapView) findViewById(R.id.shoprouteplan_bmapView);
        baiduMap = mapView.getMap();
        
	    // 地图点击事件处理
        baiduMap.setOnMapClickListener(this);
		// 初始化搜索模块，注册事件监听
		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(this);
		Toast.makeText(this, "默认为驾车的路线", Toast.LENGTH_SHORT).show();
    }
	
	/**
	 * Numbers steps from 1 in route order, e.g. the third step becomes "3." plus its instruction;
	 * the title follows the type of the last recognised step, and an empty step list sends an
	 * empty list and title.
	 */
	public void showDetail(View v) {
		ArrayList<String> listData = new ArrayList<String>();
		String title = "";
		if(currentRoute==null)
		{
			Toast.makeText(this, "线路没有加载完，稍后", Toast.LENGTH_SHORT).show();
			return;
		}
		for (int i = 0; i < currentRoute.getAllStep().size(); i++) {
			Object step = currentRoute.getAllStep().get(i);
			if (step instanceof DrivingRouteLine.DrivingStep) {

				listData.add((i + 1) + "." + ((DrivingRouteLine.DrivingStep) step).getInstructions());
				title = "驾车路线";
			} else if (step instanceof WalkingRouteLine.WalkingStep) {
				listData.add((i + 1) + "." + ((WalkingRouteLine.WalkingStep) step).getInstructions());
				title = "步行路线";
			} else if (step instanceof TransitRouteLine.TransitStep) {
				title = "公交路线";
				listData.add((i + 1) + "." + ((TransitRouteLine.TransitStep) step).getInstructions());
			}
		}
		Intent intent = new Intent(this, DetailRouteActivity.class);
		intent.putStringArrayListExtra("route",listData);
		intent.putExtra("method",title);
		startActivity(intent);
	}

	// 按所选方式发起路线规划搜索
	public void SearchButtonProcess(View vv) {
		// Clearing currentRoute makes showDetail refuse while this search is pending, and clearing
		// the map removes the previous overlay before the new one is drawn.
		currentRoute = null;
		baiduMap.clear();
		LatLng pt1 = new LatLng(myLatitude,myLongitude);
		LatLng pt2 = new LatLng(shopLatitude,shopLongitude);

		startNode= PlanNode.withLocation(pt1);
		endNode = PlanNode.withLocation(pt2);

		// These ids belong to the three mode buttons wired in showPopupWindow.
		if(vv.getId() == R.id.jiache){
			routeSearch.drivingSearch(new DrivingRoutePlanOption().from(startNode).to(endNode));
		}else if(vv.getId() == R.id.gongjiao){
			// startLocation() only begins a city lookup; the transit search below is sent at once
			// with the city held now, and a later onCityReceived updates it for following
			// searches.
			if("".equals(DZMRApplication.instance.city)){
				locationHelper.startLocation();
			}
			routeSearch.transitSearch(new TransitRoutePlanOption().city(DZMRApplication.instance.city).from(startNode).to(endNode));
		}else if(vv.getId() == R.id.buxing){
			routeSearch.walkingSearch(new WalkingRoutePlanOption().from(startNode).to(endNode));
		}
	}
	
	/**
	 * Keeps the city in three places: this activity, the application instance read by transit
	 * searches, and the persistent store under lastCityKey.
	 */
	@Override
	public void onCityReceived(String cityName) {
		this.city = cityName;
		DZMRApplication.instance.city = cityName;
		if (preferenceStore!=null) {
			preferenceStore.putLocalValue(lastCityKey, city);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/*
	 * 步行路线结果回调
	 * @param result 步行路线结果
	 */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// A null result or any error code shows a toast and leaves currentRoute unchanged.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Only the first route line is used, both for showDetail and for the overlay;
			// zoomToSpan then fits the whole route in view.
			currentRoute = result.getRouteLines().get(0);
			WalkingOverlay overlay = new WalkingOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			this.overlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();

		}
	}

	/*
	 * 公交换乘路线结果回调
	 * @param result 公交换乘路线结果
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// Same flow as the walking result: failure shows a toast, success keeps and draws the
		// first route line.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			currentRoute = result.getRouteLines().get(0);
			TransitOverlay overlay = new TransitOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			this.overlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();

		}
	}
	
	/*
	 * 驾车路线结果回调
	 * @param result 驾车路线结果
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Also receives the searches sent by the location listener, so each new fix replaces
		// currentRoute with a fresh driving route.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			currentRoute = result.getRouteLines().get(0);
			DrivingRouteOverlay overlay = new DrivingOverlay(baiduMap);
			this.overlay = overlay;
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	/**
	 * 定制RouteOverly
	 */
	private class DrivingOverlay extends DrivingRouteOverlay {

		public DrivingOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		/**
		 * Returns the start icon only while showMarkers is true; otherwise null, giving no custom
		 * icon, and getTerminalMarker follows the same rule.
		 */
		@Override
		public BitmapDescriptor getStartMarker() {
			if (showMarkers) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (showMarkers) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}

	/**
	 * Walking counterpart of DrivingOverlay, with the same showMarkers rule for start and end
	 * icons.
	 */
	private class WalkingOverlay extends WalkingRouteOverlay {

		public WalkingOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (showMarkers) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (showMarkers) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}

	/**
	 * Transit counterpart of DrivingOverlay, with the same showMarkers rule.
	 */
	private class TransitOverlay extends TransitRouteOverlay {

		public TransitOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (showMarkers) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (showMarkers) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}
	/**
	 * Any tap on the map closes an open info window.
	 */
	@Override
	public void onMapClick(LatLng point) {
		baiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

    /**
     * The MapView is told of each pause and resume, as the map SDK expects.
     */
    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }
    /**
     * Releases the search module and the map view, and stops the location client if it is running,
     * before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
		routeSearch.destroy();  
        mapView.onDestroy();
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
        super.onDestroy();
    }


    /**
     * The back button closes the screen; the right bar button opens the route-mode popup anchored
     * below it.
     */
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback2:
			finish();
			break;
		case R.id.barOk2:
			showPopupWindow(v);
			break;
		default:
			break;
		}

	}

    /**
     * Builds a new popup on every call; each mode button gets its own
     * ShopRoutePlanSearchClickListener holding this activity and the popup.
     */
    public void showPopupWindow(View anchor) {
        PopupWindow popupWindow = new PopupWindow(ShopRoutePlanActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupWindowView = inflater.inflate(R.layout.popupwindow, null);
        View jiacheBtn = popupWindowView.findViewById(R.id.jiache);
        jiacheBtn.setOnClickListener(new ShopRoutePlanSearchClickListener(this, popupWindow));
        View gongjiaoBtn = popupWindowView.findViewById(R.id.gongjiao);
        gongjiaoBtn.setOnClickListener(new ShopRoutePlanSearchClickListener(this, popupWindow));
        View buxingBtn = popupWindowView.findViewById(R.id.buxing);
        buxingBtn.setOnClickListener(new ShopRoutePlanSearchClickListener(this, popupWindow));
        popupWindow.setContentView(popupWindowView);
        popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置此参数获得焦点，否则无法点击
        popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        ColorDrawable cd = new ColorDrawable(Color.parseColor("#000000"));
		popupWindow.setBackgroundDrawable(cd);
		// popupWindow在哪个控件的位置显示
		// 使用10dp适配不同分辨率
		popupWindow.showAsDropDown(anchor, 0, DensityUtil.dipToPx(this, 10.0F));
    }

}
