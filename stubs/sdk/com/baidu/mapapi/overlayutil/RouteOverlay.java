// Stand-in for the Baidu map SDK's overlayutil: what the three route overlays share (a line through the route, start and terminal markers).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay extends OverlayManager
{
	private RouteLine<?> route;

	RouteOverlay(BaiduMap baiduMap)
	{
		super(baiduMap);
	}

	void setRoute(RouteLine<?> route)
	{
		this.route = route;
	}

	// 起点图标，为空则不画起点
	public BitmapDescriptor getStartMarker()
	{
		return null;
	}

	// 终点图标，为空则不画终点
	public BitmapDescriptor getTerminalMarker()
	{
		return null;
	}

	/**
	 * Gives one line through the start and each step's exit, with end markers only if a subclass
	 * supplies icons. The SDK's route overlays draw default end icons and also mark each step.
	 */
	@Override
	public final List<OverlayOptions> getOverlayOptions()
	{
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (route == null) {
			return options;
		}
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(route.getStarting());
		for (RouteStep step : route.getAllStep()) {
			points.add(step.getExit());
		}
		options.add(new PolylineOptions().points(points));
		BitmapDescriptor start = getStartMarker();
		if (start != null) {
			options.add(new MarkerOptions().position(route.getStarting()).icon(start));
		}
		BitmapDescriptor terminal = getTerminalMarker();
		if (terminal != null) {
			options.add(new MarkerOptions().position(route.getTerminal()).icon(terminal));
		}
		return options;
	}
}
