// Stand-in for the Baidu map SDK: the map's state only (overlays, map status, my-location layer), nothing is drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap
{
	public interface OnMapClickListener
	{
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener
	{
		boolean onMarkerClick(Overlay marker);
	}

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	// 初始状态：北京市中心，12级
	private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);
	private MyLocationConfiguration locationConfiguration;
	private MyLocationData locationData;
	private boolean myLocationEnabled;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;

	BaiduMap()
	{
	}

	public Overlay addOverlay(OverlayOptions options)
	{
		Overlay overlay = new Overlay(this, options);
		overlays.add(overlay);
		return overlay;
	}

	void removeOverlay(Overlay overlay)
	{
		overlays.remove(overlay);
	}

	public List<Overlay> getOverlays()
	{
		return Collections.unmodifiableList(new ArrayList<Overlay>(overlays));
	}

	// 清除所有覆盖物
	public void clear()
	{
		overlays.clear();
	}

	// 不显示信息窗口，无事可做
	public void hideInfoWindow()
	{
	}

	/**
	 * Takes effect at once here, where the SDK's map animates to the new status.
	 */
	public void animateMapStatus(MapStatusUpdate update)
	{
		LatLng target = update.target != null ? update.target : mapStatus.target;
		float zoom = Float.isNaN(update.zoom) ? mapStatus.zoom : update.zoom;
		mapStatus = new MapStatus(target, zoom);
	}

	public MapStatus getMapStatus()
	{
		return mapStatus;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration)
	{
		this.locationConfiguration = configuration;
	}

	public MyLocationConfiguration getLocationConfigeration()
	{
		return locationConfiguration;
	}

	public void setMyLocationEnabled(boolean enabled)
	{
		this.myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled()
	{
		return myLocationEnabled;
	}

	// 跟随模式下地图中心跟随定位点
	public void setMyLocationData(MyLocationData data)
	{
		this.locationData = data;
		if (myLocationEnabled && locationConfiguration != null
				&& locationConfiguration.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING) {
			mapStatus = new MapStatus(new LatLng(data.latitude, data.longitude), mapStatus.zoom);
		}
	}

	public MyLocationData getLocationData()
	{
		return locationData;
	}

	/**
	 * This listener and the marker one are only stored; this stub never calls either, while the
	 * SDK reports taps on the map and its markers.
	 */
	public void setOnMapClickListener(OnMapClickListener listener)
	{
		this.mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener)
	{
		this.markerClickListener = listener;
	}
}
