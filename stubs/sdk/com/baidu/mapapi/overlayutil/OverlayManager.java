// Stand-in for the Baidu map SDK's overlayutil: a group of overlays added to and removed from a BaiduMap together.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener
{
	// 缩放级别范围
	private static final float MIN_ZOOM = 3f;
	private static final float MAX_ZOOM = 21f;

	private final BaiduMap baiduMap;
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap)
	{
		this.baiduMap = baiduMap;
	}

	// 本组要添加的覆盖物
	public abstract List<OverlayOptions> getOverlayOptions();

	public final void addToMap()
	{
		removeFromMap();
		for (OverlayOptions options : getOverlayOptions()) {
			overlays.add(baiduMap.addOverlay(options));
		}
	}

	public final void removeFromMap()
	{
		for (Overlay overlay : overlays) {
			overlay.remove();
		}
		overlays.clear();
	}

	/**
	 * 把地图中心移到本组覆盖物的中心，级别调到能看到全部覆盖物
	 */
	public void zoomToSpan()
	{
		List<LatLng> points = new ArrayList<LatLng>();
		for (Overlay overlay : overlays) {
			OverlayOptions options = overlay.getOptions();
			if (options instanceof MarkerOptions) {
				points.add(((MarkerOptions) options).getPosition());
			} else if (options instanceof PolylineOptions) {
				points.addAll(((PolylineOptions) options).getPoints());
			}
		}
		if (points.isEmpty()) {
			return;
		}
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		for (LatLng point : points) {
			minLat = Math.min(minLat, point.latitude);
			maxLat = Math.max(maxLat, point.latitude);
			minLng = Math.min(minLng, point.longitude);
			maxLng = Math.max(maxLng, point.longitude);
		}
		LatLng centre = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
		// The zoom level comes from a fixed rule on the span, while the SDK fits the bounds to the
		// view's size. For example, a 0.5° span gives floor(log2 1440) = 10.
		double span = Math.max(maxLat - minLat, maxLng - minLng);
		// 每升一级，可见范围减半；一屏约 720 度除以 2 的级别次方
		float zoom = span <= 0 ? MAX_ZOOM : (float) Math.floor(Math.log(720 / span) / Math.log(2));
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(centre, zoom));
	}

	@Override
	public boolean onMarkerClick(Overlay marker)
	{
		return false;
	}
}
