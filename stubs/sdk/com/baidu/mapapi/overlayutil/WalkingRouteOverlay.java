// Stand-in for the Baidu map SDK's overlayutil: shows a walking route line on a BaiduMap.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends RouteOverlay
{
	public WalkingRouteOverlay(BaiduMap baiduMap)
	{
		super(baiduMap);
	}

	public void setData(WalkingRouteLine line)
	{
		setRoute(line);
	}
}
