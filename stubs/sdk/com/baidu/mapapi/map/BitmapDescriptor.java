// Stand-in for the Baidu map SDK: an icon for the map, known by its drawable resource id.
package com.baidu.mapapi.map;

public final class BitmapDescriptor
{
	private final int resourceId;

	BitmapDescriptor(int resourceId)
	{
		this.resourceId = resourceId;
	}

	public int getResourceId()
	{
		return resourceId;
	}
}
