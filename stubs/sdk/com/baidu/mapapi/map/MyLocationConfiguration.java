// Stand-in for the Baidu map SDK: how the my-location layer shows (mode, direction, marker icon), kept as set.
package com.baidu.mapapi.map;

public final class MyLocationConfiguration
{
	public enum LocationMode
	{
		NORMAL, FOLLOWING
	}

	public final LocationMode locationMode;
	public final boolean enableDirection;
	public final BitmapDescriptor customMarker;

	public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection, BitmapDescriptor customMarker)
	{
		this.locationMode = locationMode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}
}
