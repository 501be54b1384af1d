// Stand-in for the Baidu map SDK: a walking route line, made by RoutePlanSearch.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public final class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep>
{
	WalkingRouteLine(LatLng starting, LatLng terminal, List<WalkingStep> steps)
	{
		super(starting, terminal, steps);
	}

	public static final class WalkingStep extends RouteStep
	{
		WalkingStep(LatLng entrance, LatLng exit, int distance, int duration, String instructions)
		{
			super(entrance, exit, distance, duration, instructions);
		}
	}
}
