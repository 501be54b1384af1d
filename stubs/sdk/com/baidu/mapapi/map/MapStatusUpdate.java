// Stand-in for the Baidu map SDK: a change of centre and/or zoom, applied by BaiduMap.animateMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate
{
	// 为空表示中心不变
	final LatLng target;
	// NaN 表示级别不变
	final float zoom;

	MapStatusUpdate(LatLng target, float zoom)
	{
		this.target = target;
		this.zoom = zoom;
	}
}
