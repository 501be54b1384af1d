// Stand-in for the Baidu map SDK: the answer to a driving search (one route line, or an error and none).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public final class DrivingRouteResult extends SearchResult
{
	private final List<DrivingRouteLine> routeLines;

	DrivingRouteResult(ERRORNO error, List<DrivingRouteLine> routeLines)
	{
		super(error);
		this.routeLines = routeLines;
	}

	public List<DrivingRouteLine> getRouteLines()
	{
		return routeLines;
	}
}
