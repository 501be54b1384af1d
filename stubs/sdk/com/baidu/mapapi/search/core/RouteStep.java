// Stand-in for the Baidu map SDK: one step of a route (from entrance to exit, distance in metres, duration in seconds, instructions).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteStep
{
	private final LatLng entrance;
	private final LatLng exit;
	private final int distance;
	private final int duration;
	private final String instructions;

	protected RouteStep(LatLng entrance, LatLng exit, int distance, int duration, String instructions)
	{
		this.entrance = entrance;
		this.exit = exit;
		this.distance = distance;
		this.duration = duration;
		this.instructions = instructions;
	}

	public LatLng getEntrance()
	{
		return entrance;
	}

	public LatLng getExit()
	{
		return exit;
	}

	public int getDistance()
	{
		return distance;
	}

	public int getDuration()
	{
		return duration;
	}

	public String getInstructions()
	{
		return instructions;
	}
}
