// Stand-in for the Baidu map SDK's route search: computes a route between the two points itself (straight line, haversine), no network.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class RoutePlanSearch
{
	// 各方式的速度（米/秒）：驾车 30 km/h，公交 15 km/h，步行 4.5 km/h
	private static final double DRIVING_SPEED = 30000.0 / 3600;
	private static final double BUS_SPEED = 15000.0 / 3600;
	private static final double WALKING_SPEED = 4500.0 / 3600;
	// 公交站间距（米）
	private static final double STOP_SPACING = 800;
	private static final double EARTH_RADIUS = 6371000;
	private static final String[] DIRECTIONS = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch()
	{
	}

	public static RoutePlanSearch newInstance()
	{
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener)
	{
		this.listener = listener;
	}

	// 销毁后不再回调
	public void destroy()
	{
		listener = null;
	}

	/**
	 * 驾车：三段，起点出发、继续行驶、到达终点
	 */
	public boolean drivingSearch(DrivingRoutePlanOption option)
	{
		// The route is built here with no request and no network, while the SDK's search asks its
		// server and answers with steps that follow roads.
		LatLng a = locationOf(option.from);
		LatLng b = locationOf(option.to);
		if (a == null || b == null) {
			report(new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, Collections.<DrivingRouteLine>emptyList()));
			return true;
		}
		// The route is always three straight steps, so a 3 km trip gives steps of about 1000 m
		// each.
		LatLng p1 = between(a, b, 1.0 / 3);
		LatLng p2 = between(a, b, 2.0 / 3);
		List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
		double d = distance(a, p1);
		steps.add(new DrivingRouteLine.DrivingStep(a, p1, (int) Math.round(d), seconds(d, DRIVING_SPEED),
				"从起点向" + direction(a, b) + "出发，行驶" + length(d)));
		d = distance(p1, p2);
		steps.add(new DrivingRouteLine.DrivingStep(p1, p2, (int) Math.round(d), seconds(d, DRIVING_SPEED),
				"沿当前道路继续行驶" + length(d)));
		d = distance(p2, b);
		steps.add(new DrivingRouteLine.DrivingStep(p2, b, (int) Math.round(d), seconds(d, DRIVING_SPEED),
				"行驶" + length(d) + "后到达终点"));
		report(new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR,
				Collections.singletonList(new DrivingRouteLine(a, b, steps))));
		return true;
	}

	/**
	 * 步行：三段，起点出发、继续步行、到达终点
	 */
	public boolean walkingSearch(WalkingRoutePlanOption option)
	{
		LatLng a = locationOf(option.from);
		LatLng b = locationOf(option.to);
		if (a == null || b == null) {
			report(new WalkingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, Collections.<WalkingRouteLine>emptyList()));
			return true;
		}
		LatLng p1 = between(a, b, 1.0 / 3);
		LatLng p2 = between(a, b, 2.0 / 3);
		List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
		double d = distance(a, p1);
		steps.add(new WalkingRouteLine.WalkingStep(a, p1, (int) Math.round(d), seconds(d, WALKING_SPEED),
				"从起点向" + direction(a, b) + "步行" + length(d)));
		d = distance(p1, p2);
		steps.add(new WalkingRouteLine.WalkingStep(p1, p2, (int) Math.round(d), seconds(d, WALKING_SPEED),
				"沿当前道路继续步行" + length(d)));
		d = distance(p2, b);
		steps.add(new WalkingRouteLine.WalkingStep(p2, b, (int) Math.round(d), seconds(d, WALKING_SPEED),
				"步行" + length(d) + "后到达终点"));
		report(new WalkingRouteResult(SearchResult.ERRORNO.NO_ERROR,
				Collections.singletonList(new WalkingRouteLine(a, b, steps))));
		return true;
	}

	/**
	 * 公交：步行到上车站（一成路程），乘车（八成），下车步行到终点（一成）
	 */
	public boolean transitSearch(TransitRoutePlanOption option)
	{
		// The option's city is never read here, while the SDK runs its transit search within that
		// city.
		LatLng a = locationOf(option.from);
		LatLng b = locationOf(option.to);
		if (a == null || b == null) {
			report(new TransitRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, Collections.<TransitRouteLine>emptyList()));
			return true;
		}
		LatLng p1 = between(a, b, 0.1);
		LatLng p2 = between(a, b, 0.9);
		List<TransitRouteLine.TransitStep> steps = new ArrayList<TransitRouteLine.TransitStep>();
		double d = distance(a, p1);
		steps.add(new TransitRouteLine.TransitStep(a, p1, (int) Math.round(d), seconds(d, WALKING_SPEED),
				"从起点向" + direction(a, b) + "步行" + length(d) + "到上车站"));
		d = distance(p1, p2);
		long stops = Math.max(1, Math.round(d / STOP_SPACING));
		steps.add(new TransitRouteLine.TransitStep(p1, p2, (int) Math.round(d), seconds(d, BUS_SPEED),
				"乘坐公交车，经过" + stops + "站，行驶" + length(d)));
		d = distance(p2, b);
		steps.add(new TransitRouteLine.TransitStep(p2, b, (int) Math.round(d), seconds(d, WALKING_SPEED),
				"下车后步行" + length(d) + "到达终点"));
		report(new TransitRouteResult(SearchResult.ERRORNO.NO_ERROR,
				Collections.singletonList(new TransitRouteLine(a, b, steps))));
		return true;
	}

	private static LatLng locationOf(PlanNode node)
	{
		return node == null ? null : node.getLocation();
	}

	// 大圆距离（米），haversine 公式
	private static double distance(LatLng a, LatLng b)
	{
		double lat1 = Math.toRadians(a.latitude);
		double lat2 = Math.toRadians(b.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	private static LatLng between(LatLng a, LatLng b, double fraction)
	{
		return new LatLng(a.latitude + (b.latitude - a.latitude) * fraction,
				a.longitude + (b.longitude - a.longitude) * fraction);
	}

	// 起点到终点的方位（八个方向）
	private static String direction(LatLng a, LatLng b)
	{
		double lat1 = Math.toRadians(a.latitude);
		double lat2 = Math.toRadians(b.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double y = Math.sin(dLng) * Math.cos(lat2);
		double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
		double bearing = (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
		return DIRECTIONS[(int) Math.round(bearing / 45) % 8];
	}

	private static String length(double metres)
	{
		if (metres < 1000) {
			return Math.round(metres) + "米";
		}
		return String.format(Locale.US, "%.1f公里", metres / 1000);
	}

	/**
	 * The SDK's search times real roads; this divides straight-line metres by a fixed speed. For
	 * example, 3000 m driving at 30000/3600 m/s gives 360 s.
	 */
	private static int seconds(double metres, double speed)
	{
		return (int) Math.round(metres / speed);
	}

	// 结果在主线程回调，与真实 SDK 一样是异步的
	private void report(SearchResult result)
	{
		handler.post(new ResultReport(this, result));
	}

	private static final class ResultReport implements Runnable
	{
		private final RoutePlanSearch search;
		private final SearchResult result;

		ResultReport(RoutePlanSearch search, SearchResult result)
		{
			this.search = search;
			this.result = result;
		}

		@Override
		public void run()
		{
			OnGetRoutePlanResultListener listener = search.listener;
			if (listener == null) {
				return;
			}
			if (result instanceof DrivingRouteResult) {
				listener.onGetDrivingRouteResult((DrivingRouteResult) result);
			} else if (result instanceof WalkingRouteResult) {
				listener.onGetWalkingRouteResult((WalkingRouteResult) result);
			} else if (result instanceof TransitRouteResult) {
				listener.onGetTransitRouteResult((TransitRouteResult) result);
			}
		}
	}
}
