// Stand-in for the Baidu map SDK: a point of interest on the map (only a type here; the stand-in never reports a POI click).
package com.baidu.mapapi.map;

public final class MapPoi
{
	private MapPoi()
	{
	}
}
