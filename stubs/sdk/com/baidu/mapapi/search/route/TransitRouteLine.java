// Stand-in for the Baidu map SDK: a transit route line, made by RoutePlanSearch.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public final class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep>
{
	TransitRouteLine(LatLng starting, LatLng terminal, List<TransitStep> steps)
	{
		super(starting, terminal, steps);
	}

	public static final class TransitStep extends RouteStep
	{
		TransitStep(LatLng entrance, LatLng exit, int distance, int duration, String instructions)
		{
			super(entrance, exit, distance, duration, instructions);
		}
	}
}
