// Stand-in for the Baidu map SDK: a driving route line, made by RoutePlanSearch.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public final class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep>
{
	DrivingRouteLine(LatLng starting, LatLng terminal, List<DrivingStep> steps)
	{
		super(starting, terminal, steps);
	}

	public static final class DrivingStep extends RouteStep
	{
		DrivingStep(LatLng entrance, LatLng exit, int distance, int duration, String instructions)
		{
			super(entrance, exit, distance, duration, instructions);
		}
	}
}
