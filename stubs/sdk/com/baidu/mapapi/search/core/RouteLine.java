// Stand-in for the Baidu map SDK: a route from a start to a terminal, as steps; distance and duration are the steps' sums.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

public class RouteLine<T extends RouteStep>
{
	private final LatLng starting;
	private final LatLng terminal;
	private final List<T> steps;

	protected RouteLine(LatLng starting, LatLng terminal, List<T> steps)
	{
		this.starting = starting;
		this.terminal = terminal;
		this.steps = Collections.unmodifiableList(steps);
	}

	public LatLng getStarting()
	{
		return starting;
	}

	public LatLng getTerminal()
	{
		return terminal;
	}

	public List<T> getAllStep()
	{
		return steps;
	}

	// 总距离（米）
	public int getDistance()
	{
		int sum = 0;
		for (T step : steps) {
			sum += step.getDistance();
		}
		return sum;
	}

	// 总耗时（秒）
	public int getDuration()
	{
		int sum = 0;
		for (T step : steps) {
			sum += step.getDuration();
		}
		return sum;
	}
}
